/*
 * Shows the logged-in runner's active bookings in a vertical list and opens a detail screen when
 * one is tapped. onCreate starts an asynchronous request keyed by the runner id stored in
 * preferences, then at once binds an empty list so the screen has an adapter. When a successful
 * response carries bookings, the success callback swaps in the returned list, builds a fresh
 * adapter and attaches the click handler again. Server-reported errors and request failures are
 * both shown in a dialog.
 */
package com.syderio.runnerapp.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.adapters.ActiveOrderListAdapter;
import com.syderio.runnerapp.adapters.RvGridSpacesItemDecoration;
import com.syderio.runnerapp.model.activebookings.ActiveBookingDataListModel;
import com.syderio.runnerapp.model.activebookings.ActiveBookingModel;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActiveBookingsActivity extends FragmentActivity implements View.OnClickListener {
    private ImageButton backBtn;
    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by the response data; item clicks index into this field, so it must be
     * the same list the current adapter displays.
     */
    private List<ActiveBookingDataListModel> activetOrderListArray;
    private ActiveOrderListAdapter activeOrderListAdapter;
    LinearLayoutManager mLinearLayoutManager;
    GridLayoutManager mGridLayoutManager;
    RvGridSpacesItemDecoration decoration;
    private View rootView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activebooking_show);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        activetOrderListArray = new ArrayList<>();
        // The request only starts here; its result arrives later through the callback, after the
        // empty adapter below is in place.
        getAcitveBooking();
        // Must run before setItemClickListner, which dereferences activeOrderListAdapter and would
        // throw if no adapter existed yet.
        setUpAdapter();
        initlistners();
        setItemClickListner();
    }

    private void initlistners() {
        backBtn.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    private void getAcitveBooking() {
        try {
            // Shown before the request and hidden in both the success and failure callbacks.
            ProgressDialogUtil.showProgressDialog(ActiveBookingsActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String runnerID = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> map = new HashMap<String, String>();
        map.put("runner_id", runnerID);
        NetworkAdaper.getInstance().getNetworkServices().getActiveBooking(map, new Callback<ActiveBookingModel>() {
            @Override
            public void success(ActiveBookingModel model, Response response) {
                try {
                    ProgressDialogUtil.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When success is false the server's message is shown instead; string
                // concatenation turns a null message into the text "null".
                if (model.getSuccess()) {
                    activetOrderListArray = model.getData();
                    // Null or empty data keeps the empty adapter bound in onCreate, so the list
                    // simply stays blank.
                    if (activetOrderListArray != null && activetOrderListArray.size() != 0) {
                        // A new adapter starts without a listener, so the click handler is
                        // attached again right after it is built.
                        setUpAdapter();
                        setItemClickListner();
                    }
                } else {
                    try {
                        new DialogHandler(ActiveBookingsActivity.this)
                                .setdialogForFinish(getResources()
                                        .getString(R.string.dialog_title), "" + model.getMessage(),false);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any transport or parsing failure ends here and shows the generic error text
                // rather than a server message.
                ProgressDialogUtil.hideProgressDialog();

                new DialogHandler(ActiveBookingsActivity.this).setdialogForFinish(getResources().getString(R.string.dialog_title),
                        getResources().getString(R.string.error_code_message),false);
            }
        });
    }
    private void setItemClickListner() {
        activeOrderListAdapter.setOnItemClickListener(new ActiveOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {

                    Intent intent = new Intent(ActiveBookingsActivity.this, ActiveOrderShowDetail.class);
                    // The booking at the tapped position goes to the detail screen under the key
                    // "detail"; putExtra has no plain Object overload, so the model must be
                    // Parcelable or Serializable.
                    intent.putExtra("detail", activetOrderListArray.get(position));
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    private void setUpAdapter() {
        // Every call creates a new adapter and layout manager and replaces those already on the
        // RecyclerView.
        activeOrderListAdapter = new ActiveOrderListAdapter(getApplicationContext(), activetOrderListArray);
        mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(activeOrderListAdapter);
    }

    @Override
    public void onClick(View v) {
        // Compared by reference, so only the view bound to backBtn triggers back navigation.
        if (v == backBtn) {
            onBackPressed();
        }
    }
}
