/*
 * Holds one OTP parameter check: a param code and the value read, on top of the status, success
 * and timing fields of AbstractTestResult. The constructor presets status to 1, so the result
 * stays non-zero until a caller stores a real status through setStatus.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Result of OtpTest for one OTP parameter, range-checked by its param code.
 */
public class OtpResult extends AbstractTestResult implements ITestResult {
    /**
     * Null until setParamCode runs; the code is kept as a string.
     */
    private String paramCode;
    /**
     * Stays 0.0 until setOtpVal runs.
     */
    private double otpVal;

    /**
     * Status starts at 1 (non-zero): OtpTest sets no status when the read fails, and a 0 would
     * then be taken for a pass.
     */
    public OtpResult() {
        this.status = 1;
    }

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

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public double getOtpVal() {
        return otpVal;
    }

    public void setOtpVal(double otpVal) {
        this.otpVal = otpVal;
    }
}
