/*
 * Plain holder for one temperature region: an integer rectangle given by x, y, width and height,
 * plus a temperature and an offset as doubles. It has setters only and does no range checking, so
 * negative sizes are stored as given.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * One region of the temperature reply: its rectangle, temperature and offset.
 */
public class TemperatureRegion {
    private int x;
    private int y;
    private int width;
    private int height;
    private double temperature;
    private double temperatureOffset;

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setTemperatureOffset(double temperatureOffset) {
        this.temperatureOffset = temperatureOffset;
    }
}
