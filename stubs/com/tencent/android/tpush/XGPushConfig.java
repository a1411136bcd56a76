// Stand-in for the XG push SDK's settings: the token that XGPushManager.registerPush issued, or null.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static String token;

    public static String getToken(Context context) {
        return token;
    }
}
