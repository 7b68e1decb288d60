/*
 * Integer result codes written in hex: one for an overall pass and the rest for individual failure
 * categories.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.datamodels;

public class Constants {
    /**
     * The only non-failure code; no other constant here shares a value with it, and no two failure
     * codes share a value.
     */
    public static final int ALL_TEST_PASS = 0x01;
    /**
     * Each failure group starts at a decimal multiple of ten and its members follow consecutively:
     * 0x14 is 20, 0x1E is 30, 0x28 is 40, 0x32 is 50, 0x3C is 60, 0x46 is 70 and 0x50 is 80.
     */
    public static final int FAILURE_BIN_DIGITAL = 0x14;
    public static final int FAILURE_BIN_INTR1 = 0x15;
    public static final int FAILURE_BIN_INTR2 = 0x16;
    public static final int FAILURE_BIN_ASIC_MEMORY = 0x21;
    public static final int FAILURE_BIN_OTP = 0x1E;
    public static final int FAILURE_BIN_WAFER_CRC = 0x1F;
    public static final int FAILURE_BIN_MODULE_CRC = 0x20;
    public static final int FAILURE_BIN_IQ = 0x32;
    public static final int FAILURE_BIN_LPMM = 0x33;
    public static final int FAILURE_BIN_QDB = 0x51;
    public static final int FAILURE_BIN_RCNT = 0x50;
    public static final int FAILURE_ALINE_TEST = 0x52;
    public static final int FAILURE_BIN_BGE = 0x28;
    public static final int FAILURE_BIN_BGE_INSPECTION = 0x29;
    public static final int FAILURE_BIN_DMAI_NO_TARGET = 0x3C;
    public static final int FAILURE_BIN_DMAI_WITH_TARGET = 0x3D;
    public static final int FAILURE_BIN_CD_LIQUIDS = 0x3E;
    public static final int FAILURE_BIN_CD_SOLIDS = 0x3F;
    public static final int FAILURE_BIN_DOT = 0x40;
    public static final int FAILURE_BIN_TEMPERATURE = 0x46;
}
