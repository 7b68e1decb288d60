/*
 * Runs a factory image-quality (IQ) test and then a DMAI test against a slanted target over one
 * fingerprint session, and reports each result through the completion callback. Every step is a
 * calibTest call. The request is a little-endian buffer that starts with a command id, and the
 * reply is read back through a little-endian ByteBuffer; parameter set and get, scans and both
 * measurements all use this pattern. The IQ phase saves and overrides sensor parameters, runs the
 * measurement, scores it against IqTest thresholds, restores the saved parameter and reads three
 * OTP values. A testDeinit and a new testInit separate the two phases, and both results live in
 * one shared CombinedIqDmaiTestResult.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

/**
 * Started through run(); testInit and testDeinit are inherited from TestInitDeinit, which receives
 * the same session in the constructor.
 */
public class CombinedIqDmaiTest extends TestInitDeinit implements Runnable {

    private static final String LOG_TAG = "QfsFactoryTest/CombinedIqDmaiTest";

    /**
     * Command ids written as the first little-endian int of a calibTest request; the two PARAM ids
     * write and read named test parameters, and the others start a measurement.
     */
    private static final int QFP_TEST_PARAM_SET = 2;
    private static final int QFP_TEST_PARAM_GET = 3;
    private static final int QFP_CMD_CALIB_AND_TEST = 119;
    private static final int QFP_TEST_IMAGE_QUALITY = 9;    // image quality test

    //OTP IDs for SNR test
    private static final int OTP_ID_BARE_SNR = 325;
    /**
     * OTP ids are passed to OtpReader as decimal strings; together with the bare-SNR id they fill
     * the three OTP fields of the IQ result.
     */
    private static final int OTP_ID_CG_SNR = 425;
    private static final int OTP_ID_CG_DSNR = 426;

    /**
     * Parameter tag for mean-line removal, which is switched off with DISABLE during the IQ
     * measurement and restored afterwards; DISABLE and ENABLE are sent as the strings "0" and "1".
     */
    private final int SNR_MEAN_LINE_REMOVAL  = 75;
    private final int DISABLE = 0;
    private final int ENABLE = 1;

    //input parameters
    private static final int TEST_IQ_TEMPLATE_LESS = 141;
    /**
     * Value of mean-line removal read before the IQ test so that it can be written back. It is
     * null if that read fails, and ENABLE is then written instead. The field keeps its value
     * between runs until the next read.
     */
    private String mSnrMeanRemoval = null;
    private static final int TEST_IQ_SNR_TEMPLATE = 55;    // SNR
    private static final int TEST_DMAI_TEMPLATE = 99;    // DMAI template

    /**
     * Crop parameter tags; setIQCropParams sets the four edges to "0" and the rotation length to
     * "8" before the IQ measurement.
     */
    private static final int TEST_IQ_CROP_LEFT = 107;
    private static final int TEST_IQ_CROP_RIGHT = 109;
    public static final int TEST_IQ_CROP_TOP = 108;
    private static final int TEST_IQ_CROP_BOTTOM = 110;
    private static final int TEST_IQ_CROP_ROT_LENGTH = 96;

    /**
     * Mode values for scanImages; each selects which scan command is sent.
     */
    private static final int BACKGROUND = 0;
    private static final int FOREGROUND = 1;
    public static final int SLANT_TEMPLATE = 0;

    /**
     * DMAI command ids: the scan commands capture frames, and START_PROCESS computes the metrics
     * from them.
     */
    public static final int QFP_DMAI_SCAN_BG        =  38;
    public static final int QFP_DMAI_SCAN_FG        =  39;
    public static final int QFP_DMAI_START_PROCESS  =  40;

    /**
     * Session used for every calibTest call in this class.
     */
    private IQfpExtendedSession iQfpExtendedSession = null;
    private TestCompletionCallback testCompletionCallback;
    /**
     * One holder shared by both phases. run replaces its IQ result at the start and runDmaiTest
     * replaces its DMAI result, so each run reports new objects.
     */
    private CombinedIqDmaiTestResult combinedIqDmaiTestResult = new CombinedIqDmaiTestResult();
    private QfsFactoryTestViewModel qfsFactoryTestViewModel;


    /**
     * Stores the session, callback and view model; the session is also handed to the superclass.
     */
    public CombinedIqDmaiTest(IQfpExtendedSession iQfpExtendedSession,TestCompletionCallback testCompletionCallback, QfsFactoryTestViewModel qfsFactoryTestViewModel) {
        super(iQfpExtendedSession);
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
        this.qfsFactoryTestViewModel = qfsFactoryTestViewModel;
    }

    /**
     * Runs the IQ phase and then the DMAI phase in sequence on the calling thread and calls
     * onComplete twice: first with the IQ result, then with the DMAI result. Each phase has its
     * own testInit and testDeinit around it.
     */
    @Override
    public void run() {
        // New IQ result for this run; its template id defaults to the slanted template.
        combinedIqDmaiTestResult.setIqTestResult(new IqTestResult());
        // set default value
        combinedIqDmaiTestResult.getIqTestResult().setTemplateId(SLANT_TEMPLATE);

        testInit();
        Log.d(LOG_TAG, "Running");
        combinedIqDmaiTestResult.getIqTestResult().setTestStartTime(System.currentTimeMillis());

        // load slant template
        try {
            // Saves the current mean-line removal value before the following sets override it. The
            // statuses returned by the set calls are not checked. A null session makes these calls
            // throw NullPointerException, which is caught so the run continues.
            mSnrMeanRemoval = testParamGet(SNR_MEAN_LINE_REMOVAL);
            testParamSet(SNR_MEAN_LINE_REMOVAL, Integer.toString(DISABLE));
            testParamSet(TEST_IQ_TEMPLATE_LESS, String.valueOf(DISABLE));
            testParamSet(TEST_IQ_SNR_TEMPLATE, Integer.toString(SLANT_TEMPLATE));
            // The template tag is read back only to log it; the reply is not compared.
            Log.d(LOG_TAG, "Set IQ template with Slanted template id: " + testParamGet(TEST_IQ_SNR_TEMPLATE));


        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Crop parameters must be applied before the image-quality command below so the
        // measurement uses them.
        setIQCropParams(BACKGROUND);

        // Run IQ test
        try {
            // Create byte array of size for cmdId and params
            ByteBuffer cmdParamBuf = ByteBuffer.allocate(Integer.BYTES);
            // The request is only the 4-byte command id; command 9 becomes the bytes 09 00 00 00.
            cmdParamBuf.order(ByteOrder.LITTLE_ENDIAN);
            // Load command id
            cmdParamBuf.putInt(QFP_TEST_IMAGE_QUALITY);
            // Get the byte array for calibration to sent to nqf
            byte[] cmdParamBytes = cmdParamBuf.array();

            // Native calibration call return byte array response
            byte[] qxdmOutput = iQfpExtendedSession.calibTest(cmdParamBytes);

            // Reply layout, read in order: int status, int region count, four doubles per region,
            // rotation and coverage doubles, then x and y shorts. With 2 regions that is 4 + 4 +
            // 2*32 + 8 + 8 + 2 + 2 = 92 bytes.
            ByteBuffer bbuf = ByteBuffer.wrap(qxdmOutput);
            bbuf.order(ByteOrder.LITTLE_ENDIAN);

            combinedIqDmaiTestResult.getIqTestResult().setStatus(bbuf.getInt());
            combinedIqDmaiTestResult.getIqTestResult().setNumRegion(bbuf.getInt());

            // A negative region count or a response shorter than the layout above throws an
            // exception that the catch clauses below handle; the result then counts only the
            // regions read.
            SnrRegion[] snrRegions = new SnrRegion[combinedIqDmaiTestResult.getIqTestResult().getNumRegion()];

            // Each region reads SNR, delta, signal and noise as consecutive doubles, and this
            // order must match the native reply.
            for (int i = 0; i < combinedIqDmaiTestResult.getIqTestResult().getNumRegion(); i++) {
                snrRegions[i] = new SnrRegion();
                snrRegions[i].setSnr1(bbuf.getDouble());
                snrRegions[i].setDelta1(bbuf.getDouble());
                snrRegions[i].setSignal(bbuf.getDouble());
                snrRegions[i].setNoise(bbuf.getDouble());
            }
            combinedIqDmaiTestResult.getIqTestResult().setSnrRegions(snrRegions);
            combinedIqDmaiTestResult.getIqTestResult().setRotation(bbuf.getDouble());
            combinedIqDmaiTestResult.getIqTestResult().setCoverage(bbuf.getDouble());
            combinedIqDmaiTestResult.getIqTestResult().setX(bbuf.getShort());
            combinedIqDmaiTestResult.getIqTestResult().setY(bbuf.getShort());
            // Success needs both the threshold checks and a zero status; otherwise success is left
            // unchanged. The checks are evaluated first, so every value is logged even when the
            // status is nonzero.
            if (isIqValueWithinThreshold(combinedIqDmaiTestResult.getIqTestResult()) && combinedIqDmaiTestResult.getIqTestResult().getStatus() == 0) {
                combinedIqDmaiTestResult.getIqTestResult().setSuccess(true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (BufferUnderflowException | NegativeArraySizeException e) {
            e.printStackTrace();
            combinedIqDmaiTestResult.getIqTestResult().setNumRegion(combinedIqDmaiTestResult.getIqTestResult().getSnrRegions().length);
        }
        // Restores mean-line removal after the measurement. This runs whether or not the IQ call
        // succeeded, because the earlier exceptions are caught.
        try {
            if (mSnrMeanRemoval == null) {
                testParamSet(SNR_MEAN_LINE_REMOVAL, Integer.toString(ENABLE));
            } else {
                testParamSet(SNR_MEAN_LINE_REMOVAL, mSnrMeanRemoval);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Reads three OTP values; each getOtpVal double is stored as its decimal string, so 12.5
        // becomes "12.5".
        OtpReader otpReader = new OtpReader(iQfpExtendedSession);


        OtpTestResult otpTestResult = otpReader.read("Bare SNR: ", String.valueOf(OTP_ID_BARE_SNR));
        combinedIqDmaiTestResult.getIqTestResult().setmOTP_BARE_SNR(Double.toString(otpTestResult.getOtpVal()));

        otpTestResult = otpReader.read("CG SNR: ", String.valueOf(OTP_ID_CG_SNR));
        combinedIqDmaiTestResult.getIqTestResult().setmOTP_CG_SNR(Double.toString(otpTestResult.getOtpVal()));

        otpTestResult = otpReader.read("CG DSNR: ", String.valueOf(OTP_ID_CG_DSNR));
        combinedIqDmaiTestResult.getIqTestResult().setmOTP_CG_DSNR(Double.toString(otpTestResult.getOtpVal()));

        Log.d(LOG_TAG, "Completed");

        // The end time is taken before testDeinit, so teardown is not counted in the IQ duration.
        combinedIqDmaiTestResult.getIqTestResult().setTestEndTime(System.currentTimeMillis());

        // The IQ result is reported only after deinit; the DMAI phase then starts with its own
        // init.
        testDeinit();

        testCompletionCallback.onComplete(combinedIqDmaiTestResult.getIqTestResult());

        testInit();
        runDmaiTest();
        testDeinit();

        testCompletionCallback.onComplete(combinedIqDmaiTestResult.getDmaiTestResult());

    }
    /**
     * Runs the DMAI phase with the slanted target. It enables the DMAI template and captures a
     * foreground scan, and asks the native side to process it only if the scan reports 0. The
     * result always gets start and end times and the with-target flag, even when processing is
     * skipped.
     */
    private void runDmaiTest() {
        Log.d(LOG_TAG, "Running.. Dmai test with slant target");

        combinedIqDmaiTestResult.setDmaiTestResult(new DmaiTestResult());
        combinedIqDmaiTestResult.getDmaiTestResult().setTestStartTime(System.currentTimeMillis());
        combinedIqDmaiTestResult.getDmaiTestResult().setWithTarget(true);

                // The test name is set through a static setter on the class, not on this result
                // object.
                DmaiTestResult.setTestName("DMAI-with-target");
                // The reply status of this set is ignored; the read-back below only decides
                // whether to log.
                testParamSet(TEST_DMAI_TEMPLATE, Integer.toString(ENABLE));
                // testParamGet decodes the whole response as UTF-8. This matches "1" only if the
                // response bytes are exactly that string. A mismatch, or null after a failed read,
                // is not logged and the test still continues.
                if ("1".equals(testParamGet(TEST_DMAI_TEMPLATE))) {
                Log.d(LOG_TAG, "Set DMAI template ON(Slanted)");
                }

                // scanImages returns 1 when the call fails, so a failed call counts as a failed
                // scan.
                if (scanImages(FOREGROUND) == 0) {
                startDmaiTest(combinedIqDmaiTestResult.getDmaiTestResult());
                } else {
                Log.d(LOG_TAG, "FG fails. can not execute dmai test");
                }

        Log.d(LOG_TAG, "Complete");
        combinedIqDmaiTestResult.getDmaiTestResult().setTestEndTime(System.currentTimeMillis());

    }

    /**
     * This function executes the DMAI test.
     */
    private DmaiTestResult startDmaiTest(DmaiTestResult dmaiTestResult) {

        // The request is only the command id. The reply starts with an int status, and the metrics
        // are parsed only when that status is 0.
        try {
            // Create byte array of size for cmdId and params
            ByteBuffer cmdParamBuf = ByteBuffer.allocate(Integer.BYTES);
            cmdParamBuf.order(ByteOrder.LITTLE_ENDIAN);
            // Load command id
            cmdParamBuf.putInt(QFP_DMAI_START_PROCESS);
            // Get the byte array for calibration to sent to nqf
            byte[] cmdParamBytes = cmdParamBuf.array();

            // Native calibration call return byte array response
            byte[] qxdmOutput = iQfpExtendedSession.calibTest(cmdParamBytes);

            ByteBuffer bbuf = ByteBuffer.wrap(qxdmOutput);
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            dmaiTestResult.setStatus(bbuf.getInt());
            // On a nonzero status only the status is stored, and success is not touched.
            if (dmaiTestResult.getStatus() != 0) {
                Log.e(LOG_TAG, "Error in DMAI test: " + dmaiTestResult.getStatus());

            } else {
                //For Target test DMAI this is the list of metrics with information
                dmaiTestResult.setResult(bbuf.getShort());
//1
                dmaiTestResult.setDm_dp_total(bbuf.getInt());
                dmaiTestResult.setDm_dp_total_border(bbuf.getInt());
                dmaiTestResult.setDm_max_defS(bbuf.getInt());
                dmaiTestResult.setDm_n_pix(bbuf.getInt());
                dmaiTestResult.setDm_n_spot(bbuf.getInt());
//6
                dmaiTestResult.setDm_n_large(bbuf.getInt());
                // Doubles are interleaved with ints here, so each getter must match the native
                // field width; reading one field at the wrong width shifts every later field.
                dmaiTestResult.setDm_dp_density(bbuf.getDouble());
                dmaiTestResult.setDm_dp_hlo(bbuf.getInt());
                dmaiTestResult.setDm_dp_vlo(bbuf.getInt());
                dmaiTestResult.setDm_dp_hlo_pp(bbuf.getInt());
//11
                dmaiTestResult.setDm_dp_cir(bbuf.getDouble());
                dmaiTestResult.setDm_hlopp_cnt(bbuf.getInt());
                dmaiTestResult.setDm_dp_bg_total(bbuf.getInt());
                dmaiTestResult.setDm_max_bg_defS(bbuf.getInt());
                dmaiTestResult.setDm_n_bg_pix(bbuf.getInt());
//16
                dmaiTestResult.setDm_n_bg_spot(bbuf.getInt());
                dmaiTestResult.setDm_n_bg_large(bbuf.getInt());
                dmaiTestResult.setDm_dp_bg_density(bbuf.getDouble());
                dmaiTestResult.setDm_dp_bg_hlo(bbuf.getInt());
                dmaiTestResult.setDm_dp_bg_vlo(bbuf.getInt());
//21
                dmaiTestResult.setDm_dp_tgt_total(bbuf.getInt());
                dmaiTestResult.setDm_max_tgt_defS(bbuf.getInt());
//23
                dmaiTestResult.setDm_dp_tgt_hlo(bbuf.getInt());
                dmaiTestResult.setDm_dp_tgt_vlo(bbuf.getInt());
                // All remaining metrics are doubles of eight bytes each.
                dmaiTestResult.setL_g_mag(bbuf.getDouble());//25
                dmaiTestResult.setL_pct_d(bbuf.getDouble());
                dmaiTestResult.setL_gmag_max(bbuf.getDouble());
                dmaiTestResult.setM_los_total(bbuf.getDouble());//28
                dmaiTestResult.setM_mottle(bbuf.getDouble());
                dmaiTestResult.setM_gmag_max(bbuf.getDouble());//30
                dmaiTestResult.setM_los_high(bbuf.getDouble());
                dmaiTestResult.setH_pct_d(bbuf.getDouble());//32
                dmaiTestResult.setTf_lpmm_mag(bbuf.getDouble());
                dmaiTestResult.setTf_lpmm_los(bbuf.getDouble());
                dmaiTestResult.setTf_pat_clar(bbuf.getDouble());//35

                Log.d(LOG_TAG, "Successfully retrieved metrics");
                // The threshold checks read the shared DMAI result rather than the parameter;
                // runDmaiTest passes that same object, so the two are identical.
                dmaiTestResult.setSuccess(isDmaiValuesWithinThreshold(combinedIqDmaiTestResult.getDmaiTestResult()));
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Returns the same object it was given, filled in place.
        return dmaiTestResult;
    }
    /**
     * Writes each crop tag and reads it back, logging whether the stored value matches. A null
     * read-back throws NullPointerException, which ends the method and skips the remaining tags.
     */
    private void setIQCropParams(int bg_fg) {
        try {
            testParamSet(TEST_IQ_CROP_LEFT, "0");
            if (!testParamGet(TEST_IQ_CROP_LEFT).equals("0")) {
                Log.e(LOG_TAG,"Failed to set TEST_IQ_CROP_LEFT");
            } else {
                Log.i(LOG_TAG,"Set TEST_IQ_CROP_LEFT to 0");
            }
            testParamSet(TEST_IQ_CROP_RIGHT, "0");
            if (!testParamGet(TEST_IQ_CROP_RIGHT).equals("0")) {
                Log.e(LOG_TAG,"Failed to set TEST_IQ_CROP_RIGHT");
            } else {
                Log.i(LOG_TAG,"Set TEST_IQ_CROP_RIGHT 0");
            }
            testParamSet(TEST_IQ_CROP_TOP, "0");
            if (!testParamGet(TEST_IQ_CROP_TOP).equals("0")) {
                Log.e(LOG_TAG,"Failed to set TEST_IQ_CROP_TOP");
            } else {
                Log.i(LOG_TAG,"Set TEST_IQ_CROP_TOP to 0");
            }

            testParamSet(TEST_IQ_CROP_BOTTOM, "0");
            if (!testParamGet(TEST_IQ_CROP_BOTTOM).equals("0")) {
                Log.e(LOG_TAG,"Failed to set TEST_IQ_CROP_BOTTOM");
            } else {
                Log.i(LOG_TAG,"Set TEST_IQ_CROP_BOTTOM to 0");
            }

            testParamSet(TEST_IQ_CROP_ROT_LENGTH, "8");
            if (!testParamGet(TEST_IQ_CROP_ROT_LENGTH).equals("8")) {
                Log.e(LOG_TAG,"Failed to set TEST_IQ_CROP_ROT_LENGTH");
            } else {
                Log.i(LOG_TAG,"Set TEST_IQ_CROP_ROT_LENGTH to 8");
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the checks with &=, so no check is skipped after a failure and every value is
     * logged. X, Y and rotation are checked against both bounds. Coverage and the per-region SNR,
     * DSNR and signal are checked only against a minimum, and noise only against a maximum.
     */
    public boolean isIqValueWithinThreshold(IqTestResult iqTestResult) {
        boolean finalPass = true;
        Log.d(LOG_TAG, "Running threshold checks");


        finalPass &= performThresholdChecksInt("X", iqTestResult.getX(), IqTest.THRESHOLD_MIN_IQ_X_SLANTED, IqTest.THRESHOLD_MAX_IQ_X_SLANTED, true, true);
        finalPass &= performThresholdChecksInt("Y", iqTestResult.getY(), IqTest.THRESHOLD_MIN_IQ_Y_SLANTED, IqTest.THRESHOLD_MAX_IQ_Y_SLANTED, true, true);


        finalPass &= performThresholdChecksDouble("Rotation", iqTestResult.getRotation(), IqTest.THRESHOLD_MIN_IQ_ROTATION, IqTest.THRESHOLD_MAX_IQ_ROTATION, true, true);

        finalPass &= performThresholdChecksDouble("Coverage", iqTestResult.getCoverage(), IqTest.THRESHOLD_MIN_IQ_COVERAGE, Double.MAX_VALUE, true, false);

        //SNR Thresholds
        int numRegions = iqTestResult.getNumRegion();

        // Iterates by the region count, so snrRegions must hold at least numRegion entries; in run
        // this method is called only after the array was filled to that count.
        for (int i = 0; i < numRegions; i++) {
            finalPass &= performThresholdChecksDouble("SNR", iqTestResult.getSnrRegions()[i].getSnr1(), IqTest.THRESHOLD_MIN_IQ_SNR, Double.MAX_VALUE, true, false);
            finalPass &= performThresholdChecksDouble("DSNR", iqTestResult.getSnrRegions()[i].getDelta1(), IqTest.THRESHOLD_MIN_IQ_CG_DSNR, Double.MAX_VALUE, true, false);
            finalPass &= performThresholdChecksDouble("Signal", iqTestResult.getSnrRegions()[i].getSignal(), IqTest.THRESHOLD_MIN_IQ_SIGNAL, Double.MAX_VALUE, true, false);
            // The minimum check is disabled, so Double.MIN_VALUE is never compared.
            finalPass &= performThresholdChecksDouble("Noise", iqTestResult.getSnrRegions()[i].getNoise(), Double.MIN_VALUE, IqTest.THRESHOLD_MAX_IQ_NOISE, false, true);
        }


        return finalPass;
    }

    //Function to print that the threshold value is within the acceptable range or not
    public boolean performThresholdChecksInt(String field, int val, int min, int max, boolean isMinCheck, boolean isMaxCheck) {
        boolean passTestcase = true;

        StringBuilder logMessage = new StringBuilder();
        logMessage.append(field).append(" is ").append(val);
        if (isMinCheck) {
            logMessage.append(" should be greater than equal to ").append(min);
            if (val < min) {
                passTestcase &= false;
            }
        }
        if (isMaxCheck) {
            logMessage.append(" and should be less than equal to ").append(max);
            if (val > max) {
                passTestcase &= false;
            }
        }

        logMessage.append(passTestcase ? " - PASS" : " - FAIL");
        Log.d(LOG_TAG, logMessage.toString());
        return passTestcase;
    }

    //Function to print that the threshold value is within the acceptable range or not
    public boolean performThresholdChecksDouble(String field, double val, double min, double max, boolean isMinCheck, boolean isMaxCheck) {
        boolean passTestcase = true;

        StringBuilder logMessage = new StringBuilder();
        logMessage.append(field).append(" is ").append(val);
        if (isMinCheck) {
            logMessage.append(" should be greater than equal to ").append(min);
            if (val < min) {
                passTestcase &= false;
            }
        }
        if (isMaxCheck) {
            logMessage.append(" and should be less than equal to ").append(max);
            if (val > max) {
                passTestcase &= false;
            }
        }

        logMessage.append(passTestcase ? " - PASS" : " - FAIL");
        Log.d(LOG_TAG, logMessage.toString());
        return passTestcase;
    }

    /**
     * The thresholds for target DMAI tests to pass is when all checks return pass. Checks are as follows-
     * 1. dm_tgt_dp_total is not greater than 42
     * 2. dm_tgt_max_defS is not greater than 25
     * 3. dm_tgt_dp_hlo is not greater than 1
     * 4. dm_tgt_dp_vlo is not greater than 1
     */
    public boolean isDmaiValuesWithinThreshold(DmaiTestResult dmaiTestResult) {
        boolean finalPass = true;
        Log.d(LOG_TAG, "Running threshold checks");
        // check for target dp total
        finalPass &= performThresholdCheckInt("dm_tgt_dp_total", dmaiTestResult.getDm_dp_tgt_total(), DmaiTest.THRESHOLD_DM_DP_TGT_TOTAL);
        // check for max defects
        finalPass &= performThresholdCheckInt("dm_tgt_max_defS", dmaiTestResult.getDm_max_tgt_defS(), DmaiTest.THRESHOLD_DM_MAX_TGT_DEFS);
        // check for target dp hlo
        finalPass &= performThresholdCheckInt("dm_tgt_dp_hlo", dmaiTestResult.getDm_dp_tgt_hlo(), DmaiTest.THRESHOLD_DM_DP_TGT_HLO);
        finalPass &= performThresholdCheckInt("dm_tgt_dp_vlo", dmaiTestResult.getDm_dp_tgt_vlo(), DmaiTest.THRESHOLD_DM_DP_TGT_VLO);
        return finalPass;
    }

    /**
     * Checks only an upper bound, and a value equal to the threshold passes: 42 against 42 passes,
     * and 43 fails.
     */
    public boolean performThresholdCheckInt(String field, int val, int threshold) {

        StringBuilder logMessage = new StringBuilder();
        boolean passTestcase;
        logMessage.append(field).append(" is ").append(val).append(" and should not be greater than ").append(threshold);
        if (val > threshold) {
            logMessage.append(" - Fail");
            passTestcase = false;
        } else {
            logMessage.append(" - Pass");
            passTestcase = true;
        }

        Log.d(LOG_TAG, logMessage.toString());
        return passTestcase;
    }

    /**
     * Upper-bound check for doubles, with the same equality rule as performThresholdCheckInt.
     */
    public boolean performThresholdCheckDouble(String field, double val, double threshold) {

        boolean passTestcase = true;
        StringBuilder logMessage = new StringBuilder();
        logMessage.append(field).append(" is ").append(val).append(" and should not be greater than ").append(threshold);
        if (val > threshold) {
            logMessage.append(" - FAIL");
            passTestcase = false;
        } else {
            logMessage.append(" - PASS");
            passTestcase = true;
        }

        Log.d(LOG_TAG, logMessage.toString());
        return passTestcase;
    }

    //Function to set test parameters and print if it is set or not
    private int testParamSet(int tag, String value) {
        // Defaults to 1, so a failed remote call returns a nonzero status.
        int ret = 1;
        Log.d(LOG_TAG, "testParamSet param: " + tag + " val: " + value);
        try {
            // Create byte array of size for cmdId and params
            ByteBuffer cmdParamBuf = ByteBuffer.allocate(3 * Integer.BYTES + value.length());
            cmdParamBuf.order(ByteOrder.LITTLE_ENDIAN);
            // Load command id
            cmdParamBuf.putInt(QFP_TEST_PARAM_SET);
            // Load parameters
            cmdParamBuf.putInt(tag);
            cmdParamBuf.putInt(value.length());
            cmdParamBuf.put(value.getBytes(StandardCharsets.UTF_8));
            // Get the byte array for calibration to set to nqf
            byte[] cmdParamBytes = cmdParamBuf.array();
            // Native calibration call return byte array response
            byte[] qxdmOutput = iQfpExtendedSession.calibTest(cmdParamBytes);

            ByteBuffer bbuf = ByteBuffer.wrap(qxdmOutput);
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            // Only the first int of the reply, the status, is read.
            ret = bbuf.getInt();
        }catch (RemoteException e) {
            Log.e(LOG_TAG, "Remote Exception, testParamSet " + e);
        }
        return ret;
    }

    //Function to get the value of parameters which was earlier set and print it
    private String testParamGet(int tag) {

        // The request is the command id and the tag, 8 bytes in all. Returns null when the remote
        // call fails.
        Log.d(LOG_TAG, "testParamGet param: " + tag);

        String ret = null;
        try {
            int cmdIdSize = Integer.BYTES;
            int paramSize = Integer.BYTES;

            // Create byte array of size for cmdId and params
            ByteBuffer cmdParamBuf = ByteBuffer.allocate(cmdIdSize + paramSize);
            cmdParamBuf.order(ByteOrder.LITTLE_ENDIAN);
            // Load command id
            cmdParamBuf.putInt(QFP_TEST_PARAM_GET);
            // Load parameters
            cmdParamBuf.putInt(tag);
            // Get the byte array for calibration to sent to nqf
            byte[] cmdParamBytes = cmdParamBuf.array();
            // Native calibration call return byte array response
            byte[] qxdmOutput = iQfpExtendedSession.calibTest(cmdParamBytes);

            ByteBuffer bbuf = ByteBuffer.wrap(qxdmOutput);
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            // The entire reply array becomes the value, so any trailing bytes in the reply end up
            // in the string.
            String val = new String(bbuf.array(), StandardCharsets.UTF_8);

            Log.d(LOG_TAG, "testParamGet value: " + val);

            ret = val;
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Remote Exception, testParamGet");
        }
        return ret;
    }

    /**
     * Sends the scan command for the given mode and returns the first int of the reply, which
     * runDmaiTest treats as success when it is 0. Returns 1 when the session is null or the remote
     * call fails.
     */
    private int scanImages(int mode) {
        int ret = 1;
        try {
            ByteBuffer cmdParamBuf = ByteBuffer.allocate(Integer.BYTES);
            cmdParamBuf.order(ByteOrder.LITTLE_ENDIAN);

            switch (mode) {
                case BACKGROUND:
                    // Load command id
                    cmdParamBuf.putInt(QFP_DMAI_SCAN_BG);
                    break;
                case FOREGROUND:
                    // Load command id
                    cmdParamBuf.putInt(QFP_DMAI_SCAN_FG);
                    break;
            }
            // Get the byte array for calibration to set to nqf
            byte[] cmdParamBytes = cmdParamBuf.array();
            // Native calibration call return byte array response
            byte[] qxdmOutput = iQfpExtendedSession.calibTest(cmdParamBytes);

            ByteBuffer bbuf = ByteBuffer.wrap(qxdmOutput);
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            ret = bbuf.getInt();

        } catch (NullPointerException e ) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
