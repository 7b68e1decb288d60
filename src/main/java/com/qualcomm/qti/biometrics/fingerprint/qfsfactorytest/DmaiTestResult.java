/*
 * Holds the outcome of one DMAI run: start and end times, the mode, the device status, the
 * pass/fail verdict and the metrics that DmaiTest.startDmaiTest decodes. DmaiTest fills one
 * instance while the test runs and hands it to the completion callback. Every field keeps its Java
 * default (0, 0.0 or false) until a setter runs, so after a nonzero scan or processing status all
 * metrics read as zero and success as false. Only the test name is static, so it is shared by all
 * instances rather than stored with each result.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public class DmaiTestResult {
    /**
     * Each DmaiTest.run() overwrites this with "DMAI-with-target" or "DMAI-no-target", so every
     * instance reports the name of the most recent run, and "Dmai" only before any run.
     */
    private static String TEST_NAME = "Dmai";
    /**
     * Set from the threshold checks, and only after a processing status of 0; otherwise it stays
     * false.
     */
    private boolean success;
    private boolean withTarget;
    /**
     * The leading int of the processing reply; 0 means the metrics that follow were decoded.
     */
    private int status;
    /**
     * Filled from a 2-byte short widened with sign extension, so it ranges from -32768 to 32767.
     */
    private int result;
    /**
     * The metrics from here through tf_pat_clar are stored in the order the reply carries them.
     * Only the bg and tgt counts, dm_dp_cir, L_pct_d and M_gmag_max affect pass or fail; the
     * others are reported as read.
     */
    private int dm_dp_total;
    private int dm_dp_total_border;
    private int dm_max_defS;
    private int dm_n_pix;
    private int dm_n_spot;
    private int dm_n_large;
    private double dm_dp_density;
    private int dm_dp_hlo;
    private int dm_dp_vlo;
    private int dm_dp_hlo_pp;
    private double dm_dp_cir;
    private int dm_hlopp_cnt;
    /**
     * These background values are checked against limits only in no-target mode.
     */
    private int dm_dp_bg_total;
    private int dm_max_bg_defS;
    private int dm_n_bg_pix;
    private int dm_n_bg_spot;
    private int dm_n_bg_large;
    private double dm_dp_bg_density;
    private int dm_dp_bg_hlo;
    private int dm_dp_bg_vlo;
    /**
     * These target values are checked against limits only in target mode.
     */
    private int dm_dp_tgt_total;
    private int dm_max_tgt_defS;
    private int dm_dp_tgt_hlo;
    private int dm_dp_tgt_vlo;
    /**
     * Of the doubles from here on, only L_pct_d and M_gmag_max are checked, and only in no-target
     * mode.
     */
    private double L_g_mag;
    private double L_pct_d;
    private double L_gmag_max;
    private double M_los_total;
    private double M_mottle;
    private double M_gmag_max;
    private double M_los_high;
    private double H_pct_d;
    private double tf_lpmm_mag;
    private double tf_lpmm_los;
    private double tf_pat_clar;
    /**
     * Milliseconds from System.currentTimeMillis. End minus start gives the run's duration,
     * including any time spent waiting for the target.
     */
    private long testStartTime;
    private long testEndTime;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getDm_dp_total() {
        return dm_dp_total;
    }

    public void setDm_dp_total(int dm_dp_total) {
        this.dm_dp_total = dm_dp_total;
    }

    public int getDm_dp_total_border() {
        return dm_dp_total_border;
    }

    public void setDm_dp_total_border(int dm_dp_total_border) {
        this.dm_dp_total_border = dm_dp_total_border;
    }

    public int getDm_max_defS() {
        return dm_max_defS;
    }

    public void setDm_max_defS(int dm_max_defS) {
        this.dm_max_defS = dm_max_defS;
    }

    public int getDm_n_pix() {
        return dm_n_pix;
    }

    public void setDm_n_pix(int dm_n_pix) {
        this.dm_n_pix = dm_n_pix;
    }

    public int getDm_n_spot() {
        return dm_n_spot;
    }

    public void setDm_n_spot(int dm_n_spot) {
        this.dm_n_spot = dm_n_spot;
    }

    public int getDm_n_large() {
        return dm_n_large;
    }

    public void setDm_n_large(int dm_n_large) {
        this.dm_n_large = dm_n_large;
    }

    public double getDm_dp_density() {
        return dm_dp_density;
    }

    public void setDm_dp_density(double dm_dp_density) {
        this.dm_dp_density = dm_dp_density;
    }

    public int getDm_dp_hlo() {
        return dm_dp_hlo;
    }

    public void setDm_dp_hlo(int dm_dp_hlo) {
        this.dm_dp_hlo = dm_dp_hlo;
    }

    public int getDm_dp_vlo() {
        return dm_dp_vlo;
    }

    public void setDm_dp_vlo(int dm_dp_vlo) {
        this.dm_dp_vlo = dm_dp_vlo;
    }

    public int getDm_dp_hlo_pp() {
        return dm_dp_hlo_pp;
    }

    public void setDm_dp_hlo_pp(int dm_dp_hlo_pp) {
        this.dm_dp_hlo_pp = dm_dp_hlo_pp;
    }

    public double getDm_dp_cir() {
        return dm_dp_cir;
    }

    public void setDm_dp_cir(double dm_dp_cir) {
        this.dm_dp_cir = dm_dp_cir;
    }

    public int getDm_hlopp_cnt() {
        return dm_hlopp_cnt;
    }

    public void setDm_hlopp_cnt(int dm_hlopp_cnt) {
        this.dm_hlopp_cnt = dm_hlopp_cnt;
    }

    public int getDm_dp_bg_total() {
        return dm_dp_bg_total;
    }

    public void setDm_dp_bg_total(int dm_dp_bg_total) {
        this.dm_dp_bg_total = dm_dp_bg_total;
    }

    public int getDm_max_bg_defS() {
        return dm_max_bg_defS;
    }

    public void setDm_max_bg_defS(int dm_max_bg_defS) {
        this.dm_max_bg_defS = dm_max_bg_defS;
    }

    public int getDm_n_bg_pix() {
        return dm_n_bg_pix;
    }

    public void setDm_n_bg_pix(int dm_n_bg_pix) {
        this.dm_n_bg_pix = dm_n_bg_pix;
    }

    public int getDm_n_bg_spot() {
        return dm_n_bg_spot;
    }

    public void setDm_n_bg_spot(int dm_n_bg_spot) {
        this.dm_n_bg_spot = dm_n_bg_spot;
    }

    public int getDm_n_bg_large() {
        return dm_n_bg_large;
    }

    public void setDm_n_bg_large(int dm_n_bg_large) {
        this.dm_n_bg_large = dm_n_bg_large;
    }

    public double getDm_dp_bg_density() {
        return dm_dp_bg_density;
    }

    public void setDm_dp_bg_density(double dm_dp_bg_density) {
        this.dm_dp_bg_density = dm_dp_bg_density;
    }

    public int getDm_dp_bg_hlo() {
        return dm_dp_bg_hlo;
    }

    public void setDm_dp_bg_hlo(int dm_dp_bg_hlo) {
        this.dm_dp_bg_hlo = dm_dp_bg_hlo;
    }

    public int getDm_dp_bg_vlo() {
        return dm_dp_bg_vlo;
    }

    public void setDm_dp_bg_vlo(int dm_dp_bg_vlo) {
        this.dm_dp_bg_vlo = dm_dp_bg_vlo;
    }

    public int getDm_dp_tgt_total() {
        return dm_dp_tgt_total;
    }

    public void setDm_dp_tgt_total(int dm_dp_tgt_total) {
        this.dm_dp_tgt_total = dm_dp_tgt_total;
    }

    public int getDm_max_tgt_defS() {
        return dm_max_tgt_defS;
    }

    public void setDm_max_tgt_defS(int dm_max_tgt_defS) {
        this.dm_max_tgt_defS = dm_max_tgt_defS;
    }

    public int getDm_dp_tgt_hlo() {
        return dm_dp_tgt_hlo;
    }

    public void setDm_dp_tgt_hlo(int dm_dp_tgt_hlo) {
        this.dm_dp_tgt_hlo = dm_dp_tgt_hlo;
    }

    public int getDm_dp_tgt_vlo() {
        return dm_dp_tgt_vlo;
    }

    public void setDm_dp_tgt_vlo(int dm_dp_tgt_vlo) {
        this.dm_dp_tgt_vlo = dm_dp_tgt_vlo;
    }

    public double getL_g_mag() {
        return L_g_mag;
    }

    public void setL_g_mag(double l_g_mag) {
        L_g_mag = l_g_mag;
    }

    public double getL_pct_d() {
        return L_pct_d;
    }

    public void setL_pct_d(double l_pct_d) {
        L_pct_d = l_pct_d;
    }

    public double getL_gmag_max() {
        return L_gmag_max;
    }

    public void setL_gmag_max(double l_gmag_max) {
        L_gmag_max = l_gmag_max;
    }

    public double getM_los_total() {
        return M_los_total;
    }

    public void setM_los_total(double m_los_total) {
        M_los_total = m_los_total;
    }

    public double getM_mottle() {
        return M_mottle;
    }

    public void setM_mottle(double m_mottle) {
        M_mottle = m_mottle;
    }

    public double getM_gmag_max() {
        return M_gmag_max;
    }

    public void setM_gmag_max(double m_gmag_max) {
        M_gmag_max = m_gmag_max;
    }

    public double getM_los_high() {
        return M_los_high;
    }

    public void setM_los_high(double m_los_high) {
        M_los_high = m_los_high;
    }

    public double getH_pct_d() {
        return H_pct_d;
    }

    public void setH_pct_d(double h_pct_d) {
        H_pct_d = h_pct_d;
    }

    public double getTf_lpmm_mag() {
        return tf_lpmm_mag;
    }

    public void setTf_lpmm_mag(double tf_lpmm_mag) {
        this.tf_lpmm_mag = tf_lpmm_mag;
    }

    public double getTf_lpmm_los() {
        return tf_lpmm_los;
    }

    public void setTf_lpmm_los(double tf_lpmm_los) {
        this.tf_lpmm_los = tf_lpmm_los;
    }

    public double getTf_pat_clar() {
        return tf_pat_clar;
    }

    public void setTf_pat_clar(double tf_pat_clar) {
        this.tf_pat_clar = tf_pat_clar;
    }

    public long getTestStartTime() {
        return testStartTime;
    }

    public void setTestStartTime(long testStartTime) {
        this.testStartTime = testStartTime;
    }

    /**
     * Package-private, unlike its public setter.
     */
    static String getTestName() {
        return TEST_NAME;
    }

    public static void setTestName(String TEST_NAME) {
        DmaiTestResult.TEST_NAME = TEST_NAME;
    }

    public long getTestEndTime() {
        return testEndTime;
    }

    public void setTestEndTime(long testEndTime) {
        this.testEndTime = testEndTime;
    }

    public boolean isWithTarget() {
        return withTarget;
    }

    /**
     * Set to true only in target mode; otherwise it stays false.
     */
    public void setWithTarget(boolean withTarget) {
        this.withTarget = withTarget;
    }
}
