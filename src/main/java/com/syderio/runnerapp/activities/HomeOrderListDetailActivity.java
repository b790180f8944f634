/*
 * Shows one runner order and lets the runner move it through its delivery stages. onCreate reads
 * the launch extras into model or activeBooking, binds the views, and then starts the
 * booking-detail, past-detail and mark-as-read requests, whose callbacks fill the views. initView
 * must run before initlistners and before any data binding, because both use the view fields it
 * sets. Filled data is shared through fields: orderId keys every request, phone and storePhone
 * feed the call and message buttons, and the service button's tag holds the next status that
 * changeBookingStatus sends.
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
import androidx.fragment.app.Fragment;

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
import com.syderio.runnerapp.model.activebookings.ActiveBookingDataListModel;
import com.syderio.runnerapp.model.getpastbookingdetail.GetPastBookingDetails;
import com.syderio.runnerapp.model.runner_order_count.RunnerManualOrderReadResponse;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.orderTracker.OrderTrackerBroadcast;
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
 * Handles its own clicks: initlistners registers this activity on each control, and onClick
 * dispatches by view id.
 */
public class HomeOrderListDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout headerLayout;
    RelativeLayout relativeDirections;
    private ImageButton backBtn;
    private StateProgressBar stateProgressBar;
    private Button serviceBtn;
    private TextView headerTxt, customerNameTxt, distanceTxt, orderLblTxt, orderTxt, rupeeSymbolTxt, rupeeTxt, paymentModeTxt,
            dateLblTxt, timeTxt, orderdetailLblTxt, productTxt, viewmoreTxt, addressTxt, txtDelieveryTimeValue, txtPickupTimeValue,txtStoresLocation,txtStoresName,txtStoreCity;
    private RoundedImageView userProfile;
    private RelativeLayout mapLayout, currencyLayout;
    private TagContainerLayout mTagContainerLayout;
    private List<String> tagList;
    /**
     * Labels for the three progress-bar states, in order; setServiceButtonStatus moves the bar to
     * ONE, TWO or THREE to match them.
     */
    String[] descriptionData = {"Service Started" , "On the Way" , "Completed"};
    private String phone,storePhone;
    /**
     * Booking shown on screen. It is set from the launch extras when not opened fromAccepted, then
     * replaced by the first entry of the booking-detail response; the direction buttons do nothing
     * while it is null.
     */
    BookingDataModel model = null;
    private TextView txtDurationTime;
    private TextView delieverySlotTime,txt_slot_time;
    private String orderId;
    ImageView imageTick;
    ImageButton txtDirections,txtDirectionsStore;
    private String datumPickDatTime, datumDeliveryDatTime, distanceCoveredByRunner;
    /**
     * Launch mode from the extras. "fromAccepted" selects activeBooking, and "detail_btn" makes
     * the service button inert and labels status 1 as accept. It must be present, since onClick
     * and setServiceButtonStatus call equalsIgnoreCase on it.
     */
    private String detail_btn;
    OrderModel orderModel;
    /**
     * Set only for the fromAccepted launch; initData takes the store location and phone from it,
     * and markAsReadFunction acts on its order.
     */
    ActiveBookingDataListModel activeBooking;

    private String storeContactEmail;

    private String storeContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_order_detail);
        Log.i("@@HomeOrderListDetail","acceptOrder--");
        try {
            Intent intent = getIntent();
            detail_btn = intent.getStringExtra("detail_btn");
            // "fromAccepted" carries an ActiveBookingDataListModel in "detail" and fills
            // activeBooking. Every other value carries a BookingDataModel and fills model. If
            // reading the extras throws, including when "detail_btn" is absent, model is left null.
            if (detail_btn.equalsIgnoreCase("fromAccepted")) {
                Log.i("-----@@fromAccepted","fromAccepted--");
                 activeBooking = (ActiveBookingDataListModel) getIntent().getSerializableExtra("detail");
            } else {
                Log.i("-----@@fromNotification","detail_btn--");
                model = (BookingDataModel) getIntent().getSerializableExtra("detail");
            }
            orderId = intent.getStringExtra("orderId");
            Log.d("@@detail_btnorderId----", detail_btn+orderId);
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        // Views must be bound before listeners are attached and before validateData writes into
        // them.
        initView();
        initlistners();
        // Only starts an asynchronous request, so validateData below fills the screen from the
        // extras first, and the server data overwrites it when the response arrives.
        getCurrentBooking();
        if (model != null) validateData(model);
        getPastBookingDetail();
        markAsReadFunction();
    }

    /**
     * Fills the screen only when order, user, store and a non-empty cart are all present;
     * otherwise nothing changes, so an order with an empty cart keeps the layout's defaults.
     */
    private void validateData(BookingDataModel model){
        orderModel = model.getOrder();
        User userModel = model.getUser();
        StoresInfoBooking store = model.getStore();
        List<Cart> cartList = model.getCart();
        if (orderModel != null && userModel != null && cartList != null && cartList.size() != 0 && store != null)
            initData(orderModel, userModel, cartList, store);
    }

    /**
     * Most fields get their own try, so one missing or malformed value leaves only that view
     * unchanged while the rest are still filled.
     */
    private void initData(OrderModel order, User user, List<Cart> cartList, StoresInfoBooking store) {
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
            // An empty created value shows N/A; a null or unparsable one throws inside getDate and
            // is caught here, leaving the label as it was.
            dateLblTxt.setText(!order.getCreated().isEmpty() ? getDate(order.getCreated()) : "N/A");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // An empty slot hides both the slot value and its label; a null slot throws here and
            // leaves both views as they were.
            if (order.getDelivery_time_slot().equalsIgnoreCase("")) {
                delieverySlotTime.setVisibility(View.GONE);
                txt_slot_time.setVisibility(View.GONE);
            } else {
                delieverySlotTime.setVisibility(View.VISIBLE);
                txt_slot_time.setVisibility(View.VISIBLE);
                delieverySlotTime.setText(order.getDelivery_time_slot());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            timeTxt.setText(!order.getCreated().isEmpty() ? getTime(order.getCreated()) : "N/A");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The currency symbol comes from preferences; "Rs." is used only when reading it
            // throws, not when the stored value is empty.
            rupeeSymbolTxt.setText(PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
        } catch (Exception e) {
            e.printStackTrace();
            rupeeSymbolTxt.setText("Rs.");
        }
        // Lines without a try need these order and user fields non-null: an exception here leaves
        // initData, and the later views, phone, service button and tags stay unset.
        orderTxt.setText(!order.getDisplay_order_id().isEmpty() ? order.getDisplay_order_id() : "N/A");
        addressTxt.setText(!order.getUserAddress().isEmpty() ? order.getUserAddress() : "N/A");
        try {
            // When opened "fromAccepted", the store location in activeBooking overwrites the one
            // set above. Otherwise activeBooking is null, the exception is caught, and the earlier
            // value stays.
            txtStoresLocation.setText(!activeBooking.getActiveBookingStores().getLocation().isEmpty() ? activeBooking.getActiveBookingStores().getLocation() : "N/A");
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Example: a distance of "3.456" shows as "3.46 KM". Zero or a negative value keeps
            // the previous text; null or non-numeric text shows "0.0 KM".
            if (Double.parseDouble(order.getDistance())>0) {
                Log.i("@@distanceTxt" , "" + Double.parseDouble(order.getDistance()));
                distanceTxt.setText(String.format("%.2f KM", Double.parseDouble(order.getDistance())));
            }
        }
        catch(Exception e){
            e.printStackTrace();
            distanceTxt.setText("0.0 KM");
        }
        rupeeTxt.setText(!order.getTotal().isEmpty() ? order.getTotal() : "N/A");
        paymentModeTxt.setText(!order.getPaymentMethod().isEmpty() ? order.getPaymentMethod().toUpperCase() : "N/A");
        Log.i("paymentMethodName",""+order.getPaymentMethod().toUpperCase());

        customerNameTxt.setText(!user.getFullName().isEmpty() ? user.getFullName() : "N/A");

        // Feeds the customer call and message buttons; an empty number still opens the dialer or
        // messaging app with no recipient.
        phone = !user.getPhone().isEmpty() ? user.getPhone() : "";
        try {
         // The store phone comes from activeBooking; without activeBooking (notification or
         // accept path) it comes from the booking's store.
         storePhone = !activeBooking.getActiveBookingStores().getContactNumber().isEmpty() ? activeBooking.getActiveBookingStores().getContactNumber() : "";
     }
     catch (Exception e){
         storePhone = store.getContactNumber();
     }
        // Sets the button label, its next-status tag and the progress state from the order's
        // current status.
        if(order.getStatus() != null && !order.getStatus().isEmpty()) {
            setServiceButtonStatus(order.getStatus());
        }
        if (user.getProfileImage() != null && !user.getProfileImage().isEmpty()) {
            try {
                // Picasso loads asynchronously, scales the image to fit the view and falls back to
                // side_image if loading fails.
                Picasso.with(this).load(user.getProfileImage()).fit().centerInside()
                        .error(R.drawable.side_image).into(userProfile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(!order.getDestinationLat().isEmpty() && !order.getDestinationLng().isEmpty()) {
        }
        createTagList(cartList);
    }

    /**
     * Builds one chip per cart line and replaces the container's tags. Example: product "Rice",
     * quantity 2 and unit "kg" give "Rice | Quantity :2kg", with no space before the unit.
     */
    private void createTagList(List<Cart> cartList) {
        tagList = new ArrayList<>();
        for (Cart cart : cartList) {
            tagList.add(cart.getProductName() + " | Quantity :" + cart.getQuantity() + cart.getUnit_type());
        }
        mTagContainerLayout.setTags(tagList);
    }

    /**
     * The output formatter has no zone set, so it uses the device default. If parsing fails, date
     * stays null and format throws, which the caller must catch.
     */
    private String getDate(String created) {
        Date date = null;
        // Like getTime, this reads the server time as UTC. The output keeps only the day, month
        // and year in the device zone.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = simpleDateFormat.parse(created);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
        return sdf.format(date);
    }

    /**
     * Returns the 12-hour clock time of a UTC "yyyy-MM-dd HH:mm:ss" string in the device zone.
     * Example: 14:05:00 UTC shows as "07:35 PM" on a UTC+5:30 device. Null or unparsable input
     * makes this throw, so callers wrap it in try.
     */
    private String getTime(String created) {

        Date date = null;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = simpleDateFormat.parse(created);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        return sdf.format(date);
    }


    /**
     * back_btn is registered both here through backBtn and again through findViewById; the second
     * call just sets the same listener.
     */
    private void initlistners() {
        txtDirections.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        findViewById(R.id.call_btn_stores).setOnClickListener(this);
        findViewById(R.id.msg_btn_stores).setOnClickListener(this);
        txtDirectionsStore.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.call_btn).setOnClickListener(this);
        findViewById(R.id.msg_btn).setOnClickListener(this);
        findViewById(R.id.service_btn).setOnClickListener(this);
        relativeDirections.setOnClickListener(this);
    }

    /**
     * Looks up every view field and styles the tag container once, so createTagList only has to
     * supply the strings.
     */
    private void initView() {
        txtDirectionsStore = (ImageButton) findViewById(R.id.txtDirectionsStore);
        delieverySlotTime=(TextView)findViewById(R.id.delieverySlotTime);
        txt_slot_time=(TextView)findViewById(R.id.txt_slot_time);
        txtDirections = (ImageButton) findViewById(R.id.txtDirections);
        txtStoresLocation=(TextView)findViewById(R.id.txtStoresLocation);
        txtStoresName=(TextView)findViewById(R.id.txtStoresName);
        txtStoreCity=(TextView)findViewById(R.id.txtStoreCity);
        relativeDirections=(RelativeLayout)findViewById(R.id.relativeDirections);
        imageTick=(ImageView)findViewById(R.id.imageTick);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        stateProgressBar = (StateProgressBar) findViewById(R.id.stages_layout);
        stateProgressBar.setStateDescriptionData(descriptionData);
        serviceBtn = (Button) findViewById(R.id.service_btn);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        headerTxt = (TextView) findViewById(R.id.header_txt);
        userProfile = (RoundedImageView) findViewById(R.id.user_profile);
        customerNameTxt = (TextView) findViewById(R.id.customer_name_txt);
        mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
        distanceTxt = (TextView) findViewById(R.id.distance_txt);
        orderLblTxt = (TextView) findViewById(R.id.order_lbl_txt);
        orderTxt = (TextView) findViewById(R.id.order_txt);
        currencyLayout = (RelativeLayout) findViewById(R.id.currency_layout);
        rupeeSymbolTxt = (TextView) findViewById(R.id.rupee_symbol_txt);
        rupeeTxt = (TextView) findViewById(R.id.rupee_txt);
        paymentModeTxt = (TextView) findViewById(R.id.payment_mode_txt);
        dateLblTxt = (TextView) findViewById(R.id.date_lbl_txt);
        timeTxt = (TextView) findViewById(R.id.time_txt);
        orderdetailLblTxt = (TextView) findViewById(R.id.orderdetail_lbl_txt);
        productTxt = (TextView) findViewById(R.id.product_txt);
        viewmoreTxt = (TextView) findViewById(R.id.viewmore_txt);
        addressTxt = (TextView) findViewById(R.id.address_txt);
        txtDurationTime = (TextView) findViewById(R.id.txtDurationTime);
        txtPickupTimeValue = (TextView) findViewById(R.id.txtPickupTimeValue);
        txtDelieveryTimeValue = (TextView) findViewById(R.id.txtDelieveryTimeValue);
        mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);
        mTagContainerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.color_white));
        mTagContainerLayout.setTagBorderRadius(3);
        mTagContainerLayout.setBorderRadius(0);
        mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.color_extreme_dark));
        mTagContainerLayout.setTagTextSize(getResources().getDimension(R.dimen.text_size_sub_normal));
        mTagContainerLayout.setTagBorderWidth(1);
        // Allows tags of up to 300 characters, so long product lines are not shortened.
        mTagContainerLayout.setTagMaxLength(300);
        mTagContainerLayout.setTagBorderColor(getResources().getColor(R.color.color_light_black));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the destination goes into the maps URL; srcLat and srcLon are not used, so the maps app
     * picks the route start. setClassName pins the Google Maps activity; if it is absent,
     * startActivity throws, and the exception is caught and logged with no message to the user.
     */
    public void openMap(String srcLat, String srcLon, String dstLat, String dstLon){
        try {
            String uri = "http://maps.google.com/maps?daddr="+dstLat+","+dstLon;
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(uri));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.call_btn:
                // ACTION_DIAL only opens the dialer with the number filled in and needs no call
                // permission; devices without telephony get a toast instead.
                if (getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } else
                    Toast.makeText(this, getString(R.string.msg_toast_calling_not_supported), Toast.LENGTH_SHORT).show();
                break;
            case R.id.call_btn_stores:
                if (getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + storePhone));
                    startActivity(intent);
                } else
                    Toast.makeText(this, getString(R.string.msg_toast_calling_not_supported), Toast.LENGTH_SHORT).show();
                break;
            case R.id.msg_btn:
                // The sms: URI opens the messaging app addressed to phone without sending
                // anything.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("sms:" + phone));
                startActivity(smsIntent);
                break;
            case R.id.msg_btn_stores:
                Intent storeSmsIntent = new Intent(Intent.ACTION_VIEW);
                storeSmsIntent.setData(Uri.parse("sms:" + storePhone));
                startActivity(storeSmsIntent);
                break;
            case R.id.service_btn:
                // In detail_btn mode the button is view-only: the click only makes it unclickable,
                // so later taps are ignored. Any other launch sends the status held in its tag.
                if(detail_btn.equalsIgnoreCase("detail_btn"))
                {
                    serviceBtn.setClickable(false);
                    Log.i("service_btn__False","service_btn__completedFalse");
                }
                else {
                    serviceBtn.setClickable(true);
                    changeBookingStatus();
                    Log.i("service_btn__true","service_btn__completedtrue");
                }
                break;

            case R.id.txtDirections:
                // Returns before any map call while no booking has loaded.
                if (model == null) return;
                Log.i("@@---",""+model.getOrder().getSourceLat());
                Log.i("@@---",""+model.getOrder().getSourceLng());
                Log.i("@@---",""+model.getOrder().getDestinationLat());
                Log.i("@@---",""+model.getOrder().getDestinationLng());
                // Routes to the order's destination point.
                openMap(model.getOrder().getSourceLat(),model.getOrder().getSourceLng(),model.getOrder().getDestinationLat(),model.getOrder().getDestinationLng());
                break;
            case R.id.txtDirectionsStore:
                if (model == null) return;
                Log.i("@@---",""+model.getOrder().getSourceLat());
                Log.i("@@---",""+model.getOrder().getSourceLng());
                Log.i("@@---",""+model.getOrder().getSourceLat());
                Log.i("@@---",""+model.getOrder().getSourceLng());
                // Passes the source point as both ends, so the store button routes to the order's
                // source point.
                openMap(model.getOrder().getSourceLat(),model.getOrder().getSourceLng(),model.getOrder().getSourceLat(),model.getOrder().getSourceLng());
                break;
        }
    }

    /**
     * Sends the next status held in the button tag, then redraws the button from the status the
     * server returns, not from the value sent. Example: tag "7" is sent, and a returned status of
     * 7 turns the button into service completed with tag "5".
     */
    private void changeBookingStatus() {
        Log.i("-->MainHomeFragment","");
        ProgressDialogUtil.showProgressDialog(this);
        String runnerId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> params = new HashMap<>();
        params.put("runner_id", runnerId);
        params.put("order_id", orderId);
        params.put("status", String.valueOf(serviceBtn.getTag()));
        Log.i("-->param", params.toString());
        NetworkAdaper.getInstance().getNetworkServices().changeBookingStatus(params, new Callback<ChangeBookingStatusModel>() {

            @Override
            public void success(ChangeBookingStatusModel changeBookingStatusModel, Response response) {
                Log.i("-->changeBookingStatus", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                // A false success keeps the button as it was and shows the server's message.
                if (changeBookingStatusModel.getSuccess()) {
                    Log.i("@@setService" ,"" + changeBookingStatusModel.getStatus().toString());
                    setServiceButtonStatus(String.valueOf(changeBookingStatusModel.getStatus()));
                } else {
                    DialogHandler dialogHandler = new DialogHandler(HomeOrderListDetailActivity.this);
                    dialogHandler.setdialogForFinishNew(getResources().getString(R.string.dialog_title), "" + changeBookingStatusModel.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                DialogHandler dialogHandler = new DialogHandler(HomeOrderListDetailActivity.this);
                dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }

    /**
     * Maps an order status to button text, next-status tag and progress state. Trace: "1" or "8"
     * gives tag "7" and state ONE; "7" gives tag "5" and state TWO, and starts TrackerService; "5"
     * gives state THREE, stops the service and leaves for MainActivity. Any other status changes
     * nothing.
     */
    private void setServiceButtonStatus(String status) {
        if (status.equalsIgnoreCase("1")) {
            Log.i("@@detail_btn_text",  "---"+ detail_btn);
            if (detail_btn.equalsIgnoreCase("detail_btn")) {
                Log.i("@@detail_btn_text",  "---"+ detail_btn);

                serviceBtn.setText(getResources().getString(R.string.str_lbl_accept));

            }
            else
            {
                Log.i("@@detail_btn_text",  "---"+ detail_btn);

                serviceBtn.setText(getResources().getString(R.string.str_ontheway));

            }
            serviceBtn.setTag("7");
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        } else if (status.equalsIgnoreCase("8")) {
            serviceBtn.setText(getResources().getString(R.string.str_ontheway));
            serviceBtn.setTag("7");
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        }
        else if (status.equalsIgnoreCase("7")) {
            serviceBtn.setText(getResources().getString(R.string.str_lbl_service_completed_new));
            serviceBtn.setTag("5");
            if (getApplicationContext() != null) {
                // Starting the tracker at status 7 and stopping it at 5 ties the service's run to
                // the stage between them.
                getApplicationContext().startService(new Intent(getApplicationContext(), TrackerService.class));
            }

            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        } else if (status.equalsIgnoreCase("5")) {

            imageTick.setVisibility(View.GONE);
            serviceBtn.setText(getResources().getString(R.string.str_lbl_order_completed));
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
            if (getApplicationContext() != null) {
                getApplicationContext().stopService(new Intent(getApplicationContext(), TrackerService.class));
            }
            // After a one-second pause, the completed screen gives way to MainActivity; the flags
            // clear the task, so back does not return to this order.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(HomeOrderListDetailActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }, 1000);

        }
    }

    /**
     * Swaps a fragment into R.id.container with slide animations and adds the change to the back
     * stack, so back undoes it.
     */
    public void replace(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_to_center_slide, R.anim.center_to_left_slide, R.anim.left_to_center_slide, R.anim.center_to_right_slide).replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Requests the current booking by runner and order id. A success hands the list to
     * validateList, while a false success or a network failure shows a dialog through
     * setdialogForFinish.
     */
    private void getCurrentBooking() {
        ProgressDialogUtil.showProgressDialog(this);
        String runnerId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> params = new HashMap<>();
        params.put("runner_id", runnerId);
        params.put("order_id", orderId );
        Log.i("-->getCurrentBooking", params.toString());
        NetworkAdaper.getInstance().getNetworkServices().getBookingDetails(params, new Callback<BookingMainModel>() {
            @Override
            public void success(BookingMainModel bookingMainModel, Response response) {
                Log.i("-->getCurrentBooking", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                if (bookingMainModel.getSuccess()) {
                    validateList(bookingMainModel.getData());
                } else {
                    DialogHandler dialogHandler = new DialogHandler(HomeOrderListDetailActivity.this);
                    dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), "" + bookingMainModel.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                DialogHandler dialogHandler = new DialogHandler(HomeOrderListDetailActivity.this);
                dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }
    /**
     * Uses only the first booking; a null or empty list leaves model and the screen unchanged.
     */
    private void validateList(List<BookingDataModel> data){
        if(data != null && data.size() != 0) {
            model = data.get(0);
            if (model != null) validateData(model);
        }
    }
    /**
     * Fetches the pickup and delivery times and the runner's distance for this order. The
     * progress-dialog call is wrapped, so a failure there does not stop the request.
     */
    private void getPastBookingDetail() {
        try {
            ProgressDialogUtil.showProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String runnerId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);

        Map<String, String> map = new HashMap<>();
        map.put("runner_id", runnerId);
        map.put("order_id", orderId);
        NetworkAdaper.getInstance().getNetworkServices().getBookingDetailsData(map, new Callback<GetPastBookingDetails>() {
            @Override
            public void success(GetPastBookingDetails getPastBookingDetails, Response response) {
                try {
                    ProgressDialogUtil.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (getPastBookingDetails.getSuccess())
                {
                    // Pickup time, delivery time and distance all come from the first data entry.
                    // The distance value goes into the duration view. A missing entry or a time
                    // not yet set (order not picked up or delivered) stops the filling there.
                    try {
                        datumPickDatTime = getPastBookingDetails.getData().get(0).getPickupDateTime();
                        datumDeliveryDatTime = getPastBookingDetails.getData().get(0).getDeliverDateTime();
                        distanceCoveredByRunner = getPastBookingDetails.getData().get(0).getDistanceCoveredByRunner();

                        txtPickupTimeValue.setText(getTime(datumPickDatTime));
                        txtDelieveryTimeValue.setText(getTime(datumDeliveryDatTime));
                        txtDurationTime.setText(distanceCoveredByRunner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else
                    {
                    // A false success fills all three views with N/A.
                    txtPickupTimeValue.setText("N/A");
                    txtDelieveryTimeValue.setText("N/A");
                    txtDurationTime.setText("N/A");
                }

            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                DialogHandler dialogHandler = new DialogHandler(HomeOrderListDetailActivity.this);
                dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }

    // Marks an unread manually assigned order as read and stops its alert sound
    public void markAsReadFunction(){
        // Acts only when opened with an activeBooking whose order is manually assigned and still
        // unread; other launches skip the broadcast and the request.
        if (activeBooking != null && (activeBooking.getOrder().isManualAssignment() == 1) && (activeBooking.getOrder().getReadStatus() == 0)){
            // The dismiss broadcast goes out before the request, so the sound stops even if
            // marking as read fails.
            sendBroadcast(new Intent(HomeOrderListDetailActivity.this, OrderTrackerBroadcast.class).setAction(OrderTrackerBroadcast.INTENT_ACTION_DISMISS_SOUND));
            try {
                ProgressDialogUtil.showProgressDialog(HomeOrderListDetailActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String runnerId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);

            Map<String, String> map = new HashMap<>();
            map.put("runner_id", runnerId);
            map.put("order_id", activeBooking.getOrder().getId());
            // Status "1" is sent as the read flag, the same value the success path sets in
            // readStatus.
            map.put("status", "1");
            NetworkAdaper.getInstance().getNetworkServices().runnerReadManualAssignment(map, new Callback<RunnerManualOrderReadResponse>() {
                @Override
                public void success(RunnerManualOrderReadResponse runnerResponse, Response response) {
                    try {
                        ProgressDialogUtil.hideProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if ((runnerResponse != null) && runnerResponse.getSuccess()){
                        // Only the local copy is updated, and only on a successful response. A
                        // failed call leaves the order unread in activeBooking.
                        activeBooking.getOrder().setManualAssignment(1);
                        activeBooking.getOrder().setReadStatus(1);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    ProgressDialogUtil.hideProgressDialog();
                    DialogHandler dialogHandler = new DialogHandler(HomeOrderListDetailActivity.this);
                    dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
                }
            });
        }
    }
}
