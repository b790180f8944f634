/*
 * Robolectric tests of the runner's store screens: the store list reached from the drawer or
 * opened alone, its refresh, its error dialog, and the store chooser with the splash that runs
 * after a restart. Each test writes the runner id into prefs() before an activity is built. It
 * then waits with idleUntil until rows appear and reads their TextViews through row, find and
 * text. Between loads some tests edit the JSON from backend.state() or reconfigure the shared
 * NetworkAdaper client, and the next onRefresh is expected to show the change.
 */
package com.syderio.runnerapp.stores;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.activities.MultiStoresActivity;
import com.syderio.runnerapp.activities.SplashActivity;
import com.syderio.runnerapp.activities.StoreListingActivity;
import com.syderio.runnerapp.model.SelectStoreDetail.StoreDetail;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.network.NetworkAdapterAdmin;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DataAdapter;
import com.syderio.runnerapp.utilities.DialogHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoresTest extends AppTestBase {

    /** The row of the store list showing the store of that name, once the list has rows. */
    private static View row(ViewGroup list, String storeName) {
        // A RecyclerView or ListView has as children only the rows it has laid out, so the row
        // exists only after the load replies and a layout pass. idleUntil runs the looper until
        // then, and the second find returns the row it saw.
        idleUntil(() -> find(list, storeName) != null);
        return find(list, storeName);
    }

    /**
     * Scans the present children in order and returns the first whose store_name text equals the
     * name, or null when none does. Rows scrolled out of view are not children and are never
     * found.
     */
    private static View find(ViewGroup list, String storeName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (storeName.equals(text(row, R.id.store_name))) return row;
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static StoresActivity openStores(String runnerId) {
        // Written before setup() so the id is already in prefs when the activity is created,
        // started and resumed.
        prefs().storeSharedValue(AppConstant.ID, runnerId);
        return Robolectric.buildActivity(StoresActivity.class).setup().get();
    }

    @Test
    public void drawerStoresEntryListsTheRunnersStoresAndRefreshReloads() {
        prefs().storeSharedValue(AppConstant.ID, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.linearStoreListing).performClick();
        // idleFor advances the paused main looper's clock by 400 ms and runs work the click posted
        // with a delay up to then, before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The screen in R.id.container is a fragment of type StoreListingActivity, taken from the
        // fragment manager. Its view holds both the list and the swipe layout.
        StoreListingActivity list = (StoreListingActivity) main.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView recycler = list.getView().findViewById(R.id.recycler_view);

        View store7 = row(recycler, "Fresh Basket Koramangala");
        assertEquals("80 Feet Road, Koramangala", text(store7, R.id.txtLocation));
        assertEquals("Open", text(store7, R.id.txtOpenTime));
        assertEquals("24*7 open", text(store7, R.id.txtSlotTime));
        assertEquals("3", text(store7, R.id.txtActiveOrdersNumber));
        View store12 = row(recycler, "Fresh Basket Indiranagar");
        assertEquals("09:00am-09:00pm", text(store12, R.id.txtSlotTime));
        assertEquals("Sunday", text(store12, R.id.txtCloseDay));
        assertEquals("1", text(store12, R.id.txtActiveOrdersNumber));

        store7.findViewById(R.id.imageDirections).performClick();
        // getNextStartedActivity takes, from the shadow's queue, the intent that the directions
        // click started.
        assertEquals("http://maps.google.com/maps?daddr=12.9352,77.6245",
                shadowOf(main).getNextStartedActivity().getDataString());

        // Edits the first entry of the stores array in the live state. The wait below expects the
        // Koramangala row to show the change, so that entry is taken to be that store.
        backend.state().getAsJsonArray("stores").get(0).getAsJsonObject().addProperty("location", "1 Hosur Road");
        SwipeRefreshLayout swipe = list.getView().findViewById(R.id.srLayout);
        // Calls the refresh listener directly instead of making a swipe. The indicator must be on
        // straight after the call, and off once the new location is shown.
        list.onRefresh();
        assertTrue(swipe.isRefreshing());
        idleUntil(() -> "1 Hosur Road".equals(text(row(recycler, "Fresh Basket Koramangala"), R.id.txtLocation)));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aStoreWithNoOpenDayShowsClosed() {
        StoresActivity stores = openStores("2");
        RecyclerView recycler = stores.findViewById(R.id.recycler_view);
        View store15 = row(recycler, "Corner Bakery HSR Layout");
        assertEquals("Closed", text(store15, R.id.txtOpenTime));
        assertEquals("07:00am-11:00am", text(store15, R.id.txtSlotTime));
        assertEquals(View.VISIBLE, store15.findViewById(R.id.relativeClodedDays).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorDialog() {
        // Reconfigures the shared NetworkAdaper client with "99" before the screen exists, so the
        // first load already goes through it. The test expects the error dialog, a stopped spinner
        // and an activity still open.
        NetworkAdaper.getInstance().setupRetrofitClient("99");
        StoresActivity stores = openStores("1");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogHandler);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(stores.getString(R.string.error_code_message),
                ((TextView) dialog.findViewById(R.id.dialog_handler_message)).getText().toString());
        assertFalse(((SwipeRefreshLayout) stores.findViewById(R.id.srLayout)).isRefreshing());
        assertFalse(stores.isFinishing());
    }

    @Test
    public void refreshWithNoStoresLeftOrARefusedReplyListsNone() {
        StoresActivity stores = openStores("1");
        RecyclerView recycler = stores.findViewById(R.id.recycler_view);
        // Waits for the first load to show before emptying the runner's stores, so only the
        // refresh sees that change.
        row(recycler, "Fresh Basket Koramangala");
        StoreListingActivity list = (StoreListingActivity) stores.getSupportFragmentManager().findFragmentById(R.id.container);
        backend.state().getAsJsonArray("runners").get(0).getAsJsonObject().add("stores", new JsonArray());
        list.onRefresh();
        settle();
        assertEquals(0, recycler.getAdapter().getItemCount());

        // The test expects each refresh to read the runner id from prefs again: with "2" that
        // runner's store is listed, and with "99" the list is empty again.
        prefs().storeSharedValue(AppConstant.ID, "2");
        list.onRefresh();
        row(recycler, "Corner Bakery HSR Layout");
        prefs().storeSharedValue(AppConstant.ID, "99");
        list.onRefresh();
        settle();
        assertEquals(0, recycler.getAdapter().getItemCount());
    }

    @Test
    public void aLoadFailingAfterTheScreenClosedIsIgnored() {
        // Has no assertion. It passes when a refresh started through the "99" client, and answered
        // only after the activity is destroyed, throws nothing while settle() runs the looper.
        prefs().storeSharedValue(AppConstant.ID, "1");
        ActivityController<StoresActivity> controller = Robolectric.buildActivity(StoresActivity.class).setup();
        settle();
        NetworkAdaper.getInstance().setupRetrofitClient("99");
        ((StoreListingActivity) controller.get().getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        controller.pause().stop().destroy();
        settle();
    }

    @Test
    public void chosenStoreIsUsedNowAndAfterARestart() {
        // What the chooser's caller does first: fetch the runner's stores by phone into DataAdapter.
        Map<String, String> params = new HashMap<>();
        params.put("phone", "9123456780");
        // Fetches the stores through the admin client by phone and puts them into the DataAdapter
        // singleton for the chooser to read. The failure callback does nothing, and the wait below
        // expects two stores.
        NetworkAdapterAdmin.getInstance().getNetworkServices().getStoreList(params, new Callback<List<StoreDetail>>() {
            @Override
            public void success(List<StoreDetail> stores, Response response) {
                DataAdapter.getInstance().setStoreDetail(stores);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        idleUntil(() -> DataAdapter.getInstance().getStoreDetail().size() == 2);

        MultiStoresActivity chooser = Robolectric.buildActivity(MultiStoresActivity.class).setup().get();
        ListView list = chooser.findViewById(R.id.store_list);
        View store15 = row(list, "Corner Bakery HSR Layout");
        assertEquals("27th Main, HSR Layout", text(store15, R.id.txtDescription));
        // The click is expected to finish the chooser with RESULT_OK and to save that store's id,
        // 15, as the brand id in prefs.
        store15.performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("15", prefs().getBrandId());

        // The network client now asks store 15's server, which lists only that store.
        RecyclerView recycler = openStores("2").findViewById(R.id.recycler_view);
        row(recycler, "Corner Bakery HSR Layout");
        // Uses find, not row, because row would keep waiting for a store that must be absent.
        assertNull(find(recycler, "Fresh Basket Indiranagar"));

        // A new process starts with the default client; the splash rebuilds it for the stored store.
        NetworkAdaper.cInstance = null;
        NetworkAdaper.initInstance();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the clock 2000 ms so the splash's delayed work runs, then waits until it
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        idleUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("$", prefs().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
    }
}
