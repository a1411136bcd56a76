/*
 * Checks the local notification cycle. setNotification shifts server times into local time, sets a
 * repeating RTC alarm aimed at NotificationReceiver and stores a serialised NotifiVO under its id
 * in the notifiVO preferences. deliver plays the alarm by setting the app process's importance and
 * then calling onReceive directly. The tests check whether a notification shows, and whether the
 * alarm and the stored entry are removed.
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixderia.yxwd.R;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private Wolo wolo;
    private long server;

    @Before
    public void launch() {
        wolo = Lua.launch();
        // The server clock is put 5000 ms behind, so the offset Wolo derives is 5000 plus the few
        // ms until setNotification runs.
        server = System.currentTimeMillis() - 5000;
    }

    /** Schedules notification id, due in dueMs and ending in endMs of server time; gives the Intent its alarm sends. */
    private Intent schedule(String id, long dueMs, long endMs, String sound) {
        // Times go in as strings of server milliseconds, the interval as 60 seconds and the sound
        // as a file name.
        Wolo.setNotification(id, "" + server, "" + (server + dueMs), 60, "" + (server + endMs), "Title " + id, "msg " + id, sound);
        return shadowOf(alarm(id).operation).getSavedIntent();
    }

    private ScheduledAlarm alarm(String id) {
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) wolo.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // An alarm is found by the id extra of the Intent its PendingIntent carries; no other
            // key tells scheduled alarms apart.
            if (id.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"))) {
                return alarm;
            }
        }
        // null means no alarm with that id is scheduled, which the tests use to check removal.
        return null;
    }

    private SharedPreferences stored() {
        return wolo.getSharedPreferences("notifiVO", Context.MODE_PRIVATE);
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) wolo.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void deliver(Intent intent, int importance) {
        // The only running process the receiver can see is this one, so its importance alone
        // decides between foreground and background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.ixderia.yxwd.gf", 1, null);
        process.importance = importance;
        shadowOf((ActivityManager) wolo.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // Calls the receiver as a fired alarm would, with wolo as the Context.
        new NotificationReceiver().onReceive(wolo, intent);
    }

    @Test
    public void setNotificationSetsTheAlarmAndStoresTheEntry() {
        Intent intent = schedule("n1", 60000, 3600000, "bell.wav");
        NotifiVO vo = (NotifiVO) SerializeObjUtils.unSerializeString(stored().getString("n1", null));
        long offset = vo.getgameServer2LocalTimePoor();
        // With the server 5000 ms behind, the offset falls between 5000 and 6000 ms, which leaves
        // up to a second for the test to reach this point.
        assertTrue(offset >= 5000 && offset < 6000);
        ScheduledAlarm alarm = alarm("n1");
        assertEquals(AlarmManager.RTC, alarm.type);
        // The due time 60000 ms after server time, shifted by the offset: with offset 5003 it is
        // the local launch time plus 60003.
        assertEquals(server + 60000 + offset, alarm.triggerAtTime);
        assertEquals(60000, alarm.interval);
        assertEquals(NotificationReceiver.PushAction, intent.getAction());
        assertEquals(NotificationReceiver.class.getName(), intent.getComponent().getClassName());

        assertEquals("n1", vo.getId());
        assertEquals(alarm.triggerAtTime, vo.getNotificationTime());
        assertEquals(60000, vo.getIntervalTime());
        assertEquals(server + 3600000 + offset, vo.getEndTime());
        assertEquals("Title n1", vo.getTitle());
        assertEquals("msg n1", vo.getMsg());
        assertEquals("bell.wav", vo.getSound());
    }

    @Test
    public void inTheBackgroundTheAlarmShowsOneNotificationAndIsRemoved() throws Exception {
        // An alarm that is due now and ends in an hour shows while the app is cached, and is then
        // cancelled and dropped, so it fires only once.
        deliver(schedule("n2", 0, 3600000, "bell.wav"), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        Notification n = shown().get(0);
        assertEquals(1, shown().size());
        assertEquals(R.drawable.push, n.getSmallIcon().getResId());
        assertEquals("Title n2", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("msg n2", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("msg n2", n.tickerText);
        // bell.wav loses its suffix and resolves to the raw resource bell, which must also open as
        // a readable stream.
        assertEquals("android.resource://" + wolo.getPackageName() + "/" + R.raw.bell, n.sound.toString());
        try (InputStream sound = wolo.getContentResolver().openInputStream(n.sound)) {
            assertTrue(sound.read() >= 0);
        }
        assertNull(alarm("n2"));
        assertNull(stored().getString("n2", null));
    }

    @Test
    public void aSoundThatNamesNoRawResourceStillShows() {
        // missing.ogg matches no raw resource, so the notification still shows, with no sound.
        deliver(schedule("n3", 0, 3600000, "missing.ogg"), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertEquals("msg n3", shown().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertNull(shown().get(0).sound);
    }

    @Test
    public void inTheForegroundOrPastTheEndNothingShowsAndTheAlarmIsRemoved() {
        // n4 is in time but the app is in the foreground; n5 ended an hour ago. Both are cleared
        // without showing.
        deliver(schedule("n4", 0, 3600000, null), ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        deliver(schedule("n5", -7200000, -3600000, null), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertTrue(shown().isEmpty());
        for (String id : new String[] {"n4", "n5"}) {
            assertNull(alarm(id));
            assertNull(stored().getString(id, null));
        }
    }

    @Test
    public void anUnknownIdOrAnotherActionDoesNothing() {
        Intent intent = schedule("n6", 0, 3600000, null);
        // An unknown id finds no stored entry and another action is ignored, so n6 keeps its alarm
        // and its entry.
        deliver(new Intent(intent).putExtra("id", "unknown"), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        deliver(new Intent(intent).setAction("other"), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertTrue(shown().isEmpty());
        assertEquals(60000, alarm("n6").interval);
        assertTrue(stored().contains("n6"));
    }

    @Test
    public void removeNotificationCancelsAndDrops() {
        schedule("n7", 0, 3600000, null);
        NotificationReceiver.removeNotification(wolo, (NotifiVO) SerializeObjUtils.unSerializeString(stored().getString("n7", null)));
        assertNull(alarm("n7"));
        assertFalse(stored().contains("n7"));
        // The name is cut at the first dot, so a.b.ogg gives a.
        assertEquals("a", new NotificationReceiver().getFileNameWithoutSuffix("a.b.ogg"));
    }
}
