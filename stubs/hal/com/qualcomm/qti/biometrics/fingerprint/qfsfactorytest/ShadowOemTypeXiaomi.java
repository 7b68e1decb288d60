/*
 * Stand-in for the OEM's INTR2 sysfs node, which only the device has: a Robolectric shadow of
 * OemTypeXiaomi.getSysFsNodePath that hands the app the same node under the working directory
 * (the OEM's path without its leading slash). The HAL stand-in reads what the app writes there.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.Oem.OemTypeXiaomi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(OemTypeXiaomi.class)
public class ShadowOemTypeXiaomi {
    public static final String NODE =
            ReflectionHelpers.<String>getStaticField(OemTypeXiaomi.class, "SYS_FS_PATH").substring(1);

    @Implementation
    public String getSysFsNodePath(int ipid) {
        return NODE;
    }
}
