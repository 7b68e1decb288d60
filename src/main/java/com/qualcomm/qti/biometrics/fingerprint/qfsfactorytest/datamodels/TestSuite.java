/*
 * Collects one run's version and sensor details, its failure bins and its test cases, and finds a
 * test case by name.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.datamodels;

import java.util.ArrayList;

public class TestSuite {
    private String appVersion;
    private String qfsVersion;
    private String sensorId;
    private String xmTestStatus;
    private ArrayList<FailureBin> failureBins;
    private ArrayList<TestCase> testCases;

    public TestSuite() {
        testCases = new ArrayList<>();
    }

    public void setQfsVersion(String qfs) {
        qfsVersion = qfs;
    }

    /**
     * Appends rather than replaces; the list stays null until the first call creates it.
     */
    public void setFailureBins(FailureBin failureBin) {
        if (failureBins == null)
            failureBins = new ArrayList<>();
        failureBins.add(failureBin);
    }

    public void setTestCases(TestCase testCase) {
        testCases.add(testCase);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Scans in insertion order and returns the first case whose name matches, or null if none
     * does; a null testName throws NullPointerException.
     */
    public TestCase getTestCase(String testName) {
        for (TestCase testCase : testCases) {
            if (testName.equals(testCase.getName()))
                return testCase;
        }
        return null;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public void setxmTestStatus(String status) {
        this.xmTestStatus = status;
    }

}
