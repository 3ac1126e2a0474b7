// Stand-in for OneSignal's NotificationExtenderService (not served here): a plain Service that is
// never sent a notification, since nothing is pushed.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Lets an app look at each pushed notification before it is shown. Subclasses answer
 * onNotificationProcessing; true would mean the app showed it itself.
 */
public abstract class NotificationExtenderService extends Service {

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
