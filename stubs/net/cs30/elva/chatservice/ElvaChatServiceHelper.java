// Stand-in for the Elva customer-service SDK: logs what it is given under the tag "Elva".
package net.cs30.elva.chatservice;

import android.app.Activity;
import android.util.Log;

public class ElvaChatServiceHelper {

    private static final String TAG = "Elva";

    public static void init(Activity activity, String appKey, String domain, String appId) {
        Log.i(TAG, "init " + appKey + " " + domain + " " + appId);
    }

    public static void setUserName(String userName) {
        Log.i(TAG, "userName " + userName);
    }

    public static void setServerId(int serverId) {
        Log.i(TAG, "serverId " + serverId);
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "userId " + userId);
    }

    public static void showFAQList() {
        Log.i(TAG, "faqList");
    }

    public static void showElvaChatServiceFrom2dx(String npcName, String userName, String userId, String parseId, int serverId, String showConversationFlag) {
        Log.i(TAG, "elva " + npcName + " " + userName + " " + userId + " " + parseId + " " + serverId + " " + showConversationFlag);
    }

    public static void showFAQ(String faqId) {
        Log.i(TAG, "faq " + faqId);
    }

    public static void showFAQSection(String sectionPublishId) {
        Log.i(TAG, "faqSection " + sectionPublishId);
    }

    public static void showConversation(String userId, int serverId) {
        Log.i(TAG, "conversation " + userId + " " + serverId);
    }
}
