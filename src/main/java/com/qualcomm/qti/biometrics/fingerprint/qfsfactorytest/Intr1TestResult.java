/*
 * Holds an Intr1Test run in its own fields instead of AbstractTestResult: a success flag and the
 * start and end times. These stay false and 0 until they are set.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Outcome of Intr1Test; success is set only when every iteration got its ping result.
 */
public class Intr1TestResult {
    private boolean success;
    private long testStartTime;
    private long testEndTime;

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
}
