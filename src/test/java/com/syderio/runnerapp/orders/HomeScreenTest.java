package com.syderio.runnerapp.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.ActiveOrderCardDetails;
import com.syderio.runnerapp.fragments.MainHomeFragmentOrders;
import com.syderio.runnerapp.orderTracker.OrderTrackerBroadcast;
import com.syderio.runnerapp.utilities.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends HomeTestBase {

    private int pages() {
        return ((ViewPager) content().findViewById(R.id.pager)).getAdapter().getCount();
    }

    private long dismissals() {
        return shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .filter(i -> OrderTrackerBroadcast.INTENT_ACTION_DISMISS_SOUND.equals(i.getAction())).count();
    }

    @Test
    public void homeListsTakenOrdersAndOffersAndHidesOffersOnceNoneAreLeft() {
        openHome();
        assertEquals("Checked In", text(content(), R.id.txtChecked));
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals("Ready to pick", text(row("FB-1002"), R.id.status_tag));
        assertEquals("Fresh Basket Indiranagar", text(row("FB-1002"), R.id.txtStoresName));
        assertEquals(2, pages());
        assertEquals("Rahul Mehta", text(card("FB-1005"), R.id.customer_name_txt));
        assertEquals(View.VISIBLE, content().findViewById(R.id.orders_layout).getVisibility());

        order("1005").add("offered_to", new JsonArray());
        order("1006").add("offered_to", new JsonArray());
        ((MainHomeFragmentOrders) main.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        idleUntil(() -> pages() == 0);
        assertEquals(View.GONE, content().findViewById(R.id.orders_layout).getVisibility());
        assertEquals(4, list().getAdapter().getItemCount());
    }

    @Test
    public void offDutyRunnerIsCheckedOffAndCannotAnswerAnOffer() {
        prefs().storeSharedValue(AppConstant.IS_DUTY, "0");
        openHome();
        assertEquals("Checked Off", text(content(), R.id.txtChecked));
        click(card("FB-1005"), R.id.txtStatus_tag);
        assertEquals("Please check -in to  change the  order status", ShadowToast.getTextOfLatestToast());
        assertEquals("", field("1005", "runner_id"));
    }

    @Test
    public void acceptingAnOfferOnItsCardTakesItAndATakenOfferShowsTheRefusal() {
        openHome();
        click(card("FB-1006"), R.id.txtStatus_tag);
        idleUntil(() -> pages() == 1 && list().getAdapter().getItemCount() == 5);
        assertEquals("Order accepted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", field("1006", "runner_id"));
        assertEquals(1, dismissals());

        order("1005").addProperty("runner_id", "2");
        settle();
        click(card("FB-1005"), R.id.txtStatus_tag);
        assertEquals("This order has been taken by another runner.", dialogMessage());
    }

    @Test
    public void decliningAnOfferOnItsCardDropsIt() {
        openHome();
        click(card("FB-1005"), R.id.status_tag_reject);
        idleUntil(() -> pages() == 1);
        assertEquals("Order request declined.", ShadowToast.getTextOfLatestToast());
        assertFalse(order("1005").getAsJsonArray("offered_to").toString().contains("\"1\""));
        assertEquals(4, list().getAdapter().getItemCount());
    }

    @Test
    public void cardDetailAnswersTheOfferAndTheHomeListsReload() {
        openHome();
        card("FB-1005").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActiveOrderCardDetails.class.getName(), open.getComponent().getClassName());
        ActiveOrderCardDetails detail = Robolectric.buildActivity(ActiveOrderCardDetails.class, open).setup().get();
        assertEquals("FB-1005", text(detail.getWindow().getDecorView(), R.id.order_txt));
        assertEquals("Fresh Basket Indiranagar", text(detail.getWindow().getDecorView(), R.id.txtStoresName));

        click(detail.getWindow().getDecorView(), R.id.txtAccept);
        idleUntil(detail::isFinishing);
        assertEquals("Order accepted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        idleUntil(() -> pages() == 1 && list().getAdapter().getItemCount() == 5);
    }

    @Test
    public void cardDetailShowsTheRefusalAndStaysOpen() {
        openHome();
        card("FB-1005").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActiveOrderCardDetails detail = Robolectric.buildActivity(ActiveOrderCardDetails.class, open).setup().get();
        order("1005").add("offered_to", new JsonArray());
        click(detail.getWindow().getDecorView(), R.id.txtReject);
        assertEquals("This order is no longer offered to you.", dialogMessage());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void markingAManualAssignmentReadUpdatesTheRowAndStopsTheReminder() {
        openHome();
        View row = row("FB-1004");
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_mark_as_read).getVisibility());
        click(row, R.id.btn_mark_as_read);
        idleUntil(() -> row("FB-1004").findViewById(R.id.btn_mark_as_read).getVisibility() == View.GONE);
        assertEquals(1, order("1004").get("read_status").getAsInt());
        assertEquals(1, dismissals());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
