// Stand-in for the Cocos2d-x engine's activity: no GL view and no Lua; the game's Java side runs on it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    private final Handler glThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    /** The engine runs the task on its GL thread; here it is posted to the main thread. */
    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }
}
