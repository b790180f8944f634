/*
 * Handles Firebase Cloud Messaging callbacks for the app. A refreshed registration token is saved
 * through PrefHelper. For each incoming message, onMessageReceived copies the data-payload keys
 * message, title, order_id and notifyType into instance fields. Only a notifyType of
 * "runner_allocation" (any case) reaches sendNotification, which picks the activity to open,
 * creates the notification channel on Android 8+ if it is missing, and posts the notification.
 * sendNotification reads order_id from the field, not from a parameter, so the fields must be set
 * before it is called.
 */
package com.syderio.runnerapp.fcm;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syderio.runnerapp.Notifications.NotificationsDetailActivity;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.HomeOrderListDetailActivity;
import com.syderio.runnerapp.activities.SplashActivity;
import com.syderio.runnerapp.utilities.DataAdapter;
import com.syderio.runnerapp.utilities.PrefHelper;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "MyFirebaseMsgService";
  public static final int NOTIFICATION_ID = 1;
  /**
   * These fields are overwritten on every message; Map.get returns null for an absent key, so a
   * missing field becomes null rather than keeping the previous message's value.
   */
  String message, title, notifyType, order_id;
  @Override
  public void onNewToken(String token) {
    Log.d(TAG, "Refreshed token: " + token);

    // Each refresh overwrites the stored token, so preferences always hold the latest one.
    PrefHelper.getInstance().setDeviceToken(token);
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Log.d(TAG, "From: " + remoteMessage.getFrom());

    // Check if message contains a data payload.
    if (remoteMessage.getData().size() > 0) {
      Log.d(TAG, "Message data payload: " + remoteMessage.getData());
    }

    // Check if message contains a notification payload.
    if (remoteMessage.getNotification() != null) {
      Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
    }

    try {
      message = remoteMessage.getData().get("message");
    }catch (Exception e){
      e.printStackTrace();
    }

    try {
      title = remoteMessage.getData().get("title");
    }catch (Exception e){
      e.printStackTrace();
    }

    try {
      order_id = remoteMessage.getData().get("order_id");
    }catch (Exception e){
      e.printStackTrace();
    }

    // A missing notifyType leaves it null, so equalsIgnoreCase throws a NullPointerException; the
    // catch swallows it and no notification is posted. Exceptions thrown by sendNotification end
    // up here too.
    try {
      notifyType = remoteMessage.getData().get("notifyType");
      Log.i("notifyType----",""+ notifyType);

      if (notifyType.equalsIgnoreCase("runner_allocation")){
        sendNotification(title, message);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Create and show a simple notification containing the received FCM message.
   *
   */
  private void sendNotification(String notificationTitle, String notificationMessage) throws Exception {

    PrefHelper preferenceHelper = new PrefHelper(MyFirebaseMessagingService.this);
    PendingIntent pendingIntent;
    Intent intent;
    // The message text goes into the DataAdapter singleton before any intent is built, whichever
    // activity the notification ends up opening.
    DataAdapter.getInstance().setNotificationMessage(notificationMessage);
    // The stored "applicationOnPause" flag picks the tap target: SplashActivity in a fresh task
    // when it is set, NotificationsDetailActivity otherwise.
    if (preferenceHelper.getBoolean("applicationOnPause")) {
      intent = new Intent(this, SplashActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    } else {

      intent = new Intent(this, NotificationsDetailActivity.class);
      pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    // A non-empty order id overrides both earlier choices and opens HomeOrderListDetailActivity
    // with orderId and detail_btn extras; the empty Bundle adds no extras.
    if (!TextUtils.isEmpty(order_id)){
      intent = new Intent(this, HomeOrderListDetailActivity.class);
      Bundle bundle = new Bundle();
      intent.putExtra("orderId", order_id);
      intent.putExtra("detail_btn", "fromNotification");
      intent.putExtras(bundle);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

    }

    Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/raw/gayajee_notification_visa_trendz");
    Log.d(TAG, "sendNotification: " + soundUri.toString());

    Random random = new Random();
    // The value is in the range 0–999 and serves as both the PendingIntent request code and the
    // notification id. Different messages therefore usually get separate PendingIntents and
    // separate notifications, but two equal draws replace each other.
    int notificationId = random.nextInt(1000);
    // This call replaces every pendingIntent built above and keeps only the chosen intent.
    // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same request
    // code.
    pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

      Log.i("@@@1-----", "Uri defaultSoundUri "+ "");
      AudioAttributes attributes = new AudioAttributes.Builder()
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
          .build();
      // Android fixes a channel's sound, importance and vibration when the channel is created.
      // Because the channel is created only when absent, later changes to soundUri or attributes
      // do not reach a channel that already exists.
      if(notificationManager.getNotificationChannel("default_channel_id") == null)
      {
        // Changes for O
        Log.i("@@@2-----", "Uri defaultSoundUri "+ "");

        NotificationChannel channel = new NotificationChannel("default_channel_id",
            "Samplesoft Notification",
            NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Samplesoft Notifications");
        channel.enableVibration(true);
        channel.setSound(soundUri,attributes);
        notificationManager.createNotificationChannel(channel);
      }
    }

    // This channel id must match the one created above on Android 8+; older versions ignore it.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default_channel_id");

    builder.setContentTitle(notificationTitle)
        .setSound(soundUri).setContentText(notificationMessage)
        .setSmallIcon(R.drawable.noti)
        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.noti))
        .setAutoCancel(true)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage))
        .setContentIntent(pendingIntent)
        .setTicker(getResources().getString(R.string.app_name));


    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      Log.i("@@@2-----", "Uri defaultSoundUri "+ "");
      builder.setSound(soundUri);//for under android 8 devices
    }


    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
    notificationManagerCompat.notify(notificationId, builder.build());
  }

  /**
   * Returns an unbuilt builder on the given channel with icon, title and text set, marked both
   * ongoing and auto-cancel. The caller still has to build and post it.
   */
  @TargetApi(Build.VERSION_CODES.O)
  public NotificationCompat.Builder buildNotification(Context context, String message, String title, PendingIntent pendingIntent, int smallIcon, String channelId)
  { return new NotificationCompat.Builder(context, channelId)
      .setSmallIcon(smallIcon)
      .setContentTitle(title)
      .setContentText(message).setAutoCancel(true) //Dismiss the notification from the notification area when the user clicks on it
      .setOngoing(true) //Make this notification ongoing so it can't be dismissed by the user
      .setAutoCancel(true); }
}
