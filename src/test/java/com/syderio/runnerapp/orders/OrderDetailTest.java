package com.syderio.runnerapp.orders;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.ActiveBookingsActivity;
import com.syderio.runnerapp.activities.ActiveOrderDetailActivity;
import com.syderio.runnerapp.activities.ActiveOrderShowDetail;
import com.syderio.runnerapp.activities.HomeOrderListDetailActivity;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.fragments.HomeOrderListDetails;
import com.syderio.runnerapp.fragments.MainHomeFragmentOrders;
import com.syderio.runnerapp.services.TrackerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends HomeTestBase {

    /** Taps the home row of order 1004 (not yet taken) and waits for its detail and the counter. */
    private View openUntaken() {
        openHome();
        row("FB-1004").performClick();
        idleUntil(() -> current() instanceof HomeOrderListDetails && content() != null
                && text(content(), R.id.btn_ActiveBookings).endsWith("ACTIVE ORDER(S)"));
        return content();
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String uri(Intent intent) {
        return intent.getAction() + " " + intent.getData();
    }

    private static void waitText(View root, int id, String value) {
        idleUntil(() -> text(root, id).equals(value));
    }

    private static void telephony() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    @Test
    public void untakenOrderShowsItsCardAndAcceptOpensTheDeliveryScreen() throws Exception {
        order("1004").addProperty("created", "2024-03-04 12:30:00");
        View detail = openUntaken();
        assertEquals(1, order("1004").get("read_status").getAsInt());
        assertEquals("Fresh Basket Koramangala", text(detail, R.id.txtStoresName));
        assertEquals("Rahul Mehta", text(detail, R.id.customer_name_txt));
        assertEquals("221 CMH Road, Indiranagar", text(detail, R.id.address_txt));
        assertTrue(text(detail, R.id.distance_txt).matches("\\d+\\.\\d\\d Km"));
        assertEquals("199.00", text(detail, R.id.rupee_txt));
        assertEquals("COD", text(detail, R.id.payment_mode_txt));
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy-hh:mm a").format(server.parse("2024-03-04 12:30:00")),
                text(detail, R.id.date_txt));
        assertEquals("4 ACTIVE ORDER(S)", text(detail, R.id.btn_ActiveBookings));

        click(detail, R.id.btn_orderAccepted);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent delivery = next(main, HomeOrderListDetailActivity.class);
        assertEquals("orderAccept", delivery.getStringExtra("detail_btn"));
        assertEquals("1004", delivery.getStringExtra("orderId"));
        assertEquals("1", field("1004", "runner_delivery_accepted"));
    }

    @Test
    public void untakenOrderContactsNavigatesAndOpensTheActiveListAndFullDetail() {
        telephony();
        View detail = openUntaken();
        click(detail, R.id.call_btn);
        assertEquals(Intent.ACTION_DIAL + " tel:9822222222", uri(shadowOf(main).getNextStartedActivity()));
        click(detail, R.id.msg_btn_stores);
        assertEquals(Intent.ACTION_VIEW + " sms:9845000007", uri(shadowOf(main).getNextStartedActivity()));
        click(detail, R.id.navigation_btn);
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?saddr=12.9352,77.6245&daddr=12.9784,77.6408", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
        click(detail, R.id.btn_ActiveBookings);
        next(main, ActiveBookingsActivity.class);
        click(detail, R.id.detail_btn);
        assertEquals("1004", next(main, ActiveOrderDetailActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void rejectingAnUntakenOrderReturnsToTheHomeLists() {
        View detail = openUntaken();
        click(detail, R.id.btn_OrderRejected);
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
        assertFalse(content().findViewById(R.id.btn_OrderRejected).isClickable());
        assertTrue(content().findViewById(R.id.btn_orderAccepted).isClickable());
        assertEquals("1", field("1004", "runner_delivery_accepted"));
    }

    @Test
    public void takenOrderStepsThroughPickupAndDeliveryWithTheTracker() {
        openHome();
        row("FB-1002").performClick();
        Intent open = next(main, HomeOrderListDetailActivity.class);
        HomeOrderListDetailActivity screen = Robolectric.buildActivity(HomeOrderListDetailActivity.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        waitText(root, R.id.order_txt, "FB-1002");
        waitText(root, R.id.txtPickupTimeValue, "N/A");
        assertEquals("Fresh Basket Indiranagar", text(root, R.id.txtStoresName));
        assertEquals("06:00 PM - 08:00 PM", text(root, R.id.delieverySlotTime));
        assertEquals(screen.getString(R.string.str_ontheway), text(root, R.id.service_btn));

        click(root, R.id.service_btn);
        waitText(root, R.id.service_btn, screen.getString(R.string.str_lbl_service_completed_new));
        assertEquals("7", field("1002", "status"));
        assertFalse(field("1002", "pickup_time").isEmpty());
        assertEquals(TrackerService.class.getName(),
                shadowOf(screen.getApplication()).getNextStartedService().getComponent().getClassName());

        click(root, R.id.service_btn);
        waitText(root, R.id.service_btn, screen.getString(R.string.str_lbl_order_completed));
        assertEquals("5", field("1002", "status"));
        assertEquals(TrackerService.class.getName(),
                shadowOf(screen.getApplication()).getNextStoppedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        next(screen, MainActivity.class);
    }

    @Test
    public void acceptedOrderScreenCallsAndGuidesToTheCustomerAndTheStore() {
        telephony();
        View detail = openUntaken();
        click(detail, R.id.btn_orderAccepted);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        HomeOrderListDetailActivity screen = Robolectric.buildActivity(HomeOrderListDetailActivity.class,
                next(main, HomeOrderListDetailActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        waitText(root, R.id.order_txt, "FB-1004");
        click(root, R.id.call_btn_stores);
        assertEquals(Intent.ACTION_DIAL + " tel:9845000007", uri(shadowOf(screen).getNextStartedActivity()));
        click(root, R.id.msg_btn);
        assertEquals(Intent.ACTION_VIEW + " sms:9822222222", uri(shadowOf(screen).getNextStartedActivity()));
        click(root, R.id.txtDirections);
        assertEquals("http://maps.google.com/maps?daddr=12.9784,77.6408", shadowOf(screen).getNextStartedActivity().getDataString());
        click(root, R.id.txtDirectionsStore);
        assertEquals("http://maps.google.com/maps?daddr=12.9352,77.6245", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void fullDetailStepsAnAcceptedOrderAndReturnsHome() {
        View detail = openUntaken();
        click(detail, R.id.btn_orderAccepted);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        shadowOf(main).clearNextStartedActivities();
        click(detail, R.id.detail_btn);
        ActiveOrderDetailActivity screen = Robolectric.buildActivity(ActiveOrderDetailActivity.class,
                next(main, ActiveOrderDetailActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        waitText(root, R.id.order_txt, "FB-1004");
        assertEquals("Picked", text(root, R.id.service_btn));
        click(root, R.id.service_btn);
        waitText(root, R.id.service_btn, screen.getString(R.string.str_lbl_service_completed));
        assertEquals("7", field("1004", "status"));
        assertEquals(TrackerService.class.getName(),
                shadowOf(screen.getApplication()).getNextStartedService().getComponent().getClassName());
        click(root, R.id.service_btn);
        waitText(root, R.id.service_btn, screen.getString(R.string.str_lbl_service_completed_new));
        assertEquals("5", field("1004", "status"));
        assertEquals(TrackerService.class.getName(),
                shadowOf(screen.getApplication()).getNextStoppedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        next(screen, MainActivity.class);
    }

    @Test
    public void fullDetailShowsTheRefusalWhenPickingUpAnOrderNotAccepted() {
        View detail = openUntaken();
        click(detail, R.id.detail_btn);
        ActiveOrderDetailActivity screen = Robolectric.buildActivity(ActiveOrderDetailActivity.class,
                next(main, ActiveOrderDetailActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        waitText(root, R.id.service_btn, screen.getString(R.string.str_lbl_service_start_new));
        click(root, R.id.service_btn);
        assertEquals("Accept the order first.", dialogMessage());
        assertEquals("1", field("1004", "status"));
    }

    @Test
    public void activeBookingsListOpensTheChosenOrder() {
        View detail = openUntaken();
        click(detail, R.id.btn_ActiveBookings);
        ActiveBookingsActivity bookings = Robolectric.buildActivity(ActiveBookingsActivity.class,
                next(main, ActiveBookingsActivity.class)).setup().get();
        RecyclerView rows = bookings.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getChildCount() == 4);
        View picked = shown(rows, R.id.order_txt, "FB-1003");
        picked.performClick();
        ActiveOrderShowDetail show = Robolectric.buildActivity(ActiveOrderShowDetail.class,
                next(bookings, ActiveOrderShowDetail.class)).setup().get();
        assertEquals("Sara Khan", text(show.getWindow().getDecorView(), R.id.customer_name_txt));
        assertEquals("17 Sector 2, HSR Layout", text(show.getWindow().getDecorView(), R.id.address_txt));
    }
}
