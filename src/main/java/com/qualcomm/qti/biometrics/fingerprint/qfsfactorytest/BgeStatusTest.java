/*
 * Queries the fingerprint session for the current BGE status and hands the decoded result to a
 * callback. run() brackets the query with testInit and testDeinit, stamps the start and end times
 * around it, and then calls onComplete. It still calls onComplete when the remote call failed and
 * the status is only partly filled.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.bgestatus.BgeStatus;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.bgestatus.Bin;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.bgestatus.Region;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

/**
 * Collects information of BGE status.
 */
public class BgeStatusTest extends TestInitDeinit implements Runnable {
    private static final int QFP_CALIBRATION_BGE_STATUS = 0x16;
    private static final String LOG_TAG = "QfsFactoryTest/BgeStatus";
    private static final int QFP_CMD_CALIB_AND_TEST = 0x77;
    /**
     * Each region in the reply carries this many bins of three ints each, so one region takes 8 +
     * 16 × 12 = 200 bytes.
     */
    private static final int QFP_MAX_CBGE_BINS = 16;
    /**
     * Temperatures arrive scaled by 1000 and are cut down by integer division, so 36750 becomes
     * 36.
     */
    private static final int THOUSAND_SCALING_FACTOR = 1000;

    private IQfpExtendedSession iQfpExtendedSession;
    /**
     * run() fills this one object in place and passes that same object to the callback.
     */
    private BgeStatus bgeStatus = new BgeStatus();
    private TestCompletionCallback testCompletionCallback;

    BgeStatusTest(IQfpExtendedSession iQfpExtendedSession,
                  TestCompletionCallback testCompletionCallback) {
        super(iQfpExtendedSession);
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = testCompletionCallback;
    }

    @Override
    public void run() {
        testInit();
        Log.d(LOG_TAG, "Running..");
        bgeStatus.setTestStartTime(System.currentTimeMillis());
        getBgeStatus();
        bgeStatus.setTestEndTime(System.currentTimeMillis());
        testDeinit();
        Log.d(LOG_TAG, "Completed");
        testCompletionCallback.onComplete(bgeStatus);
    }

    private BgeStatus getBgeStatus() {
        ByteBuffer byteBuffer;
        try {
            // The request is a single 4-byte little-endian int holding the status command.
            byteBuffer = ByteBuffer.allocate(4);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putInt(QFP_CALIBRATION_BGE_STATUS);
            byte[] buff = byteBuffer.array();

            byteBuffer = ByteBuffer.wrap(iQfpExtendedSession.calibTest(buff));
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            // The reply is read in order: status, region count, then for each region its
            // temperature, the bin to replace and the bins. The buffer must hold at least 8 + 200
            // × regionCount bytes, or getInt throws BufferUnderflowException.
            bgeStatus.setStatus(byteBuffer.getInt());
            bgeStatus.setRegionCount(byteBuffer.getInt());
            ArrayList<Region> regionList = new ArrayList<>();

            for (int i = 0; i < bgeStatus.getRegionCount(); i++) {
                Region region = new Region();
                region.setCurrentTemperature(byteBuffer.getInt() / THOUSAND_SCALING_FACTOR);
                region.setBinToReplace(byteBuffer.getInt());
                ArrayList<Bin> binList = new ArrayList<>();
                for (int j = 0; j < QFP_MAX_CBGE_BINS; j++) {
                    Bin bin = new Bin();
                    bin.setTimestamp(byteBuffer.getInt());
                    bin.setTemperature(byteBuffer.getInt() / THOUSAND_SCALING_FACTOR);
                    bin.setType(byteBuffer.getInt());
                    binList.add(bin);
                }
                region.setBins(binList);
                regionList.add(region);
            }
            bgeStatus.setRegions(regionList);
        } catch (RemoteException e) {
            // On a remote failure the object keeps only the fields set before the call and is
            // still returned.
            e.printStackTrace();
        }
        return bgeStatus;
    }
}
