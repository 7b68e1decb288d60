/*
 * Checks the first interrupt line through repeated ping round trips over the extended session. The
 * constructor raises the iteration count to at least three, and run brackets the loop with
 * testInit and testDeinit. Each iteration sends a ping request, then polls for the ping result up
 * to three times, sleeping for an OEM-configured time before each poll. The test succeeds only if
 * every iteration gets a zero result, and the result object is always handed to the completion
 * callback.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

/**
 * Test class to test irq1 interrupt
 */
public class Intr1Test extends TestInitDeinit implements Runnable {
    private static final String LOG_TAG = "QfsFactoryTest/Intr1Test";
    /**
     * Number of result polls per iteration; each poll is preceded by a sleep.
     */
    private final int INTR1_TEST_MAX_RETRY_COUNT = 3;
    private final int MIN_ITERATIONS = 3;
    private Intr1TestResult intr1TestResult = new Intr1TestResult();
    private IQfpExtendedSession iQfpExtendedSession;
    private TestCompletionCallback testCompletionCallback;
    private int iterations;
    private OemInterface oemInterface;

    /** C-tor */
    public Intr1Test(IQfpExtendedSession iQfpExtendedSession,
            TestCompletionCallback testCompletionCallback, int numberOfIterations,
            OemInterface oemInterface) {
        super(iQfpExtendedSession);
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
        Log.d(LOG_TAG, "Number of iterations set by user: " + numberOfIterations);
        // A request for 0, 1 or 2 iterations (or a negative count) is raised to 3; larger counts
        // are kept as given.
        if (numberOfIterations < MIN_ITERATIONS) {
            Log.d(LOG_TAG, "Number of iterations needs to be at least 3");
            numberOfIterations = MIN_ITERATIONS;
        }
        Log.d(LOG_TAG, "INTR1 test will be run " + numberOfIterations + " times");
        this.iterations = numberOfIterations;
        this.oemInterface = oemInterface;
    }

    @Override
    public void run() {
        int errorCount = 0;
        testInit();

        Log.d(LOG_TAG, "Running..");
        intr1TestResult.setTestStartTime(System.currentTimeMillis());

        for (int i = 0; i < iterations; i++) {
            // Counts failed iterations rather than summing codes, so any nonzero code from one
            // iteration adds exactly one.
            errorCount += executeIntr1Test(i) != 0 ? 1 : 0;
        }

        if (errorCount == 0) {
            intr1TestResult.setSuccess(true);
        }

        Log.d(LOG_TAG, "Complete");
        intr1TestResult.setTestEndTime(System.currentTimeMillis());
        testDeinit();
        testCompletionCallback.onComplete(intr1TestResult);
    }

    /**
     * Execute INTR1 test for one iteration
     *
     * @param iteration iteration number
     * @return 0 if test passed in this iteration, non-zero otherwise
     */
    private int executeIntr1Test(int iteration) {
        // Treated as failed until a ping result is received.
        int result = 1;
        Log.d(LOG_TAG, "Running iteration " + (iteration + 1));
        try {
            // Send ping command. If failed, return from here. This iteration is unsuccessful
            if (sendPingCmd() != 0) {
                Log.e(LOG_TAG, "Unable to send ping command");
                return result;
            }
            Log.d(LOG_TAG, "Ping command sent successfully");
            // Wait to received ping result.
            for (int i = 0; i < INTR1_TEST_MAX_RETRY_COUNT; i++) {
                Log.d(LOG_TAG, "Waiting " + oemInterface.getIntr1SleepTimeAfterPing() + " millis to " +
                        "receive ping result");
                // With a configured sleep of S milliseconds, the worst case is three sleeps (3*S)
                // before the iteration ends with the last poll's nonzero code.
                Thread.sleep(oemInterface.getIntr1SleepTimeAfterPing());
                // Query ping result
                if ((result = getPingResult()) == 0) {
                    Log.d(LOG_TAG, "Received ping result");
                    break;
                }
            }
        }
        catch (InterruptedException e) {
            // An interrupt ends the polling for this iteration only; the loop in run carries on
            // with the next iteration.
            e.printStackTrace();
        }  finally {
            Log.d(LOG_TAG, "Iteration " + (iteration + 1) + " complete");
        }
        // Returns the last code seen. This is 1 if the ping could not be sent or the sleep was
        // interrupted before any poll; otherwise it is the value from the last poll.
        return result;
    }

    /** Send the ping command */
    private int sendPingCmd() {
        final int QFP_PING_REQ = 0x20; //32
        // Stays 1 when any of the caught exceptions occurs, so a failed call counts as a failed
        // send.
        int qfsReturnValue = 1;
        try {
            // The request is a single little-endian int command word, and the first little-endian
            // int of the reply is taken as the return code.
            ByteBuffer request = ByteBuffer.allocate(Integer.BYTES);
            request.order(ByteOrder.LITTLE_ENDIAN);
            request.putInt(QFP_PING_REQ);
            byte[] requestByteArray = request.array();
            ByteBuffer response = ByteBuffer.wrap(iQfpExtendedSession.calibTest(requestByteArray));
            response.order(ByteOrder.LITTLE_ENDIAN);
            qfsReturnValue = response.getInt();
        } catch (NullPointerException ex) {
            Log.e(LOG_TAG,"NullPointer Exception, sendPing");
        } catch (RemoteException e) {
            Log.e(LOG_TAG,"Remote Exception, sendPing");
            e.printStackTrace();
        } catch (BufferUnderflowException e) {
            Log.e(LOG_TAG,"BufferUnderflowException, sendPing");
        } catch (BufferOverflowException e) {
            Log.e(LOG_TAG,"BufferOverflowException, sendPing");
        }
        return qfsReturnValue;
    }

    /** Query ping result */
    private int getPingResult() {
        final int QFP_PING_RESP = 0x21; //33
        // As in sendPingCmd, a caught exception returns 1, which makes the caller sleep and poll
        // again.
        int qfsReturnValue = 1;
        Log.d(LOG_TAG, "getPingResult");
        try {
            ByteBuffer request = ByteBuffer.allocate(Integer.BYTES);
            request.order(ByteOrder.LITTLE_ENDIAN);
            request.putInt(QFP_PING_RESP);
            byte[] requestByteArray = request.array();
            ByteBuffer response = ByteBuffer.wrap(iQfpExtendedSession.calibTest(requestByteArray));
            response.order(ByteOrder.LITTLE_ENDIAN);
            qfsReturnValue = response.getInt();
        } catch (NullPointerException ex) {
            Log.e(LOG_TAG,"NullPointer Exception, getPingResult");
        } catch (RemoteException e) {
            Log.e(LOG_TAG,"Remote Exception, getPingResult");
        } catch (BufferUnderflowException e) {
            Log.e(LOG_TAG,"BufferUnderflowException, getPingResult");
        } catch (BufferOverflowException e) {
            Log.e(LOG_TAG,"BufferOverflowException, getPingResult");
        }
        return qfsReturnValue;
    }
}
