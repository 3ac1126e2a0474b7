// Stand-in for OneSignal's OSNotificationReceivedResult (not served here): no notification is
// ever received, so none is made.
package com.onesignal;

/**
 * A received push notification, as handed to NotificationExtenderService.
 */
public class OSNotificationReceivedResult {
}
