/*
 * Gathers an image quality run. The status, success and timing fields come from
 * AbstractTestResult. This class adds the template id, a region count, an array of per-region SNR
 * values, rotation, coverage, an x and y position, and three OTP SNR strings. All values are
 * stored as given, and numRegion is set apart from the array.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Result of IqTest and CombinedIqDmaiTest: target position, SNR regions and the OTP SNR values.
 */
public class IqTestResult extends AbstractTestResult implements ITestResult {
    /**
     * Matches the name the view model gives the IQ test case.
     */
    private static final String TEST_NAME = "iq";
    private int templateId;
    /**
     * Independent of snrRegions: setting one never changes the other, so a count of 3 can sit
     * beside an empty array.
     */
    private int numRegion;
    /**
     * Never null: callers read its length even when the HAL reply was never parsed.
     */
    private SnrRegion[] snrRegions = new SnrRegion[0];
    private double rotation;
    private double coverage;
    /**
     * x and y are ints while rotation and coverage are doubles; all four stay 0 until they are
     * set.
     */
    private int x;
    private int y;
    /**
     * The three OTP SNR values are kept as strings and stay null until set, so readers must expect
     * null.
     */
    private String mOTP_BARE_SNR;
    private String mOTP_CG_SNR;
    private String mOTP_CG_DSNR;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getTestStartTime() {
        return testStartTime;
    }

    public void setTestStartTime(long testStartTime) {
        this.testStartTime = testStartTime;
    }

    public long getTestEndTime() {
        return testEndTime;
    }

    public void setTestEndTime(long testEndTime) {
        this.testEndTime = testEndTime;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getNumRegion() {
        return numRegion;
    }

    public void setNumRegion(int numRegion) {
        this.numRegion = numRegion;
    }

    public SnrRegion[] getSnrRegions() {
        return snrRegions;
    }

    /**
     * Stores the array by reference in place of the default empty one. Passing null here leaves
     * getSnrRegions returning null.
     */
    public void setSnrRegions(SnrRegion[] snrRegions) {
        this.snrRegions = snrRegions;
    }

    public double getRotation() {
        return rotation;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public double getCoverage() {
        return coverage;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getmOTP_BARE_SNR() {
        return mOTP_BARE_SNR;
    }

    public void setmOTP_BARE_SNR(String mOTP_BARE_SNR) {
        this.mOTP_BARE_SNR = mOTP_BARE_SNR;
    }

    public String getmOTP_CG_SNR() {
        return mOTP_CG_SNR;
    }

    public void setmOTP_CG_SNR(String mOTP_CG_SNR) {
        this.mOTP_CG_SNR = mOTP_CG_SNR;
    }

    public String getmOTP_CG_DSNR() {
        return mOTP_CG_DSNR;
    }

    public void setmOTP_CG_DSNR(String mOTP_CG_DSNR) {
        this.mOTP_CG_DSNR = mOTP_CG_DSNR;
    }

    static String getTestName() {
        return TEST_NAME;
    }
}
