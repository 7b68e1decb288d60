/*
 * Performs a single read of the second interrupt line's state and compares it with the state
 * expected for the supplied finger state. run brackets the read with testInit and testDeinit. It
 * records pass or fail and a pin state in an Intr2TestResult, then reports that result through the
 * completion callback.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.util.Log;

import java.nio.ByteBuffer;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class Intr2Test extends TestInitDeinit implements Runnable {

  private static final String LOG_TAG = "QfsFactoryTest/Intr2Test";
  private TestCompletionCallback testCompletionCallback;
  private Intr2TestResult intr2TestResult = new Intr2TestResult();
  private CalibTestProcessReq calibTestProcessReq;
  private static final int INTR2_TEST_PULL_UP = 0;
  private static final int INTR2_TEST_PULL_DOWN = 1;
  private boolean mHasIntr2TestFailed;
  private final static int QFP_INTR2_TEST_RESP = 0X43;
  /**
   * A value of 0 (INTR2_TEST_PULL_UP) expects interrupt state 0; any other value expects state 1.
   */
  private int fingerState;
  // Variable to hold expected interrupt status, derived from the finger state.
  private static int mIntr2ExpectedState;

  public Intr2Test(IQfpExtendedSession iQfpExtendedSession, TestCompletionCallback testCompletionCallback, int fingerState) {
    super(iQfpExtendedSession);
    this.testCompletionCallback = testCompletionCallback;
    this.calibTestProcessReq = new CalibTestProcessReq(iQfpExtendedSession);
    this.fingerState = fingerState;
  }

  @Override
  public void run() {
    testInit();
    Log.d(LOG_TAG, "Running...");
    intr2TestResult.setTestStartTime(System.currentTimeMillis());
    mHasIntr2TestFailed = false;
    // Because mIntr2ExpectedState is static, every Intr2Test instance reads and writes the same
    // field.
    mIntr2ExpectedState = fingerState == INTR2_TEST_PULL_UP ? 0 : 1;
    // A null reply, a nonzero return code or a mismatched state each mark the test failed; the
    // state int is read only after a zero code.
    ByteBuffer response = calibTestProcessReq.processRequest(QFP_INTR2_TEST_RESP,
        new int[]{QFP_INTR2_TEST_RESP});
    if (response != null) {
      int returnCode = response.getInt();
      if (returnCode == 0) {
        int intr2State = response.getInt();
        if (intr2State == mIntr2ExpectedState) {
          mHasIntr2TestFailed = false;
        } else {
          mHasIntr2TestFailed = true;
        }
      } else {
        mHasIntr2TestFailed = true;
      }
    } else {
      mHasIntr2TestFailed = true;
    }
    Log.d(LOG_TAG, "Completed");
    if (!mHasIntr2TestFailed) {
      intr2TestResult.setSuccess(true);
      intr2TestResult.setIntr2PinState(mIntr2ExpectedState);
    } else {
      // On failure the reported pin state is the opposite of the expected one, not a value read
      // from the reply; fingerState 0 reports 1.
      intr2TestResult.setIntr2PinState(fingerState == INTR2_TEST_PULL_UP ? 1 : 0);
    }
    intr2TestResult.setTestEndTime(System.currentTimeMillis());
    testDeinit();
    testCompletionCallback.onComplete(intr2TestResult);
  }

  /**
   * Getter method for the finger state the INTR2 line is checked against.
   *
   * @return fingerState Finger's on/off status along with INTR2 line
   */
  public int getFingerState() {
    return fingerState;
  }

}
