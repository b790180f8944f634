/*
 * Lists the logged-in runner's active bookings in a vertical RecyclerView and opens a detail
 * screen when a row is tapped. Loading starts from setUserVisibleHint, which calls
 * getAcitveBooking each time the page becomes visible; onCreateView first binds an adapter over
 * the current list, which is empty before any response. On a successful response the list field is
 * replaced, and setUpAdapter and setItemClickListner rebuild the adapter and its click listener.
 * The adapter and the click listener share activetOrderListArray, so a tapped position always
 * indexes the list the rows were built from.
 */
package com.syderio.runnerapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.ActiveOrderShowDetail;
import com.syderio.runnerapp.activities.HomeOrderListDetailActivity;
import com.syderio.runnerapp.activities.MainActivity;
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

public class ActiveOrderFragments extends Fragment implements View.OnClickListener {

    private View rootView;
    private RecyclerView recyclerView;

    private ActiveOrderListAdapter activeOrderListAdapter;
    /**
     * Shared by the adapter and the click listener; it is reassigned to a new list on each
     * successful fetch, never modified in place.
     */
    private List<ActiveBookingDataListModel> activetOrderListArray;

    LinearLayoutManager mLinearLayoutManager;
    GridLayoutManager mGridLayoutManager;
    RvGridSpacesItemDecoration decoration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list starts empty so that setUpAdapter in onCreateView has a non-null list to bind
        // before any response arrives.
        activetOrderListArray = new ArrayList<ActiveBookingDataListModel>();
    }

    /**
     * Creates the fragment by class name with no arguments bundle, so it needs no state beyond
     * what it fetches.
     */
    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, ActiveOrderFragments.class.getName());
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_active_orderss, container, false);
        // Order matters: initView sets recyclerView, which setUpAdapter needs, and
        // setItemClickListner needs the adapter that setUpAdapter creates.
        initView();
        setUpAdapter();
        setItemClickListner();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to visible, so returning to this page fetches a fresh list.
        if (isVisibleToUser) {
            // load your data
            getAcitveBooking();
        }
    }

    private void getAcitveBooking() {
        // Any exception from showing the progress dialog is only printed, so the request is still
        // sent.
        try {
            ProgressDialogUtil.showProgressDialog(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The runner id stored in preferences under AppConstant.ID is sent as the "runner_id"
        // field.
        String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> map = new HashMap<>();
        map.put("runner_id", id);

        NetworkAdaper.getInstance().getNetworkServices().getActiveBooking(map, new Callback<ActiveBookingModel>() {
            @Override
            public void success(ActiveBookingModel activeBookingModel, Response response) {
                try {
                    ProgressDialogUtil.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is hidden first; the UI work after this needs an attached activity
                // and resources, so it is skipped once the fragment is detached.
                if (!isAdded()) return;
                if (activeBookingModel.getSuccess()) {
                    activetOrderListArray = activeBookingModel.getData();
                    // A null data list is shown as an empty one, so the rows on screen always
                    // match the list the clicks index.
                    if (activetOrderListArray == null) activetOrderListArray = new ArrayList<ActiveBookingDataListModel>();
                    // A new adapter is built because the field now points at a different list than
                    // the old adapter holds; the listener is attached again because it belongs to
                    // that adapter.
                    setUpAdapter();
                    setItemClickListner();
                } else {
                    try {
                        // The "" + concatenation turns a null message into the text "null" instead
                        // of throwing.
                        new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), "" + activeBookingModel.getMessage(), false);

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);

            }
        });
    }

    private void setItemClickListner() {
        activeOrderListAdapter.setOnItemClickListener(new ActiveOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A runner_delivery_accepted value of "1" (case-insensitive) opens
                // HomeOrderListDetailActivity with the booking, its order id and detail_btn
                // "fromAccepted"; any other value opens ActiveOrderShowDetail with only the
                // booking.
                if (activetOrderListArray.get(position).getOrder().getRunner_delivery_accepted().equalsIgnoreCase("1")) {
                    Intent intent = new Intent(getActivity(), HomeOrderListDetailActivity.class);
                    intent.putExtra("detail", activetOrderListArray.get(position));
                    intent.putExtra("orderId", activetOrderListArray.get(position).getOrder().getId());
                    intent.putExtra("detail_btn", "fromAccepted");
                    startActivity(intent);
                } else {
                    try{
                        Intent intent = new Intent(getActivity(), ActiveOrderShowDetail.class);
                        intent.putExtra("detail", activetOrderListArray.get(position));
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void initView() {
        // Hides the host's shopping-cart label; the cast means the fragment must be hosted by
        // MainActivity.
        TextView cartItem = (TextView) ((MainActivity) getActivity()).findViewById(R.id.shoppingcart_text);
        cartItem.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    }

    private void setUpAdapter() {
        // Each call replaces both the adapter and the layout manager rather than updating the
        // existing ones.
        activeOrderListAdapter = new ActiveOrderListAdapter(getActivity(), activetOrderListArray);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(activeOrderListAdapter);
    }

    @Override
    public void onClick(View v) {

    }
}
