/*
 * Tests the My Orders screen opened from the drawer: a ViewPager with an active page and a past
 * page, two buttons whose labels decide which page each opens, and the detail screens that rows
 * open. It extends AppTestBase directly, and openFromDrawer, page and order are static so
 * OrderDetailTest can reuse them. The RecyclerViews only lay out rows on screen, so row() scrolls
 * each position into view before reading it. Texts are compared as one "|"-joined string built by
 * texts(), and tab buttons are found by their label, not their id.
 */
package com.syderio.runnerapp.orders;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.ActiveOrderShowDetail;
import com.syderio.runnerapp.activities.HomeOrderListDetailActivity;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.activities.PastOrderDetailActivity;
import com.syderio.runnerapp.fragments.ActiveOrderFragments;
import com.syderio.runnerapp.fragments.PastOrderFragment;
import com.syderio.runnerapp.fragments.UpcomingOrderFragment;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyOrdersTest extends AppTestBase {

    /** Starts MainActivity for runner 1 and taps a drawer entry, as the runner does. */
    static MainActivity openFromDrawer(int entry) {
        prefs().storeSharedValue(AppConstant.ID, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(entry).performClick();
        // Moves the main looper's clock 300 ms ahead so the work the tap posts, including delayed
        // work, runs.
        idle(300);
        return main;
    }

    static void idle(long ms) {
        // Runs every main-looper task due within ms of simulated time; no real time passes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The texts of a view and its children, joined by "|". */
    static String texts(View v) {
        // Depth first: a TextView gives its text plus "|", a ViewGroup joins its children's
        // results, and any other view gives "". A row of TextViews "A" and "B" gives "A|B|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Searches the container fragment's child fragments, where the ViewPager's pages live, and
        // returns the first of the given type.
        for (Fragment f : host.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The backend's live record of an order. */
    static JsonObject order(String id) {
        for (JsonElement e : backend.state().getAsJsonArray("orders")) if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        throw new AssertionError("no order " + id);
    }

    private static RecyclerView loadedList(MainActivity main, Class<? extends Fragment> type) {
        RecyclerView list = page(main, type).getView().findViewById(R.id.recycler_view);
        // Waits for the first laid-out row, which shows that the page's reply has been applied.
        idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** The list's row for orderNo, scrolled into view (only rows on screen are laid out). */
    private static View row(RecyclerView list, String orderNo) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(50);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The "|" on both sides needs a whole text, so "FB-100" does not match a row showing
            // "FB-1001".
            if (texts(row).contains("|" + orderNo + "|")) return row;
        }
        throw new AssertionError(orderNo + " not listed");
    }

    private static Button button(MainActivity main, int label) {
        // The two ids are checked by label because which id carries which label is part of what
        // the tests check.
        for (int id : new int[]{R.id.past_order_btn, R.id.active_order_btn}) {
            Button b = main.findViewById(id);
            if (b.getText().toString().equals(main.getString(label))) return b;
        }
        throw new AssertionError("no button " + main.getString(label));
    }

    @Test
    public void activeTabListsTheRunnersActiveOrdersAndOpensThem() {
        MainActivity main = openFromDrawer(R.id.linearMyOders);
        RecyclerView list = loadedList(main, ActiveOrderFragments.class);
        String taken = texts(row(list, "FB-1001"));
        // Expected texts in row order: customer name, processing label, anything, order number,
        // address start, date as "dd Mon, yyyy", 12-hour time, rupee sign, amount and payment
        // mode.
        assertTrue(taken, taken.matches("Anita Desai\\|" + main.getString(R.string.str_processing) + "\\|.*\\|FB-1001\\|Flat 4B, Lake View"
                + ".*\\|\\d\\d \\w{3}, \\d{4}\\|\\d\\d:\\d\\d [AP]M\\|\u20b9\\|450.00\\|cod\\|"));
        assertTrue(texts(row(list, "FB-1002")).contains(main.getString(R.string.str_readytopicked)));

        row(list, "FB-1001").performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeOrderListDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("orderId"));
        // Orders the runner has accepted open the shared detail activity with the "fromAccepted"
        // mode.
        assertEquals("fromAccepted", detail.getStringExtra("detail_btn"));

        row(list, "FB-1004").performClick(); // assigned, not yet accepted
        assertEquals(ActiveOrderShowDetail.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pastTabListsPastOrdersAndTheDetailShowsTimesDistancesAndContacts() throws Exception {
        MainActivity main = openFromDrawer(R.id.linearMyOders);
        button(main, R.string.rb_past_orders).performClick();
        RecyclerView list = loadedList(main, PastOrderFragment.class);
        assertTrue(texts(row(list, "FB-1007")).contains(main.getString(R.string.str_lbl_completed) + "|"));
        assertTrue(texts(row(list, "FB-1014")).contains(main.getString(R.string.str_lbl_rejected) + "|"));

        row(list, "FB-1007").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PastOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        PastOrderDetailActivity detail = Robolectric.buildActivity(PastOrderDetailActivity.class, intent).setup().get();
        TextView pickup = detail.findViewById(R.id.txtPickupTimeValue);
        idleUntil(() -> pickup.length() > 0);
        // The expected delivery time is derived here: the backend's UTC value is parsed and
        // formatted as "hh:mm aa" in the device's default zone, as the screen should show it.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat shown = new SimpleDateFormat("hh:mm aa");
        String delivered = order("1007").get("delivery_time").getAsString();
        assertEquals(shown.format(utc.parse(delivered)), ((TextView) detail.findViewById(R.id.txtDelieveryTimeValue)).getText().toString());
        assertTrue(pickup.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        // Both distances read 0.60 KM for order 1007's locations; the duration field is only
        // checked for its "N.NN KM" format.
        assertEquals("0.60 KM", ((TextView) detail.findViewById(R.id.txtStoreToCustomer)).getText().toString());
        assertEquals("0.60 KM", ((TextView) detail.findViewById(R.id.txtDistanceTotalCovered)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.txtDurationTime)).getText().toString().matches("\\d+\\.\\d\\d KM"));

        // Marks the device as having telephony; the call intent checked below is only started on
        // such a device.
        shadowOf(detail.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        detail.findViewById(R.id.call_btn).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9811111111", call.getData().toString());
        detail.findViewById(R.id.msg_btn).performClick();
        assertEquals("sms:9811111111", shadowOf(detail).getNextStartedActivity().getData().toString());
    }

    @Test
    public void eachTabButtonOpensThePageItsLabelNamesAndFollowsTheSwipe() {
        MainActivity main = openFromDrawer(R.id.linearMyOders);
        ViewPager pager = main.findViewById(R.id.viewpager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        Button active = button(main, R.string.rb_active_orders);
        Button past = button(main, R.string.rb_past_orders);
        // The pager has only two pages, so the third button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.upcoming_order_btn).getVisibility()); // the pager has no upcoming page
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof ActiveOrderFragments);
        assertTrue(active.isSelected());

        past.performClick();
        idle(1000);
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof PastOrderFragment);
        assertTrue(past.isSelected());
        assertFalse(active.isSelected());

        pager.beginFakeDrag(); // swipe back to the left page
        // Dragging right by 60% of the width passes the halfway point, so the pager settles on the
        // left page.
        pager.fakeDragBy(pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        idle(1000);
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof ActiveOrderFragments);
        assertTrue(active.isSelected());
        assertFalse(past.isSelected());
    }

    @Test
    public void pastRefreshWithNoBookingsLeftListsNone() {
        MainActivity main = openFromDrawer(R.id.linearMyOders);
        button(main, R.string.rb_past_orders).performClick();
        RecyclerView list = loadedList(main, PastOrderFragment.class);
        // Replacing the orders array empties the backend; going to the active page and back makes
        // the past page reload, and the adapter must then hold 0 rows.
        backend.state().add("orders", new JsonArray());
        button(main, R.string.rb_active_orders).performClick();
        idle(1000);
        button(main, R.string.rb_past_orders).performClick();
        idle(1000);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void pastOrdersFailingAfterTheScreenClosedIsIgnored() {
        prefs().storeSharedValue(AppConstant.ID, "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        main.findViewById(R.id.linearMyOders).performClick();
        idle(300);
        settle();
        // Rebuilds the Retrofit client with another argument before the past page loads; the
        // activity is destroyed before the reply is handled, and the test only requires that
        // nothing throws.
        NetworkAdaper.getInstance().setupRetrofitClient("99");
        button(main, R.string.rb_past_orders).performClick();
        controller.pause().stop().destroy();
        settle();
    }

    @Test
    public void upcomingPageKeepsItsSixRowsWhenItsViewIsRebuilt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment upcoming = UpcomingOrderFragment.newInstance(main);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, upcoming).commitNow();
        // Detaching and attaching destroys and rebuilds the fragment's view without a new
        // instance; the rebuilt list must still hold its 6 rows.
        main.getSupportFragmentManager().beginTransaction().detach(upcoming).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(upcoming).commitNow();
        assertEquals(6, ((RecyclerView) upcoming.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
