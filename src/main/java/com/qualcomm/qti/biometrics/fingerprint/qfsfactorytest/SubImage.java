/*
 * Holds one captured region of the sensor image: its size, its scan offset within the full sensor,
 * the pixel bytes and the full sensor's dimensions, all fixed at construction.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public class SubImage {
    private int width;
    private int height;
    private int scanX;
    private int scanY;
    private byte[] data;
    private int sensorWidth;
    private int sensorHeight;

    public SubImage(int width, int height, int scanX, int scanY,
                    byte[] data, int sensorWidth, int sensorHeight,
                    int lutUsed, int currentLut) {
        this.width = width;
        this.height = height;
        this.scanX = scanX;
        this.scanY = scanY;
        // The caller's array is stored as is, and getData returns that same array, so a change
        // made through any reference is seen through all of them.
        this.data = data;
        this.sensorWidth = sensorWidth;
        this.sensorHeight = sensorHeight;
    }

    public int getSensorWidth() {
        return this.sensorWidth;
    }

    public int getSensorHeight() {
        return this.sensorHeight;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getScanX() {
        return this.scanX;
    }

    public int getScanY() {
        return this.scanY;
    }

    public byte[] getData() {
        return this.data;
    }
}
