/*
 * Runs one background calibration check on a worker thread and reports whether the measured
 * frequency falls inside limits fetched from the same session. run first reads the lower and upper
 * limits through testParamGet and stores them in the class-wide static thresholds. It then sends
 * the calibration request, decodes the little-endian reply and compares its value using
 * performThresholdChecksDouble. The outcome goes into the single AlineBgTestResult owned by this
 * instance and is handed to the completion callback, and only after that is testDeinit called.
 * testInit runs before any session request, and each run reuses the same result object.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class AlineBgTest extends TestInitDeinit implements Runnable{

    private static final String LOG_TAG = "QfsFactoryTest/AlineBgTest";

    /**
     * Command code sent as the only int of the calibration request in run.
     */
    public static final int QFP_ALINE_CALIBRATION_BG=70;
    /**
     * Command code that starts every limit request built by testParamGet; the parameter id follows
     * it.
     */
    private static final int QFP_TEST_PARAM_GET=3;

    /**
     * Static, so every instance shares these limits; run overwrites both before comparing, and
     * they always hold whole numbers because they come from parseInt.
     */
    public static double THRESHOLD_EMD_FREQ_MIN;
    public static double THRESHOLD_EMD_FREQ_MAX;

    private TestCompletionCallback testCompletionCallback;
    private IQfpExtendedSession iQfpExtendedSession=null;
    private QfsFactoryTestViewModel qfsFactoryTestViewModel;

    private AlineBgTestResult alineTestResult=new AlineBgTestResult();

    /**
     * Its start and end times, status and pass flag live in the inherited fields, while the
     * measured frequency is its own.
     */
    class AlineBgTestResult extends AbstractTestResult implements ITestResult {
        public static final String TEST_NAME = "aline";
        private double emd_freq;

        public double getEmd_freq() {
            return emd_freq;
        }

        public void setEmd_freq(double emd_freq) {
            this.emd_freq = emd_freq;
        }
        public void setTestStartTime(long testStartTime){
            this.testStartTime = testStartTime;
        }

        public void setTestEndTime(long testEndTime){
            this.testEndTime = testEndTime;
        }

        public long getTestStartTime(){
            return this.testStartTime;
        }

        public long getTestEndTime() {
            return this.testEndTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int getStatus() {
            return this.status;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        @Override
        public boolean isSuccess() {
            return this.success;
        }

    }


    /**
     * Parameter ids passed to testParamGet; the first result becomes THRESHOLD_EMD_FREQ_MIN and
     * the second THRESHOLD_EMD_FREQ_MAX.
     */
    private static final int TEST_ALINE_EMD_FREQ_LL = 147;
    private static final int TEST_ALINE_EMD_FREQ_UL = 148;


    AlineBgTest(IQfpExtendedSession iQfpExtendedSession,
                TestCompletionCallback testCompletionCallback,
                QfsFactoryTestViewModel qfsFactoryTestViewModel){

        super(iQfpExtendedSession);
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback=testCompletionCallback;
        this.qfsFactoryTestViewModel =qfsFactoryTestViewModel;
    }

    @Override
    public void run() {

        // Initialises through the base class before any request; the matching testDeinit is the
        // last step of run.
        testInit();
        Log.d(LOG_TAG,"Running..");

        alineTestResult.setTestStartTime(System.currentTimeMillis());

        try {
            // The reply must decode to plain decimal integer text; parseInt throws on null or
            // anything else, which fails the run below.
            String minParamStr = testParamGet(TEST_ALINE_EMD_FREQ_LL);
            THRESHOLD_EMD_FREQ_MIN = Integer.parseInt(minParamStr);

            String maxParamStr = testParamGet(TEST_ALINE_EMD_FREQ_UL);
            THRESHOLD_EMD_FREQ_MAX = Integer.parseInt(maxParamStr);
            Log.d(LOG_TAG, "EMD Freq LSL: "+minParamStr+" EMD Freq USL: "+maxParamStr);

            // The request is exactly four bytes: the command code in little-endian order, matching
            // the byte order used to decode the reply.
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(QFP_ALINE_CALIBRATION_BG);
            byte[] request = buffer.array();
            ByteBuffer buffer2 = ByteBuffer.wrap(iQfpExtendedSession.calibTest(request));
            buffer2.order(ByteOrder.LITTLE_ENDIAN);

            // Reply layout: an int status, then, on status 0, an 8-byte double; a reply shorter
            // than that raises BufferUnderflowException, which is caught below.
            int status = buffer2.getInt();
            if (status == 0) {
                double aline_emd_freq = buffer2.getDouble();
                boolean minCheck, maxCheck, testResult;
                // Both bounds are enforced, so the value must lie in the closed range between the
                // two limits.
                minCheck = true;
                maxCheck = true;
                testResult = performThresholdChecksDouble(aline_emd_freq,THRESHOLD_EMD_FREQ_MIN,THRESHOLD_EMD_FREQ_MAX,minCheck, maxCheck);

                alineTestResult.setEmd_freq(aline_emd_freq);
                alineTestResult.setStatus(0);

                if(testResult){
                    alineTestResult.setSuccess(true);
                }else{
                    alineTestResult.setSuccess(false);
                }

                Log.d(LOG_TAG, "Aline test executed successfully with status code " + status + " aline emd result " + aline_emd_freq);
            } else {
                Log.d(LOG_TAG,"Aline test failed with status code "+status);
                // Any nonzero reply status is recorded as 1, so the raw code appears only in the
                // log.
                alineTestResult.setStatus(1);
                alineTestResult.setSuccess(false);
            }
        } catch (NumberFormatException e) {
            Log.e(LOG_TAG, "NumberFormatException, EMD Freq limits");
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "NullPointer Exception, alineCalibrationBg");
            e.printStackTrace();
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Remote Exception, alineCalibrationBg");
            e.printStackTrace();
        } catch (BufferUnderflowException e) {
            Log.e(LOG_TAG, "BufferUnderflowException, alineCalibrationBg");
            e.printStackTrace();
        } catch (BufferOverflowException e) {
            Log.e(LOG_TAG, "BufferOverflowException, alineCalibrationBg");
            e.printStackTrace();
        }

        // Reached on every path; after an exception caught above success stays false.
        alineTestResult.setTestEndTime(System.currentTimeMillis());
        // The callback receives the result before testDeinit is called.
        testCompletionCallback.onComplete(alineTestResult);
        testDeinit();
    }

    /**
     * Sends the parameter-get command with the id and returns every byte of the reply decoded as
     * UTF-8 text, or null when the remote call throws RemoteException.
     */
    private String testParamGet(int param){
        String value = null;

        Log.d(LOG_TAG, "testParamGet param: " + param);

        try {
            ByteBuffer buffer = ByteBuffer.allocate(8);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(QFP_TEST_PARAM_GET);
            buffer.putInt(param);
            byte[] request = buffer.array();
            ByteBuffer buffer2 = ByteBuffer.wrap(iQfpExtendedSession.calibTest(request));
            buffer2.order(ByteOrder.LITTLE_ENDIAN);

            value = new String(buffer2.array(), StandardCharsets.UTF_8);
            Log.d(LOG_TAG, "testParamGet value: " + value);
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Remote Exception, testParamGet");
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns true when each enabled bound holds, inclusive at both ends; with both flags false it
     * returns false, and a NaN value fails any enabled bound. Example: with limits 10 and 20 and
     * both flags set, 10, 15 and 20 give true while 9.5 and 20.5 give false; with only the max
     * flag set, 3 passes.
     */
    private boolean performThresholdChecksDouble(double testValue,
                                                 double minValue, double maxValue,
                                                 boolean applyMinThreshold,
                                                 boolean applyMaxThreshold){

        boolean result=false;

        if( (applyMinThreshold && applyMaxThreshold &&
                (testValue>=minValue && testValue<=maxValue)) ||

                 ((!applyMinThreshold) && applyMaxThreshold &&
                (testValue<=maxValue)) ||

                (applyMinThreshold && (!applyMaxThreshold) &&
                (testValue>=minValue)) ){

            result=true;
        }

        return result;
    }
}
