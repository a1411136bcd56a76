/*
 * Listens for Android connectivity broadcasts and reports reachability to native code as a small
 * integer code. registerNetworkEvent attaches one static receiver to the Cocos activity. On each
 * change, once RongIMLib.hasInit is true, the receiver reads the active network and calls the
 * native onNetworkChanged: 0 for none, 1 for Wi-Fi, or 2 to 4 for mobile, by generation via
 * getMobileGeneration.
 */
package io.rong.imlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class NetworkDealer {

    private static final String TAG = "NetworkDealer";

    /**
     * These values cross the native boundary as-is, so renumbering them changes what the native
     * side receives.
     */
    private static final int RC_NotReachable      = 0;
    private static final int RC_ReachableViaWiFi  = 1;
    private static final int RC_ReachableViaLTE   = 2;
    private static final int RC_ReachableVia3G    = 3;
    private static final int RC_ReachableVia2G    = 4;

    /**
     * One instance, created when the class loads, is what every registration attaches.
     */
    private static NetworkStatusReceiver m_NetworkStatusReceiver = new NetworkStatusReceiver();

    /**
     * RongIMLib.onInit calls this before it sets hasInit, so broadcasts handled while hasInit is
     * still false are ignored.
     */
    public static void registerNetworkEvent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        Cocos2dxHelper.getActivity().registerReceiver(m_NetworkStatusReceiver, filter);
    }

    /**
     * Maps a raw mobile subtype to one of the codes above. Any subtype not listed (LTE_CA, NR and
     * later ones) counts as LTE, since a mobile network is active.
     */
    private static int getMobileGeneration(int subtype) {//获取注册者的网络类型代号，2G = 4、3G = 3、4G = 2
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return RC_ReachableVia2G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return RC_ReachableVia3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return RC_ReachableViaLTE;
            default:
                return RC_ReachableViaLTE;
        }
    }

    public static class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "NetworkDealer.onReceive() intent.getAction() = " + intent.getAction() + "; hasInit = " + RongIMLib.hasInit);
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Events arriving before initialization are dropped, not queued; this receiver
                // reports nothing for them.
                if (RongIMLib.hasInit) {
                    ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                    // Is there any type of internet connectivity
                    NetworkInfo info = conMgr.getActiveNetworkInfo();

                    // A missing active network and an unavailable one both report not reachable;
                    // an active network of another type, such as Ethernet, matches neither branch
                    // and sends no update.
                    if (info != null && info.isAvailable()) {
                        // If it is WIFI
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            int state = RC_ReachableViaWiFi;
                            NetworkDealer.onNetworkChanged(state);
                        }
                        // if it is Mobile data
                        else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            // Example: an HSPA subtype maps to 3, and an unrecognised newer
                            // subtype maps to 2.
                            int type = getMobileGeneration(info.getSubtype());//2G-4、3G-3、4G- 2
                            NetworkDealer.onNetworkChanged(type);
                        }
                    } else {
                        // No network change it to disconnect.
                        int state = RC_NotReachable;
                        NetworkDealer.onNetworkChanged(state);
                    }
                }
            }

        }
    }

    /**
     * Implemented in native code; the receiver's onReceive passes it one of the codes above.
     */
    public static native void onNetworkChanged(int state);
}
