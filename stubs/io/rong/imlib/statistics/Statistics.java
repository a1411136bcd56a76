// Stand-in for the IM library's statistics: it keeps whether it was initialised and started, and
// logs under the tag "Statistics"; nothing is sent.
package io.rong.imlib.statistics;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class Statistics {

    private static final String TAG = "Statistics";
    private static final Statistics instance = new Statistics();

    private boolean initialized;

    public static Statistics sharedInstance() {
        return instance;
    }

    public static void enablePublicKeyPinning(List<String> certificates) {
        Log.i(TAG, "pinning " + certificates);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Context context, String serverURL, String appKey, String deviceId) {
        initialized = true;
        Log.i(TAG, "init " + serverURL + " " + appKey + " " + deviceId);
    }

    public void onStart() {
        Log.i(TAG, "start");
    }
}
