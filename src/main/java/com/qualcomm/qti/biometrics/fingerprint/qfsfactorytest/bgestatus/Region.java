/*
 * Holds one BGE region: its current temperature, a binToReplace value and its list of bins,
 * printed together by toString. The bin list is stored and returned by reference. It stays null
 * until setBins runs, and toString then prints bins=null.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.bgestatus;

import java.util.ArrayList;

/**
 * One region of a BGE status reply; temperatures are already divided by 1000.
 */
public class Region {
    private int currentTemperature;
    private int binToReplace;
    private ArrayList<Bin> bins;

    public void setCurrentTemperature(int currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public void setBinToReplace(int binToReplace) {
        this.binToReplace = binToReplace;
    }

    public ArrayList<Bin> getBins() {
        return bins;
    }

    public void setBins(ArrayList<Bin> bins) {
        this.bins = bins;
    }

    @Override
    public String toString() {
        return "Region{" +
                "currentTemperature=" + currentTemperature +
                ", binToReplace=" + binToReplace +
                ", bins=" + bins +
                '}';
    }
}
