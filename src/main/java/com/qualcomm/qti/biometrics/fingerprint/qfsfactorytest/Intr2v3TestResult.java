/*
 * Holds the outcome of one INTR2 run: a success flag, start and end times in milliseconds, and the
 * pin code read after each write. Intr2v3Test fills every field and passes the object to the
 * completion callback. No setter checks its input.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public class Intr2v3TestResult {
    private static final String TEST_NAME = "INTR2";
    /**
     * Rewritten on every retry pass and once more after the loop, so only the last value counts.
     */
    private boolean success;
    /**
     * Set from System.currentTimeMillis. It is also the reference point for the 500 ms retry
     * budget.
     */
    private long testStartTime;
    private long testEndTime;
    /**
     * Codes 0 (finger up, after LOW) and 1 (finger down, after HIGH) pass, and -1 means no
     * response. The default of 0 matches finger up.
     */
    private int pinStateAfterSettingLow;
    private int pinStateAfterSettingHigh;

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

    public int getPinStateAfterSettingLow() {
        return pinStateAfterSettingLow;
    }

    public void setPinStateAfterSettingLow(int pinStateAfterSettingLow) {
        this.pinStateAfterSettingLow = pinStateAfterSettingLow;
    }

    public int getPinStateAfterSettingHigh() {
        return pinStateAfterSettingHigh;
    }

    public void setPinStateAfterSettingHigh(int pinStateAfterSettingHigh) {
        this.pinStateAfterSettingHigh = pinStateAfterSettingHigh;
    }

    /**
     * Static, so it returns the same label without an instance.
     */
    static String getTestName() {
        return TEST_NAME;
    }
}
