/*
 * Robolectric tests for RongIMLib and its network, statistics, image, voice and device-info
 * helpers, each starting from a launched Wolo activity. Results are read from stub logs under the
 * RongPush, Statistics, native, RongIMLib and VoiceDealer tags, from folders under the app's files
 * and cache directories, and from shared preferences. Network changes are faked by setting a
 * shadow active network and broadcasting the connectivity action.
 */
package io.rong.imlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.peltetro.wol.Lua;
import com.peltetro.wol.Wolo;

import io.rong.imlib.common.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImGlueTest {

    private Wolo wolo;
    private ConnectivityManager cm;

    @Before
    public void launch() {
        wolo = Lua.launch();
        cm = (ConnectivityManager) wolo.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The static flag is cleared so every test starts uninitialised whatever earlier tests
        // did.
        RongIMLib.hasInit = false;
    }

    /**
     * Builds a connected network of the given type and subtype, makes it active, then broadcasts
     * the change.
     */
    private void network(int type, int subtype) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        // The type name is set directly so the network reports WIFI or MOBILE, which the
        // device-info test reads back.
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(info);
        broadcast();
    }

    private void broadcast() {
        // Idling after the broadcast lets receivers on the main looper run before the caller
        // asserts.
        wolo.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Lua.idle();
    }

    @Test
    public void onInitSetsUpPushFilesNetworkEventsAndDeviceId() {
        // onInit is expected to create a folder named after the key and log a push init with it.
        RongIMLib.onInit("key1");
        assertTrue(RongIMLib.hasInit);
        assertTrue(new File(wolo.getFilesDir(), "key1").isDirectory());
        assertEquals(Collections.singletonList("init key1"), Lua.log("RongPush"));

        network(ConnectivityManager.TYPE_WIFI, 0);
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS);
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast();
        // Expected codes: no network 0, Wi-Fi 1, LTE 2, UMTS 3, GPRS 4, NR also 2; setDeviceId is
        // logged before any network change.
        assertEquals(Arrays.asList("setDeviceId " + DeviceUtils.getDeviceId(wolo, "key1"), "onNetworkChanged 1", "onNetworkChanged 2",
                "onNetworkChanged 3", "onNetworkChanged 4", "onNetworkChanged 2", "onNetworkChanged 0"), Lua.log("native"));
    }

    @Test
    public void networkEventsBeforeInitAreNotSent() {
        // Registers without onInit, so hasInit stays false and no native call is expected.
        NetworkDealer.registerNetworkEvent();
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertTrue(Lua.log("native").isEmpty());
    }

    @Test
    public void countlyStartsOnceAndIdentifiedUserGetsFolderAndPreference() {
        RongIMLib.onCountlyInit("key2");
        // The second call must add nothing: pinning, init and start each appear once.
        RongIMLib.onCountlyInit("key2");
        assertEquals(Arrays.asList("pinning [rongcloud]", "init https://stats.cn.ronghub.com/active.json key2 "
                + DeviceUtils.getDeviceId(wolo, "key2"), "start"), Lua.log("Statistics"));

        RongIMLib.onInit("key3");
        // Identifying a user after onInit creates key/user/media under the files folder and stores
        // the user id in the Statistics preferences.
        RongIMLib.onIdentified("u1");
        assertTrue(new File(wolo.getFilesDir(), "key3/u1/media").isDirectory());
        assertEquals("u1", wolo.getSharedPreferences("Statistics", Context.MODE_PRIVATE).getString("userId", null));
    }

    @Test
    public void pathsAndDefaults() {
        assertEquals("com.ixderia.yxwd.gf", RongIMLib.getAppName());
        assertEquals(wolo.getFilesDir().getPath(), RongIMLib.getStoragePath());
        // Asking for the cache path is expected to leave its RongCloud folder in place.
        assertTrue(new File(RongIMLib.getCachePath()).isDirectory());
        assertEquals(new File(wolo.getFilesDir(), "RongCloud").getPath(), RongIMLib.getCachePath());

        // Values go to the RongCloud preferences; missing keys read back as an empty string or
        // zero.
        RongIMLib.setDefault("name", "v");
        RongIMLib.setDefault("count", 7);
        assertEquals("v", RongIMLib.getStringDefault("name"));
        assertEquals(7, RongIMLib.getIntDefault("count"));
        assertEquals("", RongIMLib.getStringDefault("missing"));
        assertEquals(0, RongIMLib.getIntDefault("missing"));
        assertEquals(7, wolo.getSharedPreferences("RongCloud", Context.MODE_PRIVATE).getInt("count", 0));
    }

    @Test
    public void runInMainLoopRunsTheNativeRunnableOnTheMainThread() {
        // Runs AsyncTask work inline on the calling thread so the native callback is logged before
        // the assertion without idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RongIMLib.runInMainLoop(42);
        assertEquals(Collections.singletonList("runRunnable 42"), Lua.log("native"));
    }

    /**
     * Checks the JPEG start-of-image marker before decoding, then returns width and height.
     */
    private static int[] size(byte[] jpeg) {
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        Bitmap b = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        return new int[] {b.getWidth(), b.getHeight()};
    }

    /**
     * Writes a blank ARGB PNG of the given size into the cache folder and returns its path.
     */
    private String image(int width, int height) throws Exception {
        File file = new File(wolo.getCacheDir(), width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void imagesKeepAspectWithinTheLongSideLimit() throws Exception {
        // A long side over the limit is scaled to 240 for thumbnails and 960 for image data,
        // keeping aspect: 1000×500 times 0.24 gives 240×120, times 0.96 gives 960×480.
        String wide = image(1000, 500);
        assertArrayEquals(new int[] {240, 120}, size(RongIMLib.generateThumbnail(wide)));
        assertArrayEquals(new int[] {960, 480}, size(RongIMLib.getImageDate(wide)));
        assertArrayEquals(new int[] {120, 240}, size(RongIMLib.generateThumbnail(image(500, 1000))));
        // A long side at or below 240 is left alone, so 239×100 and 240×100 keep their size.
        String small = image(239, 100);
        assertArrayEquals(new int[] {239, 100}, size(RongIMLib.generateThumbnail(small)));
        assertArrayEquals(new int[] {239, 100}, size(RongIMLib.getImageDate(small)));
        assertArrayEquals(new int[] {240, 100}, size(RongIMLib.generateThumbnail(image(240, 100))));
        // 1000×2 times 0.24 gives a height of 0.48, expected as 1, not 0.
        assertArrayEquals(new int[] {240, 1}, size(RongIMLib.generateThumbnail(image(1000, 2))));

        // A path under assets/ is expected to load the bundled image; both expected sizes are
        // 16:9.
        assertArrayEquals(new int[] {240, 135}, size(RongIMLib.generateThumbnail("assets/res/images/login/bg/bg.png")));
        assertArrayEquals(new int[] {960, 540}, size(RongIMLib.getImageDate("assets/res/images/login/bg/bg.png")));

        File text = new File(wolo.getCacheDir(), "text.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        // Bytes that do not decode give null from both methods.
        assertNull(RongIMLib.generateThumbnail(text.getPath()));
        assertNull(RongIMLib.getImageDate(text.getPath()));
    }

    @Test
    public void voiceRecordsUntilStopAndEachStartGetsAFreshRecorder() {
        RongIMLib.stopRecordVoice();
        // Stopping before any start is expected to log a warning as the second RongIMLib line.
        assertEquals(Collections.singletonList("Voice recorder not start"), Lua.log("RongIMLib").subList(1, 2));
        RongIMLib.startRecordVoice();
        Object first = ReflectionHelpers.getStaticField(RongIMLib.class, "mVoiceDealer");
        RongIMLib.stopRecordVoice();
        // stop discards the recorder, so the next start must build a new one.
        assertNull(ReflectionHelpers.getStaticField(RongIMLib.class, "mVoiceDealer"));
        RongIMLib.startRecordVoice();
        assertNotSame(first, ReflectionHelpers.getStaticField(RongIMLib.class, "mVoiceDealer"));
        RongIMLib.stopRecordVoice();
        String file = new File(RongIMLib.getCachePath(), "voice.amr").getPath();
        // Both recordings are expected to target the same voice.amr in the cache path.
        assertEquals(Arrays.asList("recording to " + file, "recorded " + file, "recording to " + file, "recorded " + file), Lua.log("VoiceDealer"));
    }

    @Test
    public void deviceInfoNamesDeviceNetworkAndOperator() {
        shadowOf((TelephonyManager) wolo.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46001");
        network(ConnectivityManager.TYPE_WIFI, 0);
        DeviceInfos info = RongIMLib.getDeviceInfo();
        assertEquals(Build.MANUFACTURER, info.manufacturer);
        assertEquals(Build.MODEL, info.model);
        assertEquals("35", info.osVersion);
        assertEquals("WIFI", info.network);
        // The operator code is expected joined to a fixed Cocos suffix with a vertical bar.
        assertEquals("46001|Cocos", info.networkOperator);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Without an active network the network name is empty rather than null.
        assertEquals("", RongIMLib.getDeviceInfo().network);
    }
}
