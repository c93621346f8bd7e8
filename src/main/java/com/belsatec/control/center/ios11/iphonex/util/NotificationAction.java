/*
 * Holds the data for one notification action button: icon resource, title and PendingIntent.
 * AppNotification.build reads it.
 */
package com.belsatec.control.center.ios11.iphonex.util;

import android.app.PendingIntent;

public final class NotificationAction {
	public int iconRes;

	public CharSequence title;

	public PendingIntent contentIntent;

	public NotificationAction(int iconRes, CharSequence sequence, PendingIntent pendingIntent) {
		this.iconRes = iconRes;
		this.title = sequence;
		this.contentIntent = pendingIntent;
	}
}
