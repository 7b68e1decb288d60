package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.util.Log;

import java.nio.ByteBuffer;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

/**
 * Test class for INTR2 Interrupt Test.
 * This test is run three times in a row, alternating the pull state of the pin.
 * After each pull request, the interrupt status is requested after a 10ms delay
 * so that qfs will verify both pin status as well as interrupt status.
 * <br>
 * Transition mechanism as follows <br>
 * up --> down --> up
 */
public class Intr2LegacyTest extends TestInitDeinit implements Runnable {

    private static final String LOG_TAG = "QfsFactoryTest/Intr2LegacyTest";
    private TestCompletionCallback testCompletionCallback;
    private Intr2LegacyTestResult intr2TestResult = new Intr2LegacyTestResult();
    private CalibTestProcessReq calibTestProcessReq;
    private static final int INTR2_TEST_PULL_UP = 0;
    private static final int INTR2_TEST_PULL_DOWN = 1;
    private final static int QFP_INTR2_TEST = 0x4A;
    private final static int QFP_INTR2_TEST_RESP = 0X43;
    // Variable to keep track on number of attempts of TZ response.
    private int mIntr2TestCounter;
    // Variable to keep track of Pass/Fail status in every iteration.
    private boolean mHasIntr2TestFailed;
    // Variable to hold expected interrupt status. For every iteration this value runs between
    // up to down.
    private static int mIntr2ExpectedState;

    /**
     * C'tor
     */
    public Intr2LegacyTest(IQfpExtendedSession iQfpExtendedSession,
                           TestCompletionCallback testCompletionCallback) {
        super(iQfpExtendedSession);
        this.testCompletionCallback = testCompletionCallback;
        calibTestProcessReq = new CalibTestProcessReq(iQfpExtendedSession);
    }

    @Override
    public void run() {
        testInit();
        Log.d(LOG_TAG, "Running...");
        intr2TestResult.setTestStartTime(System.currentTimeMillis());
        // Three pin transitions each report a pull status and an interrupt status, giving 6
        // decrements in total.
        mIntr2TestCounter = 6;
        mHasIntr2TestFailed = false;
        // This field is static and shared by all instances, so it is reset here at the start of
        // each run.
        mIntr2ExpectedState = 0;
        int iterationNumber = 1;
        // With maxIterations at 1, the up, down, up sequence runs exactly once.
        int maxIterations = 1;
        Log.d(LOG_TAG, "# of iterations: " + maxIterations);
        while (iterationNumber <= maxIterations) {
            // pull up
            runIntr2Test(INTR2_TEST_PULL_UP);
            // pull down
            runIntr2Test(INTR2_TEST_PULL_DOWN);
            // pull up
            runIntr2Test(INTR2_TEST_PULL_UP);
            iterationNumber++;
        }
        Log.d(LOG_TAG, "Completed");
        if (!mHasIntr2TestFailed) {
            intr2TestResult.setSuccess(true);
        }
        intr2TestResult.setTestEndTime(System.currentTimeMillis());
        testDeinit();
        testCompletionCallback.onComplete(intr2TestResult);
    }

    /**
     * @param pull pull pin status up (0) or down (1)
     */
    private void runIntr2Test(int pull) {
        // The request carries the command id followed by the pull value. A null response counts as
        // a failure.
        ByteBuffer response = calibTestProcessReq.processRequest(QFP_INTR2_TEST,
                new int[]{QFP_INTR2_TEST, pull});
        if (response != null) {
            int returnCode = response.getInt();
            updateIntr2TestResult(returnCode);
        } else {
            updateIntr2TestResult(1);
        }
        try {
            // TZ to take time to update interrupt.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Interruption aborts run() entirely, so testDeinit() and the completion callback are
            // skipped.
            throw new RuntimeException(e);
        }
        response = calibTestProcessReq.processRequest(QFP_INTR2_TEST_RESP,
                new int[]{QFP_INTR2_TEST_RESP});
        if (response != null) {
            int returnCode = response.getInt();
            if (returnCode != 0) {
                updateIntr2TestResult(returnCode);
            } else {
                int intr2State = response.getInt();
                // The expected state toggles only after a successful query, giving 0, 1, 0 for up,
                // down, up. A failed query skips the toggle, which shifts the expectation for the
                // later checks.
                if (intr2State == mIntr2ExpectedState) {
                    updateIntr2TestResult(0);
                } else {
                    updateIntr2TestResult(1);
                }
                if (mIntr2ExpectedState == 0) {
                    mIntr2ExpectedState = 1;
                } else {
                    mIntr2ExpectedState = 0;
                }
            }
        } else {
            updateIntr2TestResult(1);
        }
    }

    /**
     * Any non-zero code sets the failure flag, and it is never cleared within a run.
     */
    private boolean updateIntr2TestResult(int returnCode) {
        Log.d(LOG_TAG, "Status: "  + returnCode
                + " counter " + mIntr2TestCounter);
        mIntr2TestCounter--;
        if (returnCode != 0) {
            mHasIntr2TestFailed = true;
        }
        return (mIntr2TestCounter == 0);
    }
}
