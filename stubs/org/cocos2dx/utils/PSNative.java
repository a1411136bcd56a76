// Stand-in for the engine's native-dialog helper (org.cocos2dx.utils.PSNative): it only keeps the activity.
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNative {

    static Activity mContext;

    public static void init(Activity context) {
        mContext = context;
    }
}
