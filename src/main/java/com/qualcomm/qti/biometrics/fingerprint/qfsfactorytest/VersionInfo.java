/*
 * Reads firmware version strings from the fingerprint session and passes the outcome to a
 * RequestCompletionCallback, doing all of this inside run as a Runnable. It sends QFP_READ_VERSION
 * as a little-endian int through calibTest, reads a status int and, when the status is 0, reads
 * four fixed 256-byte fields in order. Only the third field, the composed firmware version, is
 * stored in the QfsVersionResult, and the callback fires once per run.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class VersionInfo implements Runnable {
    private static int RESULT_SIZE = 4;
    private static final int QFP_READ_VERSION = 34;
    private static final int QFP_CMD_CALIB_AND_TEST = 119;
    private static final int VERSION_LEN = 256;
    private static final String LOG_TAG = "QfsFactoryTest/VersionInfo";
    private IQfpExtendedSession iQfpExtendedSession;
    private RequestCompletionCallback requestCompletionCallback;

    VersionInfo(IQfpExtendedSession iQfpExtendedSession,
                RequestCompletionCallback requestCompletionCallback) {
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.requestCompletionCallback = requestCompletionCallback;
    }

    @Override
    public void run() {
        // Holds the four decoded fields in reply order; only index 2 is used after this method
        // returns.
        String[] result = new String[RESULT_SIZE];
        QfsVersionResult qfsVersionResult = new QfsVersionResult();
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(Integer.BYTES);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putInt(QFP_READ_VERSION);
            byte[] byteArray = byteBuffer.array();
            // A null reply makes ByteBuffer.wrap throw NullPointerException, which the catch below
            // logs.
            byte[] returnCalibTest = iQfpExtendedSession.calibTest(byteArray);
            byteBuffer = ByteBuffer.wrap(returnCalibTest);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            int status = byteBuffer.getInt();
            qfsVersionResult.setStatus(status);
            // On success the reply must be at least 4 + 4 × 256 = 1028 bytes; a shorter reply
            // makes get throw BufferUnderflowException, which no catch here handles.
            if (status == 0) {
                byte[] m1Version = new byte[VERSION_LEN];
                byteBuffer.get(m1Version, 0, VERSION_LEN);
                // new String(byte[]) decodes with the platform default charset and keeps any
                // trailing zero bytes of the fixed-width field.
                result[0] = new String(m1Version);

                byte[] qfsVersion = new byte[VERSION_LEN];
                byteBuffer.get(qfsVersion, 0, VERSION_LEN);
                result[1] = new String(qfsVersion);

                byte[] composedFwVersion = new byte[VERSION_LEN];
                byteBuffer.get(composedFwVersion, 0, VERSION_LEN);
                result[2] = new String(composedFwVersion);

                byte[] rawFwVersion = new byte[VERSION_LEN];
                byteBuffer.get(rawFwVersion, 0, VERSION_LEN);
                result[3] = new String(rawFwVersion);
                qfsVersionResult.setSuccess(true);

                /* Extract composed FW */
                qfsVersionResult.setQfsVersionInfo(result[2]);
            } else {
                Log.e(LOG_TAG, "Getting qfs version info failed with status: " + status);
                qfsVersionResult.setSuccess(false);
            }
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "NullPointer Exception: " + e);
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Remote Exception " + e);
        }
        // Reached on every path; after a RemoteException or a NullPointerException success stays
        // false.
        requestCompletionCallback.onRequestFinish(qfsVersionResult);
    }
}
