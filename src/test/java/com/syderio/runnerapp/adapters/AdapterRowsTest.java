/*
 * Binds the app's list adapters to rows made from the backend's own replies for runner 1, edited
 * per test, and checks the text and views each row ends up with. Each test fetches a JSON array
 * over HTTP with reply(), maps it to models with Gson, then binds positions through rebind,
 * getView or instantiateItem. Binding a second position into the same holder or convertView shows
 * whether anything from the earlier booking stays behind. The default time zone is set to
 * Asia/Kolkata before each test and restored after, so LATE_UTC falls on the next local day.
 */
package com.syderio.runnerapp.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.model.PastBookingDataListModel;
import com.syderio.runnerapp.model.activebookings.ActiveBookingDataListModel;
import com.syderio.runnerapp.model.payment_collect.Datum;
import com.syderio.runnerapp.model.payoutcollection.PayoutList;
import com.syderio.runnerapp.model.storelistings.GetStoreData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** Rows bound into a recycled view show their own booking, and dates agree with times on a device ahead of UTC. */
public class AdapterRowsTest extends AppTestBase {
    /**
     * 21:30 UTC plus India's +5:30 is 03:00 on 10 Mar. A row that formats the date in UTC but the
     * time in local time would show 9 Mar beside 03:00 AM.
     */
    private static final String LATE_UTC = "2026-03-09 21:30:00"; // 10 Mar, 03:00 AM in India
    /**
     * TimeZone.setDefault changes the whole JVM, so the earlier zone is kept here and backToZone
     * puts it back for later tests.
     */
    private TimeZone zone;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Used only as the parent for inflating rows and pages; nothing is attached to it.
     */
    private final FrameLayout parent = new FrameLayout(context);

    @Before
    public void inIndia() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void backToZone() {
        TimeZone.setDefault(zone);
    }

    /** The "data" (or other) array of the backend's reply to runner 1. */
    private static JsonArray reply(String path, String key) throws Exception {
        // Every path is queried with the same runner_id=1 and filter=all. The named member of the
        // top-level JSON object is returned as an array.
        URL url = new URL(backend.baseUrl() + "/runner_v1" + path + "?runner_id=1&filter=all");
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonArray(key);
        }
    }

    private static <T> List<T> models(JsonArray json, Class<T> type) {
        List<T> list = new ArrayList<>();
        // Keeps array order, so list positions are the same indexes that order() edits and that
        // rebind binds.
        for (JsonElement e : json) list.add(new Gson().fromJson(e, type));
        return list;
    }

    private static JsonObject order(JsonArray data, int i) {
        // Returns the live nested "Order" object. Edits change the shared JsonArray and must come
        // before models() builds the adapter's list.
        return data.get(i).getAsJsonObject().getAsJsonObject("Order");
    }

    /** Binds the positions in turn into one holder, as a scrolled list recycles a row. */
    private <VH extends RecyclerView.ViewHolder> View rebind(RecyclerView.Adapter<VH> adapter, int... positions) {
        // A single holder of view type 0 is bound to each position in turn. The returned view must
        // show only the last position, whatever the earlier binds set.
        VH holder = adapter.createViewHolder(parent, 0);
        for (int position : positions) adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The tag's background is the layout's plain dark gray, not a status colour. */
    private void assertPlainTag(View row) {
        // The cast assumes a ColorDrawable background; any other drawable fails the test with a
        // ClassCastException.
        assertEquals(context.getColor(R.color.color_dark_gray), ((ColorDrawable) row.findViewById(R.id.status_tag).getBackground()).getColor());
    }

    @Test
    public void activeOrderRows() throws Exception {
        JsonArray data = reply("/runner_orders/getActiveBooking", "data"); // newest first: 1004, 1001 processing, 1002 ready, 1003
        // Index 1 gets the late time, index 2 an unparseable "soon", and index 3 loses its Cart.
        order(data, 1).addProperty("created", LATE_UTC);
        order(data, 2).addProperty("created", "soon");
        data.get(3).getAsJsonObject().remove("Cart");
        ActiveOrderListAdapter adapter = new ActiveOrderListAdapter(context, models(data, ActiveBookingDataListModel.class));

        // Binds 1002 (ready) first, then 1001 (processing). The row must show processing on the
        // plain gray tag, not ready's colour, and LATE_UTC must read as "10 Mar, 2026" at "03:00
        // AM".
        View row = rebind(adapter, 2, 1);
        assertEquals(context.getString(R.string.str_processing), text(row, R.id.status_tag));
        assertPlainTag(row);
        assertEquals("10 Mar, 2026", text(row, R.id.date_lbl_txt));
        assertEquals("03:00 AM", text(row, R.id.time_txt));
        // In reverse order, the unparseable "soon" must give "N/A" in both fields rather than keep
        // 1001's date.
        row = rebind(adapter, 1, 2);
        assertEquals("N/A", text(row, R.id.date_lbl_txt));
        assertEquals("N/A", text(row, R.id.time_txt));
        // The booking without a Cart must show an empty customer name after position 1 had one.
        assertEquals("", text(rebind(adapter, 1, 3), R.id.customer_name_txt));
    }

    @Test
    public void homeOrderRowsAndTaps() throws Exception {
        JsonArray data = reply("/runner_orders/getActiveBooking", "data"); // newest first: 1004 unread, 1001, 1002, 1003 on the way
        // Status "5" must read as completed, again on the plain tag.
        order(data, 1).addProperty("status", "5");
        order(data, 1).addProperty("created", LATE_UTC);
        data.get(2).getAsJsonObject().remove("Store");
        // Index 4 is an empty booking with no Order, and index 2 has no Store.
        data.add(new JsonObject()); // a booking without its order
        HomeOrderLsitAdapter adapter = new HomeOrderLsitAdapter(context, models(data, ActiveBookingDataListModel.class));
        List<Integer> taps = new ArrayList<>();
        adapter.setOnItemClickListener(new HomeOrderLsitAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) { taps.add(position); }
            public void onReadButtonClick(ActiveBookingDataListModel orderData, int position) { }
        });

        View row = rebind(adapter, 3, 1);
        assertEquals(context.getString(R.string.str_lbl_completed), text(row, R.id.status_tag));
        assertPlainTag(row);
        assertEquals("10 Mar, 2026", text(row, R.id.date_lbl_txt));
        // Row 0 is unread; binding index 2 afterwards must hide the mark-as-read button and clear
        // the customer name.
        row = rebind(adapter, 0, 2);
        assertEquals("", text(row, R.id.customer_name_txt));
        assertEquals(View.GONE, row.findViewById(R.id.btn_mark_as_read).getVisibility());

        // Only index 1's tap may reach the listener, so taps must be [1]. The booking with no
        // Order and the never-bound holder report nothing. Clearing another adapter's listener
        // must leave this one's in place.
        rebind(adapter, 4).performClick();
        adapter.createViewHolder(parent, 0).itemView.performClick(); // a row not laid out yet
        new HomeOrderLsitAdapter(context, new ArrayList<>()).setOnItemClickListener(null); // another screen's list
        rebind(adapter, 1).performClick();
        assertEquals("[1]", taps.toString());
    }

    @Test
    public void pastOrderRows() throws Exception {
        JsonArray data = reply("/runner_orders/getPastBooking", "data"); // newest first: 1007, 1008, 1014 rejected, 1009..1013
        // Index 0 gets the late time, index 1 status "4", index 3 runner_delivery_accepted "3",
        // and index 4 loses its User.
        order(data, 0).addProperty("created", LATE_UTC);
        order(data, 1).addProperty("status", "4");
        order(data, 3).addProperty("runner_delivery_accepted", "3");
        data.get(4).getAsJsonObject().remove("User");
        PastOrderListAdapter adapter = new PastOrderListAdapter(context, models(data, PastBookingDataListModel.class));

        assertEquals("10 Mar, 2026", text(rebind(adapter, 1, 0), R.id.date_lbl_txt));
        // Each of positions 1, 3 and 4 is bound after 1014 (rejected). Its tag must come out empty
        // and plain gray, with no rejected text or colour carried over.
        for (int b : new int[]{1, 3, 4}) {
            View row = rebind(adapter, 2, b);
            assertEquals("", text(row, R.id.status_tag));
            assertPlainTag(row);
        }
        assertEquals("", text(rebind(adapter, 0, 4), R.id.customer_name_txt));
    }

    @Test
    public void paymentRows() throws Exception {
        JsonArray data = reply("/runner_orders/getPastBooking", "data");
        order(data, 0).addProperty("created", LATE_UTC);
        order(data, 1).addProperty("created", "soon");
        // A ListView-style adapter: passing an earlier row as convertView to getView takes the
        // place of recycling.
        PaymentListAdapter adapter = new PaymentListAdapter(context, models(data, PastBookingDataListModel.class), null);

        assertEquals("10 Mar, 2026", text(adapter.getView(0, adapter.getView(2, null, parent), parent), R.id.date_lbl_txt));
        // Index 1's "soon" must show "N/A" after row 0 displayed a real date.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("N/A", text(row, R.id.date_lbl_txt));
        assertEquals("N/A", text(row, R.id.time_txt));
    }

    @Test
    public void collectionRows() throws Exception {
        JsonArray data = reply("/runner_payouts/collections", "data");
        order(data, 0).addProperty("created", LATE_UTC);
        CollectsListAdapter adapter = new CollectsListAdapter(context, models(data, Datum.class), null);

        // Built without a convertView; checks only that date and time agree for LATE_UTC.
        View row = adapter.getView(0, null, parent);
        assertEquals("10 Mar, 2026", text(row, R.id.date_lbl_txt));
        assertEquals("03:00 AM", text(row, R.id.time_txt));
    }

    @Test
    public void payoutRows() throws Exception {
        JsonArray data = reply("/runner_payouts/payouts", "payout_list");
        // Payouts carry their own payout_date field instead of a nested Order.
        data.get(0).getAsJsonObject().addProperty("payout_date", LATE_UTC);
        PayOutAdapter adapter = new PayOutAdapter(context, models(data, PayoutList.class));

        assertEquals("10 Mar, 2026", text(rebind(adapter, 1, 0), R.id.date_lbl_txt));
    }

    @Test
    public void allocatedBookingPages() throws Exception {
        JsonArray data = reply("/runner_orders/getActiveBooking", "allocated_booking");
        order(data, 0).addProperty("created", LATE_UTC);
        AllocatedBookingAdapter adapter = new AllocatedBookingAdapter(context, models(data, ActiveBookingDataListModel.class), null);

        // A pager adapter: instantiateItem returns the page view, whose date and time views have
        // their own ids.
        View page = (View) adapter.instantiateItem(parent, 0);
        assertEquals("10 Mar, 2026", text(page, R.id.date_lbl_txt_));
        assertEquals("03:00 AM", text(page, R.id.txt_slot_time));
    }

    @Test
    public void storeRows() throws Exception {
        JsonArray data = reply("/runner_stores/storeList", "data"); // 7 round the clock, 12 closed on Sunday
        // Copies store 12 by a Gson round trip, so setting all seven open days changes only the
        // copy, appended as index 2.
        JsonObject allWeek = new Gson().fromJson(data.get(1), JsonObject.class);
        allWeek.getAsJsonObject("time_setting").addProperty("store_open_days", "sun,mon,tue,wed,thu,fri,sat");
        data.add(allWeek);
        StoreListAdapter adapter = new StoreListAdapter(context, models(data, GetStoreData.class));

        // Store 0, open round the clock, and the all-week copy must both hide the closed-days view
        // after store 12, which closes on Sunday, was bound into the same holder.
        assertEquals(View.GONE, rebind(adapter, 1, 0).findViewById(R.id.relativeClodedDays).getVisibility());
        assertEquals(View.GONE, rebind(adapter, 1, 2).findViewById(R.id.relativeClodedDays).getVisibility());
    }
}
