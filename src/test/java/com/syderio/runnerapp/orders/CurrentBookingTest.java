/*
 * Drives the two current-booking pages, MainHomeFragment and ActiveOrderFragment, by putting each
 * into MainActivity's container and checking what it shows and what its buttons write to the
 * backend's order records. open() only commits the page, so its requests are sent but their
 * replies wait; host() also settles, so the replies land, and then returns the container's view;
 * leave() puts an empty Fragment in first, so the replies reach a page that is gone. Every test
 * calls openHome before any of these, because main is set there.
 */
package com.syderio.runnerapp.orders;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.syderio.runnerapp.fragments.ActiveOrderFragment;
import com.syderio.runnerapp.fragments.MainHomeFragment;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.AppConstant;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The current booking pages, which nothing in the app opens, hosted in MainActivity with MainActivity.replace. */
public class CurrentBookingTest extends HomeTestBase {

    /**
     * Returns content(), which after the replace is the given fragment's view filled with its
     * settled replies.
     */
    private View host(Fragment fragment) {
        open(fragment);
        settle();
        return content();
    }

    /** Shows the page; its requests are sent and their replies wait. */
    private void open(Fragment fragment) {
        // Running the pending transaction now makes the replace synchronous, so the fragment's
        // view exists before the caller settles or leaves.
        main.replace(fragment);
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** The runner moves on to another page before the replies arrive, then they arrive. */
    private void leave() {
        open(new Fragment());
        settle();
    }

    @Test
    public void homePageShowsTheEarliestBookingAndDeliversItThenTheNext() {
        openHome();
        // Order 1003 is the earliest of runner 1's bookings in the backend data, so it is the one
        // shown.
        View page = host(MainHomeFragment.newInstance(main));
        assertEquals(View.VISIBLE, page.findViewById(R.id.secondary_layout).getVisibility());
        assertEquals("FB-1003", text(page, R.id.order_txt));
        assertEquals("Sara Khan", text(page, R.id.customer_name_txt));
        assertEquals("820.00", text(page, R.id.rupee_txt));
        assertEquals("COD", text(page, R.id.payment_mode_txt));
        assertEquals("Deliver", text(page, R.id.service_btn));

        // The tap writes status 5 to order 1003; the page then reloads, and once 1003 no longer
        // counts it moves on to 1002.
        click(page, R.id.service_btn);
        settle();
        assertEquals("5", field("1003", "status"));
        idleUntil(() -> text(content(), R.id.order_txt).equals("FB-1002"));
    }

    @Test
    public void activeOrderPageStartsAShippedBookingAndShowsTheEmptyPageWithoutOne() {
        // With status "4" the page offers Start; one tap turns the record's status to 7 and the
        // button to Deliver.
        order("1003").addProperty("status", "4");
        openHome();
        View page = host(ActiveOrderFragment.newInstance(main));
        assertEquals("FB-1003", text(page, R.id.order_txt));
        assertEquals("Start", text(page, R.id.service_btn));
        click(page, R.id.service_btn);
        settle();
        assertEquals("7", field("1003", "status"));
        assertEquals("Deliver", text(page, R.id.service_btn));

        // Runner 2's only booking, 1015, is closed with status 5, so the page has nothing to show
        // and falls back to its primary layout.
        prefs().storeSharedValue(AppConstant.ID, "2");
        order("1015").addProperty("status", "5");
        page = host(ActiveOrderFragment.newInstance(main));
        assertEquals(View.VISIBLE, page.findViewById(R.id.primary_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.secondary_layout).getVisibility());
    }

    @Test
    public void pagesShowANoonOrderInTheDeviceZone() {
        TimeZone old = TimeZone.getDefault();
        // Worked example: 12:30 UTC plus India's +5:30 is 18:00, so both pages show 06:00 PM, each
        // in its own format; the finally block restores the zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            order("1003").addProperty("created", "2024-03-04 12:30:00");
            openHome();
            assertEquals("04-Mar-2024-06:00 PM", text(host(MainHomeFragment.newInstance(main)), R.id.date_txt));
            assertEquals("04 Mar, 2024 06:00 PM", text(host(ActiveOrderFragment.newInstance(main)), R.id.date_txt));
        } finally {
            TimeZone.setDefault(old);
        }
    }

    @Test
    public void aBookingWithoutItsCartLeavesTheOrderButtonsInertAndMessagesNeedAnApp() {
        order("1003").add("cart", new JsonArray());
        openHome();
        View page = host(MainHomeFragment.newInstance(main));
        // With an empty cart these taps must only not throw; nothing else is asserted for the home
        // page.
        for (int button : new int[]{R.id.service_btn, R.id.navigation_btn, R.id.btn_orderAccepted, R.id.btn_OrderRejected}) click(page, button);
        page = host(ActiveOrderFragment.newInstance(main));
        click(page, R.id.service_btn);
        settle();
        assertEquals("7", field("1003", "status"));
        assertEquals("1", field("1003", "runner_delivery_accepted"));

        // With activity checking on, Robolectric only keeps an intent that some registered
        // activity can handle, so with no messaging app the message buttons leave nothing started.
        shadowOf(main.getApplication()).checkActivities(true);
        click(page, R.id.msg_btn);
        click(host(MainHomeFragment.newInstance(main)), R.id.msg_btn);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingAPageBeforeItsRepliesArriveIsHarmless() {
        order("1003").addProperty("status", "4");
        openHome();
        open(MainHomeFragment.newInstance(main));
        // The service tap below goes out before leave(), so its write still reaches the backend
        // and status reads 7.
        leave();
        host(MainHomeFragment.newInstance(main)).findViewById(R.id.service_btn).performClick();
        leave();
        assertEquals("7", field("1003", "status"));
        open(ActiveOrderFragment.newInstance(main));
        leave();
        host(ActiveOrderFragment.newInstance(main)).findViewById(R.id.service_btn).performClick();
        leave();
        assertEquals("5", field("1003", "status"));
        // Rebuilding the Retrofit client with another argument before the last page opens; the
        // test only requires that leaving it then does not throw.
        NetworkAdaper.getInstance().setupRetrofitClient("99");
        open(MainHomeFragment.newInstance(main));
        leave();
    }
}
