/*
 * Holds a digital test run: the ASIC id and a 16-bit serial, beside the status, success and timing
 * fields inherited from AbstractTestResult. Validity is worked out on demand. isAsicIdValid
 * compares the id with the single expected constant, and isAsicSerialValid checks that the serial
 * is non-zero. Neither flag is stored, so both follow the latest setter call.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Result of DigitalTest; the ASIC id and serial are set only when the HAL status was 0.
 */
public class QfsFtDigitalTestResult extends AbstractTestResult implements ITestResult {
    private static final String TEST_NAME = "digital";
    /**
     * The only ASIC id the view model accepts; it records "0x02400100" as the expected value.
     */
    private static final int EXPECTED_ASIC_ID = 0x02400100;
    private int asicId;
    private int asicSerialNumber;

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

    public void setAsicId(int asicId) {
        this.asicId = asicId;
    }

    /**
     * Formatted like the expected value, e.g. "0x02400100".
     */
    public String getAsicIdInHex() {
        // %08X pads to eight upper-case hex digits, so an id of 0x1A prints as 0x0000001A. A
        // negative id prints as its 32-bit two's complement, so -1 prints as 0xFFFFFFFF.
        return String.format("0x%08X", asicId);
    }

    public boolean isAsicIdValid() {
        return asicId == EXPECTED_ASIC_ID;
    }

    /**
     * The reply carries a 16-bit serial; it is kept unsigned so it never prints negative.
     */
    public void setAsicSerialNumber(short asicSerialNumber) {
        // For example, a short of -1 is stored as 65535.
        this.asicSerialNumber = Short.toUnsignedInt(asicSerialNumber);
    }

    public int getAsicSerialNumber() {
        return asicSerialNumber;
    }

    /**
     * A serial of 0 means none was read or programmed.
     */
    public boolean isAsicSerialValid() {
        return asicSerialNumber != 0;
    }

    static String getTestName() {
        return TEST_NAME;
    }
}
