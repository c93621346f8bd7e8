/*
 * Collects the settings for one notification through public fields and turns them into a
 * Notification with NotificationCompat on each build call. Actions are read from a raw list whose
 * entries must be NotificationAction, and each becomes a button.
 */
package com.belsatec.control.center.ios11.iphonex.util;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.belsatec.control.center.ios11.iphonex.ControlCenterApplication;

import java.util.Iterator;
import java.util.List;

public class AppNotification {
	/**
	 * Passed straight to setPriority.
	 */
	public int priority = Notification.PRIORITY_DEFAULT;

	public PendingIntent contentIntent;

	public CharSequence title;

	public CharSequence text;

	public int iconRes;

	private boolean highPriority ;

	/**
	 * Raw list of NotificationAction; null or empty adds no buttons.
	 */
	public List actions;

	private NotificationCompat.Builder builder;

	private boolean useDefaults = true;

	private int defaultFlags = Notification.DEFAULT_LIGHTS;
	private boolean ongoing;

	private boolean fullScreen;

	private int visibility = -1;

	private boolean silent;

	/**
	 * Makes a fresh builder from the application instance on every call. The icon is set only when
	 * iconRes is positive, and the text only when it is non-empty. The when time is the moment of
	 * the call.
	 */
	public final Notification build() {

		Application application = ControlCenterApplication.getInstance();
		builder = new NotificationCompat.Builder(application);

		builder.setContentIntent(contentIntent);

		if (iconRes > 0) {
			builder.setSmallIcon(iconRes);
		}

		builder.setContentTitle(title);
		if (!TextUtils.isEmpty(text))
			builder.setContentText(text);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		builder.setPriority(priority);

		// defaultFlags starts as DEFAULT_LIGHTS, so this OR leaves it DEFAULT_LIGHTS.
		if (useDefaults)
			defaultFlags |= Notification.DEFAULT_LIGHTS;

		builder.setDefaults(defaultFlags);

		if ((actions != null) && (actions.size() > 0)) {
			Iterator iterator = actions.iterator();
			while (iterator.hasNext()) {
				// Any element that is not a NotificationAction throws ClassCastException here.
				NotificationAction action = (NotificationAction) iterator.next();
				builder.addAction(action.iconRes, action.title,
						action.contentIntent);
			}
		}

		builder.setOngoing(false);
		builder.setFullScreenIntent(null, true);

		// visibility starts at -1, the value of VISIBILITY_SECRET.
		builder.setVisibility(visibility);

		Notification notification = builder.build();

		// Replaces every flag with FLAG_ONGOING_EVENT, overriding the auto-cancel and ongoing
		// settings above.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		return notification;
	}
	
}
