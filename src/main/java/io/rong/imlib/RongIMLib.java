/*
 * Static bridge that Cocos native code calls for Android services: start-up, per-app and per-user
 * directories, key-value storage, image encoding, voice recording, device details and main-thread
 * dispatch. onInit must run first. It creates the app-key directory that onIdentified uses,
 * registers the network receiver and sets hasInit, which NetworkDealer checks before reporting.
 * Results go back to native code through the native methods at the end, such as setDeviceId and
 * runRunnable. The image methods load a bitmap from assets or a file and pass it to ImageDealer
 * for JPEG encoding.
 */
package io.rong.imlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import io.rong.imlib.common.DeviceUtils;
import io.rong.imlib.statistics.Statistics;
import io.rong.push.RongPushInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class RongIMLib {

    private static final String URL_STATISTIC = "https://stats.cn.ronghub.com/active.json";

    private static File BaseDir;
    private static File AppKeyDir;

    private static VoiceDealer mVoiceDealer;


    private static final String LIB_NAME    = "RongCloud";
    private static final String TAG         = "RongIMLib";

    /**
     * Set by onInit and read by NetworkDealer's receiver; it stays false until the receiver has
     * been registered.
     */
    public static boolean hasInit = false;

    private static final String USER_ID    = "userId";

    /**
     * Steps run in this order: push setup, the files/<appKey> directory, the network receiver,
     * hasInit, and last the device id handed to native code.
     */
    public static void onInit(String appKey) {
        RongPushInterface.init(Cocos2dxHelper.getActivity(), appKey);

        AppKeyDir = new File(Cocos2dxHelper.getActivity().getFilesDir(), appKey);
        if (!AppKeyDir.exists()) {
            AppKeyDir.mkdirs();
        }

        NetworkDealer.registerNetworkEvent();

        hasInit = true;

        String deviceId = DeviceUtils.getDeviceId(Cocos2dxHelper.getActivity(), appKey);
        setDeviceId(deviceId);
    }

    /**
     * Does nothing once the statistics instance reports it is initialized; otherwise it sets
     * pinning, then calls init with the device id, then onStart.
     */
    public static void onCountlyInit(String appKey){
        if (!Statistics.sharedInstance().isInitialized()) {
            Context context = Cocos2dxHelper.getActivity();

            List<String> certificates = new ArrayList<String>();
            certificates.add("rongcloud");

            String deviceId = DeviceUtils.getDeviceId(context, appKey);

            Statistics.enablePublicKeyPinning(certificates); // support pinning feature in Android SDK

            Statistics.sharedInstance().init(context, URL_STATISTIC, appKey, deviceId);

            Statistics.sharedInstance().onStart(); // During your app launch sequence, begin session
        }
    }


    /**
     * AppKeyDir is set only by onInit, so onInit must run first. mkdir creates one level, so
     * files/<appKey>/<userId>/media is built with a check at each level. The user id goes to the
     * Statistics preferences file, not the LIB_NAME file that setDefault uses.
     */
    public static void onIdentified(String userId){

        if (AppKeyDir.exists()) {
            File KeyDir = new File(AppKeyDir, userId);
            if (!KeyDir.exists()) {
                KeyDir.mkdir();
            }

            if (KeyDir.exists()) {
                File mediaDir = new File(KeyDir, "media");
                if (!mediaDir.exists()) {
                    mediaDir.mkdir();
                }
            }
        }

        SharedPreferences pre=Cocos2dxHelper.getActivity().getSharedPreferences("Statistics",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pre.edit();
        editor.putString(USER_ID, userId);
        editor.commit();//提交数据
    }

    public static String getAppName(){
        return Cocos2dxHelper.getActivity().getPackageName();
    }

    /**
     * Creates files/RongCloud on demand, apart from the app-key directory made by onInit.
     */
    public static String getCachePath(){
        File baseDir = new File(Cocos2dxHelper.getActivity().getFilesDir(), LIB_NAME);

        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }

        return baseDir.getPath();
    }

    public static String getStoragePath(){
        return Cocos2dxHelper.getActivity().getFilesDir().getPath();
    }

    /**
     * commit writes synchronously before returning; both overloads share the LIB_NAME preferences
     * file.
     */
    public static void setDefault(String key,String value){
            SharedPreferences pre=Cocos2dxHelper.getActivity().getSharedPreferences(LIB_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=pre.edit();
            editor.putString(key, value);
            editor.commit();//提交数据
    }

    public static void setDefault(String key,int value){
        SharedPreferences pre=Cocos2dxHelper.getActivity().getSharedPreferences(LIB_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pre.edit();
        editor.putInt(key, value);
        editor.commit();//提交数据
    }

    /**
     * A missing key yields an empty string, so an empty stored value and an absent one look the
     * same.
     */
    public static String getStringDefault(String key){
        SharedPreferences pre=Cocos2dxHelper.getActivity().getSharedPreferences(LIB_NAME,Context.MODE_PRIVATE);
        return pre.getString(key,"");
    }

    /**
     * A missing key yields 0, indistinguishable from a stored 0.
     */
    public static int getIntDefault(String key){
        SharedPreferences pre=Cocos2dxHelper.getActivity().getSharedPreferences(LIB_NAME,Context.MODE_PRIVATE);
        return pre.getInt(key,0);
    }



    /**
     * The background step is empty. The task exists so that onPostExecute, which Android runs on
     * the main thread, can hand runid to native runRunnable there. The log records the caller's
     * thread id.
     */
    public static void runInMainLoop(final long runid){

        Log.d(TAG, "runInMainLoop() id = " + Thread.currentThread().getId());

        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                return null;
            }
            @Override
            protected void onPostExecute(Void result)
            {
                runRunnable(runid);
            }
        }.execute();
    }

    /**
     * Paths starting with assets/ are read from packaged assets, e.g. assets/img/a.png opens
     * img/a.png; any other path is decoded as a file. A failed decode leaves a null bitmap, and
     * the result is then null.
     */
    public static byte[] generateThumbnail(String imagePath) {
        byte[] image_byte = null;
        Log.d(TAG, "generateThumbnail imagePath = " + imagePath);

        final String assets_keyword = "assets/";

        if(imagePath.startsWith(assets_keyword))
        {
            String asString = imagePath.substring(assets_keyword.length(),imagePath.length());

            InputStream inputstream = null;
            try {
                inputstream = Cocos2dxHelper.getActivity().getAssets().open(asString);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The stream is closed right after decoding whether or not decoding succeeded, and a
            // close error is ignored.
            Bitmap image = BitmapFactory.decodeStream(inputstream);
            try {
                if (inputstream != null) {
                    inputstream.close();
                }
            } catch (IOException e) {
            }

            image_byte = ImageDealer.getThumbnailByteArray(image);
        }
        else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap image = BitmapFactory.decodeFile(imagePath, options);
            image_byte = ImageDealer.getThumbnailByteArray(image);
        }

        return image_byte;
    }

    /**
     * Same loading as generateThumbnail, but encodes at up to 960 pixels and quality 85 through
     * getOptimizedByteArray.
     */
    public static byte[] getImageDate(String imagePath) {
        byte[] image_byte = null;
        Log.d(TAG, "getImageDate imagePath = " + imagePath);


        final String assets_keyword = "assets/";

        if(imagePath.startsWith(assets_keyword))
        {
            String asString = imagePath.substring(assets_keyword.length(),imagePath.length());

            InputStream inputstream = null;
            try {
                inputstream = Cocos2dxHelper.getActivity().getAssets().open(asString);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap image = BitmapFactory.decodeStream(inputstream);
            try {
                if (inputstream != null) {
                    inputstream.close();
                }
            } catch (IOException e) {
            }

            image_byte = ImageDealer.getOptimizedByteArray(image);
        }
        else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap image = BitmapFactory.decodeFile(imagePath, options);
            image_byte = ImageDealer.getOptimizedByteArray(image);
        }

        return image_byte;
    }


    /**
     * Creates the recorder lazily and reuses an existing one, so a second start without a stop
     * calls startRec on the same instance.
     */
    public static void startRecordVoice() {
        Log.d(TAG, "startRecordVoice()");

        if(mVoiceDealer == null)
        {
            mVoiceDealer = new VoiceDealer();
        }
        mVoiceDealer.startRec();
    }

    /**
     * Drops the recorder after stopping so the next start gets a new instance; a stop with no
     * recorder only logs an error.
     */
    public static void stopRecordVoice() {
        Log.d(TAG, "stopRecordVoice()");

        if(mVoiceDealer == null){
            Log.e(TAG, "Voice recorder not start");
        }
        else {
            mVoiceDealer.stopRec();
            mVoiceDealer = null;
        }

    }

    public static DeviceInfos getDeviceInfo(){
        Context context = Cocos2dxHelper.getActivity();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Stays empty when there is no active network; otherwise it is the type name, such as WIFI
        // or MOBILE.
        String network = "";
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo()!=null)
            network = connectivityManager.getActiveNetworkInfo().getTypeName();
        String MCCMNC = "";

        if (telephonyManager != null)
            MCCMNC = telephonyManager.getNetworkOperator();

        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        manufacturer = manufacturer != null ?manufacturer:"";
        model = model != null ?model:"";


        DeviceInfos result = new DeviceInfos();
        result.manufacturer = manufacturer;
        result.model = model;

        // This is the API level number, not the release name, e.g. 30 rather than 11.
        result.osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);

        result.network = network;
        // The operator code gets a |Cocos suffix; an empty code gives just |Cocos.
        result.networkOperator = MCCMNC + "|Cocos";
        return result;

    }

    /**
     * Implemented in native code; runRunnable receives ids from runInMainLoop on the main thread,
     * and setDeviceId receives the id computed in onInit.
     */
    public static native void runRunnable(long id);
    public static native void notifyAppResume();
    public static native void notifyAppSuspend();
    public static native void setDeviceId(String deviceId);

    public static native void onNetworkChanged(int state);
}
