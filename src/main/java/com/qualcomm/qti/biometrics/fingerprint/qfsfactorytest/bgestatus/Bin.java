/*
 * Holds one BGE bin as three integers: a timestamp, a temperature and a type. Its toString is what
 * prints when the enclosing region's bin list is printed.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.bgestatus;

/**
 * One BGE bin of a region; a timestamp of 0 marks an empty bin.
 */
public class Bin {
    /**
     * Only timestamp has a getter, so it is the one field a reader can test against the empty-bin
     * 0.
     */
    private int timestamp;
    private int temperature;
    private int type;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Bin{" +
                "timestamp=" + timestamp +
                ", temperature=" + temperature +
                ", type=" + type +
                '}';
    }
}
