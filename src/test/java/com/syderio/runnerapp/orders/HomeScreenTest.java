/*
 * Checks MainHomeFragmentOrders, the home page, which holds a RecyclerView of the runner's orders
 * (list()) and a ViewPager of offer cards (pager()). It compares these with the backend's order
 * records and with the toasts, broadcasts and started activities Robolectric records. Helpers find
 * a row or card by the end of its shown id, tap it, then wait with idleUntil for the app's
 * replies. Each test calls openHome first: it sets main and clears the recorded activities and
 * broadcasts. leave() puts an empty Fragment in place so replies arrive after the page is gone.
 */
package com.syderio.runnerapp.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.ActiveOrderCardDetails;
import com.syderio.runnerapp.fragments.HomeOrderListDetails;
import com.syderio.runnerapp.fragments.MainHomeFragmentOrders;
import com.syderio.runnerapp.network.NetworkAdaper;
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

    /**
     * Matches on the end of the card's order-id text, so "FB-1005" finds its card; it returns null
     * while that card is not laid out in the pager.
     */
    private View card(String displayId) {
        return shown(pager(), R.id.order_id_txt, displayId);
    }

    /**
     * The cast throws if another fragment holds the container, so call this only while the home
     * page is shown.
     */
    private MainHomeFragmentOrders home() {
        return (MainHomeFragmentOrders) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The runner moves on to another page before the replies arrive, then they arrive. */
    private void leave() {
        main.replace(new Fragment());
        main.getSupportFragmentManager().executePendingTransactions();
        settle();
    }

    /** Taps the row of order 1004 (assigned, not yet taken) and waits for its page and counter. */
    private View openUntaken() {
        row("FB-1004").performClick();
        // The container changing to HomeOrderListDetails is not enough: the counter text ending in
        // "ACTIVE ORDER(S)" shows that the counter's reply has also been applied.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeOrderListDetails
                && content() != null && text(content(), R.id.btn_ActiveBookings).endsWith("ACTIVE ORDER(S)"));
        return content();
    }

    /**
     * Counts only the broadcasts sent since openHome cleared them, so each test sees the
     * dismissals its own taps caused.
     */
    private long soundDismissals() {
        return shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .filter(i -> OrderTrackerBroadcast.INTENT_ACTION_DISMISS_SOUND.equals(i.getAction())).count();
    }

    private ActiveOrderCardDetails openCard(String displayId) {
        card(displayId).performClick();
        // The card tap only records the intent; building the activity from that intent and calling
        // setup runs it up to resumed, with the same extras.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActiveOrderCardDetails.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ActiveOrderCardDetails.class, open).setup().get();
    }

    @Test
    public void homeListsTakenOrdersAndOffersAndPullToRefreshReloads() {
        openHome();
        assertEquals("Checked In", text(content(), R.id.txtChecked));
        // The backend data gives runner 1 four taken orders and two offers, 1005 and 1006.
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals("Ready to pick", text(row("FB-1002"), R.id.status_tag));
        assertEquals("Fresh Basket Indiranagar", text(row("FB-1002"), R.id.txtStoresName));
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals("Rahul Mehta", text(card("FB-1005"), R.id.customer_name_txt));

        // Giving 1005 to runner 2 removes it from runner 1's offers, so the reload takes the pager
        // from 2 cards to 1.
        order("1005").addProperty("runner_id", "2");
        ((MainHomeFragmentOrders) main.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        idleUntil(() -> pager().getAdapter().getCount() == 1);
    }

    @Test
    public void offDutyRunnerIsCheckedOffAndCannotAnswerAnOffer() {
        // Set before openHome, which only stores duty "1" when no value is stored.
        prefs().storeSharedValue(AppConstant.IS_DUTY, "0");
        openHome();
        assertEquals("Checked Off", text(content(), R.id.txtChecked));
        click(card("FB-1005"), R.id.txtStatus_tag);
        assertEquals("Please check -in to  change the  order status", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request, so runner_id stays empty.
        assertEquals("", field("1005", "runner_id"));
    }

    @Test
    public void answeringOffersOnTheirCardsTakesOrDropsThemAndHidesTheSectionWhenNoneAreLeft() {
        openHome();
        click(card("FB-1006"), R.id.txtStatus_tag);
        // Accepting 1006 moves it from the offers to the list, 2 to 1 cards and 4 to 5 rows, and
        // sends one dismiss-sound broadcast.
        idleUntil(() -> pager().getAdapter().getCount() == 1 && list().getAdapter().getItemCount() == 5);
        assertEquals("Order accepted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", field("1006", "runner_id"));
        assertEquals(1, soundDismissals());
        assertEquals(View.VISIBLE, content().findViewById(R.id.orders_layout).getVisibility());

        click(card("FB-1005"), R.id.status_tag_reject);
        idleUntil(() -> pager().getAdapter().getCount() == 0);
        assertEquals("Order request declined.", ShadowToast.getTextOfLatestToast());
        // Declining removes runner 1 from the offer's offered_to array; with 0 cards left the
        // whole offers section is hidden.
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
        // Robolectric does not pass the finished activity's result back by itself, so it is handed
        // to main here to start the home reload.
        shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        idleUntil(() -> pager().getAdapter().getCount() == 1 && list().getAdapter().getItemCount() == 5);
    }

    @Test
    public void cardDetailShowsTheRefusalAndStaysOpen() {
        openHome();
        ActiveOrderCardDetails detail = openCard("FB-1005");
        // The record changes after the card has opened, so the reject request meets an order that
        // is already taken and the screen shows the refusal in a dialog.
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

    @Test
    public void aReadReplyAfterAReloadFlagsTheOrderThatWasRead() throws InterruptedException {
        openHome();
        // Meanwhile the admin assigns the runner a newer order, which the reload lists first.
        order("1005").addProperty("runner_id", "1");
        order("1005").addProperty("manual_assignment", 1);
        home().onRefresh();
        // Polls on real time, every 5 ms, until quietFor() is positive and smaller than the time
        // since the refresh, then waits 100 ms more. The main looper is never idled in this wait,
        // so the reload's reply stays queued when the read tap is made.
        long sent = System.currentTimeMillis();
        while (!(backend.quietFor() > 0 && backend.quietFor() < System.currentTimeMillis() - sent)) Thread.sleep(5);
        Thread.sleep(100);
        row("FB-1004").findViewById(R.id.btn_mark_as_read).performClick();
        settle();
        assertEquals(1, order("1004").get("read_status").getAsInt());
        // The read goes to 1004, the row that was tapped, even though the list order changes after
        // the reply; 1005 stays unread.
        assertEquals(View.VISIBLE, row("FB-1005").findViewById(R.id.btn_mark_as_read).getVisibility());
    }

    @Test
    public void leavingTheHomePagesBeforeTheirRepliesArriveIsHarmless() {
        // Makes 1001 an unread manual assignment so its row has the mark-as-read button tapped
        // below.
        order("1001").addProperty("manual_assignment", 1);
        order("1001").addProperty("read_status", 0);
        openHome();
        home().onRefresh();
        leave();
        main.replace(MainHomeFragmentOrders.newInstance(main));
        settle();
        row("FB-1004").performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Goes back as soon as the detail page is committed, before its replies have run.
        main.onBackPressed(); // before the order's page has loaded
        settle();
        // Rebuilding the Retrofit client with another argument; the read tap and refresh that
        // follow must only not throw once the page is left.
        NetworkAdaper.getInstance().setupRetrofitClient("99");
        row("FB-1001").findViewById(R.id.btn_mark_as_read).performClick();
        home().onRefresh();
        leave();
    }

    @Test
    public void anOrderWithoutItsCartCanStillBeRejectedAndMessagesNeedAnApp() {
        openHome();
        // The empty cart is set after openHome, so the home list loads as usual and only the
        // detail page gets the empty cart.
        order("1004").add("cart", new JsonArray());
        View detail = openUntaken();
        click(detail, R.id.navigation_btn);
        click(detail, R.id.service_btn);
        shadowOf(main.getApplication()).checkActivities(true);
        click(detail, R.id.msg_btn);
        click(detail, R.id.msg_btn_stores);
        assertNull(shadowOf(main).getNextStartedActivity());
        // None of the taps above changed the order's status.
        assertEquals("1", field("1004", "status"));
        click(detail, R.id.btn_OrderRejected);
        idleUntil(() -> field("1004", "runner_delivery_accepted").equals("2"));
    }
}
