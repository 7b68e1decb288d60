/*
 * Tests hand their finished result object, of any type, to onComplete.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public interface TestCompletionCallback {
    void onComplete(Object result);
}
