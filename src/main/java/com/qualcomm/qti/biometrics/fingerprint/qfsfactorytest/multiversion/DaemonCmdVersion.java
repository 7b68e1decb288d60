/*
 * Asks the fingerprint daemon, through a single processRequest call on the extended session, which
 * version it supports for each command, then writes each reported pair into CmdVersionLUT. The
 * request is an 8-byte little-endian buffer. The reply is read as two skipped ints, an int count,
 * and then cmdId/version pairs.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.multiversion;

import android.os.RemoteException;
import android.util.Log;

import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.RequestCompletionCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class DaemonCmdVersion implements Runnable {
    private static final String LOG_TAG = "QfsFactoryTest/DaemonCmdVersion";
    private RequestCompletionCallback requestCompletionCallback;

    private IQfpExtendedSession iQfpExtendedSession;

    public DaemonCmdVersion(IQfpExtendedSession extendedSession, RequestCompletionCallback callback) {
        iQfpExtendedSession = extendedSession;
        requestCompletionCallback = callback;
    }

    @Override
    public void run() {
        try {
            ByteBuffer inBuf = ByteBuffer.allocate(8);// TP_GET_CMD_VERSION
            // Little-endian order must be set before the puts below, because putInt uses the
            // buffer's current order. The second int of the request is the literal 1.
            inBuf.order(ByteOrder.LITTLE_ENDIAN);
            inBuf.putInt(CmdId.QFP_CMD_GET_DAEMON_CMD_VERSIONS);
            inBuf.putInt(1);

            byte[] responseBuffer = iQfpExtendedSession.processRequest(inBuf.array());
            ByteBuffer outBuf = ByteBuffer.wrap(responseBuffer);
            outBuf.order(ByteOrder.LITTLE_ENDIAN);
            // Skip the request id and the command
            outBuf.getInt();
            outBuf.getInt();
            int cmdListSize = outBuf.getInt();
            if ((cmdListSize % 2) != 0) {
                Log.e(LOG_TAG, "Error cmdListSize:" + cmdListSize + " is not even");
            }

            // The count is of ints, not pairs, so it is halved. A count of 6 reads three pairs; an
            // odd count such as 5 still reads two pairs and leaves the last int unread.
            for (int count = 0; count < (cmdListSize / 2); count++) {
                int cmdId = outBuf.getInt();
                int version = outBuf.getInt();
                CmdVersionLUT.setCmdDaemonVersion(cmdId, version);
            }
        } catch (RemoteException re) {
            Log.e(LOG_TAG, "Remote Exception, getDaemonCmdVersions");
        }
    }
};
