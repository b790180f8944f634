/*
 * Shows one active booking to the runner (store, customer, totals, date and time, distance, map
 * and cart items) and moves it through its statuses with a single service button. onCreate binds
 * the views and reads a BookingDataModel from the "detail" extra. It also asks the server for
 * fresh details, and both the extra and the reply are drawn through validateData and initData. The
 * service button's tag holds the status to send next. changeBookingStatus posts it, and the status
 * the server returns goes to setServiceButtonStatus, which stores the next tag, moves the progress
 * bar and starts or stops TrackerService. The fields orderModel, phone and storesContactPhone are
 * filled while drawing and read later by the click handlers.
 */
package com.syderio.runnerapp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.lujun.androidtagview.TagContainerLayout;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.squareup.picasso.Picasso;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.model.BookingDataModel;
import com.syderio.runnerapp.model.BookingMainModel;
import com.syderio.runnerapp.model.Cart;
import com.syderio.runnerapp.model.ChangeBookingStatusModel;
import com.syderio.runnerapp.model.OrderModel;
import com.syderio.runnerapp.model.StoresInfoBooking;
import com.syderio.runnerapp.model.User;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.services.TrackerService;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;
import com.syderio.runnerapp.view.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registered as the click listener for every button in initlistners, so all taps end up in
 * onClick.
 */
public class ActiveOrderDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private StateProgressBar stateProgressBar;
    private RelativeLayout headerLayout;
    private TextView headerTxt, txtStoresName, txtStoreCity, txtStoresLocation;
    private RoundedImageView userProfile;
    private TextView customerNameTxt;
    private RelativeLayout mapLayout;
    private ImageView mapImg;
    private TextView distanceTxt;
    private TextView orderLblTxt;
    private TextView orderTxt;
    private RelativeLayout currencyLayout;
    private TextView rupeeSymbolTxt;
    private TextView rupeeTxt;
    private TextView paymentModeTxt;
    private TextView dateLblTxt;
    private TextView timeTxt;
    private TextView orderdetailLblTxt;
    private TextView productTxt;
    private TextView viewmoreTxt;
    private TextView addressTxt;
    private String phone;
    private List<String> tagList;
    private TagContainerLayout mTagContainerLayout;
    private ImageButton backBtn;
    /**
     * Set by validateData from whichever booking was drawn last, and null before that; the service
     * button and setServiceButtonStatus both rely on it.
     */
    OrderModel orderModel;
    private Button serviceBtn;
    /**
     * Intent extra read in onCreate. It only chooses the first button label and appears in log
     * lines.
     */
    private String detail_btn;
    private String storesContactPhone, storeContactEmail;
    /**
     * Labels for the three steps of the StateProgressBar; setServiceButtonStatus moves between
     * steps ONE, TWO and THREE.
     */
    String descriptionData[] = {"Accepted", "Picked", "Delivered"};
    /**
     * Order id sent with getBookingDetails, taken from the intent or, failing that, from the
     * passed booking.
     */
    String orderId;
    /**
     * Booking currently shown, first from the intent and later replaced by the first item of the
     * server reply.
     */
    BookingDataModel model = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_order_detail);
        Log.i("@@FromMAinHomeFragment-----------", "acceptOrder");
        // The views are bound first, because the intent handling below and initData write into
        // them.
        initView();
        initlistners();

        try {
            // If the extra is missing or of another type, a later line in this block throws. The
            // catch then clears model, so only the server reply can fill the screen.
            model = (BookingDataModel) getIntent().getSerializableExtra("detail");


            Intent intent = getIntent();
            orderId = intent.getStringExtra("orderId");
            // Only HomeOrderListDetails sends "orderId"; the other callers pass the booking alone.
            if (orderId == null) orderId = model.getOrder().getId();
            detail_btn = intent.getStringExtra("detail_btn");
            // The label is "Accept" only when detail_btn equals "detail_btn" (ignoring case) and
            // the runner has not accepted ("0"); otherwise it is "Picked". This is only a first
            // label: initData later calls setServiceButtonStatus whenever the order has a status,
            // and that can overwrite it.
            if ("detail_btn".equalsIgnoreCase(detail_btn) && model.getOrder().getRunner_delivery_accepted().equalsIgnoreCase("0")) {
                Log.i("@@Status_checked", "if 4 then show Pending not clicked" + model.getOrder().getRunner_delivery_accepted());
                serviceBtn.setText("Accept");
            } else {
                serviceBtn.setText("Picked");
            }
            Log.d("@@detail_btn", "" + detail_btn);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing model stops onCreate from drawing a booking that failed partway through
            // reading.
            model = null;

        }

        // getBookingDetails is asynchronous, so the booking passed in the intent is shown first and
        // the server reply replaces it later.
        getBookingDetails();
        if (model != null) {
            validateData(model);
        }
    }

    /**
     * orderModel is assigned before the completeness check, so even a booking that is not drawn
     * still becomes the order the service button acts on.
     */
    private void validateData(BookingDataModel model) {

        orderModel = model.getOrder();
        User user = model.getUser();
        List<Cart> cart = model.getCart();
        StoresInfoBooking store = model.getStore();

        // Drawing needs an order, a user, a store and at least one cart item. Otherwise the views
        // keep whatever they showed before.
        if (orderModel != null && user !=null && cart != null && cart.size() != 0 && store != null) {
            initData(orderModel, user, cart, store);
        }

    }

    /**
     * Fills every view from one booking and then syncs the service button. The store and date
     * getters are each wrapped in their own try, so a failing one leaves only its label unchanged
     * and the rest still run.
     */
    private void initData(OrderModel orderModel, User user, List<Cart> cart, StoresInfoBooking store) {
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
            // An empty created string shows "N/A"; otherwise getDate converts it.
            dateLblTxt.setText(orderModel.getCreated().isEmpty() ? "N/A" : getDate(orderModel.getCreated()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            timeTxt.setText(orderModel.getCreated().isEmpty() ? "N/A" : getTime(orderModel.getCreated()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {


            // The currency symbol comes from shared preferences, and "Rs." is used only if reading
            // it throws.
            rupeeSymbolTxt.setText(PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
        } catch (Exception e) {
            e.printStackTrace();
            rupeeSymbolTxt.setText("Rs.");
        }
        orderTxt.setText(!orderModel.getDisplay_order_id().isEmpty() ? orderModel.getDisplay_order_id() : "N/A");
        addressTxt.setText(!orderModel.getUserAddress().isEmpty() ? orderModel.getUserAddress() : "N/A");
        try {
            // The distance string is parsed and shown with two decimals, so "3.456" becomes "3.46
            // Km". String.format uses the default locale, so some devices show a decimal comma.
            distanceTxt.setText(String.format("%.2f Km", Double.parseDouble(orderModel.getDistance())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        rupeeTxt.setText(!orderModel.getTotal().isEmpty() ? orderModel.getTotal() : "N/A");
        paymentModeTxt.setText(!orderModel.getPaymentMethod().isEmpty() ? orderModel.getPaymentMethod().toUpperCase() : "N/A");
        Log.i("payment_mode_txt", "" + orderModel.getPaymentMethod());
        customerNameTxt.setText(!user.getFullName().isEmpty()? user.getFullName(): "N/A");
        // phone becomes an empty string when the user has none, so the call and message buttons
        // then open with a bare "tel:" or "sms:".
        phone = !user.getPhone().isEmpty() ? user.getPhone() : "";
        // Unlike the other fields, the store number is stored as it comes, with no empty check.
        storesContactPhone = store.getContactNumber();
        storeContactEmail = !store.getContactEmail().isEmpty()? store.getContactEmail() : "";
        // The button is synced to the order only when a status is present; otherwise the label set
        // in onCreate stays.
        if(orderModel.getStatus()!= null && !orderModel.getStatus().isEmpty()){
            Log.i("------------------",""+orderModel.getStatus());
            setServiceButtonStatus(orderModel.getStatus());
        }
        // The avatar is loaded only for a non-null, non-empty URL, and side_image is shown if
        // loading fails.
        boolean isProfileImage = user.getProfileImage() != null;
        if (isProfileImage && !user.getProfileImage().isEmpty()) {
            Picasso.with(this).load(user.getProfileImage()).fit().centerInside()
                    .error(R.drawable.side_image)
                    .into(userProfile);
        }

        // The map is requested only when both destination coordinates are non-empty.
        if(!orderModel.getDestinationLat().isEmpty() && !orderModel.getDestinationLng().isEmpty()){
            loadStaticMapImage(orderModel.getDestinationLat(), orderModel.getDestinationLng());
        }

        createTagList(cart);

    }

    /**
     * Each cart item becomes one tag with name, quantity and unit joined without a space. For
     * example, "Rice", 2 and "kg" give "Rice|Quantity :2kg". setTags replaces every tag already in
     * the container.
     */
    private void createTagList(List<Cart> cart) {
        tagList = new ArrayList<>();
        for (Cart item : cart) {
            tagList.add(item.getProductName()+"|"+"Quantity :"+ item.getQuantity() +item.getUnit_type());
        }
        mTagContainerLayout.setTags(tagList);
    }

    /**
     * This parses as UTC, like getTime, and shows the day in the device zone. An unparseable
     * string leaves date null, so format throws and the caller's catch leaves the label unchanged.
     */
    private String getDate(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
        return formatter.format(date);
    }

    /**
     * Parses the same UTC string as getDate but formats a 12-hour time in the device zone. For
     * example, "14:05:00" UTC shows as "02:05 PM" on a device set to UTC, with the AM/PM marker in
     * the default locale.
     */
    private String getTime(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa");
        return formatter.format(date);
    }

    /**
     * Routes the back, call, message and service buttons, for both customer and store, to onClick.
     */
    private void initlistners() {
        backBtn.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.call_btn).setOnClickListener(this);
        findViewById(R.id.msg_btn).setOnClickListener(this);
        findViewById(R.id.service_btn).setOnClickListener(this);
        findViewById(R.id.call_btn_stores).setOnClickListener(this);
        findViewById(R.id.msg_btn_stores).setOnClickListener(this);
    }

    private void initView() {
        txtStoresLocation = findViewById(R.id.txtStoresLocation);
        txtStoresName = findViewById(R.id.txtStoresName);
        txtStoreCity = findViewById(R.id.txtStoreCity);
        mapImg = findViewById(R.id.map_img);

        //-- back btn
        backBtn = findViewById(R.id.back_btn);

        //-- StateProgressBar
        stateProgressBar = findViewById(R.id.stages_layout);
        // The three step labels must be set before any setCurrentStateNumber call selects one of
        // them.
        stateProgressBar.setStateDescriptionData(descriptionData);

        //-- Service Btn
        serviceBtn = findViewById(R.id.service_btn);

        //-- Header
        headerLayout = findViewById(R.id.header_layout);
        headerTxt = findViewById(R.id.header_txt);

        //-- user detail
        userProfile = findViewById(R.id.user_profile);
        customerNameTxt = findViewById(R.id.customer_name_txt);

        //-- Map
        mapLayout = findViewById(R.id.map_layout);
        mapImg = findViewById(R.id.map_img);
        distanceTxt = findViewById(R.id.distance_txt);

        //-- Order
        orderLblTxt = findViewById(R.id.order_lbl_txt);
        orderTxt = findViewById(R.id.order_txt);

        //-- Currency
        currencyLayout = findViewById(R.id.currency_layout);
        rupeeSymbolTxt = findViewById(R.id.rupee_symbol_txt);
        rupeeTxt = findViewById(R.id.rupee_txt);

        //-- Payment Mode
        paymentModeTxt = findViewById(R.id.payment_mode_txt);

        //-- Date
        dateLblTxt = findViewById(R.id.date_lbl_txt);

        //-- Time
        timeTxt = findViewById(R.id.time_txt);

        //-- Order Detail
        orderdetailLblTxt = findViewById(R.id.orderdetail_lbl_txt);

        //-- Product
        productTxt = findViewById(R.id.product_txt);

        //-- View More
        viewmoreTxt = findViewById(R.id.viewmore_txt);

        //-- Address
        addressTxt = findViewById(R.id.address_txt);

        //--set text color
        mTagContainerLayout = findViewById(R.id.tagcontainerLayout);
        // Styles the container holding the cart tags: transparent background, and white tags with
        // a thin border and rounded corners.
        mTagContainerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.color_white));
        mTagContainerLayout.setTagBorderRadius(3f);
        mTagContainerLayout.setBorderRadius(0f);
        mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.color_extreme_dark));
        mTagContainerLayout.setTagTextSize(getResources().getDimension(R.dimen.text_size_sub_normal));
        mTagContainerLayout.setTagBorderWidth(1f);
        mTagContainerLayout.setTagBorderColor(getResources().getColor(R.color.color_light_black));

    }

    /**
     * Builds a static map image request centred on the destination at zoom 18 and 500x200 pixels.
     * Picasso shows the map drawable if the request fails.
     */
    private void loadStaticMapImage(String lat, String lng) {
        String url = "http://maps.google.com/maps/api/staticmap?center="
                + lat + "," + lng + "&zoom=18" + "&size=500x200&sensor=false";
        Log.i("@@MApView", "" + url);
        Picasso.with(this).load(url).error(R.drawable.map).into(mapImg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each case reads fields filled by initData, so before any booking is drawn the call and
     * message buttons use null numbers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.call_btn:
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
                // A device without telephony gets a toast instead.
                if (getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + phone));
                    startActivity(callIntent);
                } else {
                    Toast.makeText(this, getString(R.string.msg_toast_calling_not_supported), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.call_btn_stores:
                if (getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + storesContactPhone));
                    startActivity(callIntent);
                } else {
                    Toast.makeText(this, getString(R.string.msg_toast_calling_not_supported), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.msg_btn:
                // Message buttons open an sms: URI with ACTION_VIEW, with no feature check.
                Intent msgIntent = new Intent(Intent.ACTION_VIEW);
                msgIntent.setData(Uri.parse("sms:" + phone));
                startActivity(msgIntent);
                break;
            case R.id.msg_btn_stores:
                Intent storeMsgIntent = new Intent(Intent.ACTION_VIEW);
                storeMsgIntent.setData(Uri.parse("sms:" + storesContactPhone));
                startActivity(storeMsgIntent);
                break;
            case R.id.service_btn:
                // The status sent is whatever tag setServiceButtonStatus last stored on the
                // button. Without a loaded booking there is no order to move.
                if (orderModel == null) return;
                serviceBtn.setClickable(true);
                changeBookingStatus();
                break;
        }
    }


    /**
     * Sends runner id, order id and the button tag as status. If no tag was ever set,
     * String.valueOf gives the text "null". The progress dialog stays up until one of the
     * callbacks runs.
     */
    private void changeBookingStatus() {
        Log.i("-->MainHomeFragment", "");
        ProgressDialogUtil.showProgressDialog(this);
        String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", id);
        param.put("order_id", orderModel.getId());
        param.put("status", String.valueOf(serviceBtn.getTag()));
        Log.i("-->param", param.toString());
        NetworkAdaper.getInstance().getNetworkServices().changeBookingStatus(param, new Callback<ChangeBookingStatusModel>() {
            @Override
            public void success(ChangeBookingStatusModel changeBookingStatusModel, Response response) {
                Log.i("-->changeBookingStatus", response.toString());
                ProgressDialogUtil.hideProgressDialog();

                // Only a successful reply moves the button on; its returned status, not the one
                // sent, picks the next state.
                if (changeBookingStatusModel.getSuccess()) {
                    Log.i("@@setService", ""+changeBookingStatusModel.getStatus().toString());
                    setServiceButtonStatus(String.valueOf(changeBookingStatusModel.getStatus()));
                } else {
                    new DialogHandler(ActiveOrderDetailActivity.this).setdialogForFinish(ActiveOrderDetailActivity.this.getResources().getString(R.string.dialog_title), "" + changeBookingStatusModel.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                new DialogHandler(ActiveOrderDetailActivity.this).setdialogForFinish(ActiveOrderDetailActivity.this.getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }

    /**
     * Maps a status to a label, the next tag to send and a progress step. Statuses "1" and "8"
     * give tag "7" and step ONE; "1" shows "Picked" only when the runner has already accepted. "7"
     * gives tag "5", step TWO and starts TrackerService. "5" gives step THREE, stops the service
     * and leaves the screen. Any other value changes nothing. orderModel must be non-null here,
     * since the "1" cases read it.
     */
    private void setServiceButtonStatus(String status) {

        if(status.equalsIgnoreCase("1") && orderModel.getRunner_delivery_accepted().equalsIgnoreCase("0")){
            Log.i("@@detail_btn_text", "------------" + detail_btn + status);
            serviceBtn.setText(getResources().getString(R.string.str_lbl_service_start_new));
            serviceBtn.setClickable(true);
            serviceBtn.setTag("7");
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        }
        else if (status.equalsIgnoreCase("1") && orderModel.getRunner_delivery_accepted().equalsIgnoreCase("1")) {
            Log.i("@@detail_btn_text", "------------" + detail_btn + status);
            serviceBtn.setText("Picked");
            serviceBtn.setClickable(true);
            serviceBtn.setTag("7");
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        }
        else if (status.equalsIgnoreCase("8")) {
            Log.i("@@detail_btn_text", "------------" + detail_btn + status);
            serviceBtn.setText(getResources().getString(R.string.str_lbl_service_start_new));
            serviceBtn.setClickable(true);
            // For example, after "8" a tap sends "7"; if the server answers "7", the next tap
            // sends "5".
            serviceBtn.setTag("7");
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        } else if (status.equalsIgnoreCase("7")) {
            serviceBtn.setText(getResources().getString(R.string.str_lbl_service_completed));
            serviceBtn.setTag("5");
            if (getApplicationContext() != null) {
                getApplicationContext().startService(new Intent(getApplicationContext(), TrackerService.class));
            }
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        } else if (status.equalsIgnoreCase("5")) {
            serviceBtn.setText(getResources().getString(R.string.str_lbl_service_completed_new));
            // Status "5" stores no new tag, so the button keeps "5" from the previous step.
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
            if (getApplicationContext() != null) {
                getApplicationContext().stopService(new Intent(getApplicationContext(), TrackerService.class));
            }
            // Handler() posts to the main thread's looper. Two seconds later it opens MainActivity
            // with NEW_TASK and CLEAR_TASK, which clears the current task and removes this screen
            // with it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent service_intent = new Intent(ActiveOrderDetailActivity.this, MainActivity.class);
                    service_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(service_intent);
                }
            }, 2000);
        }
    }

    /**
     * Requests the booking for this runner and orderId, and passes the reply's data list to
     * validateList. An unsuccessful reply or a network failure shows a dialog through
     * DialogHandler.
     */
    private void getBookingDetails() {
        ProgressDialogUtil.showProgressDialog(this);
        String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", id);
        param.put("order_id", orderId);
        Log.i("@@Actvie__details---", param.toString());
        NetworkAdaper.getInstance().getNetworkServices().getBookingDetails(param, new Callback<BookingMainModel>() {
            @Override
            public void success(BookingMainModel bookingModel, Response response) {
                Log.i("@@Actvie__details---", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                if (bookingModel.getSuccess()) {
                    validateList(bookingModel.getData());
                } else {
                    new DialogHandler(ActiveOrderDetailActivity.this).setdialogForFinish(ActiveOrderDetailActivity.this.getResources().getString(R.string.dialog_title), "" + bookingModel.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                new DialogHandler(ActiveOrderDetailActivity.this).setdialogForFinish(ActiveOrderDetailActivity.this.getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }

    /**
     * Only the first booking in the reply is used. A null or empty list leaves the screen and
     * model as they were.
     */
    private void validateList(List<BookingDataModel> orderList) {

        if (orderList != null && orderList.size() != 0) {


            // The server's booking replaces model, and drawing it through validateData replaces
            // orderModel, so later button taps act on the fresh order.
            model = orderList.get(0);

            if (model != null) {
                validateData(model);
            }


        }
    }
}
