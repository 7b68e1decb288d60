/*
 * Declares an empty final class with no fields or methods.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public final class QdbTest$$ExternalSyntheticBackport0 {
}
