/*
 * Runs the rolling noise checker against the fingerprint HAL repeatedly until stopped, then
 * reports pass or fail through TestCompletionCallback. run sets two test parameters, then loops
 * issuing the checker command through calibTest and collects one score per successful reply. stop,
 * called from another thread, ends the loop after the current iteration. The test passes only when
 * the summed status is zero and no score exceeded the upper threshold, and testDeinit runs before
 * the result is delivered.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class RollingCheckerNoiseTest extends TestInitDeinit implements Runnable {
    private static final String LOG_TAG = "QfsFactoryTest/RollingCheckerNoiseTest";
    private final static String NUM_OF_IMAGES = "6";
    private final static int QFP_ROLLING_NOISE_CHECKER = 62;
    private final static int TEST_ROLLING_NOISE_TBG_ON = 144;
    private final static int TEST_ROLLING_NOISE_CHECKER_HIST_LEN = 123;
    private final static String TONE_BURST_OFF = "0";
    /**
     * Compared against scores already divided by THOUSAND_SCALING_FACTOR, so a raw reply of 7000
     * (7.0) passes and 7001 (7.001) fails.
     */
    private final static int SCORE_UPPER_THRESHOLD = 7;
    private static final int QFP_CMD_CALIB_AND_TEST = 119;
    private static final int THOUSAND_SCALING_FACTOR = 1000;
    private static final int QFP_TEST_PARAM_SET = 2;

    private IQfpExtendedSession iQfpExtendedSession;
    /**
     * volatile so a stop() from another thread is seen by the loop in run without further
     * synchronisation.
     */
    private volatile boolean interrupted;

    private RollingCheckerNoiseTestResult rollingCheckerNoiseTestResult;
    private TestCompletionCallback testCompletionCallback;

    public RollingCheckerNoiseTest(IQfpExtendedSession iQfpExtendedSession, TestCompletionCallback testCompletionCallback) {
        super(iQfpExtendedSession);
        rollingCheckerNoiseTestResult = new RollingCheckerNoiseTestResult();
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
    }

    @Override
    public void run() {
        testInit();
        Log.d(LOG_TAG, "Running");
        rollingCheckerNoiseTestResult.setTestStartTime(System.currentTimeMillis());
        ArrayList<Double> scoreList = new ArrayList<>();
        // Sum of the statuses from both parameter sets and every checker reply; a failed parameter
        // set adds 1, and the test passes only if the sum ends at zero.
        int status = 0;
        boolean scoreLessThanEqualThreshold = true;

        try {
            // set parameter for tone burst off
            status += testParamSet(TEST_ROLLING_NOISE_TBG_ON, TONE_BURST_OFF);
            // set parameter for number of images
            status += testParamSet(TEST_ROLLING_NOISE_CHECKER_HIST_LEN, NUM_OF_IMAGES);

            // execute checker
            do {
                // The do-while runs the checker at least once, even if stop() was called before
                // the loop started. The request is the command as a single 4-byte little-endian
                // int.
                ByteBuffer inputParamsArray = ByteBuffer.allocate(4);
                inputParamsArray.order(ByteOrder.LITTLE_ENDIAN);
                inputParamsArray.putInt(QFP_ROLLING_NOISE_CHECKER);
                byte[] inputParams = inputParamsArray.array();
                // Execute the Rolling Noise Checker command
                byte[] resultArray = iQfpExtendedSession.calibTest(inputParams);
                ByteBuffer result = ByteBuffer.wrap(resultArray);
                result.order(ByteOrder.LITTLE_ENDIAN);
                // Reply layout is a little-endian status int followed by the score int; the score
                // is read only when the status is zero, otherwise nothing is added to scoreList.
                int aStatus = result.getInt();
                status += aStatus;
                if (aStatus == 0) {
                    // Raw score is scaled down by 1000, e.g. 6500 becomes 6.5.
                    double score = result.getInt() / (double) THOUSAND_SCALING_FACTOR;
                    scoreList.add(score);

                    if (score > SCORE_UPPER_THRESHOLD) {
                        // Once a score fails, the flag stays false; later passing scores cannot
                        // clear it.
                        scoreLessThanEqualThreshold = (scoreLessThanEqualThreshold & false);
                        Log.d(LOG_TAG, "score is " + score + " and shall be no more than " +
                                SCORE_UPPER_THRESHOLD + " - FAIL");

                    } else {
                        Log.d(LOG_TAG, "score is " + score + " and shall be no more than " +
                                SCORE_UPPER_THRESHOLD + " - PASS");

                    }
                } else {
                    Log.d(LOG_TAG, "status: " + aStatus);

                }
            } while (!interrupted);
        } catch (RemoteException e) {
            e.printStackTrace();
            // Forces failure; scores gathered before the exception are still stored in the result
            // below.
            status = 1;
        }

        if (status == 0 && scoreLessThanEqualThreshold) {
            rollingCheckerNoiseTestResult.setSuccess(true);
        }

        rollingCheckerNoiseTestResult.setScoreList(scoreList);
        Log.d(LOG_TAG, "Completed");
        rollingCheckerNoiseTestResult.setTestEndTime(System.currentTimeMillis());
        testDeinit();
        testCompletionCallback.onComplete(rollingCheckerNoiseTestResult);
    }

    /**
     * Only sets the flag; run finishes its current calibTest call, then exits the loop,
     * deinitialises and reports.
     */
    public void stop() {
        interrupted = true;
    }

    /**
     * Sets test parameters into HAL
     * @param key    a test parameter type
     * @param value  a test parameter value to be set
     * @return 'non-zero' on failure and zero on success
     */
    private int testParamSet(int key, String value) {
        Log.d(LOG_TAG, "testParamSet param: " + key + " val: " + value);

        // Stays 1 if a caught exception occurs before the HAL status is read, such as a null or
        // too-short reply.
        int status = 1;
        try {
            // Twelve bytes hold the three int fields, plus one byte per value character. The
            // values used here are single ASCII digits, one UTF-8 byte each, so "6" gives 13
            // bytes: 2, 123, 1, then the digit.
            ByteBuffer inputParamsArray = ByteBuffer.allocate(value.length() + 12);
            inputParamsArray.order(ByteOrder.LITTLE_ENDIAN);
            // First int is the test type, second the parameter, third the
            // value length, followed by the value string.
            inputParamsArray.putInt(QFP_TEST_PARAM_SET);
            inputParamsArray.putInt(key);
            inputParamsArray.putInt(value.length());
            inputParamsArray.put(value.getBytes(StandardCharsets.UTF_8));
            byte[] inputParams = inputParamsArray.array();
            byte[] result= iQfpExtendedSession.calibTest(inputParams);

            ByteBuffer resultBuffer = ByteBuffer.wrap(result);
            resultBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Read the status
            status = resultBuffer.getInt();
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "NullPointer Exception, testParamSet " + e);
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Remote Exception, testParamSet " + e);
        } catch (BufferUnderflowException e) {
            Log.e(LOG_TAG, "BufferUnderflowException, testParamSet " + e);
        } catch (BufferOverflowException e) {
            Log.e(LOG_TAG, "BufferOverflowException, testParamSet " + e);
        }
        return status;
    }
}
