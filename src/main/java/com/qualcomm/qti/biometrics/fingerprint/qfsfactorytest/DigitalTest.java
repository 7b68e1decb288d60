/*
 * Runs the digital factory test. After testInit, it sends command 4 through calibTest and reads a
 * little-endian status. Only when that status is zero does it mark success and read the ASIC id
 * and serial number. testDeinit then runs, and the callback receives the result.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class DigitalTest extends TestInitDeinit implements Runnable {

    private static final String LOG_TAG = "QfsFactoryTest/DigitalTest";
    private static final int QFP_TEST_DIGITAL = 0x4;
    private IQfpExtendedSession iQfpExtendedSession;
    private TestCompletionCallback testCompletionCallback;
    /**
     * Package-visible, and filled in place during run.
     */
    QfsFtDigitalTestResult qfsFtDigitalTestResult = new QfsFtDigitalTestResult();

    public DigitalTest(IQfpExtendedSession iQfpExtendedSession, TestCompletionCallback testCompletionCallback) {
        super(iQfpExtendedSession);
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
    }

    @Override
    public void run() {
        testInit();
        Log.d(LOG_TAG, "Running..");
        qfsFtDigitalTestResult.setTestStartTime(System.currentTimeMillis());
        try {

            ByteBuffer byteBuffer = ByteBuffer.allocate(4);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putInt(QFP_TEST_DIGITAL);
            byte[] inBuffer = byteBuffer.array();
            // A successful reply holds an int status, an int ASIC id and a short serial, 10 bytes
            // in all.
            byte outBuffer[] = iQfpExtendedSession.calibTest(inBuffer);
            ByteBuffer byteBufferOut = ByteBuffer.wrap(outBuffer);
            byteBufferOut.order(ByteOrder.LITTLE_ENDIAN);
            qfsFtDigitalTestResult.setStatus(byteBufferOut.getInt());

            if (qfsFtDigitalTestResult.getStatus() == 0) {
                // Success is set before the id and serial are read.
                qfsFtDigitalTestResult.setSuccess(true);
                qfsFtDigitalTestResult.setAsicId(byteBufferOut.getInt());
                qfsFtDigitalTestResult.setAsicSerialNumber(byteBufferOut.getShort());
            }

        } catch (NullPointerException ex) {
            // A NullPointerException, as ByteBuffer.wrap throws for a null reply, is logged like a
            // RemoteException, and the run carries on to the callback.
            ex.printStackTrace();
        }  catch (RemoteException e) {
            e.printStackTrace();
        }
        // Logged after a caught exception too, not only when the reply was read.
        Log.d(LOG_TAG, "Complete");
        qfsFtDigitalTestResult.setTestEndTime(System.currentTimeMillis());
        testDeinit();
        testCompletionCallback.onComplete(qfsFtDigitalTestResult);
    }
}
