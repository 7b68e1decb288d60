/*
 * Holds one run of the BGE bin inspection test. The status, success flag and start and end times
 * live in fields inherited from AbstractTestResult. This class adds a double score and an integer
 * result, both stored exactly as given.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Result of BgeBinInspectionTest; score and result are set only when the HAL status was 0.
 */
public class BgeBinInspectionTestResult extends AbstractTestResult implements ITestResult {
    private static final String TEST_NAME = "Bge_bin_inspection";
    /**
     * Stays 0.0 until setScore runs, and result stays 0 until setResult runs, so a 0 cannot be
     * told apart from a value never stored.
     */
    private double score;
    private int result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getTestStartTime() {
        return testStartTime;
    }

    public void setTestStartTime(long testStartTime) {
        this.testStartTime = testStartTime;
    }

    public long getTestEndTime() {
        return testEndTime;
    }

    public void setTestEndTime(long testEndTime) {
        this.testEndTime = testEndTime;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Package-private and static, so classes in this package can get the label without an
     * instance.
     */
    static String getTestName() {
        return TEST_NAME;
    }
}
