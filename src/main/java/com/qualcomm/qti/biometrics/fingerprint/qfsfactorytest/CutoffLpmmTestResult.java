/*
 * Carries a cutoff lpmm run: a cutoff value and an MTF average sit beside the status, success and
 * timing fields inherited from AbstractTestResult. Each value is a plain double with no range
 * check, so the getter returns whatever the setter was given.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Result of CutoffLpmmTest; both values stay 0.0 when the HAL status was not 0.
 */
public class CutoffLpmmTestResult extends AbstractTestResult implements ITestResult {
    private static final String TEST_NAME = "Cutoff lpmm";
    /**
     * Stays 0.0 until setCutoffLpmmValue runs, as mtfAvgValue does until setMtfAvgvalue runs.
     */
    private double cutoffLpmmValue;
    private double mtfAvgValue;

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

    public double getCutoffLpmmValue() {
        return cutoffLpmmValue;
    }

    public void setCutoffLpmmValue(double cutoffLpmmValue) {
        this.cutoffLpmmValue = cutoffLpmmValue;
    }

    public double getMtfAvgvalue() {
        return mtfAvgValue;
    }

    public void setMtfAvgvalue(double mtfAvgValue) {
        this.mtfAvgValue = mtfAvgValue;
    }

    /**
     * Package-private static label for the test.
     */
    static String getTestName() {
        return TEST_NAME;
    }
}
