/*
 * Holds the outcome of one BGE calibration run: a success flag, start and end times, and the BGE
 * status captured before and after calibration, all set and read through plain accessors with no
 * checks or derived values.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.bgestatus.BgeStatus;

/**
 * Resulting structure of BGE calibration test which contains status - success = true/false
 * and timing information.
 */
public class BgeCalibrationResult {
    private static final String TEST_NAME = "BGE Calibration";
    private boolean success;
    private long testStartTime;
    private long testEndTime;
    /**
     * The pre- and post-calibration snapshots are kept separately so a caller can compare them,
     * and both stay null until their setters are called.
     */
    private BgeStatus bgeStatusPreCalibration;
    private BgeStatus bgeStatusPostCalibration;

    public long getTestStartTime() {
        return testStartTime;
    }

    public void setTestStartTime(long testStartTime) {
        this.testStartTime = testStartTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public BgeStatus getBgeStatusPreCalibration() {
        return bgeStatusPreCalibration;
    }

    public void setBgeStatusPreCalibration(BgeStatus bgeStatusPreCalibration) {
        this.bgeStatusPreCalibration = bgeStatusPreCalibration;
    }

    public BgeStatus getBgeStatusPostCalibration() {
        return bgeStatusPostCalibration;
    }

    public void setBgeStatusPostCalibration(BgeStatus bgeStatusPostCalibration) {
        this.bgeStatusPostCalibration = bgeStatusPostCalibration;
    }

    @Override
    public String toString() {
        // The text shows the success flag and both statuses but not the start or end time, which
        // must be read from their getters.
        return "BgeCalibrationResult{" +
                "success=" + success +
                ", bgeStatusPreCalibration=" + bgeStatusPreCalibration +
                ", bgeStatusPostCalibration=" + bgeStatusPostCalibration +
                '}';
    }

    public void setTestEndTime(long testEndTime) {
        this.testEndTime = testEndTime;
    }

    public long getTestEndTime() {
        return testEndTime;
    }

    static String getTestName() {
        return TEST_NAME;
    }
}
