package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.os.RemoteException;
import android.util.Log;

import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.multiversion.CmdId;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.multiversion.CmdVersionLUT;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import vendor.qti.hardware.fingerprint.IQfpExtendedSession;

public class DeviceSensorId implements Runnable {

    private static final String LOG_TAG = "QfsFactoryTest/DeviceSensorId";
    private IQfpExtendedSession iQfpExtendedSession;
    private RequestCompletionCallback requestCompletionCallback;
    private static final int CHIP_SERIAL_NO_ARR_LEN = 32;
    private static final int OTP_SENSOR_ID_ARR_LEN = 32;
    private QfsFactoryTestViewModel qfsFactoryTestViewModel;

    DeviceSensorId(IQfpExtendedSession iQfpExtendedSession, RequestCompletionCallback requestCompletionCallback, QfsFactoryTestViewModel qfsFactoryTestViewModel) {
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.requestCompletionCallback = requestCompletionCallback;
        this.qfsFactoryTestViewModel = qfsFactoryTestViewModel;
    }

    @Override
    public void run() {

        SensorIdResult sensorIdResult = new SensorIdResult();
        int status = 0;
            // 308: get sensor properties command; retried while the daemon reports -402 (version not supported)
            do {
                try {
                    ByteBuffer byteBufferRequest = ByteBuffer.allocate(12);
                    byteBufferRequest.order(ByteOrder.LITTLE_ENDIAN);
                    byteBufferRequest.putInt(CmdId.QFP_CMD_GET_SENSOR_PROPERTIES);
                    byteBufferRequest.putInt(CmdVersionLUT.getCmdMinVersion(CmdId.QFP_CMD_GET_SENSOR_PROPERTIES));
                    byte[] inBuffer = byteBufferRequest.array();
                    byte[] outBuffer = iQfpExtendedSession.processRequest(inBuffer);
                    ByteBuffer byteBufferResult = ByteBuffer.wrap(outBuffer);
                    byteBufferResult.order(ByteOrder.LITTLE_ENDIAN);
                    status = byteBufferResult.getInt();
                    int rspVersion = byteBufferResult.getInt();
                    sensorIdResult.setStatus(status);
                    if (status == 0) {
                        sensorIdResult.setSuccess(true);
                        sensorIdResult.setVersion(rspVersion);
                        int chipSerialId = byteBufferResult.getInt();
                        sensorIdResult.setChipSerialId(Integer.toString(chipSerialId));
                        readCharArrayFromByteBuffer(CHIP_SERIAL_NO_ARR_LEN, byteBufferResult);
                        byte[] sensorOtpSerialBytes = new byte[OTP_SENSOR_ID_ARR_LEN];
                        byteBufferResult.get(sensorOtpSerialBytes);
                        String sensorOtpSerialNo = new String(sensorOtpSerialBytes, StandardCharsets.UTF_8).split("\u0000")[0];
                        sensorIdResult.setSensorOtpSerialNo(sensorOtpSerialNo);
                    } else {
                        checkCmdVersionMismatch(status, CmdId.QFP_CMD_GET_SENSOR_PROPERTIES, rspVersion);
                        sensorIdResult.setSuccess(false);
                        Log.e(LOG_TAG, "Failed to receive sensorId, status: " + status + " rspVersion " + rspVersion);
                    }

                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "RemoteException " + e);
                    break;
                }
            } while (status == CmdVersionLUT.QFP_ERR_VERSION_MISMATCH);
        requestCompletionCallback.onRequestFinish(sensorIdResult);
    }


    private int getCommandIdVersion() {
        int commandIdVersion = 0;
        Log.d(LOG_TAG, "CmdId.QFP_CMD_GET_SENSOR_PROPERTIES = " + CmdVersionLUT.getCmdMinVersion(CmdId.QFP_CMD_GET_SENSOR_PROPERTIES));
        if (CmdVersionLUT.getCmdMinVersion(CmdId.QFP_CMD_GET_SENSOR_PROPERTIES) == CmdVersionLUT.QFP_CMD_VERSION_V1)
            commandIdVersion = CmdVersionLUT.QFP_CMD_VERSION_V1;
        else if (CmdVersionLUT.getCmdMinVersion(CmdId.QFP_CMD_GET_SENSOR_PROPERTIES) == CmdVersionLUT.QFP_CMD_VERSION_V2)
            commandIdVersion = CmdVersionLUT.QFP_CMD_VERSION_V2;
        return commandIdVersion;
    }

    public void checkCmdVersionMismatch(int status, int cmdId, int rspVersion) {
        if (status == CmdVersionLUT.QFP_ERR_UNKNOWN_COMMAND ||
                status == CmdVersionLUT.QFP_ERR_VERSION_MISMATCH) {
            qfsFactoryTestViewModel.getDaemonCmdVersions();
            Log.e(LOG_TAG, "Failed to run test due to Command Version Mismatch for cmdId:" + cmdId);
        }
    }

    private String readCharArrayFromByteBuffer(int arrSize, ByteBuffer byteBuffer) {
        String readStr = "";
        for (int i = 0; i < CHIP_SERIAL_NO_ARR_LEN; i++) {
            byte temp = byteBuffer.get();

            if (temp > 0) {
                char character = (char) temp;
                if (Character.isDigit(character) || Character.isLetter(character)) {
                    readStr = readStr + character;
                }
            }
        }
        return readStr;
    }

}
