/*
 * Holds a QDB run in its own fields: a success flag shared between threads, plus start and end
 * times. Only success is volatile, so the two times have no cross-thread visibility guarantee and
 * must be set and read on one thread.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Outcome of QdbTest; success follows the latest air image capture response.
 */
public class QdbTestResult {
    private static final String TEST_NAME = "QDB";
    /**
     * Written from the binder callback thread and read on the test thread.
     */
    private volatile boolean success;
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
