/*
 * Holds one measured parameter: its name, value, optional lower and upper limits, expected value,
 * contamination result and pass or fail verdict. Each constructor fills a different subset and
 * leaves the other fields null. Because most arguments are Strings, the position of the Result
 * argument is what picks the overload.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.datamodels;

public class Param {

    private String name;
    private String value;
    private String target;
    private String lsl;
    private String usl;
    private String expectedValue;
    private String contaminationResult;
    private Result result;

    /**
     * Sets only target, so name, value and result stay null; calling getValue on such an instance
     * throws NullPointerException.
     */
    public Param(String target) {
        this.target = target;
    }

    public Param(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public Param(String name, String value, String lsl, String usl, Result result) {
        this.name = name;
        this.value = value;
        this.lsl = lsl;
        this.usl = usl;
        this.result = result;
    }

    /**
     * Records only a lower limit; the next constructor takes Result second and records an upper
     * limit instead.
     */
    public Param(String name, String value, String lsl, Result result) {
        this.name = name;
        this.value = value;
        this.lsl = lsl;
        this.result = result;
    }

    public Param(String name, Result result, String value, String usl) {
        this.name = name;
        this.value = value;
        this.usl = usl;
        this.result = result;
    }

    public Param(String name, String value, Result result, String expectedValue) {
        this.name = name;
        this.value = value;
        this.expectedValue = expectedValue;
        this.result = result;
    }

    /**
     * The two five-argument forms differ only in where Result sits: third here records usl, second
     * in the next constructor records lsl.
     */
    public Param(String name, String value, String usl, Result result, String contaminationResult) {
        this.name = name;
        this.value = value;
        this.usl = usl;
        this.contaminationResult = contaminationResult;
        this.result = result;
    }

    public Param(String name, Result result, String value, String lsl, String contaminationResult) {
        this.name = name;
        this.value = value;
        this.lsl = lsl;
        this.contaminationResult = contaminationResult;
        this.result = result;
    }

    public String getValue() {
        return value.toString();
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getName() {
        return name;
    }

}
