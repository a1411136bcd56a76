package com.peltetro.wol;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches Wolo in Robolectric as Android launches it, then plays the Lua game's part
 * for a few calls and prints what Lua receives. Run with README's start command; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWolo {

    @Test
    public void start() {
        Robolectric.buildActivity(Wolo.class).setup();
        System.out.println("Wolo started");
        // This drops the log lines from launch, so only the answers to the calls below get
        // printed.
        ShadowLog.clear();
        Wolo.getSdkName(1);
        Wolo.getDeviceIdAndChannel(2);
        Wolo.login(3, 0, 0);
        Wolo.initUserInfo("player", 4);
        // Answers to Lua are posted to the main looper; they must run before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            System.out.println("Lua received: " + item.msg);
        }
    }
}
