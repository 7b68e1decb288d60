/*
 * Runs the ASIC CRC check between testInit and testDeinit and passes a WaferCRCTestResult to a
 * TestCompletionCallback. The result carries the status, both checksums and the start and end
 * times. The command goes out as one little-endian int, and the reply is read as three
 * little-endian ints in order: status, actual checksum, expected checksum.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class WaferCRCTest extends TestInitDeinit implements Runnable {
    private static final String LOG_TAG = "QfsFactoryTest/WaferCRCTest";
    private static final int QFP_ASIC_CRC_TEST = 87;
    private WaferCRCTestResult waferCRCTestResult;
    /**
     * Kept here as well as in TestInitDeinit, because the superclass field is private and cannot
     * be reached from this class.
     */
    private IQfpExtendedSession iQfpExtendedSession;
    private TestCompletionCallback testCompletionCallback;

    WaferCRCTest(IQfpExtendedSession iQfpExtendedSession,
                 TestCompletionCallback testCompletionCallback) {
        super(iQfpExtendedSession);
        waferCRCTestResult = new WaferCRCTestResult();
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
    }

    @Override
    public void run() {
        // The status from testInit is ignored, so the CRC command is sent even if entering test
        // mode failed.
        testInit();
        Log.d(LOG_TAG, "Running..");
        waferCRCTestResult.setTestStartTime(System.currentTimeMillis());
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(Integer.BYTES);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putInt(QFP_ASIC_CRC_TEST);
            byte[] byteArray = byteBuffer.array();
            byte[] returnCalibTest = iQfpExtendedSession.calibTest(byteArray);
            byteBuffer = ByteBuffer.wrap(returnCalibTest);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            int status = byteBuffer.getInt();
            // success is set only for status 0, but both checksums are read for any status. The
            // reply must therefore always carry 12 bytes, or getInt throws
            // BufferUnderflowException.
            if (status == 0) {
                waferCRCTestResult.setSuccess(true);
            }
            waferCRCTestResult.setStatus(status);
            waferCRCTestResult.setActualCheckSum(byteBuffer.getInt());
            waferCRCTestResult.setExpectedCheckSum(byteBuffer.getInt());
            Log.d(LOG_TAG,
                    "Computed checksum: "
                            + waferCRCTestResult.getExpectedCheckSum()
                            + "  Expected checksum: "
                            + waferCRCTestResult.getActualCheckSum()
            );
            Log.d(LOG_TAG, "Completed");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        waferCRCTestResult.setTestEndTime(System.currentTimeMillis());
        // Test mode is left before the callback runs, on every path. After a RemoteException the
        // result keeps success false.
        testDeinit();
        testCompletionCallback.onComplete(waferCRCTestResult);
    }
}
