/*
 * Schedules local notifications through AlarmManager and shows them when the alarm broadcast comes
 * back to this receiver. addNotification registers an alarm whose PendingIntent carries PushAction
 * and the record's id, and saves the serialized NotifiVO in the "notifiVO" preferences under that
 * id. onReceive passes the id to notification, which loads that record, shows or skips the
 * notification, and then calls removeNotification to cancel the alarm and delete the record. The
 * stored record links scheduling to delivery, so it must be saved before the alarm fires or
 * nothing is shown.
 */
package com.peltetro.wol;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixderia.yxwd.R;

import java.lang.reflect.Field;
import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
	/**
	 * Set on every alarm intent built by getAlarmPendingIntent; onReceive ignores broadcasts with
	 * any other action.
	 */
	public static String PushAction = "com.ixderia.yxwd.gf.PushAction";
	/**
	 * Process name that isTopActivity compares against to decide whether the app is in the
	 * foreground.
	 */
	public static String packageName = "com.ixderia.yxwd.gf";
	public static boolean isAppRunnings = true;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("**onReceive ", intent.getAction().equals(PushAction) + "");
        if (intent.getAction().equals(PushAction)) {

			try {
				// The id extra is added by getAlarmPendingIntent and is the preferences key of the
				// stored record.
				final String id = intent.getStringExtra("id");

				notification(context,id);

			} catch (Exception e) {
				// Errors from loading, deserializing or showing are only printed, so the receiver
				// still returns normally.
				e.printStackTrace();
			}

        }
    }

	/*
	 * 获取指定文件名 不含扩展名
	 * */
	public String getFileNameWithoutSuffix(String filename) {
		// Returns the text before the first dot, e.g. "alert.ogg" gives "alert" and "a.b.c" gives
		// "a"; null gives "".
		if(filename!=null){
			Log.d("***filename split",filename);
		String[] arr = filename.split("\\.");
			if(arr[0]!=null){
				return  arr[0];
			}
		}
			return "";
	}

	/*
	*  判断应用是否在前台运行
	* */
	private boolean isTopActivity(Context mContext) {
		// Becomes true only if a running process named packageName has foreground importance; any
		// exception leaves it false.
		boolean isAppRunning = false;
		try {
			ActivityManager am = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> list = am
					.getRunningAppProcesses();
			if (list != null) {
				for (ActivityManager.RunningAppProcessInfo appProcess : list) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& appProcess.processName.equals(packageName)) {
						isAppRunning = true;
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return isAppRunning;
	}

    public void notification(Context context,String id){
		if(id!=null) {
			NotifiVO vo = getStoreNofiticationVoById(context, id);
			Log.d("**notification**","check online "+isTopActivity(context));
			if(vo!=null){
				// When the app is in the foreground nothing is shown, and the alarm and record are
				// still removed.
				if(isTopActivity(context)){
					Log.d("**notification**","online don't show notification");
					removeNotification(context, vo);
				} else {
					long ct = System.currentTimeMillis();
					Log.d("notification"," id:"+vo.getId()+" ****系统时间"+String.valueOf(ct));
					Log.d("notification"," id:"+vo.getId()+" ****推送结束时间"+String.valueOf(vo.getEndTime()));
					Log.d("notification"," id:"+vo.getId()+" ****偏移结束时间"+String.valueOf(vo.getEndTime()+vo.getgameServer2LocalTimePoor()));
					if (ct  <= vo.getEndTime()) {
						// A record already marked as sent is not shown again, but it is still
						// removed below.
						if (!vo.getIsSendedNotification()) {
							Log.d("notification", "show notification");
							// 定义NotificationManager
							NotificationManager nm = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);
							NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
							int smallIconId = R.drawable.push;
							// The empty Uri means "no custom sound" and is tested again before
							// setSound.
							Uri soundUri = Uri.parse(""); // 默认不设置声音
							if (vo.getSound() != null) {
								try {
									// Looks up a field of R.raw by the sound's base name, e.g.
									// "alert.ogg" resolves R.raw.alert; if there is no such field,
									// the exception is caught and the default sound settings stay.
									Field f = R.raw.class.getField(getFileNameWithoutSuffix(vo.getSound()));
									// 使用反射获取资源ID  
									int soundId = f.getInt(R.raw.class);
									soundUri = Uri.parse("android.resource://"+context.getPackageName()+"/"+soundId);
									Log.d("soundUri:",soundUri+" soundName:"+getFileNameWithoutSuffix(vo.getSound()));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							final String info = vo.getMsg();

							Intent intent = new Intent(context, Wolo.class);
							builder.setSmallIcon(smallIconId).setContentTitle(vo.getTitle())
									.setContentText(info).setTicker(info)
									.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0))
									.setDefaults(Notification.DEFAULT_VIBRATE);
							if (!soundUri.equals(Uri.parse(""))) {
								builder.setSound(soundUri);
							}

							// The fixed id 1 means each new notification replaces the one shown
							// before.
							nm.notify(1, builder.build());
						}
					}
					Log.d("notification","remove notification timeout");
					// Runs after every delivery while the app is in the background, whether or not
					// the notification was shown, so a repeating alarm displays at most once.
					removeNotification(context, vo);

				}
			}

		}
    }


	public static void addNotification(Context context, NotifiVO nvo) {
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = getAlarmPendingIntent(context, nvo);
		// An end time of -1 selects a single alarm. Any other value repeats from
		// getNotificationTime every getIntervalTime milliseconds on the RTC clock.
		if (nvo.getEndTime() != -1) {
			alarm.setRepeating(AlarmManager.RTC, nvo.getNotificationTime(),
					nvo.getIntervalTime(), sender);// 间隔时间
		} else {
			alarm.set(AlarmManager.RTC, nvo.getIntervalTime(), sender); // 只调用一次
		}
		//存储nvo 便于参数查询
		storeNotificationVo(context,nvo);
	}

	public static void removeNotification(Context context, NotifiVO nvo) {
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling works because a freshly built intent with the same action, data URI and
		// component matches the scheduled one. Extras do not take part in that match.
		alarm.cancel(getAlarmPendingIntent(context, nvo));
		SharedPreferences sp = context.getSharedPreferences("notifiVO",
				Context.MODE_APPEND);
		SharedPreferences.Editor spe = sp.edit();
		spe.remove(nvo.getId());
		spe.commit();
	}

	private static void storeNotificationVo(Context context, NotifiVO nvo) {
		SharedPreferences sp = context.getSharedPreferences("notifiVO",
				Context.MODE_APPEND);
		SharedPreferences.Editor spe = sp.edit();
		spe.putString(nvo.getId(), SerializeObjUtils.getSerializeString(nvo));
		spe.commit();
	}

	private static NotifiVO getStoreNofiticationVoById(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences("notifiVO",
				Context.MODE_APPEND);
		String vos = sp.getString(id, "defaultValue");
		NotifiVO vo = null;
		// If the id is not stored, this returns null and notification does nothing.
		if (vos != "defaultValue") {
			vo = (NotifiVO) SerializeObjUtils.unSerializeString(vos);
		}
		return vo;
	}

	private static PendingIntent getAlarmPendingIntent(Context context,
													   NotifiVO nvo) {
		Intent intent = new Intent(context, NotificationReceiver.class);
		intent.setAction(PushAction);
		// A data URI for each id keeps the intents of different records distinct, even though they
		// share request code 100.
		intent.setData(Uri.parse("content://calendar/calendar_alerts/"
				+ nvo.getId()));
		intent.putExtra("id", nvo.getId());
		PendingIntent sender = PendingIntent.getBroadcast(context, 100, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		return sender;
	}



}
