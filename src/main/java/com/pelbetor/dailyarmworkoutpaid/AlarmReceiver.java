/*
 * Each alarm broadcast posts the same reminder notification; tapping it opens Home_Activity and
 * clears it. From API 26 a notification must belong to a channel, so the channel is created on
 * every receipt before the builder is tied to it. Older versions use the builder without a
 * channel.
 */
package com.pelbetor.dailyarmworkoutpaid;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the reminder alarms and posts a notification that opens the home screen.
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * One fixed channel id and one fixed notification id mean a new reminder replaces one still
	 * showing instead of adding a second.
	 */
	private static final String CHANNEL_ID = "reminders";
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.Reminders), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		PendingIntent openHome = PendingIntent.getActivity(context, 0,
				new Intent(context, Home_Activity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.reminder_icon)
				.setContentTitle(context.getString(R.string.Daily_Arm_Workout))
				.setContentText(context.getString(R.string.reminderText))
				.setContentIntent(openHome)
				.setAutoCancel(true);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}
}
