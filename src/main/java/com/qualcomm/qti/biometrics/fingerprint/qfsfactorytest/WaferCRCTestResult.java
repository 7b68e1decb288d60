/*
 * Holds the outcome of one wafer CRC run as plain fields; WaferCRCTest fills it and hands it to
 * the completion callback. Unset fields keep Java defaults: success is false and both times are 0.
 * Status also defaults to 0, the same value as a passing status, so check success rather than
 * status after a failed remote call.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public class WaferCRCTestResult {
    private static final String TEST_NAME = "Wafer CRC";
    private int status;
    private int expectedCheckSum;
    private int actualCheckSum;
    private boolean success;
    private long testStartTime;
    private long testEndTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getExpectedCheckSum() {
        return expectedCheckSum;
    }

    public void setExpectedCheckSum(int expectedCheckSum) {
        this.expectedCheckSum = expectedCheckSum;
    }

    public int getActualCheckSum() {
        return actualCheckSum;
    }

    public void setActualCheckSum(int actualCheckSum) {
        this.actualCheckSum = actualCheckSum;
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

    /**
     * Static and package-private, so the label can be read without a result instance.
     */
    static String getTestName() {
        return TEST_NAME;
    }
}
