/*
 * Shows the runner's home screen, which has a pull-to-refresh vertical list of active orders and a
 * paged strip of allocated bookings, both filled from the active-booking request keyed by the
 * runner id stored in preferences. getAcitveBooking runs on view creation, on resume, on
 * pull-to-refresh, on a pager item callback and on an OK result from the allocated-booking detail
 * screen. Each success replaces both lists and rebuilds both adapters with their click listeners.
 * Tapping an order row opens a detail fragment when its delivery is not yet accepted ("0") and a
 * detail activity otherwise, while the row's read button reports the order as read and redraws the
 * list in place. initView has to run before all of these, because they use the views it looks up.
 */
package com.syderio.runnerapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.ActiveOrderCardDetails;
import com.syderio.runnerapp.activities.HomeOrderListDetailActivity;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.adapters.AllocatedBookingAdapter;
import com.syderio.runnerapp.adapters.HomeOrderLsitAdapter;
import com.syderio.runnerapp.adapters.RvGridSpacesItemDecoration;
import com.syderio.runnerapp.interfaces.OrderClicked;
import com.syderio.runnerapp.model.OrderModel;
import com.syderio.runnerapp.model.activebookings.ActiveBookingDataListModel;
import com.syderio.runnerapp.model.activebookings.ActiveBookingModel;
import com.syderio.runnerapp.model.runner_order_count.RunnerManualOrderReadResponse;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.orderTracker.OrderTrackerBroadcast;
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

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout found in initView reports pulls to
 * onRefresh; the View.OnClickListener body is empty.
 */
public class MainHomeFragmentOrders extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private RecyclerView recyclerView;
    private RelativeLayout primaryLayout, secondaryLayout, orders_layout;
    HomeOrderLsitAdapter homeOrderLsitAdapter;
    LinearLayoutManager mLinearLayoutManager;
    GridLayoutManager mGridLayoutManager;
    private SwipeRefreshLayout srLayout;
    RelativeLayout relativeChecked;
    TextView txtChecked;
    RelativeLayout relativeLocationUpdate;
    ImageView imgChecked;
    /**
     * Both lists are created empty in onCreate and then replaced whole by each successful
     * response; the adapters keep the list objects they were built with, so setUpAdapter has to
     * run again after each replacement.
     */
    private List<ActiveBookingDataListModel> activetOrderListArray;
    private List<ActiveBookingDataListModel> allocatedBookingList;
    RvGridSpacesItemDecoration decoration;
    /**
     * Request code 1 for ActiveOrderCardDetails; onActivityResult checks it so that only a return
     * from that screen triggers a reload.
     */
    int LAUNCH_SECOND_ACTIVITY = 1;
    AllocatedBookingAdapter pagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the lists here gives setUpAdapter non-null empty lists on the first pass,
        // before any response has arrived.
        activetOrderListArray = new ArrayList<>();
        allocatedBookingList = new ArrayList<>();
    }

    /**
     * Creates the fragment with no arguments bundle; the context is only passed through to
     * Fragment.instantiate.
     */
    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, MainHomeFragmentOrders.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_order_list, container, false);
        // Order matters: initView finds the views every later call uses, and setUpAdapter creates
        // both adapters before the two listener setters dereference them. The request is
        // asynchronous, so this first setUpAdapter pass uses the empty lists and the success
        // callback rebuilds everything.
        initView();
        getAcitveBooking();
        setUpAdapter();
        setItemClickListner();
        setOnAllocatedBooking();

        return rootView;

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("--ReturnBack", "onResumeCalled");
        // Reloads on every resume, so a return from a detail screen shows the current orders; the
        // activity's location bar, hidden when a row is opened, is shown again here.
        getAcitveBooking();


        relativeLocationUpdate.setVisibility(View.VISIBLE);
        MainActivity.headerTxt.setText(getString(R.string.str_lbl_home));


    }

    /**
     * Shows a progress dialog, posts runner_id and, in the callback, hides the dialog and stops
     * the refresh spinner before doing anything else.
     */
    private void getAcitveBooking() {


        //Progress Dialog
        try {
            // An exception from showing the dialog is printed and swallowed so the request is
            // still sent.
            ProgressDialogUtil.showProgressDialog(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Progress Dialog

        String userId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> map = new HashMap<>();
        map.put("runner_id", userId);

        NetworkAdaper.getInstance().getNetworkServices().getActiveBooking(map,
                new Callback<ActiveBookingModel>() {
                    @Override
                    public void success(ActiveBookingModel activeAssignments, Response response) {
                        // The spinner and dialog are cleared before the isAdded check so they stop
                        // even when the fragment has been detached; after that check it returns
                        // before touching the activity or resources.
                        srLayout.setRefreshing(false);
                        //Hide ProgressDialog
                        try {
                            ProgressDialogUtil.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //Hide ProgressDialog
                        if (!isAdded()) return;
                        if (activeAssignments.getSuccess()) {

                            Log.e("getAllocated_booking", "=" + activeAssignments.getAllocated_booking().size());

                            showBookingPage();
                            // The lists are replaced, not merged. setUpAdapter then builds new
                            // adapter instances over the new list objects, and the click
                            // listeners are attached to them again.
                            activetOrderListArray = activeAssignments.getData();
                            allocatedBookingList = activeAssignments.getAllocated_booking();
                            setUpAdapter();
                            setItemClickListner();
                            setOnAllocatedBooking();
                        } else {
                            try {
                                // A false success flag brings back primaryLayout and leaves the
                                // current lists and adapters as they were.
                                hideBookingPage();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a network failure the same cleanup runs, then a DialogHandler dialog
                        // shows the dialog title and error-code message strings.
                        srLayout.setRefreshing(false);
                        ProgressDialogUtil.hideProgressDialog();
                        if (!isAdded()) return;
                        new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
                    }
                });
    }

    /**
     * Puts the given fragment into the activity's R.id.container without a back stack entry, so
     * Back does not return to this screen.
     */
    public void replace(Fragment fragment, OrderModel orderModel) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.container, fragment);
        // Commit the transaction
        transaction.commit();
    }

    /**
     * A click on an allocated booking page passes the booking at that position to
     * ActiveOrderCardDetails and waits for a result. The index matches because pagerAdapter is
     * always rebuilt over the current allocatedBookingList.
     */
    private void setOnAllocatedBooking() {

        pagerAdapter.setOnItemClickListener(new AllocatedBookingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    Intent intent = new Intent(getActivity(), ActiveOrderCardDetails.class);
                    intent.putExtra("allocatedBookingList", allocatedBookingList.get(position));
                    startActivityForResult(intent, LAUNCH_SECOND_ACTIVITY);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("----onActivityResult--", requestCode + "=" + resultCode);
        // Only RESULT_OK from that screen causes an extra reload here, and onResume reloads in any
        // case.
        if (requestCode == LAUNCH_SECOND_ACTIVITY && resultCode == Activity.RESULT_OK) {
            data.getStringExtra("result");
            getAcitveBooking();
        }
    }

    /**
     * Wires two row callbacks on the current list adapter; it must be called again after each
     * setUpAdapter, because each call creates a new adapter.
     */
    private void setItemClickListner() {

        homeOrderLsitAdapter.setOnItemClickListener(new HomeOrderLsitAdapter.OnItemClickListener() {



            @Override
            public void onItemClick(View v, int position) {



                try {

                    Log.i("@@ItemClickonONOrders", "ClickMethod");


                    // Example: runner_delivery_accepted "0" pushes HomeOrderListDetails with the
                    // order id under AppConstant.FROM, a fixed marker and the list size as
                    // strings, e.g. "5" for five orders. Any other value opens
                    // HomeOrderListDetailActivity with the whole model, the order id and
                    // "fromAccepted".
                    if(activetOrderListArray.get(position).getOrder().getRunner_delivery_accepted().equalsIgnoreCase("0")){
                        // The location bar is hidden while a detail screen is open; onResume shows
                        // it again on return.
                        relativeLocationUpdate.setVisibility(View.GONE);
                        Log.i("@@HomeOrderListDetails", "HomeOrderListDetails");

                        Fragment fragment = HomeOrderListDetails.newInstance(getActivity());

                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstant.FROM, String.valueOf(activetOrderListArray.get(position).getOrder().getId()));
                        bundle.putString("particular_order", "particular_order");
                        bundle.putString("orders_count", String.valueOf(activetOrderListArray.size()));
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, fragment);
                        // The back stack entry lets Back return to this fragment, which then
                        // reloads in onResume.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }

                    else {
                        relativeLocationUpdate.setVisibility(View.GONE);

                        Intent intent = new Intent(getActivity(), HomeOrderListDetailActivity.class);
                        intent.putExtra("detail", activetOrderListArray.get(position));
                        intent.putExtra("orderId", activetOrderListArray.get(position).getOrder().getId());
                        intent.putExtra("detail_btn", "fromAccepted");
                        if (allocatedBookingList.isEmpty()) {
                            intent.putExtra("allocatedBookingList", "");
                        } else {
                            intent.putExtra("allocatedBookingList", "");
                        }
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReadButtonClick(ActiveBookingDataListModel myModel, int position) {


                // The order-tracker sound is dismissed before the request, so it stops whatever
                // the request's outcome.
                getContext().sendBroadcast(new Intent(getContext(), OrderTrackerBroadcast.class).setAction(OrderTrackerBroadcast.INTENT_ACTION_DISMISS_SOUND));

                //Progress Dialog
                try {
                    ProgressDialogUtil.showProgressDialog(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Progress Dialog
                String runnerId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
                Map<String, String> map = new HashMap<>();
                map.put("runner_id", runnerId);
                map.put("order_id", myModel.getOrder().getId());
                // Status "1" is sent to report this manual assignment as read.
                map.put("status", "1");


                NetworkAdaper.getInstance().getNetworkServices().runnerReadManualAssignment(map, new Callback<RunnerManualOrderReadResponse>() {
                    @Override
                    public void success(RunnerManualOrderReadResponse response, Response response2) {
                        //Hide ProgressDialog
                        try {
                            // Hiding the dialog is guarded in the same way as showing it.
                            ProgressDialogUtil.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //Hide ProgressDialog
                        if (response != null && response.getSuccess()) {
                            // The order that was read is flagged, even if a reload has replaced
                            // the list since the click.
                            myModel.getOrder().setManualAssignment(1);
                            myModel.getOrder().setReadStatus(1);
                            homeOrderLsitAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        //Hide ProgressDialog
                        ProgressDialogUtil.hideProgressDialog();
                        //Hide ProgressDialog
                        if (!isAdded()) return;
                        // The isAdded check stops the dialog from being built with resources of a
                        // detached fragment.
                        new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
                    }
                });
            }
        });
    }

    /**
     * secondaryLayout holds the booking views shown after a successful load; primaryLayout is
     * shown when the success flag is false.
     */
    private void showBookingPage() {
        secondaryLayout.setVisibility(View.VISIBLE);
        primaryLayout.setVisibility(View.GONE);
    }

    private void hideBookingPage() {
        secondaryLayout.setVisibility(View.GONE);
        primaryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up this fragment's views and two views that belong to the hosting activity. The cast
     * means the fragment has to be hosted by MainActivity, or a ClassCastException is thrown.
     */
    private void initView() {
        orders_layout = (RelativeLayout) rootView.findViewById(R.id.orders_layout);
        txtChecked = (TextView) rootView.findViewById(R.id.txtChecked);
        imgChecked = (ImageView) rootView.findViewById(R.id.imgChecked);
        relativeChecked = (RelativeLayout) rootView.findViewById(R.id.relativeChecked);
        Log.i("---------00--", "" + PrefHelper.getInstance().getSharedValue(AppConstant.IS_DUTY).equalsIgnoreCase("0"));
        // IS_DUTY "0" shows "Checked Off" and keeps imgChecked's layout background; any other
        // value sets the detail_time background and shows "Checked In".
        if (PrefHelper.getInstance().getSharedValue(AppConstant.IS_DUTY).equalsIgnoreCase("0")) {


            txtChecked.setText("Checked Off");
        } else {
            imgChecked.setBackgroundResource(R.drawable.detail_time);
            txtChecked.setText("Checked In");
        }


        relativeLocationUpdate = (RelativeLayout) ((MainActivity) getActivity()).findViewById(R.id.relativeLocationUpdate);
        relativeLocationUpdate.setVisibility(View.VISIBLE);

        TextView shoppingcart_text = (TextView) ((MainActivity) getActivity()).findViewById(R.id.shoppingcart_text);

        // The activity's cart text is hidden while this screen is shown.
        shoppingcart_text.setVisibility(View.GONE);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        secondaryLayout = (RelativeLayout) rootView.findViewById(R.id.secondary_layout);
        primaryLayout = (RelativeLayout) rootView.findViewById(R.id.primary_layout);
        srLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srLayout);
        // Pull-to-refresh calls this fragment's onRefresh.
        srLayout.setOnRefreshListener(this);

    }

    /**
     * Builds a fresh list adapter and layout manager, and a fresh pager adapter, over the current
     * lists, replacing whatever the RecyclerView and ViewPager held.
     */
    private void setUpAdapter() {
        homeOrderLsitAdapter = new HomeOrderLsitAdapter(getActivity(), activetOrderListArray);
        // set orientation
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // attach layout manager to RecyclerView
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // attach adapter to RecyclerView
        recyclerView.setAdapter(homeOrderLsitAdapter);

        ////////////For Allocated booking//////////////////////

        Log.e("=allocatedBookingList=", "=" + allocatedBookingList.size());
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // The pager adapter's OrderClicked callback reloads all bookings, which in turn rebuilds
        // this adapter.
        pagerAdapter = new AllocatedBookingAdapter(getActivity(), allocatedBookingList, new OrderClicked() {
            @Override
            public void onItemClick(int position) {
                getAcitveBooking();
            }
        });
        viewPager.setAdapter(pagerAdapter);
        ScrollingPagerIndicator scrollingPagerIndicator = (ScrollingPagerIndicator) rootView.findViewById(R.id.pager_indicator);

        // The indicator is attached to the same ViewPager again on every rebuild so it follows the
        // new adapter.
        scrollingPagerIndicator.attachToPager(viewPager);
        // Example: with 0 allocated bookings orders_layout is GONE, and with any booking it is
        // VISIBLE.
        if (allocatedBookingList.isEmpty()) {
            orders_layout.setVisibility(View.GONE);
        }
        if (allocatedBookingList.isEmpty()) {
        } else {
            orders_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Sets the spinner explicitly so taps can be told apart; both callbacks in
        // getAcitveBooking set it back to false.
        srLayout.setRefreshing(true);
        getAcitveBooking();
    }


}
