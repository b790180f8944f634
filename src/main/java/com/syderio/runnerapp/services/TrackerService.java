/*
 * Tracks location in a foreground service. onCreate first shows its ongoing notification, then
 * registers this object as the listener for each of the GPS and network providers the device has.
 * Every fix overwrites the same two prefs as text, so the most recent fix from either provider
 * wins. The static foregroundNotification is also used by OrderTrackingService, with its own
 * channel id and notification id. onDestroy unregisters the listener from both providers with one
 * call.
 */
package com.syderio.runnerapp.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.utilities.PrefHelper;

/**
 * Foreground location tracker. Every fix from the GPS and network providers is stored under the
 * pref keys "lat" and "lon", which MainActivity sends with the duty and location calls.
 */
public class TrackerService extends Service implements LocationListener {

    private static final String CHANNEL_ID = "tracker_channel_id";
    private static final int NOTIFICATION_ID = 2;
    /**
     * A fix is delivered only after at least 10000 ms, a hint to the provider, and at least 10
     * metres of movement.
     */
    private static final long MIN_TIME = 10000;
    private static final float MIN_DISTANCE = 10;

    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, foregroundNotification(this, CHANNEL_ID,
                R.string.str_tracker_channel_name, R.string.str_tracker_notification));

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Requesting updates from a provider the device lacks throws
                // IllegalArgumentException, so only providers the device lists are asked.
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
                }
            }
        } catch (SecurityException e) {
            // Started by an order screen before location permission was granted.
            e.printStackTrace();
            // locationManager is set before the try, so the removeUpdates in onDestroy, which
            // follows stopSelf, has an object to call.
            stopSelf();
        }
    }

    /** The ongoing notification a foreground service of this app shows, on its own channel. */
    public static Notification foregroundNotification(Service service, String channelId, int channelName, int text) {
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // on a later start does not make a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_LOW shows the notification without sound.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    service.getString(channelName), NotificationManager.IMPORTANCE_LOW));
        }
        // On versions before 26 the channel id is ignored, so the same builder works on every
        // version.
        return new NotificationCompat.Builder(service, channelId)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(service.getString(text))
                .setSmallIcon(R.drawable.noti)
                .setOngoing(true)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; onCreate then
        // registers for updates again.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Coordinates are stored as decimal text; a latitude of 12.97 becomes "12.97", and readers
        // have to parse it back.
        PrefHelper.getInstance().storeSharedValue("lat", String.valueOf(location.getLatitude()));
        PrefHelper.getInstance().storeSharedValue("lon", String.valueOf(location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // One call stops both providers, since the same listener was registered with each.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
