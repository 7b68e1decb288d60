/*
 * Collects a contamination detection run. Status, success and timing are inherited fields of
 * AbstractTestResult; the classifier readings and a contaminant code are added here. The list is
 * stored and returned by reference, so a caller that changes it after setClassifiers also changes
 * this result.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import java.util.ArrayList;

/**
 * Result of ContaminationDetectionTest; classifiers are in the order Emi, Liquids, Solids.
 */
public class ContaminationDetectionTestResult extends AbstractTestResult implements ITestResult {
    private static final String TEST_NAME = "Contamination detection";
    /**
     * Null until setClassifiers is called, so callers of getClassifiers must handle null.
     */
    private ArrayList<Classifier> classifiers;
    private int contaminant;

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

    public ArrayList<Classifier> getClassifiers() {
        return classifiers;
    }

    public void setClassifiers(ArrayList<Classifier> classifiers) {
        this.classifiers = classifiers;
    }

    public void setContaminant(int contaminant) {
        this.contaminant = contaminant;
    }

    /**
     * Package-private static label, read without an instance.
     */
    static String getTestName() {
        return TEST_NAME;
    }
}
