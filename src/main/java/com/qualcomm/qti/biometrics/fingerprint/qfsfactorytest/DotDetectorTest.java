/*
 * Runs one dot detector factory test as a Runnable. It sends a single little-endian command word
 * through the extended session's calibTest call and decodes the status and two type/size pairs
 * from the reply into a DotDetectorTestResult. The result is marked successful only when the
 * status is zero and both sizes fall in their inclusive ranges. testInit and testDeinit bracket
 * the work, and the result object then goes to the completion callback.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class DotDetectorTest extends TestInitDeinit implements Runnable {

  private static final String LOG_TAG = "QfsFactoryTest/DotDetectorTest";
  /**
   * Inclusive bounds for the two dot sizes; the dot types read from the reply are stored but never
   * range-checked.
   */
  public static final int THRESHOLD_DBIAS_MIN = 0;
  public static final int THRESHOLD_DBIAS_MAX = 4;
  public static final int THRESHOLD_DRGD_MIN = 0;
  public static final int THRESHOLD_DRGD_MAX = 7;
  private static final int QFP_TEST_DOT_DETECTOR = 0x49;
  private static final int QFP_CMD_CALIB_AND_TEST = 0x77;


  private DotDetectorTestResult dotDetectorTestResult = new DotDetectorTestResult();

  private IQfpExtendedSession iQfpExtendedSession;

  private TestCompletionCallback testCompletionCallback;


  public DotDetectorTest(IQfpExtendedSession iQfpExtendedSession, TestCompletionCallback testCompletionCallback) {
    super(iQfpExtendedSession);
    this.iQfpExtendedSession = iQfpExtendedSession;
    this.testCompletionCallback = testCompletionCallback;
  }

  @Override
  public void run() {
    testInit();
    Log.d(LOG_TAG, "Running..");
    dotDetectorTestResult.setTestStartTime(System.currentTimeMillis());
    ByteBuffer request;
    byte[] requestByteArray;
    ByteBuffer response;
    int status;
    try {
      // The request is exactly four bytes, 0x49 in little-endian order, so its backing array is
      // the whole payload.
      request = ByteBuffer.allocate(Integer.BYTES);
      request.order(ByteOrder.LITTLE_ENDIAN);
      request.putInt(QFP_TEST_DOT_DETECTOR);
      requestByteArray = request.array();
      response = ByteBuffer.wrap(iQfpExtendedSession.calibTest(requestByteArray));
      response.order(ByteOrder.LITTLE_ENDIAN);
      // The reply is read as five consecutive little-endian ints in this order: status, Dbias
      // type, Dbias size, Drgd type, Drgd size.
      status = response.getInt();
      dotDetectorTestResult.setStatus(status);
      int dbiasDotType = response.getInt();
      int dbiasDotSize = response.getInt();
      int drgdDotType = response.getInt();
      int drgdDotSize = response.getInt();
      dotDetectorTestResult.setDbias_dot_type(dbiasDotType);
      dotDetectorTestResult.setDbias_dot_size(dbiasDotSize);
      dotDetectorTestResult.setDrgd_dot_type(drgdDotType);
      dotDetectorTestResult.setDrgd_dot_size(drgdDotSize);
      // The threshold checks run and log even when status is nonzero, because they are evaluated
      // first; for example status 0 with Dbias size 5 fails because 5 exceeds the maximum of 4.
      boolean success = isResultWithinThreshold(dotDetectorTestResult) && status == 0;
      if (success) {
        dotDetectorTestResult.setSuccess(true);
      }
      Log.d(LOG_TAG, "Completed");
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    // Reached on every path; after a RemoteException success stays false.
    dotDetectorTestResult.setTestEndTime(System.currentTimeMillis());
    testDeinit();
    testCompletionCallback.onComplete(dotDetectorTestResult);
  }

  private boolean isResultWithinThreshold(DotDetectorTestResult dotDetectorTestResult) {
    boolean success = true;

    // The non-short-circuit &= still evaluates the second check after the first fails, so both
    // sizes are always logged.
    success &= performThresholdChecksInt("Dbias dot size", dotDetectorTestResult.getDbias_dot_size(), THRESHOLD_DBIAS_MIN, THRESHOLD_DBIAS_MAX, true, true);

    success &= performThresholdChecksInt("Drgd dot size", dotDetectorTestResult.getDrgd_dot_size(), THRESHOLD_DRGD_MIN, THRESHOLD_DRGD_MAX, true, true);
    return success;
  }

  /**
   * Builds one log line per value and returns whether it lies within [min, max], skipping a bound
   * whose flag is false; value 3 with bounds 0 and 4 logs "... is 3 should be greater than equal
   * to 0 and should be less than equal to 4 - PASS".
   */
  private boolean performThresholdChecksInt(String tag, int value, int min, int max, boolean isMin, boolean isMax) {
    StringBuilder logStringBuilder = new StringBuilder();
    logStringBuilder.append(tag).append(" is ").append(value);
    boolean success = true;
    do {
      if (isMin) {
        logStringBuilder.append(" should be greater than equal to ").append(min);
        if (value < min) {
          success = false;
        }
      }
      if (isMax) {
        logStringBuilder.append(" and should be less than equal to ").append(max);
        if (value > max) {
          success = false;
          break;
        }
      }
    } while (false);
    logStringBuilder.append(success ? " - PASS" : " - FAIL");
    Log.d(LOG_TAG, logStringBuilder.toString());
    return success;
  }
}
