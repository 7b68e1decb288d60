/*
 * Holds a temperature run: an average temperature, an offset and optional per-region readings.
 * These sit beside the status, success and timing fields inherited from AbstractTestResult. The
 * average and offset can be read back. The region list is stored by reference.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import java.util.ArrayList;

/**
 * Result of TempratureTest: average temperature, offset and, when reported, the per-region values.
 */
public class TempratureTestResult extends AbstractTestResult implements ITestResult {
    private static final String TEST_NAME = "Temperature";
    /**
     * Both doubles stay 0.0 until their setters run, so 0.0 cannot be told apart from a reading
     * that was never stored.
     */
    private double avgTemprature;
    private double tempOffset;
    /**
     * Stays null when the reply reports no regions.
     */
    private ArrayList<TemperatureRegion> temperatureRegions;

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

    public double getAvgTemprature() {
        return avgTemprature;
    }

    public void setAvgTemprature(double avgTemprature) {
        this.avgTemprature = avgTemprature;
    }

    public double getTempOffset() {
        return tempOffset;
    }

    public void setTempOffset(double tempOffset) {
        this.tempOffset = tempOffset;
    }

    /**
     * Stores the list by reference. Passing null keeps the field null, which matches the
     * no-regions case.
     */
    public void setTemperatureRegions(ArrayList<TemperatureRegion> temperatureRegions) {
        this.temperatureRegions = temperatureRegions;
    }

    static String getTestName() {
        return TEST_NAME;
    }
}
