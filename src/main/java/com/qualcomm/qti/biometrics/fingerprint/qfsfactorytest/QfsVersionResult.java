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
     * Stored as given, including any padding after the text.
     */
    public void setQfsVersionInfo(String qfsVersionInfo) {
        this.qfsVersionInfo = qfsVersionInfo;
    }
}
