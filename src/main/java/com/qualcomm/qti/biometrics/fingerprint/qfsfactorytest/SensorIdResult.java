/*
 * Carries a sensor id reply: status, success, a version number, a chip serial id and a sensor OTP
 * serial number. Every field stays 0, false or null until its setter runs. The two strings are
 * stored exactly as given, with no trimming.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Sensor id reply, filled by DeviceSensorId and delivered through onRequestFinish.
 */
public class SensorIdResult {
    private int status;
    private boolean success;
    private int version;
    private String chipSerialId;
    private String sensorOtpSerialNo;

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setChipSerialId(String chipSerialId) {
        this.chipSerialId = chipSerialId;
    }

    public String getSensorOtpSerialNo() {
        return sensorOtpSerialNo;
    }

    public void setSensorOtpSerialNo(String sensorOtpSerialNo) {
        this.sensorOtpSerialNo = sensorOtpSerialNo;
    }
}
