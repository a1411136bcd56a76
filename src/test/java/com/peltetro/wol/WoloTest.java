/*
 * Robolectric tests for the Wolo activity, driven through Lua.launch or an ActivityController.
 * Results are checked three ways: answers Lua receives for a numbered callback, lines the stub
 * SDKs log under their tags, and private fields or Android shadows read by reflection. Static
 * fields on Wolo such as the SDK delegate are swapped by reflection to reach other branches,
 * including a missing delegate.
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltetro.sdk.SDKDelegate;
import com.tencent.android.tpush.XGPushConfig;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WoloTest {

    @Test
    public void startShowsTheWelcomePageAndInitialisesTheServices() {
        Wolo wolo = Lua.launch();
        ImageView welcome = ReflectionHelpers.getField(wolo, "_welcomPage");
        assertNotNull(welcome.getDrawable());
        assertSame(ReflectionHelpers.getField(wolo, "_WelcomLayout"), welcome.getParent());
        assertTrue(ReflectionHelpers.<SDKDelegate>getStaticField(Wolo.class, "sdkDelegate").isDelegateInited());
        // Each stub logs init then key and channel; the doubled space in the TrackingIO line is an
        // empty app key.
        assertEquals(Collections.singletonList("init YOUR_REYUN_APP_KEY gf"), Lua.log("ReYun"));
        assertEquals(Collections.singletonList("init  gf"), Lua.log("TrackingIO"));
        assertEquals(Collections.singletonList("init com.peltetro.wol.Wolo"), Lua.log("GCloudVoice"));
        assertNotNull(XGPushConfig.getToken(wolo));
        Wolo.getXingeCID(1);
        // The push answer joins the push token and the stub delegate's SDK name with a semicolon.
        assertEquals(Collections.singletonList(XGPushConfig.getToken(wolo) + ";guest"), Lua.received(1));
    }

    @Test
    public void lifecycleReachesTheDelegateAndHoldsTheWakeLockWhileResumed() {
        // Only created here, so the recording delegate replaces the one present after creation and
        // create stays out of the expected calls.
        ActivityController<Wolo> controller = Robolectric.buildActivity(Wolo.class).create();
        final List<String> calls = new ArrayList<>();
        SDKDelegate recording = new SDKDelegate() {
            @Override public void onStart() { calls.add("start"); }
            @Override public void onResume() { calls.add("resume"); }
            @Override public void onPause() { calls.add("pause"); }
            @Override public void onStop() { calls.add("stop"); }
            @Override public void onRestart() { calls.add("restart"); }
            @Override public void sdkDestroy() { calls.add("destroy"); }
            @Override public void handleIntent(Intent intent) { calls.add(intent.getAction()); }
        };
        ReflectionHelpers.setStaticField(Wolo.class, "sdkDelegate", recording);
        ReflectionHelpers.setStaticField(Wolo.class, "mIsActive", true);
        controller.start().resume();
        // The wake lock is expected held while resumed and released on pause.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        controller.pause();
        assertFalse(lock.isHeld());
        // After the first pause no heartbeat has been logged; the full cycle below is expected to
        // log one.
        assertFalse(Lua.log("ReYun").contains("heartbeat"));
        // The second round follows Android order, restart before start, and the new intent reaches
        // the delegate as its action while resumed.
        controller.stop().restart().resume().newIntent(new Intent("push")).pause().stop().destroy();
        assertEquals(Arrays.asList("start", "resume", "pause", "stop", "restart", "start", "resume", "push", "pause",
                "stop", "destroy"), calls);
        assertTrue(Lua.log("ReYun").contains("heartbeat"));
    }

    @Test
    public void removeWelcomePageFadesThenRemovesTheImage() throws Exception {
        Wolo wolo = Lua.launch();
        ImageView welcome = ReflectionHelpers.getField(wolo, "_welcomPage");
        // After one idle an animation is attached but the image is still in place; removal comes
        // only when the fade ends.
        Wolo.removeWelcomePage();
        Lua.idle();
        assertNotNull(welcome.getAnimation());
        assertSame(ReflectionHelpers.getField(wolo, "_WelcomLayout"), welcome.getParent());
        // Polls in real time, up to 50 steps of 100 ms (5 s), idling the main looper each step so
        // a posted removal can run.
        for (int i = 0; i < 50 && welcome.getParent() != null; i++) {
            Thread.sleep(100);
            Lua.idle();
        }
        assertNull(welcome.getParent());
        // The field is cleared as well as the view detached.
        assertNull(ReflectionHelpers.getField(wolo, "_welcomPage"));
    }

    @Test
    public void infoReachesLua() throws Exception {
        Wolo wolo = Lua.launch();
        TelephonyManager tm = (TelephonyManager) wolo.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("cn");
        shadowOf(tm).setDeviceId("imei1");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        wifi.setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 2}));
        shadowOf((WifiManager) wolo.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Callback ids 1 to 9 map in order onto the expected array below.
        Wolo.isActive(1);
        Wolo.getSdkName(2);
        Wolo.getSimCountryIso(3);
        Wolo.getReyunChanelName(4);
        Wolo.getIMEI(5);
        Wolo.getGameName(6);
        Wolo.getlocalip(7);
        // With no device id, getIMEI is expected to fall back to the android_id setting, answering
        // aid for id 8.
        shadowOf(tm).setDeviceId(null);
        Settings.System.putString(wolo.getContentResolver(), "android_id", "aid");
        Wolo.getIMEI(8);
        // Lets anything posted to the main looper deliver its answer before the delegate is
        // removed.
        Lua.idle();
        ReflectionHelpers.setStaticField(Wolo.class, "sdkDelegate", null);
        Wolo.getSdkName(9);
        // Id 6 expects an empty game name, id 7 the Wi-Fi address as a dotted string, and id 9 the
        // no-delegate SDK name, spelt unkown.
        String[] expected = {"true", "guest", "cn", "gf", "imei1", "", "192.168.1.2", "aid", "unkown"};
        for (int id = 1; id <= expected.length; id++) {
            assertEquals(Collections.singletonList(expected[id - 1]), Lua.received(id));
        }
    }

    @Test
    public void returnedValues() {
        Wolo wolo = Lua.launch();
        // Expected shape: 32 upper-case hex digits, a colon, the model plus any suffix, then :v
        // and the Android release.
        assertTrue(Wolo.getDeviceId_2().matches("[0-9A-F]{32}:" + Build.MODEL + ".*:v" + Build.VERSION.RELEASE));
        assertEquals("10", Wolo.getChannel());
        assertEquals("4001", Wolo.getPushId());
        assertEquals("57", Wolo.getBuildCode());
        assertEquals("1.13.127", wolo.getVersion());
        assertEquals("false", Wolo.isAnySDK());
        assertEquals("false", Wolo.isTencentYYB());
        assertSame(wolo, Wolo.getJavaActivity());
        // Without a delegate the channel becomes 11 and the push id empty.
        ReflectionHelpers.setStaticField(Wolo.class, "sdkDelegate", null);
        assertEquals("11", Wolo.getChannel());
        assertEquals("", Wolo.getPushId());
    }

    @Test
    public void pingAnswersLuaWithTheOutputOrFailed() {
        Lua.launch();
        Wolo.ping(1, "127.0.0.1");
        // An address that cannot be pinged is answered with failed; the loopback answer need only
        // mention the address.
        Wolo.ping(2, "not an address");
        assertTrue(Lua.received(1).get(0).contains("127.0.0.1"));
        assertEquals(Collections.singletonList("failed"), Lua.received(2));
    }

    @Test
    public void copyToClipboardHoldsTheTextAndAnswersZero() {
        Wolo wolo = Lua.launch();
        Wolo.copyToClipboard(1, "invite-code");
        // Lua gets 0 as the answer and the clip's first item holds the text.
        assertEquals(Collections.singletonList("0"), Lua.received(1));
        ClipboardManager clipboard = (ClipboardManager) wolo.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void checkNetworkAlertsWithoutANetwork() {
        Wolo wolo = Lua.launch();
        // Robolectric starts with an active network, so no dialog is shown.
        assertTrue(wolo.checkNetwork());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With no active network checkNetwork returns false and shows an alert whose positive and
        // negative button labels are checked.
        shadowOf((ConnectivityManager) wolo.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(wolo.checkNetwork());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("设置", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("退出", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void webViewIsPlacedLoadsAndIsRemoved() {
        Wolo wolo = Lua.launch();
        LinearLayout layout = ReflectionHelpers.getField(wolo, "_webLayout");
        wolo.displayWebView(10, 20, 300, 200);
        Lua.idle();
        WebView web = (WebView) layout.getChildAt(0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
        // For these arguments the expected layout is the rectangle inset by 20 on each side and 30
        // top and bottom: 10+20=30, 20+30=50, 300−40=260, 200−60=140.
        assertEquals(Arrays.asList(30, 50, 260, 140), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        wolo.updateURL("http://game.example/notice");
        Lua.idle();
        assertEquals("http://game.example/notice", shadowOf(web).getLastLoadedUrl());
        // Removal must both detach the view and call destroy on it.
        wolo.removeWebView();
        Lua.idle();
        assertEquals(0, layout.getChildCount());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
