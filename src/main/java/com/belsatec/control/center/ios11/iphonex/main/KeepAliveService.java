/*
 * Base of ControlCenterService. It keeps the service started and sticky, so the system starts it
 * again with a null intent after killing it, and it owns the status notification.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.util.AppNotification;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;

public abstract class KeepAliveService extends Service {
    static final int NOTIFICATION_ID = 1;

    /**
     * Starts this service as a started service, so START_STICKY applies even when the service was
     * only created. The intent carries no extra, so onStartCommand changes nothing with it.
     */
    static void keepAlive(KeepAliveService service) {
        service.startService(new Intent(service, service.getClass()));
    }

    /**
     * Queued so that it runs once onCreate has returned.
     */
    void initKeepAlive() {
        new Handler().post(new KeepAliveServiceRunnable(this));
    }

    /**
     * Posts the notification while the notification option is on; callers only call it while the
     * stored status is on. A tap opens the settings screen.
     */
    void showNotification() {
        if (!PreferenceStore.getInstance().isActionShowNotification()) {
            hideNotification();
            return;
        }
        AppNotification notification = new AppNotification();
        notification.iconRes = R.drawable.ic_notification;
        notification.title = getString(R.string.app_name);
        notification.text = getString(R.string.notification_text);
        notification.contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        getNotificationManager().notify(NOTIFICATION_ID, notification.build());
    }

    void hideNotification() {
        getNotificationManager().cancel(NOTIFICATION_ID);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
