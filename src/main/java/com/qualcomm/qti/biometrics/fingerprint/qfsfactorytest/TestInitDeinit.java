/*
 * Switches the fingerprint session into and out of test mode by sending a one-int command through
 * calibTest and reading an int status back. Both methods encode the command as four little-endian
 * bytes and decode the first four bytes of the reply the same way, and a status of 0 means
 * success. WaferCRCTest calls testInit before its own command and testDeinit after it.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class TestInitDeinit {
    private static final String LOG_TAG = "QfsFactoryTest/TestInitDeinit";

    private static final int QFP_TEST_INIT = 0;
    private static final int QFP_TEST_DEINIT = 1;
    private IQfpExtendedSession iQfpExtendedSession;

    TestInitDeinit(IQfpExtendedSession iQfpExtendedSession) {
        this.iQfpExtendedSession = iQfpExtendedSession;
    }

    protected int testInit() {
        // Starts at 1, so a RemoteException, which leaves status unchanged, reaches the caller as
        // a failure.
        int status = 1;
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(Integer.BYTES);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putInt(QFP_TEST_INIT);
            byte[] byteArray = byteBuffer.array();

            // The reply must carry at least four bytes, or getInt throws BufferUnderflowException
            // out of this method.
            byte[] returnCalibTest = iQfpExtendedSession.calibTest(byteArray);
            byteBuffer = ByteBuffer.wrap(
                    returnCalibTest);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            status = byteBuffer.getInt();
            if (status != 0) {
                Log.e(LOG_TAG, "Failed to enter test mode");
            } else {
                Log.d(LOG_TAG, "Successfully entered test mode");
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, e.toString());
        }
        return status;
    }

    protected int testDeinit() {
        // Follows the same default-failure rule as testInit: 1 is returned if the remote call
        // throws.
        int status = 1;
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(Integer.BYTES);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putInt(QFP_TEST_DEINIT);
            byte[] byteArray = byteBuffer.array();
            byte[] result = iQfpExtendedSession.calibTest(byteArray);
            byteBuffer = ByteBuffer.wrap(result);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            status = byteBuffer.getInt();
            if (status != 0) {
                Log.e(LOG_TAG, "Failed to exit from test mode");
            } else {
                Log.d(LOG_TAG, "Successfully exited from test mode");
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, e.toString());
        }
        return status;
    }
}
