// Stand-in for the ReYun game analytics SDK: logs what it is given under the tag "ReYun".
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ReYunGame {

    private static final String TAG = "ReYun";

    public enum Gender { M, F }

    public enum QuestStatus { a, c, f }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "init " + appKey + " " + channelId);
    }

    public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender, String age, String serverId, String role) {
        Log.i(TAG, "register " + accountId + " " + accountType + " " + gender + " " + age + " " + serverId + " " + role);
    }

    public static void setLoginWithAccountID(String accountId, int level, String serverId, String role, Gender gender, String age) {
        Log.i(TAG, "login " + accountId + " " + level + " " + serverId + " " + role + " " + gender + " " + age);
    }

    public static void setQuest(String questId, QuestStatus status, String questType) {
        Log.i(TAG, "quest " + questId + " " + status + " " + questType);
    }

    public static void setEconomy(String itemName, int itemAmount, float itemTotalPrice) {
        Log.i(TAG, "economy " + itemName + " " + itemAmount + " " + itemTotalPrice);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount, int level) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount + " " + virtualCoinAmount + " " + iapName + " " + iapAmount + " " + level);
    }

    public static void setEvent(String eventName, Map<String, String> extra) {
        Log.i(TAG, "event " + eventName + " " + extra);
    }

    public static boolean isAppOnForeground() {
        return true;
    }

    public static void startHeartBeat(Context context) {
        Log.i(TAG, "heartbeat");
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
    }
}
