/*
 * Shows one delivery order to a runner and lets them accept, reject, advance or contact its
 * parties. Every onResume posts the order id from the fragment arguments to the booking-details
 * service. On success it asks for the runner's active-order count, switches from the primary to
 * the secondary layout and fills the views from the first booking entry. The service button
 * carries the next status code in its tag, and changeBookingStatus sends it. The status the server
 * returns redraws the button, moves the progress bar, and starts or stops TrackerService. initView
 * must run before any network callback, because the callbacks write into the views it looks up.
 */
package com.syderio.runnerapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.squareup.picasso.Picasso;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.ActiveBookingsActivity;
import com.syderio.runnerapp.activities.ActiveOrderDetailActivity;
import com.syderio.runnerapp.activities.HomeOrderListDetailActivity;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.model.BookingDataModel;
import com.syderio.runnerapp.model.BookingMainModel;
import com.syderio.runnerapp.model.Cart;
import com.syderio.runnerapp.model.ChangeBookingStatusModel;
import com.syderio.runnerapp.model.GetOrderAccepted.GetOrderAccept;
import com.syderio.runnerapp.model.OrderModel;
import com.syderio.runnerapp.model.StoresInfoBooking;
import com.syderio.runnerapp.model.User;
import com.syderio.runnerapp.model.activebookings.ActiveBookingModel;
import com.syderio.runnerapp.model.orderreject.GetOrderRejected;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.services.TrackerService;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeOrderListDetails extends Fragment implements View.OnClickListener {
    View rootView;
    /**
     * Set only by initData, and only once a complete booking has loaded. The navigation and
     * service handlers return early while it is null.
     */
    OrderModel morderModel;
    /**
     * The accept and reject buttons each post a status change for orderId. The active-bookings
     * button opens the list of the runner's active orders.
     */
    Button btn_ActiveBookings, btn_orderAccepted, btn_OrderRejected;
    /**
     * Lives in the host activity's layout, not in rootView, so the header text stays after this
     * fragment's view is gone.
     */
    TextSwitcher headerTxt;
    /**
     * Filled by initData and used as sms: and tel: targets by the contact buttons. They stay null
     * until a booking has loaded.
     */
    private String phone, storesContactPhone;
    private TextView txtStoresLocation;
    private TextView txtStoresName;
    private TextView txtStoreCity;
    private ImageView mapImg;
    private StateProgressBar stateProgressBar;
    private RelativeLayout primaryLayout;
    private ImageView upperDivider;
    private RelativeLayout centerLayout;
    private TextView noTxt;
    private TextView bookingTxt;
    private ImageView lowerDivider;
    private RelativeLayout secondaryLayout;
    private TextView dateTxt;
    private TextView customerNameTxt;
    private TextView orderLblTxt;
    private TextView orderTxt;
    private TextView distanceTxt;
    private TextView addressTxt;
    private RelativeLayout mapLayout;
    private RelativeLayout currencyLayout;
    private TextView rupeeSymbolTxt;
    private TextView rupeeTxt;
    private TextView paymentModeTxt;
    /**
     * Its tag holds the next status code to request, as set by setServiceButtonStatus.
     */
    Button serviceBtn;
    private String storeContactEmail;
    /**
     * orderId comes from the argument under AppConstant.FROM and is sent as order_id by the
     * details, accept and reject requests. orders_count is only read from the arguments and
     * logged.
     */
    String orderId,orders_count;
    /**
     * Chooses the header text in initView. The default "particular_order" gives the "Order Detail"
     * header.
     */
    String particular_order;
    /**
     * Labels for the three progress bar states, ONE to THREE, that setServiceButtonStatus selects.
     */
    String[] descriptionData = {"Accepted", "Picked", "Delivered"};
/**
 * First entry of the last booking list that was not empty. It is passed whole to the detail
 * activities, and an empty later response does not clear it.
 */
BookingDataModel model;

    /**
     * Builds the fragment with no argument bundle. onCreateView reads getArguments(), so the
     * caller must set arguments before the view is created.
     */
    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, HomeOrderListDetails.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be inflated before initView, which looks up every child view in it.
        rootView = inflater.inflate(R.layout.fragment_main_home_layout, container, false);
        // particular_order is read before initView because initView uses it to pick the header
        // text.
        particular_order = getArguments().getString("particular_order", "particular_order");
        initView();
        orderId = getArguments().getString(AppConstant.FROM, "");
        orders_count = getArguments().getString("orders_count", "");
        Log.i("@@orderId", "" + orderId);
        Log.i("@@orders_count---", "" + orders_count);
        return rootView;
    }

    /**
     * Picasso loads mapUrl into mapImg and shows R.drawable.map if the load fails. Only mapUrl is
     * used for the image.
     */
    private void loadStaticMapImage(String mapUrl, String latitude, String longitude) {
        String uri = "http://maps.google.com/maps/api/staticmap?center="
                + latitude + "," + longitude + "&zoom=18&size=500x300&sensor=false";
        Picasso.with(getActivity())
                .load(mapUrl)
                .error(R.drawable.map)
                .into(mapImg);
    }

    /**
     * Posts runner_id from preferences and orderId. Runs on every onResume, so returning from
     * another activity shows fresh data.
     */
    private void getBookingDetails() {
        ProgressDialogUtil.showProgressDialog(getActivity());
        String runnerId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", runnerId);
        param.put("order_id", orderId);
        Log.i("-->getBookingDetails", param.toString());
        NetworkAdaper.getInstance().getNetworkServices().getBookingDetails(param, new Callback<BookingMainModel>() {
            @Override
            public void success(BookingMainModel mainModel, Response response) {
                Log.i("@@__getBookingDetails", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                // The reply can arrive after the fragment is detached. getActivity() and
                // getResources() are not usable then, so the callback stops here.
                if (!isAdded()) return;
                // The order of steps matters. getAcitveBooking opens its own progress dialog after
                // this one was hidden, and the layout switches before validateList fills it.
                if (mainModel.getSuccess()) {
                    getAcitveBooking();
                    showBookingPage();
                    validateList(mainModel.getData());
                } else {
                    // With success false, MainActivity is started with CLEAR_TASK and NEW_TASK.
                    // That empties the back stack, so this screen cannot be reached with Back.
                    Log.i("@@Booking has due from Cms", "on theway to due");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                DialogHandler dialogHandler = new DialogHandler(getActivity());
                dialogHandler.setdialogForFinish(getResources().getString(
                        R.string.dialog_title), getResources().getString(
                        R.string.error_code_message), false);
            }
        });
    }

    /**
     * Posts status "1" for orderId. Reject posts "2" to a different endpoint.
     */
    private void change_runner_order_accept_status() {
        Log.i("-->MainHomeFragment", "");
        ProgressDialogUtil.showProgressDialog(getActivity());
        String runnerId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", runnerId);
        param.put("order_id", orderId);
        param.put("status", String.valueOf(1));
        Log.i("@@param____accept", param.toString());
        NetworkAdaper.getInstance().getNetworkServices().getChange_runner_order_accept_status(param, new Callback<GetOrderAccept>() {
            @Override
            public void success(GetOrderAccept mainModel, Response response) {
                Log.i("-->getOrderAccept", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                // The next screen opens only if a booking entry was already loaded into model.
                // Otherwise a successful accept shows nothing new until the next refresh.
                if (mainModel.getSuccess()) {
                    Log.i("@@getOrderAccept", "" + mainModel.getStatus().toString());
                    try {
                        if (model != null) {
                            Intent intent = new Intent(getActivity(), HomeOrderListDetailActivity.class);
                            intent.putExtra("detail", model);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("detail_btn","orderAccept");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    DialogHandler dialogHandler = new DialogHandler(getActivity());
                    dialogHandler.setdialogForFinish(getResources().getString(
                            R.string.dialog_title), "" + mainModel.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                DialogHandler dialogHandler = new DialogHandler(getActivity());
                dialogHandler.setdialogForFinish(getResources().getString(
                        R.string.dialog_title), getResources().getString(
                        R.string.error_code_message), false);
            }
        });
    }

    /**
     * Sends status "2" for orderId and then, on success, puts the orders list in place of this
     * fragment.
     */
    private void change_runner_order_reject_status() {
        Log.i("@@getOrderRejected", "");
        ProgressDialogUtil.showProgressDialog(getActivity());
        String runnerId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", runnerId);
        param.put("order_id", orderId);
        param.put("status", String.valueOf(2));
        Log.i("@@param_____reject", param.toString());
        NetworkAdaper.getInstance().getNetworkServices().getChange_runner_order_reject_status(param, new Callback<GetOrderRejected>() {
            @Override
            public void success(GetOrderRejected mainModel, Response response) {
                Log.i("@@GetOrderRejected", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                if (mainModel.getSuccess()) {
                    Log.i("@@getOrderRejected", "" + mainModel.getStatus().toString());
                    Toast.makeText(getActivity(), "Your Order has been rejected successfully.", Toast.LENGTH_SHORT).show();
                    // Swaps in MainHomeFragmentOrders in the host's R.id.container, which removes
                    // this fragment and its view.
                    replace(MainHomeFragmentOrders.newInstance(getActivity()));
                } else {
                    DialogHandler dialogHandler = new DialogHandler(getActivity());
                    dialogHandler.setdialogForFinishNew(getResources().getString(
                            R.string.dialog_title), "" + mainModel.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                DialogHandler dialogHandler = new DialogHandler(getActivity());
                dialogHandler.setdialogForFinish(getResources().getString(
                        R.string.dialog_title), getResources().getString(
                        R.string.error_code_message), false);
            }
        });
    }

    /**
     * Needs the host to be a FragmentActivity with an R.id.container view. commit() runs the swap
     * on a later pass of the main loop, not at once.
     */
    public void replace(Fragment f) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commit();
    }

    /**
     * Sends the service button's tag as the new status. For example, an order loaded with status
     * "1" has tag "7". A tap sends "7", a reply of 7 sets the tag to "5", and the next tap sends
     * "5".
     */
    private void changeBookingStatus() {
        Log.i("-->MainHomeFragment", "");
        ProgressDialogUtil.showProgressDialog(getActivity());
        String runnerId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", runnerId);
        // Uses the id of the loaded order model, not the orderId argument. onClick therefore calls
        // this only after morderModel is set.
        param.put("order_id", morderModel.getId());
        param.put("status", String.valueOf(serviceBtn.getTag()));
        Log.i("-->param", param.toString());
        NetworkAdaper.getInstance().getNetworkServices().changeBookingStatus(param, new Callback<ChangeBookingStatusModel>() {
            @Override
            public void success(ChangeBookingStatusModel mainModel, Response response) {
                Log.i("-->changeBookingStatus", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                if (mainModel.getSuccess()) {
                    Log.i("@@setServiceButto", "" + mainModel.getStatus().toString());
                    // The status from the reply, not the status sent, decides the new button
                    // state. A reply of 5 stops tracking and leaves the screen.
                    setServiceButtonStatus(String.valueOf(mainModel.getStatus()));
                } else {
                    DialogHandler dialogHandler = new DialogHandler(getActivity());
                    dialogHandler.setdialogForFinish(getResources().getString(
                            R.string.dialog_title), "" + mainModel.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                DialogHandler dialogHandler = new DialogHandler(getActivity());
                dialogHandler.setdialogForFinish(getResources().getString(
                        R.string.dialog_title), getResources().getString(
                        R.string.error_code_message), false);
            }
        });
    }

    /**
     * Only the first entry is shown. A null or empty list leaves the views and model as they were.
     */
    private void validateList(List<BookingDataModel> list) {
        if (list != null && list.size() != 0) {
            model = list.get(0);

            if (model != null) {
                validateData(model);
            }
        }
    }

    /**
     * Fills the screen only when the order, user, store and a non-empty cart are all present.
     * Otherwise nothing is filled, and morderModel keeps its earlier value, which is null on a
     * first load.
     */
    private void validateData(BookingDataModel model) {
        OrderModel orderModel = model.getOrder();
        User user = model.getUser();
        List<Cart> cartItems = model.getCart();
        StoresInfoBooking store = model.getStore();
        if (orderModel != null && user != null && cartItems != null && cartItems.size() != 0 && store != null)
            initData(orderModel, user, cartItems, store);
    }

    private void initData(OrderModel orderModel, User user, List<Cart> cartItems, StoresInfoBooking store) {
        // The click handlers for navigation, service and reject read morderModel. Navigation and
        // service do nothing until this has run.
        morderModel = orderModel;
        // The created time is parsed as UTC and shown in the device's zone. For example,
        // "13:05:00" UTC in a zone two hours ahead shows as "03:05 PM". On a parse failure the
        // date text stays as it was.
        try {
            SimpleDateFormat date_formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat utcTOLocalAndroidZone = new SimpleDateFormat("dd-MMM-yyyy-hh:mm a");
            Date date_parse;
            date_formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            date_parse = date_formatter.parse(orderModel.getCreated());
            utcTOLocalAndroidZone.setTimeZone(TimeZone.getDefault());
            String date_Android_Zone = utcTOLocalAndroidZone.format(date_parse);
            Log.i("@@utcTOLocalAndroidZone", "--" + date_Android_Zone);
            dateTxt.setText(date_Android_Zone.isEmpty() ? "N/A" : date_Android_Zone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each store field has its own try, so one failure does not stop the rest of the fields
        // from being filled.
        try {
            txtStoresName.setText(store.getStoreName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            txtStoresLocation.setText(store.getLocation());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            txtStoreCity.setText(store.getCity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The currency symbol comes from a saved preference, not from the order. "Rs." is used
            // only if the lookup throws.
            rupeeSymbolTxt.setText(PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
            Log.i("@@rupee_symbol_txt", "" + PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
        } catch (Exception e) {
            e.printStackTrace();
            rupeeSymbolTxt.setText("Rs.");
        }
        orderTxt.setText(!orderModel.getId().isEmpty() ? orderModel.getId() : "N/A");
        addressTxt.setText(!orderModel.getUserAddress().isEmpty() ? orderModel.getUserAddress() : "N/A");
        try {
            // Distance is parsed as a number and rounded to two places, so "3.456" shows as "3.46
            // Km". The decimal mark follows the default locale. Text that is not a number leaves
            // the view unchanged.
            distanceTxt.setText(String.format("%.2f Km", Double.parseDouble(orderModel.getDistance())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        rupeeTxt.setText(!orderModel.getTotal().isEmpty() ? orderModel.getTotal() : "N/A");
        paymentModeTxt.setText(!orderModel.getPaymentMethod().isEmpty() ? orderModel.getPaymentMethod().toUpperCase() : "N/A");
        Log.i("payment_mode_txt_homeOrdersList", "" + orderModel.getPaymentMethod().toUpperCase());
        customerNameTxt.setText(!user.getFullName().isEmpty() ? user.getFullName() : "N/A");
        // An empty phone becomes "", so the sms: and tel: intents then open with no number.
        phone = !user.getPhone().isEmpty() ? user.getPhone() : "";
        storesContactPhone = store.getContactNumber();
        storeContactEmail = !store.getContactEmail().isEmpty() ? store.getContactEmail() : "";
        if (!orderModel.getDestinationLat().isEmpty()) {
            orderModel.getDestinationLng().isEmpty();
        }
        // Only a non-empty status sets up the service button and progress bar. Otherwise they keep
        // the layout's defaults.
        if (orderModel.getStatus() != null && !orderModel.getStatus().isEmpty()) {
            setServiceButtonStatus(orderModel.getStatus());
        }
        // "0" means the runner has not accepted the delivery yet, so the accept button is shown.
        // Any other value keeps its current visibility and only changes its text color.
        if (orderModel.getRunner_delivery_accepted().equalsIgnoreCase("0")) {
            Log.i("@@RunnerDeleiverAccepted", "" + orderModel.getRunner_delivery_accepted());
            btn_orderAccepted.setVisibility(View.VISIBLE);
        }else {
            btn_orderAccepted.setTextColor(Color.parseColor("#a1a1a1"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("@@onREsume", "onResume");
        // Fetching here instead of in onCreateView also refreshes after accept, detail or dialer
        // screens return.
        getBookingDetails();
    }

    /**
     * The intent names the Google Maps activity directly. If that app is missing, startActivity
     * throws and the exception is caught, so nothing opens. saddr is the source point and daddr
     * the destination.
     */
    public void openMap(String source_lat, String source_lng, String destination_lat, String destination_lng) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr=" + source_lat + "," + source_lng + "&daddr=" + destination_lat + "," + destination_lng));
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } catch (Exception ae) {
            ae.printStackTrace();
        }
    }

    // Status codes: "1" runner assigned, "7" on route, "5" completed
    private void setServiceButtonStatus(String status) {
        // The status codes are compared as text and case is ignored. Codes other than these three
        // leave the button, its tag and the progress bar unchanged.
        if (status.equalsIgnoreCase("1")) {
            serviceBtn.setText(getResources().getString(R.string.str_lbl_service_start));
            // Tag "7" makes the next tap request the on-route state.
            serviceBtn.setTag("7");
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        } else if (status.equalsIgnoreCase("7")) {
            serviceBtn.setText(getResources().getString(R.string.str_lbl_service_completed));
            serviceBtn.setTag("5");
            // Location tracking starts once the order is on route. The "5" branch stops it again.
            if (getActivity() != null)
                getActivity().startService(new Intent(getActivity(), TrackerService.class));
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        } else if (status.equalsIgnoreCase("5")) {
            // The tag is not changed here, so it stays "5" from the previous state.
            serviceBtn.setText(getResources().getString(R.string.str_lbl_service_completed_new));
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
            if (getActivity() != null)
                getActivity().stopService(new Intent(getActivity(), TrackerService.class));
            // The Handler uses the looper of the calling thread, the main thread here. The back
            // press runs 200 ms later and leaves the screen after the order is completed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("@@Completed____", "Completed____");
                    getActivity().onBackPressed();
                }
            }, 200);

        }
    }

    /**
     * Parses in the device's zone, because no zone is set, and returns a form such as "05 Mar, ...
     * 03:05 PM". Unlike initData, it does no conversion from UTC.
     */
    private String getDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm aa");
        return newFormat.format(date);
    }

    private void initView() {
         // The cast needs the host to be MainActivity. Any other host throws ClassCastException
         // here.
         headerTxt = (TextSwitcher) ((MainActivity) getActivity()).findViewById(R.id.header_txt);
        // Any value other than "particular_order" gives the "Home" header.
        if(particular_order.equalsIgnoreCase("particular_order")){
            headerTxt.setText("Order Detail");
        }else{
            headerTxt.setText("Home");
        }
        txtStoresLocation = (TextView) rootView.findViewById(R.id.txtStoresLocation);
        txtStoresName = (TextView) rootView.findViewById(R.id.txtStoresName);
        txtStoreCity = (TextView) rootView.findViewById(R.id.txtStoreCity);
        mapImg = (ImageView) rootView.findViewById(R.id.map_img);
        //activeBookings
        btn_ActiveBookings = (Button) rootView.findViewById(R.id.btn_ActiveBookings);
        stateProgressBar = (StateProgressBar) rootView.findViewById(R.id.stages_layout);
        // Sets the three state labels shown under the progress bar.
        stateProgressBar.setStateDescriptionData(descriptionData);
        primaryLayout = (RelativeLayout) rootView.findViewById(R.id.primary_layout);
        upperDivider = (ImageView) rootView.findViewById(R.id.upper_divider);
        centerLayout = (RelativeLayout) rootView.findViewById(R.id.center_layout);
        noTxt = (TextView) rootView.findViewById(R.id.no_txt);
        bookingTxt = (TextView) rootView.findViewById(R.id.booking_txt);
        lowerDivider = (ImageView) rootView.findViewById(R.id.lower_divider);
        secondaryLayout = (RelativeLayout) rootView.findViewById(R.id.secondary_layout);
        dateTxt = (TextView) rootView.findViewById(R.id.date_txt);
        customerNameTxt = (TextView) rootView.findViewById(R.id.customer_name_txt);
        orderLblTxt = (TextView) rootView.findViewById(R.id.order_lbl_txt);
        orderTxt = (TextView) rootView.findViewById(R.id.order_txt);
        distanceTxt = (TextView) rootView.findViewById(R.id.distance_txt);
        addressTxt = (TextView) rootView.findViewById(R.id.address_txt);
        mapLayout = (RelativeLayout) rootView.findViewById(R.id.map_layout);
        mapImg = (ImageView) rootView.findViewById(R.id.map_img);
        currencyLayout = (RelativeLayout) rootView.findViewById(R.id.currency_layout);
        rupeeSymbolTxt = (TextView) rootView.findViewById(R.id.rupee_symbol_txt);
        rupeeTxt = (TextView) rootView.findViewById(R.id.rupee_txt);
        paymentModeTxt = (TextView) rootView.findViewById(R.id.payment_mode_txt);
        serviceBtn = (Button) rootView.findViewById(R.id.service_btn);
        btn_orderAccepted = (Button) rootView.findViewById(R.id.btn_orderAccepted);
        btn_OrderRejected = (Button) rootView.findViewById(R.id.btn_OrderRejected);
        // All clickable views send their clicks to onClick below, which picks the action by view
        // id.
        rootView.findViewById(R.id.distance_btn).setOnClickListener(this);
        rootView.findViewById(R.id.navigation_btn).setOnClickListener(this);
        rootView.findViewById(R.id.service_btn).setOnClickListener(this);
        rootView.findViewById(R.id.msg_btn).setOnClickListener(this);
        rootView.findViewById(R.id.call_btn).setOnClickListener(this);
        rootView.findViewById(R.id.detail_btn).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ActiveBookings).setOnClickListener(this);
        rootView.findViewById(R.id.btn_orderAccepted).setOnClickListener(this);
        rootView.findViewById(R.id.btn_OrderRejected).setOnClickListener(this);
        rootView.findViewById(R.id.call_btn_stores).setOnClickListener(this);
        rootView.findViewById(R.id.msg_btn_stores).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_btn:
                // No order has loaded yet, so there are no coordinates to route with.
                if (morderModel == null) return;
                Log.i("@@---", "" + morderModel.getSourceLat());
                Log.i("@@---", "" + morderModel.getSourceLng());
                Log.i("@@---", "" + morderModel.getDestinationLat());
                openMap(morderModel.getSourceLat(), morderModel.getSourceLng(), morderModel.getDestinationLat(), morderModel.getDestinationLng());
                break;
            case R.id.distance_btn:
                // Registered, but this case does nothing.
                break;
            case R.id.service_btn:
                // Without a loaded order there is no id to send and the button tag may not be set.
                if (morderModel == null) return;
                changeBookingStatus();
                break;
            case R.id.msg_btn:
                Intent msg_inten = new Intent(Intent.ACTION_VIEW);
                msg_inten.setData(Uri.parse("sms:" + phone));
                // Without an app for sms: links, the exception is caught and nothing opens.
                try {
                    startActivity(msg_inten);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.call_btn:
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call
                // and needs no call permission.
                if (getActivity().getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_toast_calling_not_supported),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.call_btn_stores:
                // Same as call_btn, but with the store's contact number from initData.
                if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + storesContactPhone));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_toast_calling_not_supported),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_ActiveBookings:
                startActivity(new Intent(getActivity(), ActiveBookingsActivity.class));
                break;
            case R.id.btn_orderAccepted:
                // There is no check for a loaded booking. The request uses orderId from the
                // arguments.
                change_runner_order_accept_status();
                break;
            case R.id.btn_OrderRejected:
                // Rejecting is blocked once the runner has accepted ("1") and the order is on
                // route ("7"). The button is then made unclickable for the rest of this view's
                // life. Without a loaded order the server decides.
                if(morderModel != null && morderModel.getRunner_delivery_accepted().equalsIgnoreCase("1")
                        && morderModel.getStatus().equalsIgnoreCase("7")){
                    btn_OrderRejected.setClickable(false);
                    Toast.makeText(getActivity(),"Order can not be cancelled now.",Toast.LENGTH_SHORT).show();
                }else{
                    change_runner_order_reject_status();
                }
                break;
            case R.id.detail_btn:
                Log.i("HomeOrderListDetails--","detail_btn");
                try {
                    // Opens only after a booking entry has loaded. Until then the tap is ignored.
                    if (model != null) {
                        Intent intent = new Intent(getActivity(), ActiveOrderDetailActivity.class);
                        intent.putExtra("detail", model);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("detail_btn","detail_btn");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.msg_btn_stores:
                Intent msg_inten_stores = new Intent(Intent.ACTION_VIEW);
                // Like msg_btn, but with the store number. If no app can open sms: links, the
                // exception is caught.
                msg_inten_stores.setData(Uri.parse("sms:" + storesContactPhone));
                try {
                    startActivity(msg_inten_stores);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The booking views live in secondaryLayout. primaryLayout is hidden once details arrive.
     */
    private void showBookingPage() {
        secondaryLayout.setVisibility(View.VISIBLE);
        primaryLayout.setVisibility(View.GONE);
    }

    /**
     * The reverse of showBookingPage: the primary layout is shown again and the booking views are
     * hidden.
     */
    private void hideBookingPage() {
        secondaryLayout.setVisibility(View.GONE);
        primaryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posts only runner_id. The reply's data list sets the button label, so three entries read "3
     * ACTIVE ORDER(S)".
     */
    private void getAcitveBooking() {
        try {
            // Opening the dialog is wrapped in a try, like the hide on success.
            ProgressDialogUtil.showProgressDialog(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String runnerId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", runnerId);
        NetworkAdaper.getInstance().getNetworkServices().getActiveBooking(param, new Callback<ActiveBookingModel>() {
            @Override
            public void success(ActiveBookingModel activeBookingModel, Response response) {
                try {
                    ProgressDialogUtil.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When success is false, the button keeps its current visibility and text.
                if (activeBookingModel.getSuccess()) {
                    btn_ActiveBookings.setVisibility(View.VISIBLE);
                    btn_ActiveBookings.setText(activeBookingModel.getData().size()+" ACTIVE ORDER(S)");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed count lookup shows the same error dialog as a failed order lookup.
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                DialogHandler dialogHandler = new DialogHandler(getActivity());
                dialogHandler.setdialogForFinish(getResources().getString(
                        R.string.dialog_title), getResources().getString(
                        R.string.error_code_message), false);
            }
        });
    }
}
