/*
 * Reads the sensor's temperature through the fingerprint HAL in one request and reports it through
 * TestCompletionCallback. run sends the temperature command and decodes the little-endian reply
 * into status, average temperature, offset and an optional list of regions, all stored in a
 * TempratureTestResult. The test passes when the status is zero and both the average and the
 * offset fall inside their inclusive limits. testInit precedes the request, and testDeinit follows
 * it before the result is delivered.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class TempratureTest extends TestInitDeinit implements Runnable {
    private static final String LOG_TAG = "QfsFactoryTest/TempratureTest";
    private static final int QFP_CMD_CALIB_AND_TEST = 119;
    public static final int QFP_TEST_TEMPERATURE = 8;
    /**
     * Inclusive bounds: an average of exactly 15.0 or 45.0 passes and 45.1 fails; the offset must
     * lie within 380.0 to 460.0.
     */
    public static final double THRESHOLD_MIN_TEMPERATURE = 15.0;
    public static final double THRESHOLD_MAX_TEMPERATURE = 45.0;
    public static final double THRESHOLD_MIN_TEMPERATURE_OFFSET = 380.0;
    public static final double THRESHOLD_MAX_TEMPERATURE_OFFSET = 460.0;

    private IQfpExtendedSession iQfpExtendedSession;
    private TempratureTestResult tempratureTestResult;
    private TestCompletionCallback testCompletionCallback;

    /* package-private*/ TempratureTest(IQfpExtendedSession iQfpExtendedSession, TestCompletionCallback testCompletionCallback) {
        super(iQfpExtendedSession);
        this.tempratureTestResult = new TempratureTestResult();
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
    }

    @Override
    public void run() {
        testInit();
        Log.d(LOG_TAG, "Running..");
        tempratureTestResult.setTestStartTime(System.currentTimeMillis());
        try {
            // The request is the command alone, as one 4-byte little-endian int.
            ByteBuffer requestArg = ByteBuffer.allocate(Integer.BYTES);
            requestArg.order(ByteOrder.LITTLE_ENDIAN);
            requestArg.putInt(QFP_TEST_TEMPERATURE);
            byte[] request = requestArg.array();
            byte[] result = iQfpExtendedSession.calibTest(request);
            ByteBuffer responseArg = ByteBuffer.wrap(result);
            responseArg.order(ByteOrder.LITTLE_ENDIAN);
            // Fixed reply header: int status, double average, double offset, int region count, 24
            // bytes in all.
            int status = responseArg.getInt();
            tempratureTestResult.setStatus(status);
            double avgTemprature = responseArg.getDouble();
            tempratureTestResult.setAvgTemprature(avgTemprature);
            double tempOffset = responseArg.getDouble();
            tempratureTestResult.setTempOffset(tempOffset);
            // Pass or fail is decided before the regions are parsed, so region values never affect
            // it.
            if (status == 0) {
                // Reads the average and offset back from tempratureTestResult, so both setters
                // above must run first.
                if (isTempValueWithinThreshold()) {
                    tempratureTestResult.setSuccess(true);
                }
            }
            int numberOfRegions = responseArg.getInt();
            // Each region takes 32 bytes: four ints for x, y, width and height, then temperature
            // and offset as doubles, so two regions make a 24 + 64 = 88-byte reply. With a count
            // of zero or less, setTemperatureRegions is not called.
            if (numberOfRegions > 0) {
                ArrayList<TemperatureRegion> temperatureRegions = new ArrayList<>(numberOfRegions);
                for (int regionNumber = 0; regionNumber < numberOfRegions; regionNumber++) {
                    TemperatureRegion region = new TemperatureRegion();
                    int x = responseArg.getInt();
                    region.setX(x);
                    int y = responseArg.getInt();
                    region.setY(y);
                    int width = responseArg.getInt();
                    region.setWidth(width);
                    int height = responseArg.getInt();
                    region.setHeight(height);
                    double temperature = responseArg.getDouble();
                    region.setTemperature(temperature);
                    double temperatureOffset = responseArg.getDouble();
                    region.setTemperatureOffset(temperatureOffset);
                    temperatureRegions.add(region);
                }
                tempratureTestResult.setTemperatureRegions(temperatureRegions);
            }
            Log.d(LOG_TAG, "Completed");

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        tempratureTestResult.setTestEndTime(System.currentTimeMillis());
        // Deinit and the callback run on every path; after a RemoteException success stays false.
        testDeinit();
        testCompletionCallback.onComplete(tempratureTestResult);
    }

    private boolean isTempValueWithinThreshold() {
        boolean isTempValueWithinThreshold = true;
        double avgTemperature = tempratureTestResult.getAvgTemprature();
        // The non-short-circuit & runs both checks, so both log lines appear even when the average
        // already fails.
        isTempValueWithinThreshold = isTempValueWithinThreshold & performThresholdChecksDouble("average temperature",
                avgTemperature, THRESHOLD_MIN_TEMPERATURE, THRESHOLD_MAX_TEMPERATURE, true, true);
        double avgTemperatureOffset = tempratureTestResult.getTempOffset();
        isTempValueWithinThreshold = isTempValueWithinThreshold & performThresholdChecksDouble("temperature offset",
                avgTemperatureOffset, THRESHOLD_MIN_TEMPERATURE_OFFSET,
                THRESHOLD_MAX_TEMPERATURE_OFFSET, true, true);

        return isTempValueWithinThreshold;
    }

    /**
     * Builds one log line and returns whether the value lies within the enabled inclusive bounds;
     * with both flags false it returns true. For example, 379.9 against 380.0 to 460.0 logs "-
     * FAIL" and returns false.
     */
    private boolean performThresholdChecksDouble(String message, double value, double minThresholdValue,
                                                 double maxThresholdValue, boolean compareWithMin, boolean compareWithMax) {
        StringBuilder builder = new StringBuilder();
        boolean isFactTestPassed = true;
        builder.append(message).append(" is ").append(value);
        if (compareWithMin) {
            builder.append(" should be greater than equal to ").append(minThresholdValue);
            // The min result seeds the flag and the max check is ANDed in, so failing either bound
            // fails the whole check.
            isFactTestPassed = minThresholdValue <= value;
        }
        if (compareWithMax) {
            builder.append(" and should be less than equal to ").append(maxThresholdValue);
            isFactTestPassed = isFactTestPassed & maxThresholdValue >= value;
        }
        builder.append(isFactTestPassed ? " - PASS" : " - FAIL");
        Log.d(LOG_TAG, builder.toString());
        return isFactTestPassed;
    }
}
