/*
 * Pairs the status of one OTP read with its value. Unlike OtpResult, it keeps its own status field
 * and has no timing or success flag.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Value returned by OtpReader.read for one OTP parameter.
 */
public class OtpTestResult {
    /**
     * Starts at 1 (non-zero) so a read that threw is not taken for a good read.
     */
    private int status = 1;
    /**
     * Stays 0.0 until it is set.
     */
    private double otpVal;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getOtpVal() {
        return otpVal;
    }

    public void setOtpVal(double otpVal) {
        this.otpVal = otpVal;
    }
}
