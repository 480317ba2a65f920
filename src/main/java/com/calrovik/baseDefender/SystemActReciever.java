package com.calrovik.baseDefender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Разблокировка телефона: проверяем, пора ли напомнить о ежедневном визите
 */
public class SystemActReciever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
			ReminderService.start(context);
	}
}
