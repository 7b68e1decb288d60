package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Common interface for all test results
 */
public interface ITestResult {
    /**
     * Get test status
     */
    int getStatus();

    /**
     * Set test status
     */
    void setStatus(int status);

    /**
     * Get test pass/fail status
     */
    boolean isSuccess();

    /**
     * Set test pass/fail status
     */
    void setSuccess(boolean success);

    /**
     * Get timestamp at the start of test
     */
    long getTestStartTime();

    /**
     * Set timestamp at the start of test
     */
    void setTestStartTime(long timestamp);

    /**
     * Get timestamp at the end of test
     */
    long getTestEndTime();

    /**
     * Set timestamp at the end of test
     */
    void setTestEndTime(long timestamp);
}
