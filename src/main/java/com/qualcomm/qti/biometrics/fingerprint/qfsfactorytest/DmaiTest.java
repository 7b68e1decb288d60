/*
 * Runs a DMAI factory test on a fingerprint sensor through an IQfpExtendedSession and reports a
 * DmaiTestResult through a TestCompletionCallback. run() writes test parameter 99 as "1" or "0"
 * depending on withTarget, then asks the session to scan background images. In target mode it then
 * waits until another thread calls setTargetPlaced before it scans foreground images. Next it
 * requests the processing step, decodes the packed little-endian metrics reply into the result and
 * judges pass or fail against the threshold constants. Every request goes through calibTest as a
 * byte array whose first little-endian int is an opcode.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.Oem.OemFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

/**
 * run() blocks its calling thread through several session calls and, in target mode, a sleep loop,
 * so setTargetPlaced has to be called from a different thread.
 */
public class DmaiTest extends TestInitDeinit implements Runnable {
    private static final String LOG_TAG = "QfsFactoryTest/DmaiTest";
    /**
     * These strings serve both as the value of parameter 99 and as the argument to
     * writeTargetPlacementStatus.
     */
    private final String DISABLE = "0";
    private final String ENABLE = "1";
    /**
     * Opcodes are written as the first little-endian int of a calibTest request; run() sends 0x26
     * and, in target mode, 0x27 before it sends 0x28.
     */
    public static final int QFP_DMAI_SCAN_BG = 0x26;
    public static final int QFP_DMAI_SCAN_FG = 0x27;
    public static final int QFP_DMAI_START_PROCESS = 0x28;
    /**
     * Selector values for scanImages, which maps them to the two scan opcodes.
     */
    private static final int FOREGROUND = 1;
    private static final int BACKGROUND = 0;

    /**
     * Opcodes for writing and reading a test parameter through calibTest.
     */
    private static final int QFP_TEST_PARAM_SET = 2;
    private static final int QFP_TEST_PARAM_GET = 3;

    private static final int TEST_DMAI_TEMPLATE = 99;


    private IQfpExtendedSession iQfpExtendedSession;
    private TestCompletionCallback testCompletionCallback;
    /**
     * Chooses the template value, whether the wait and the foreground scan happen, and which set
     * of thresholds is applied.
     */
    private boolean withTarget;
    /**
     * One result per instance, filled during run() and handed to the callback at its end.
     */
    private DmaiTestResult dmaiTestResult = new DmaiTestResult();
    private QfsFactoryTestViewModel qfsFactoryTestViewModel;
    /**
     * Volatile so that the polling loop in run() sees the write made by setTargetPlaced on another
     * thread; nothing in this class sets it back to false, so a second run() on the same instance
     * would not wait.
     */
    private volatile boolean targetPlaced;
    private int templateId;

    public DmaiTest(IQfpExtendedSession iQfpExtendedSession,
                    TestCompletionCallback testCompletionCallback,
                    boolean withTarget,
                    QfsFactoryTestViewModel qfsFactoryTestViewModel, int templateId) {
        super(iQfpExtendedSession);
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
        this.withTarget = withTarget;
        this.qfsFactoryTestViewModel = qfsFactoryTestViewModel;
        this.templateId = templateId;
    }



    @Override
    public void run() {
        // Copies the OEM value over the default limit before any check reads it; the field is
        // static, so the new value applies to every DmaiTest.
        THRESHOLD_M_GMAG_MAX = OemFactory.THRESHOLD_M_GMAG_MAX;
        int status;
        // Paired with testDeinit at the end of run(), which is also reached when a scan or
        // processing status is nonzero.
        testInit();
        Log.d(LOG_TAG, "Running..");
        dmaiTestResult.setTestStartTime(System.currentTimeMillis());
        if (withTarget) {
            DmaiTestResult.setTestName("DMAI-with-target");
            dmaiTestResult.setWithTarget(true);
            /* Slanted template */
            testParamSet(TEST_DMAI_TEMPLATE, ENABLE);
            if (ENABLE.equals(testParamGet(TEST_DMAI_TEMPLATE))) {
                Log.d(LOG_TAG, "Set DMAI template ON(Slanted)");
            }
        } else {
            DmaiTestResult.setTestName("DMAI-no-target");
            testParamSet(TEST_DMAI_TEMPLATE, DISABLE);
            if (DISABLE.equals(testParamGet(TEST_DMAI_TEMPLATE))) {
                Log.d(LOG_TAG, "Set DMAI template OFF");
            }
        }

        Log.d(LOG_TAG, "Scanning BG images");
        status = scanImages(BACKGROUND);
        // A nonzero background status skips the foreground scan and processing, and success stays
        // false; this includes the 1 that scanImages returns when the call throws.
        if (status != 0) {
            Log.e(LOG_TAG, "Error in "
                    + "Scanning BG Images: "
                    + status);
        } else {
            if (withTarget) {
                /* Turn ON Target placement_status flag */
                qfsFactoryTestViewModel.writeTargetPlacementStatus(ENABLE);
                /* Turn OFF Live Preview */
                qfsFactoryTestViewModel.toggleLivePreview(false);
                // Polls once a second with no timeout, and the loop exits only after
                // setTargetPlaced. An interrupt is printed and the loop keeps waiting.
                while (!targetPlaced) {
                    Log.d(LOG_TAG, "Waiting for target "
                            + "to be " +
                            "placed on the sensor");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                qfsFactoryTestViewModel.toggleLivePreview(false);
                Log.d(LOG_TAG, "Target has been placed on"
                        + " the sensor, scanning FG images");
                /* Reset Target placement_status flag */
                qfsFactoryTestViewModel.writeTargetPlacementStatus(DISABLE);
                status = scanImages(FOREGROUND);
                if (status != 0) {
                    Log.e(LOG_TAG, "Error in Scanning FG Images: " + status);
                } else {
                    startDmaiTest();
                }
            } else {
                // In no-target mode the test goes straight from the background scan to processing.
                startDmaiTest();
            }
        }

        Log.d(LOG_TAG, "Complete");
        dmaiTestResult.setTestEndTime(System.currentTimeMillis());
        testDeinit();
        // Reached on every path that returns normally. Success is false whenever a scan or
        // processing status was nonzero.
        testCompletionCallback.onComplete(dmaiTestResult);
    }



    /**
     * Sends the 4-byte request 28 00 00 00. When the reply's leading status is 0, it reads the
     * metrics in the fixed order below. Each get advances the buffer position, so the calls must
     * match the reply's field order exactly.
     */
    private void startDmaiTest() {
        try {
            ByteBuffer request = ByteBuffer.allocate(4);
            request.order(ByteOrder.LITTLE_ENDIAN);
            request.putInt(QFP_DMAI_START_PROCESS);
            ByteBuffer response =
                    ByteBuffer.wrap(iQfpExtendedSession.calibTest(request.array()));
            response.order(ByteOrder.LITTLE_ENDIAN);
            // The status is stored even when it is nonzero, so the callback sees the device code,
            // and success is left false.
            dmaiTestResult.setStatus(response.getInt());

            if (dmaiTestResult.getStatus() != 0) {
                Log.e(LOG_TAG, "Error in DMAI test: " + dmaiTestResult.getStatus());
            } else {
                /*
                Parse the metrics data
                Note the order of method calls
                 */
                dmaiTestResult.setResult(response.getShort());
                dmaiTestResult.setDm_dp_total(response.getInt());
                dmaiTestResult.setDm_dp_total_border(response.getInt());
                dmaiTestResult.setDm_max_defS(response.getInt());
                dmaiTestResult.setDm_n_pix(response.getInt());
                dmaiTestResult.setDm_n_spot(response.getInt());
                dmaiTestResult.setDm_n_large(response.getInt());
                dmaiTestResult.setDm_dp_density(response.getDouble());
                dmaiTestResult.setDm_dp_hlo(response.getInt());
                dmaiTestResult.setDm_dp_vlo(response.getInt());
                dmaiTestResult.setDm_dp_hlo_pp(response.getInt());
                dmaiTestResult.setDm_dp_cir(response.getDouble());
                dmaiTestResult.setDm_hlopp_cnt(response.getInt());
                dmaiTestResult.setDm_dp_bg_total(response.getInt());
                dmaiTestResult.setDm_max_bg_defS(response.getInt());
                dmaiTestResult.setDm_n_bg_pix(response.getInt());
                dmaiTestResult.setDm_n_bg_spot(response.getInt());
                dmaiTestResult.setDm_n_bg_large(response.getInt());
                dmaiTestResult.setDm_dp_bg_density(response.getDouble());
                dmaiTestResult.setDm_dp_bg_hlo(response.getInt());
                dmaiTestResult.setDm_dp_bg_vlo(response.getInt());
                dmaiTestResult.setDm_dp_tgt_total(response.getInt());
                dmaiTestResult.setDm_max_tgt_defS(response.getInt());
                dmaiTestResult.setDm_dp_tgt_hlo(response.getInt());
                dmaiTestResult.setDm_dp_tgt_vlo(response.getInt());
                dmaiTestResult.setL_g_mag(response.getDouble());
                dmaiTestResult.setL_pct_d(response.getDouble());
                dmaiTestResult.setL_gmag_max(response.getDouble());
                dmaiTestResult.setM_los_total(response.getDouble());
                dmaiTestResult.setM_mottle(response.getDouble());
                dmaiTestResult.setM_gmag_max(response.getDouble());
                dmaiTestResult.setM_los_high(response.getDouble());
                dmaiTestResult.setH_pct_d(response.getDouble());
                dmaiTestResult.setTf_lpmm_mag(response.getDouble());
                dmaiTestResult.setTf_lpmm_los(response.getDouble());
                dmaiTestResult.setTf_pat_clar(response.getDouble());
                /* Success depends on the threshold checks */
                Log.d(LOG_TAG, "Successfully retrieved metrics");
                // Only reached on status 0; the combined threshold outcome becomes the verdict.
                dmaiTestResult.setSuccess(isDmaiValuesWithinThreshold());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the leading int of the scan reply, or 1 if the call throws one of the two caught
     * exceptions. A type other than the two selectors leaves the request as four zero bytes, so
     * opcode 0 would be sent.
     */
    private int scanImages(int type) {
        int status = 1;
        try {
            ByteBuffer request = ByteBuffer.allocate(4);
            request.order(ByteOrder.LITTLE_ENDIAN);
            switch (type) {
                case BACKGROUND:
                    request.putInt(QFP_DMAI_SCAN_BG);
                    break;
                case FOREGROUND:
                    request.putInt(QFP_DMAI_SCAN_FG);
                    break;
            }
            ByteBuffer response =
                    ByteBuffer.wrap(iQfpExtendedSession.calibTest(request.array()));
            response.order(ByteOrder.LITTLE_ENDIAN);
            status = response.getInt();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Releases the wait loop in run(); it has effect only while run() is in target mode.
     */
    public void setTargetPlaced() {
        targetPlaced = true;
    }

    public boolean isWithTarget() {
        return withTarget;
    }


    /*
    Metric Threshold checks
     */
    /* Quiet Background image */
    public static double THRESHOLD_M_GMAG_MAX = 0.04455;
    /**
     * Each limit is an inclusive maximum, so a metric equal to its limit passes. The background
     * limits in this group apply only without a target.
     */
    public static final double THRESHOLD_L_PCT_D = 0.4725;
    public static final double THRESHOLD_DM_DP_CIR = 15.0;
    /**
     * With a limit of 0, any hlo or vlo count above zero fails the no-target test.
     */
    public static final int THRESHOLD_DM_DP_BG_HLO = 0;
    public static final int THRESHOLD_DM_DP_BG_VLO = 0;
    public static final int THRESHOLD_DM_DP_BG_TOTAL = 42;
    public static final int THRESHOLD_DM_MAX_BG_DEFS = 25;
    public static final double THRESHOLD_DM_DP_BG_DENSITY = 0.10;

    /* Image with target */
    public static final int THRESHOLD_DM_DP_TGT_HLO = 1;
    /**
     * In target mode one hlo and one vlo defect are allowed, and a value of 2 or more fails.
     */
    public static final int THRESHOLD_DM_DP_TGT_VLO = 1;
    public static final int THRESHOLD_DM_DP_TGT_TOTAL = 42;
    public static final int THRESHOLD_DM_MAX_TGT_DEFS = 25;

    /*
    Check if DMAI values are within threshold limits
     */
    private boolean isDmaiValuesWithinThreshold() {
        Log.d(LOG_TAG, "Running threshold checks");
        // Uses non-short-circuit &= so that every check runs and logs even after one fails: eight
        // checks without a target, four with one. For example, a bg total of 43 against 42 fails
        // the test while the remaining checks are still logged.
        boolean success = true;

        if (!withTarget) {
            /* Quiet image */
            success &= performThresholdCheckInt("dm_bg_dp_total",
             dmaiTestResult.getDm_dp_bg_total(), THRESHOLD_DM_DP_BG_TOTAL);
            success &= performThresholdCheckInt("dm_bg_max_defS",
             dmaiTestResult.getDm_max_bg_defS(), THRESHOLD_DM_MAX_BG_DEFS);
            success &= performThresholdCheckDouble("dm_dp_cir",
             dmaiTestResult.getDm_dp_cir(), THRESHOLD_DM_DP_CIR);
            success &= performThresholdCheckDouble("dm_bg_dp_density",
             dmaiTestResult.getDm_dp_bg_density(), THRESHOLD_DM_DP_BG_DENSITY);
            success &= performThresholdCheckInt("dm_bg_dp_hlo",
             dmaiTestResult.getDm_dp_bg_hlo(), THRESHOLD_DM_DP_BG_HLO);
            success &= performThresholdCheckInt("dm_bg_dp_vlo",
             dmaiTestResult.getDm_dp_bg_vlo(), THRESHOLD_DM_DP_BG_VLO);
            success &= performThresholdCheckDouble("L_pct_d", dmaiTestResult.getL_pct_d(),
             THRESHOLD_L_PCT_D);
            // The threshold is read at check time, so this check uses the OEM value copied at the
            // start of run().
            success &= performThresholdCheckDouble("M_gmag_max",
             dmaiTestResult.getM_gmag_max(), THRESHOLD_M_GMAG_MAX);
         } else {
            /* Image with target */
            success &= performThresholdCheckInt("dm_tgt_dp_total",
             dmaiTestResult.getDm_dp_tgt_total(), THRESHOLD_DM_DP_TGT_TOTAL);
            success &= performThresholdCheckInt("dm_tgt_max_defS",
             dmaiTestResult.getDm_max_tgt_defS(), THRESHOLD_DM_MAX_TGT_DEFS);
            success &= performThresholdCheckInt("dm_tgt_dp_hlo",
             dmaiTestResult.getDm_dp_tgt_hlo(), THRESHOLD_DM_DP_TGT_HLO);
            success &= performThresholdCheckInt("dm_tgt_dp_vlo",
             dmaiTestResult.getDm_dp_tgt_vlo(), THRESHOLD_DM_DP_TGT_VLO);
         }
        return success;
    }

    /**
     * Fails only when value is strictly greater than threshold; for example, 25 against 25 logs "-
     * Pass" and 26 logs "- Fail".
     */
    private boolean performThresholdCheckInt(String feature, int value, int threshold) {
        boolean status;
        StringBuilder message = new StringBuilder(feature + " is " + value + " and should "
                + "not be greater than " + threshold);

        if (value > threshold) {
            status = false;
            message.append(" - Fail");
        } else {
            status = true;
            message.append(" - Pass");
        }
        Log.d(LOG_TAG, message.toString());
        return status;
    }

    /**
     * Same rule as the int version, but the log suffix is upper case ("- PASS" or "- FAIL"), so
     * anything matching the log must handle both spellings.
     */
    private boolean performThresholdCheckDouble(String feature, double value, double threshold) {
        boolean status;
        StringBuilder message = new StringBuilder(feature + " is " + value + " and should "
                + "not be greater than " + threshold);

        if (value > threshold) {
            status = false;
            message.append(" - FAIL");
        } else {
            status = true;
            message.append(" - PASS");
        }
        Log.d(LOG_TAG, message.toString());
        return status;
    }

    /**
     * The request holds opcode 2, the parameter id, the value length and then the value bytes,
     * with the ints little-endian; "1" for id 99 gives 13 bytes. The buffer is sized by char
     * count, which matches the UTF-8 byte count only for one-byte characters such as "0" and "1".
     * Returns the reply's leading int, or 1 on RemoteException.
     */
    private int testParamSet(int id, String value) {
        Log.d(LOG_TAG, "testParamSet param: " + id + " val: " + value);
        int status = 1;
        try {
            ByteBuffer data = ByteBuffer.allocate(12 + value.length());
            data.order(ByteOrder.LITTLE_ENDIAN);

            data.putInt(QFP_TEST_PARAM_SET);
            data.putInt(id);
            data.putInt(value.length());
            data.put(value.getBytes(StandardCharsets.UTF_8));

            ByteBuffer response = ByteBuffer.wrap(iQfpExtendedSession.calibTest(data.array()));
            response.order(ByteOrder.LITTLE_ENDIAN);
            status = response.getInt();
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Remote Exception, testParamSet " + e);
        }
        return status;
    }

    /**
     * Sends opcode 3 and the id in 8 bytes, then decodes the entire reply array as UTF-8 with no
     * status prefix removed. The result therefore equals "1" only when the reply is exactly that
     * single byte. Returns null on RemoteException, and the equals calls in run() then give false.
     */
    private String testParamGet(int id) {
        Log.d(LOG_TAG, "testParamGet param: " + id);
        String ret = null;
        try {
            ByteBuffer data = ByteBuffer.allocate(8);
            data.order(ByteOrder.LITTLE_ENDIAN);

            data.putInt(QFP_TEST_PARAM_GET);
            data.putInt(id);

            ByteBuffer response = ByteBuffer.wrap(iQfpExtendedSession.calibTest(data.array()));
            response.order(ByteOrder.LITTLE_ENDIAN);
            ret = new String(response.array(), StandardCharsets.UTF_8);
            Log.d(LOG_TAG, "testParamGet value: " + ret);
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Remote Exception, testParamGet");
        }
        return ret;
    }

}
