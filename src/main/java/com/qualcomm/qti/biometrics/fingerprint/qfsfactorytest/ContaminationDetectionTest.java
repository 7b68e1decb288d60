/*
 * Runs the contamination detection factory test on its own thread. After testInit, it sends
 * command 45 and a classifier mask through calibTest, then decodes a status, three classifier
 * records and a contaminant value from the little-endian reply into a result object. Success is
 * set only when the status is zero and all three classifier checks pass. testDeinit runs next, and
 * then the completion callback receives the result.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class ContaminationDetectionTest extends TestInitDeinit implements Runnable {

    private static final String LOG_TAG = "QfsFactoryTest/ContaminationDetectionTest";
    private static final int QFP_TEST_CONTAMINATION_DETECTION = 45;
    /**
     * Evaluates to 380, since the int cast truncates 0.50 * 760.
     */
    public static final int THRESHOLD_MIN_LIQUID = (int) (0.50 * 760);
    public static final int THRESHOLD_MIN_SOLID = (int) (0.50 * 760);
    public static final double THRESHOLD_MAX_EMI = 45;
    /**
     * Value 7 (bits 0 to 2), sent as the second request word; the reply is then read as three
     * classifier records.
     */
    private static final int AODBGE_CLASSIFIER_MASK_ALL = (1 << 0) | (1 << 1) | (1 << 2);
    private IQfpExtendedSession iQfpExtendedSession;
    /**
     * Filled in place during run and handed to the callback at the end; success changes only in
     * the threshold branch.
     */
    private ContaminationDetectionTestResult contaminationDetectionTestResult = new ContaminationDetectionTestResult();
    private TestCompletionCallback testCompletionCallback;

    public ContaminationDetectionTest(IQfpExtendedSession iQfpExtendedSession, TestCompletionCallback testCompletionCallback) {
        super(iQfpExtendedSession);
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
    }

    @Override
    public void run() {
        testInit();
        Log.d(LOG_TAG, "Running");
        contaminationDetectionTestResult.setTestStartTime(System.currentTimeMillis());
        try {
            // Request is 8 bytes in little-endian order: command 45, then the mask 7.
            ByteBuffer byteBuffer = ByteBuffer.allocate(8);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putInt(QFP_TEST_CONTAMINATION_DETECTION);
            byteBuffer.putInt(AODBGE_CLASSIFIER_MASK_ALL);
            byte[] inBuffer = byteBuffer.array();
            byte[] outBuffer = iQfpExtendedSession.calibTest(inBuffer);
            ByteBuffer byteBufferOut = ByteBuffer.wrap(outBuffer);
            byteBufferOut.order(ByteOrder.LITTLE_ENDIAN);
            // Reply read here is an int status, then three records of weak threshold, strong
            // threshold and score doubles plus an int result (28 bytes each), then an int
            // contaminant, 92 bytes in all. A shorter reply throws BufferUnderflowException, which
            // is caught below.
            int status = byteBufferOut.getInt();
            contaminationDetectionTestResult.setStatus(status);
            ArrayList<Classifier> classifiers = new ArrayList<>();
            // Each record's fields are read strictly in this order. The index also picks the log
            // label (0 Emi, 1 Liquids, 2 Solids), which matches the positions
            // isContaminationValueWithinThreshold reads.
            for (int index = 0; index < 3; index++) {
                Classifier classifier = new Classifier();
                classifier.setWeak_thresh(byteBufferOut.getDouble());
                classifier.setStrong_thresh(byteBufferOut.getDouble());
                classifier.setScore(byteBufferOut.getDouble());
                classifier.setResult(byteBufferOut.getInt());
                classifiers.add(classifier);
                StringBuilder stringBuilder = new StringBuilder();
                if (index == 0) {
                    stringBuilder.append("Emi:");
                } else if (index == 1) {
                    stringBuilder.append("Liquids:");
                } else if (index == 2) {
                    stringBuilder.append("Solids:");
                }
                stringBuilder.append(" ")
                        .append("weak threshold: ")
                        .append(classifiers.get(index).getWeak_thresh())
                        .append(" ")
                        .append("score: ")
                        .append(classifiers.get(index).getScore())
                        .append(" ")
                        .append("strong threshold: ")
                        .append(classifiers.get(index).getStrong_thresh())
                        .append(" ")
                        .append("Result: ")
                        .append(classifiers.get(index).getResult());
                Log.d(LOG_TAG, stringBuilder.toString());
            }
            contaminationDetectionTestResult.setClassifiers(classifiers);
            // Read only after all three records, so it comes from bytes 88 to 91 of the reply.
            int contaminationValue = byteBufferOut.getInt();
            contaminationDetectionTestResult.setContaminant(contaminationValue);
            // Check the classifier results against their thresholds
            if (isContaminationValueWithinThreshold(classifiers) && status == 0) {
                // Reached only when status is 0 and the checks pass. The checks are evaluated
                // first, so they run and log even for a non-zero status.
                contaminationDetectionTestResult.setSuccess(true);
            }
            Log.d(LOG_TAG, "Complete");
        } catch (RemoteException | BufferUnderflowException e) {
            e.printStackTrace();
        }
        contaminationDetectionTestResult.setTestEndTime(System.currentTimeMillis());
        // testDeinit runs before the callback, on every path; after a RemoteException or a short
        // reply success stays false.
        testDeinit();
        testCompletionCallback.onComplete(contaminationDetectionTestResult);
    }

    /**
     * Checks the Emi, Liquids and Solids classifier scores against their thresholds
     */
    private boolean isContaminationValueWithinThreshold(ArrayList<Classifier> classifiers) {
        // Each check is evaluated before "&& success", so all three run and log even after an
        // earlier failure.
        boolean success = true;
        Log.d(LOG_TAG, "Running threshold checks");

        Classifier emi = classifiers.get(0);
        // Emi gets only an upper-bound check, with its weak threshold passed in both threshold
        // slots. For example, a score of 30 against a weak threshold of 40 passes, and 50 fails.
        success = performThresholdChecksDouble("Emi", emi.getScore(), emi.getWeak_thresh(), emi.getWeak_thresh(), false, true) && success;

        Classifier liquids = classifiers.get(1);
        // Liquids and Solids get only a lower-bound check against their weak thresholds. The
        // strong threshold is passed but never consulted, because the max flag is false.
        success = performThresholdChecksDouble("Liquids", liquids.getScore(), liquids.getWeak_thresh(), liquids.getStrong_thresh(), true, false) && success;

        Classifier solids = classifiers.get(2);
        success = performThresholdChecksDouble("Solids", solids.getScore(), solids.getWeak_thresh(), solids.getStrong_thresh(), true, false) && success;

        return success;
    }

    /**
     * Performs threshold checks for double type value
     */
    private boolean performThresholdChecksDouble(String label, double value, double weak_thresh, double strong_thresh, boolean perform_min_check, boolean perform_max_check) {
        // Starts true and can only flip to false. A check whose flag is off neither logs its bound
        // nor affects the result, and bounds are inclusive, so a value equal to a threshold
        // passes.
        boolean success = true;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(label)
                .append(" is ")
                .append(value);
        if (perform_min_check) {
            stringBuilder.append(" should be greater than equal to ")
                    .append(weak_thresh);
            if (value < weak_thresh) {
                success = false;
            }
        }
        if (perform_max_check) {
            stringBuilder.append(" and should be less than equal to ")
                    .append(strong_thresh);
            if (value > strong_thresh) {
                success = false;
            }
        }
        stringBuilder.append(success ? " - PASS" : " - FAIL");

        Log.d(LOG_TAG, stringBuilder.toString());
        return success;
    }
}
