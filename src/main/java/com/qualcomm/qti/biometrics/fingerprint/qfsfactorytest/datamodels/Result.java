/*
 * Two-valued pass or fail verdict.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.datamodels;

public enum Result {
    PASS, FAIL;

    /**
     * The receiver is ignored: true maps to PASS and false maps to FAIL.
     */
    public Result getResultEnumFromBoolean(boolean result) {
        return !result ? FAIL: PASS;
    }
}
