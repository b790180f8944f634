/*
 * Maps three custom action strings to OrderTrackingService: start it, stop it, or call its static
 * dismissSound. Any other action, or an intent with no action, does nothing.
 */
package com.syderio.runnerapp.orderTracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Takes the order reminder's actions: start the reminder service, stop it, or silence its tone.
 */
public class OrderTrackerBroadcast extends BroadcastReceiver {

    public static final String INTENT_ACTION_START_ALARM = "com.syderio.runnerapp.orderTracker.START_ALARM";
    public static final String INTENT_ACTION_STOP_SERVICE = "com.syderio.runnerapp.orderTracker.STOP_SERVICE";
    public static final String INTENT_ACTION_DISMISS_SOUND = "com.syderio.runnerapp.orderTracker.DISMISS_SOUND";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (INTENT_ACTION_START_ALARM.equals(action)) {
            Intent service = new Intent(context, OrderTrackingService.class);
            // From Android 8 (API 26), a service started from the background must use
            // startForegroundService and then call startForeground soon after; the service's
            // onCreate does that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        } else if (INTENT_ACTION_STOP_SERVICE.equals(action)) {
            context.stopService(new Intent(context, OrderTrackingService.class));
        } else if (INTENT_ACTION_DISMISS_SOUND.equals(action)) {
            // This static call acts only if a service instance is live. If none is running,
            // nothing happens and no service is started.
            OrderTrackingService.dismissSound();
        }
    }
}
