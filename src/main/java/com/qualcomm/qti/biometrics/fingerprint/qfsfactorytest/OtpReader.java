/*
 * Reads one OTP value from the sensor in two calibTest exchanges. First a param-set request
 * selects the item by its code string, then a read request returns a status and the value. Both
 * requests and replies are little-endian. The outcome goes back as an OtpTestResult, where status
 * 0 means the value is valid.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class OtpReader {

        private static final String LOG_TAG = "QfsFactoryTest/OtpReader";

        public static final int QFP_READ_OTP_VALUE = 0x1D;
        private static final int QFP_TEST_PARAM_SET = 0x02;
        private static final int TEST_OTP_TYPE_ID = 0x49;
        private IQfpExtendedSession iQfpExtendedSession;

        public OtpReader(IQfpExtendedSession iQfpExtendedSession){
            this.iQfpExtendedSession = iQfpExtendedSession;
        }

        /**
         * A nonzero read status is normalised to 1 and no value is set. On a RemoteException or
         * NullPointerException the result is returned with only the fields set before the failure.
         */
        public OtpTestResult read(String paramName, String paramCode) {
            int status = 0;
            OtpTestResult otpTestResult = new OtpTestResult();
            try {
                Log.d(LOG_TAG,"Reading OTP value for "+paramName+"("+paramCode+")");
                // Must come before getOtpValue, since the read returns whichever item this call
                // selected.
                testParamSet(TEST_OTP_TYPE_ID, paramCode);
                ByteBuffer resultBuffer = ByteBuffer.wrap(getOtpValue());
                resultBuffer.order(ByteOrder.LITTLE_ENDIAN);
                status = resultBuffer.getInt();
                otpTestResult.setStatus(status);
                if(otpTestResult.getStatus() == 0){
                    // After the 4-byte status the reply carries an 8-byte little-endian double.
                    double otpVal = resultBuffer.getDouble();
                    otpTestResult.setOtpVal(otpVal);
                }else{
                    otpTestResult.setStatus(1);
                    Log.w(LOG_TAG, "Failed to read OTP value");
                }
            }catch (NullPointerException | RemoteException e){
                e.printStackTrace();
            }
            return otpTestResult;
        }

        private byte[] getOtpValue() throws RemoteException{
            ByteBuffer byteBuffer = ByteBuffer.allocate(Integer.BYTES);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putInt(QFP_READ_OTP_VALUE);
            byte[] requestData = byteBuffer.array();
            return iQfpExtendedSession.calibTest(requestData);
        }

        /**
         * The request is command, param id, string length, then the string's UTF-8 bytes. The
         * buffer is sized by character count, so it matches only when each character encodes to
         * one byte. For code "1" that is 12 + 1 = 13 bytes. Returns the reply's first int, or 1 on
         * a RemoteException.
         */
        private int testParamSet(int testParamId, String val){
            int statusData = 1;
            Log.d(LOG_TAG, "testParamSet param: " + testParamId + " val: " + val);

            try {
                int dataSize = val.length() + Integer.BYTES * 3;
                ByteBuffer byteBuffer = ByteBuffer.allocate(dataSize);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putInt(QFP_TEST_PARAM_SET);
                byteBuffer.putInt(testParamId);
                byteBuffer.putInt(val.length());
                byteBuffer.put(val.getBytes(StandardCharsets.UTF_8));
                byte[] requestData = byteBuffer.array();

                byte[] result = iQfpExtendedSession.calibTest(requestData);

                ByteBuffer resultBuffer = ByteBuffer.wrap(result);
                resultBuffer.order(ByteOrder.LITTLE_ENDIAN);
                statusData = resultBuffer.getInt();

            } catch (android.os.RemoteException e) {
                Log.e(LOG_TAG, "Remote Exception, testParamSet " + e);
                statusData = 1;
            }
            return statusData;
        }
}
