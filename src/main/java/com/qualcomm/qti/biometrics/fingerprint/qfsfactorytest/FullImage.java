/*
 * Collects the sub-images of a sensor frame and assembles them into one byte-per-pixel frame.
 * parseBuffer decodes a little-endian buffer of back-to-back sub-image records into the list.
 * createGreyImage allocates a uniform frame sized to the sensor, and fillSubImages copies each
 * sub-image's pixels into that frame at its scan offset.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class FullImage {

  private static final String TAG = FullImage.class.getSimpleName();
  /**
   * Grows across calls: addSubImages and every parseBuffer call append to it, and getSubImages and
   * parseBuffer return the list itself.
   */
  private ArrayList<SubImage> subImages;

  public FullImage() {
    subImages = new ArrayList<>();
  }

  public ArrayList<SubImage> getSubImages() {
    return subImages;
  }

  public void addSubImages(SubImage subImage) {
    subImages.add(subImage);
  }

  /**
   * Each record is a 64-byte header (four shorts, two ints, two longs, eight ints) followed by
   * dataSize pixel bytes. The pixel bytes are consumed even when a record is dropped, so the next
   * record still starts at the right offset. A record is dropped when its width, height, data size
   * or either sensor dimension is not positive.
   */
  public ArrayList<SubImage> parseBuffer(int lutUsed, int currentLut, int subImageCount, byte[] bytes) {
    ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    short subImageWidth;
    short subImageHeight;
    short bitDepth;
    short ppi;
    int format;
    int dataSize;
    long dataPointer;
    long id;
    int touchValid;
    int touchX;
    int touchY;
    int scanX;
    int scanY;
    int sensorWidth;
    int sensorHeight;
    int sensorPixelDepth;
    for (int i = 0; i < subImageCount; i++) {
      subImageWidth = byteBuffer.getShort();
      subImageHeight = byteBuffer.getShort();
      bitDepth = byteBuffer.getShort();
      ppi = byteBuffer.getShort();
      format = byteBuffer.getInt();
      dataSize = byteBuffer.getInt();
      dataPointer = byteBuffer.getLong();
      id = byteBuffer.getLong();
      touchValid = byteBuffer.getInt();
      touchX = byteBuffer.getInt();
      touchY = byteBuffer.getInt();
      scanX = byteBuffer.getInt();
      scanY = byteBuffer.getInt();
      sensorWidth = byteBuffer.getInt();
      sensorHeight = byteBuffer.getInt();
      sensorPixelDepth = byteBuffer.getInt();
      byte[] imageBytes = new byte[dataSize];
      byteBuffer.get(imageBytes);
      if (subImageWidth > 0 && subImageHeight > 0 && dataSize > 0 && sensorWidth > 0 && sensorHeight > 0) {
        SubImage subImage = new SubImage(subImageWidth, subImageHeight, scanX, scanY, imageBytes, sensorWidth, sensorHeight, lutUsed, currentLut);
        subImages.add(subImage);
        Log.d(TAG, "subImageWidth " + subImageWidth +
            ",subImageHeight " + subImageHeight +
            ",bitDepth " + bitDepth +
            ",ppi " + ppi +
            ",format " + format +
            ",dataSize " + dataSize +
            ",dataPointer" + dataPointer +
            ",id " + id +
            ",touchValid " + touchValid +
            ",touchX " + touchX +
            ",touchY " + touchY +
            ",scanX " + scanX +
            ",scanY " + scanY +
            ",sensorHeight " + sensorHeight +
            ",sensorWidth " + sensorWidth);
      }
    }
    return subImages;
  }

  public byte[] createGreyImage(int sensorWidth, int sensorHeight) {
    byte[] grayImage = new byte[sensorWidth * sensorHeight];
    for (int i = 0; i < grayImage.length; i++) {
      // -128 is the byte 0x80, which reads as 128 when treated as unsigned.
      grayImage[i] = -128;
    }
    return grayImage;
  }

  public void fillSubImages(byte[] grayImage, ArrayList<SubImage> subImages) {
    int dataIndex;
    for (SubImage subImage : subImages) {
      dataIndex = 0;
      for (int y = subImage.getScanY(); y < subImage.getScanY() + subImage.getHeight(); y++) {
        for (int x = subImage.getScanX(); x < subImage.getScanX() + subImage.getWidth(); x++) {
          // Every sub-image is placed using the first sub-image's sensor width as the row stride;
          // with width 100 and scan offset (10, 2), the first pixel lands at index 2*100+10 = 210.
          int greyImageIndex = y * subImages.get(0).getSensorWidth() + x;
          grayImage[greyImageIndex] = subImage.getData()[dataIndex];
          dataIndex++;
        }
      }
    }
  }


}
