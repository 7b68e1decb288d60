/*
 * Asks the session to inspect one BGE bin, chosen at construction, and reports a score and result
 * code for it. run sends an eight-byte request holding the command code and the bin id, then
 * decodes the little-endian reply. It fills the BgeBinInspectionTestResult owned by this instance,
 * calls testDeinit, and then calls the callback.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class BgeBinInspectionTest extends TestInitDeinit implements Runnable {

    private static final String LOG_TAG = "QfsFactoryTest/BgeBinInspectionTest";

    private static final int QFP_BGE_INSPECTION = 90;
    /**
     * Result code meaning the requested bin was not found; run only logs it and does not change
     * the pass flag.
     */
    public static final int BG_BIN_INSP_BIN_NOT_FOUND = -2;

    private TestCompletionCallback testCompletionCallback;
    private IQfpExtendedSession iQfpExtendedSession = null;
    private BgeBinInspectionTestResult bgeBinInspectionTestResult = new BgeBinInspectionTestResult();
    private int bgeBinToInspect = 0;

    /**
     * The bin id is sent exactly as given; no range is checked here.
     */
    BgeBinInspectionTest(IQfpExtendedSession iQfpExtendedSession, TestCompletionCallback callback, int bin) {
        super(iQfpExtendedSession);
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = callback;
        bgeBinToInspect = bin;
    }

    @Override
    public void run() {
        testInit();
        Log.d(LOG_TAG,"Running..");
        bgeBinInspectionTestResult.setTestStartTime(System.currentTimeMillis());
        try {
            ByteBuffer bufferQfpGet = ByteBuffer.allocate(8);
            bufferQfpGet.order(ByteOrder.LITTLE_ENDIAN);
            bufferQfpGet.putInt(QFP_BGE_INSPECTION);
            bufferQfpGet.putInt(bgeBinToInspect);
            byte[] QfpRequest = bufferQfpGet.array();
            ByteBuffer buffer = ByteBuffer.wrap(iQfpExtendedSession.calibTest(QfpRequest));
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // Reply layout: an int status, then, on status 0, an 8-byte double score and an int
            // result, which makes 20 bytes in all for a success.
            bgeBinInspectionTestResult.setStatus(buffer.getInt());
            if (bgeBinInspectionTestResult.getStatus() == 0) {
                // The pass flag depends only on the status, so a zero status passes even when the
                // result code is BG_BIN_INSP_BIN_NOT_FOUND or any other nonzero value.
                bgeBinInspectionTestResult.setSuccess(true);
                bgeBinInspectionTestResult.setScore(buffer.getDouble());
                bgeBinInspectionTestResult.setResult(buffer.getInt());
                if (bgeBinInspectionTestResult.getResult() == 0) {
                    Log.d(LOG_TAG, "BGE bin found for bin id: " + bgeBinToInspect);
                } else if (bgeBinInspectionTestResult.getResult() == BG_BIN_INSP_BIN_NOT_FOUND) {
                    Log.e(LOG_TAG, "BGE bin not found for bin id " + bgeBinToInspect);
                }
            } else {
                Log.e(LOG_TAG, "BGE bin inspection failure with status: " + bgeBinInspectionTestResult.getStatus());
            }
        } catch(RemoteException exception){
            Log.e(LOG_TAG, "RemoteException " + exception.fillInStackTrace());
        }
        Log.d(LOG_TAG,"Completed");
        bgeBinInspectionTestResult.setTestEndTime(System.currentTimeMillis());
        testDeinit();
        testCompletionCallback.onComplete(bgeBinInspectionTestResult);
    }
}
