/*
 * Shows the details of one active booking passed in the launching Intent under "detail": customer
 * name and photo, address, distance, order id, total with a stored currency symbol, payment
 * method, creation date and time, a static map of the destination, and the cart's product names as
 * tags. onCreate reads the extra, binds the views in initView, attaches click handlers in
 * initlistners, and only then fills the screen through validateData, which relies on the views
 * already being bound. initData keeps the customer's phone in a field so the call and message
 * buttons can use it later. The directions button reads the order back from the model field.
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
import com.syderio.runnerapp.model.activebookings.ActiveBookingDataListModel;
import com.syderio.runnerapp.model.activebookings.ActiveCart;
import com.syderio.runnerapp.model.activebookings.ActiveOrderModel;
import com.syderio.runnerapp.model.activebookings.ActiveUser;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.view.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Get the explanation of the order that is activated
 */
public class ActiveOrderShowDetail extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout headerLayout, mapLayout, currencyLayout;
    private ImageButton backBtn;
    private ImageView mapImg;
    ImageView txtDirections;
    private TextView headerTxt,customerNameTxt, distanceTxt, addressTxt, orderLblTxt, orderTxt,
            rupeeSymbolTxt, rupeeTxt, paymentModeTxt, dateLblTxt, timeTxt, orderdetailLblTxt,
            productTxt, viewmoreTxt;
    private RoundedImageView userProfile;
    private TagContainerLayout mTagContainerLayout;

    /**
     * Set by initData from the user's phone, or empty when that phone is empty; it stays unset
     * until initData runs. The call and message handlers append it to tel: and sms: URIs.
     */
    private String phone;
    /**
     * Kept as a field so onClick can read the order's source and destination coordinates. It is
     * null when the extra is absent or has another type, and in that case the screen stays
     * unfilled.
     */
    ActiveBookingDataListModel model = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_order_detail);

        // A missing extra yields null, and an extra of another type throws ClassCastException,
        // which the catch below also turns into null.
        try {
            model = (ActiveBookingDataListModel) getIntent().getSerializableExtra("detail");

        }
        catch (Exception e)
        {
            e.printStackTrace();
            model = null;
        }
        // initView must run first, because initlistners dereferences backBtn and txtDirections and
        // validateData writes into the bound views.
        initView();
        initlistners();

        if (model != null)
        {
            validateData(model);
        }
    }

    /**
     * The order and the user are both needed to fill the text fields. The cart is handled on its
     * own, so product tags can still appear when the order or user is missing, and tags are
     * skipped when the cart is null or empty.
     */
    private void validateData(ActiveBookingDataListModel model) {
        ActiveOrderModel activeOrderModel = model.getOrder();
        ActiveUser activeUser = model.getUser();
        List<ActiveCart> activeCartList = model.getCart();
        if (activeOrderModel != null && activeUser != null)
        {
            initData(activeOrderModel, activeUser);
        }

        if (activeCartList != null && activeCartList.size() != 0)
        {
            createTagList(activeCartList);
        }

    }

    private void initData(ActiveOrderModel activeOrderModel, ActiveUser activeUser) {
        // Date and time each sit in their own try, so a failure formatting one does not stop the
        // other or the rest of initData. On failure the label keeps its layout text rather than
        // showing N/A.
        try {
            dateLblTxt.setText(!activeOrderModel.getCreated().isEmpty() ?
                    getDate(activeOrderModel.getCreated()) : "N/A");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            timeTxt.setText(!activeOrderModel.getCreated().isEmpty() ?
                    getTime(activeOrderModel.getCreated()) : "N/A");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            // The currency symbol comes from shared preferences under a fixed key. Only an
            // exception falls back to "Rs.", so whatever getSharedValue returns is shown as it is.
            rupeeSymbolTxt.setText(PrefHelper.getInstance().
                    getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
        } catch (Exception e) {
            e.printStackTrace();
            rupeeSymbolTxt.setText("Rs.");
        }
        // Each field from here on shows N/A for an empty string. These getters must return
        // non-null strings, because isEmpty is called on them directly.
        orderTxt.setText(!activeOrderModel.getDisplay_order_id().isEmpty() ? activeOrderModel.getDisplay_order_id() : "N/A");
        addressTxt.setText(!activeOrderModel.getUserAddress().isEmpty() ?
                activeOrderModel.getUserAddress() : "N/A");
        distanceTxt.setText(!activeOrderModel.getDistance().isEmpty() ?
                activeOrderModel.getDistance() : "N/A");
        rupeeTxt.setText(!activeOrderModel.getTotal().isEmpty() ?
                activeOrderModel.getTotal() : "N/A");
        paymentModeTxt.setText(!activeOrderModel.getPaymentMethod().isEmpty() ?
                activeOrderModel.getPaymentMethod() : "N/A");
        customerNameTxt.setText(!activeUser.getFullName().isEmpty() ?
                activeUser.getFullName() : "N/A");
        phone = !activeUser.getPhone().isEmpty() ?
                activeUser.getPhone() : "";
        // The image URL is null-checked before loading. If the load fails, Picasso shows
        // side_image instead, and fit().centerInside() scales the image into the view's bounds
        // without cropping.
        if (activeUser.getProfileImage() != null &&
                !activeUser.getProfileImage().isEmpty())
        {
            Picasso.with(this)
                    .load(activeUser.getProfileImage())
                    .fit().centerInside()
                    .error(R.drawable.side_image)
                    .into(userProfile);
        }
        // The map loads only when both destination coordinates are non-empty; otherwise mapImg
        // keeps its layout drawable.
        if (!activeOrderModel.getDestinationLat().isEmpty()
                && !activeOrderModel.getDestinationLng().isEmpty())
            loadStaticMapImage(activeOrderModel.getDestinationLat(),
                    activeOrderModel.getDestinationLng());
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string as UTC, then formats it as "dd MMM, yyyy" in the
     * device's default time zone. A late-evening UTC time can therefore show as the next day on a
     * device east of UTC.
     */
    private String getDate(String datetime){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = dateFormat.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat dateFormater = new SimpleDateFormat("dd MMM, yyyy");
        return dateFormater.format(date);
    }
    /**
     * Uses the same UTC parse as getDate but outputs 12-hour time with an AM/PM marker in the
     * device zone. For example, a UTC time of 13:45:00 on a device set to UTC+2 becomes "03:45
     * PM".
     */
    private String getTime(String datetime){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = dateFormat.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat dateFormater = new SimpleDateFormat("hh:mm aa");
        return dateFormater.format(date);
    }
    /**
     * Every button shares this activity as its listener, and onClick dispatches on the view id.
     * backBtn is the view with id back_btn, so the next line sets the same listener on it again.
     */
    private void initlistners() {
        backBtn.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.call_btn).setOnClickListener(this);
        findViewById(R.id.msg_btn).setOnClickListener(this);
        txtDirections.setOnClickListener(this);
    }

    /**
     * Looks up each view once. Every later method reads these fields, so this must run after
     * setContentView and before any of them.
     */
    private void initView() {

        mapImg = (ImageView) findViewById(R.id.map_img);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        txtDirections = (ImageView)findViewById((R.id.txtDirections));
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        headerTxt = (TextView) findViewById(R.id.header_txt);
        userProfile = (RoundedImageView) findViewById(R.id.user_profile);
        customerNameTxt = (TextView) findViewById(R.id.customer_name_txt);
        mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
        mapImg = (ImageView) findViewById(R.id.map_img);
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

        // Tag styling is applied here once, before createTagList supplies the tags.
        mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);
        mTagContainerLayout.setBackgroundColor((getResources().getColor(R.color.transparent)));
        mTagContainerLayout.setTagBackgroundColor((getResources().getColor(R.color.color_white)));
        mTagContainerLayout.setTagBorderRadius(3);
        mTagContainerLayout.setBorderRadius(0);
        mTagContainerLayout.setTagTextColor((getResources().getColor(R.color.color_extreme_dark)));
        mTagContainerLayout.setTagTextSize(this.getResources().getDimension(R.dimen.text_size_sub_normal));
        mTagContainerLayout.setTagBorderWidth(1);
        mTagContainerLayout.setTagBorderColor((getResources().getColor(R.color.color_light_black)));

    }

    /**
     * Maps each cart entry to its product name in cart order and replaces the container's tags
     * with that list. Duplicate names become duplicate tags.
     */
    private void createTagList(List<ActiveCart> activeCartList) {

        List<String> tagsList  = new ArrayList<>();

        for (ActiveCart activeCart : activeCartList)
        {
            tagsList.add(activeCart.getProductName());
        }
        mTagContainerLayout.setTags(tagsList);
    }

    /**
     * Builds a static map URL centred on the given coordinates at zoom 18 and 500x200 pixels. The
     * strings are inserted as given, and the map drawable is shown if the load fails.
     */
    private void loadStaticMapImage(String latitude, String longitude) {
        String imageUrl = "http://maps.google.com/maps/api/staticmap?center=" + latitude + ","
                + longitude + "&zoom=18&size=500x200&sensor=false";
        Picasso.with(this).load(imageUrl).error(R.drawable.map).into(mapImg);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.call_btn:
                // Dialing is offered only on devices with telephony; other devices get a toast.
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                if (getBaseContext().getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_TELEPHONY)) {
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } else {
                    Toast.makeText(ActiveOrderShowDetail.this,
                            getString(R.string.msg_toast_calling_not_supported), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.msg_btn:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:" + phone));
                startActivity(intent);
                break;

            case R.id.txtDirections:
                // This button is active even when nothing was loaded, so a missing model or order
                // simply ends the click here.
                if (model == null || model.getOrder() == null) return;
                openMap(model.getOrder().getSourceLat(), model.getOrder().getSourceLng(),
                        model.getOrder().getDestinationLat(),model.getOrder().getDestinationLng());
                break;

        }
    }

    /**
     * Builds a maps URL with saddr and daddr and pins the intent to the maps app's class. If that
     * app cannot be started, startActivity throws, the exception is only logged, and nothing
     * visible happens.
     */
    public void openMap(String slatitude, String slongitude, String dlatitude,String dlongitude) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + "saddr=" + slatitude + "," + slongitude + "&daddr=" + dlatitude + "," + dlongitude));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
