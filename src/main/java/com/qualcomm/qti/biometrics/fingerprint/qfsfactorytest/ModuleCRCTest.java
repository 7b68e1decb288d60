/*
 * Runs the module CRC self-test once on a worker thread. It sends one command through calibTest
 * and reads back a status plus computed and expected checksums from the little-endian reply. It
 * records these with start and end times in a ModuleCRCTestResult. testInit and testDeinit from
 * the base class bracket the request, and the result then goes to the completion callback.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class ModuleCRCTest extends TestInitDeinit implements Runnable{
    private static final String LOG_TAG = "QfsFactoryTest/ModuleCRCTest";
    private static final int QFP_CMD_CALIB_AND_TEST                  = 0x77;

    /**
     * Command code sent as the only int of the request.
     */
    public static final int QFP_MODULE_CRC_TEST                   = 0x58;

    private ModuleCRCTestResult moduleCRCTestResult;
    private IQfpExtendedSession iQfpExtendedSession;
    private TestCompletionCallback testCompletionCallback;

    ModuleCRCTest(IQfpExtendedSession iQfpExtendedSession, TestCompletionCallback testCompletionCallback){
        super(iQfpExtendedSession);
        this.moduleCRCTestResult = new ModuleCRCTestResult();
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
    }

    @Override
    public void run() {
        int status;
        testInit();
        Log.d(LOG_TAG, "Running..");
        moduleCRCTestResult.setTestStartTime(System.currentTimeMillis());
        try {
            ByteBuffer buff = ByteBuffer.allocate(Integer.BYTES);
            buff.order(ByteOrder.LITTLE_ENDIAN);
            buff.putInt(QFP_MODULE_CRC_TEST);
            byte[] requestData = buff.array();
            // The reply holds three little-endian ints in this order: status, computed checksum,
            // expected checksum.
            byte[] result = iQfpExtendedSession.calibTest(requestData);
            ByteBuffer resultBuffer = ByteBuffer.wrap(result);
            resultBuffer.order(ByteOrder.LITTLE_ENDIAN);
            status = resultBuffer.getInt();
            // Only status 0 counts as success. A nonzero status still has its checksums read and
            // stored, so a failed run can be compared against the expected value.
            if (status == 0) {
              moduleCRCTestResult.setSuccess(true);
            }
            else{
              moduleCRCTestResult.setSuccess(false);
            }
            moduleCRCTestResult.setStatus(status);
            // The two getInt calls must keep this order, because the buffer position advances past
            // the computed checksum before the expected one is read.
            moduleCRCTestResult.setComputedCheckSum(resultBuffer.getInt());
            moduleCRCTestResult.setExpectedCheckSum(resultBuffer.getInt());
            Log.d(LOG_TAG,"Computed checksum: "+moduleCRCTestResult.getComputedCheckSum() +"  Expected checksum: "+moduleCRCTestResult.getExpectedCheckSum());
            Log.d(LOG_TAG, "Completed");
        }catch (RemoteException e) {
             e.printStackTrace();
        }
        moduleCRCTestResult.setTestEndTime(System.currentTimeMillis());
        // Deinit runs before the completion callback, on every path. After a RemoteException the
        // caller receives the result with success left false.
        testDeinit();
        testCompletionCallback.onComplete(moduleCRCTestResult);
    }
}
