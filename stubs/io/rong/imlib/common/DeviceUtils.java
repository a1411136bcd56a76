// Replacement for the IM library's device id: an MD5 of the device's android_id, its model and the
// app key, so the id is stable per device and app key.
package io.rong.imlib.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

public class DeviceUtils {

    public static String getDeviceId(Context context, String appKey) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "|" + Build.MODEL + "|" + appKey;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 255));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
