/*
 * Robolectric tests of the payments screens reached from the main drawer: the collections page and
 * its period popup, the payouts page, and closing these screens while their requests are still
 * running. openCollections opens the collections page and keeps its total label and order grid in
 * fields. choosePeriod and rows then read those fields, so openCollections must run first in any
 * test that uses them. The helpers idle, openFromDrawer, page and texts come from MyOrdersTest,
 * while prefs, idleUntil and settle come from AppTestBase.
 */
package com.syderio.runnerapp.orders;

import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.fragments.ColllectsFragment;
import com.syderio.runnerapp.fragments.MyPaymentsFragment;
import com.syderio.runnerapp.fragments.PayOutFragment;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.syderio.runnerapp.orders.MyOrdersTest.idle;
import static com.syderio.runnerapp.orders.MyOrdersTest.openFromDrawer;
import static com.syderio.runnerapp.orders.MyOrdersTest.page;
import static com.syderio.runnerapp.orders.MyOrdersTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PaymentsTest extends AppTestBase {

    /**
     * Set by openCollections and tied to that fragment's views, so after the page is rebuilt a
     * test must look its views up again, as the first test does with newTotal.
     */
    private TextView total;
    private GridView grid;

    private MainActivity openCollections() {
        MainActivity main = openFromDrawer(R.id.linearMyPayments);
        ColllectsFragment collects = page(main, ColllectsFragment.class);
        total = collects.getView().findViewById(R.id.rupee_txt);
        grid = collects.getView().findViewById(R.id.payment_list);
        // The grid gets its adapter only once the page's data arrives, so asserting before this
        // would see an empty grid.
        idleUntil(() -> grid.getAdapter() != null);
        return main;
    }

    /** Opens the period popup and picks a period, as the runner does. */
    private void choosePeriod(MainActivity main, int radio) {
        page(main, ColllectsFragment.class).getView().findViewById(R.id.ll_overview).performClick();
        // The popup is the latest one the application shadow recorded, so this line must follow
        // the click that opened it; radio is the id of an option inside that popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(radio).performClick();
        idle(600);
    }

    private String rows() {
        StringBuilder sb = new StringBuilder();
        // The split implies each row's texts are joined with "|": for "…|Order No:|FB-1007|…" the
        // first split keeps "FB-1007|…" and the second cuts at the next "|". Each number gets a
        // trailing space, which is why the expected strings end in one.
        for (int i = 0; i < grid.getChildCount(); i++) sb.append(texts(grid.getChildAt(i)).split("Order No:\\|")[1].split("\\|")[0]).append(' ');
        return sb.toString();
    }

    /**
     * The default period shows a single order totalling 310.00. Choosing radioDays gives three
     * orders and 1085.00 and stores LAST_WEEK as the filter. Reopening from the drawer then shows
     * "Last Week" and reloads the same total, which shows the chosen period survives a rebuild.
     */
    @Test
    public void collectionsShowThePeriodsOrdersAndThePopupChangesAndKeepsThePeriod() {
        MainActivity main = openCollections();
        assertEquals("310.00", total.getText().toString());
        // The total can be set before the grid lays out its rows, so a short idle comes before
        // reading rows.
        idle(100);
        assertEquals("FB-1007 ", rows());

        choosePeriod(main, R.id.radioDays);
        idleUntil(() -> total.getText().toString().equals("1085.00"));
        idle(100);
        assertEquals("FB-1007 FB-1008 FB-1010 ", rows());
        assertEquals(AppConstant.StoreDashboard.LAST_WEEK, prefs().getPaymentFilter());

        // Reopening creates a new ColllectsFragment, so the label and total are fetched from it
        // and not from the old fields.
        main.findViewById(R.id.linearMyPayments).performClick();
        idle(300);
        ColllectsFragment again = page(main, ColllectsFragment.class);
        assertEquals("Last Week", ((TextView) again.getView().findViewById(R.id.month_lbl_txt)).getText().toString());
        TextView newTotal = again.getView().findViewById(R.id.rupee_txt);
        idleUntil(() -> newTotal.getText().toString().equals("1085.00"));
    }

    /**
     * After the change on the next line, the yesterday period must show the "No data found" toast,
     * reset the total to 0.00 and remove the grid's adapter, so the rows of the previous period do
     * not stay on screen.
     */
    @Test
    public void aPeriodWithNoCollectionsSaysSoAndDropsThePreviousPeriod() {
        MyOrdersTest.order("1008").addProperty("payment_method", "online"); // yesterday's only collection
        MainActivity main = openCollections();
        choosePeriod(main, R.id.radioYesterday);
        idleUntil(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.00", total.getText().toString());
        assertNull(grid.getAdapter());
    }

    /**
     * The payouts page is reached through payout_btn on the payments screen. The test waits for
     * two list rows, then checks outstanding 60.00, paid 210.00, and rows of 150.00 and 60.00.
     */
    @Test
    public void payoutsShowOutstandingPaidAndTheList() {
        MainActivity main = openFromDrawer(R.id.linearMyPayments);
        main.findViewById(R.id.payout_btn).performClick();
        idle(1000);
        PayOutFragment payouts = page(main, PayOutFragment.class);
        RecyclerView list = payouts.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("60.00", ((TextView) payouts.getView().findViewById(R.id.rupee_txt_outstandingAmt)).getText().toString());
        assertEquals("210.00", ((TextView) payouts.getView().findViewById(R.id.rupee_txt_paid_amount)).getText().toString());
        assertEquals("150.00", ((TextView) list.getChildAt(0).findViewById(R.id.rupee_txt)).getText().toString());
        assertEquals("60.00", ((TextView) list.getChildAt(1).findViewById(R.id.rupee_txt)).getText().toString());
    }

    /**
     * There are no assertions here; the test fails only if a request callback throws after its
     * screen is gone.
     */
    @Test
    public void leavingThePaymentScreensBeforeTheirRequestsFailIsQuiet() {
        prefs().storeSharedValue(AppConstant.ID, "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The client is rebuilt with "99" only after MainActivity's own startup, so only the
        // requests made from this point use it.
        NetworkAdaper.getInstance().setupRetrofitClient("99");
        main.get().findViewById(R.id.linearMyPayments).performClick();
        idle(300);
        page(main.get(), PayOutFragment.class);
        // commitNow adds a second payments fragment synchronously, so its requests also start
        // before the activity is torn down.
        main.get().getSupportFragmentManager().beginTransaction().add(R.id.container, new MyPaymentsFragment()).commitNow();
        main.pause().stop().destroy();
        // settle lets the pending callbacks of the destroyed screens run now.
        settle();
    }
}
