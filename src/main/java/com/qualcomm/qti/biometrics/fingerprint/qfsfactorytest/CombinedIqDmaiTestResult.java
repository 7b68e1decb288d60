/*
 * Holds the IQ and DMAI results of one combined run in two public fields with plain accessors;
 * each field stays null until the test sets it.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public class CombinedIqDmaiTestResult {
    public IqTestResult iqTestResult;
    public DmaiTestResult dmaiTestResult;

    public IqTestResult getIqTestResult() {
        return iqTestResult;
    }

    public void setIqTestResult(IqTestResult iqTestResult) {
        this.iqTestResult = iqTestResult;
    }

    public DmaiTestResult getDmaiTestResult() {
        return dmaiTestResult;
    }

    public void setDmaiTestResult(DmaiTestResult dmaiTestResult) {
        this.dmaiTestResult = dmaiTestResult;
    }
}
