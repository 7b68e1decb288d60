/*
 * Plain holder for the SNR figures of one region: snr1, delta1, signal and noise, all doubles that
 * stay 0.0 until set. Nothing here works out snr1 from signal and noise, so the four values are
 * only as consistent as the code that sets them.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * SNR values of one region of the image quality reply.
 */
public class SnrRegion {
    private double snr1;
    private double delta1;
    private double signal;
    private double noise;

    public double getSnr1() {
        return snr1;
    }

    public void setSnr1(double snr1) {
        this.snr1 = snr1;
    }

    public double getDelta1() {
        return delta1;
    }

    public void setDelta1(double delta1) {
        this.delta1 = delta1;
    }

    public double getSignal() {
        return signal;
    }

    public void setSignal(double signal) {
        this.signal = signal;
    }

    public double getNoise() {
        return noise;
    }

    public void setNoise(double noise) {
        this.noise = noise;
    }
}
