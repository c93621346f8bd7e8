/*
 * Notification listener that the user enables in the system settings. Its component is what
 * MusicPanelLayout hands to MediaSessionManager to read the other apps' media sessions.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.service.notification.NotificationListenerService;

public class NotificationListener extends NotificationListenerService {
}
