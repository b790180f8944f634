/*
 * Exercises the messaging service the manifest registers for Firebase: storing a new token, and
 * turning data messages into notifications whose tap intents the tests then follow. push builds a
 * RemoteMessage from key/value pairs and hands it to a newly created service, so each push gets
 * its own instance. Posted notifications are read back through Robolectric's NotificationManager
 * shadow. The token test follows the stored token through the login request and the splash's
 * device registration into the backend's state.
 */
package com.syderio.runnerapp.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.Notifications.NotificationsDetailActivity;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.HomeOrderListDetailActivity;
import com.syderio.runnerapp.activities.SplashActivity;
import com.syderio.runnerapp.login.MobileLoginActivity;
import com.syderio.runnerapp.utilities.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    /** The service the manifest registers for Firebase's messaging event, created as Android does. */
    private MyFirebaseMessagingService service() {
        // Resolves the messaging intent within this package only and asserts the manifest maps it
        // to this service. It then builds the service through Robolectric so that onCreate runs
        // before any callback.
        ResolveInfo info = context.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), info.serviceInfo.name);
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private void push(String... keyValues) {
        // The builder needs a recipient; only the data entries matter here. keyValues is read in
        // pairs, so an odd count throws at keyValues[i + 1].
        RemoteMessage.Builder message = new RemoteMessage.Builder("x");
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        service().onMessageReceived(message.build());
    }

    /** The tap intent of the one notification posted, which is then cleared. */
    private Intent tapIntentOfOnly() {
        // Requires exactly one posted notification, then cancels everything so the next push is
        // counted on its own.
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        manager.cancelAll();
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void newTokenIsStoredAndSentByLoginAndVersion() {
        // ANDROID_ID "device-9" is the key under which the splash's device registration must
        // appear in the backend's "devices".
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-9");
        service().onNewToken("token-42");
        assertEquals("token-42", prefs().getDeviceToken());

        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_mobile)).setText("9876543210");
        login.findViewById(R.id.iv_next_click).performClick();
        // The first runner is the one whose number is typed. The login request is asynchronous, so
        // the test waits until that record gains a device_token.
        JsonObject runner = backend.state().getAsJsonArray("runners").get(0).getAsJsonObject();
        idleUntil(() -> runner.has("device_token"));
        assertEquals("token-42", runner.get("device_token").getAsString());

        prefs().storeSharedValue(AppConstant.ID, "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With id "1" stored, the 2000 ms delay lets the splash move on, and its network call is
        // awaited through isFinishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        idleUntil(splash::isFinishing);
        assertEquals("token-42", backend.state().getAsJsonObject("devices")
                .getAsJsonObject("device-9").get("device_token").getAsString());
    }

    @Test
    public void runnerAllocationPostsNotificationsThatOpenTheirOrders() {
        // Two allocations carry different order ids. Each posted notification must keep its title,
        // icon and channel, and tap into the detail screen for the order its own text names, so no
        // notification opens the other order.
        push("notifyType", "runner_allocation", "title", "New order", "message", "Order 1005", "order_id", "1005");
        push("notifyType", "runner_allocation", "title", "New order", "message", "Order 1006", "order_id", "1006");

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertFalse(posted.isEmpty());
        for (Notification notification : posted) {
            assertEquals("New order", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
            assertEquals(R.drawable.noti, notification.getSmallIcon().getResId());
            assertEquals("default_channel_id", notification.getChannelId());
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(HomeOrderListDetailActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("fromNotification", tap.getStringExtra("detail_btn"));
            assertEquals("Order " + tap.getStringExtra("orderId"),
                    notification.extras.getString(NotificationCompat.EXTRA_TEXT));
        }
        // The channel's sound is the raw resource URI built from the package name.
        assertEquals(Uri.parse("android.resource://" + context.getPackageName() + "/raw/gayajee_notification_visa_trendz"),
                manager.getNotificationChannel("default_channel_id").getSound());
    }

    @Test
    public void withoutAnOrderTheTapOpensTheMessageOrTheSplashWhileTheAppIsPaused() {
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        // With the splash paused, the app counts as in the background. A push with no order_id
        // must then tap into SplashActivity with exactly NEW_TASK and CLEAR_TASK set.
        screen.pause();
        push("notifyType", "runner_allocation", "title", "Hello", "message", "Away message");
        Intent tap = tapIntentOfOnly();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, tap.getFlags());

        // Once resumed, the same kind of push taps into NotificationsDetailActivity, and opening
        // that screen with the saved intent shows the pushed message.
        screen.resume();
        push("notifyType", "runner_allocation", "title", "Hello", "message", "Front message");
        tap = tapIntentOfOnly();
        assertEquals(NotificationsDetailActivity.class.getName(), tap.getComponent().getClassName());
        NotificationsDetailActivity detail = Robolectric.buildActivity(NotificationsDetailActivity.class, tap).setup().get();
        assertEquals("Front message",
                ((TextView) detail.findViewById(R.id.notification_message_txt)).getText().toString());
    }

    @Test
    public void otherMessagesPostNothing() {
        // An order_update type with an order id, and a message with no notifyType, must post
        // nothing.
        push("notifyType", "order_update", "title", "t", "message", "m", "order_id", "1001");
        push("title", "t", "message", "m");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
