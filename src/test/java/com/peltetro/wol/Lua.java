package com.peltetro.wol;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Launches Wolo as Android does and reads what Lua and the stand-in services received. */
public final class Lua {

    public static Wolo launch() {
        // Cleared before launch so that the log holds only this launch and what follows.
        ShadowLog.clear();
        return Robolectric.buildActivity(Wolo.class).setup().get();
    }

    /** Runs what was posted to the main (GL) thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under tag, in order, after the main thread has run. */
    public static List<String> log(String tag) {
        // Answers are posted to the main thread; reading the log before idle would miss them.
        idle();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** The values Lua function id received. */
    public static List<String> received(int id) {
        List<String> out = new ArrayList<>();
        for (String msg : log("Lua")) {
            // A line looks like "call 7 value". The trailing space keeps id 1 from matching "call
            // 12 ...".
            if (msg.startsWith("call " + id + " ")) {
                out.add(msg.substring(("call " + id + " ").length()));
            }
        }
        return out;
    }
}
