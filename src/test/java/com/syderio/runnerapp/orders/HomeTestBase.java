/*
 * Shared setup for the home-screen tests. openHome signs in runner 1, turns duty on unless a test
 * already stored a value, starts MainActivity up to resumed and waits for the first list rows. It
 * then clears the recorded activities, services and broadcasts, so a test sees only the ones it
 * causes. The other helpers read the container's current view, find rows by shown id, and read the
 * backend's live order records, which tests change in place to alter the next reply.
 */
package com.syderio.runnerapp.orders;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import static org.robolectric.Shadows.shadowOf;

/** Runner 1, signed in and (unless a test says otherwise) on duty, on the home screen MainActivity shows first. */
abstract class HomeTestBase extends AppTestBase {
    /**
     * Null until openHome runs; helpers that use main or content() need openHome first.
     */
    MainActivity main;

    void openHome() {
        prefs().storeSharedValue(AppConstant.ID, "1");
        // Only an empty value is replaced, so a test can store "0" before calling this to start
        // off duty.
        if (prefs().getSharedValue(AppConstant.IS_DUTY).isEmpty()) prefs().storeSharedValue(AppConstant.IS_DUTY, "1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> list().getChildCount() > 0);
        settle();
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main.getApplication()).clearStartedServices();
        shadowOf(main.getApplication()).clearBroadcastIntents();
    }

    View content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    RecyclerView list() {
        return content().findViewById(R.id.recycler_view);
    }

    /** The child of parent whose view idView ends with text, or null. */
    static View shown(ViewGroup parent, int idView, String text) {
        // Checks only the children laid out now, in order, and returns the first whose text ends
        // with text; suffix matching lets "FB-1004" find a label that has text before the id.
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView t = parent.getChildAt(i).findViewById(idView);
            if (t != null && t.getText().toString().endsWith(text)) return parent.getChildAt(i);
        }
        return null;
    }

    View row(String displayId) {
        return shown(list(), R.id.order_txt, displayId);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the backend's own object, not a copy, so addProperty on it changes what the next
     * reply holds; an unknown id fails the test.
     */
    static JsonObject order(String id) {
        for (JsonElement o : backend.state().getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("id").getAsString().equals(id)) return o.getAsJsonObject();
        }
        throw new AssertionError("no order " + id);
    }

    static String field(String orderId, String key) {
        return order(orderId).get(key).getAsString();
    }

    /** Waits for the app's message dialog and returns its text. */
    static String dialogMessage() {
        // Waits because the dialog may only open after a reply is handled.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogHandler);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.dialog_handler_message)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling the main looper runs the work the click posts, so its toasts and started
        // activities are recorded before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
