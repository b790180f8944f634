/*
 * Follows an order from the home screen through its detail screens: the HomeOrderListDetails page
 * for an untaken order, and the activities HomeOrderListDetailActivity, ActiveOrderDetailActivity,
 * ActiveBookingsActivity, ActiveOrderShowDetail and PastOrderDetailActivity. A test moves on by
 * tapping, which only records an intent, and then calling next(), which builds the named activity
 * from that intent. Checks compare shown text with the backend's order records and with the data
 * strings of intents from call, message and direction buttons. pickUpAndDeliver checks the two
 * status taps, the tracker service's start and stop, and the return to MainActivity.
 */
package com.syderio.runnerapp.orders;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.ActiveBookingsActivity;
import com.syderio.runnerapp.activities.ActiveOrderCardDetails;
import com.syderio.runnerapp.activities.ActiveOrderDetailActivity;
import com.syderio.runnerapp.activities.ActiveOrderShowDetail;
import com.syderio.runnerapp.activities.HomeOrderListDetailActivity;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.activities.PastOrderDetailActivity;
import com.syderio.runnerapp.fragments.HomeOrderListDetails;
import com.syderio.runnerapp.fragments.MainHomeFragmentOrders;
import com.syderio.runnerapp.fragments.PastOrderFragment;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.services.TrackerService;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends HomeTestBase {

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the home row of order 1004 (assigned, not yet taken) and waits for its card and counter. */
    private View openUntaken() {
        // Unlike the HomeScreenTest helper of the same name, this one calls openHome itself, so
        // callers must not call it before.
        openHome();
        row("FB-1004").performClick();
        idleUntil(() -> current() instanceof HomeOrderListDetails && content() != null
                && text(content(), R.id.btn_ActiveBookings).endsWith("ACTIVE ORDER(S)"));
        return content();
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the next recorded intent, so each call uses up one; the class check fails the test
        // if the tap opened something else.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String opened(Activity from, View root, int button) {
        click(root, button);
        // Returns the data string, such as a tel:, sms: or maps URI, of the intent the button
        // started.
        return shadowOf(from).getNextStartedActivity().getDataString();
    }

    private static void waitText(View root, int id, String value) {
        idleUntil(() -> text(root, id).equals(value));
    }

    /** Taps the status button to pick up (tracker starts), then to deliver (tracker stops, home follows). */
    private static void pickUpAndDeliver(Activity screen, String orderId, int picked, int delivered, long homeAfterMs) {
        // The button labels differ between screens, so callers pass the resource ids they expect
        // after each tap.
        View root = screen.getWindow().getDecorView();
        click(root, R.id.service_btn);
        waitText(root, R.id.service_btn, screen.getString(picked));
        // The first tap writes status 7 and a pickup time and starts TrackerService; the second
        // writes status 5 and stops it.
        assertEquals("7", field(orderId, "status"));
        assertFalse(field(orderId, "pickup_time").isEmpty());
        assertEquals(TrackerService.class.getName(),
                shadowOf(screen.getApplication()).getNextStartedService().getComponent().getClassName());
        click(root, R.id.service_btn);
        waitText(root, R.id.service_btn, screen.getString(delivered));
        assertEquals("5", field(orderId, "status"));
        assertEquals(TrackerService.class.getName(),
                shadowOf(screen.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The screen only starts MainActivity after a delay, so the looper clock is moved
        // homeAfterMs ahead before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(homeAfterMs));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The row of rows showing displayId, scrolled into view (only rows on screen are laid out). */
    private static View listed(RecyclerView rows, String displayId) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Only rows on screen have view holders, so each position is scrolled in and given 50
            // ms of looper time before it is read.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.order_txt).endsWith(displayId)) return row;
        }
        throw new AssertionError(displayId + " not listed");
    }

    @Test
    public void untakenOrderShowsItsCardAndAcceptOpensTheDeliveryScreen() throws Exception {
        order("1004").addProperty("created", "2024-03-04 12:30:00");
        // Turns on telephony so the call button's intent is started and can be checked.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        View detail = openUntaken();
        // Opening the page is enough to mark the order read on the backend.
        assertEquals(1, order("1004").get("read_status").getAsInt());
        assertEquals("Fresh Basket Koramangala", text(detail, R.id.txtStoresName));
        assertEquals("Rahul Mehta", text(detail, R.id.customer_name_txt));
        assertEquals("199.00 COD", text(detail, R.id.rupee_txt) + " " + text(detail, R.id.payment_mode_txt));
        // Expected date: the UTC creation time formatted in the device's default zone, in the
        // page's "dd-MMM-yyyy-hh:mm a" pattern.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy-hh:mm a").format(server.parse("2024-03-04 12:30:00")),
                text(detail, R.id.date_txt));
        // The card's call and store-message buttons use different numbers; the delivery screen
        // checked below swaps which button uses which.
        assertEquals("tel:9822222222", opened(main, detail, R.id.call_btn));
        assertEquals("sms:9845000007", opened(main, detail, R.id.msg_btn_stores));
        assertEquals("http://maps.google.com/maps?saddr=12.9352,77.6245&daddr=12.9784,77.6408",
                opened(main, detail, R.id.navigation_btn));

        click(detail, R.id.btn_orderAccepted);
        // Peeking waits for the accept reply to start a screen without using up the intent that
        // next() reads.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("1", field("1004", "runner_delivery_accepted"));
        HomeOrderListDetailActivity screen = next(main, HomeOrderListDetailActivity.class);
        View root = screen.getWindow().getDecorView();
        waitText(root, R.id.order_txt, "FB-1004");
        assertEquals("tel:9845000007", opened(screen, root, R.id.call_btn_stores));
        assertEquals("sms:9822222222", opened(screen, root, R.id.msg_btn));
        assertEquals("http://maps.google.com/maps?daddr=12.9784,77.6408", opened(screen, root, R.id.txtDirections));
        assertEquals("http://maps.google.com/maps?daddr=12.9352,77.6245", opened(screen, root, R.id.txtDirectionsStore));
    }

    @Test
    public void rejectingAnUntakenOrderReturnsToTheHomeLists() {
        click(openUntaken(), R.id.btn_OrderRejected);
        idleUntil(() -> current() instanceof MainHomeFragmentOrders && content() != null
                && list().getAdapter().getItemCount() == 3);
        assertEquals("Your Order has been rejected successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", field("1004", "runner_delivery_accepted"));
    }

    @Test
    public void rejectIsBlockedOnceTheOrderIsPickedAndAcceptStaysUsable() {
        openHome();
        row("FB-1004").performClick();
        // Meanwhile the runner took the order and picked it up.
        order("1004").addProperty("runner_delivery_accepted", "1");
        order("1004").addProperty("status", "7");
        idleUntil(() -> current() instanceof HomeOrderListDetails && content() != null
                && text(content(), R.id.service_btn).equals(main.getString(R.string.str_lbl_service_completed)));
        click(content(), R.id.btn_OrderRejected);
        assertEquals("Order can not be cancelled now.", ShadowToast.getTextOfLatestToast());
        // After the refusal the reject button is made unclickable while accept stays usable.
        assertFalse(content().findViewById(R.id.btn_OrderRejected).isClickable());
        assertTrue(content().findViewById(R.id.btn_orderAccepted).isClickable());
    }

    @Test
    public void takenOrderStepsThroughPickupAndDeliveryWithTheTracker() {
        openHome();
        row("FB-1002").performClick();
        // A taken order's row opens the activity directly instead of the in-place detail page.
        HomeOrderListDetailActivity screen = next(main, HomeOrderListDetailActivity.class);
        View root = screen.getWindow().getDecorView();
        waitText(root, R.id.order_txt, "FB-1002");
        waitText(root, R.id.txtPickupTimeValue, "N/A");
        assertEquals("Fresh Basket Indiranagar", text(root, R.id.txtStoresName));
        assertEquals("06:00 PM - 08:00 PM", text(root, R.id.delieverySlotTime));
        assertEquals(screen.getString(R.string.str_ontheway), text(root, R.id.service_btn));

        // On this screen the first tap must show the "completed new" label and the second the
        // "order completed" label; home follows 1000 ms later.
        pickUpAndDeliver(screen, "1002", R.string.str_lbl_service_completed_new, R.string.str_lbl_order_completed, 1000);
    }

    @Test
    public void fullDetailRefusesPickupUntilAcceptedThenStepsTheOrderHome() {
        View detail = openUntaken();
        click(detail, R.id.detail_btn);
        ActiveOrderDetailActivity screen = next(main, ActiveOrderDetailActivity.class);
        waitText(screen.getWindow().getDecorView(), R.id.service_btn, screen.getString(R.string.str_lbl_service_start_new));
        click(screen.getWindow().getDecorView(), R.id.service_btn);
        // Before accepting, a pickup tap only shows this dialog; status stays 1.
        assertEquals("Accept the order first.", dialogMessage());
        assertEquals("1", field("1004", "status"));

        click(detail, R.id.btn_orderAccepted);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Accepting starts HomeOrderListDetailActivity; clearing that intent lets next() find the
        // detail screen opened by the following tap.
        shadowOf(main).clearNextStartedActivities();
        click(detail, R.id.detail_btn);
        screen = next(main, ActiveOrderDetailActivity.class);
        waitText(screen.getWindow().getDecorView(), R.id.service_btn, "Picked");
        // On this screen the labels are the other way round, and home follows after 2000 ms.
        pickUpAndDeliver(screen, "1004", R.string.str_lbl_service_completed, R.string.str_lbl_service_completed_new, 2000);
    }

    @Test
    public void activeOrdersCounterListsThemAndARowOpensTheOrder() {
        click(openUntaken(), R.id.btn_ActiveBookings);
        ActiveBookingsActivity bookings = next(main, ActiveBookingsActivity.class);
        RecyclerView rows = bookings.findViewById(R.id.recycler_view);
        // The counter screen lists 4 active bookings for runner 1.
        idleUntil(() -> rows.getAdapter().getItemCount() == 4);
        listed(rows, "FB-1003").performClick();
        View show = next(bookings, ActiveOrderShowDetail.class).getWindow().getDecorView();
        assertEquals("Sara Khan", text(show, R.id.customer_name_txt));
        assertEquals("FB-1003", text(show, R.id.order_txt));
        assertEquals("17 Sector 2, HSR Layout", text(show, R.id.address_txt));
    }

    @Test
    public void fullDetailShowsTheBookingItWasOpenedWithAndTapsNothingWithoutOne() {
        click(openUntaken(), R.id.detail_btn);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Without orderId the screen must still show order 1004 from the intent's other extras and
        // raise no message dialog.
        opened.removeExtra("orderId"); // as MainHomeFragment and ActiveOrderFragment open it
        View root = Robolectric.buildActivity(ActiveOrderDetailActivity.class, opened).setup().get().getWindow().getDecorView();
        assertEquals("FB-1004", text(root, R.id.order_txt));
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogHandler);

        // Rebuilds the Retrofit client with another argument; the screen, opened with only an
        // orderId, then leaves the status at 1 when its button is tapped.
        NetworkAdaper.getInstance().setupRetrofitClient("99");
        ActiveOrderDetailActivity bare = Robolectric.buildActivity(ActiveOrderDetailActivity.class,
                new Intent(main, ActiveOrderDetailActivity.class).putExtra("orderId", "1004")).setup().get();
        settle();
        click(bare.getWindow().getDecorView(), R.id.service_btn);
        assertEquals("1", field("1004", "status"));
    }

    @Test
    public void directionsWithoutALoadedOrderOpenNothing() {
        // Built with no extras, the screen has no order loaded, so the directions tap starts
        // nothing.
        ActiveOrderShowDetail show = Robolectric.buildActivity(ActiveOrderShowDetail.class).setup().get();
        show.findViewById(R.id.txtDirections).performClick();
        assertNull(shadowOf(show).getNextStartedActivity());

        openHome();
        // Rebuilding the client before the row tap; on the screen this opens, neither directions
        // button starts anything.
        NetworkAdaper.getInstance().setupRetrofitClient("99");
        row("FB-1002").performClick();
        HomeOrderListDetailActivity screen = next(main, HomeOrderListDetailActivity.class);
        settle();
        click(screen.getWindow().getDecorView(), R.id.txtDirections);
        click(screen.getWindow().getDecorView(), R.id.txtDirectionsStore);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void orderOpenedFromANotificationReachesItsStore() {
        prefs().storeSharedValue(AppConstant.ID, "1");
        // Opened only from an intent with the orderId and the "fromNotification" mode, as a
        // notification would open it, with no home screen behind it.
        HomeOrderListDetailActivity screen = Robolectric.buildActivity(HomeOrderListDetailActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeOrderListDetailActivity.class)
                        .putExtra("orderId", "1004").putExtra("detail_btn", "fromNotification")).setup().get();
        View root = screen.getWindow().getDecorView();
        waitText(root, R.id.order_txt, "FB-1004");
        assertEquals("sms:9845000007", opened(screen, root, R.id.msg_btn_stores));
    }

    private static void assertIndianDay(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // 21:30 UTC plus +5:30 is 03:00 AM on the following day, so each screen must show that
        // time and the day after the UTC date.
        waitText(root, R.id.time_txt, "03:00 AM");
        assertEquals(screen.getClass().getSimpleName(), "05 Mar, 2024", text(root, R.id.date_lbl_txt));
    }

    @Test
    public void orderCreatedLateInTheUtcDayShowsTheSameIndianDayOnEveryDetailScreen() {
        TimeZone old = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // Gives every order reached below the same late UTC creation time.
            for (String id : new String[]{"1003", "1004", "1005", "1007"}) order(id).addProperty("created", "2024-03-04 21:30:00");
            openHome();
            shown(content().findViewById(R.id.pager), R.id.order_id_txt, "FB-1005").performClick();
            assertIndianDay(next(main, ActiveOrderCardDetails.class));
            row("FB-1004").performClick();
            idleUntil(() -> current() instanceof HomeOrderListDetails && content() != null
                    && text(content(), R.id.btn_ActiveBookings).endsWith("ACTIVE ORDER(S)"));
            View detail = content();
            click(detail, R.id.detail_btn);
            assertIndianDay(next(main, ActiveOrderDetailActivity.class));
            click(detail, R.id.btn_ActiveBookings);
            ActiveBookingsActivity bookings = next(main, ActiveBookingsActivity.class);
            RecyclerView rows = bookings.findViewById(R.id.recycler_view);
            idleUntil(() -> rows.getAdapter().getItemCount() == 4);
            listed(rows, "FB-1003").performClick();
            assertIndianDay(next(bookings, ActiveOrderShowDetail.class));
            // The detail page of 1004 is still hosted in main, so its accept button can be tapped
            // after the other screens were opened.
            click(detail, R.id.btn_orderAccepted);
            idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertIndianDay(next(main, HomeOrderListDetailActivity.class));

            MainActivity orders = MyOrdersTest.openFromDrawer(R.id.linearMyOders);
            for (int tab : new int[]{R.id.past_order_btn, R.id.active_order_btn}) {
                // findViewById on a view returns the view itself when the id matches, so text()
                // reads the button's own label; only the button labelled as past orders is tapped.
                if (text(orders.findViewById(tab), tab).equals(orders.getString(R.string.rb_past_orders))) click(orders.findViewById(tab), tab);
            }
            RecyclerView past = MyOrdersTest.page(orders, PastOrderFragment.class).getView().findViewById(R.id.recycler_view);
            idleUntil(() -> past.getChildCount() > 0);
            listed(past, "FB-1007").performClick();
            assertIndianDay(next(orders, PastOrderDetailActivity.class));
        } finally {
            // Restores the zone so later tests are not run in India time.
            TimeZone.setDefault(old);
        }
    }
}
