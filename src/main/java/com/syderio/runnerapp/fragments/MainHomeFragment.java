/*
 * Shows the runner's current booking and moves it through its states by posting to the server.
 * Each time the view is created, and again in onResume, it fetches the current booking for the
 * runner id stored in preferences. A successful reply switches to the booking layout, asks for the
 * count of active bookings, and fills the views from the first booking; that step also sets the
 * order that accept, reject, service and navigation need. The service button posts the next status
 * kept in its tag and redraws itself from the status the server returns. The flow 4 → 7 → 5
 * advances the progress bar, starts TrackerService at 7, stops it at 5, then reloads.
 */
package com.syderio.runnerapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.squareup.picasso.Picasso;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.ActiveBookingsActivity;
import com.syderio.runnerapp.activities.ActiveOrderDetailActivity;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.model.BookingDataModel;
import com.syderio.runnerapp.model.BookingMainModel;
import com.syderio.runnerapp.model.Cart;
import com.syderio.runnerapp.model.ChangeBookingStatusModel;
import com.syderio.runnerapp.model.GetOrderAccepted.GetOrderAccept;
import com.syderio.runnerapp.model.OrderModel;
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

public class MainHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; initView reads every child view from it, so it must be set before
     * initView runs.
     */
    View rootView;
    /**
     * Customer phone from the last booking that passed validateData, or "" when the booking had
     * none; the message and call buttons build their sms: and tel: links from it.
     */
    private String phone;

    /**
     * Looked up on the hosting MainActivity, not in this fragment's layout.
     */
    TextView shoppingcart_text;
    private TextView noTxt, bookingTxt, dateTxt, customerNameTxt, orderLblTxt, orderTxt, distanceTxt, addressTxt,
            rupeeSymbolTxt, rupeeTxt, paymentModeTxt;
    /**
     * serviceBtn's tag carries the status value that changeBookingStatus sends next.
     */
    Button serviceBtn,btn_orderAccepted,btn_OrderRejected,btn_ActiveBookings;
    private ImageView upperDivider, lowerDivider, mapImg;
    private RelativeLayout primaryLayout, secondaryLayout, centerLayout, mapLayout, currencyLayout;
    private StateProgressBar stateProgressBar;
    /**
     * Labels for the three progress bar steps, which map to StateNumber ONE, TWO and THREE in
     * setServiceButtonStatus.
     */
    String[] descriptionData = {"Accepted", "Picked", "Delivered"};
    /**
     * Order of the displayed booking. Neither this nor model is cleared when a later fetch finds
     * no booking; hideBookingPage only swaps layouts.
     */
    OrderModel morderModel;
    /**
     * First element of the booking list from the last successful fetch. It is set before
     * validateData runs, so it can be non-null even when the views were not filled.
     */
    BookingDataModel model;

    /**
     * Fragment.instantiate creates the fragment through its public no-argument constructor and
     * passes no arguments bundle.
     */
    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, MainHomeFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_main_home_layout, container, false);
        initView();
        // On first display onResume follows and calls getCurrentBooking again, so two identical
        // requests go out.
        getCurrentBooking();
        return rootView;
    }
    /**
     * Loads the given mapUrl into mapImg. Picasso shows R.drawable.map if the load fails.
     */
    private void loadStaticMapImage(String mapUrl, String sourceLat, String sourceLng) {
        String strURL = "http://maps.google.com/maps/api/staticmap?center=" + sourceLat + "," + sourceLng + "&zoom=18&size=500x300&sensor=false";

        Picasso.with(getActivity()).load(mapUrl).error(R.drawable.map).into(mapImg);
    }

    private void getCurrentBooking() {
        // Hidden in both callbacks before the isAdded check, so the dialog does not stay up after
        // the fragment detaches.
        ProgressDialogUtil.showProgressDialog(getActivity());
        // The runner id saved in shared preferences is the only request parameter.
        String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", id);

        Log.i("-->getCurrentBooking", param.toString());
        // These callbacks call getActivity() and getResources(), so they return when the fragment
        // is no longer attached by the time the response arrives.
        NetworkAdaper.getInstance().getNetworkServices().getCurrentBooking(param, new Callback<BookingMainModel>() {
            @Override
            public void success(final BookingMainModel bookingMainModel, retrofit.client.Response response) {
                Log.i("-->getCurrentBooking", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                // A false success flag means the runner has no current booking, so the empty
                // layout is shown instead.
                if (bookingMainModel.getSuccess()) {
                    // Starts a second request for the count of active bookings; it runs in
                    // parallel with filling the views below.
                    getAcitveBooking();

                    showBookingPage();
                    // The layout switches even if validateList finds nothing usable; in that case
                    // the views keep whatever text they held before.
                    validateList(bookingMainModel.getData());
                } else {
                    hideBookingPage();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                new DialogHandler(getActivity())
                        .setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);

            }
        });
    }

    /**
     * Posts status 1 for the displayed order. On success it opens the detail screen with the whole
     * booking; on a server refusal it shows the server's message. onClick calls it only after
     * checking morderModel, because the request reads its id.
     */
    private void change_runner_order_accept_status() {
        Log.i("-->MainHomeFragment", "");
        ProgressDialogUtil.showProgressDialog(getActivity());
        String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", id);
        param.put("order_id", morderModel.getId());
        param.put("status", String.valueOf(1));
        Log.i("@@param____accept", param.toString());
        NetworkAdaper.getInstance().getNetworkServices().getChange_runner_order_accept_status(param, new Callback<GetOrderAccept>() {
            @Override
            public void success(final GetOrderAccept accept, retrofit.client.Response response) {
                Log.i("-->getOrderAccept", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                if (accept.getSuccess()) {
                    Log.i("@@getOrderAccept",""+accept.getStatus().toString());
                    try {
                        // model is the booking whose order is morderModel, since both come from
                        // the same validateList pass.
                        if (model != null) {


                            Intent intent = new Intent(getActivity(), ActiveOrderDetailActivity.class);
                            intent.putExtra("detail", model);
                            // The detail screen gets "orderAccept" here and "detail_btn" from the
                            // detail button; the same booking extra goes with both.
                            intent.putExtra("detail_btn", "orderAccept");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    new DialogHandler(getActivity())
                            .setdialogForFinish(getResources().getString(R.string.dialog_title),"" + accept.getMessage(), false);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                new DialogHandler(getActivity())
                        .setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }

    /**
     * Posts status 2 for the displayed order. On success it shows a toast and refetches, so the
     * screen shows the next booking or the empty layout.
     */
    private void change_runner_order_reject_status() {
        Log.i("@@getOrderRejected", "");
        ProgressDialogUtil.showProgressDialog(getActivity());
        String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", id);
        param.put("order_id", morderModel.getId());
        param.put("status", String.valueOf(2));
        Log.i("@@param_____reject", param.toString());
        NetworkAdaper.getInstance().getNetworkServices().getChange_runner_order_reject_status(param, new Callback<GetOrderRejected>() {
            @Override
            public void success(final GetOrderRejected rejected, retrofit.client.Response response) {
                Log.i("@@GetOrderRejected", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                if (rejected.getSuccess()) {
                    Log.i("@@getOrderRejected",""+rejected.getStatus().toString());
                    Toast.makeText(getActivity(), "Your Order has been rejected successfully.", Toast.LENGTH_SHORT).show();

                    // The refetch replaces model and morderModel only if the server returns
                    // another usable booking.
                    getCurrentBooking();

                } else {
                    new DialogHandler(getActivity())
                            .setdialogForFinish(getResources().getString(R.string.dialog_title), "" + rejected.getMessage(), false);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                new DialogHandler(getActivity())
                        .setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }

    /**
     * Sends the status held in serviceBtn's tag, not the order's current status. The button
     * redraws only from the status in the reply, so a failed call leaves label and tag unchanged
     * and the runner can press again.
     */
    private void changeBookingStatus() {
        Log.i("-->MainHomeFragment", "");
        ProgressDialogUtil.showProgressDialog(getActivity());
        String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", id);
        param.put("order_id", morderModel.getId());
        // The tag is set only in the "4" and "7" branches of setServiceButtonStatus. After "5" it
        // keeps the value "5", and String.valueOf turns a missing tag into the text "null".
        param.put("status", String.valueOf(serviceBtn.getTag()));
        Log.i("-->param", param.toString());
        NetworkAdaper.getInstance().getNetworkServices().changeBookingStatus(param, new Callback<ChangeBookingStatusModel>() {
            @Override
            public void success(final ChangeBookingStatusModel changeBookingStatus, retrofit.client.Response response) {
                Log.i("-->changeBookingStatus", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                if (changeBookingStatus.getSuccess()) {
                    Log.i("@@setServiceButto",""+changeBookingStatus.getStatus().toString());

                    // Example: the tag is "7", the server confirms 7, and the button switches to
                    // the completed label with tag "5".
                    setServiceButtonStatus(String.valueOf(changeBookingStatus.getStatus()));
                } else {
                    new DialogHandler(getActivity())
                            .setdialogForFinish(getResources().getString(R.string.dialog_title), "" + changeBookingStatus.getMessage(), false);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                new DialogHandler(getActivity())
                        .setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }

    /**
     * Only the first booking in the list is shown. A null or empty list leaves model and the views
     * as they were.
     */
    private void validateList(List<BookingDataModel> bookingDataModels) {
        if (bookingDataModels != null && bookingDataModels.size() != 0) {
            model = bookingDataModels.get(0);
            if (model != null) {
                validateData(model);
            }
        }
    }

    /**
     * Fills the views only when the order, the user and a non-empty cart are all present. If any
     * is missing, nothing is shown and morderModel keeps its previous value.
     */
    private void validateData(BookingDataModel model) {
        OrderModel orderModel = model.getOrder();
        User user = model.getUser();
        List<Cart> carts = model.getCart();
        if (orderModel != null && user != null && (carts != null && carts.size() != 0)) {
            initData(orderModel, user, carts);
        }
    }

    /**
     * Copies the order and user fields into the views. Each text falls back to "N/A" when its
     * value is empty, and the order's status then sets the service button and progress bar.
     */
    private void initData(OrderModel orderModel, User user, List<Cart> carts) {

        // morderModel is assigned only here, so accept, reject, status change and navigation do
        // nothing until a booking has passed validateData.
        this.morderModel = orderModel;

        // A null or unparsable created time throws inside this block and is caught, so dateTxt
        // keeps its previous text.
        try {
             // Server timestamps are UTC; show them in the device's time zone
             SimpleDateFormat utcDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
             SimpleDateFormat androidZone = new SimpleDateFormat("dd-MMM-yyyy-hh:mm a");
             utcDate.setTimeZone(TimeZone.getTimeZone("UTC"));
             // Example: 18:30:00 UTC on a device set to UTC+05:30 shows as 12:00 AM of the
             // following day.
             Date date = utcDate.parse(orderModel.getCreated());
             androidZone.setTimeZone(TimeZone.getDefault());
             String utcTOLocalAndroidZone = androidZone.format(date);
             Log.i("@@utcTOLocalAndroidZone", "--" + utcTOLocalAndroidZone);


            dateTxt.setText(utcTOLocalAndroidZone.isEmpty() ? "N/A" : utcTOLocalAndroidZone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The currency symbol is read from a stored preference on every fill. "Rs." appears only
        // if reading or setting it throws.
        try {

            rupeeSymbolTxt.setText(PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));

            Log.i("@@rupee_symbol_txt", ""+PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
        }catch (Exception e){
            e.printStackTrace();
            rupeeSymbolTxt.setText("Rs.");
        }

        orderTxt.setText(!orderModel.getDisplay_order_id().isEmpty() ? orderModel.getDisplay_order_id() : "N/A");
        addressTxt.setText(!orderModel.getUserAddress().isEmpty() ? orderModel.getUserAddress() : "N/A");
        try {
            // Example: "3.456" shows as "3.46 Km". String.format uses the default locale, so some
            // locales print a decimal comma. A value that is not a number is caught, and the old
            // text stays.
            distanceTxt.setText(String.format("%.2f Km", Double.parseDouble(orderModel.getDistance())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        rupeeTxt.setText(!orderModel.getTotal().isEmpty() ? orderModel.getTotal() : "N/A");
        paymentModeTxt.setText(!orderModel.getPaymentMethod().isEmpty() ? orderModel.getPaymentMethod().toUpperCase() : "N/A");
        customerNameTxt.setText(!user.getFullName().isEmpty() ? user.getFullName() : "N/A");
        // An empty string leaves the sms: and tel: links with no number, so those apps open
        // without a recipient.
        phone = !user.getPhone().isEmpty() ? user.getPhone() : "";
        if (!orderModel.getDestinationLat().isEmpty() && !orderModel.getDestinationLng().isEmpty()) {
        }
        // A null or empty status leaves the service button and progress bar as they were drawn for
        // any earlier booking.
        if (orderModel.getStatus() != null) {
            if (!orderModel.getStatus().isEmpty()) {
                setServiceButtonStatus(orderModel.getStatus());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("@@onREsume","onResume");
        // Refetches on every return to the screen, such as coming back from the detail or active
        // bookings activity, so status changes made elsewhere appear here.
        getCurrentBooking();
    }
    /**
     * Opens a directions link from source to destination in the maps app named by setClassName. If
     * that app is missing, startActivity throws, the exception is caught, and nothing opens.
     */
    public void openMap(String sourceLat, String sourceLng, String destinationLat, String destinationLng) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + sourceLat + "," + sourceLng + "&daddr=" + destinationLat + "," + destinationLng));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The button's tag holds the next status to send to the server
    private void setServiceButtonStatus(String status) {
        // Statuses other than "4", "7" and "5" change nothing. Pressing at "4" sends "7", and
        // pressing at "7" sends "5".
        if (status.equalsIgnoreCase("4")) {
            serviceBtn.setText(getResources().getString(R.string.str_lbl_service_start));
            serviceBtn.setTag("7");
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        } else if (status.equalsIgnoreCase("7")) {
            serviceBtn.setText(getResources().getString(R.string.str_lbl_service_completed));
            serviceBtn.setTag("5");
            if (getActivity() != null) {
                getActivity().startService(new Intent(getActivity(), TrackerService.class));
            }

            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        } else if (status.equalsIgnoreCase("5")) {
            serviceBtn.setText(getResources().getString(R.string.str_lbl_service_completed_new));
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
            if (getActivity() != null) {
                getActivity().stopService(new Intent(getActivity(), TrackerService.class));
            }
            // Handler() binds to the current thread's looper. Here that is the main thread, where
            // the Retrofit callback runs, so the refetch also starts on the main thread after 800
            // ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCurrentBooking();
                }
            }, 800);
        }
    }

    /**
     * Both formats use the device's default time zone, so the clock time is only reformatted and
     * never shifted, unlike the conversion in initData.
     */
    private String getDate(String inputText) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(inputText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm aa");
        return newFormat.format(date);
    }

    /**
     * Binds the layout's views to fields and makes this fragment the click listener for every
     * button. It must run before any request callback touches the views.
     */
    private void initView() {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        shoppingcart_text = (TextView) ((MainActivity) getActivity()).findViewById(R.id.shoppingcart_text);
        mapImg = (ImageView) rootView.findViewById(R.id.map_img);
        btn_ActiveBookings=(Button)rootView.findViewById(R.id.btn_ActiveBookings);
        stateProgressBar = (StateProgressBar) rootView.findViewById(R.id.stages_layout);
        // The number of description labels sets the names of the bar's steps, which
        // setServiceButtonStatus selects by StateNumber.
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
        btn_orderAccepted=(Button)rootView.findViewById(R.id.btn_orderAccepted);
        btn_OrderRejected=(Button)rootView.findViewById(R.id.btn_OrderRejected);
        rootView.findViewById(R.id.distance_btn).setOnClickListener(this);
        rootView.findViewById(R.id.navigation_btn).setOnClickListener(this);
        rootView.findViewById(R.id.service_btn).setOnClickListener(this);
        rootView.findViewById(R.id.msg_btn).setOnClickListener(this);
        rootView.findViewById(R.id.call_btn).setOnClickListener(this);
        rootView.findViewById(R.id.detail_btn).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ActiveBookings).setOnClickListener(this);
        rootView.findViewById(R.id.btn_orderAccepted).setOnClickListener(this);
        rootView.findViewById(R.id.btn_OrderRejected).setOnClickListener(this);
    }

    /**
     * Each order action returns early until initData has set morderModel. Message, call and active
     * bookings work without a loaded booking.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ActiveBookings:
                startActivity(new Intent(getActivity(),ActiveBookingsActivity.class));
                break;
            case R.id.btn_OrderRejected:
                if (morderModel == null) return;
                change_runner_order_reject_status();
                break;
            case R.id.btn_orderAccepted:
                if (morderModel == null) return;
                change_runner_order_accept_status();
                break;
            case R.id.service_btn:
                if (morderModel == null) return;
                changeBookingStatus();
                break;
            // The coordinates come straight from the order with no check, and are passed to
            // openMap as strings.
            case R.id.navigation_btn:
                if (morderModel == null) return;
                Log.i("@@---",""+morderModel.getSourceLat());
                Log.i("@@---",""+morderModel.getSourceLng());
                Log.i("@@---",""+morderModel.getDestinationLat());


                openMap(morderModel.getSourceLat(), morderModel.getSourceLng(), morderModel.getDestinationLat(), morderModel.getDestinationLng());
                break;
            // The distance button is registered in initView but has no action.
            case R.id.distance_btn:
                break;
            case R.id.msg_btn:
                // Unlike the call button, this does not check for telephony. Without an app for
                // sms: links, the exception is caught and nothing opens.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("sms:" + phone));
                try {
                    startActivity(smsIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.call_btn:
                // Devices without telephony, such as tablets, get a toast instead of the dialer.
                if (getActivity().getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } else {
                        Toast.makeText(getActivity(), getString(R.string.msg_toast_calling_not_supported), Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the detail screen for the booking last kept in model, even if validateData
            // rejected it.
            case R.id.detail_btn:
                try {
                    if (model != null) {


                        Intent intent = new Intent(getActivity(), ActiveOrderDetailActivity.class);
                        intent.putExtra("detail", model);
                        intent.putExtra("detail_btn", "detail_btn");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shows the booking details and hides the layout shown when there is no booking;
     * hideBookingPage does the reverse.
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
     * Asks how many bookings the runner has active and shows that count on btn_ActiveBookings. The
     * button is only ever made visible, so it stays shown with its old count after a later
     * unsuccessful reply.
     */
    private void getAcitveBooking() {
        try {
            // Wrapped in try because this runs from a success callback, where the host activity
            // may already be gone.
            ProgressDialogUtil.showProgressDialog(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", id);

        NetworkAdaper.getInstance().getNetworkServices().getActiveBooking(param, new Callback<ActiveBookingModel>() {
            @Override
            public void success(ActiveBookingModel activeBookingModel, Response response) {
                try {
                    ProgressDialogUtil.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the other callbacks, this one does not check isAdded before touching the
                // views.
                if (activeBookingModel.getSuccess()) {
                    btn_ActiveBookings.setVisibility(View.VISIBLE);
                    // Example: a data list of 3 items gives the text "3 ACTIVE BOOKINGS".
                    btn_ActiveBookings.setText(activeBookingModel.getData().size() +" ACTIVE BOOKINGS");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                new DialogHandler(getActivity())
                        .setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }
}
