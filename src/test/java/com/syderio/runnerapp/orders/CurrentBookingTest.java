package com.syderio.runnerapp.orders;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.syderio.runnerapp.fragments.ActiveOrderFragment;
import com.syderio.runnerapp.fragments.MainHomeFragment;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.utilities.AppConstant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The current booking pages, which nothing in the app opens, hosted in MainActivity with MainActivity.replace. */
public class CurrentBookingTest extends HomeTestBase {

    private View host(Fragment fragment) {
        main.replace(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        return content();
    }

    @Test
    public void homePageShowsTheEarliestBookingAndDeliversItThenTheNext() {
        openHome();
        View page = host(MainHomeFragment.newInstance(main));
        assertEquals(View.VISIBLE, page.findViewById(R.id.secondary_layout).getVisibility());
        assertEquals("FB-1003", text(page, R.id.order_txt));
        assertEquals("Sara Khan", text(page, R.id.customer_name_txt));
        assertEquals("820.00", text(page, R.id.rupee_txt));
        assertEquals("COD", text(page, R.id.payment_mode_txt));
        assertEquals("Deliver", text(page, R.id.service_btn));

        click(page, R.id.service_btn);
        settle();
        assertEquals("5", field("1003", "status"));
        idleUntil(() -> text(content(), R.id.order_txt).equals("FB-1002"));
    }

    @Test
    public void activeOrderPageStartsAShippedBookingAndShowsTheEmptyPageWithoutOne() {
        order("1003").addProperty("status", "4");
        openHome();
        View page = host(ActiveOrderFragment.newInstance(main));
        assertEquals("FB-1003", text(page, R.id.order_txt));
        assertEquals("Start", text(page, R.id.service_btn));
        click(page, R.id.service_btn);
        settle();
        assertEquals("7", field("1003", "status"));
        assertEquals("Deliver", text(page, R.id.service_btn));

        prefs().storeSharedValue(AppConstant.ID, "2");
        order("1015").addProperty("status", "5");
        page = host(ActiveOrderFragment.newInstance(main));
        assertEquals(View.VISIBLE, page.findViewById(R.id.primary_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.secondary_layout).getVisibility());
    }
}
