/*
 * Describes one test in the suite. The name and version are set at construction; the result, start
 * and end times and optional params are set later. The private no-argument constructor lets Gson
 * build an instance and fill its fields, so the fields must keep these names for older result
 * files to stay readable.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.datamodels;

import java.util.ArrayList;

/**
 * One entry of the test suite; field names are the JSON keys written to result.txt.
 */
public class TestCase {
    private String name;
    private String version;
    private Result result;
    /**
     * Both times are longs in milliseconds and stay 0 until set.
     */
    private long startTimeInMillis;
    private long endTimeInMillis;
    /**
     * Stays null until setParams, so tests without params leave the key out of the JSON.
     */
    private ArrayList<Param> params;

    public TestCase(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Used by Gson when result.txt is read back.
     */
    private TestCase() {
    }

    public String getName() {
        return name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStartTimeInMillis(long startTimeInMillis) {
        this.startTimeInMillis = startTimeInMillis;
    }

    public void setEndTimeInMillis(long endTimeInMillis) {
        this.endTimeInMillis = endTimeInMillis;
    }

    public void setParams(ArrayList<Param> params) {
        this.params = params;
    }
}
