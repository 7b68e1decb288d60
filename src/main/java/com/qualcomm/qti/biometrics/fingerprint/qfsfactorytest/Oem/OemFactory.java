/*
 * Lazily builds one shared OemFactory and, through it, one shared OemInterface configuration
 * object, so every caller going through getOemFactoryInstance and then getOemInstance gets the
 * same instance. The Context passed on the first call is the one kept, and contexts passed later
 * are ignored.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.Oem;

import android.content.Context;

import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.OemInterface;

public class OemFactory {
    private static final String OEM_TYPE_XIAOMI = "xiaomi";

    private static OemFactory oemFactory = null;
    private OemInterface oemType = null;

    public static double THRESHOLD_M_GMAG_MAX = 0.05535;
    public static final double THRESHOLD_MIN_TEMP = -100;
    public static final double THRESHOLD_MAX_TEMP = 150;
    public static final double THRESHOLD_MIN_IQ_SNR = 4;

    private OemFactory() {}

    public static OemFactory getOemFactoryInstance() {
        if (null == oemFactory) {
            oemFactory = new OemFactory();
        }
        return oemFactory;
    }

    /**
     * Calls createOemTypeObject only while no object exists yet; that method repeats the same null
     * check, so calling it directly is also harmless.
     */
    public OemInterface getOemInstance(Context context) {
        if (null == oemType) {
            createOemTypeObject(context);
        }
        return oemType;
    }

    public OemInterface createOemTypeObject(Context context) {
        if (null == oemType) {
            oemType = new OemTypeXiaomi(context);
        }
        return oemType;
    }

    public String getOemType() {
        return OEM_TYPE_XIAOMI;
    }

}
