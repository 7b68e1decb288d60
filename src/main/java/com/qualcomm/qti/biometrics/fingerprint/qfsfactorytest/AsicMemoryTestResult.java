/*
 * Holds the outcome of one ASIC memory run: the inherited timing, status and pass flag, plus the
 * memory result code and three detail ints from the reply.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public class AsicMemoryTestResult extends AbstractTestResult implements ITestResult{

    /**
     * Private, and read only through the static getTestName.
     */
    private static final String TEST_NAME  = "ASIC memory";
    private int memResult;
    /**
     * These three detail fields stay 0 unless the run saw a zero status and a reply long enough to
     * fill them.
     */
    private int firstFailureValue;
    private int expectedValue;
    private int actualValue;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setMemResult(int memResult) {
        this.memResult = memResult;
    }

    public int getMemResult() {
        return this.memResult;
    }

    /**
     * Static, so the name can be read without an instance.
     */
    public static String getTestName() {
        return AsicMemoryTestResult.TEST_NAME;
    }

    public int getStatus(){
        return this.status;
    }

    public void setTestStartTime(long testStartTime){
        this.testStartTime = testStartTime;
    }

    public void setTestEndTime(long testEndTime){
        this.testEndTime = testEndTime;
    }

    public long getTestStartTime(){
        return this.testStartTime;
    }

    public long getTestEndTime() {
        return this.testEndTime;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public int getFirstFailureValue() {
        return firstFailureValue;
    }

    public void setFirstFailureValue(int firstFailureValue) {
        this.firstFailureValue = firstFailureValue;
    }

    public int getExpectedValue() {
        return expectedValue;
    }

    public void setExpectedValue(int expectedValue) {
        this.expectedValue = expectedValue;
    }

    public int getActualValue() {
        return actualValue;
    }

    public void setActualValue(int actualValue) {
        this.actualValue = actualValue;
    }
}
