/*
 * Drives the splash screen under Robolectric against the backend that AppTestBase provides, and
 * checks where the splash leads once its delay has passed. Each test builds the activity and moves
 * the main looper's clock 2000 ms forward. It then inspects the next started activity, the
 * finishing flag, the stored preferences or the latest dialog. A runner id stored in prefs decides
 * between the plain hand-over to login and a store fetch over the network. The fetch's reply
 * arrives in real time, so those tests go on to wait with idleUntil.
 */
package com.syderio.runnerapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.login.MobileLoginActivity;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    /**
     * Builds the splash as the launcher starts it and runs create, start and resume through
     * setup(). It then advances virtual time by 2000 ms, so that work posted with a delay up to
     * then runs.
     */
    private SplashActivity launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return controller.get();
    }

    @Test
    public void withNoRunnerStoredOpensTheLoginScreen() {
        SplashActivity splash = launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // No id is stored, so the splash starts the login screen and finishes without waiting for
        // any reply.
        assertEquals(MobileLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withARunnerStoredFetchesTheStoreAndOpensMain() {
        // With id "1" stored, the splash fetches the store. The test waits for isFinishing because
        // the reply comes in real time, then checks the currency symbol the reply left in prefs.
        prefs().storeSharedValue(AppConstant.ID, "1");
        SplashActivity splash = launch();
        idleUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("\u20b9", prefs().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
    }

    @Test
    public void backDuringTheDelayOpensNothingAfterwards() {
        // Back is pressed before the delay runs out, and the activity is destroyed. When the clock
        // then moves 2000 ms, the delayed step must start nothing.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void refusedVersionReplyShowsTheErrorAndStays() {
        prefs().storeSharedValue(AppConstant.ID, "1");
        // Removing the first entry of the backend's "brands" makes the reply a refusal. The splash
        // must show it in a DialogHandler, stay open and start nothing.
        backend.state().getAsJsonArray("brands").remove(0);
        SplashActivity splash = launch();
        // Waits for a DialogHandler in particular, since a different dialog may be the latest one
        // before the reply arrives.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogHandler);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.error_code_message),
                ((TextView) dialog.findViewById(R.id.dialog_handler_message)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
