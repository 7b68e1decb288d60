/*
 * Maps test failure categories to two-digit hex error-code strings, exposed to the package through
 * static getters. Most getters return a fixed code, while getErrorCodeIqSnr picks one from an SNR
 * and sharpness pair.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public class TestErrorCode {
    /**
     * Some categories share a code: digital and OTP both give 0x01, and INTR1 and INTR2 both give
     * 0x02, so a code alone does not tell which one it was.
     */
    private static final String ERROR_CODE_DIGITAL = "0x01";
    private static final String ERROR_CODE_OTP = "0x01";
    private static final String ERROR_CODE_INTR1 = "0x02";
    private static final String ERROR_CODE_INTR2 = "0x02";
    private static final String ERROR_CODE_BGE_FAIL_1 = "0x03";
    private static final String ERROR_CODE_BGE_FAIL_2 = "0x04";
    private static final String ERROR_CODE_DMAI_DM_BG_DP_TOTAL = "0x08";
    private static final String ERROR_CODE_DMAI_DM_BG_MAX_DEFS = "0x09";
    private static final String ERROR_CODE_DMAI_DM_BG_DP_HLO = "0x0A";
    private static final String ERROR_CODE_DMAI_DM_BG_DP_VLO = "0x0B";
    private static final String ERROR_CODE_DMAI_DM_DP_CIR = "0x0C";
    private static final String ERROR_CODE_DMAI_DM_BG_DP_DENSITY = "0x0D";
    private static final String ERROR_CODE_DMAI_L_PCT_D = "0x0E";
    private static final String ERROR_CODE_DMAI_M_GMAG_MAX = "0x0F";
    private static final String ERROR_CODE_IQ_SNR_COND_1 = "0x05";
    private static final String ERROR_CODE_IQ_SNR_COND_2 = "0x06";
    private static final String ERROR_CODE_IQ_SNR_COND_3 = "0x07";
    private static final String ERROR_CODE_IQ_DEFAULT = "0xFF";

    /* package-private*/ static String getErrorCodeDigital() {
        return ERROR_CODE_DIGITAL;
    }

    /* package-private*/ static String getErrorCodeOtp() {
        return ERROR_CODE_OTP;
    }

    /* package-private*/ static String getErrorCodeIntr1() {
        return ERROR_CODE_INTR1;
    }

    /* package-private*/ static String getErrorCodeIntr2() {
        return ERROR_CODE_INTR2;
    }

    /* package-private*/ static String getErrorCodeBgeFail1() {
        return ERROR_CODE_BGE_FAIL_1;
    }

    /* package-private*/ static String getErrorCodeBgeFail2() {
        return ERROR_CODE_BGE_FAIL_2;
    }

    /* package-private*/ static String getErrorCodeDmaiDmBgDpTotal() {
        return ERROR_CODE_DMAI_DM_BG_DP_TOTAL;
    }

    /* package-private*/ static String getErrorCodeDmaiDmBgMaxDefs() {
        return ERROR_CODE_DMAI_DM_BG_MAX_DEFS;
    }

    /* package-private*/ static String getErrorCodeDmaiDmBgDpHlo() {
        return ERROR_CODE_DMAI_DM_BG_DP_HLO;
    }

    /* package-private*/ static String getErrorCodeDmaiDmBgDpVlo() {
        return ERROR_CODE_DMAI_DM_BG_DP_VLO;
    }

    /* package-private*/ static String getErrorCodeDmaiDmDpCir() {
        return ERROR_CODE_DMAI_DM_DP_CIR;
    }

    /* package-private*/ static String getErrorCodeDmaiDmBgDpDensity() {
        return ERROR_CODE_DMAI_DM_BG_DP_DENSITY;
    }

    /* package-private*/ static String getErrorCodeDmaiLPctD() {
        return ERROR_CODE_DMAI_L_PCT_D;
    }

    /* package-private*/ static String getErrorCodeDmaiMGmagMax() {
        return ERROR_CODE_DMAI_M_GMAG_MAX;
    }

    /* package-private*/ static String getErrorCodeIqSnr(double snr, double sharpness) {
        // Both inputs are narrowed to float before comparing, so an SNR small enough to round to
        // 0.0f takes this zero branch. Here a sharpness of at least 85 gives 0x06 and anything
        // lower gives 0xFF.
        if ((float)snr == 0.0f) {
            if ((float)sharpness >= 85.0f) {
                return ERROR_CODE_IQ_SNR_COND_2;
            } else {
                return ERROR_CODE_IQ_DEFAULT;
            }
        } else if ((float)snr > 0.0f && (float)snr < 4.0f) {
            // For an SNR strictly between 0 and 4, a sharpness of 95 or more gives 0x05 and 85 or
            // less gives 0x07. Values in between, e.g. 90, give 0xFF, and exactly 85 gives 0x07.
            if((float)sharpness >= 95.0f) {
                return ERROR_CODE_IQ_SNR_COND_1;
            } else if((float)sharpness <= 85.0f) {
                return ERROR_CODE_IQ_SNR_COND_3;
            } else {
                return ERROR_CODE_IQ_DEFAULT;
            }
        } else {
            // A negative SNR, an SNR of 4 or more, and NaN, which fails every comparison, all end
            // here.
            return ERROR_CODE_IQ_DEFAULT;
        }
    }
}
