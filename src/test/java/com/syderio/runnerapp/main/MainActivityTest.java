/*
 * Drives MainActivity under Robolectric from end to end. Each test seeds preferences and the
 * backend's JSON state, starts the activity through start or startAsIs, then clicks views and
 * idles the main looper. It then checks views, preferences, the backend state and the service
 * start or stop requests the app made. The helpers share two fields: the controller field, which
 * startAsIs sets and some tests later use to pause, resume or send a new intent, and the players
 * list, which setUp's create listener fills with every MediaPlayer the app builds. Startup counts
 * as finished only once the currency preference is non-empty.
 */
package com.syderio.runnerapp.main;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.ShadowPlayServicesAvailable;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.activities.ProfileActivity;
import com.syderio.runnerapp.activities.SplashActivity;
import com.syderio.runnerapp.activities.StoreListingActivity;
import com.syderio.runnerapp.fragments.MainHomeFragmentOrders;
import com.syderio.runnerapp.fragments.MyOrdersFragment;
import com.syderio.runnerapp.fragments.MyPaymentFragment;
import com.syderio.runnerapp.login.MobileLoginActivity;
import com.syderio.runnerapp.orderTracker.OrderTrackingService;
import com.syderio.runnerapp.services.TrackerService;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    /**
     * Preference key startAsIs waits on: the activity counts as ready only once a non-empty value
     * is stored under it.
     */
    private static final String CURRENCY = "com.syderio.brandmarketplaceRunner.CURRENCY";

    private ActivityController<MainActivity> controller;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Every media source reports a 600000 ms duration and zero preparation delay, so a player
        // the reminder creates can prepare and start playing under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Records every player as it is created, in creation order, so reminder tests can poll
        // players.get(0).isPlaying().
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Runner 1 as the login leaves it. */
    private void loggedIn() {
        // IS_DUTY "1" makes the duty toggle start checked, and the rating string is read back as
        // the drawer's RatingBar value of 4.5.
        prefs().storeSharedValue(AppConstant.ID, "1");
        prefs().storeSharedValue(AppConstant.NAME, "Ravi Kumar");
        prefs().storeSharedValue(AppConstant.PHONE, "9876543210");
        prefs().storeSharedValue(AppConstant.EMAIL, "ravi.kumar@example.com");
        prefs().storeSharedValue(AppConstant.IS_DUTY, "1");
        prefs().storeSharedValue("com.android.bonbon.Utilities.rating", "4.5");
    }

    /**
     * Grants both location permissions on the application shadow; startAsIs skips this so the
     * activity has to request them itself.
     */
    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private MainActivity start() {
        grantLocation();
        return startAsIs();
    }

    private MainActivity startAsIs() {
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept so tests can later pause, resume or deliver a new intent.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Startup is treated as done only when the currency is stored, because several tests
        // assert on state written by that reply.
        idleUntil(() -> !prefs().getSharedValue(CURRENCY).isEmpty());
        return controller.get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Advances 400 ms of looper time so work the click posted with a delay runs before settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle();
    }

    /** DrawerLayout slides only while it is drawn. */
    private static void draw(Activity a) {
        // Draws 60 frames into a 480x800 bitmap, advancing 16 ms each time, which gives about 960
        // ms of frames for the drawer's slide to finish.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            a.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The header's texts (under Robolectric the switcher's current child is not the one set last). */
    private static String header(MainActivity a) {
        TextSwitcher ts = a.findViewById(R.id.header_txt);
        // Joins both children with "|", so callers use contains instead of equality because either
        // child may hold the latest title.
        return ((TextView) ts.getChildAt(0)).getText() + "|" + ((TextView) ts.getChildAt(1)).getText();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Fragment shown(MainActivity a) {
        // The fragment currently attached to the container, or null if none is.
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The next service the app asked to start (or, with stopped, to stop) of the given class. */
    private static Intent service(Class<?> cls, boolean stopped) {
        Intent i;
        // Each call removes one intent from the shadow's queue, so intents of other classes ahead
        // of a match are consumed and lost. A later call for the same class only finds a newer
        // request. Returns null once the queue is empty.
        while ((i = stopped ? shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** Lets the app find the service among the running ones, as it does once the service runs. */
    private static void running(Class<?> cls) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(RuntimeEnvironment.getApplication(), cls);
        // Replaces the whole running-service list with this single entry.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    private static DialogHandler dialogWith(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Matches only showing DialogHandler dialogs whose message text equals message
            // exactly, returning the first one found.
            if (d instanceof DialogHandler && d.isShowing() && message.equals(
                    ((TextView) d.findViewById(R.id.dialog_handler_message)).getText().toString())) return (DialogHandler) d;
        }
        return null;
    }

    private JsonObject runner(String id) {
        // Compares ids as strings across the backend's "runners" array; returns null when no
        // runner has that id.
        for (JsonElement r : backend.state().getAsJsonArray("runners")) {
            if (id.equals(r.getAsJsonObject().get("id").getAsString())) return r.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void drawerShowsTheRunnerAndSwapsTheScreens() {
        loggedIn();
        MainActivity main = start();
        assertEquals("Ravi Kumar", text(main, R.id.user_name_txt));
        assertEquals("ravi.kumar@example.com", text(main, R.id.user_email_txt));
        assertEquals(4.5f, ((RatingBar) main.findViewById(R.id.prating)).getRating(), 0.01);
        assertEquals(main.getString(R.string.str_logout), text(main, R.id.login_btn));
        assertTrue(shown(main) instanceof MainHomeFragmentOrders);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening animates, so the drawer only reports open after draw has run the slide.
        click(main, R.id.menu_btn);
        draw(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        click(main, R.id.orders_btn);
        assertTrue(shown(main) instanceof MyOrdersFragment);
        assertTrue(header(main).contains(main.getString(R.string.str_lbl_my_order)));

        click(main, R.id.linearMyPayments);
        assertTrue(shown(main) instanceof MyPaymentFragment);
        assertTrue(header(main).contains(main.getString(R.string.str_lbl_my_payments)));
        click(main, R.id.store_list_btn);
        // Exact class check, so a subclass in the container would fail here.
        assertEquals(StoreListingActivity.class, shown(main).getClass());
        assertTrue(header(main).contains(main.getString(R.string.str_lbl_store)));
        click(main, R.id.home_btn);
        assertTrue(shown(main) instanceof MainHomeFragmentOrders);
        assertTrue(header(main).contains(main.getString(R.string.str_lbl_home)));

        // For a logged-in runner the profile entry opens ProfileActivity; for a guest it opens the
        // login instead.
        click(main, R.id.profile_txt);
        assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheOpenDrawerBeforeLeaving() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        click(main, R.id.menu_btn);
        draw(main);
        // The first back closes the open drawer and keeps the activity; only the second back
        // finishes it.
        main.onBackPressed();
        draw(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestDrawerGreetsAndProfileOpensTheLogin() {
        // No ID is stored, so the drawer shows the guest greeting and a login label.
        MainActivity main = start();
        assertEquals(main.getString(R.string.str_welcome_guest), text(main, R.id.user_name_txt));
        assertEquals(main.getString(R.string.str_login), text(main, R.id.login_btn));
        click(main, R.id.linearProfile);
        assertEquals(MobileLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening the login from the guest drawer also finishes the main activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void dutyOffIsStoredAndStopsTheTrackerAndDutyOnRestartsIt() {
        loggedIn();
        MainActivity main = start();
        ToggleButton toggle = main.findViewById(R.id.toggle);
        assertTrue(toggle.isChecked());
        // With duty on and location granted, startup asks to start TrackerService.
        assertTrue(service(TrackerService.class, false) != null);

        toggle.performClick();
        // Turning duty off is confirmed by the stored "0" and by the runner's on_duty in the
        // backend state.
        idleUntil(() -> "0".equals(prefs().getSharedValue(AppConstant.IS_DUTY)));
        assertEquals("0", runner("1").get("on_duty").getAsString());
        assertFalse(toggle.isChecked());
        assertTrue(service(TrackerService.class, true) != null);
        // The home screen is reopened so its duty label is rebuilt from the new state.
        click(main, R.id.linearHome_btn);
        assertEquals("Checked Off", text(main, R.id.txtChecked));

        toggle.performClick();
        idleUntil(() -> "1".equals(prefs().getSharedValue(AppConstant.IS_DUTY)));
        // service() consumed the first start request earlier, so this match must be a fresh
        // request made by turning duty back on.
        assertTrue(service(TrackerService.class, false) != null);
    }

    @Test
    public void refusedDutyShowsTheMessageAndUnchecksTheToggle() {
        loggedIn();
        // Runner "99" has no entry in the backend's runners, so the duty request is refused with
        // "Runner not found.".
        prefs().storeSharedValue(AppConstant.ID, "99");
        prefs().storeSharedValue(AppConstant.IS_DUTY, "0");
        MainActivity main = start();
        ToggleButton toggle = main.findViewById(R.id.toggle);
        toggle.performClick();
        // The toggle flips as soon as it is clicked; only the refusal reply turns it back off.
        assertTrue(toggle.isChecked());
        idleUntil(() -> dialogWith("Runner not found.") != null);
        assertFalse(toggle.isChecked());
    }

    @Test
    public void trackerStoresFixesThatTheLocationBarSends() {
        loggedIn();
        // Without granted permissions, startup requests them and does not start the tracker.
        MainActivity main = startAsIs();
        assertNull(service(TrackerService.class, false));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        grantLocation();
        // Answers the activity's own request by reusing its request code and permission list, with
        // both permissions granted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent started = service(TrackerService.class, false);
        // Runs the tracker with the intent the app asked for, as start id 1, so it registers for
        // location updates.
        ServiceController<TrackerService> tracker = Robolectric.buildService(TrackerService.class, started).create().startCommand(0, 1);

        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider must be enabled for the simulated fix to reach the tracker's listener.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.95);
        fix.setLongitude(77.64);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The fix is stored as strings: 12.95 becomes "12.95".
        assertEquals("12.95", prefs().getSharedValue("lat"));
        assertEquals("77.64", prefs().getSharedValue("lon"));

        // The location bar sends the stored fix; the backend keeps it as lat and lng on runner 1.
        click(main, R.id.relativeLocationUpdate);
        idleUntil(() -> "Your location has been successfully updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12.95", runner("1").get("lat").getAsString());
        assertEquals("77.64", runner("1").get("lng").getAsString());

        tracker.destroy();
        // Destroying the tracker must unregister every location listener it added.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void reminderRingsForNewOrdersUntilDismissedOrStopped() {
        loggedIn();
        MainActivity main = start();
        // No reminder setting is stored beforehand, so this shows the default after a logged-in
        // start.
        assertTrue(prefs().getReminderStatus());
        Intent started = service(OrderTrackingService.class, false);
        ServiceController<OrderTrackingService> reminder = Robolectric.buildService(OrderTrackingService.class, started).create().startCommand(0, 1);
        // Listing the reminder service as running lets the activity treat the reminder as active.
        running(OrderTrackingService.class);
        idleUntil(() -> !players.isEmpty() && players.get(0).isPlaying());

        // A new intent to the already running activity stops the ringing player.
        controller.newIntent(new Intent(main, MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(players.get(0).isPlaying());

        // With the reminder active, the button turns it off: toast, start label, stored false
        // status and a stop request.
        click(main, R.id.reminder_btn);
        assertEquals(main.getString(R.string.reminder_deactivated), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.str_lbl_start_reminder), text(main, R.id.reminder_btn));
        assertFalse(prefs().getReminderStatus());
        assertTrue(service(OrderTrackingService.class, true) != null);
        reminder.destroy();

        // Clicking the reminder row turns it back on and asks to start the service again.
        click(main, R.id.linearReminder);
        assertTrue(prefs().getReminderStatus());
        assertEquals(main.getString(R.string.str_lbl_cancel_reminder), text(main, R.id.reminder_btn));
        assertTrue(service(OrderTrackingService.class, false) != null);
    }

    @Test
    public void startLabelShownForAStoppedReminderStartsIt() {
        prefs().saveReminderStatusFirstTime(true);
        // The status is stored as on, but no service is listed as running, so the button shows the
        // start label.
        prefs().saveReminderStatus(true);
        MainActivity main = start();
        assertEquals(main.getString(R.string.str_lbl_start_reminder), text(main, R.id.reminder_btn));
        click(main, R.id.reminder_btn);
        assertEquals(main.getString(R.string.reminder_activated), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.str_lbl_cancel_reminder), text(main, R.id.reminder_btn));
        assertTrue(prefs().getReminderStatus());
        assertTrue(service(OrderTrackingService.class, false) != null);
    }

    @Test
    public void reminderFallsSilentOnceNoOrderIsNew() {
        // Only a runner ID is stored; the service is created directly, with no activity.
        prefs().storeSharedValue(AppConstant.ID, "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTrackingService.class);
        ServiceController<OrderTrackingService> reminder = Robolectric.buildService(OrderTrackingService.class, intent).create();
        idleUntil(() -> !players.isEmpty() && players.get(0).isPlaying());
        // Marks every order as read and offered to no one, leaving no order that counts as new.
        for (JsonElement o : backend.state().getAsJsonArray("orders")) {
            o.getAsJsonObject().addProperty("read_status", 1);
            o.getAsJsonObject().add("offered_to", new JsonArray());
        }
        // Advances 30 seconds of looper time so delayed work the service posted runs against the
        // changed orders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        idleUntil(() -> !players.get(0).isPlaying());
        reminder.destroy();
    }

    @Test
    public void newerForcedVersionOffersOnlyTheUpdate() {
        JsonObject app = backend.state().getAsJsonObject("app");
        // A newer version "7.1" together with force_download "1" is the forced case.
        app.addProperty("android_app_version", "7.1");
        app.addProperty("force_download", "1");
        prefs().storeSharedValue(AppConstant.ID, "1");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        idleUntil(() -> splash.get().isFinishing());
        // Starts the main activity from the intent the splash sent, so it receives whatever the
        // splash put in it.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        MainActivity main = controller.get();

        DialogHandler dialog = dialogWith("A new version of the runner app is available.");
        assertTrue(dialog != null);
        // A forced update hides the negative button, leaving update as the only choice.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_handler_negative).getVisibility());
        dialog.findViewById(R.id.dialog_handler_positive).performClick();
        // Update opens the store page for this package through a market: URI and dismisses the
        // dialog.
        assertEquals("market://details?id=com.syderio.runnerapp", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerOptionalVersionCanBeCancelled() {
        // Only the version is raised and force_download is left as it is, so the dialog is the
        // optional kind.
        backend.state().getAsJsonObject("app").addProperty("android_app_version", "8.0");
        MainActivity main = start();
        controller.pause().resume();
        DialogHandler dialog = dialogWith("A new version of the runner app is available.");
        dialog.findViewById(R.id.dialog_handler_negative).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logoutAsksThenClearsTheRunnerAndStopsTheServices() {
        loggedIn();
        // Store "7" is set so the test can check that logout clears the brand ID.
        prefs().setStoreId("7");
        MainActivity main = start();
        click(main, R.id.login_btn);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining logout leaves the runner ID in place, asks to stop no service and keeps the
        // activity.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("1", prefs().getSharedValue(AppConstant.ID));
        assertNull(service(TrackerService.class, true));
        assertFalse(main.isFinishing());

        click(main, R.id.login_btn);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming clears the stored runner and brand, asks to stop both services and opens the
        // login.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("", prefs().getSharedValue(AppConstant.ID));
        assertEquals("", prefs().getSharedValue(AppConstant.NAME));
        assertEquals("", prefs().getBrandId());
        assertTrue(service(TrackerService.class, true) != null);
        assertTrue(service(OrderTrackingService.class, true) != null);
        assertEquals(MobileLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void missingPlayServicesShowsTheErrorInsteadOfTheStoreRefresh() {
        // The shadowed Play Services check now reports the service as missing.
        ShadowPlayServicesAvailable.result = ConnectionResult.SERVICE_MISSING;
        start();
        Dialog error = ShadowDialog.getLatestDialog();
        // The error is a framework AlertDialog, unlike the DialogHandler progress and message
        // dialogs.
        assertTrue(error instanceof android.app.AlertDialog && error.isShowing());
        error.dismiss();
        // With "devices" removed, any device registration the refresh made would recreate it.
        backend.state().remove("devices");
        controller.pause().resume();
        // The home screen's reload, sent after where the refresh would be, has come back.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> !(d instanceof android.app.AlertDialog) && d.isShowing()));
        // One error dialog from the first start and one from the resume.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.app.AlertDialog).count());
        // No device was registered, so the store refresh did not run in place of the error.
        assertFalse(backend.state().has("devices"));
    }
}
