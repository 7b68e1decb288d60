package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.CaptureDebugData;
import vendor.qti.hardware.fingerprint.IQfpExtendedSession;
import vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback;

/**
 * Runs air image captures back to back until stop() is called or a response reports a nonzero
 * status, then reports qdbTestResult through the completion callback.
 */
public class QdbTest extends TestInitDeinit implements Runnable {
    private static final String LOG_TAG = "QfsFactoryTest/QdbTest";

    private static final int QFP_CMD_AIRIMAGE_CAPTURE = 143;
    /**
     * Versioned command. Only responses tagged with this command get their flags field parsed in
     * onAirImageCapture.
     */
    private static final int QFP_CMD_AIRIMAGE_CAPTURE_VER = 318;
    private static final int AIR_IMAGE_CAPTURE_REQ_V1 = 0x00000001;
    private static final int QDB_FULL = 0;
    private static final int QDB_LITE = 1;
    /**
     * Bit positions in the bin power mode word.
     */
    private static final int RELAY_SM_IDX = 4;
    private static final int FORCE_QDB_LITE_IDX = 3;
    private static final int OFF = 0;
    private static final int ON = 1;

    private QdbTestResult qdbTestResult = new QdbTestResult();
    private IQfpExtendedSession iQfpExtendedSession;
    private TestCompletionCallback testCompletionCallback;
    /**
     * Loop exit flag for both capture loops. It is set by stop(), which onAirImageCapture also
     * calls on a failed status.
     */
    private volatile boolean interrupted;
    private AirImageCapture airImageCapture = new AirImageCapture();
    private boolean legacyMode;
    private QfsFactoryTestViewModel qfsFactoryTestViewModel;

    public QdbTest(
            IQfpExtendedSession iQfpExtendedSession,
            TestCompletionCallback testCompletionCallback,
            boolean legacyMode,
            QfsFactoryTestViewModel qfsFactoryTestViewModel
    ) {
        super(iQfpExtendedSession);
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
        this.legacyMode = legacyMode;
        this.qfsFactoryTestViewModel = qfsFactoryTestViewModel;
    }

    @Override
    public void run() {
        qdbTestResult.setTestStartTime(System.currentTimeMillis());
        // The callback is registered before any capture is sent, so responses to the first request
        // reach airImageCapture.
        qfsFactoryTestViewModel.registerCallback(airImageCapture);

        testInit();

        Log.d(LOG_TAG, "Running..");
        // This overwrites the timestamp taken above, so the recorded start time excludes
        // testInit().
        qdbTestResult.setTestStartTime(System.currentTimeMillis());
        if (legacyMode) {
            performLegacyAIC();
        } else {
            performAIC();
        }
        Log.d(LOG_TAG, "Complete");

        qdbTestResult.setTestEndTime(System.currentTimeMillis());

        // Deinit runs before the result is reported, so the callback sees a finished session.
        testDeinit();

        // Report the test result
        testCompletionCallback.onComplete(qdbTestResult);
    }

    public void stop() {
        interrupted = true;
    }

    private void performLegacyAIC() {
        // A do-while always sends at least one capture, even if stop() ran before run(). A failed
        // call is logged and the loop retries without delay.
        do {
            try {
                iQfpExtendedSession.captureAirImage(QDB_FULL, QFP_CMD_AIRIMAGE_CAPTURE);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } while (!interrupted);
    }

    private void performAIC() {
        do {
            try {
                iQfpExtendedSession.captureAirImage(AIR_IMAGE_CAPTURE_REQ_V1, QFP_CMD_AIRIMAGE_CAPTURE_VER);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Exception while calling captureAirImage " + e);
            }
        } while (!interrupted);
        Log.d(LOG_TAG, "Interrupted");
    }

    /**
     * Session callback for this test. Only onAirImageCapture acts; every other event is ignored.
     */
    private class AirImageCapture extends IQfpExtendedSessionCallback.Stub {
        @Override
        public void onHrmCapture(int HRM_stat, byte[] hrmDataRsp) throws RemoteException {
            // not relevant for this test
        }

        @Override
        public void onTieUntie(int status, byte[] param) throws RemoteException {
            // not relevant for this test
        }

        @Override
        public void onEnumerateTieList(byte[] tieList) throws RemoteException {
            // not relevant for this test
        }

        @Override
        public void onStylus(byte[] touchCoordinates) throws RemoteException {
            // not relevant for this test
        }

        @Override
        public void onStatus(int status, byte[] message) throws RemoteException {
            // not relevant for this test
        }

        @Override
        public void onQfsSetting(int length, byte[] buffer) throws RemoteException {
            // not relevant for this test
        }

        @Override
        public void onForceSense(int cmd, int status, int stage, byte[] param) throws RemoteException {
            // not relevant for this test
        }

        /**
         * The success flag reflects the latest response only. A nonzero status marks failure and
         * ends the capture loop.
         */
        @Override
        public void onAirImageCapture(int status, int command, byte[] airImageCaptureRsp) throws RemoteException {
            Log.d(LOG_TAG, "Status " + status);
            if (status == 0) {
                qdbTestResult.setSuccess(true);
                if (command == QFP_CMD_AIRIMAGE_CAPTURE_VER) {
                    // The response holds five little-endian ints: cmd, version, config1, config2,
                    // flags. A buffer shorter than 20 bytes throws BufferUnderflowException.
                    ByteBuffer byteBuffer = ByteBuffer.wrap(airImageCaptureRsp);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                    int cmd = byteBuffer.getInt();
                    int version = byteBuffer.getInt();
                    int config1 = byteBuffer.getInt();
                    int config2 = byteBuffer.getInt();
                    int flags = byteBuffer.getInt();

                    isRelaySmSet(flags);
                }
            } else {
                qdbTestResult.setSuccess(false);
                stop();
            }
        }

        @Override
        public void onError(int status) throws RemoteException {
            // not relevant for this test
        }

        @Override
        public void onCaptureImage(int lutUsed, int currentLut, int numImages, byte[] img) throws RemoteException {
            // not relevant for this test
        }

        @Override
        public void onCaptureDebugData(CaptureDebugData[] captureDebugDataList) throws RemoteException {
            // not relevant for this test
        }

        @Override
        public int getInterfaceVersion() throws RemoteException {
            return 0;
        }

        @Override
        public String getInterfaceHash() throws RemoteException {
            return null;
        }
    }

    /**
     * @param flags the bin power mode flags
     *
     * determine if relay sm is set in BinPowerMode
     */
    private boolean isRelaySmSet(int flags) {
        // The shift binds tighter than &, so this tests bit 4. Example: flags 0x18 gives (0x18 >>
        // 4) & 1 = 1, true; flags 0x08 gives 0, false.
        return (flags >> RELAY_SM_IDX & 1) == ON;
    }

    /**
     * @param currBinPowerMode set force qdb lite on
     */
    private int setForceQdbLite(int currBinPowerMode) {
        // shift 1 to 3rd bit position from the right
        int forceQdbLiteBit = 0x00000001 << FORCE_QDB_LITE_IDX;
        return currBinPowerMode | forceQdbLiteBit;
    }

    /**
     * @param currBinPowerMode set relay source mode on
     */
    private int setRelaySm(int currBinPowerMode) {
        // shift 1 to 4th bit position from the right
        int relaySmBit = 0x00000001 << RELAY_SM_IDX;
        return currBinPowerMode | relaySmBit;
    }

    /**
     * Build payload for send airImagecapture with versioned aic request
     * bit3 - Force QDB Lite Only
     * bit4 - Relay Spoof Module Only
     * @param isRelaySm whether the relay spoof module bit is set
     * @param isForceQdbLite whether the force QDB lite bit is set
     * @return the little-endian request payload
     */
    private byte[] buildVersionedAicRequest(boolean isRelaySm, boolean isForceQdbLite) {
        // Twelve bytes: command, version, bin power mode, each a 4-byte little-endian int. With
        // both flags true the mode word is 0x18.
        ByteBuffer byteBuffer = ByteBuffer.allocate(12);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // set command
        byteBuffer.putInt(QFP_CMD_AIRIMAGE_CAPTURE_VER);
        // set version
        byteBuffer.putInt(AIR_IMAGE_CAPTURE_REQ_V1);
        // set bin pov mode bits
        int binPowerMode = 0;
        if (isRelaySm) {
            binPowerMode = setRelaySm(binPowerMode);
        }
        if (isForceQdbLite) {
            binPowerMode = setForceQdbLite(binPowerMode);
        }
        byteBuffer.putInt(binPowerMode);

        return byteBuffer.array();
    }

    private void printAsBinaryString(String tag, int data) {
        // Bit 32 acts as a marker so leading zeros survive toBinaryString; substring(1) drops it.
        // Example: data 5 prints 29 zeros then 101.
        long dataExpanded = 1L << 32;
        dataExpanded |= Integer.toUnsignedLong(data);

        Log.d(LOG_TAG, tag + ": " + Long.toBinaryString(dataExpanded).substring(1));
    }
}
