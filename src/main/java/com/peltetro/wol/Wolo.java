/*
 * Runs as the game's main Cocos2d-x activity and as a static bridge that Lua scripts call into.
 * Most static methods take a Lua function id, compute a string, and return it either through a
 * LuaFunctionWrap or through doLuaCallback, which posts the call to the GL thread and then
 * releases the id. One SDKDelegateInterface, created by reflection in initAndCreate, receives
 * login, payment, role and lifecycle calls, and most entry points first check it for null and
 * often for isDelegateInited. The static fields mContext, _luaCallFuncId and _arguString are
 * shared by every doLuaCallback path, so only one such callback can be pending at a time. Picking
 * an image runs through takePhoto or localPhoto, then onActivityResult, then a crop activity, then
 * onActivityResult again; login and payment progress is reported to a stats endpoint on background
 * threads.
 */
package com.peltetro.wol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltetro.sdkInterface.APNUtil;
import com.peltetro.sdkInterface.CallFunctionInterface;
import com.peltetro.sdkInterface.GoodItemInfo;
import com.peltetro.sdkInterface.LuaFunctionWrap;
import com.peltetro.sdkInterface.RoleInfo;
import com.peltetro.sdkInterface.SDKDelegateInterface;
import com.peltetro.sdkInterface.SdkUserInfo;
import com.peltetro.sdkInterface.UrlRequest;
import com.reyun.sdk.ReYunGame;
import com.reyun.sdk.TrackingIO;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import net.cs30.elva.chatservice.ElvaChatServiceHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.json.JSONException;
import org.json.JSONObject;

public class Wolo extends Cocos2dxActivity {
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult; CROP is the
     * second stage, started after either PICTURE_GALLERY or CAMERA_CAPTURE succeeds.
     */
    private static final int CAMERA_CAPTURE = 31;
    private static final int CROP = 32;
    private static final int PICTURE_GALLERY = 30;
    private static final String TAG = "ImagePicker";
    /**
     * Result string that doLuaCallback delivers; callers set it, and _luaCallFuncId, before
     * calling doLuaCallback.
     */
    private static String _arguString;
    /**
     * Set by initCcsPath to the app files dir plus "/Resources/wol/", and reset to "" once
     * copyCcsToSDCard finishes; copyFileOrDir and copyFile put it in front of asset paths.
     */
    public static String _baseDir;
    /**
     * Lua function id used and then released by doLuaCallback, so each id set here is good for one
     * delivery only.
     */
    private static int _luaCallFuncId;
    /**
     * Wrapper for the most recent login, logout, account-switch or user-center request; each of
     * those calls replaces it.
     */
    private static LuaFunctionWrap _luaLogInFuncObj;
    /**
     * Computed once in onCreate by getDeviceId_2 and reused by getDeviceIdAndChannel and
     * sendPaymentInfoToStage.
     */
    private static String deviceId;
    private static SDKDelegateInterface elvaServerId;
    private static SDKDelegateInterface elvaUserId;
    private static SDKDelegateInterface elvaUserName;
    /**
     * The running activity, assigned first thing in onCreate; every static bridge method
     * dereferences it, so none may run before onCreate.
     */
    private static Wolo mContext;
    /**
     * Created by initAndCreate; stays null if the delegate class can't be loaded, which is why
     * most callers check it.
     */
    private static SDKDelegateInterface sdkDelegate;
    /**
     * Assigned in onCreate; getSimCountryIso and getIMEI use it without a null check.
     */
    private static TelephonyManager tm;
    /**
     * Filled by getStorageDirectory; stays null until external storage first reports a usable
     * state.
     */
    private static String storageDirectory = null;
    /**
     * Cleared in onPause and set again in onResume when a delegate exists; isActive may also force
     * it false.
     */
    private static boolean mIsActive = true;
    private static boolean activityDone = false;
    /**
     * Set true once getStorageDirectory finds external storage in a usable state.
     */
    private static boolean stateStorage = false;
    /**
     * Channel key read from the manifest meta-data "com.reyun.CKEY" in initAndCreate; stays "" if
     * that step throws.
     */
    private static String reyunChanelName = "";
    /**
     * Name of the cached image in the app files dir that the crop result is written to.
     */
    private static String _fileName;
    /**
     * Target size for the cropped image; 0 means unset, and checkImageSize then substitutes 144.
     */
    private static int _width = 0;
    private static int _height = 0;
    private ImageView _welcomPage = null;
    private LinearLayout _WelcomLayout = null;
    /**
     * Content URI of the camera shot after insertPhotoIntoGallery puts it in the media store; used
     * as the crop activity's input.
     */
    private Uri uriOfSavedPhoto = null;
    PowerManager powerManager = null;
    /**
     * Partial wake lock, acquired in onResume and released in onPause so it is held only while the
     * activity is in the foreground.
     */
    PowerManager.WakeLock wakeLock = null;
    private Handler welcomHandler = null;
    private Object welcomPage;
    /**
     * Makes initAndCreate run only once, whether it is first reached from onCreate or from
     * onActivityResult.
     */
    private boolean needInitSdkDelegate = true;
    /**
     * The web view currently on screen, with its container added in onCreate; both are touched
     * only from UI-thread runnables.
     */
    private WebView _webView = null;
    private LinearLayout _webLayout = null;

    static {
        // Loaded when the class is first initialised, so both native libraries are present before
        // onCreate runs.
        System.loadLibrary("GCloudVoice");
        System.loadLibrary("game");
    }

    /**
     * Work is done on the GL thread, where the Lua callback must run. The SDK name check sets
     * mIsActive to false for good, until the next onResume sets it true again. Lua receives "true"
     * or "false".
     */
    public static void isActive(final int luaCallFuncID) {
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if ("CAOHUA".equals(sdkDelegate.getSDKName())) {
                    mIsActive = false;
                }
                Log.i("mIsActive = ", sdkDelegate.getSDKName() + "  " + mIsActive);
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallFuncID, Boolean.toString(mIsActive));
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallFuncID);
            }
        });
    }

    /**
     * Replies synchronously through the wrapper with the delegate's name, or "unkown" when there
     * is no delegate.
     */
    public static void getSdkName(int luaCallFuncID) {
        CallFunctionInterface callBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        if (sdkDelegate != null) {
            callBackObj.callBack(sdkDelegate.getSDKName());
        } else {
            callBackObj.callBack("unkown");
        }
    }

    public static void getSimCountryIso(final int luaCallFuncID) {
        // The ISO code is read on the calling thread and captured; only the Lua call is posted to
        // the GL thread.
        final String iso = tm.getSimCountryIso();
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallFuncID, iso);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallFuncID);
            }
        });
    }

    public static void getReyunChanelName(int luaCallFuncID) {
        CallFunctionInterface callBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        callBackObj.callBack(reyunChanelName);
    }

    /**
     * Tries the telephony device id first; if reading it throws, or it comes back null or empty,
     * ANDROID_ID is read instead. When both fail, the initial "" is sent.
     */
    public static void getIMEI(int luaCallFuncID) {
        String m_szImei = "";
        try {
            m_szImei = tm.getDeviceId();
        } catch (Exception e) {
        }
        try {
            if (m_szImei == null || "".equals(m_szImei)) {
                m_szImei = Settings.System.getString(mContext.getContentResolver(), Settings.System.ANDROID_ID);
            }
        } catch (Exception e2) {
        }
        CallFunctionInterface callBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        callBackObj.callBack(m_szImei);
    }

    // Builds an MD5-based device fingerprint followed by model and OS version.
    public static String getDeviceId_2() {
        // Each source below starts at "" and stays "" if its lookup throws, so one failing source
        // doesn't stop the fingerprint being built.
        String m_szImei = "";
        try {
            m_szImei = tm.getDeviceId();
        } catch (Exception e) {
        }
        String m_szDevIDShort = "";
        try {
            // "35" followed by 13 digits, each digit being the length of one Build field mod 10.
            // For example, a BOARD of "msm8996" (7 characters) adds the digit 7, giving a
            // 15-character string.
            m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        String m_szAndroidID = "";
        try {
            m_szAndroidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        String m_szWLANMAC = "";
        try {
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        String m_szBTMAC = "";
        try {
            BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        // Sources are joined in a fixed order; changing the order or adding a source changes every
        // device's id.
        String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID + m_szWLANMAC + m_szBTMAC;
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e6) {
            e6.printStackTrace();
        }
        m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
        // MD5 always yields a 16-byte digest.
        byte[] p_md5Data = m.digest();
        String m_szUniqueID = "";
        for (int i = 0; i < p_md5Data.length; i++) {
            // Masking with 255 turns the signed byte into 0..255, and values up to 15 get a
            // leading zero so every byte becomes exactly two hex digits. For example, 0x0A becomes
            // "0a", so the id is 32 characters before toUpperCase.
            int b = p_md5Data[i] & 255;
            if (b <= 15) {
                m_szUniqueID += "0";
            }
            m_szUniqueID += Integer.toHexString(b);
        }
        String jx = "";
        String jx2 = "v";
        try {
            jx += Build.MODEL;
            jx += "-" + Build.BRAND;
            jx2 += Build.VERSION.RELEASE;
        } catch (Exception e7) {
        }
        // Result form is "HEX32:MODEL-BRAND:vRELEASE", for example "…:Pixel-google:v9"; if reading
        // Build fails the tail parts stay at "" and "v".
        return m_szUniqueID.toUpperCase() + ":" + jx + ":" + jx2;
    }

    public static Object getJavaActivity() {
        return mContext;
    }

    /**
     * Passes the raw info to the delegate, then replies with the delegate's user info serialised
     * by getString. Without a delegate the Lua callback is never called.
     */
    public static void initUserInfo(String info, int userInfoCallbackId) {
        if (sdkDelegate != null) {
            sdkDelegate.initUserInfo(info);
            SdkUserInfo userInfo = sdkDelegate.getUserInfo();
            LuaFunctionWrap luaObj = new LuaFunctionWrap(userInfoCallbackId, mContext);
            luaObj.callBack(userInfo.getString());
        }
    }

    public static void openGetui() {
    }

    public static void getDeviceIdAndChannel(int luaFuncId) {
        // "devicedId" is the fallback text when onCreate's fingerprint is absent.
        String dev = deviceId != null ? deviceId : "devicedId";
        _luaCallFuncId = luaFuncId;
        if (sdkDelegate != null) {
            sdkDelegate.getSDKName();
        }
        // Reply form is "device|channel_android|version", for example "ABC…|10001_android|1.2.3".
        String ret = dev + "|" + reyunChanelName + "_android|" + mContext.getVersion();
        Log.e("DEV", ret);
        _arguString = ret;
        doLuaCallback();
    }

    public static void getXingeCID(int luaFuncId) {
        Log.i("TPush", "getXingeCID");
        _luaCallFuncId = luaFuncId;
        String token = XGPushConfig.getToken(mContext);
        Log.e("TPush", "+++ token = " + token);
        // Reply is "token;sdkName"; sdkDelegate is dereferenced without a check, so it must
        // already exist.
        _arguString = token + ";" + sdkDelegate.getSDKName();
        doLuaCallback();
    }

    public static void showOASAssist() {
        if (sdkDelegate != null) {
            sdkDelegate.showMenu();
        }
    }

    public static void hideOASAssist() {
        if (sdkDelegate != null) {
            sdkDelegate.hideMenu();
        }
    }

    /**
     * Only the event name is forwarded; the delegate gets null as its argument value.
     */
    public static void trackEvent(String eventName, String eventArgus) {
        Log.e("OAS", "trackEvent:eventName=" + eventName);
        if (sdkDelegate != null) {
            sdkDelegate.trackEvent(eventName, null);
        }
    }

    public static void onInitRY(String channel) {
    }

    public static void onRegisterRY(String pid, String accountType, float sex, String server) {
        Log.e("RY", "onRegister:pid=" + pid + ",accountType=" + accountType + ",sex=" + sex + ",server=" + server);
        // Lua numbers arrive as floats: any value above 0 maps to male, and 0 or below maps to
        // female.
        ReYunGame.Gender g = ReYunGame.Gender.F;
        if (sex > 0.0f) {
            g = ReYunGame.Gender.M;
        }
        try {
            // Both analytics calls share one try, so an exception in the first skips the second
            // and is swallowed.
            ReYunGame.setRegisterWithAccountID(pid, accountType, g, "0", server, "");
            TrackingIO.setRegisterWithAccountID(pid);
        } catch (Exception e) {
        }
    }

    public static void onLoginRY(String pid, float level, float sex, String server) {
        Log.e("RY", "onLoginRY:pid=" + pid + ",level=" + level + ",sex=" + sex + ",server=" + server);
        // The level is truncated toward zero, so 12.9 is recorded as 12.
        int lvl = (int) level;
        ReYunGame.Gender g = ReYunGame.Gender.F;
        if (sex > 0.0f) {
            g = ReYunGame.Gender.M;
        }
        ReYunGame.setLoginWithAccountID(pid, lvl, server, "", g, "0");
        TrackingIO.setLoginSuccessBusiness(pid);
    }

    public static void onMissionRY(String questId, float status, String questType) {
        Log.e("RY", "onMissionRY:questId=" + questId + ",status=" + status + ",questType=" + questType);
        // Status mapping: below 1 gives a, exactly 1 gives c, above 1 gives f. For example 0 → a,
        // 1 → c, 2 → f.
        ReYunGame.QuestStatus s = ReYunGame.QuestStatus.c;
        if (status > 1.0f) {
            s = ReYunGame.QuestStatus.f;
        }
        if (status < 1.0f) {
            s = ReYunGame.QuestStatus.a;
        }
        ReYunGame.setQuest(questId, s, questType);
    }

    public static void onUseRY(String itemId, float amount, float level, float price) {
        Log.e("RY", "onUseRY:itemId=" + itemId + ",amount=" + amount + ",level=" + level);
        // Amount is truncated to int; level is only logged.
        ReYunGame.setEconomy(itemId, (int) amount, price);
    }

    public static void onRewardRY(String currency, float amount, float level) {
        Log.e("RY", "onRewardRY:currency=" + currency + ",amount=" + amount + ",level=" + level);
        int lvl = (int) level;
        // A reward is recorded as a payment of 0 money with the fixed id "0000-0000" and type
        // "free", so the rewarded amount counts as virtual currency.
        ReYunGame.setPayment("0000-0000", "free", currency, 0.0f, amount, "gem", 0, lvl);
    }

    public static void onPurchaseRY(String transactionId, String currency, float payAoumt, String itemType, float level, float iconAmount) {
        Log.e("RY", "onPurchaseRY:currency=" + currency + ",amout=" + payAoumt + ",itemType=" + itemType + ",level=" + level + ",iconAmout" + iconAmount);
        int lvl = (int) level;
        // The final argument is the truncated level, and 1 takes the place of the 0 used for
        // rewards.
        ReYunGame.setPayment(transactionId, "googleplayiap", currency, payAoumt, iconAmount, itemType, 1, lvl);
    }

    public static void onPurchaseStartRY(String transactionId, String currency, float payAoumt, String itemType, float level, float iconAmount) {
        Log.e("RY", "onPurchaseStartRY:currency=" + currency + ",amout=" + payAoumt + ",itemType=" + itemType + ",level=" + level + ",iconAmout" + iconAmount);
        TrackingIO.setPaymentStart(transactionId, "googleplayiap", currency, payAoumt);
    }

    // eventArgus has the form "key1:value1,key2:value2"
    public static void onEventRY(String eventId, String eventArgus) {
        Log.e("RY", "onEventRY:eventId=" + eventId + ",eventArgus=" + eventArgus);
        // An empty or null argument string still records the event, just with no extras.
        if (eventArgus == null || eventArgus.equals("")) {
            ReYunGame.setEvent(eventId, null);
            return;
        }
        Map<String, String> extra = new HashMap<>();
        // Splits into pairs, for example "lv:5,map:2" becomes {lv=5, map=2}. A piece without
        // exactly one colon, such as "a" or "a:b:c", is skipped.
        String[] events = eventArgus.split(",");
        // This happens when the string is only commas, for example ",,", because split drops
        // trailing empty strings; the event is then not recorded at all.
        if (events.length == 0) {
            return;
        }
        for (int i = 0; i < events.length; i++) {
            String[] eventKV = events[i].split(":");
            if (eventKV.length == 2) {
                if (eventKV[0] == null || eventKV[1] == null) {
                    ReYunGame.setEvent(eventId, null);
                } else {
                    extra.put(eventKV[0], eventKV[1]);
                }
            }
        }
        // TrackingIO gets the event only here, so when no piece was a valid pair neither library
        // records anything.
        if (!extra.isEmpty()) {
            ReYunGame.setEvent(eventId, extra);
            TrackingIO.setEvent(eventId);
        }
    }

    public static void onTrackingIOEvent(String eventId) {
        Log.e("RY", "onTrackingIOEvent:eventId=" + eventId);
        TrackingIO.setEvent(eventId);
    }

    public static void initElvaArgus(String pid, float kingdomId, String name) {
        try {
            if (sdkDelegate != null) {
                // The delegate supplies the three init values under map keys 1, 2 and 3.
                Map<Integer, String> keyMap = sdkDelegate.getElvaRegiestKey();
                Log.d("***Elva key1:", keyMap.get(1));
                Log.d("***Elva key2:", keyMap.get(2));
                Log.d("***Elva key3:", keyMap.get(3));
                // Every step shares one try, so a failure in init or in any setter skips the
                // setters after it, and nothing is reported.
                ElvaChatServiceHelper.init(mContext, keyMap.get(1), keyMap.get(2), keyMap.get(3));
            }
            Log.e("HelloElva1", "onPurchaseRY:currency=");
            ElvaChatServiceHelper.setUserName(name);
            Log.e("HelloElva2", "onPurchaseRY:currency=");
            ElvaChatServiceHelper.setServerId((int) kingdomId);
            Log.e("HelloElva3", "onPurchaseRY:currency=");
            ElvaChatServiceHelper.setUserId(pid);
        } catch (Exception e) {
        }
    }

    public static void showFaqs() {
        try {
            ElvaChatServiceHelper.showFAQList();
        } catch (Exception e) {
        }
    }

    public static void showElva(String pid, float kingdomId, String name, String vip) {
        String loginID = "Elva";
        String playLevel = vip;
        String playerRole = name;
        try {
            // The login id is the fixed "Elva", the player's name is passed as role and vip as
            // level, and the kingdom id is truncated to int.
            ElvaChatServiceHelper.showElvaChatServiceFrom2dx(loginID, playerRole, pid, "", (int) kingdomId, playLevel);
        } catch (Exception e) {
        }
    }

    public static void showSingleFaq(String qid) {
        try {
            ElvaChatServiceHelper.showFAQ(qid);
        } catch (Exception e) {
        }
    }

    public static void showFAQSection(String sectionId) {
        try {
            ElvaChatServiceHelper.showFAQSection(sectionId);
        } catch (Exception e) {
        }
    }

    public static void showConversation(String pid, float kingdomId) {
        try {
            ElvaChatServiceHelper.showConversation(pid, (int) kingdomId);
        } catch (Exception e) {
        }
    }

    public static void bindLoginCallback(int loginCallbackId) {
        Log.d("**bindLoginCallback", "**loginCallbackId: " + loginCallbackId);
        // A local wrapper is used, so the static _luaLogInFuncObj is left alone; release is set to
        // false on it, as for the logout wrapper, unlike the wrappers made for one-shot replies.
        LuaFunctionWrap _luaLogInFuncObj_ = new LuaFunctionWrap(loginCallbackId, mContext);
        _luaLogInFuncObj_.release = false;
        if (sdkDelegate != null) {
            sdkDelegate.bindLoginCallback(_luaLogInFuncObj_);
        }
    }

    public static void setLogoutCallBackFunc(int luaCallFuncId) {
        _luaLogInFuncObj = new LuaFunctionWrap(luaCallFuncId, mContext);
        _luaLogInFuncObj.release = false;
        if (sdkDelegate != null) {
            sdkDelegate.setLogoutCallBackFunc(_luaLogInFuncObj);
        }
    }

    public static void login(final int luaCallFuncID, float loginModel, float isForce) {
        // A new wrapper replaces any earlier login wrapper. The Java callback attached here runs
        // when the delegate reports a login result, and reports stage 8.4.
        _luaLogInFuncObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        _luaLogInFuncObj.setJavaCallBack(new CallFunctionInterface.CallBack() {
            @Override
            public void exec(String json) {
                Log.d("exec.", "执行了 CallFunctionInterface.CallBack");
                try {
                    // Each field is read separately, so a missing key leaves only that value null
                    // (errMsg falls back to ""), while a missing "data" object goes to the outer
                    // catch.
                    JSONObject data = new JSONObject(json).getJSONObject("data");
                    String accessToken = null;
                    try {
                        accessToken = data.getString("accessToken");
                    } catch (JSONException e) {
                    }
                    String sessionId = null;
                    try {
                        sessionId = data.getString("sessionId");
                    } catch (JSONException e) {
                    }
                    String uid = null;
                    try {
                        uid = data.getString("uid");
                    } catch (JSONException e) {
                    }
                    String errms = "";
                    try {
                        errms = data.getString("errMsg");
                    } catch (JSONException e) {
                    }
                    // When accessToken is missing, sendStageInfomation passes null to
                    // URLEncoder.encode, which throws; the outer catch then sends the
                    // decode-failure message instead.
                    mContext.sendStageInfomation("8.4", accessToken, sessionId, uid, errms);
                } catch (Exception e) {
                    try {
                        mContext.sendStageInfomation("8.4", "", "", "", "log decode json failed");
                    } catch (IOException e1) {
                    }
                }
            }
        });
        try {
            // Stage 8.3 is sent before the login attempt; this four-argument overload sends
            // nothing unless the delegate is initialised.
            mContext.sendStageInfomation("8.3", "", "", "");
        } catch (IOException e) {
        }
        Log.d("SDKJAVA", "before delegate dosdkLogin");
        // With no initialised delegate, login does nothing and the Lua callback never fires.
        if (sdkDelegate != null && sdkDelegate.isDelegateInited()) {
            sdkDelegate.doSdkLogin(_luaLogInFuncObj, loginModel, isForce);
            Log.d("SDKJAVA", "after delegate dosdkLogin");
        }
    }

    public static void doSdkSwitchAccount(int luaCallFuncID) {
        _luaLogInFuncObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        if (sdkDelegate != null && sdkDelegate.isDelegateInited()) {
            sdkDelegate.doSdkSwitchAccount(_luaLogInFuncObj);
        }
    }

    public static void loginWithFacebook(int luaCallFuncID) {
    }

    public static void loginWithEmail(int luaCallFuncID) {
    }

    public static void showUserCenter(int luaCallFuncID) {
        _luaLogInFuncObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        if (sdkDelegate != null && sdkDelegate.isDelegateInited()) {
            sdkDelegate.showUserCenter(_luaLogInFuncObj);
        }
    }

    public static void initPaymentSdk(int luaCallFuncID) {
        LuaFunctionWrap luaCallBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        if (sdkDelegate != null && sdkDelegate.isDelegateInited()) {
            sdkDelegate.initPaymentSdk(luaCallBackObj);
        }
    }

    public static void getGooglePlayProductsInfo(int luaCallFuncID) {
        LuaFunctionWrap luaCallBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        if (sdkDelegate != null && sdkDelegate.isDelegateInited()) {
            sdkDelegate.getGooglePlayProductsInfo(luaCallBackObj);
        }
    }

    public static void buy(final int luaCallFuncID, final String productId, final String throughCargo, String productName, String notifyUri, String appOrderId, String moneyAmount, String gameUserName, String productDes, final String gamePid, String sign, String sign_type, String createTime, String accessKey, String transNo, String kid, String productPos, String productBag, String productLay) {
        final GoodItemInfo goodInfo = new GoodItemInfo();
        goodInfo.setAppOrderId(appOrderId);
        goodInfo.setNotifyUri(notifyUri);
        goodInfo.setProductId(productId);
        goodInfo.setProductName(productName);
        goodInfo.setGameUserName(gameUserName);
        goodInfo.setProductDes(productDes);
        // The amount must be an integer string and is multiplied by 100; for example "6" becomes
        // "600". A value such as "6.5" throws NumberFormatException out of buy before anything is
        // sent.
        goodInfo.setMoneyAmount(String.valueOf(Integer.parseInt(moneyAmount) * 100));
        goodInfo.setThroughCargo(throughCargo);
        goodInfo.setGamePid(gamePid);
        goodInfo.setSign(sign);
        goodInfo.setSign_type(sign_type);
        goodInfo.setCreateTime(createTime);
        goodInfo.setAccessKey(accessKey);
        goodInfo.setTransNo(transNo);
        goodInfo.setKid(kid);
        // The three optional fields are set only when Lua passes them, so GoodItemInfo keeps its
        // own defaults otherwise.
        if (productPos != null) {
            goodInfo.setProductPos(productPos);
        }
        if (productBag != null) {
            goodInfo.setProductBag(productBag);
        }
        if (productLay != null) {
            goodInfo.setProductLay(productLay);
        }
        LuaFunctionWrap luaCallFuncObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        // The wrapper is retained so the Lua function survives until the delegate reports the
        // purchase result.
        luaCallFuncObj.retain();
        luaCallFuncObj.setJavaCallBack(new CallFunctionInterface.CallBack() {
            @Override
            public void exec(String result) {
                try {
                    SdkUserInfo userInfo = sdkDelegate.getUserInfo();
                    String sdkUid = userInfo.getSdkUid();
                    // Stage 8.3 carries the delegate's result as errMsg, which
                    // sendPaymentInfoToStage maps through getPayCodeDes.
                    mContext.sendPaymentInfoToStage("8.3", sdkUid, goodInfo, result);
                } catch (Exception e) {
                }
            }
        });
        // This overload calls buy whenever a delegate exists, initialised or not; stage 8.2 is
        // reported right after the purchase is handed over.
        if (sdkDelegate != null) {
            sdkDelegate.buy(goodInfo, luaCallFuncObj);
            try {
                String sdkUid = sdkDelegate.getUserInfo().getSdkUid();
                mContext.sendPaymentInfoToStage("8.2", sdkUid, goodInfo, null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replies with a comma-terminated list; for example, both platforms installed gives "1,2,",
     * and neither gives "". No reply at all when the delegate is missing or not initialised.
     */
    public static void isPlatformInstalled(int callBackFunctionId) {
        if (sdkDelegate != null && sdkDelegate.isDelegateInited()) {
            String installedPlatforms = "";
            if (sdkDelegate.isPlatformInstalled(1)) {
                installedPlatforms += "1,";
            }
            if (sdkDelegate.isPlatformInstalled(2)) {
                installedPlatforms += "2,";
            }
            LuaFunctionWrap luaCallFuncObj = new LuaFunctionWrap(callBackFunctionId, mContext);
            luaCallFuncObj.callBack(installedPlatforms);
        }
    }

    /**
     * Same as the overload above without the three optional fields, except that the purchase is
     * started only for an initialised delegate and the result callback has no try around it.
     */
    public static void buy(final int luaCallFuncID, final String productId, final String throughCargo, String productName, String notifyUri, String appOrderId, String moneyAmount, String gameUserName, String productDes, final String gamePid, String sign, String sign_type, String createTime, String accessKey, String transNo, String kid) {
        final GoodItemInfo goodInfo = new GoodItemInfo();
        goodInfo.setAppOrderId(appOrderId);
        goodInfo.setNotifyUri(notifyUri);
        goodInfo.setProductId(productId);
        goodInfo.setProductName(productName);
        goodInfo.setGameUserName(gameUserName);
        goodInfo.setProductDes(productDes);
        goodInfo.setMoneyAmount(String.valueOf(Integer.parseInt(moneyAmount) * 100));
        goodInfo.setThroughCargo(throughCargo);
        goodInfo.setGamePid(gamePid);
        goodInfo.setSign(sign);
        goodInfo.setSign_type(sign_type);
        goodInfo.setCreateTime(createTime);
        goodInfo.setAccessKey(accessKey);
        goodInfo.setTransNo(transNo);
        goodInfo.setKid(kid);
        LuaFunctionWrap luaCallFuncObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        luaCallFuncObj.retain();
        luaCallFuncObj.setJavaCallBack(new CallFunctionInterface.CallBack() {
            @Override
            public void exec(String result) {
                String sdkUid = sdkDelegate.getUserInfo().getSdkUid();
                mContext.sendPaymentInfoToStage("8.3", sdkUid, goodInfo, result);
            }
        });
        if (sdkDelegate != null && sdkDelegate.isDelegateInited()) {
            sdkDelegate.buy(goodInfo, luaCallFuncObj);
            String sdkUid = sdkDelegate.getUserInfo().getSdkUid();
            mContext.sendPaymentInfoToStage("8.2", sdkUid, goodInfo, null);
        }
    }

    public static void setRoleData(String balance, String vipLevel, String playerLevel, String allianceName, String playerName, String pid, String kingdom, String createTime, String serverName) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setBalance(balance);
        roleInfo.setVipLevel(vipLevel);
        roleInfo.setPlayerLevel(playerLevel);
        roleInfo.setAllianceName(allianceName);
        roleInfo.setPlayerName(playerName);
        roleInfo.setPid(pid);
        roleInfo.setKingdom(kingdom);
        roleInfo.setCreateTime(createTime);
        roleInfo.setServerName(serverName);
        // Role data is built regardless, but handed over only to an initialised delegate.
        if (sdkDelegate != null && sdkDelegate.isDelegateInited()) {
            sdkDelegate.setRoleData(roleInfo);
        }
    }

    public static void gameExit(int luaCallFuncID) {
        LuaFunctionWrap luaCallFuncObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        if (sdkDelegate != null && sdkDelegate.isDelegateInited()) {
            sdkDelegate.gameExit(luaCallFuncObj);
        }
    }

    /**
     * Both exit calls leave it to the delegate to call the wrapper back; without an initialised
     * delegate Lua gets no reply.
     */
    public static void realgameExit(int luaCallFuncID) {
        LuaFunctionWrap luaCallFuncObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        if (sdkDelegate != null && sdkDelegate.isDelegateInited()) {
            sdkDelegate.realgameExit(luaCallFuncObj);
        }
    }

    /**
     * The event data is only parsed to check that it is JSON; invalid input prints a stack trace,
     * and nothing is sent in either case.
     */
    public static void traceEvent(String eventName, String eventData) {
        try {
            new JSONObject(eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void doLuaCallback() {
        Log.i("luaCallback", "_arguString=" + _arguString);
        // The runnable reads _luaCallFuncId and _arguString when it runs on the GL thread, not
        // when it is posted, so a later bridge call that changes them before then changes what Lua
        // receives.
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallFuncId, _arguString);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaCallFuncId);
            }
        });
    }

    /**
     * Lua passes floats; they are truncated, so 150.7 becomes 150.
     */
    public static void setImageSize(float width, float height) {
        int w = (int) width;
        int h = (int) height;
        Log.d(TAG, "setImageSize called, and width = " + w + ", height = " + h);
        _width = w;
        _height = h;
    }

    /**
     * Any side still at 0 becomes 144, so an unset size gives a 144x144 target.
     */
    public static void checkImageSize() {
        if (_width == 0) {
            _width = 144;
        }
        if (_height == 0) {
            _height = 144;
        }
    }

    public static void savePhotos(int luaCallBack, String pathBase) {
        _luaCallFuncId = luaCallBack;
        // "-1" is the failure reply; saveFile changes it to "0" only after a successful write.
        _arguString = "-1";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(pathBase);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A missing file leaves fis null, and decoding yields no bitmap for it or for data that
        // isn't an image, so Lua gets "-1".
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (IOException e) {
        }
        if (bitmap == null) {
            doLuaCallback();
            return;
        }
        saveFile(bitmap, "QrImage.png");
    }

    public static void saveFile(Bitmap bm, String fileName) {
        // Refreshes storageDirectory, which may stay null when external storage is unusable.
        getStorageDirectory();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        // With storageDirectory null, File(String, String) uses the child alone, so the target is
        // "/" plus the file name at the filesystem root; the open then fails into the catch below.
        File myCaptureFile = new File(storageDirectory, "/" + fileName);
        try (FileOutputStream fos = new FileOutputStream(myCaptureFile)) {
            fos.write(byteArray, 0, byteArray.length);
            fos.flush();
            // The media-scanner broadcast makes the saved file show up in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(myCaptureFile);
            intent.setData(uri);
            mContext.sendBroadcast(intent);
            Log.v(TAG, "------>通知相册更新成功");
            _arguString = "0";
            doLuaCallback();
        } catch (FileNotFoundException e) {
            // On failure the reply is whatever _arguString already holds, "-1" when called from
            // savePhotos.
            e.printStackTrace();
            doLuaCallback();
        } catch (IOException e2) {
            e2.printStackTrace();
            doLuaCallback();
        }
    }

    /**
     * Returns the text between the last "/" and the last "."; for example "/sdcard/a/photo.png"
     * gives "photo". Returns null if either character is absent.
     */
    public static String getFileName(String pathandname) {
        int end;
        int start = pathandname.lastIndexOf("/");
        if (start != -1 && (end = pathandname.lastIndexOf(".")) != -1) {
            return pathandname.substring(start + 1, end);
        }
        return null;
    }

    public static void localPhoto(int callback) {
        // Result arrives later in onActivityResult under PICTURE_GALLERY; if no app handles the
        // pick intent, only a log line is written and Lua is never called back.
        activityDone = false;
        _luaCallFuncId = callback;
        _fileName = "_imageCache.png";
        getStorageDirectory();
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            mContext.startActivityForResult(intent, PICTURE_GALLERY);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "intent for image pick from library not found : " + e.getMessage());
        }
    }

    public static void takePhoto(int callback) {
        activityDone = false;
        _luaCallFuncId = callback;
        _fileName = "_imageCache.png";
        getStorageDirectory();
        try {
            // No output URI is given, so the camera returns a thumbnail bitmap in the "data"
            // extra, which insertPhotoIntoGallery reads.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mContext.startActivityForResult(intent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "intent for image capture not found : " + e.getMessage());
        }
    }

    /**
     * Uses the smaller of the two factors, so the whole image fits inside the box and keeps its
     * aspect ratio. For example, 400x200 into 144x144 gives factorH 0.72 and factorW 0.36, so the
     * result is 144x72.
     */
    public static Bitmap scaleToFill(Bitmap b, int width, int height) {
        float factorH = (float) height / b.getHeight();
        float factorW = (float) width / b.getWidth();
        if (!(factorH > factorW)) {
            factorW = factorH;
        }
        return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factorW), (int) (b.getHeight() * factorW), true);
    }

    /**
     * Scales each axis on its own, so the result is width x height (after int truncation) and the
     * aspect ratio may change.
     */
    public static Bitmap strechToFill(Bitmap b, int width, int height) {
        float factorH = (float) height / b.getHeight();
        float factorW = (float) width / b.getWidth();
        return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factorW), (int) (b.getHeight() * factorH), true);
    }

    public static void getStorageDirectory() {
        // Storage counts as usable unless its state is one of these six; for example,
        // MEDIA_MOUNTED passes.
        if (!Environment.MEDIA_BAD_REMOVAL.equals(Environment.getExternalStorageState()) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState()) && !Environment.MEDIA_NOFS.equals(Environment.getExternalStorageState()) && !Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState()) && !Environment.MEDIA_UNMOUNTABLE.equals(Environment.getExternalStorageState()) && !Environment.MEDIA_UNMOUNTED.equals(Environment.getExternalStorageState())) {
            stateStorage = true;
            // Reassigned from the storage root each time, so repeated calls don't append "/wolo"
            // twice.
            storageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(storageDirectory + "/wolo");
            if (!folder.exists()) {
                if (folder.mkdir()) {
                    storageDirectory += "/wolo";
                    Log.d(TAG, "Folder " + storageDirectory + " does not exist, folder created.");
                    return;
                }
                // If the folder can't be created, storageDirectory is left at the storage root
                // itself.
                Log.d(TAG, "Folder " + storageDirectory + " does not exist, cannot create folder.");
                return;
            }
            storageDirectory += "/wolo";
        }
    }

    /**
     * Copying is synchronous on the calling thread, and Lua is answered with "" only after the
     * whole "res/ccs" asset tree has been copied.
     */
    public static void copyCcsToSDCard(int luaCallBack) {
        _luaCallFuncId = luaCallBack;
        String ccsPath = "res/ccs";
        initCcsPath();
        copyFileOrDir(ccsPath);
        _arguString = "";
        _baseDir = "";
        doLuaCallback();
    }

    @SuppressLint({"SdCardPath"})
    private static void initCcsPath() {
        // mkdir creates one level only, so each parent is created before its child, in this order.
        String _path = mContext.getFilesDir().getPath();
        String _Resources = _path + "/Resources";
        File file = new File(_Resources);
        if (!file.exists()) {
            file.mkdir();
        }
        _Resources += "/wol";
        File file2 = new File(_Resources);
        if (!file2.exists()) {
            file2.mkdir();
        }
        _baseDir = _Resources + "/";
        File dir = new File(_baseDir + "res");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File dir2 = new File(_baseDir + "res/ccs");
        if (!dir2.exists()) {
            dir2.mkdir();
        }
        File dir3 = new File(_baseDir + "res/ccs/ccsImg");
        if (!dir3.exists()) {
            dir3.mkdir();
        }
        File dir4 = new File(_baseDir + "res/ccs/GUI");
        if (!dir4.exists()) {
            dir4.mkdir();
        }
    }

    @SuppressLint({"SdCardPath"})
    private static void copyFileOrDir(String path) {
        AssetManager assetManager = mContext.getAssets();
        try {
            // An asset path with no entries is treated as a file, so an empty asset directory goes
            // to copyFile and fails there with a log line.
            String[] assets = assetManager.list(path);
            if (assets.length == 0) {
                copyFile(path);
                return;
            }
            // Creates the matching directory under _baseDir, then recurses into each entry, so
            // parents always exist before their files are written.
            String fullPath = _baseDir + path;
            File dir = new File(fullPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            for (int i = 0; i < assets.length; i++) {
                copyFileOrDir(path + "/" + assets[i]);
            }
        } catch (IOException ex) {
            Log.e("FileCopy Failed", "I/O Exception", ex);
        }
    }

    @SuppressLint({"SdCardPath"})
    private static void copyFile(String filename) {
        AssetManager assetManager = mContext.getAssets();
        try {
            InputStream in = assetManager.open(filename);
            // The target path is the asset path under _baseDir, so initCcsPath or copyFileOrDir
            // must already have created its directory.
            String newFileName = _baseDir + filename;
            OutputStream out = new FileOutputStream(newFileName);
            // Copies in 1024-byte chunks until read returns -1, then closes both streams.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                if (read != -1) {
                    out.write(buffer, 0, read);
                } else {
                    in.close();
                    out.flush();
                    out.close();
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("WoloLife", "onCreate");
        super.onCreate(savedInstanceState);
        // mContext must be set before anything below, because getDeviceId_2, initAndCreate and the
        // welcome page all reach the activity through it.
        mContext = this;
        // The welcome image is added first so it covers the GL view while the rest of startup
        // runs.
        createWelcomePage();
        try {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        } catch (Exception e) {
        }
        PSNative.init(this);
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; onResume acquires it.
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "loeLock");
        tm.getSimCountryIso();
        // Needs tm and mContext, both assigned above.
        deviceId = getDeviceId_2();
        Log.d("DEV", "deviceId=" + deviceId);
        // Empty container that displayWebView later adds web views to.
        this._webLayout = new LinearLayout(this);
        mContext.addContentView(this._webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // initAndCreate runs before the stage "0" report because the four-argument
        // sendStageInfomation sends nothing until the delegate is initialised.
        if (this.needInitSdkDelegate) {
            initAndCreate();
        }
        try {
            sendStageInfomation("0", "", "", "");
        } catch (Exception e2) {
        }
        GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
    }

    private void initAndCreate() {
        String reyunKEY;
        String reyunCKEY;
        Log.d("a", "initAndCreate");
        // The flag is cleared before anything can fail, so a failed setup is not retried from
        // onActivityResult.
        this.needInitSdkDelegate = false;
        try {
            // The delegate is loaded by class name at runtime, so only that class name has to
            // exist in the app.
            sdkDelegate = (SDKDelegateInterface) Class.forName("com.peltetro.sdk.SDKDelegate").newInstance();
            sdkDelegate.initDelegate(this);
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Both keys come from the manifest's application meta-data; if either lookup throws,
            // reyunChanelName stays "" and the catch logs it.
            reyunKEY = appInfo.metaData.getString("com.reyun.KEY");
            reyunCKEY = appInfo.metaData.getString("com.reyun.CKEY");
            ReYunGame.initWithKeyAndChannelId(mContext.getApplicationContext(), reyunKEY, reyunCKEY);
            TrackingIO.initWithKeyAndChannelId(mContext.getApplicationContext(), sdkDelegate.getReyunADKey(), reyunCKEY);
            reyunChanelName = reyunCKEY;
            Log.d("***initReyun", sdkDelegate.getReyunADKey() + "_" + reyunCKEY + "_" + TrackingIO.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("exception", "initAndCreate");
        }
        // sdkDelegate may be set even if a later step in the try failed, so SDK init still runs
        // for an initialised delegate.
        if (sdkDelegate != null && sdkDelegate.isDelegateInited()) {
            Log.d("sdk", "SDK INIT");
            sdkDelegate.initSDK();
            sdkDelegate.onCreate();
        }
        // Push registration runs whatever the outcome of the delegate setup; results are only
        // logged.
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.w("TPush", "+++ register push sucess. token:" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
            }
        });
    }

    private void createWelcomePage() {
        this._WelcomLayout = new LinearLayout(this);
        // Full-screen overlay that covers the game until removeWelcomPage takes the image out.
        mContext.addContentView(this._WelcomLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this._welcomPage = new ImageView(this);
        this._welcomPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this._welcomPage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AssetManager mAssetManager = getAssets();
        try {
            // If the image can't be opened, the ImageView is still added, just empty.
            InputStream bg = mAssetManager.open("res/images/login/bg/bg.png");
            Drawable da = Drawable.createFromStream(bg, null);
            bg.close();
            this._welcomPage.setImageDrawable(da);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this._WelcomLayout.addView(this._welcomPage);
        // Fallback: drop the welcome page after 15 seconds
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(15000L);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                if (mContext != null) {
                    mContext.removeWelcomPage();
                }
            }
        });
        t.start();
    }

    public static void removeWelcomePage() {
        // Timeline: fully visible until 1800 ms, fading out from 1800 to 2000 ms, and removed by
        // this thread at 2500 ms.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mContext != null) {
                    mContext.removeWelcomPage();
                }
            }
        });
        t.start();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimationSet animationSet = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(200L);
                alphaAnimation.setStartOffset(1800L);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setFillBefore(false);
                // FillAfter keeps the view at zero alpha between the end of the fade and its
                // removal.
                animationSet.setFillAfter(true);
                if (mContext != null && mContext._welcomPage != null) {
                    mContext._welcomPage.startAnimation(animationSet);
                }
            }
        });
    }

    private void removeWelcomPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing _welcomPage turns later calls into no-ops, so removeWelcomePage and the
                // 15-second fallback can both run without removing the view twice.
                if (_welcomPage != null && _WelcomLayout != null) {
                    _WelcomLayout.removeView(_welcomPage);
                    _welcomPage = null;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sdkDelegate != null) {
            sdkDelegate.onStart();
        }
    }

    public static void setNotification(String id, String gameServerTime, String notificationTime, float intervalTime, String endTime, String title, String msg, String sound) {
        try {
            Log.d("game计算推送时间:", String.valueOf(notificationTime));
            Log.d("game计算结束时间:", String.valueOf(endTime));
            Log.d("系统时间:", String.valueOf(System.currentTimeMillis()));
            Log.d("系统时间差值:", String.valueOf(System.currentTimeMillis() - Long.parseLong(gameServerTime)));
            NotifiVO vo = new NotifiVO();
            // The offset is local time minus server time; for example, local 1,000,500 and server
            // 1,000,000 give 500. Server times must be in milliseconds for this to line up with
            // currentTimeMillis.
            vo.setgameServer2LocalTimePoor(System.currentTimeMillis() - Long.parseLong(gameServerTime));
            vo.setId(id);
            // Server-based times are moved onto the local clock; continuing the example, a
            // notificationTime of 2,000,000 becomes 2,000,500.
            vo.setNotificationTime(Long.parseLong(notificationTime) + vo.getgameServer2LocalTimePoor());
            // The interval comes in seconds and is stored in milliseconds; for example, 1.5
            // becomes 1500.
            vo.setIntervalTime((long) (1000.0f * intervalTime));
            vo.setEndTime(Long.parseLong(endTime) + vo.getgameServer2LocalTimePoor());
            Log.d("本地推送时间:", String.valueOf(Long.parseLong(notificationTime) + vo.getgameServer2LocalTimePoor()));
            Log.d("本地结束时间:", String.valueOf(Long.parseLong(endTime) + vo.getgameServer2LocalTimePoor()));
            vo.setTitle("".equals(title) ? _getGameName() : title);
            vo.setMsg(msg);
            vo.setSound(sound);
            // Removing before adding means a notification with the same id replaces the old one; a
            // parse failure above means nothing is scheduled.
            NotificationReceiver.removeNotification(mContext, vo);
            NotificationReceiver.addNotification(mContext, vo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("WoloLife", "onPause");
        if (this.wakeLock != null) {
            // Pairs with acquire in onResume, which always runs before onPause.
            this.wakeLock.release();
        }
        mIsActive = false;
        if (sdkDelegate != null) {
            sdkDelegate.onPause();
            if (!ReYunGame.isAppOnForeground()) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("WoloLife", "onResume");
        if (this.wakeLock != null) {
            this.wakeLock.acquire();
        }
        if (sdkDelegate != null) {
            sdkDelegate.onResume();
            // The heartbeat restarts only after a pause has cleared mIsActive, and only when a
            // delegate exists.
            if (!mIsActive) {
                ReYunGame.startHeartBeat(this);
                mIsActive = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("WoloLife", "onDestroy");
        if (sdkDelegate != null) {
            // Analytics shut down only when a delegate exists, mirroring how they were started in
            // initAndCreate.
            sdkDelegate.sdkDestroy();
            ReYunGame.exitSdk();
            TrackingIO.exitSdk();
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (sdkDelegate != null) {
            sdkDelegate.handleIntent(newIntent);
        }
    }

    @Override
    protected void onStop() {
        Log.d("WoloLife", "onStop");
        super.onStop();
        if (sdkDelegate != null) {
            sdkDelegate.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("WoloLife", "onRestart");
        if (sdkDelegate != null) {
            sdkDelegate.onRestart();
        }
    }

    public void sendPaymentInfoToStage(String step, String cuid, GoodItemInfo info, String errMsg) {
        String version = getVersion();
        // A null errMsg becomes ""; otherwise the delegate translates the code through
        // getPayCodeDes, or "" when there is no delegate.
        String _errMsg = errMsg == null ? "" : sdkDelegate != null ? sdkDelegate.getPayCodeDes(errMsg) : "";
        String channel = sdkDelegate == null ? "" : sdkDelegate.getSDKName();
        // Every value except version, step and channel is URI-encoded, and the random r parameter
        // makes each URL different.
        final String serverURL = "http://stats.example/payment?devId=" + Uri.encode(deviceId) + "&ver=" + version + "&cuid=" + Uri.encode(cuid) + "&pid=&step=" + step + "&ch=" + channel + "&errMsg=" + Uri.encode(_errMsg) + "&orderno=" + Uri.encode(info.getAppOrderId()) + "&itemId=" + Uri.encode(info.getProductId()) + "&bagId=&layer=&r=" + Math.random();
        // The request runs on its own thread so the caller never waits, and any failure is
        // dropped.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UrlRequest.request(serverURL);
                    Log.d("urlRequest Request", serverURL);
                } catch (Exception e) {
                }
            }
        });
        t.start();
    }

    public void sendStageInfomation(String step, String token, String sid, String cuid) throws IOException {
        // Reports made before the delegate is initialised are dropped without notice.
        if (sdkDelegate != null && sdkDelegate.isDelegateInited()) {
            sendStageInfomation(step, token, sid, cuid, "");
        }
    }

    public void sendStageInfomation(String step, String token, String sid, String cuid, String errMsg) throws IOException {
        String version = getVersion();
        String s = errMsg != null ? errMsg : "";
        // URLEncoder is used for the token and Uri.encode for the rest; this line throws on a null
        // token, which the login callback relies on reaching its catch.
        String token_encode = URLEncoder.encode(token, "utf-8");
        // The fingerprint is recomputed by getDeviceId_2 on every call, and sdkDelegate must be
        // non-null for getSDKName.
        final String serverURL = "https://stats.example/?devId=" + Uri.encode(getDeviceId_2()) + "&os=android&ch=" + sdkDelegate.getSDKName() + "&step=" + step + "&token=" + token_encode + "&sid=" + Uri.encode(sid) + "&pid=&cuid=" + Uri.encode(cuid) + "&ver=" + version + "&newDev=&newAcct=&errMsg=" + Uri.encode(s) + "&r=" + Math.random();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UrlRequest.request(serverURL);
                } catch (Exception e) {
                }
            }
        });
        t.start();
    }

    public String getVersion() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns the text "null" rather than a null reference, so the URLs built from it stay
            // well formed.
            return "null";
        }
    }

    public void displayWebView(final int x, final int y, final int width, final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call adds a new WebView and points _webView at it, so updateURL and
                // removeWebView reach only the newest one.
                _webView = new WebView(mContext);
                // The view is added first because addView gives it default LayoutParams, which the
                // cast below needs.
                _webLayout.addView(_webView);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) _webView.getLayoutParams();
                // Insets by 20 px on each side horizontally and 30 px vertically; for example,
                // 800x600 at (0,0) becomes 760x540 at (20,30).
                linearParams.leftMargin = x + 20;
                linearParams.topMargin = y + 30;
                linearParams.width = width - 40;
                linearParams.height = height - 60;
                _webView.setLayoutParams(linearParams);
                _webView.setBackgroundColor(Color.TRANSPARENT);
                _webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                _webView.getSettings().setAppCacheEnabled(false);
                _webView.getSettings().setJavaScriptEnabled(true);
                CookieManager.getInstance().setAcceptCookie(true);
                // Returning false keeps link navigation inside this WebView.
                _webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }
                });
            }
        });
    }

    public void updateURL(final String url) {
        // Runnables posted to the UI thread run in order, so calling this right after
        // displayWebView still finds _webView set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _webView.loadUrl(url);
            }
        });
    }

    public void removeWebView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_webView != null) {
                    _webLayout.removeView(_webView);
                    _webView.destroy();
                    _webView = null;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("wololife", "onActivityResult");
        // Catches the case where this result arrives before initAndCreate has run.
        if (this.needInitSdkDelegate) {
            initAndCreate();
        }
        // The delegate sees every result first, including the picker codes handled below.
        if (sdkDelegate != null) {
            sdkDelegate.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == PICTURE_GALLERY || requestCode == CAMERA_CAPTURE || requestCode == CROP) {
            // Cancel or failure at any stage answers Lua with "".
            if (resultCode != RESULT_OK) {
                _arguString = "";
                doLuaCallback();
                return;
            }
            Bitmap original = null;
            if (requestCode == CROP) {
                Log.d(TAG, "requestCode is CROP, and storageDirectory = " + storageDirectory);
                // Reads the crop activity's output file, whose path was set as EXTRA_OUTPUT when
                // the crop was started.
                original = BitmapFactory.decodeFile(storageDirectory + "/cropped.png");
                if (original != null) {
                    checkImageSize();
                    // Fits the crop into the target box (144x144 unless setImageSize was called)
                    // and frees the full-size bitmap at once.
                    Bitmap bitmap = scaleToFill(original, _width, _height);
                    original.recycle();
                    Log.d(TAG, "original recycle ok! and width = " + _width + ", height = " + _height);
                    try {
                        String path = mContext.getFilesDir().getPath().concat("/".concat(_fileName));
                        Log.d(TAG, "path = " + path);
                        FileOutputStream stream = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        bitmap.recycle();
                        stream.close();
                        // Lua receives the full path of the PNG in the app files dir; if the write
                        // throws, only a log line is written and Lua gets no reply.
                        _arguString = path;
                        doLuaCallback();
                        return;
                    } catch (FileNotFoundException e) {
                        Log.d(TAG, "File not foundException!");
                        e.printStackTrace();
                        return;
                    } catch (IOException e2) {
                        Log.d(TAG, "IO Exception!");
                        e2.printStackTrace();
                        return;
                    }
                }
                // When the crop file can't be decoded, Lua still gets the cache path, which holds
                // whatever image was last saved there.
                _arguString = mContext.getFilesDir().getPath() + "/" + _fileName;
                Log.d(TAG, _arguString);
                doLuaCallback();
            } else if (requestCode == PICTURE_GALLERY || requestCode == CAMERA_CAPTURE) {
                Log.d(TAG, "requestCode is " + requestCode);
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                if (requestCode == PICTURE_GALLERY) {
                    Log.d(TAG, "cropIntent called, " + data.getDataString());
                    cropIntent.setDataAndType(Uri.parse(data.getDataString()), "image/png");
                } else {
                    insertPhotoIntoGallery(original, data);
                    Log.d(TAG, "insert photo into gallery.");
                    // Camera results go through the media store first, so the crop activity
                    // receives a content URI.
                    cropIntent.setDataAndType(this.uriOfSavedPhoto, "image/png");
                }
                // A 1:1 aspect ratio makes the crop square, and the output goes to cropped.png in
                // storageDirectory.
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(storageDirectory, "cropped.png")));
                mContext.startActivityForResult(cropIntent, CROP);
            }
        }
    }

    @SuppressLint({"NewApi"})
    public void insertPhotoIntoGallery(Bitmap original, Intent data) {
        // Temporary copy of the camera thumbnail, made readable by all apps so the media store can
        // read it.
        File fi = new File(storageDirectory, "photo.png");
        fi.setReadable(true, false);
        Bitmap photo = data.getParcelableExtra("data");
        try {
            FileOutputStream stream = new FileOutputStream(fi);
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        try {
            // insertImage copies the file into the media store and returns its content URI string,
            // after which the temporary file is no longer needed.
            this.uriOfSavedPhoto = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), fi.getAbsolutePath(), null, null));
            if (!fi.delete()) {
                Log.i(TAG, "Failed to delete " + fi);
            }
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
        }
    }

    public boolean checkNetwork() {
        // Returns at once when a network is available; otherwise it shows the dialog and returns
        // false without waiting for the user's choice.
        if (APNUtil.isNetworkAvailable(this)) {
            return true;
        }
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setMessage("网络未连接,请设置网络");
        ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // Request code 0 matches none of the picker codes, so onActivityResult only passes
                // it to the delegate.
                startActivityForResult(intent, 0);
            }
        });
        ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ends the whole process at once, without running the activity's lifecycle
                // callbacks.
                System.exit(0);
            }
        });
        ab.show();
        return false;
    }

    public static String getChannel() {
        if (sdkDelegate != null) {
            Log.d("***getChannel result s", sdkDelegate.getGameChannel());
            return sdkDelegate.getGameChannel();
        }
        Log.d("***getChannel result f", "return game channel default 11");
        // "11" is the default channel when there is no delegate.
        return "11";
    }

    public static String getPushId() {
        if (sdkDelegate != null) {
            return sdkDelegate.getPushId();
        }
        return "";
    }

    public static String getBuildCode() {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns the text "0" when the package info can't be read.
            return "0";
        }
    }

    /**
     * Lua receives "true" or "false" as text; sdkDelegate must be non-null here and in
     * isTencentYYB.
     */
    public static String isAnySDK() {
        if (sdkDelegate.isAnySDK()) {
            return "true";
        }
        return "false";
    }

    public static String isTencentYYB() {
        if (sdkDelegate.isTencentYYB()) {
            return "true";
        }
        return "false";
    }

    public static void getGameName(int luaCallFuncID) {
        String name = "";
        if (sdkDelegate != null) {
            // An empty name is sent when there is no delegate.
            name = sdkDelegate.getGameName(mContext);
        }
        CallFunctionInterface callBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        callBackObj.callBack(name);
    }

    private static String _getGameName() {
        String name = "";
        if (sdkDelegate != null) {
            name = sdkDelegate.getGameName(mContext);
        }
        return name;
    }

    public static void getlocalip(int luaCallFuncID) {
        String ipAddressStr = "";
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            Log.d("device IP:", " " + ipAddress);
            ipAddressStr = String.valueOf(ipAddress & 255) + "." + ((ipAddress >> 8) & 255) + "." + ((ipAddress >> 16) & 255) + "." + ((ipAddress >> 24) & 255);
            Log.d("getlocalip :", ipAddressStr);
        } catch (Exception e) {
        }
        // Not on Wi-Fi: fall back to the last non-loopback IPv4 address of any interface
        if ("".equals(ipAddressStr) || "0.0.0.0".equals(ipAddressStr)) {
            try {
                try {
                    Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
                    while (enNetI.hasMoreElements()) {
                        NetworkInterface netI = enNetI.nextElement();
                        Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if ((inetAddress instanceof Inet4Address) && !inetAddress.isLoopbackAddress()) {
                                ipAddressStr = inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
                ipAddressStr = "127.0.0.1";
            }
        }
        CallFunctionInterface callBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        callBackObj.callBack(ipAddressStr);
    }

    public static void ping(int luaCallFuncID, String netAddress) {
        String result = "failed";
        try {
            // Sends 10 pings with a 100-second overall limit; the caller's thread blocks until
            // ping exits.
            Process p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "10", "-w", "100", netAddress});
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String content = in.readLine();
                if (content == null) {
                    break;
                }
                // Lines are joined with no separator, so Lua receives the whole output as one
                // line.
                stringBuffer.append(content);
            }
            Log.d("TTT", "result content : " + stringBuffer.toString());
            String pingContent = stringBuffer.toString();
            int status = p.waitFor();
            in.close();
            p.destroy();
            // Exit status 0 means at least one reply came back; any other status, or an exception,
            // gives "failed".
            if (status == 0) {
                result = pingContent;
            } else {
                result = "failed";
            }
        } catch (Exception e) {
        }
        CallFunctionInterface callBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        callBackObj.callBack(result);
    }

    public static void copyToClipboard(int luaCallFuncID, final String text) {
        final Context context = mContext;
        try {
            Log.d("cocos2dx", "copyToClipboard " + text);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", text);
                    clipboard.setPrimaryClip(clip);
                }
            };
            // The clipboard is written on the UI thread, so the "0" sent below can reach Lua
            // before the copy has happened.
            mContext.runOnUiThread(runnable);
        } catch (Exception e) {
            Log.d("cocos2dx", "copyToClipboard error");
            e.printStackTrace();
            CallFunctionInterface callBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);
            callBackObj.callBack("-1");
        }
        CallFunctionInterface callBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);
        callBackObj.callBack("0");
    }
}
