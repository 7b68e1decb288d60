package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import java.util.Arrays;

/**
 * Holder for one parsed PGM: header metadata, the decoded pixels as opaque gray color ints, and
 * the raw bytes. Setters do no validation. image and imageSize stay unset when no pixel data was
 * decoded, and headerSize is 0 for header-less input.
 */
public class QfpPgm {
    // P5
    private String magic;

    // Comment if set in the header
    private String qfsComment;

    // Image width
    private int width;

    // Image height
    private int height;

    // The maximum color depth of the image pixel
    private int colorDepth;

    // Size of the header before the actual image data
    private int headerSize;

    // Size of the image (height * width)
    private int imageSize;

    // PGM size inclusive of header size
    private int pgmSize;

    // The gray scale image in RGB color
    private int[] image;

    // Raw pgm without the processing for onDisplay image.
    private byte[] pgm;

    public String getMagic() {
        return this.magic;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public String getQfsComment() {
        return this.qfsComment;
    }

    public void setQfsComment(String qfsComment) {
        this.qfsComment = qfsComment;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getColorDepth() {
        return this.colorDepth;
    }

    public void setColorDepth(int colorDepth) {
        this.colorDepth = colorDepth;
    }

    public int getHeaderSize() {
        return headerSize;
    }

    public void setHeaderSize(int headerSize) {
        this.headerSize = headerSize;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public int getPgmSize() {
        return pgmSize;
    }

    public void setPgmSize(int pgmSize) {
        this.pgmSize = pgmSize;
    }

    public int[] getImage() {
        return image;
    }

    public void setImage(int[] image) {
        this.image = image;
    }

    public byte[] getPgm() {
        return pgm;
    }

    public void setPgm(byte[] pgm) {
        this.pgm = pgm;
    }

    /**
     * Prints both arrays in full, so the output grows with the image size.
     */
    @Override
    public String toString() {
        return "QfpPgm{" +
                "magic='" + magic + '\'' +
                ", qfsComment='" + qfsComment + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", colorDepth=" + colorDepth +
                ", headerSize=" + headerSize +
                ", imageSize=" + imageSize +
                ", pgmSize=" + pgmSize +
                ", image=" + Arrays.toString(image) +
                ", pgm=" + Arrays.toString(pgm) +
                '}';
    }
}
