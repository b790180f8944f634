package com.syderio.runnerapp.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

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
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends HomeTestBase {

    private ViewPager pager() {
        return content().findViewById(R.id.pager);
    }

    private View card(String displayId) {
        return shown(pager(), R.id.order_id_txt, displayId);
    }

    private long soundDismissals() {
        return shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .filter(i -> OrderTrackerBroadcast.INTENT_ACTION_DISMISS_SOUND.equals(i.getAction())).count();
    }

    private ActiveOrderCardDetails openCard(String displayId) {
        card(displayId).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActiveOrderCardDetails.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ActiveOrderCardDetails.class, open).setup().get();
    }

    @Test
    public void homeListsTakenOrdersAndOffersAndPullToRefreshReloads() {
        openHome();
        assertEquals("Checked In", text(content(), R.id.txtChecked));
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals("Ready to pick", text(row("FB-1002"), R.id.status_tag));
        assertEquals("Fresh Basket Indiranagar", text(row("FB-1002"), R.id.txtStoresName));
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals("Rahul Mehta", text(card("FB-1005"), R.id.customer_name_txt));

        order("1005").addProperty("runner_id", "2");
        ((MainHomeFragmentOrders) main.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        idleUntil(() -> pager().getAdapter().getCount() == 1);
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
    public void answeringOffersOnTheirCardsTakesOrDropsThemAndHidesTheSectionWhenNoneAreLeft() {
        openHome();
        click(card("FB-1006"), R.id.txtStatus_tag);
        idleUntil(() -> pager().getAdapter().getCount() == 1 && list().getAdapter().getItemCount() == 5);
        assertEquals("Order accepted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", field("1006", "runner_id"));
        assertEquals(1, soundDismissals());
        assertEquals(View.VISIBLE, content().findViewById(R.id.orders_layout).getVisibility());

        click(card("FB-1005"), R.id.status_tag_reject);
        idleUntil(() -> pager().getAdapter().getCount() == 0);
        assertEquals("Order request declined.", ShadowToast.getTextOfLatestToast());
        assertFalse(order("1005").getAsJsonArray("offered_to").toString().contains("\"1\""));
        assertEquals(View.GONE, content().findViewById(R.id.orders_layout).getVisibility());
    }

    @Test
    public void cardDetailAcceptsTheOfferAndTheHomeListsReload() {
        openHome();
        ActiveOrderCardDetails detail = openCard("FB-1005");
        assertEquals("FB-1005", text(detail.getWindow().getDecorView(), R.id.order_txt));
        click(detail.getWindow().getDecorView(), R.id.txtAccept);
        idleUntil(detail::isFinishing);
        assertEquals("Order accepted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        idleUntil(() -> pager().getAdapter().getCount() == 1 && list().getAdapter().getItemCount() == 5);
    }

    @Test
    public void cardDetailShowsTheRefusalAndStaysOpen() {
        openHome();
        ActiveOrderCardDetails detail = openCard("FB-1005");
        order("1005").addProperty("runner_id", "2");
        click(detail.getWindow().getDecorView(), R.id.txtReject);
        assertEquals("This order has been taken by another runner.", dialogMessage());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void markingAManualAssignmentReadUpdatesTheRowAndStopsTheReminder() {
        openHome();
        assertEquals(View.VISIBLE, row("FB-1004").findViewById(R.id.btn_mark_as_read).getVisibility());
        click(row("FB-1004"), R.id.btn_mark_as_read);
        idleUntil(() -> row("FB-1004").findViewById(R.id.btn_mark_as_read).getVisibility() == View.GONE);
        assertEquals(1, order("1004").get("read_status").getAsInt());
        assertEquals(1, soundDismissals());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
