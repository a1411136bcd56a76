// Stand-in for the Cocos2d-x Lua bridge: no Lua runs here, so every value that Lua would receive
// is logged under the tag "Lua" ("call <id> <value>", "retain <id>", "release <id>").
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static final String TAG = "Lua";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + " " + value);
        return 0;
    }

    /**
     * Always 0 here; Cocos2d-x returns the function's new retain count.
     */
    public static int retainLuaFunction(int luaFunctionId) {
        Log.i(TAG, "retain " + luaFunctionId);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
        return 0;
    }
}
