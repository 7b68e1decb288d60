/*
 * Keeps a process-wide lookup table that maps numeric command ids to CmdVersion records. The
 * static initializer builds the table once, and this class never adds keys after that. Callers
 * read a command's minimum version through getCmdMinVersion. setCmdDaemonVersion writes the
 * daemon-reported version into the same shared record, so later reads and dumpCmdVersionTable see
 * whatever the daemon query stored. Ids missing from the table are logged at debug level and then
 * either answered with -1 or ignored; no error is raised.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.multiversion;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CmdVersionLUT {
    /**
     * Log tag used by every debug line this table writes.
     */
    public static final String TAG = "QfsFactoryTest/CmdVersionLUT";

    public static final int QFP_ERR_UNKNOWN_COMMAND         = -110;
    public static final int QFP_ERR_VERSION_MISMATCH        = -402;

    /**
     * Version levels that table entries refer to. Only V1 and V2 appear in the initializer, and -1
     * fills every constructor slot not set to one of these constants.
     */
    public static final int QFP_CMD_VERSION_LEGACY = 0;
    public static final int QFP_CMD_VERSION_V1 = 1;
    public static final int QFP_CMD_VERSION_V2 = 2;

    /**
     * Static and shared by every caller in the process. The map gains keys only during class
     * initialization; later updates change the CmdVersion values it holds in place. Keys are
     * command ids, so a second put with the same id would silently replace the earlier record.
     */
    private static HashMap<Integer, CmdVersion> mCmdVersionTable = new HashMap<>();

    // Must update support version of each command here whenever you add a new command
    static {
        // Ids run from 300 to 379 with gaps at 320, 330 and 331, then from 1101 to 1107. An id in
        // a gap, such as 320, is treated as unknown by both lookup methods. Most entries pass -1
        // for both constructor arguments.
        mCmdVersionTable.put(300, new CmdVersion(-1, -1));   // QFP_REQ_HEARTBEAT
        mCmdVersionTable.put(301, new CmdVersion(-1, -1));   // QFP_REQ_TEE_FS_DECRYPTION_KEY_REQ
        mCmdVersionTable.put(302, new CmdVersion(-1, -1));   // QFP_REQ_TEE_FS_UPDATE_2_DAE
        mCmdVersionTable.put(303, new CmdVersion(-1, -1));   // QFP_REQ_TA_IMG_UPDATE_2_DAE
        mCmdVersionTable.put(304, new CmdVersion(-1, -1));   // QFP_REQ_TA_ENROLL_INIT
        mCmdVersionTable.put(305, new CmdVersion(-1, -1));   // QFP_REQ_TA_INIT_IMAGE_MOSAIC_2_ENROLL
        mCmdVersionTable.put(306, new CmdVersion(-1, -1));   // QFP_REQ_TA_PRE_ENROLL
        mCmdVersionTable.put(307, new CmdVersion(-1, -1));   // QFP_REQ_TA_POST_ENROLL
        // The only entry whose two constructor arguments differ, with V2 first and -1 second.
        mCmdVersionTable.put(308, new CmdVersion(QFP_CMD_VERSION_V2, -1));   // QFP_REQ_TA_ENROLL
        mCmdVersionTable.put(309, new CmdVersion(-1, -1));   // QFP_REQ_TA_DELETE_TEMPLATES
        mCmdVersionTable.put(310, new CmdVersion(-1, -1));   // QFP_REQ_TA_IDENTIFY_INIT
        mCmdVersionTable.put(311, new CmdVersion(-1, -1));   // QFP_REQ_TA_INIT_IMAGE_MOSAIC_2_AUTH
        mCmdVersionTable.put(312, new CmdVersion(-1, -1));   // QFP_REQ_TA_PRE_IDENTIFY
        mCmdVersionTable.put(313, new CmdVersion(-1, -1));   // QFP_REQ_TA_POST_IDENTIFY
        mCmdVersionTable.put(314, new CmdVersion(-1, -1));   // QFP_REQ_TA_IDENTIFY
        mCmdVersionTable.put(315, new CmdVersion(-1, -1));   // QFP_REQ_TA_VALIDATE_TEMPLATE
        mCmdVersionTable.put(316, new CmdVersion(-1, -1));   // QFP_REQ_TA_INIT_IMAGE_MOSAIC_2_VALIDATION
        mCmdVersionTable.put(317, new CmdVersion(-1, -1));   // QFP_REQ_TA_PRE_VALIDATE_TEMPLATE
        mCmdVersionTable.put(318, new CmdVersion(-1, -1));   // QFP_REQ_TA_POST_VALIDATE_TEMPLATE
        mCmdVersionTable.put(319, new CmdVersion(-1, -1));   // QFP_REQ_TA_NAVIGATION_SETTINGS
        mCmdVersionTable.put(321, new CmdVersion(-1, -1));   // QFP_REQ_TA_SET_REGISTRY_VALUE
        mCmdVersionTable.put(322, new CmdVersion(-1, -1));   // QFP_REQ_TA_NOTIFY_FINGER_IN
        mCmdVersionTable.put(323, new CmdVersion(-1, -1));   // QFP_REQ_TA_NOTIFY_FINGER_DOWN
        mCmdVersionTable.put(324, new CmdVersion(-1, -1));   // QFP_REQ_TA_NOTIFY_FINGER_UP
        mCmdVersionTable.put(325, new CmdVersion(-1, -1));   // QFP_REQ_TA_NOTIFY_FINGER_OUT
        mCmdVersionTable.put(326, new CmdVersion(-1, -1));   // QFP_REQ_TA_ENROLL_END
        mCmdVersionTable.put(327, new CmdVersion(-1, -1));   // QFP_REQ_TA_NOTIFY_MATCH
        mCmdVersionTable.put(328, new CmdVersion(-1, -1));   // QFP_REQ_TA_SET_STATUS_BAR_INFO
        mCmdVersionTable.put(329, new CmdVersion(-1, -1));   // QFP_REQ_TA_WAIT_FOR_TOUCH
        mCmdVersionTable.put(332, new CmdVersion(-1, -1));   // QFP_REQ_TA_CREATE_CALIBRATION_IMAGE
        mCmdVersionTable.put(333, new CmdVersion(-1, -1));   // QFP_REQ_TA_GET_ENROLLMENT_DATA
        mCmdVersionTable.put(334, new CmdVersion(-1, -1));   // QFP_REQ_TA_SYNC_ENROLLMENT_DATA
        // One of three entries, along with 357 and 379, that pass V1 for both arguments.
        mCmdVersionTable.put(335, new CmdVersion(QFP_CMD_VERSION_V1, QFP_CMD_VERSION_V1));   // QFP_REQ_TA_AUTHENTICATE_INIT.
        mCmdVersionTable.put(336, new CmdVersion(-1, -1));   // QFP_REQ_TA_PRE_AUTHENTICATE
        mCmdVersionTable.put(337, new CmdVersion(-1, -1));   // QFP_REQ_TA_POST_AUTHENTICATE
        mCmdVersionTable.put(338, new CmdVersion(-1, -1));   // QFP_REQ_TA_AUTHENTICATE
        mCmdVersionTable.put(339, new CmdVersion(-1, -1));   // QFP_REQ_TA_ABORT_CALIBRATION
        mCmdVersionTable.put(340, new CmdVersion(-1, -1));   // QFP_REQ_TA_SET_THREAD_PRIORITY
        mCmdVersionTable.put(341, new CmdVersion(-1, -1));   // QFP_REQ_TA_GET_CALIBRATION_DATA
        mCmdVersionTable.put(342, new CmdVersion(-1, -1));   // QFP_REQ_TA_NOTIFY_CHIP_STATE_CHANGED
        mCmdVersionTable.put(343, new CmdVersion(-1, -1));   // QFP_REQ_TA_LOG_MEMORY_USAGE
        mCmdVersionTable.put(344, new CmdVersion(-1, -1));   // QFP_REQ_TA_GET_FID_CORDS
        mCmdVersionTable.put(345, new CmdVersion(-1, -1));   // QFP_REQ_TA_VENDOR_COMMAND
        mCmdVersionTable.put(346, new CmdVersion(-1, -1));   // QFP_REQ_TA_GET_ENROLLMENT_COUNT
        mCmdVersionTable.put(347, new CmdVersion(-1, -1));   // QFP_REQ_TA_GET_HUB_ENROLLMENT_DATA
        mCmdVersionTable.put(348, new CmdVersion(-1, -1));   // QFP_REQ_TA_SET_HUB_ENROLLMENT_DATA
        mCmdVersionTable.put(349, new CmdVersion(-1, -1));   // QFP_REQ_TA_GET_TOUCHUP_DATA
        mCmdVersionTable.put(350, new CmdVersion(-1, -1));   // QFP_REQ_TA_IS_ENROLMENT_NEED_UPDATE
        mCmdVersionTable.put(351, new CmdVersion(-1, -1));   // QFP_REQ_TA_GET_ENCRYPTED_HUB_ENROLLMENT_DATA
        mCmdVersionTable.put(352, new CmdVersion(-1, -1));   // QFP_REQ_TA_SET_ENCRYPTED_HUB_ENROLLMENT_DATA
        mCmdVersionTable.put(353, new CmdVersion(-1, -1));   // QFP_REQ_TA_INIT_IMAGE_MOSAIC_2_HUB
        mCmdVersionTable.put(354, new CmdVersion(-1, -1));   // QFP_REQ_TA_PREPARE_CALIB_DATA
        mCmdVersionTable.put(355, new CmdVersion(-1, -1));   // QFP_REQ_TA_SET_CALIB_DATA
        mCmdVersionTable.put(356, new CmdVersion(-1, -1));   // QFP_REQ_TA_CALIB_STEP
        mCmdVersionTable.put(357, new CmdVersion(QFP_CMD_VERSION_V1, QFP_CMD_VERSION_V1));   // QFP_REQ_TA_NAVIGATE
        mCmdVersionTable.put(358, new CmdVersion(-1, -1));   // QFP_REQ_TA_ENROLL_STEP
        mCmdVersionTable.put(359, new CmdVersion(-1, -1));   // QFP_REQ_TA_REGISTRY_HOOK
        mCmdVersionTable.put(360, new CmdVersion(-1, -1));   // QFP_REQ_TA_SET_CALIB_INI
        mCmdVersionTable.put(361, new CmdVersion(-1, -1));   // QFP_REQ_TA_AUTHENTICATE_STEP
        mCmdVersionTable.put(362, new CmdVersion(-1, -1));   // QFP_REQ_TA_GET_FINGER_DATA
        mCmdVersionTable.put(363, new CmdVersion(-1, -1));   // QFP_REQ_TA_SET_FINGER_DATA
        mCmdVersionTable.put(364, new CmdVersion(-1, -1));   // QFP_REQ_TA_AUTHENTICATE_COMMIT_SESSION
        mCmdVersionTable.put(365, new CmdVersion(-1, -1));   // QFP_REQ_TA_AUTHENTICATE_ROLLBACK_SESSION
        mCmdVersionTable.put(366, new CmdVersion(-1, -1));   // QFP_REQ_TA_INIT_IMAGE_MOSAIC_2_TOUCHUP
        mCmdVersionTable.put(367, new CmdVersion(-1, -1));   // QFP_REQ_TA_PRE_TOUCHUP
        mCmdVersionTable.put(368, new CmdVersion(-1, -1));   // QFP_REQ_TA_POST_TOUCHUP
        mCmdVersionTable.put(369, new CmdVersion(-1, -1));   // QFP_REQ_TA_POST_TOUCHUP_STEP
        mCmdVersionTable.put(370, new CmdVersion(-1, -1));   // QFP_REQ_TA_PRE_PROCESS_IMAGE_TOUCHUP
        mCmdVersionTable.put(371, new CmdVersion(-1, -1));   // QFP_REQ_TA_VALIDATION_2_TOUCHUP
        mCmdVersionTable.put(372, new CmdVersion(-1, -1));   // QFP_REQ_TA_IDENTIFY_TOUCHUP
        mCmdVersionTable.put(373, new CmdVersion(-1, -1));   // QFP_REQ_TA_ENROLL_TOUCHUP
        mCmdVersionTable.put(374, new CmdVersion(-1, -1));   // QFP_REQ_TA_AUTHENTICATE_TOUCHUP
        mCmdVersionTable.put(375, new CmdVersion(-1, -1));   // QFP_REQ_TA_AUTHENTICATE_TOUCHUP_FAILED_MATCH
        mCmdVersionTable.put(376, new CmdVersion(-1, -1));   // QFP_REQ_TA_ENROLL_TOUCHUP_STEP
        mCmdVersionTable.put(377, new CmdVersion(-1, -1));   // QFP_REQ_TA_AUTHENTICATE_ENROLL
        mCmdVersionTable.put(378, new CmdVersion(-1, -1));   // QFP_REQ_TA_FORCE_ENROLL_ENABLED
        mCmdVersionTable.put(379, new CmdVersion(QFP_CMD_VERSION_V1, QFP_CMD_VERSION_V1));   // QFP_REQ_TA_EVENT_END_NAVIGATION

        // The 1101 to 1107 block sits apart from the 300 range. Entry 1101 is the only one in it
        // given a version, with V2 in both arguments.
        mCmdVersionTable.put(1101, new CmdVersion(QFP_CMD_VERSION_V2, QFP_CMD_VERSION_V2));   // QFP_REQ_FT_ENTER_LTF
        mCmdVersionTable.put(1102, new CmdVersion(-1, -1));   // QFP_REQ_FT_CAPTURE_FINGER
        mCmdVersionTable.put(1103, new CmdVersion(-1, -1));   // QFP_REQ_FT_EXIT_LTF
        mCmdVersionTable.put(1104, new CmdVersion(-1, -1));   // QFP_REQ_FT_LTF_TOUCHEVENT
        mCmdVersionTable.put(1105, new CmdVersion(-1, -1));   // QFP_REQ_TA_IDENTIFY_FINGERPRINT
        mCmdVersionTable.put(1106, new CmdVersion(-1, -1));   // QFP_REQ_FT_QAP
        mCmdVersionTable.put(1107, new CmdVersion(-1, -1));   // QFP_REQ_FT_TOUCHEVENT
    }

    /**
     * Returns whatever the stored record reports through getMinVersion. For an id with no record,
     * such as 320 or 1108, it logs the id and returns -1 instead of throwing.
     */
    public static int getCmdMinVersion(int cmdId) {
        CmdVersion cmdVersion = mCmdVersionTable.get(cmdId);
        if (cmdVersion == null) {
            // No version found
            Log.d(TAG, "getCmdMinVersion: Invalid cmdId " + cmdId);
            return -1;
        }
        return cmdVersion.getMinVersion();
    }

    /**
     * Stores the daemon's reported version by mutating the existing record, so every later reader
     * of the shared table sees the change. Ids the table lacks are logged and dropped, and no new
     * entry is created, so the key set stays as the initializer built it. DaemonCmdVersion calls
     * this once for each id/version pair it decodes.
     */
    public static void setCmdDaemonVersion(int cmdId, int daemonVersion) {
        CmdVersion cmdVersion = mCmdVersionTable.get(cmdId);
        if (cmdVersion == null) {
            Log.d(TAG, "setCmdDaemonVersion: Invalid cmdId " + cmdId);
            return;
        }
        // The record is shared, so a repeated report for the same id overwrites the earlier daemon
        // version and only the latest value is kept.
        cmdVersion.setDaemonVersion(daemonVersion);
    }

    /**
     * Logs one debug line per table entry with its app and daemon versions. HashMap iteration
     * order is unspecified, so the lines are not sorted by command id. Entries the daemon never
     * updated show whatever their record held from construction.
     */
    public static void dumpCmdVersionTable() {
        for (Map.Entry<Integer, CmdVersion> entry : mCmdVersionTable.entrySet()) {
            CmdVersion version = entry.getValue();
            Log.d(TAG, "CmdId: " + entry.getKey() + " AppVersion: " + version.getAppVersion() + " DaemonVersion: " + version.getDaemonVersion());
        }
    }
};
