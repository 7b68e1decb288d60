/*
 * Runs the ASIC memory check on a worker thread: it sends one command code and reads the status
 * and memory result from the little-endian reply, plus three more detail ints when the status is
 * zero. Success needs both codes to be zero and is recorded in the AsicMemoryTestResult owned by
 * this instance; testDeinit then runs, and the callback receives the result.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class AsicMemoryTest extends TestInitDeinit implements Runnable{

    private static final String LOG_TAG = "QfsFactoryTest/AsicMemoryTest";
    public static final int QFP_ASIC_MEMORY_TEST = 61;

    private TestCompletionCallback testCompletionCallback;
    private IQfpExtendedSession iQfpExtendedSession = null;
    private AsicMemoryTestResult asicMemoryTestResult = new AsicMemoryTestResult();

    AsicMemoryTest(IQfpExtendedSession iQfpExtendedSession, TestCompletionCallback callback) {

        super(iQfpExtendedSession);

        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = callback;
    }

    @Override
    public void run() {

        testInit();
        Log.d(LOG_TAG,"Running..");
        asicMemoryTestResult.setTestStartTime(System.currentTimeMillis());
        // The request is just the command code as one little-endian int.
        ByteBuffer bufferQfpGet = ByteBuffer.allocate(4);
        bufferQfpGet.order(ByteOrder.LITTLE_ENDIAN);
        bufferQfpGet.putInt(QFP_ASIC_MEMORY_TEST);
        byte[] QfpRequest = bufferQfpGet.array();

        try{
            // Read bytes from the HAL and parse results
            ByteBuffer buffer = ByteBuffer.wrap(iQfpExtendedSession.calibTest(QfpRequest));
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            int status = buffer.getInt();
            asicMemoryTestResult.setStatus(status);
            int memTestResult = buffer.getInt();
            asicMemoryTestResult.setMemResult(memTestResult);
            // Success stays at its default false unless both codes are zero.
            if(status == 0 && memTestResult == 0)
                asicMemoryTestResult.setSuccess(true);

            // Details are read whenever the status is zero, even when the memory result is
            // nonzero, so a failed memory check still reports its failure values.
            if(status == 0) {
                int firstFailureValue = buffer.getInt();
                asicMemoryTestResult.setFirstFailureValue(firstFailureValue);
                int expected = buffer.getInt();
                asicMemoryTestResult.setExpectedValue(expected);
                int actual = buffer.getInt();
                asicMemoryTestResult.setActualValue(actual);
            }

            // When the status is nonzero the details were never set, so these log the default 0.
            Log.d(LOG_TAG, "Memory result: Actual Value "+asicMemoryTestResult.getActualValue()+" expected value "+asicMemoryTestResult.getExpectedValue());
            Log.d(LOG_TAG, "Completed");

        } catch(RemoteException | BufferUnderflowException e) {
            e.printStackTrace();
            // A reply cut short after its two codes has no details, so it cannot pass.
            asicMemoryTestResult.setSuccess(false);
        }
        asicMemoryTestResult.setTestEndTime(System.currentTimeMillis());
        // Here deinit runs before the callback, on every path.
        testDeinit();
        testCompletionCallback.onComplete(asicMemoryTestResult);
    }
}
