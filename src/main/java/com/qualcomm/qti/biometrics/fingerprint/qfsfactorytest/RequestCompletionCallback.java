/*
 * Single-method callback that receives a request's result as an untyped Object.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public interface RequestCompletionCallback {
    void onRequestFinish(Object result);
}
