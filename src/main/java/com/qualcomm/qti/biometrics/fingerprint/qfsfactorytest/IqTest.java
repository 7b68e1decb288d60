/*
 * Runs a fingerprint sensor image-quality factory test on a worker thread and reports an
 * IqTestResult through a completion callback. run() first saves some test parameters and overrides
 * others. It then blocks until another thread calls setTargetPlaced, applies crop settings for the
 * chosen template, and sends the image-quality request. It parses the little-endian reply and
 * judges it against the threshold constants. testParamSet and testParamGet frame each parameter
 * request as little-endian ints sent through the extended session's calibTest, with a sub-test id
 * first. After judging, run writes back the saved mean-line-removal value, reads three OTP values,
 * calls testDeinit and only then invokes the callback.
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
 * run() blocks in a polling loop until setTargetPlaced is called, so it must run on a thread other
 * than the one that signals target placement.
 */
public class IqTest extends TestInitDeinit implements Runnable {

    private static final String LOG_TAG = "QfsFactoryTest/IqTest";
    public static final int SLANT_TEMPLATE = 0;
    public static final int DFAN_TEMPLATE = 4;

    // QFP tests
    private static final int QFP_CMD_CALIB_AND_TEST = 0x77;

    // QFP sub test ids
    private static final int QFP_TEST_PARAM_SET = 2;
    private static final int QFP_TEST_PARAM_GET = 3;
    private static final int QFP_TEST_IMAGE_QUALITY = 9;

    private static final int TEST_IQ_SNR_TEMPLATE = 55;
    private static final int TEST_IQ_CROP_ROT_LENGTH = 96;
    private static final int TEST_IQ_CROP_LEFT = 107;
    private static final int TEST_IQ_CROP_TOP= 108;
    private static final int TEST_IQ_CROP_RIGHT = 109;
    private static final int TEST_IQ_CROP_BOTTOM = 110;
    private static final int TEST_IQ_TEMPLATE_LESS = 141;

     // OTP
    private static final int OTP_ID_BARE_SNR = 325;
    private static final int OTP_ID_CG_SNR = 425;
    private static final int OTP_ID_CG_DSNR = 426;

    /**
     * Used as a parameter field id in testParamSet/testParamGet; DISABLE and ENABLE are written to
     * it as the decimal strings "0" and "1".
     */
    private final int SNR_MEAN_LINE_REMOVAL = 75;
    private final int DISABLE = 0;
    private final int ENABLE = 1;

    private static final double THRESHOLD_SNR_LOWER = 4.0;
    // normal threshold
    public static final boolean CHECK_LOWER_LIMIT = true;
    public static final boolean CHECK_UPPER_LIMIT = true;
    // Raised to THRESHOLD_SNR_LOWER when a test runs
    public static double THRESHOLD_MIN_IQ_SNR = 3.6;
    public static final double THRESHOLD_MAX_IQ_SNR = Double.MAX_VALUE;
    public static final double THRESHOLD_MIN_IQ_SIGNAL = 0.72;
    public static final double THRESHOLD_MAX_IQ_SIGNAL = Double.MAX_VALUE;
    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one; the noise check
     * never applies this lower bound because its caller passes !CHECK_LOWER_LIMIT.
     */
    public static final double THRESHOLD_MIN_IQ_NOISE = Double.MIN_VALUE;
    public static final double THRESHOLD_MAX_IQ_NOISE = 0.52;
    public static final double THRESHOLD_MIN_IQ_CG_SNR = 3.6;
    public static final double THRESHOLD_MAX_IQ_CG_SNR = Double.MAX_VALUE;
    public static final double THRESHOLD_MIN_IQ_CG_DSNR = 0;
    public static final double THRESHOLD_MAX_IQ_CG_DSNR = Double.MAX_VALUE;
    public static final double THRESHOLD_MIN_IQ_BARE_SNR = 6;
    public static final double THRESHOLD_MAX_IQ_BARE_SNR = Double.MAX_VALUE;
    /**
     * isIqValueWithinThreshold uses the X/Y windows for DFAN_TEMPLATE only when templateId equals
     * DFAN_TEMPLATE, and the slanted windows for every other id.
     */
    public static final int THRESHOLD_MIN_IQ_X_SLANTED = -3;
    public static final int THRESHOLD_MAX_IQ_X_SLANTED = 6;
    public static final int THRESHOLD_MIN_IQ_Y_SLANTED = -3;
    public static final int THRESHOLD_MAX_IQ_Y_SLANTED = 16;
    public static final int THRESHOLD_MIN_IQ_X_DFAN = -38;
    public static final int THRESHOLD_MAX_IQ_X_DFAN = -8;
    public static final int THRESHOLD_MIN_IQ_Y_DFAN = -23;
    public static final int THRESHOLD_MAX_IQ_Y_DFAN = -1;
    public static final double THRESHOLD_MIN_IQ_ROTATION = -5.0;
    public static final double THRESHOLD_MAX_IQ_ROTATION = 5.0;
    public static final double THRESHOLD_MIN_IQ_COVERAGE = 80.0;
    public static final double THRESHOLD_MAX_IQ_COVERAGE = Double.MAX_VALUE;

    /**
     * Volatile so that the polling loop in run sees the write that setTargetPlaced makes from
     * another thread. Nothing resets it, so a second run would not wait.
     */
    private volatile boolean targetPlaced;
    private IQfpExtendedSession iQfpExtendedSession;
    private TestCompletionCallback testCompletionCallback;
    private IqTestResult iqTestResult;
    /**
     * Holds the value read before it is disabled, so that run can write it back afterwards; it
     * stays null if the read hit a RemoteException.
     */
    private String mSnrMeanRemoval = null;
    private int templateId;
    private QfsFactoryTestViewModel qfsFactoryTestViewModel;
    private OemInterface oemInterface;

    public IqTest(IQfpExtendedSession iQfpExtendedSession,
           TestCompletionCallback testCompletionCallback,
           QfsFactoryTestViewModel qfsFactoryTestViewModel,
           int templateId,
           OemInterface oemInterface) {

        super(iQfpExtendedSession);

        iqTestResult = new IqTestResult();
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
        this.qfsFactoryTestViewModel = qfsFactoryTestViewModel;
        this.templateId = templateId;
        this.oemInterface = oemInterface;
    }

    @Override
    public void run() {

        // The field is static, so this assignment changes the SNR floor for every IqTest instance
        // and keeps it after the run. Both performSnrThresholdChecks and isIqValueWithinThreshold
        // read the new 4.0.
        THRESHOLD_MIN_IQ_SNR = THRESHOLD_SNR_LOWER;
        testInit();
        Log.d(LOG_TAG, "Running");

        iqTestResult.setTestStartTime(System.currentTimeMillis());

        iqTestResult.setTemplateId(templateId);
        try {
            // Read before the overrides below so that the original setting survives for the
            // write-back after the measurement.
            mSnrMeanRemoval = testParamGet(SNR_MEAN_LINE_REMOVAL);
            testParamSet(SNR_MEAN_LINE_REMOVAL, Integer.toString(DISABLE));
            testParamSet(TEST_IQ_TEMPLATE_LESS, String.valueOf(DISABLE));

            testParamSet(TEST_IQ_SNR_TEMPLATE, Integer.toString(this.templateId));
            // The read-back is only logged and is not compared with the value just set.
            String templateStr = testParamGet(TEST_IQ_SNR_TEMPLATE);
            if (this.templateId == IqTest.SLANT_TEMPLATE) {
                Log.d(LOG_TAG, "Set IQ template with Slanted template id: " + templateStr);
            } else {
                Log.d(LOG_TAG, "Set IQ template with Fan template id: " + templateStr);
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }

        qfsFactoryTestViewModel.writeTargetPlacementStatus(oemInterface.getTargetPlaceContent());
        qfsFactoryTestViewModel.toggleLivePreview(false);

        // Polls once a second. An interrupt is only printed and the loop continues, so
        // setTargetPlaced is the only way out.
        while (!targetPlaced) {
            Log.d(LOG_TAG, "Waiting for target to be placed on the sensor");

            try {
                Thread.sleep(1_000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Log.d(LOG_TAG, "Target has been placed on the sensor");
        if (oemInterface.shouldWriteTargetUpInStatusFile()) {
            qfsFactoryTestViewModel.writeTargetPlacementStatus(oemInterface.getNoTargetStatusContent());
        }
        qfsFactoryTestViewModel.toggleLivePreview(false);

        // Crop parameters are set after placement and before the image-quality request, so they
        // apply to this capture.
        setIQCropParams(templateId);

        try {
            byte[] request, response;
            ByteBuffer req_payload, res_payload;

            // The image-quality request carries just the 4-byte sub-test id.
            req_payload = ByteBuffer.allocate(4);
            req_payload.order(ByteOrder.LITTLE_ENDIAN);
            req_payload.putInt(QFP_TEST_IMAGE_QUALITY);
            request = req_payload.array();

            response = iQfpExtendedSession.calibTest(request);
            // Reply layout, all little-endian: int status, int region count, then four doubles per
            // region (snr1, delta1, signal, noise), a rotation double, a coverage double, and
            // short X and short Y. For example, 2 regions need 4+4+2*32+8+8+2+2 = 92 bytes.
            res_payload = ByteBuffer.wrap(response);
            res_payload.order(ByteOrder.LITTLE_ENDIAN);
            iqTestResult.setStatus(res_payload.getInt());
            iqTestResult.setNumRegion(res_payload.getInt());
            // The array is sized from the count in the reply. A negative count throws
            // NegativeArraySizeException, and a count larger than the data runs into
            // BufferUnderflowException; both are caught below.
            SnrRegion[] snrRegions = new SnrRegion[iqTestResult.getNumRegion()];
            for (int i = 0; i < iqTestResult.getNumRegion(); i++) {
                snrRegions[i] = new SnrRegion();
                snrRegions[i].setSnr1(res_payload.getDouble());
                snrRegions[i].setDelta1(res_payload.getDouble());
                snrRegions[i].setSignal(res_payload.getDouble());
                snrRegions[i].setNoise(res_payload.getDouble());
            }
            iqTestResult.setSnrRegions(snrRegions);
            iqTestResult.setRotation(res_payload.getDouble());
            iqTestResult.setCoverage(res_payload.getDouble());
            iqTestResult.setX(res_payload.getShort());
            iqTestResult.setY(res_payload.getShort());

            // In SNR-only mode the test passes when the first region's snr1 is at least
            // THRESHOLD_MIN_IQ_SNR, and the reply status and all other metrics are ignored. A
            // reply with zero regions leaves success unset.
            if (oemInterface.checkThresholdForSnrOnly()) {
                if ((iqTestResult.getSnrRegions().length > 0) &&
                        performSnrThresholdChecks(iqTestResult.getSnrRegions()[0].getSnr1())) {
                    iqTestResult.setSuccess(true);
                }
            } else {
                // isIqValueWithinThreshold is evaluated before the status comparison, so every
                // metric is logged even when the status is nonzero. Passing needs all checks and a
                // status of 0.
                if (isIqValueWithinThreshold() &&
                        iqTestResult.getStatus() == 0) {
                    iqTestResult.setSuccess(true);
                }
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (RemoteException re) {
            re.printStackTrace();
        } catch (BufferUnderflowException | NegativeArraySizeException e) {
            // A short reply or a negative count: the result counts only the regions read.
            e.printStackTrace();
            iqTestResult.setNumRegion(iqTestResult.getSnrRegions().length);
        }

        try {
            // Writes back the value saved at the start, or "1" (ENABLE) if nothing was read. A
            // null reply from calibTest again surfaces as the NullPointerException caught here.
            testParamSet(SNR_MEAN_LINE_REMOVAL, (mSnrMeanRemoval == null) ? Integer.toString(ENABLE) : mSnrMeanRemoval);
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }

        // The OTP values are read whether the measurement passed, failed or threw.
        OtpReader otpReader = new OtpReader(iQfpExtendedSession);

        OtpTestResult bareSnr = otpReader.read("Bare SNR: ", String.valueOf(OTP_ID_BARE_SNR));
        // Each OTP value is stored as the Double.toString text of getOtpVal.
        iqTestResult.setmOTP_BARE_SNR(Double.toString(bareSnr.getOtpVal()));

        OtpTestResult cgSnr = otpReader.read("CG SNR: ", String.valueOf(OTP_ID_CG_SNR));
        iqTestResult.setmOTP_CG_SNR(Double.toString(cgSnr.getOtpVal()));

        OtpTestResult cgDsnr = otpReader.read("CG DSNR: ", String.valueOf(OTP_ID_CG_DSNR));
        iqTestResult.setmOTP_CG_DSNR(Double.toString(cgDsnr.getOtpVal()));

        Log.d(LOG_TAG, "Completed");
        iqTestResult.setTestEndTime(System.currentTimeMillis());

        // The callback is invoked last, after testDeinit, so it receives the finished result once
        // the session work is done.
        testDeinit();
        testCompletionCallback.onComplete(iqTestResult);
    }

    /**
     * Releases the wait loop in run. Call it from any thread after the target is on the sensor.
     */
    public void setTargetPlaced() {
        this.targetPlaced = true;
    }

    /**
     * DFAN_TEMPLATE crops 5 from top and bottom and 2 from left and right with rotation length 0;
     * any other id uses zero crops and rotation length 8. Each value is set and then read back. A
     * mismatch is only logged. A null read-back throws a NullPointerException, which is caught at
     * the end and skips the remaining parameters.
     */
    private void setIQCropParams(int templateId) {
        try {
            int iqCropLeft = 0;
            int iqCropRight = 0;
            int iqCropTop = 0;
            int iqCropBottom = 0;
            int rotLength = 8;
            if (templateId == DFAN_TEMPLATE) {
                iqCropTop = 5;
                iqCropBottom = 5;
                iqCropLeft = 2;
                iqCropRight = 2;
                rotLength = 0;
            }

            testParamSet(TEST_IQ_CROP_LEFT, String.valueOf(iqCropLeft));
            // The read-back compares the whole reply decoded as text, so it matches only if the
            // reply bytes are exactly the decimal digits that were sent, for example "2" for
            // DFAN's left crop.
            if (testParamGet(TEST_IQ_CROP_LEFT).equals(String.valueOf(iqCropLeft))) {
                Log.i(LOG_TAG, "Set TEST_IQ_CROP_LEFT to " + String.valueOf(iqCropLeft));
            } else {
                Log.e(LOG_TAG, "Failed to set TEST_IQ_CROP_LEFT");
            }

            testParamSet(TEST_IQ_CROP_RIGHT, String.valueOf(iqCropRight));
            if (testParamGet(TEST_IQ_CROP_RIGHT).equals(String.valueOf(iqCropRight))) {
                Log.i(LOG_TAG, "Set TEST_IQ_CROP_RIGHT " + String.valueOf(iqCropRight));
            } else {
                Log.e(LOG_TAG, "Failed to set TEST_IQ_CROP_RIGHT");
            }

            testParamSet(TEST_IQ_CROP_TOP, String.valueOf(iqCropTop));
            if (testParamGet(TEST_IQ_CROP_TOP).equals(String.valueOf(iqCropTop))) {
                Log.i(LOG_TAG, "Set TEST_IQ_CROP_TOP to " + String.valueOf(iqCropTop));
            } else {
                Log.e(LOG_TAG, "Failed to set TEST_IQ_CROP_TOP");
            }

            testParamSet(TEST_IQ_CROP_BOTTOM, String.valueOf(iqCropBottom));
            if (testParamGet(TEST_IQ_CROP_BOTTOM).equals(String.valueOf(iqCropBottom))) {
                Log.i(LOG_TAG, "Set TEST_IQ_CROP_BOTTOM to " + String.valueOf(iqCropBottom));
            } else {
                Log.e(LOG_TAG, "Failed to set TEST_IQ_CROP_BOTTOM");
            }

            testParamSet(TEST_IQ_CROP_ROT_LENGTH, String.valueOf(rotLength));
            if (testParamGet(TEST_IQ_CROP_ROT_LENGTH).equals(String.valueOf(rotLength))) {
                Log.i(LOG_TAG, "Set TEST_IQ_CROP_ROT_LENGTH to " + String.valueOf(rotLength));
            } else {
                Log.e(LOG_TAG, "Failed to set TEST_IQ_CROP_ROT_LENGTH");
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
    }

    /**
     * Applies only the lower bound, because the upper limit flag is negated. For example, snr 3.9
     * fails against the 4.0 floor set in run, and 4.0 passes.
     */
    private boolean performSnrThresholdChecks(double snr) {
        return performThresholdChecksDouble("SNR", snr, THRESHOLD_MIN_IQ_SNR,
                THRESHOLD_MAX_IQ_SNR,
                CHECK_LOWER_LIMIT, !CHECK_UPPER_LIMIT);
    }

    /**
     * Uses &= rather than && so that every check still runs and logs its line after an earlier
     * failure. Position and rotation are checked once, and SNR, DSNR, signal and noise are checked
     * for each region.
     */
    private boolean isIqValueWithinThreshold() {

        Log.d(LOG_TAG, "Running threshold checks");
        boolean result = true;

        if (templateId == DFAN_TEMPLATE) {
            result &= performThresholdChecksInt("X", iqTestResult.getX(), THRESHOLD_MIN_IQ_X_DFAN,
                    THRESHOLD_MAX_IQ_X_DFAN,
                    CHECK_LOWER_LIMIT, CHECK_UPPER_LIMIT);
            result &= performThresholdChecksInt("Y", iqTestResult.getY(), THRESHOLD_MIN_IQ_Y_DFAN,
                    THRESHOLD_MAX_IQ_Y_DFAN,
                    CHECK_LOWER_LIMIT, CHECK_UPPER_LIMIT);
        } else {
            result &= performThresholdChecksInt("X", iqTestResult.getX(), THRESHOLD_MIN_IQ_X_SLANTED,
                    THRESHOLD_MAX_IQ_X_SLANTED,
                    CHECK_LOWER_LIMIT, CHECK_UPPER_LIMIT);
            result &= performThresholdChecksInt("Y", iqTestResult.getY(), THRESHOLD_MIN_IQ_Y_SLANTED,
                    THRESHOLD_MAX_IQ_Y_SLANTED,
                    CHECK_LOWER_LIMIT, CHECK_UPPER_LIMIT);
        }
        result &= performThresholdChecksDouble("Rotation", iqTestResult.getRotation(),
                THRESHOLD_MIN_IQ_ROTATION,
                THRESHOLD_MAX_IQ_ROTATION,
                CHECK_LOWER_LIMIT, CHECK_UPPER_LIMIT);
        result &= performThresholdChecksDouble("Coverage", iqTestResult.getCoverage(),
                THRESHOLD_MIN_IQ_COVERAGE,
                THRESHOLD_MAX_IQ_COVERAGE,
                CHECK_LOWER_LIMIT, !CHECK_UPPER_LIMIT);

        // The loop bound comes from the stored count, and each index reads getSnrRegions(), so the
        // two must agree; run sets both from the same parsed count.
        int nRegion = iqTestResult.getNumRegion();

        for (int i = 0; i < nRegion; i++) {
            result &= performThresholdChecksDouble("SNR", iqTestResult.getSnrRegions()[i].getSnr1(),
                    THRESHOLD_MIN_IQ_SNR,
                    THRESHOLD_MAX_IQ_SNR,
                    CHECK_LOWER_LIMIT, !CHECK_UPPER_LIMIT);

            result &= performThresholdChecksDouble("DSNR", iqTestResult.getSnrRegions()[i].getDelta1(),
                    THRESHOLD_MIN_IQ_CG_DSNR,
                    THRESHOLD_MAX_IQ_CG_DSNR,
                    CHECK_LOWER_LIMIT, !CHECK_UPPER_LIMIT);

            result &= performThresholdChecksDouble("Signal", iqTestResult.getSnrRegions()[i].getSignal(),
                    THRESHOLD_MIN_IQ_SIGNAL,
                    THRESHOLD_MAX_IQ_SIGNAL,
                    CHECK_LOWER_LIMIT, !CHECK_UPPER_LIMIT);

            // Only the upper bound of 0.52 applies to noise; the lower limit flag is negated.
            result &= performThresholdChecksDouble("Noise", iqTestResult.getSnrRegions()[i].getNoise(),
                    THRESHOLD_MIN_IQ_NOISE,
                    THRESHOLD_MAX_IQ_NOISE,
                    !CHECK_LOWER_LIMIT, CHECK_UPPER_LIMIT);
        }

        return result;
    }

    /**
     * Builds one log line and ANDs in each enabled bound, inclusive at both ends; a disabled bound
     * always passes. For example, with the DFAN X window [-38, -8], X = -10 passes and X = -5
     * fails.
     */
    private boolean performThresholdChecksInt(String stringTag,
                                              int value,
                                              int minThreshold,
                                              int maxThreshold,
                                              boolean checkWithLowerthreshold,
                                              boolean checkWithUpperthrehold) {

        StringBuilder msg = new StringBuilder();
        boolean result = true;

        msg.append(stringTag).append(" is ").append(value);

        if (checkWithLowerthreshold) {
            msg.append(" should be ").append("greater than equal to ")
                    .append(minThreshold);
            result &= value >= minThreshold;
        }

        if (checkWithUpperthrehold) {
            msg.append(" and should be ").append("less than equal to ")
                    .append(maxThreshold);
            result &= value <= maxThreshold;
        }

        msg.append(result ? " - PASS" : " - FAIL");

        Log.d(LOG_TAG, msg.toString());

        return result;
    }

    /**
     * Same logic as the int version for doubles. A NaN value fails any enabled bound, because
     * every comparison with NaN is false.
     */
    private boolean performThresholdChecksDouble(String stringTag,
                                                 double value,
                                                 double minThreshold,
                                                 double maxThreshold,
                                                 boolean checkWithLowerthreshold,
                                                 boolean checkWithUpperthrehold) {

        StringBuilder msg = new StringBuilder();
        boolean result = true;

        msg.append(stringTag).append(" is ").append(value);

        if (checkWithLowerthreshold) {
            msg.append(" should be ").append("greater than equal to ")
                    .append(minThreshold);
            result &= value >= minThreshold;
        }

        if (checkWithUpperthrehold) {
            msg.append(" and should be ").append("less than equal to ")
                    .append(maxThreshold);
            result &= value <= maxThreshold;
        }

        msg.append(result ? " - PASS" : " - FAIL");

        Log.d(LOG_TAG, msg.toString());

        return result;
    }

    public int getTemplateId() {
        return this.templateId;
    }
    /**
     * Request layout, little-endian: sub-test id 2, field id, value length, then the value bytes.
     * For example, "8" gives 12 + 1 = 13 bytes. The size uses the char count, which equals the
     * UTF-8 byte count for the decimal strings passed here. The method returns the first int of
     * the reply, or 1 on RemoteException.
     */
    private int testParamSet(int fieldId, String paramValue) {
        Log.d(LOG_TAG, "testParamSet " + "param: " + fieldId + " val: " + paramValue);
        int retVal;
        try {
            byte[] request, response;
            ByteBuffer req_payload, res_payload;

            req_payload = ByteBuffer.allocate(12 + paramValue.length());
            req_payload.order(ByteOrder.LITTLE_ENDIAN);
            req_payload.putInt(QFP_TEST_PARAM_SET);
            req_payload.putInt(fieldId);
            req_payload.putInt(paramValue.length());
            req_payload.put(paramValue.getBytes(StandardCharsets.UTF_8));
            request = req_payload.array();

            response = iQfpExtendedSession.calibTest(request);
            res_payload = ByteBuffer.wrap(response);
            res_payload.order(ByteOrder.LITTLE_ENDIAN);

            retVal = res_payload.getInt();
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Remote Exception, testParamSet " + e);
            retVal = 1;
        }

        return retVal;
    }

    /**
     * Sends sub-test id 3 and the field id in 8 bytes. The method returns null on RemoteException,
     * and a null reply from calibTest throws a NullPointerException to the caller.
     */
    private String testParamGet(int fieldId) {

        Log.d(LOG_TAG, "testParamGet " + "param: " + fieldId);
        String paramValue = null;

        try {
            byte[] request, response;
            ByteBuffer req_payload, res_payload;
            req_payload = ByteBuffer.allocate(8);
            req_payload.order(ByteOrder.LITTLE_ENDIAN);
            req_payload.putInt(QFP_TEST_PARAM_GET);
            req_payload.putInt(fieldId);
            request = req_payload.array();
            response = iQfpExtendedSession.calibTest(request);
            res_payload = ByteBuffer.wrap(response);
            res_payload.order(ByteOrder.LITTLE_ENDIAN);

            // Decodes the entire reply array as the value, with no status or length prefix
            // stripped. Callers comparing it with equals therefore depend on the reply holding
            // only the text.
            paramValue = new String(res_payload.array(), StandardCharsets.UTF_8);
            Log.d(LOG_TAG, "testParamGet value: " + paramValue);
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Remote Exception, testParamGet");
        }

        return paramValue;
    }
}
