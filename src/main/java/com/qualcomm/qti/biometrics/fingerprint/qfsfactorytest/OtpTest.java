/*
 * Runs one OTP check for a given parameter code on a worker thread. It reads the value through
 * OtpReader and copies status 0 and the value into an OtpResult. Codes "0", "1" and "2" are then
 * checked against a voltage, frequency or delay window, and a value outside its window sets status
 * 1. Any other code with a successful read ends with status 0 and no range check. The result goes
 * to the completion callback, and testDeinit runs after that.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.util.Log;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class OtpTest extends TestInitDeinit implements Runnable{

    private static final String LOG_TAG = "QfsFactoryTest/OtpTest";

    /**
     * The limits are exclusive bounds: isValidValue passes only values strictly between lower and
     * upper.
     */
    public static final int DBIAS_V1_THRESHOLD_LOWER_LIMIT    = 3; // 3V
    public static final int DBIAS_V1_THRESHOLD_UPPER_LIMIT    = 8; // 8V
    public static final double RANGE_GATE_DELAY_LOWER_LIMIT    = 0.78125; // 0.78125us
    public static final double RANGE_GATE_DELAY_UPPER_LIMIT    = 1.6953125 ; // 1.6953125us
    public static final double TBG_FREQ_THRESHOLD_LOWER_LIMIT    = 9.5 ; // 9.5MHz
    public static final double TBG_FREQ_THRESHOLD_UPPER_LIMIT    = 14.75 ; // 14.75MHz

    private OtpResult otpTestResult;
    private IQfpExtendedSession iQfpExtendedSession;
    private TestCompletionCallback testCompletionCallback;
    private String paramName;
    private String paramCode;

    public OtpTest(IQfpExtendedSession iQfpExtendedSession, TestCompletionCallback testCompletionCallback, String paramName, String paramCode){
        super(iQfpExtendedSession);
        this.otpTestResult = new OtpResult();
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
        this.paramName = paramName;
        this.paramCode = paramCode;
    }

    @Override
    public void run() {
        testInit();
        Log.d(LOG_TAG, "Running..");
        otpTestResult.setTestStartTime(System.currentTimeMillis());

        otpTestResult.setParamCode(paramCode);
        OtpReader otpReader = new OtpReader(iQfpExtendedSession);
        OtpTestResult otpResult = otpReader.read(paramName, paramCode);
        // When the read fails, this method sets neither status nor value on otpTestResult.
        if(otpResult != null && otpResult.getStatus() == 0) {
            otpTestResult.setStatus(0);
            otpTestResult.setOtpVal(otpResult.getOtpVal());
            Log.d(LOG_TAG, "Otp value " + otpTestResult.getOtpVal());

            // Codes are matched as exact strings, so " 0" or "00" skips every range check.
            if(paramCode.equals("0")){
                if(!isValidValue("DBIAS_V1", otpResult.getOtpVal(), DBIAS_V1_THRESHOLD_LOWER_LIMIT, DBIAS_V1_THRESHOLD_UPPER_LIMIT,
                        "V")){
                    otpTestResult.setStatus(1);
                }
            }else if(paramCode.equals("1")){
                if(!isValidValue("TBG_FREQ", otpResult.getOtpVal(),  TBG_FREQ_THRESHOLD_LOWER_LIMIT, TBG_FREQ_THRESHOLD_UPPER_LIMIT,
                        "MHz")){
                    otpTestResult.setStatus(1);
                }
            }else if(paramCode.equals("2")){
                if(!isValidValue("RANGE_GATE_DELAY", otpResult.getOtpVal(), RANGE_GATE_DELAY_LOWER_LIMIT,
                        RANGE_GATE_DELAY_UPPER_LIMIT, "us")){
                    otpTestResult.setStatus(1);
                }
            }
        }else{
            Log.d(LOG_TAG, "OTP test failed");
        }
        Log.d(LOG_TAG, "Complete");
        otpTestResult.setTestEndTime(System.currentTimeMillis());
        // The callback fires before testDeinit, so the deinit step is still pending when the
        // caller receives the result.
        testCompletionCallback.onComplete(otpTestResult);
        testDeinit();
    }

    /**
     * The criteria text is logged whatever the outcome, and each unit is appended straight after
     * its number. Because both comparisons are strict, DBIAS_V1 at exactly 3.0 fails while 5.2
     * passes.
     */
    private boolean isValidValue(String param, double value, double lowerLimit, double upperLimit, String unit){
        StringBuilder criteria = new StringBuilder();
        criteria.append(param).append(" should be greater than ").append(lowerLimit).append(unit).append(" and lesser than ").append (upperLimit).append(unit);
        boolean res = value>lowerLimit && value< upperLimit;
        Log.d(LOG_TAG, criteria.toString());
        return res;
    }

    public String getParamName(){
        return this.paramName;
    }

    public String getParamCode(){
        return this.paramCode;
    }
}
