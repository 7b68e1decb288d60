/*
 * Holds a rolling checker noise run in its own fields: success, the start and end times, and a
 * list of scores. Scores are boxed Doubles in an ArrayList that is stored and returned by
 * reference. A caller that adds to the returned list therefore adds to this result.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import java.util.ArrayList;

/**
 * Outcome of RollingCheckerNoiseTest, with one score per checker run that returned status 0.
 */
public class RollingCheckerNoiseTestResult {
    private static final String TEST_NAME = "Rolling Checker Noise";
    private boolean success;
    private long testStartTime;
    private long testEndTime;
    /**
     * Empty rather than null, since the view model reads its size directly.
     */
    private ArrayList<Double> scoreList = new ArrayList<>();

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

    public ArrayList<Double> getScoreList() {
        return scoreList;
    }

    /**
     * Replaces the default empty list. Passing null here leaves getScoreList returning null.
     */
    public void setScoreList(ArrayList<Double> scoreList) {
        this.scoreList = scoreList;
    }

    static String getTestName() {
        return TEST_NAME;
    }
}
