/*
 * Checks a pin by writing a level to a sysfs node and reading the state back through the extended
 * session: LOW should read as finger up and HIGH as finger down. run() first gets the OEM
 * interface, which writeToSysFs needs for the node path, and calls testInit. It then sets HIGH and
 * LOW once and retries only whichever state failed, until both pass or 500 ms have passed since
 * the start time. Both set-and-verify methods write their readings into the shared result object,
 * and bothPinStatesPass reads them. At the end the node is written with the disabled value,
 * testDeinit runs and the callback receives the result.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.content.Context;
import android.util.Log;

import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.Oem.OemFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class Intr2v3Test extends TestInitDeinit implements Runnable {
    private static final String LOG_TAG = "QfsFactoryTest/Intr2v3Test";
    /**
     * Used both as the request code and as the only expected response code in processRequest.
     */
    private static final int QFP_INTR2_TEST_RESP = 67;
    /**
     * Assigned only in run(); writeToSysFs dereferences it, so the set methods must not run before
     * run() has started.
     */
    private OemInterface oemInterface = null;
    private Intr2v3TestResult intr2v3TestResult = new Intr2v3TestResult();
    private TestCompletionCallback testCompletionCallback;
    private CalibTestProcessReq calibTestProcessReq;
    private IQfpExtendedSession iQfpExtendedSession;
    private Context context;
    /**
     * Each value is one ASCII digit followed by a newline. LOW_P25_FL5 takes the place of LOW when
     * subPvValue is 2.
     */
    private static final byte[] HIGH = {'1', '\n'};
    private static final byte[] LOW = {'3', '\n'};
    private static final byte[] LOW_P25_FL5 = {'0', '\n'};
    private static final byte[] DISABLED = {'0', '\n'};
    /**
     * Reset and set inside each set method and read only within that same call.
     */
    private boolean mHasIntr2TestFailed;
    private int subPvValue;

    public Intr2v3Test(IQfpExtendedSession iQfpExtendedSession,
            TestCompletionCallback testCompletionCallback, Context context, int subPvValue) {
        super(iQfpExtendedSession);
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
        this.context = context;
        this.subPvValue = subPvValue;
        this.calibTestProcessReq = new CalibTestProcessReq(iQfpExtendedSession);
    }

    private static final String SYS_FS_PATH =
            "/sys/class/spi_master/spi20/spi20.0/synaptics_tcm.0/sysfs/int2";
    private static final int FIVE_HUNDRED_MILLI_SEC = 500;

    /**
     * The response's pin-state int is compared against these codes. FINGER_INVALID is the value
     * left in place when no buffer comes back.
     */
    private enum FingerState {
        FINGER_INVALID(-1), FINGER_UP(0), FINGER_DOWN(1), FINGER_MOVE(2);

        private int code;

        FingerState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    @Override
    public void run() {
        oemInterface = OemFactory.getOemFactoryInstance().getOemInstance(context);
        testInit();
        Log.d(LOG_TAG, "Running...");
        intr2v3TestResult.setTestStartTime(System.currentTimeMillis());

        // Used only in log messages; the first retry logs 1.
        int retryCount = 1;
        // Each call fills its own field in the result before the loop reads both.
        setIntr2PintHighAndVerify();
        setIntr2PinLowAndVerify();

        // Retry the failing pin state until both pass or the time budget runs out
        do {
            // The time check runs after each attempt, so a retry that starts at 490 ms still runs
            // in full and the loop then stops. Success ends it at once.
            if (bothPinStatesPass()) {
                intr2v3TestResult.setSuccess(true);
            } else {
                intr2v3TestResult.setSuccess(false);
                // Each state is checked separately, so a state that already passes is not driven
                // again.
                if (intr2v3TestResult.getPinStateAfterSettingLow()
                        != FingerState.FINGER_UP.getCode()) {
                    Log.e(LOG_TAG, "INTR2 test fail. "
                            + "Writing LOW to sysfs node fails. retrying... "
                            + " @RetryCount: " + retryCount);
                    setIntr2PinLowAndVerify();
                }

                if (intr2v3TestResult.getPinStateAfterSettingHigh()
                        != FingerState.FINGER_DOWN.getCode()) {
                    Log.e(LOG_TAG, "INTR2 test fail. "
                            + "Writing HIGH to sysfs node fails. retrying... "
                            + "@RetryCount: " + retryCount);
                    setIntr2PintHighAndVerify();
                }
                // Counts once per failing pass, even when both states were retried in it.
                retryCount++;
            }
        } while (!intr2v3TestResult.isSuccess() && (System.currentTimeMillis()
                - intr2v3TestResult.getTestStartTime() < FIVE_HUNDRED_MILLI_SEC));
        // A retry made as the budget ran out is judged too.
        intr2v3TestResult.setSuccess(bothPinStatesPass());

        Log.d(LOG_TAG, "Writing DISABLE (0) to sysfs node");
        // Reached only if nothing threw. An interrupted sleep skips this write, testDeinit and the
        // callback; a failed write is only logged.
        writeToSysFs(DISABLED);
        intr2v3TestResult.setTestEndTime(System.currentTimeMillis());
        testDeinit();
        testCompletionCallback.onComplete(intr2v3TestResult);
    }

    /** The pin reads finger up after LOW and finger down after HIGH. */
    private boolean bothPinStatesPass() {
        return intr2v3TestResult.getPinStateAfterSettingLow() == FingerState.FINGER_UP.getCode()
                && intr2v3TestResult.getPinStateAfterSettingHigh() == FingerState.FINGER_DOWN.getCode();
    }

    private void setIntr2PinLowAndVerify() {

        if (subPvValue == 2) {
            Log.d(LOG_TAG, "Setting intr2 pin state as LOW(0)");
            writeToSysFs(LOW_P25_FL5);
        } else {
            Log.d(LOG_TAG, "Setting intr2 pin state as LOW(3)");
            writeToSysFs(LOW);
        }
        // Gives the pin 10 ms to settle before the read. An interrupt is rethrown unchecked and
        // leaves run().
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        mHasIntr2TestFailed = false;
        // The response counter must equal 0 for the read to pass.
        int reqCounter = 0;
        // The response holds two ints in the buffer's byte order: a counter, then the pin state.
        // getInt throws BufferUnderflowException if fewer than 4 bytes remain.
        ByteBuffer byteBuffer = calibTestProcessReq.processRequest(QFP_INTR2_TEST_RESP, new int[]{QFP_INTR2_TEST_RESP});

        int bufRespCounter = -1;
        int pinState = FingerState.FINGER_INVALID.getCode();
        // When the buffer is null, counter -1 and state -1 stay in place, so the check below
        // fails.
        if (byteBuffer != null) {
            bufRespCounter = byteBuffer.getInt();
            pinState = byteBuffer.getInt();
        }

        if (byteBuffer == null || bufRespCounter != reqCounter
                || pinState != FingerState.FINGER_UP.getCode()) {
            mHasIntr2TestFailed = true;
        }
        if (!mHasIntr2TestFailed) {
            intr2v3TestResult.setPinStateAfterSettingLow(FingerState.FINGER_UP.getCode());
            Log.d(LOG_TAG, "Intr2 pin state as LOW");
        } else {
            // Stores the raw state read back, or -1 when there was no buffer.
            intr2v3TestResult.setPinStateAfterSettingLow(pinState);
            Log.e(LOG_TAG, "Intr2 pin state is: " + pinState + ", expected state is: "
                    + FingerState.FINGER_UP.getCode());
        }
        Log.d(LOG_TAG, "Completed setting intr2 state as Low and verifying the state");
    }

    /**
     * Same sequence as the LOW method, except that it always writes HIGH and expects FINGER_DOWN.
     */
    private void setIntr2PintHighAndVerify() {
        Log.d(LOG_TAG, "Writing intr2 pin state as HIGH(1)");
        writeToSysFs(HIGH);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        mHasIntr2TestFailed = false;
        int reqCounter = 0;
        // Same request and response layout as on the LOW path.
        ByteBuffer byteBuffer = calibTestProcessReq.processRequest(QFP_INTR2_TEST_RESP, new int[]{QFP_INTR2_TEST_RESP});

        int bufRespCounter = -1;
        int pinState = FingerState.FINGER_INVALID.getCode();
        if (byteBuffer != null) {
            bufRespCounter = byteBuffer.getInt();
            pinState = byteBuffer.getInt();
        }

        if (byteBuffer == null || bufRespCounter != reqCounter
                || pinState != FingerState.FINGER_DOWN.getCode()) {
            mHasIntr2TestFailed = true;
        }
        if (!mHasIntr2TestFailed) {
            intr2v3TestResult.setPinStateAfterSettingHigh(FingerState.FINGER_DOWN.getCode());
            Log.d(LOG_TAG, "Intr2 pin state as HIGH");
        } else {
            // Stores the raw state read back, or -1 when there was no buffer.
            intr2v3TestResult.setPinStateAfterSettingHigh(pinState);
            Log.e(LOG_TAG, "Intr2 pin state is: " + pinState + ", expected state is: "
                    + FingerState.FINGER_DOWN.getCode());
        }
        Log.d(LOG_TAG, "Completed setting intr2 state as High and verifying the state");
    }

    /**
     * Writes the raw bytes, newline included, to the node path for subPvValue. A failure to open
     * or write is logged, and the run goes on to its pin-state check.
     */
    private void writeToSysFs(byte[] value) {
        // Decoded only so the value can be logged; the raw bytes are what gets written.
        String str = new String(value, StandardCharsets.UTF_8);
        // Resolved on every call from the OEM interface.
        String nodePath = oemInterface.getSysFsNodePath(subPvValue);
        Log.d(LOG_TAG, "Attempting to write " + str + " to " + nodePath);
        // try-with-resources closes the stream even when write throws.
        try (FileOutputStream fos = new FileOutputStream(nodePath)) {
            fos.write(value);
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "Unable to open " + nodePath + ": " + e);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Unable to write to " + nodePath + ": " + e);
        }
    }
}
