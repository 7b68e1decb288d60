/*
 * Streams fingerprint sensor frames into the view model as greyscale bitmaps, in one of two modes
 * fixed at construction. In sync mode it loops on blocking calibTest scan requests; in async mode
 * it issues one captureImage request and frames arrive through the registered callback. run
 * registers that callback and then starts the chosen mode. stopLivePreview ends either mode: it
 * cancels the stored signal in async mode, or sets the volatile flag that the sync loop checks
 * after each frame. Both paths feed raw 8-bit pixels through setImage, and a null frame is pushed
 * when preview ends.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import vendor.qti.hardware.fingerprint.CaptureDebugData;
import vendor.qti.hardware.fingerprint.IQfpExtendedCancellationSignal;
import vendor.qti.hardware.fingerprint.IQfpExtendedSession;
import vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback;

public class LivePreview implements Runnable{

    private LivePreviewCallBack livePreviewCallBack;
    private QfsFactoryTestViewModel qfsFactoryTestViewModel;

    private static final String LOG_TAG = "QfsFactoryTest/LivePreview";
    private static final int ROTATION = 0;
    private static final int HEADER_SIZE_IN_BYTES = 72;
    private static final int QFP_SCAN_IMAGE = 0x11;
    private static final int QFP_CMD_CALIB_AND_TEST = 0x77;
    private static final int DEFAULT_ENHANCEMENT_LEVEL = 6;



    /**
     * Written by stopLivePreview on the caller's thread and read by the sync loop on the preview
     * thread, hence volatile. It is never reset to false, so a later sync run on the same instance
     * does one pass and exits.
     */
    private volatile boolean interrupted;

    // Use this to control sync and async r/w operations.
    private boolean async;

    // There is only one active thread for cancellation allowed by design.
    volatile IQfpExtendedCancellationSignal iQfpExtendedCancellationSignal =  null;

    private IQfpExtendedSession iQfpExtendedSession;

    /**
     * The callback object is created once here but only registered when run starts.
     */
    public LivePreview(IQfpExtendedSession iQfpExtendedSession, boolean async,
                       QfsFactoryTestViewModel qfsFactoryTestViewModel){
        livePreviewCallBack = new LivePreviewCallBack();
        this.iQfpExtendedSession = iQfpExtendedSession;
        this.async = async;
        this.qfsFactoryTestViewModel = qfsFactoryTestViewModel;
    }

    @Override
    public void run() {
       Log.d(LOG_TAG, "Attempting to start live preview");
       // Registered before any capture starts, so the view model can hand async results to
       // onCaptureImage.
       qfsFactoryTestViewModel.registerCallback(livePreviewCallBack);
       if(async){
           startLivePreviewAsync();
       }else{
           startLivePreviewSync();
       }
    }

    /**
     * In async mode the signal is cancelled and the callback unregistered only if a capture stored
     * a signal, but the frame is cleared either way. In sync mode this only raises the flag: the
     * loop finishes its current calibTest call and then clears the frame itself.
     */
    public void stopLivePreview(){
        Log.d(LOG_TAG,"Attempting to stop live preview");
        if(async){
            try {
                if(iQfpExtendedCancellationSignal!=null ){
                    iQfpExtendedCancellationSignal.cancel();
                    qfsFactoryTestViewModel.unregisterCallback();
                }
                qfsFactoryTestViewModel.setLivePreviewFrame(null);
            } catch (RemoteException e) {
              e.printStackTrace();
            }
        }else{
            interrupted = true;
        }
    }

    private void startLivePreviewAsync() {
        Log.d(LOG_TAG, "eLevel = "+DEFAULT_ENHANCEMENT_LEVEL +"forceLUT = 0" );
        startCapture(0);
    }

    /**
     * Stores the returned signal in the shared field so stopLivePreview can cancel it. On a
     * NullPointerException or RemoteException the field keeps its previous value, null on a first
     * call, and that value is returned.
     */
    private IQfpExtendedCancellationSignal startCapture(int forceLut) {
        Log.d(LOG_TAG,"startLiveCapture");
        try {
            iQfpExtendedCancellationSignal =
                    iQfpExtendedSession.captureImage(DEFAULT_ENHANCEMENT_LEVEL,forceLut);
        }
        catch(NullPointerException nullPointerException) {
            Log.e(LOG_TAG, "NullPointer Exception: " + nullPointerException.toString());
        }
        catch (RemoteException e) {
            Log.e(LOG_TAG, "Remote Exception: " + e.toString());
        }
        return  iQfpExtendedCancellationSignal;
    }

    private void startLivePreviewSync(){

        // Runs at least once and repeats until stopLivePreview sets interrupted, the reply
        // status is nonzero or the call throws a RemoteException.
        do{
            try {
                // The request is a single 4-byte little-endian int holding the scan command.
                ByteBuffer byteBuffer = ByteBuffer.allocate(Integer.BYTES);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putInt(QFP_SCAN_IMAGE);

                ByteBuffer resultBuffer = ByteBuffer.wrap(iQfpExtendedSession.calibTest(byteBuffer.array()));
                resultBuffer.order(ByteOrder.LITTLE_ENDIAN);
                // Reply layout, all little-endian: int status, int width, int height, int length,
                // int scan type, float fake score, int debug count, then length pixel bytes. For a
                // 100x80 frame, length would be 8000.
                int status = resultBuffer.getInt();
                if(status==0) {
                    int width = resultBuffer.getInt();
                    int height = resultBuffer.getInt();
                    int length = resultBuffer.getInt();
                    // Skip scan type, fake image score and debug count.
                    resultBuffer.getInt();
                    resultBuffer.getFloat();
                    resultBuffer.getInt();
                    // The copy size comes only from the reported length, not from width times
                    // height.
                    byte[] imageBuffer = new byte[length];
                    resultBuffer.get(imageBuffer, 0, length);
                    setImage(imageBuffer, width, height);
                }
                else{
                    Log.e(LOG_TAG, "Error while displaying live preview, status: "  + status);
                    interrupted = true;
                }

            } catch (RemoteException e) {
                e.printStackTrace();
                interrupted = true;
            }

        }while(interrupted!=true);
        // Runs on every loop exit, including after a RemoteException, because that exception is
        // caught inside the loop.
        qfsFactoryTestViewModel.setLivePreviewFrame(null);
    }

    private void setImage(byte[] buffer, int width, int height){
        this.qfsFactoryTestViewModel.setLivePreviewFrame(convertPgmStringToBitmap(buffer, width, height, 0));
    }

    /**
     * Needs a buffer of at least 100 bytes. It logs them as signed decimal values, ten per line.
     */
    private void printDebugData(byte[] buffer, String s)
    {
        StringBuilder myStringData = new StringBuilder();
        for(int i=0;i<100;i++)
        {
            myStringData.append(buffer[i]);
            if((i+1)%10 == 0)
            {
                myStringData.append("\n");
            }
            else
            {
                myStringData.append(" ");
            }
        }
        Log.d(LOG_TAG,"First 100 bytes \n" + s + " " + myStringData);
    }

    /**
     * Walks the pixels in row-major order with one running index. Each byte is masked to 0..255
     * and copied into the red, green and blue channels with full alpha. For example, byte -56
     * (0xC8) becomes 200 and gives 0xFFC8C8C8. The offset shifts the read position only; setImage
     * passes 0.
     */
    private Bitmap convertPgmStringToBitmap(byte[] pixels,
                                            int output_image_width, int output_image_height, int offset) {

        int[] colors = new int[output_image_width * output_image_height];
        int index = 0;

        for (int h = 0; h < output_image_height; h++) {
            for (int w = 0; w < output_image_width; w++) {
                int col = pixels[index + offset] & 0xff;
                colors[index++] = 0xff000000 | col << 16
                        | col << 8 | col;
            }
        }


        Bitmap originalBitmap = Bitmap.createBitmap(colors,
                output_image_width, output_image_height,
                Bitmap.Config.ARGB_8888);

        // The first bitmap is redrawn through a matrix rotated by ROTATION degrees, with filtering
        // on.
        Matrix matrix = new Matrix();
        matrix.postRotate(ROTATION);

        return Bitmap.createBitmap(originalBitmap, 0, 0,
                originalBitmap.getWidth(), originalBitmap.getHeight(), matrix,
                true);
    }

    /**
     * Only onCaptureImage does any work. The other overrides ignore their events, and the
     * interface hash and version come back as null and 0.
     */
    class LivePreviewCallBack extends IQfpExtendedSessionCallback.Stub {

        @Override
        public String getInterfaceHash() throws RemoteException {
            return null;
        }

        @Override
        public int getInterfaceVersion() throws RemoteException {
            return 0;
        }

        @Override
        public void onError(int errCode) throws RemoteException {

        }

        @Override
        public void onEnumerateTieList(byte[] tieList) throws RemoteException {

        }

        @Override
        public void onTieUntie(int status, byte[] param) throws RemoteException {

        }

        @Override
        public void onAirImageCapture(int status, int command, byte[] rsp) throws RemoteException {

        }

        @Override
        public void onForceSense(int cmd, int status, int stage, byte[] param) throws RemoteException {

        }

        @Override
        public void onHrmCapture(int status, byte[] hrmData) throws RemoteException {

        }

        @Override
        public void onStylus(byte[] touchCoordinates) throws RemoteException {

        }

        @Override
        public void onStatus(int status, byte[] message) throws RemoteException {

        }

        @Override
        public void onQfsSetting(int length, byte[] buffer) throws RemoteException {

        }

        @Override
        public void onCaptureDebugData(CaptureDebugData[] captureDebugData) throws RemoteException {

        }

        /**
         * The data is split into sub-images by FullImage. Their tiles are then placed onto one
         * grey canvas sized from the first sub-image's sensor dimensions, and that canvas is
         * shown. An empty sub-image list would make get(0) throw.
         */
        @Override
        public void onCaptureImage(int lutUsed, int currentLut, int numImages, byte[] data) throws RemoteException {
            Log.d(LOG_TAG,"onCaptureImage called with LutUsed "+lutUsed + " mCurrSystemLut "+ currentLut + " numImages "+numImages);
            FullImage capturedImage = new FullImage();
            ArrayList<SubImage> tempImages = capturedImage.parseBuffer(lutUsed, currentLut, numImages, data);
            int sensorWidth = tempImages.get(0).getSensorWidth();
            int sensorHeight = tempImages.get(0).getSensorHeight();
            byte[] bigImage = capturedImage.createGreyImage(sensorWidth, sensorHeight);
            capturedImage.fillSubImages(bigImage, tempImages);
            setImage(bigImage, sensorWidth, sensorHeight);

        }
    }
}
