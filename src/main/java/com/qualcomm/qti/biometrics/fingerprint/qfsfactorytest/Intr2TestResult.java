/*
 * Holds one Intr2Test run in plain fields, without AbstractTestResult: success, the start and end
 * times, and the reported pin state.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Outcome of Intr2Test, with the INTR2 pin state it reports for the finger state.
 */
public class Intr2TestResult {
    /**
     * Shared with Intr2LegacyTestResult.
     */
    private static final String TEST_NAME = "INTR2";
    private boolean success;
    private long testStartTime;
    private long testEndTime;
    /**
     * Kept as the raw integer it is given. It stays 0 until setIntr2PinState runs, so 0 cannot be
     * told apart from a value never stored.
     */
    private int intr2PinState;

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

    public int getIntr2PinState() {
        return intr2PinState;
    }

    public void setIntr2PinState(int intr2PinState) {
        this.intr2PinState = intr2PinState;
    }

    static String getTestName() {
        return TEST_NAME;
    }
}
