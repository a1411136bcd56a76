/*
 * Stores one scheduled notification in a form that SerializeObjUtils can write into
 * SharedPreferences and read back when the alarm fires. NotificationTest reads the stored times
 * back already shifted into local time.
 */
package com.peltetro.wol;

import java.io.Serializable;

/**
 * One local notification as Wolo.setNotification schedules it. Times are local milliseconds;
 * gameServer2LocalTimePoor is the local clock less the game server's.
 */
public class NotifiVO implements Serializable {

	/**
	 * Fixed at 1 so that stored entries keep reading back; if it changes, older entries fail to
	 * deserialise and unSerializeString returns null.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Example from NotificationTest: with the server clock 5000 ms behind, this holds between 5000
	 * and 6000, and it is added to the due and end times.
	 */
	private long gameServer2LocalTimePoor;
	private long notificationTime;
	/**
	 * A repeat period in ms: NotificationTest passes 60 to setNotification and reads 60000 back
	 * here.
	 */
	private long intervalTime;
	private long endTime;
	private String title;
	private String msg;
	private String sound;
	private boolean isSendedNotification = false;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public long getgameServer2LocalTimePoor() {
		return gameServer2LocalTimePoor;
	}
	public void setgameServer2LocalTimePoor(long gameServer2LocalTimePoor) {
		this.gameServer2LocalTimePoor = gameServer2LocalTimePoor;
	}
	public long getNotificationTime() {
		return notificationTime;
	}
	public void setNotificationTime(long notificationTime) {
		this.notificationTime = notificationTime;
	}
	public long getIntervalTime() {
		return intervalTime;
	}
	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getSound() {
		return sound;
	}
	public void setSound(String sound) {
		this.sound = sound;
	}
	public boolean getIsSendedNotification() {
		return isSendedNotification;
	}
}
