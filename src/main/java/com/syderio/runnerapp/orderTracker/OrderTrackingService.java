/*
 * The service polls for orders and rings. onCreate stores this object in the static instance, goes
 * foreground, and posts checkOrders on a main-looper handler; checkOrders sends a count request
 * and reposts itself. Each Retrofit reply arrives on the main thread and starts or stops one
 * looping MediaPlayer. OrderTrackerBroadcast reaches the live object through instance, and
 * onDestroy stops the polling, releases the player and clears instance, in that order.
 */
package com.syderio.runnerapp.orderTracker;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.model.runner_order_count.RunnerOrderCountResponse;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.services.TrackerService;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.PrefHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Order reminder. Asks the backend for the runner's order count every INTERVAL and plays the
 * notification tone in a loop while the count is above zero. DISMISS_SOUND silences the tone
 * until the next count asks for it again.
 */
public class OrderTrackingService extends Service {

    private static final String CHANNEL_ID = "order_tracker_channel_id";
    private static final int NOTIFICATION_ID = 3;
    /**
     * In milliseconds, so polls come every 30 seconds. The first poll runs at once, from onCreate.
     */
    private static final long INTERVAL = 30000;

    /**
     * Set in onCreate and cleared in onDestroy. dismissSound and the reply check compare against
     * it to tell whether this object is still the running service.
     */
    private static OrderTrackingService instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;

    private final Runnable checkOrders = new Runnable() {
        @Override
        public void run() {
            requestOrderCount();
            // The next poll is posted right after the request is sent, not after its reply, so
            // polling keeps its pace even when replies are slow or fail.
            handler.postDelayed(this, INTERVAL);
        }
    };

    static void dismissSound() {
        if (instance != null) {
            instance.stopTone();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before anything else, so the foreground promise made by startForegroundService is
        // kept on API 26 and above.
        startForeground(NOTIFICATION_ID, TrackerService.foregroundNotification(this, CHANNEL_ID,
                R.string.str_order_tracker_channel_name, R.string.str_order_tracker_notification));
        handler.post(checkOrders);
    }

    private void requestOrderCount() {
        String runnerId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        // With no stored runner id, this poll sends nothing, but the next one is still scheduled
        // INTERVAL later.
        if (runnerId.isEmpty()) {
            return;
        }
        NetworkAdaper.getInstance().getNetworkServices().runnerOrderCount(runnerId, new Callback<RunnerOrderCountResponse>() {
            @Override
            public void success(RunnerOrderCountResponse response, Response re) {
                // A reply that arrives after the service was stopped plays nothing.
                if (instance != OrderTrackingService.this) {
                    return;
                }
                // A null count is handled like zero and stops any tone; only a count of 1 or more
                // starts one.
                if (response.getOrderCount() != null && response.getOrderCount() > 0) {
                    playTone();
                } else {
                    stopTone();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed poll leaves the tone as it was; the next poll decides again.
                error.printStackTrace();
            }
        });
    }

    private void playTone() {
        // A player is built only when none exists, so repeated positive counts keep one tone
        // looping instead of stacking new ones.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.gayajee_notification_visa_trendz);
            if (mediaPlayer == null) {
                // MediaPlayer.create returns null when it cannot prepare the resource. Then no
                // tone plays now, and the next positive count tries again.
                return;
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    private void stopTone() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field after release lets playTone build a fresh player; a released
            // player cannot be started again.
            mediaPlayer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; onCreate then
        // resumes polling.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The handler holds checkOrders; if it were not removed, polling would go on after the
        // service is destroyed.
        handler.removeCallbacks(checkOrders);
        stopTone();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
