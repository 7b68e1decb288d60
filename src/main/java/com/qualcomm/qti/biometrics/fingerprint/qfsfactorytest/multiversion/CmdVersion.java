/*
 * Pairs an app-side and a daemon-side version number and yields the lower of the two.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.multiversion;

public class CmdVersion {
    public final static String LOG_TAG = "QfsFactoryTest/CmdVersion";
    private int AppVersion;
    private int DaemonVersion;

    public  CmdVersion(int appVersion, int daemonVersion) {
        AppVersion = appVersion;
        DaemonVersion = daemonVersion;
    }

    public int getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(int ver) {
        AppVersion = ver;
    }

    public int getDaemonVersion() {
        return DaemonVersion;
    }

    public void setDaemonVersion(int ver) {
        DaemonVersion = ver;
    }

    /**
     * For example, app version 3 and daemon version 2 give 2; when the two are equal, that value
     * is returned.
     */
    public int getMinVersion() {
        return Math.min(AppVersion, DaemonVersion);
    }
}
