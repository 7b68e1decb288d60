package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Version reply, filled by VersionInfo and delivered through onRequestFinish.
 */
public class QfsVersionResult {
    private int status;
    private boolean success;
    private String qfsVersionInfo;

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getQfsVersionInfo() {
        return qfsVersionInfo;
    }

    /**
     * The version arrives in a fixed-size field padded with NULs; as DeviceSensorId does for the
     * sensor id, only the text before the first NUL is kept, so no padding reaches result.txt.
     */
    public void setQfsVersionInfo(String qfsVersionInfo) {
        this.qfsVersionInfo = qfsVersionInfo.split("\u0000")[0];
    }
}
