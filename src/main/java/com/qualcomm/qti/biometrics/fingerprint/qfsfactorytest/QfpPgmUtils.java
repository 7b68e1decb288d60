package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.graphics.Color;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class QfpPgmUtils {
    public static final String prefixLogTag = "ImageUtils/";
    private static final String LOG_TAG = prefixLogTag + "QfpPgmUtils";

    /**
     * Parse the bytes array to get QfpPgm in which contains
     * the full PGM size, and the header of the PGM if applicable,
     * in order to get the metadata and finally get the onDisplay gray scale image in integer array.
     *
     * If no header is there in the PGM, the image is processed based on pre-defined metadata.
     *
     * The task will be stopped and return null if the PGM metadata cannot be identified.
     * @param array the raw PGM bytes
     * @return the parsed PGM, or null if the array is empty or the metadata cannot be identified
     */
    public static QfpPgm parse(byte[] array) {
        // Empty input returns null; a null array throws NullPointerException here.
        if (array.length == 0) {
            return null;
        }

        // A buffer size of -1 makes the sensor lookup use the whole array length.
        return buildQfpPgm(array, -1);
    }

    /**
     * Parse a header-less image whose size is expected to be width * height.
     * @param array the raw image bytes
     * @param width the expected image width
     * @param height the expected image height
     * @return the parsed PGM, or null if the array is empty or its size does not match
     */
    public static QfpPgm parse(byte[] array, int width, int height) {
        // The array length must equal width * height exactly. Example: 8 x 4 needs 32 bytes; any
        // other length returns null.
        int bufferSize = width * height;
        if (array.length == 0 || array.length != bufferSize) {
            return null;
        }

        return buildQfpPgm(array, bufferSize);
    }

    private static QfpPgm buildQfpPgm(byte[] array, int bufferSize) {
        QfpPgm qfpPgm = new QfpPgm();
        int pos = 0;
        BufferedReader br = null;
        DataInputStream dis = null;
        try {
            // Two independent readers scan the same bytes. br finds text lines, while dis advances
            // by byte count so that pos ends up at the first pixel byte.
            br = new BufferedReader(
                    new InputStreamReader(new BufferedInputStream(new ByteArrayInputStream(array))));
            dis = new DataInputStream(new BufferedInputStream(new ByteArrayInputStream(array)));

            // Check if there is a header here
            String rawData = br.readLine();
            if (rawData.equalsIgnoreCase("P5")) {
                Log.w(LOG_TAG, "Header is found. Parsing metadata from header");
                // P5
                qfpPgm.setMagic(rawData);
                // This skips one byte past the "P5" line, and the color depth skip below omits its
                // newline, so the totals match. Example: "P5\n", "10 8\n", "255\n" is 3+5+4 = 12
                // bytes, and the skips are 4+5+3 = 12.
                pos += dis.skip((qfpPgm.getMagic() + " \n").getBytes().length);
                // Get comment if that is set
                rawData = br.readLine();
                if (rawData.startsWith("#")) {
                    qfpPgm.setQfsComment(rawData);
                    pos += dis.skip((qfpPgm.getQfsComment() + "\n").getBytes().length);
                    rawData = br.readLine();
                }
                // Get width and height
                StringTokenizer st = new StringTokenizer(rawData);
                qfpPgm.setWidth(Integer.parseInt(st.nextToken()));
                qfpPgm.setHeight(Integer.parseInt(st.nextToken()));
                pos += dis.skip((rawData + "\n").getBytes().length);
                // Color depth
                rawData = br.readLine();
                qfpPgm.setColorDepth(Integer.parseInt(rawData));
                pos += dis.skip((rawData).getBytes().length);
                qfpPgm.setHeaderSize(pos);
            } else {
                Log.w(LOG_TAG, "Header is not found. Attempting to get image size from a known sensor type");
                // Without a header, dimensions come only from a known sensor whose size matches
                // the byte count.
                SensorType sensorType = SensorType.getImageSizeFor(bufferSize == -1 ? array.length : bufferSize);
                if (sensorType == null) { // unable to get image size from a known sensor type
                    Log.w(LOG_TAG, "Image size is not found");
                    br.close();
                    dis.close();
                    return null;
                }

                Log.w(LOG_TAG, "Image size found. Using image size from " + sensorType.getName() + " sensor");
                qfpPgm.setWidth(sensorType.getWidth());
                qfpPgm.setHeight(sensorType.getHeight());
                qfpPgm.setColorDepth(sensorType.getColorDepth());
                qfpPgm.setHeaderSize(pos);
            }

            // Get the image
            if(array.length > qfpPgm.getHeaderSize()){ // check if there are pixel bytes after the header
                int unsignedByte = 0;
                int image[] = new int[qfpPgm.getWidth() * qfpPgm.getHeight()];
                // Header plus pixels must fill the array exactly. Example: a 12-byte header with a
                // 10 x 8 image needs 92 bytes.
                if (qfpPgm.getHeaderSize() != array.length - image.length) {
                    Log.w(LOG_TAG, "Header has an unexpected size");
                    br.close();
                    dis.close();
                    return null;
                }

                for (int i = 0; i < qfpPgm.getHeight(); i++) {
                    for (int j = 0; j < qfpPgm.getWidth(); j++) {
                        // Extract every 8 bits as 1 byte element
                        unsignedByte = dis.readUnsignedByte();
                        // Each byte becomes an opaque gray ARGB value; 0x80 gives 0xFF808080.
                        image[i * qfpPgm.getWidth() + j] = Color.rgb(unsignedByte, unsignedByte, unsignedByte);
                    }
                }

                qfpPgm.setImage(image);
                qfpPgm.setImageSize(image.length);
            }

            br.close();
        } catch (Exception e) {
            // A missing header line, a bad number or too few pixel bytes: the metadata cannot be
            // identified.
            e.printStackTrace();
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }

            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                }
            }
        }

        // pgm is never set above, so this always stores the caller's array itself rather than a
        // copy.
        if (qfpPgm.getPgm() == null || qfpPgm.getPgm().length == 0) {
            qfpPgm.setPgm(array);
            qfpPgm.setPgmSize(array.length);
        }

        return qfpPgm;
    }
}
