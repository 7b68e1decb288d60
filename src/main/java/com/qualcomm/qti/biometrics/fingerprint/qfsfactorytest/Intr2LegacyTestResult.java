/*
 * Holds one Intr2LegacyTest run in its own fields instead of AbstractTestResult: a success flag
 * and the start and end times. Its label is the same "INTR2" string that Intr2TestResult uses, so
 * the label alone does not tell the two apart.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Outcome of Intr2LegacyTest's up, down, up pull sequence.
 */
public class Intr2LegacyTestResult {
    private static final String TEST_NAME = "INTR2";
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

    static String getTestName() {
        return TEST_NAME;
    }
}
