/*
 * Holds a dot detector run as four integers, a dot type and a dot size for each of dbias and drgd.
 * They sit beside the status, success and timing fields inherited from AbstractTestResult. The
 * types can only be set here, while the sizes have both setters and getters. Every value is stored
 * as given, with no range check.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Result of DotDetectorTest: dot type and size for dbias and drgd.
 */
public class DotDetectorTestResult extends AbstractTestResult implements ITestResult {
    private static final String TEST_NAME = "Dot Detector";
    /**
     * Each of the four ints stays 0 until its setter runs, so a 0 cannot be told apart from a
     * value that was never stored.
     */
    private int dbias_dot_type;
    private int dbias_dot_size;
    private int drgd_dot_type;
    private int drgd_dot_size;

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

    public void setDbias_dot_type(int dbias_dot_type) {
        this.dbias_dot_type = dbias_dot_type;
    }

    public int getDbias_dot_size() {
        return dbias_dot_size;
    }

    public void setDbias_dot_size(int dbias_dot_size) {
        this.dbias_dot_size = dbias_dot_size;
    }

    public void setDrgd_dot_type(int drgd_dot_type) {
        this.drgd_dot_type = drgd_dot_type;
    }

    public int getDrgd_dot_size() {
        return drgd_dot_size;
    }

    public void setDrgd_dot_size(int drgd_dot_size) {
        this.drgd_dot_size = drgd_dot_size;
    }

    static String getTestName() {
        return TEST_NAME;
    }
}
