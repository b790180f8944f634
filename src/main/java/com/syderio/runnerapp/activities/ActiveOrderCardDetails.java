/*
 * Shows the details of one active order passed in through the launching intent and lets the runner
 * accept or reject it or open directions. onCreate reads the order model, initView binds and
 * styles the views and wires the click handlers, then initData fills the views from the model.
 * Accept and reject each stop the alert sound through a broadcast, post the order status to the
 * server, and on success finish with RESULT_OK and a "result" extra of "ok". Back navigation
 * finishes with RESULT_CANCELED, so the caller can tell a handled order from one that was only
 * viewed.
 */
package com.syderio.runnerapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import co.lujun.androidtagview.TagContainerLayout;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.model.GetOrderAccepted.GetOrderAccept;
import com.syderio.runnerapp.model.activebookings.ActiveBookingDataListModel;
import com.syderio.runnerapp.model.activebookings.ActiveCart;
import com.syderio.runnerapp.model.orderreject.GetOrderRejected;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.orderTracker.OrderTrackerBroadcast;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;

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
 * Activity is its own click listener, so every button is routed through the single onClick switch
 * by view id.
 */
public class ActiveOrderCardDetails extends FragmentActivity implements View.OnClickListener {
    private ImageButton backBtn;
    TextView txtStoresName,txtStoresLocation,customer_name_txt_,address_txt,distance_txt,order_lbl_txt,
            order_txt,date_lbl_txt,time_txt,rupee_symbol_txt,rupee_txt,payment_mode_txt,
            orderdetail_lbl_txt;
    TextView txtReject,txtAccept;

    ImageView txtDirections,map_img;

    /**
     * Set once in onCreate from the intent extra and read by every other method, including the
     * click handlers for the order id and coordinates.
     */
    ActiveBookingDataListModel model;
    private TagContainerLayout mTagContainerLayout;
    /**
     * Rebuilt from scratch on each createTagList call, holding one product name per cart entry.
     */
    private List<String> tagList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);

        Log.i("@@HomeOrderListDetail", "acceptOrder--");

        // A missing or wrongly typed extra is only logged here, leaving model null for the steps
        // that follow.
        try{
            model=(ActiveBookingDataListModel) getIntent().getSerializableExtra("allocatedBookingList");
            Log.i("@@allocatedBookingList", "allocatedBookingList--" + model.getOrder().getDisplay_order_id());
        }catch (Exception e){
            e.printStackTrace();
        }

        // initView must run first because initData writes into the views it looks up, and initView
        // itself reads model's cart to hide the order-detail label.
        initView();
        initData();

    }

    /**
     * Each field that may fail to parse or be absent gets its own try block, so one bad value
     * leaves only that view at its layout text while the rest still fill.
     */
    private void initData() {

        try {
            txtStoresName.setText(model.getActiveBookingStores().getStoreName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            txtStoresLocation.setText(model.getActiveBookingStores().getLocation());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            date_lbl_txt.setText(getDate(model.getOrder().getCreated()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            time_txt.setText(getTime(model.getOrder().getCreated()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The currency symbol comes from shared preferences under a fixed key; "Rs." is used only
        // when reading the preference throws.
        try {
            rupee_symbol_txt.setText(PrefHelper.getInstance()
                    .getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
        }catch (Exception e){
            e.printStackTrace();
            rupee_symbol_txt.setText("Rs.");
        }


        // Empty strings are shown as "N/A" for order id, address, total, payment method and
        // customer name; payment method is upper-cased, so "cod" shows as "COD".
        order_txt.setText(!model.getOrder().getDisplay_order_id().isEmpty()? model.getOrder().getDisplay_order_id() : "N/A");
        address_txt.setText(!model.getOrder().getUserAddress().isEmpty()? model.getOrder().getUserAddress() : "N/A");

        try {
            // An empty distance hides the view; otherwise the string is parsed and shown to two
            // decimals, so "3.14159" shows "3.14 Km". A non-numeric value throws in parseDouble,
            // is caught, and leaves the view visible with its layout text.
            if (model.getOrder().getDistance().equalsIgnoreCase(""))
               distance_txt.setVisibility(View.GONE);
            else
                distance_txt.setText(String.format("%.2f Km", Double.parseDouble(model.getOrder().getDistance())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        rupee_txt.setText(!model.getOrder().getTotal().isEmpty()? model.getOrder().getTotal() : "N/A");
        payment_mode_txt.setText(!model.getOrder().getPaymentMethod().isEmpty()? model.getOrder().getPaymentMethod().toUpperCase() : "N/A");
        customer_name_txt_.setText(!model.getUser().getFullName().isEmpty()? model.getUser().getFullName() : "N/A");

        // Product names appear as tags rather than a list.
        createTagList(model.getCart());
    }


    /**
     * Parses the server timestamp as UTC and formats it with a 12-hour clock in the device's zone;
     * a time part of 14:05:00 shows as "02:05 PM" on a device set to UTC, or "03:05 PM" one hour
     * ahead. If parsing fails, date stays null and format throws, which initData's try catches.
     */
    private String getTime(String created) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;

        try {
            date = input.parse(created);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // No zone is set on the output format, so it uses the device default, which is what shifts
        // the UTC input into local time.
        SimpleDateFormat output = new SimpleDateFormat("hh:mm aa");
        return output.format(date);
    }

    private String getDate(String created) {
        // The stored value is read as UTC, like getTime, and the day is shown in the device zone.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Output is day, short month name and year; a parse failure again leaves date null and the
        // throw is caught by the caller.
        SimpleDateFormat output = new SimpleDateFormat("dd MMM, yyyy");
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = input.parse(created);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output.format(date);

    }

    /**
     * Tag order follows cart order, and duplicate product names give duplicate tags since the list
     * is not deduplicated.
     */
    private void createTagList(List<ActiveCart> cartList) {
        tagList = new ArrayList<>();
        for (ActiveCart cart : cartList) {
            tagList.add(cart.getProductName());
        }
        mTagContainerLayout.setTags(tagList);
    }

    /**
     * Looks up every view, styles the tag container and attaches this activity as listener to
     * back, accept, reject, directions and map image.
     */
    private void initView(){
        txtDirections= findViewById(R.id.txtDirections);
        map_img= findViewById(R.id.map_img);

        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        txtStoresName=findViewById(R.id.txtStoresName);
        txtStoresLocation=findViewById(R.id.txtStoresLocation);
        customer_name_txt_=findViewById(R.id.customer_name_txt_);
        address_txt=findViewById(R.id.address_txt);
        distance_txt=findViewById(R.id.distance_txt);
        order_lbl_txt=findViewById(R.id.order_lbl_txt);
        order_txt=findViewById(R.id.order_txt);
        distance_txt=findViewById(R.id.distance_txt);
        txtReject=findViewById(R.id.txtReject);
        rupee_symbol_txt=findViewById(R.id.rupee_symbol_txt);
        rupee_txt=findViewById(R.id.rupee_txt);
        txtAccept=findViewById(R.id.txtAccept);
        payment_mode_txt=findViewById(R.id.payment_mode_txt);
        date_lbl_txt=findViewById(R.id.date_lbl_txt);
        time_txt=findViewById(R.id.time_txt);
        orderdetail_lbl_txt=findViewById(R.id.orderdetail_lbl_txt);
        mTagContainerLayout=(TagContainerLayout) findViewById(R.id.tagcontainerLayout);

        // The container itself is transparent with square corners, while each tag gets a white
        // fill, a thin dark border and corner radius 3.
        mTagContainerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.color_white));
        mTagContainerLayout.setTagBorderRadius(3);
        mTagContainerLayout.setBorderRadius(0);
        mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.color_extreme_dark));
        mTagContainerLayout.setTagTextSize(getResources().getDimension(R.dimen.text_size_sub_normal));
        mTagContainerLayout.setTagBorderWidth(1);
        mTagContainerLayout.setTagBorderColor(getResources().getColor(R.color.color_light_black));


        txtAccept.setOnClickListener(this);
        txtReject.setOnClickListener(this);
        map_img.setOnClickListener(this);
        txtDirections.setOnClickListener(this);

        // With no cart items the tag area would be empty, so its heading label is hidden as well.
        if (model.getCart().isEmpty())
           orderdetail_lbl_txt.setVisibility(View.GONE);
    }

    /**
     * Posts runner id, order id and status 2 to the reject endpoint; it mirrors the accept method
     * apart from the status value, endpoint and response type.
     */
    private void orderRequestStatusReject(String order_id) {

        Log.i("@@getOrderRejected", "");
        // The progress dialog shown here is hidden first in both success and failure callbacks, so
        // it never stays up after the request ends.
        ProgressDialogUtil.showProgressDialog(this);
        String user_id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", user_id);
        param.put("order_id", order_id);
        param.put("status", String.valueOf(2));
        Log.i("@@param_____reject", param.toString());
        NetworkAdaper.getInstance().getNetworkServices().orderRequestStatusReject(param, new Callback<GetOrderRejected>() {
            @Override
            public void success(GetOrderRejected reject, Response response) {
                Log.i("@@GetOrderRejected", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                // The HTTP call can succeed while the server still reports failure; that case
                // shows the server's message in a dialog instead of finishing.
                if (reject.getSuccess()) {
                    Log.i("@@getOrderRejected", "" +
                            reject.getStatus().toString());
                    Toast.makeText(getApplicationContext(),
                            "" + reject.getMessage(), Toast.LENGTH_SHORT).show();
                    // The caller reads this "result" extra along with RESULT_OK to learn that the
                    // order was handled.
                    Intent intent = new Intent();
                    intent.putExtra("result", "ok");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    new DialogHandler(ActiveOrderCardDetails.this).setdialogForFinish(getResources()
                            .getString(R.string.dialog_title), "" + reject.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                // Network or conversion errors show a generic error message from resources rather
                // than details of the RetrofitError.
                new DialogHandler(ActiveOrderCardDetails.this).setdialogForFinish(getResources().getString
                        (R.string.dialog_title), getResources().getString
                        (R.string.error_code_message), false);
            }
        });
    }

    /**
     * Posts runner id, order id and status 1; the runner id is read from shared preferences under
     * AppConstant.ID at call time.
     */
    private void change_runner_order_accept_status(String order_id) {

        Log.i("-->MainHomeFragment", "");
        ProgressDialogUtil.showProgressDialog(this);
        String user_id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> param = new HashMap<>();
        param.put("runner_id", user_id);
        param.put("order_id", order_id);
        param.put("status", String.valueOf(1));
        Log.i("@@param____card", param.toString());
        NetworkAdaper.getInstance().getNetworkServices().orderRequestStatus(param, new Callback<GetOrderAccept>() {
            @Override
            public void success(GetOrderAccept accept, Response response) {
                Log.i("-->getOrderAccept", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                if (accept.getSuccess()) {
                    Log.i("@@getOrderAccept", "" + accept.getStatus().toString());
                    Toast.makeText(getApplicationContext(),
                            "" + accept.getMessage(), Toast.LENGTH_SHORT).show();

                    // Result setting and finishing sit in a try so an exception there is only
                    // logged after the toast has already shown.
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("result", "ok");
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    new DialogHandler(ActiveOrderCardDetails.this).setdialogForFinish(getApplicationContext()
                            .getResources().getString
                                    (R.string.dialog_title), "" + accept.getMessage(), false);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();

                new DialogHandler(ActiveOrderCardDetails.this).setdialogForFinish(getApplicationContext()
                        .getResources().getString(R.string.dialog_title),
                        getApplicationContext().getResources().getString
                                (R.string.error_code_message), false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs before the result is set here.
        super.onBackPressed();
        setResult(RESULT_CANCELED,new Intent());
        finish();
    }

    /**
     * Accept and reject share the same sound-dismiss step, and the directions text and map image
     * run identical code.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                setResult(RESULT_CANCELED,new Intent());
                finish();
                break;

            case R.id.txtAccept:
                // The sound is dismissed before the network call starts, so it stops even if the
                // request later fails.
                sendBroadcast(new Intent(this, OrderTrackerBroadcast.class).setAction(OrderTrackerBroadcast.INTENT_ACTION_DISMISS_SOUND));
                change_runner_order_accept_status(model.getOrder().getId());

                break;
            case R.id.txtReject:
                sendBroadcast(new Intent(this, OrderTrackerBroadcast.class).setAction(OrderTrackerBroadcast.INTENT_ACTION_DISMISS_SOUND));
                orderRequestStatusReject(model.getOrder().getId());

                break;


            case R.id.txtDirections:
                Log.i("@@---",""+ model.getOrder().getSourceLat());
                Log.i("@@---",""+ model.getOrder().getSourceLng());
                Log.i("@@---",""+ model.getOrder().getDestinationLat());
                Log.i("@@---",""+ model.getOrder().getDestinationLng());

                // Coordinates are passed as the raw strings from the order, with no parsing or
                // checking.
                openMap(model.getOrder().getSourceLat(),
                        model.getOrder().getSourceLng(),
                        model.getOrder().getDestinationLat(),
                        model.getOrder().getDestinationLng());

                break;
            case R.id.map_img:
                Log.i("@@---",""+ model.getOrder().getSourceLat());
                Log.i("@@---",""+ model.getOrder().getSourceLng());
                Log.i("@@---",""+ model.getOrder().getDestinationLat());
                Log.i("@@---",""+ model.getOrder().getDestinationLng());

                openMap(model.getOrder().getSourceLat(),
                        model.getOrder().getSourceLng(),
                        model.getOrder().getDestinationLat(),
                        model.getOrder().getDestinationLng());

                break;



        }
    }

    /**
     * Builds a maps directions URI from source and destination coordinates, each pair joined by a
     * comma, and targets a specific maps activity by class name.
     */
    public void openMap(String sourcelat,String sourcelong,String destinationlat,String destinationlong){
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + sourcelat + "," + sourcelong + "&daddr=" + destinationlat + "," + destinationlong));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            // If that maps app is not installed, startActivity throws, the catch only logs it, and
            // the user sees nothing.
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
