/*
 * Shows one past delivery. onCreate reads the booking passed as the serializable extra "detail"
 * and fills the order, customer, price, map and product tag views from it. It then posts the
 * runner id and order id to the server, and the reply fills the pickup and delivery times and
 * three distances. initView must run first, because every later step writes to the views it finds.
 * The call and message buttons use the customer phone that initData stored.
 */
package com.syderio.runnerapp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.lujun.androidtagview.TagContainerLayout;

import com.squareup.picasso.Picasso;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.model.Cart;
import com.syderio.runnerapp.model.OrderModel;
import com.syderio.runnerapp.model.PastBookingDataListModel;
import com.syderio.runnerapp.model.User;
import com.syderio.runnerapp.model.getpastbookingdetail.GetPastBookingDetails;
import com.syderio.runnerapp.network.NetworkAdaper;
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

public class PastOrderDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton backBtn;
    private TextView txtStoreToCustomer, customerNameTxt, distanceTxt, paymentModeTxt, dateLblTxt, timeTxt, productTxt, addressTxt, rupeeTxt, rupeeSymbolTxt;
    private TextView txtDistanceTotalCovered, txtDurationTime, txtPickupTimeValue, txtDelieveryTimeValue;
    private TextView orderdetailLblTxt, orderLblTxt, orderTxt, headerTxt, viewmoreTxt;
    private RoundedImageView userProfile;
    private RelativeLayout headerLayout, mapLayout, currencyLayout;
    private TagContainerLayout mTagContainerLayout;
    private ImageView mapImg;
    /**
     * Customer phone used by the call and message buttons. initData sets it, with an empty string
     * when the user has none.
     */
    private String phone;
    /**
     * Booking from the "detail" extra. It is null when the extra is absent or the cast fails.
     */
    PastBookingDataListModel model = null;
    /**
     * Raw strings from the first entry of the server reply, set only in getPastBookingDetail's
     * success callback.
     */
    private String distanceCoveredByRunner;
    private String datumPickDatTime;
    private String datumDeliveryDatTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_order_detail);
        try {
            // getSerializableExtra gives null for a missing extra, and a value of another type
            // makes the cast throw. Both cases leave model null.
            model=(PastBookingDataListModel) getIntent().getSerializableExtra("detail");
        } catch (Exception e) {
            e.printStackTrace();
            model=null;
        }
        // Views are found before listeners are attached and data is written, because both later
        // steps use these fields.
        initView();
        initlistners();
        if (model!=null){
            validateData(model);
        }
        // Runs after the local fill, so the server reply only adds the pickup, delivery and
        // distance views.
        getPastBookingDetail();

    }

    /**
     * The header fields are filled only when both the order and the user are present. Tags are
     * built only for a non-empty cart, so an empty cart leaves the tag container as the layout
     * defines it.
     */
    private void validateData(PastBookingDataListModel model) {
        OrderModel orderModel=null;
        User user=null;
        List<Cart> cart=null;
            orderModel=model.getOrder();
            user=model.getUser();
            cart=model.getCart();
        if (orderModel!=null &&user!=null){
            initData(orderModel,user);
        }
        if (cart!=null && cart.size()!=0){

            createTagList(cart);
        }

    }

    /**
     * Each empty string shows as "N/A". Date, time, currency and distance are each in their own
     * try, so a failure there leaves only that one view unchanged while the rest are still filled.
     */
    private void initData(OrderModel orderModel, User user) {
        try {
            dateLblTxt.setText(orderModel.getCreated().isEmpty()?"N/A":getDate(orderModel.getCreated()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            timeTxt.setText(orderModel.getCreated().isEmpty()?"N/A":getTime(orderModel.getCreated()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reads the symbol that SplashActivity.storeCurrency saved. "Rs." is used only when
            // reading it throws, not when the stored value is empty.
            rupeeSymbolTxt.setText(PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
        } catch (Exception e) {
            e.printStackTrace();
            rupeeSymbolTxt.setText("Rs.");
        }
        orderTxt.setText(orderModel.getDisplay_order_id().isEmpty()?"N/A":orderModel.getDisplay_order_id());
        addressTxt.setText((orderModel.getUserAddress().isEmpty()?"N/A":orderModel.getUserAddress()));
        try {
            // For example, "3.456" is shown as "3.46 Km". Text that is not a number throws
            // NumberFormatException, which is caught and leaves the view unchanged. String.format
            // uses the default locale, so the decimal separator can be a comma.
            distanceTxt.setText((orderModel.getDistance().isEmpty()?"N/A":String.format("%.2f Km",Double.parseDouble(orderModel.getDistance()))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        rupeeTxt.setText((orderModel.getTotal().isEmpty()?"N/A":orderModel.getTotal()));
        paymentModeTxt.setText((orderModel.getPaymentMethod().isEmpty()?"N/A":orderModel.getPaymentMethod().toUpperCase()));
        customerNameTxt.setText(user.getFullName().isEmpty()?"N/A":user.getFullName());
        // An empty phone still gives valid "tel:" and "sms:" URIs; the dialer or messaging app
        // simply opens with no number.
        phone=user.getPhone().isEmpty()?"":user.getPhone();
        // The map image loads only when both coordinates are non-empty; otherwise mapImg keeps its
        // layout content.
        if (!orderModel.getDestinationLat().isEmpty() &&!orderModel.getDestinationLng().isEmpty()){
            loadStaticMapImage(orderModel.getDestinationLat(),orderModel.getDestinationLng());
        }
    }

    /**
     * Parses as UTC, like getTime, and returns the pattern "dd MMM, yyyy" in the device zone. If
     * parsing fails, the null date makes format throw, and initData catches that.
     */
    private String getDate(String date) {
        Date dateforparce = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            dateforparce = formatter.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM, yyyy");
        return postFormater.format(dateforparce);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as UTC and formats it as a 12-hour time with an AM/PM marker in
     * the device zone. For example, a time of 14:05:00 shows as "02:05 PM" on a device set to UTC.
     * A parse failure leaves the date null, so format throws and the caller's try catches it.
     */
    private String getTime(String date) {
        Date dateforparcetime = null;
        final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // server times are in UTC
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            dateforparcetime = inputFormat.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat postFormatertime = new SimpleDateFormat("hh:mm aa");
        return postFormatertime.format(dateforparcetime);
    }



    private void initlistners(){
        backBtn.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.call_btn).setOnClickListener(this);
        findViewById(R.id.msg_btn).setOnClickListener(this);
    }

    /**
     * Looks up every view and styles the tag container: transparent background, white tags with a
     * 1-wide border in light black, and dark text at the sub-normal text size.
     */
    private void initView() {
        mapImg=findViewById(R.id.map_img);
        backBtn = findViewById(R.id.back_btn);
        txtStoreToCustomer = findViewById(R.id.txtStoreToCustomer);

        headerLayout = findViewById(R.id.header_layout);
        headerTxt = findViewById(R.id.header_txt);
        userProfile = findViewById(R.id.user_profile);
        customerNameTxt = findViewById(R.id.customer_name_txt);
        mapLayout = findViewById(R.id.map_layout);
        mapImg = findViewById(R.id.map_img);
        distanceTxt = findViewById(R.id.distance_txt);
        orderLblTxt = findViewById(R.id.order_lbl_txt);
        orderTxt = findViewById(R.id.order_txt);
        currencyLayout = findViewById(R.id.currency_layout);
        rupeeSymbolTxt = findViewById(R.id.rupee_symbol_txt);
        rupeeTxt = findViewById(R.id.rupee_txt);
        paymentModeTxt = findViewById(R.id.payment_mode_txt);
        dateLblTxt = findViewById(R.id.date_lbl_txt);
        timeTxt = findViewById(R.id.time_txt);
        orderdetailLblTxt = findViewById(R.id.orderdetail_lbl_txt);
        productTxt = findViewById(R.id.product_txt);
        viewmoreTxt = findViewById(R.id.viewmore_txt);
        addressTxt = findViewById(R.id.address_txt);
        txtDistanceTotalCovered = findViewById(R.id.txtDistanceTotalCovered);
        txtDurationTime = findViewById(R.id.txtDurationTime);
        txtPickupTimeValue = findViewById(R.id.txtPickupTimeValue);
        txtDelieveryTimeValue = findViewById(R.id.txtDelieveryTimeValue);
        mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);
        mTagContainerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.color_white));
        mTagContainerLayout.setTagBorderRadius(3);
        mTagContainerLayout.setBorderRadius(0);
        mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.color_extreme_dark));
        mTagContainerLayout.setTagTextSize(getResources().getDimension(R.dimen.text_size_sub_normal));

        mTagContainerLayout.setTagBorderWidth(1);
        mTagContainerLayout.setTagBorderColor(getResources().getColor(R.color.color_light_black));
    }

    /**
     * Adds one tag per cart item, in cart order, using the product name. Repeated products give
     * repeated tags.
     */
    private void createTagList(List<Cart> cart) {
        List<String> list = new ArrayList<>();
        for (Cart item : cart) {
            list.add(item.getProductName());
        }
        mTagContainerLayout.setTags(list);
    }

    /**
     * Builds a Google Static Maps URL centred on the destination at zoom 18 and size 500x200.
     * Picasso shows the launcher icon if the image fails to load.
     */
    private void loadStaticMapImage(String destinationLat, String destinationLng) {
        String url="http://maps.google.com/maps/api/staticmap?center="+destinationLat+","+destinationLng+"&zoom=18&size=500x200&sensor=false";
        Picasso.with(this)
                .load(url)
                .error(R.mipmap.ic_launcher)
                .into(mapImg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The braces only scope each case's locals. The break after each block stops the case
        // falling through.
        switch (v.getId()){
            case R.id.back_btn: {
                onBackPressed();
            }
            break;
            case R.id.call_btn: {
                Intent intent = null;
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call. Devices without telephony get a toast instead.
                if (getBaseContext().getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getString(R.string.msg_toast_calling_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.msg_btn: {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("sms:" + phone));
                startActivity(smsIntent);
            }
            break;
        }

    }





    /**
     * The progress dialog is shown first and is hidden in both callbacks. The runner id comes from
     * preferences and the order id from the passed booking.
     */
    private void getPastBookingDetail() {
        try {
            ProgressDialogUtil.showProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String runnerId =PrefHelper.getInstance().getSharedValue(AppConstant.ID);

        Map<String,String> params=new HashMap<>();
        params.put("runner_id",runnerId);
        params.put("order_id",model.getOrder().getId());

        NetworkAdaper.getInstance().getNetworkServices().getBookingDetailsData(params, new Callback<GetPastBookingDetails>() {
            @Override
            public void success(GetPastBookingDetails data, Response response) {

                try {
                    ProgressDialogUtil.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a successful reply fills the five views. An unsuccessful one sets every one
                // of them to "N/A".
                if (data.getSuccess()) {
                    // A missing entry, time or distance stops the filling here and leaves the
                    // remaining views blank.
                    try {
                        datumPickDatTime = data.getData().get(0).getPickupDateTime();
                        datumDeliveryDatTime = data.getData().get(0).getDeliverDateTime();
                        distanceCoveredByRunner = data.getData().get(0).getDistanceCoveredByRunner();
                        txtPickupTimeValue.setText(getTime(datumPickDatTime));
                        txtDelieveryTimeValue.setText(getTime(datumDeliveryDatTime));

                        // This view receives the rider-to-store distance, formatted like the other
                        // two as two decimals plus " KM".
                        txtDurationTime.setText(String.format("%.2f", Double.parseDouble(data.getData().get(0).getRiderToStoreDistance())) + " KM");
                        txtStoreToCustomer.setText(String.format("%.2f", Double.parseDouble(data.getData().get(0).getOrder().
                                getDistance())) + " KM");

                        // For example, "12.3" is shown as "12.30 KM".
                        txtDistanceTotalCovered.setText(String.format("%.2f", Double.parseDouble(distanceCoveredByRunner)) + " KM");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    txtPickupTimeValue.setText("N/A");
                    txtDelieveryTimeValue.setText("N/A");
                    txtDurationTime.setText("N/A");
                    txtDistanceTotalCovered.setText("N/A");
                    txtStoreToCustomer.setText("N/A");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike the success path, hideProgressDialog is not wrapped in a try here. The
                // dialog is built with isFinish set to false, whereas SplashActivity passes true
                // on a network failure.
                ProgressDialogUtil.hideProgressDialog();
                boolean isFinish = false;
                new DialogHandler(PastOrderDetailActivity.this)
                        .setdialogForFinish(getResources().getString(R.string.dialog_title),
                                getResources().getString(R.string.error_code_message), isFinish);
            }
        });
    }}
