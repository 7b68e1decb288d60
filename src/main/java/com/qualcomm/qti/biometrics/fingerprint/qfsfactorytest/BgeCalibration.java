/*
 * Runs BGE calibration and checks that it replaced the stored bins. run takes a status snapshot
 * through getBgeStatus, sends the calibration command, and then takes a second snapshot. It passes
 * only when the command returned 0 and areBgeBinsDifferent finds no reused nonzero timestamp in
 * the first region. Both snapshots are stored on the BgeCalibrationResult owned by this instance,
 * which reaches the callback after testDeinit.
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

public class BgeCalibration extends TestInitDeinit implements Runnable {

    private static final String LOG_TAG = "QfsFactoryTest/BgeCalibration";

    private static final int QFP_CALIBRATION_BGE =16;
    private static final int QFP_CALIBRATION_BGE_STATUS = 22;
    /**
     * Every region in a status reply carries exactly this many bins of three ints each, so one
     * region takes 8 + 16 * 12 = 200 bytes of the reply.
     */
    private static final int QFP_MAX_CBGE_BINS = 16;
    /**
     * Divisor for reported temperatures; integer division truncates toward zero, so 25600 becomes
     * 25 and -1500 becomes -1.
     */
    private static final int THOUSAND_SCALING_FACTOR = 1000;

    private TestCompletionCallback testCompletionCallback;
    private IQfpExtendedSession iQfpExtendedSession = null;
    private BgeCalibrationResult bgeCalibrationResult = new BgeCalibrationResult();

    public BgeCalibration(IQfpExtendedSession iQfpExtendedSession, TestCompletionCallback callback) {
        super(iQfpExtendedSession);
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.testCompletionCallback = callback;
    }

    @Override
    public void run() {
        testInit();
        Log.d(LOG_TAG,"Running..");
        bgeCalibrationResult.setTestStartTime(System.currentTimeMillis());
        BgeStatus bgeStatus = getBgeStatus();
        bgeCalibrationResult.setBgeStatusPreCalibration(bgeStatus);
        // Starts at 1, so a run whose calibration request throws before a reply is read counts as
        // failed.
        int status = 1;
        try {
            ByteBuffer bufferQfpGet = ByteBuffer.allocate(4);
            bufferQfpGet.order(ByteOrder.LITTLE_ENDIAN);
            bufferQfpGet.putInt(QFP_CALIBRATION_BGE);
            byte[] QfpRequest = bufferQfpGet.array();
            ByteBuffer buffer = ByteBuffer.wrap(iQfpExtendedSession.calibTest(QfpRequest));
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            status = buffer.getInt();
            Log.d(LOG_TAG, "BGE calibration execution result: " + status);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }  catch (RemoteException e) {
            e.printStackTrace();
        }

        // areBgeBinsDifferent calls methods on both snapshots directly, so it runs only when both
        // status requests answered; a null snapshot leaves the bins unverified and the run failing.
        BgeStatus bgeStatusPost = getBgeStatus();
        bgeCalibrationResult.setBgeStatusPostCalibration(bgeStatusPost);

        boolean binDiff = bgeStatus != null && bgeStatusPost != null && areBgeBinsDifferent(bgeStatus, bgeStatusPost);

        if (status == 0 && binDiff) {
            bgeCalibrationResult.setSuccess(true);
        }

        Log.d(LOG_TAG,"Complete");
        bgeCalibrationResult.setTestEndTime(System.currentTimeMillis());
        testDeinit();
        testCompletionCallback.onComplete(bgeCalibrationResult);
    }

    private BgeStatus getBgeStatus() {
        BgeStatus currentBgeStatus = null;

        try {
            ByteBuffer bufferQfpGet = ByteBuffer.allocate(4);
            bufferQfpGet.order(ByteOrder.LITTLE_ENDIAN);
            bufferQfpGet.putInt(QFP_CALIBRATION_BGE_STATUS);
            byte[] QfpRequest = bufferQfpGet.array();
            ByteBuffer buffer = ByteBuffer.wrap(iQfpExtendedSession.calibTest(QfpRequest));
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            currentBgeStatus = new BgeStatus();
            // Reply layout: an int status and an int region count, then, for each region, an int
            // temperature, an int bin to replace and the fixed block of bins; a zero or negative
            // count yields no regions.
            currentBgeStatus.setStatus(buffer.getInt());
            currentBgeStatus.setRegionCount(buffer.getInt());

            ArrayList<Region> currentRegionBgeStatus = new ArrayList<>();
            for(int iRegion = 0; iRegion < currentBgeStatus.getRegionCount(); iRegion++){
                Region region = new Region();
                region.setCurrentTemperature(buffer.getInt()/THOUSAND_SCALING_FACTOR); // Target reports temperature scaled by 1000.
                int binToReplace = buffer.getInt();
                region.setBinToReplace(binToReplace);
                ArrayList<Bin> currentBins = new ArrayList<>();

                // Always reads QFP_MAX_CBGE_BINS bins per region, whatever else the reply holds.
                for(int iBin = 0; iBin < QFP_MAX_CBGE_BINS; iBin++){
                    Bin bin = new Bin();
                    bin.setTimestamp(buffer.getInt());
                    bin.setTemperature(buffer.getInt()/THOUSAND_SCALING_FACTOR);  // Target reports temperature scaled by 1000.
                    bin.setType(buffer.getInt());
                    currentBins.add(bin);
                }
                region.setBins(currentBins);
                currentRegionBgeStatus.add(region);
            }
            currentBgeStatus.setRegions(currentRegionBgeStatus);
        } catch(RemoteException e) {
            e.printStackTrace();
        }
        return currentBgeStatus;
    }

    /**
     * Compares only region 0 and starts from true. It returns false when any post-calibration bin
     * with a nonzero timestamp shares that timestamp with any pre-calibration bin; break leaves
     * only the inner loop, but the flag stays false. A zero region count on either side returns
     * true. Example: pre timestamps 5 and 0 with post timestamps 5 and 9 give false, while post
     * timestamps 7 and 9 give true.
     */
    private boolean areBgeBinsDifferent(BgeStatus preBgeStatus, BgeStatus postBgeStatus){
        boolean differentBins = true;
        if(preBgeStatus.getRegionCount() > 0 && postBgeStatus.getRegionCount() > 0){
            ArrayList<Bin> preBgeBins = preBgeStatus.getRegions().get(0).getBins();
            ArrayList<Bin> postBgeBins = postBgeStatus.getRegions().get(0).getBins();
            for(Bin postBgeBin: postBgeBins){
                for(Bin preBgeBin: preBgeBins){
                    if(postBgeBin.getTimestamp() != 0 && ( postBgeBin.getTimestamp() == preBgeBin.getTimestamp() )){
                        Log.d(LOG_TAG, "Post BGE calibration bin timestamp " + postBgeBin.getTimestamp() +
                                " matches pre BGE calibration timestamp " + preBgeBin.getTimestamp());
                        differentBins = false;
                        break;
                    }
                }
            }
        }
        return differentBins;
    }
}
