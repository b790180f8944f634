/*
 * Shows the details screen for an upcoming order. It finds the header, customer, map, payment and
 * product views, and loads a fixed static map image into the map view. It wires the back, service,
 * reject, call and message buttons to one click handler. Back finishes through onBackPressed and
 * reject opens the order rejection screen. The text views are found but not filled here, so they
 * show whatever the layout sets.
 */
package com.syderio.runnerapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.view.RoundedImageView;

public class UpcomingOrderDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mapImg;
    private ImageButton backBtn;
    private Button serviceBtn;
    private Button rejectBtn;
    private RelativeLayout headerLayout;
    private TextView headerTxt;
    private RoundedImageView userProfile;
    private TextView customerNameTxt;
    private RelativeLayout mapLayout;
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_order_detail);
        // initView must run before the map load and the listener setup, because both use the views
        // it finds.
        initView();
        loadStaticMapImage();
        initlistners();

    }

    private void initlistners() {
        backBtn.setOnClickListener(this);
        serviceBtn.setOnClickListener(this);
        rejectBtn.setOnClickListener(this);
    }

    private void initView() {
        mapImg= (ImageView) findViewById(R.id.map_img);
        backBtn= (ImageButton) findViewById(R.id.back_btn);
        serviceBtn= (Button) findViewById(R.id.service_btn);
        rejectBtn= (Button) findViewById(R.id.reject_btn);
        headerLayout= (RelativeLayout) findViewById(R.id.header_layout);
        headerTxt= (TextView) findViewById(R.id.header_txt);
        userProfile= (RoundedImageView) findViewById(R.id.user_profile);
        customerNameTxt= (TextView) findViewById(R.id.customer_name_txt);
        // The call and message buttons are wired here directly and kept in no field.
        findViewById(R.id.call_btn).setOnClickListener(this);
        findViewById(R.id.msg_btn).setOnClickListener(this);
        mapLayout= (RelativeLayout) findViewById(R.id.map_layout);
        distanceTxt= (TextView) findViewById(R.id.distance_txt);
        orderLblTxt= (TextView) findViewById(R.id.order_lbl_txt);
        orderTxt= (TextView) findViewById(R.id.order_txt);
        currencyLayout= (RelativeLayout) findViewById(R.id.currency_layout);
        rupeeSymbolTxt= (TextView) findViewById(R.id.rupee_symbol_txt);
        rupeeTxt= (TextView) findViewById(R.id.rupee_txt);
        paymentModeTxt= (TextView) findViewById(R.id.payment_mode_txt);
        dateLblTxt= (TextView) findViewById(R.id.date_lbl_txt);
        timeTxt= (TextView) findViewById(R.id.time_txt);
        orderdetailLblTxt= (TextView) findViewById(R.id.orderdetail_lbl_txt);
        productTxt= (TextView) findViewById(R.id.product_txt);
        viewmoreTxt= (TextView) findViewById(R.id.viewmore_txt);
    }

    /**
     * Following function is used to load the static map image.
     */
    private void loadStaticMapImage() {
        // Picasso loads the image asynchronously. The URL has a fixed center, zoom and size, so
        // the map does not depend on any order, and a failed load shows the launcher icon instead.
        Picasso.with(this)
                .load("http://maps.google.com/maps/api/staticmap?center=30.7333,76.7794&zoom=18&size=500x200&sensor=false")
                .error(R.mipmap.ic_launcher)
                .into(mapImg);
    }

    @Override
    public void onBackPressed() {
        // Overridden only to call the default, which pops the fragment back stack or finishes this
        // activity.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each id here matches a view given this listener in initView or initlistners.
        switch (v.getId()){
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.call_btn:

                break;
            case R.id.msg_btn:

                break;
            case R.id.reject_btn:
               openReasonActivity();
                break;


        }
    }

    private void openReasonActivity() {
        // No extras are added, so the rejection screen gets no order details from here.
        Intent intent = new Intent(this, OrderRejectionActivity.class);
        startActivity(intent);
    }
}
