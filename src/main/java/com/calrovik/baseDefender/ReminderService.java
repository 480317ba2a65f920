/*
 * Posts a daily reminder notification when the game has not been launched today. Each start
 * command compares AppSettings against TimeUtils.getToday(), posts the notification if it is due,
 * records today as notified and then stops itself, so the service does not keep running. stop()
 * both stops the service and removes a notification that is already shown.
 */
package com.calrovik.baseDefender;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.calrovik.baseDefender.utils.TimeUtils;

/**
 * Ежедневное напоминание: если игру сегодня не запускали и сегодня ещё не напоминали
 */
public class ReminderService extends Service {
	private static final String CHANNEL_ID = "daily_reminder";
	private static final int NOTIFICATION_ID = 1;

	public static void start(Context context) {
		context.startService(new Intent(context, ReminderService.class));
	}

	public static void stop(Context context) {
		context.stopService(new Intent(context, ReminderService.class));
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppSettings settings = new AppSettings(this);
		long today = TimeUtils.getToday();

		// All three must hold: reminders are not turned off, the last launch was before today, and
		// no reminder was posted today. For example, a last-notify value equal to today blocks a
		// second post.
		if (!settings.isNotifyDisabled() && settings.getLastLaunched() < today && settings.getLastNotify() < today) {
			Log.i("ReminderService", "posting the daily reminder");
			_notify();
			// Recording today only after posting is what limits reminders to one per day.
			settings.setLastNotify(today);
		}
		// stopSelf(startId) stops the service only if no newer start request has arrived.
		// START_NOT_STICKY keeps the service from being recreated after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void _notify() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel with an existing id is allowed, so this runs before every post.
		nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.m_daily_reminder), NotificationManager.IMPORTANCE_DEFAULT));

		RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_visit);
		views.setImageViewResource(R.id.image, R.drawable.ic_menu_template);
		views.setTextViewText(R.id.title, getString(R.string.n_visitTitle));
		views.setTextViewText(R.id.text, getString(R.string.n_visitText));

		Intent open = new Intent(this, StartupActivity.class);
		// Tapping the notification opens StartupActivity, and setAutoCancel below removes the
		// notification on that tap.
		PendingIntent pi = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);

		Notification n = new Notification.Builder(this, CHANNEL_ID)
			.setSmallIcon(R.drawable.ic_menu_template)
			.setContentTitle(getString(R.string.n_visitTitle))
			.setContentText(getString(R.string.n_visitText))
			.setContent(views)
			.setContentIntent(pi)
			.setAutoCancel(true)
			.build();
		nm.notify(NOTIFICATION_ID, n);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; it only handles start commands.
		return null;
	}
}
