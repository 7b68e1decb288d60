/*
 * Describes each supported sensor layout by its dimensions and its image, header and PGM byte
 * sizes, so a received buffer length can be matched back to a sensor. For every constant,
 * imageSize equals width times height and pgmSize equals imageSize plus headerSize, e.g. 100 × 110
 * = 11000 and 11000 + 90 = 11090.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public enum SensorType {
    EIGHT_BY_EIGHT("8x8", 100, 110, 255, 90,
            11000, 11090), // 8*8 sensor type
    TEN_BY_TEN("10x10", 124, 120, 255, 97,
            14880, 14977), // 10*10 sensor type
    FIFTEEN_BY_SEVENTEEN("15x17", 180, 220, 255, 47,
            39600, 39647), // 15*17 sensor type
    TWENTY_BY_THIRTY("20x30", 372, 240, 255, 94,
            89280, 89374); // 20*30 sensor type

    private String name;
    private int width;
    private int height;
    private int colorDepth;
    private int headerSize;
    private int imageSize;
    private int pgmSize;

    private SensorType(String name, int width, int height, int colorDepth,
                       int headerSize, int imageSize, int pgmSize) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.colorDepth = colorDepth;
        this.headerSize = headerSize;
        this.imageSize = imageSize;
        this.pgmSize = pgmSize;
    }

    /**
     * Linear search that returns the first constant with that header size, or null when none
     * matches. Header, image and PGM sizes are each distinct across the constants, so a match is
     * unambiguous.
     */
    public static SensorType getHeaderSizeFor(int headerSize) {
        for (SensorType e : values()) {
            if (e.headerSize == headerSize)
                return e;
        }

        return null;
    }

    public static SensorType getImageSizeFor(int imageSize) {
        for (SensorType e : values()) {
            if (e.imageSize == imageSize)
                return e;
        }

        return null;
    }

    public static SensorType getPgmSizeFor(int pgmSize) {
        for (SensorType e : values()) {
            if (e.pgmSize == pgmSize)
                return e;
        }

        return null;
    }

    /**
     * Returns the label such as "8x8", not the enum's name() such as EIGHT_BY_EIGHT.
     */
    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getColorDepth() {
        return colorDepth;
    }

    public int getHeaderSize() {
        return headerSize;
    }

    public int getImageSize() {
        return imageSize;
    }

    public int getPgmSize() {
        return pgmSize;
    }
}
