package com.sollaza.adsdk.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationsUtils {

	/**
	 * Whether the app's notifications are on; before API 24 this can't be asked and counts as on.
	 */
	public static boolean isNotificationEnabled(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// N is API 24, where areNotificationsEnabled was added. The short-circuit keeps older
		// devices from calling it.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || manager.areNotificationsEnabled();
	}
}
