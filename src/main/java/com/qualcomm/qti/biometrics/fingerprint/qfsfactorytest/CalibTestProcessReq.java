/*
 * Packs integer parameters into a little-endian request, sends it through calibTest and returns
 * the reply wrapped as a little-endian ByteBuffer, or null if the call fails.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

/**
 * Calibration command and arguments.
 */
public class CalibTestProcessReq {
    private static final String LOG_TAG = "QfsFactoryTest/CalibTestProcessReq";
    private IQfpExtendedSession iQfpExtendedSession;

    public CalibTestProcessReq(IQfpExtendedSession iQfpExtendedSession) {
        this.iQfpExtendedSession = iQfpExtendedSession;
    }

    /**
     * testId only goes to the log, so the session sees only what reqParams holds.
     */
    public ByteBuffer processRequest(int testId, int[] reqParams) {
        ByteBuffer result = null;
        // Logging does not stop execution. A null array then throws at reqParams.length, and the
        // catch below returns null.
        if (reqParams == null || reqParams.length < 1)
            Log.e(LOG_TAG, "Invalid params");
        try {
            Log.d(LOG_TAG, "Running test ID " + testId);
            // This allocates one int more than is written: 2 params give 12 bytes with the last 4
            // left zero, and an empty array sends 4 zero bytes.
            result = ByteBuffer.allocate((reqParams.length+1)*32/8);
            result.order(ByteOrder.LITTLE_ENDIAN);

            for (int i = 0; i < reqParams.length; i ++) {
                result.putInt(reqParams[i]);
            }

            byte[] buff = result.array();

            result = ByteBuffer.wrap(iQfpExtendedSession.calibTest(buff));
            result.order(ByteOrder.LITTLE_ENDIAN);
        } catch (NullPointerException e) {
            e.printStackTrace();
            result = null;
        } catch (RemoteException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
