/*
 * Holds the start and end times, status code and pass flag that each test result shares.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public
abstract class AbstractTestResult {
    long testStartTime;
    long testEndTime;
    int status;
    boolean success;
}
