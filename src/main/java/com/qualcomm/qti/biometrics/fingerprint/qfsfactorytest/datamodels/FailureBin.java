/*
 * Holds an integer code and a text label, set once in the constructor and, with no setters, read
 * back unchanged.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.datamodels;

public class FailureBin {
    private int hard;
    private String soft;

    public FailureBin(int hard, String soft) {
        this.hard = hard;
        this.soft = soft;
    }

    public int getHard() {
        return hard;
    }

    public String getSoft() {
        return soft;
    }
}
