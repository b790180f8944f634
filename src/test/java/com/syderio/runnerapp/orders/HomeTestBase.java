package com.syderio.runnerapp.orders;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Runner 1 signed in and on duty, on the home screen MainActivity shows first. */
abstract class HomeTestBase extends AppTestBase {
    ActivityController<MainActivity> controller;
    MainActivity main;

    MainActivity openHome() {
        prefs().storeSharedValue(AppConstant.ID, "1");
        if (prefs().getSharedValue(AppConstant.IS_DUTY).isEmpty()) prefs().storeSharedValue(AppConstant.IS_DUTY, "1");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idleUntil(() -> list().getChildCount() > 0);
        settle();
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main.getApplication()).clearStartedServices();
        shadowOf(main.getApplication()).clearBroadcastIntents();
        return main;
    }

    /** Lets replies still on their way (the home screen loads on create and again on resume) land. */
    static void settle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    View content() {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
        return f.getView();
    }

    RecyclerView list() {
        return content().findViewById(R.id.recycler_view);
    }

    /** The home row or pager page showing the order with this display id, or null. */
    View shown(ViewGroup parent, int idView, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView t = parent.getChildAt(i).findViewById(idView);
            if (t != null && t.getText().toString().endsWith(text)) return parent.getChildAt(i);
        }
        return null;
    }

    View row(String displayId) {
        return shown(list(), R.id.order_txt, displayId);
    }

    View card(String displayId) {
        return shown(content().findViewById(R.id.pager), R.id.order_id_txt, displayId);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static JsonObject order(String id) {
        for (com.google.gson.JsonElement o : backend.state().getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("id").getAsString().equals(id)) return o.getAsJsonObject();
        }
        throw new AssertionError("no order " + id);
    }

    static String field(String orderId, String key) {
        return order(orderId).get(key).getAsString();
    }

    /** Waits for the app's message dialog and returns its text. */
    static String dialogMessage() {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogHandler && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return text(dialog.findViewById(android.R.id.content), R.id.dialog_handler_message);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
