/*
 * Plain holder for one classifier's reading: a score, an integer result, and the weak and strong
 * thresholds reported with it. It has no logic and does no range checking, and every field stays
 * zero until its setter runs.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * One contamination classifier reading from ContaminationDetectionTest.
 */
public class Classifier {
    private double weak_thresh;
    private double strong_thresh;
    private double score;
    private int result;

    public double getWeak_thresh() {
        return weak_thresh;
    }

    public void setWeak_thresh(double weak_thresh) {
        this.weak_thresh = weak_thresh;
    }

    public double getStrong_thresh() {
        return strong_thresh;
    }

    public void setStrong_thresh(double strong_thresh) {
        this.strong_thresh = strong_thresh;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
