/*
 * Holds a module CRC run: a computed and an expected checksum beside the status, success and
 * timing fields inherited from AbstractTestResult. The class never compares the two. A reader
 * decides the outcome from status, from success or by comparing the pair itself.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Result of ModuleCRCTest; both checksums are stored whatever the status.
 */
public class ModuleCRCTestResult extends AbstractTestResult implements ITestResult {
    private static final String TEST_NAME = "Module CRC";
    /**
     * Both checksums are signed ints, so a value with its top bit set reads back negative unless
     * it is formatted as unsigned.
     */
    private int computedCheckSum;
    private int expectedCheckSum;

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

    public int getComputedCheckSum() {
        return computedCheckSum;
    }

    public void setComputedCheckSum(int computedCheckSum) {
        this.computedCheckSum = computedCheckSum;
    }

    public int getExpectedCheckSum() {
        return expectedCheckSum;
    }

    public void setExpectedCheckSum(int expectedCheckSum) {
        this.expectedCheckSum = expectedCheckSum;
    }

    static String getTestName() {
        return TEST_NAME;
    }
}
