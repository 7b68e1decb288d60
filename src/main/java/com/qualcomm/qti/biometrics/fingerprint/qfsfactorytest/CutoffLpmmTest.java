/*
 * Runs the cutoff LPMM factory test, which needs a physical target on the sensor. run turns off
 * live preview, tells the view model the target can be placed, and polls once a second until
 * another thread calls setTargetPlaced. It then sends command 48 through calibTest and reads a
 * status. Only when that status is zero does it read the cutoff LPMM and average MTF values, and
 * it marks success if both meet their lower bounds. testDeinit runs before the completion callback
 * receives the result.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class CutoffLpmmTest extends TestInitDeinit implements Runnable {
    private static String LOG_TAG = "QfsFactoryTest/CutoffLpmmTest";
    private static final int QFP_TEST_CUTOFF_LPMM = 48;
    public static final double THRESHOLD_MAX_MTF_AVG = 1.0;
    public static final double THRESHOLD_MIN_MTF_AVG= 0.1;
    public static final double THRESHOLD_MIN_CUTOFF_LPMM_P24 = 3.10;
    public static final double THRESHOLD_MIN_CUTOFF_LPMM_P25 = 2.95;
    public static final double THRESHOLD_MAX_CUTOFF_LPMM = 3.60;
    private static final int ONE_SECOND = 1000;
    /**
     * Written by setTargetPlaced on another thread and polled by run; volatile makes that write
     * visible to the waiting loop.
     */
    private volatile boolean targetPlaced = false;
    private IQfpExtendedSession iQfpExtendedSession;
    private TestCompletionCallback testCompletionCallback;
    private QfsFactoryTestViewModel qfsFactoryTestViewModel;
    private CutoffLpmmTestResult cutoffLpmmTestResult = new CutoffLpmmTestResult();
    /**
     * Zero selects the 3.10 minimum cutoff, and any other value selects 2.95.
     */
    private int subPvValue;

    CutoffLpmmTest(IQfpExtendedSession iQfpExtendedSession, TestCompletionCallback testCompletionCallback, QfsFactoryTestViewModel qfsFactoryTestViewModel, int subPvValue){
        super(iQfpExtendedSession);
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
        this.qfsFactoryTestViewModel = qfsFactoryTestViewModel;
        this.subPvValue = subPvValue;
    }

    @Override
    public void run() {
        testInit();
        Log.d(LOG_TAG, "Running..");
        cutoffLpmmTestResult.setTestStartTime(System.currentTimeMillis());
        qfsFactoryTestViewModel.toggleLivePreview(false);
        //Instruct the user to place the target
        qfsFactoryTestViewModel.writeTargetPlacementStatus(QfsFactoryTestViewModel.READY_TO_PLACE_TARGET);
        //Wait until the target is placed on the sensor
        while (!targetPlaced) {
            Log.d(LOG_TAG, "Waiting for target to be placed on the sensor");
            try {
                // An interrupt is only logged and the loop keeps waiting, so the wait ends only
                // through setTargetPlaced.
                Thread.sleep(ONE_SECOND);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.d(LOG_TAG, "Target has been placed on the sensor, scanning FG images");
        qfsFactoryTestViewModel.toggleLivePreview(false);
        // Placement status goes back to the waiting state before the capture is requested.
        qfsFactoryTestViewModel.writeTargetPlacementStatus(QfsFactoryTestViewModel.WAIT_TO_PLACE_TARGET);
        try {
            // Request is a single little-endian int, the command 48.
            ByteBuffer byteBuffer = ByteBuffer.allocate(4);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putInt(QFP_TEST_CUTOFF_LPMM);
            byte[] inBuffer = byteBuffer.array();
            byte[] outBuffer = iQfpExtendedSession.calibTest(inBuffer);
            ByteBuffer byteBufferOut = ByteBuffer.wrap(outBuffer);
            byteBufferOut.order(ByteOrder.LITTLE_ENDIAN);
            // Reply is an int status, then on status 0 two doubles (cutoff LPMM, then average
            // MTF), 20 bytes in all.
            int status = byteBufferOut.getInt();
            cutoffLpmmTestResult.setStatus(status);
            // A non-zero status leaves both values unread and success unset.
            if (status == 0) {
                cutoffLpmmTestResult.setCutoffLpmmValue(byteBufferOut.getDouble());
                cutoffLpmmTestResult.setMtfAvgvalue(byteBufferOut.getDouble());
                if (isResultWithinThreshold(cutoffLpmmTestResult)){
                    cutoffLpmmTestResult.setSuccess(true);
                }
            }
            Log.d(LOG_TAG, "Complete");
        } catch (RemoteException | BufferUnderflowException e) {
            // A dead service or a short reply leaves success unset, and the run still ends.
            e.printStackTrace();
        }
        cutoffLpmmTestResult.setTestEndTime(System.currentTimeMillis());
        testDeinit();
        testCompletionCallback.onComplete(cutoffLpmmTestResult);
    }

    public void setTargetPlaced(){
        targetPlaced = true;
    }

    /**
     * Checks the cutoff LPMM and the average MTF against their thresholds
     * */
    private boolean isResultWithinThreshold(CutoffLpmmTestResult cutoffLpmmTestResult) {
        boolean success = true;
        Log.d(LOG_TAG, "Running threshold checks");

        // Example: a cutoff of 3.05 fails with subPvValue 0 (minimum 3.10) but passes with
        // subPvValue 1 (minimum 2.95). The 3.60 upper bound is not applied, because the max flag
        // is false.
        double thresh = (subPvValue == 0) ? THRESHOLD_MIN_CUTOFF_LPMM_P24 : THRESHOLD_MIN_CUTOFF_LPMM_P25;
        success = performThresholdChecksDouble("Cutoff LPMM", cutoffLpmmTestResult.getCutoffLpmmValue(),
                thresh,
                thresh, true, false)
                && success;

        // Only the 0.1 lower bound applies, because the max flag is false; an average of 0.05
        // fails.
        success = performThresholdChecksDouble("Avg Mtf", cutoffLpmmTestResult.getMtfAvgvalue(),
                THRESHOLD_MIN_MTF_AVG,
                THRESHOLD_MAX_MTF_AVG, true, false)
                && success;

        return success;
    }

    /**
     * Performs threshold checks for double type value
     * */
    private boolean performThresholdChecksDouble(String label, double value, double weak_thresh, double strong_thresh, boolean perform_min_check, boolean perform_max_check){
        boolean success = true;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(label)
                .append(" is ")
                .append(value);
        // NaN is failed explicitly because every comparison with NaN is false, so neither bound
        // check below would catch it.
        if (Double.isNaN(value)) {
            stringBuilder.append(" , a value that it should not be.");
            success = false;
        }
        if (perform_min_check){
            stringBuilder.append(" should be greater than equal to ")
                    .append(weak_thresh);
            if (value < weak_thresh) {
                success =  false;
            }
        }
        if (perform_max_check) {
            stringBuilder.append(" and should be less than equal to ")
                    .append(strong_thresh);
            if (value > strong_thresh) {
                success =  false;
            }
        }
        stringBuilder.append(success ? " - PASS" : " - FAIL");

        Log.d(LOG_TAG, stringBuilder.toString());
        return success;
    }
}
