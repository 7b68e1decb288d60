/*
 * Holds a BGE status reply: a status code, a region count, the list of regions, and start and end
 * times. toString joins the status, count and regions. The regions print through Region.toString
 * and Bin.toString, so a single call dumps the whole tree.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.bgestatus;

import java.util.ArrayList;

/**
 * BGE status reply, filled by BgeStatusTest and by BgeCalibration's before and after snapshots.
 */
public class BgeStatus {
    private static final String TEST_NAME = "Bge status";
    private int status;
    /**
     * Set apart from regions, so it need not equal regions.size().
     */
    private int regionCount;
    /**
     * Stays null until setRegions; the view model treats null as a failed query.
     */
    private ArrayList<Region> regions;
    private long testStartTime;
    private long testEndTime;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRegionCount() {
        return regionCount;
    }

    public void setRegionCount(int regionCount) {
        this.regionCount = regionCount;
    }

    public ArrayList<Region> getRegions() {
        return regions;
    }

    public void setRegions(ArrayList<Region> regions) {
        this.regions = regions;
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

    @Override
    public String toString() {
        // Timing fields are left out of the string form.
        return "BgeStatus{" +
                "status=" + status +
                ", regionCount=" + regionCount +
                ", regions=" + regions +
                '}';
    }

    /**
     * Public, so code outside the bgestatus package can read the label.
     */
    public static String getTestName() {
        return TEST_NAME;
    }
}
