// Stand-in for the chat SDK (written from the app's calls, not from the SDK): a push notice; the stand-in sends none.
package io.rong.notification;

/**
 * Has no fields, unlike the SDK class, which carries push content and target.
 */
public class PushNotificationMessage {
}
