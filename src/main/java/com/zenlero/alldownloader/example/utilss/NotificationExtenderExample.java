/*
 * Hooks into OneSignal's notification extender service. Returning false from
 * onNotificationProcessing leaves display to the SDK's own handling. sendNotification builds a
 * notification that opens QoutesSplash, titled with the given head or with the app name.
 */
package com.zenlero.alldownloader.example.utilss;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zenlero.alldownloader.QoutesSplash;
import com.zenlero.alldownloader.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotificationExtenderExample extends NotificationExtenderService {

    /**
     * A fixed id means each notify replaces the earlier notification instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;


    /**
     * Returning false tells OneSignal this extender did not display the notification itself.
     */
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        return false;
    }

    private void sendNotification(String head, String message) {

        Intent intent = new Intent(this, QoutesSplash.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentText(message)
                .setSmallIcon(R.drawable.icon)
                .setContentText(message);
        mBuilder.setColor(0x8000);
        // head must not be null because trim is called on it, and a blank or whitespace-only head
        // falls back to the app name.
        if (head.trim().isEmpty()) {
            mBuilder.setContentTitle(getString(R.string.app_name));
            mBuilder.setTicker(getString(R.string.app_name));
        } else {
            mBuilder.setContentTitle(head);
            mBuilder.setTicker(head);
        }
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
