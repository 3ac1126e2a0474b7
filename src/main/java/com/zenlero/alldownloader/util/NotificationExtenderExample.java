/*
 * OneSignal notification extender whose onNotificationProcessing returns false, so each received
 * notification keeps OneSignal's default display.
 */
package com.zenlero.alldownloader.util;

import android.app.NotificationManager;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotificationExtenderExample extends NotificationExtenderService {

    public static final int NOTIFICATION_ID = 1;

    private NotificationManager mNotificationManager;

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        boolean preventDefault = false;

        return preventDefault;
    }
}
