/*
 * Integer command identifiers kept as compile-time constants, so callers refer to commands by
 * name. The values fall into four bands: a few below 300, a dense run from 300 to 379, a handful
 * between 410 and 415, and 1101 to 1107. Every value is distinct, so any of them can serve as a
 * switch label or map key alongside the others. Every name ending in _VER has a value of 300 or
 * more.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.multiversion;

/**
 * Holds only static final ints initialized with literals, so Java copies each value into every
 * class that uses it; a changed value takes effect in such a class only after that class is
 * recompiled.
 */
public class CmdId {
    /**
     * Each of these four low commands has a _VER counterpart in the 300 band: OPEN_FRAMEWORK 100
     * pairs with 379, CLOSE_FRAMEWORK 116 with 332, CALIB_AND_TEST 119 with 335, and
     * CHECK_ASIC_STATUS 144 with 357.
     */
    public static final int QFP_CMD_OPEN_FRAMEWORK = 100;
    public static final int QFP_CMD_CLOSE_FRAMEWORK = 116;
    public static final int QFP_CMD_CALIB_AND_TEST = 119;
    public static final int QFP_CMD_CHECK_ASIC_STATUS = 144;
    /**
     * From here up to 379 the values run consecutively, except that 320, 330 and 331 are not
     * assigned. Not every name in this band carries the _VER suffix; RESET_RECOVERY at 302 is one
     * example.
     */
    public static final int QFP_CMD_IDENTIFY_CAPTURE_VER = 300;
    public static final int QFP_CMD_ENROLL_BEGIN_VER = 301;
    public static final int QFP_CMD_RESET_RECOVERY = 302;
    public static final int QFP_CMD_SET_CONFIG_VALUE_VER = 303;
    public static final int QFP_CMD_GET_CONFIG_VALUE_VER = 304;
    public static final int QFP_CMD_GET_DLS_BUFFER = 305;
    public static final int QFP_CMD_SET_TIMESTAMP = 306;
    public static final int QFP_CMD_RELOAD_DB = 307;
    public static final int QFP_CMD_GET_SENSOR_PROPERTIES = 308;
    public static final int QFP_CMD_GENERATE_CHALLENGE = 309;
    public static final int QFP_CMD_REVOKE_CHALLENGE = 310;
    public static final int QFP_CMD_INVALIDATE_AUTHENTICATOR_ID = 311;
    public static final int QFP_CMD_VERIFY_AUTH_TOKEN = 312;
    public static final int QFP_CMD_UPDATE_VFS = 313;
    public static final int QFP_CMD_SET_NON_BIOMETRICS_MODE = 314;
    public static final int QFP_CMD_GET_NON_BIOMETRICS_MODE = 315;
    public static final int QFP_CMD_GET_FORCE_DATA = 316;
    public static final int QFP_CMD_ENROLL_CANCEL_CONT = 317;
    public static final int QFP_CMD_AIRIMAGE_CAPTURE_VER = 318;
    public static final int QFP_CMD_GET_FORCE_DATA_CAL = 319;
    public static final int QFP_CMD_GET_CUSTOM_INFO_VER = 321;
    public static final int QFP_CMD_ENROLL_CAPTURE_VER = 322;
    public static final int QFP_CMD_ENROLL_COMMIT_VER = 323;
    public static final int QFP_CMD_ENROLL_CANCEL_VER = 324;
    public static final int QFP_CMD_RETRIEVE_ENROLLMENT_VER = 325;
    public static final int QFP_CMD_DELETE_ENROLLMENT_VER = 326;
    public static final int QFP_CMD_DELETE_FINGER_VER = 327;
    public static final int QFP_CMD_DELETE_ALL_ENROLLMENTS_VER = 328;
    public static final int QFP_CMD_VERIFY_CAPTURE_VER = 329;
    public static final int QFP_CMD_CLOSE_FRAMEWORK_VER = 332;
    public static final int QFP_CMD_RETRIEVE_ENROLLEE_ID_VER = 333;
    public static final int QFP_CMD_DEVICE_CONTROL_VER = 334;
    public static final int QFP_CMD_CALIB_AND_TEST_VER = 335;
    public static final int QFP_CMD_PRE_ENROLL_VER = 336;
    public static final int QFP_CMD_GET_AUTHENTICATOR_ID_VER = 337;
    public static final int QFP_CMD_VERIFY_ENROLL_VER = 338;
    public static final int QFP_CMD_POST_ENROLL_VER = 339;
    public static final int QFP_CMD_SET_ACTIVE_STORAGE_PATH_VER = 340;
    public static final int QFP_CMD_ENUM_ENROLLMENTS_VER = 341;
    public static final int QFP_CMD_SET_ENCAPSULATED_KEY_VER = 342;
    public static final int QFP_CMD_DETECT_FINGER_VER = 343;
    public static final int QFP_CMD_ENROLL_OPTIMIZE_VER = 344;
    public static final int QFP_CMD_ENROLL_UPDATE_VER = 345;
    public static final int QFP_CMD_SET_LIVENESS_CONFIGURATION_VER = 346;
    public static final int QFP_CMD_GET_LIVENESS_CONFIGURATION_VER = 347;
    public static final int QFP_CMD_RX_IPC_VER = 348;
    public static final int QFP_CMD_TX_IPC_VER = 349;
    public static final int QFP_CMD_SET_FINGER_DETECT_MODE_VER = 350;
    public static final int QFP_CMD_HANDLE_SSR_VER = 351;
    public static final int QFP_CMD_POST_EVENT_VER = 352;
    public static final int QFP_CMD_PRE_SL_CONFIG_VER = 353;
    public static final int QFP_CMD_SET_SECURITY_LEVELS_VER = 354;
    public static final int QFP_CMD_GET_SECURITY_LEVELS_VER = 355;
    public static final int QFP_CMD_SET_PROTECTIVE_FILM_STATUS_VER = 356;
    public static final int QFP_CMD_CHECK_ASIC_STATUS_VER = 357;
    public static final int QFP_CMD_SET_TOUCHINFO_EVENT_VER = 358;
    public static final int QFP_CMD_BIO_SERVICE_REQ_VER = 359;
    public static final int QFP_CMD_IDENTIFY_CANCEL_VER = 360;
    public static final int QFP_CMD_HRM_DS_SCAN_VER = 361;
    public static final int QFP_CMD_IDENTIFY_INIT_VER = 362;
    public static final int QFP_CMD_IDENTIFY_FINAL_VER = 363;
    public static final int QFP_CMD_ENROLL_TAP_INIT_VER = 364;
    public static final int QFP_CMD_ENROLL_TAP_FINAL_VER = 365;
    public static final int QFP_CMD_SET_SYSTEM_EVENT_VER = 366;
    public static final int QFP_CMD_GET_ADDITIONAL_LOGGING_VER = 367;
    public static final int QFP_CMD_PRE_TIE_FINGERS_VER = 368;
    public static final int QFP_CMD_TIE_FINGERS_VER = 369;
    public static final int QFP_CMD_POST_TIE_FINGERS_VER = 370;
    public static final int QFP_CMD_PRE_UNTIE_FINGERS_VER = 371;
    public static final int QFP_CMD_UNTIE_FINGERS_VER = 372;
    public static final int QFP_CMD_POST_UNTIE_FINGERS_VER = 373;
    public static final int QFP_CMD_RETRIEVE_TIED_FINGER_LIST_VER = 374;
    public static final int QFP_CMD_PRE_UPDATE_QFS_SETTING_VER = 375;
    public static final int QFP_CMD_UPDATE_QFS_SETTING_VER = 377;
    public static final int QFP_CMD_POST_UPDATE_QFS_SETTING_VER = 376;
    public static final int QFP_CMD_RETRIEVE_QFS_SETTING_VER = 378;
    public static final int QFP_CMD_OPEN_FRAMEWORK_VER = 379;
    /**
     * This band is declared out of numeric order, 414 then 410 then 415, and 411 to 413 are not
     * assigned.
     */
    public static final int QFP_CMD_DUMP_CONFIGS = 414;
    public static final int QFP_CMD_SET_PROCESS_ID = 410;
    public static final int QFP_CMD_GET_DAEMON_CMD_VERSIONS = 415;
    /**
     * The final band runs from 1101 to 1107 without gaps, well clear of the other bands, and every
     * name in it ends in _VER.
     */
    public static final int QFP_CMD_SCAN_VER = 1101;
    public static final int QFP_CMD_VERIFY_INJECT_VER = 1102;
    public static final int QFP_CMD_ENROLL_INJECT_VER = 1103;
    public static final int QFP_CMD_SAVE_FINGERPRINT_VER = 1104;
    public static final int QFP_CMD_GET_FINGERPRINT_VER = 1105;
    public static final int QFP_CMD_DEBUG_TEST_VER = 1106;
    public static final int QFP_CMD_GET_DEBUG_DATA_VER = 1107;

}
