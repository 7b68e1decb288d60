/*
 * Supplies fixed device settings that the factory-test app reads through OemInterface: which tests
 * are listed, how short test keys map to test names, where status and result files live, what text
 * marks the target as placed or removed, and which test lists the multi and multix runs execute.
 * Nearly every answer is a constant. The only mutable state is two flags that decide whether
 * results go back as an intent and whether they are written to a result file.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.Oem;

import android.content.Context;

import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.OemInterface;

public class OemTypeXiaomi implements OemInterface {
    private static final int INTR1_TEST_SLEEP_TIMER_MS = 50;

    private static final String TARGET_PLACEMENT_STATUS_FILE_LOC = "/data/vendor/fingerprint";
    private static final String RESULT_FILE_LOC = "data/vendor/fpdump/qfs4008";
    private static final String MULTIX_TEST_RESULT_FILEPATH = "mnt/vendor/persist/fingerprint";
    private static final String SYS_FS_PATH =
            "/sys/bus/platform/devices/soc:xiaomi_fingerprint/intr2";
    private static final String TARGET_PLACEMENT_STATUS_FILENAME = "cali.txt";
    /**
     * Run list for the multix test, with entries separated by commas and some carrying parameters
     * in braces, such as three iterations for intr1. It extends the plain multi list below with
     * temperature, bgecalibration, dmai and iq.
     */
    private static final String XIAOMI_MULTI_TEST =
            "digital,readotp:{param=DBIAS_V1},intr1:{iteration=3},intr2,temperature,"
                    + "bgecalibration,dmai,iq:{template_id=0}";
    private static final String XIAOMI_DEFAULT_MULTI_TESTS =
            "digital,intr1:{iteration=3},readotp:{param=DBIAS_V1},intr2";

    private static final String STATUS_TARGET_PLACE = "CHART_DOWN";
    private static final String STATUS_NO_TARGET = "CHART_UP";

    /**
     * getSupportedTest returns these names, but isTestSupported never consults this list and
     * returns true for any name.
     */
    private static final String[] supportedTest = {
            "digital",
            "bgecalibration",
            "dmai",
            "wafer_crc",
            "module_crc",
            "asic_memory",
            "intr1",
            "contamination_detection",
            "dot_detector",
            "temperature",
            "readotp",
            "intr2v3",
            "multi",
            "stop_session",
            "iq_dmai_combined",
            "multix"
    };

    private Context context;
    /**
     * Both flags can be changed at runtime through their setters. By default, results are written
     * to a file and are not returned as an intent.
     */
    private boolean isResultNeededAsIntent = false;
    private boolean isResultWriteInFile = true;

    OemTypeXiaomi(Context context) {
        this.context = context;
    }

    @Override
    public String[] getSupportedTest() {
        return supportedTest;
    }

    @Override
    public boolean isDisplayResultAndIqButton() {
        return true;
    }

    @Override
    public boolean isResultNeededAsIntent() {
        return this.isResultNeededAsIntent;
    }

    @Override
    public void setResultNeededAsIntent(boolean isResultNeededAsIntent) {
        this.isResultNeededAsIntent = isResultNeededAsIntent;
    }

    @Override
    public boolean isResultNeededInResultFile() {
        return isResultWriteInFile;
    }

    @Override
    public void setResultNeededInResultFile(boolean isResultWriteInFile) {
        this.isResultWriteInFile = isResultWriteInFile;
    }

    @Override
    public String getTestName(String key) {
        // Maps a short key to the name the tests use: for example, "otp" becomes "readotp", "bge"
        // becomes "bgecalibration" and "dmai" becomes "dmai-no-target". Keys that map to
        // themselves, and keys not listed, come back unchanged. A null key throws
        // NullPointerException, because a switch on a String calls hashCode.
        switch (key) {
            case "otp":
                return "readotp";
            case "intr1":
                return "intr1";
            case "iq":
                return "iq";
            case "bge":
                return "bgecalibration";
            case "dmai-with-target":
                return "dmai-with-target";
            case "dmai":
                return "dmai-no-target";
        }
        return key;
    }

    @Override
    public boolean isFileWritingInAppendMode() {
        return true;
    }

    @Override
    public boolean displayTestCompleteMsgInUI() {
        return false;
    }

    @Override
    public String getFactoryTestFileLocation() {
        return TARGET_PLACEMENT_STATUS_FILE_LOC;
    }

    @Override
    public String getResultFileLocation() {
        return RESULT_FILE_LOC;
    }

    @Override
    public boolean shouldWriteTargetUpInStatusFile() {
        return false;
    }

    @Override
    public String getTargetStatusFileName() {
        return TARGET_PLACEMENT_STATUS_FILENAME;
    }

    @Override
    public boolean shouldWriteResultInTargetStatusFile() {
        return true;
    }

    @Override
    public boolean isTestSupported(String test) {
        return true;
    }

    @Override
    public boolean getSensorLocationFromTEAV() {
        return false;
    }

    @Override
    public boolean enableSensorLocationByDefault() {
        return true;
    }

    @Override
    public String getSysFsNodePath(int ipid) {
        return SYS_FS_PATH;
    }

    @Override
    public boolean shouldWriteTestInProgressStatus() {
        return false;
    }

    @Override
    public long getIntr1SleepTimeAfterPing() {
        return INTR1_TEST_SLEEP_TIMER_MS;
    }

    @Override
    public String getMultiXTest() { return XIAOMI_MULTI_TEST; }

    @Override
    public String getMultiXTestResultFilePath() {
        return MULTIX_TEST_RESULT_FILEPATH;
    }

    @Override
    public String getMultiTest() {
        return XIAOMI_DEFAULT_MULTI_TESTS;
    }

    @Override
    public String getTargetPlaceContent() {
        return STATUS_TARGET_PLACE;
    }

    @Override
    public String getNoTargetStatusContent() {
        return STATUS_NO_TARGET;
    }

    @Override
    public boolean checkThresholdForSnrOnly() { return true; }
}
