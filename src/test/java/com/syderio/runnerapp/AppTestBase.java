package com.syderio.runnerapp;

import android.os.Looper;

import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.network.NetworkAdapterAdmin;
import com.syderio.runnerapp.utilities.DataAdapter;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement once per Robolectric sandbox, points NetworkConstant.BASE at it
 * (before the app's network classes load) and gives each test fresh state.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
    protected static final BackendServer backend = BackendServer.start(0);

    static {
        System.setProperty("runner.base", backend.baseUrl());
    }

    @Before
    public void resetBackend() {
        backend.reset();
        ShadowPlayServicesAvailable.result = com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    @After
    public void dropSingletons() {
        // Replies to this test's requests reach their screens now, not in the next test.
        settle();
        // The app keeps these in statics; each test's Application sets them up anew.
        ProgressDialogUtil.hideProgressDialog();
        DataAdapter.getInstance().setForceDownloadModel(null);
        PrefHelper.cInstance = null;
        NetworkAdaper.cInstance = null;
        NetworkAdapterAdmin.cInstance = null;
    }

    /** Runs the main looper until every request sent so far has been answered and handled, as a runner waits for a screen to load. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 5000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
            if (backend.quietFor() < System.currentTimeMillis() - quietSince) {
                quietSince = System.currentTimeMillis();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (Retrofit callbacks land there) until the condition holds. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static PrefHelper prefs() {
        return PrefHelper.getInstance();
    }
}
