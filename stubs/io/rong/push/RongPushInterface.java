// Stand-in for the IM library's push service: initialising it only logs under the tag "RongPush".
package io.rong.push;

import android.content.Context;
import android.util.Log;

public class RongPushInterface {

    public static void init(Context context, String appKey) {
        Log.i("RongPush", "init " + appKey);
    }
}
