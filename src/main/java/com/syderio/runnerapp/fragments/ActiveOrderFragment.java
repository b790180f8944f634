/*
 * Fragment that shows the runner's current booking and moves it through its delivery states.
 * onCreateView inflates the layout, binds the views in initView, then calls getCurrentBooking with
 * the runner id from preferences. A successful reply shows the booking layout and fills it from
 * the first booking's order, user and cart. The service button sends the next status code, kept in
 * its tag, to the server. The server's reply sets the next label and progress step. Status "5"
 * triggers a new fetch after 800 ms. The fields model, orderModel, phone and the four coordinate
 * strings are set while data loads and read by the click handlers for detail, SMS, call and
 * navigation.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.squareup.picasso.Picasso;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.ActiveOrderDetailActivity;
import com.syderio.runnerapp.model.BookingDataModel;
import com.syderio.runnerapp.model.BookingMainModel;
import com.syderio.runnerapp.model.Cart;
import com.syderio.runnerapp.model.ChangeBookingStatusModel;
import com.syderio.runnerapp.model.OrderModel;
import com.syderio.runnerapp.model.User;
import com.syderio.runnerapp.network.NetworkAdaper;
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

public class ActiveOrderFragment extends Fragment implements View.OnClickListener {
  private View rootView;
  private RelativeLayout secondaryLayout;
  private RelativeLayout primaryLayout;
  private ImageButton detailBtn;
  private ImageView mapImg;
  private StateProgressBar stateProgressBar;
  private TextView customerNameTxt;
  private ImageView upperDivider;
  private RelativeLayout centerLayout;
  private TextView noTxt;
  private TextView bookingTxt;
  private ImageView lowerDivider;
  private TextView dateTxt;
  private TextView orderLblTxt;
  private TextView orderTxt;
  private TextView distanceTxt;
  private TextView addressTxt;
  private RelativeLayout mapLayout;
  private RelativeLayout currencyLayout;
  private TextView rupeeSymbolTxt;
  private TextView rupeeTxt;
  private TextView paymentModeTxt;
  private Button serviceBtn;

  private String phone;
  /**
   * The three step labels match the status codes "4", "7" and "5" in setServiceButtonStatus.
   */
  String[] descriptionData = {"Accepted", "Picked", "Delivered"};
  /**
   * model holds the first booking from the last fetch. orderModel is assigned only when that
   * booking has an order, a user and a non-empty cart.
   */
  BookingDataModel model;
  OrderModel orderModel;
  /**
   * These coordinates hold "N/A" when the server sends an empty string, and openMap receives them
   * unchanged.
   */
  String latitude, longitude, d_lat, d_longi;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  /**
   * Created with no arguments bundle; all data is fetched from the server in onCreateView.
   */
  public static Fragment newInstance(Context context) {
    return Fragment.instantiate(context, ActiveOrderFragment.class.getName());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_active_orders, container, false);
    initView();
    getCurrentBooking();
    return rootView;
  }


  /**
   * Builds a static map URL centred on lat,lng at zoom 18 and 500x200 pixels. Picasso shows the
   * launcher icon if the load fails.
   */
  private void loadStaticMapImage(String lat, String lng) {
    final String url = "http://maps.google.com/maps/api/staticmap?center="
        + lat + "," + lng + "&zoom=18&size=500x200&sensor=false";
    Picasso.with(getActivity()).load(url)
        .error(R.mipmap.ic_launcher).into(mapImg);
  }

  private void getCurrentBooking() {
    ProgressDialogUtil.showProgressDialog(getActivity());
    String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
    Map<String, String> param = new HashMap<String, String>();
    param.put("runner_id", id);
    NetworkAdaper.getInstance().getNetworkServices().getCurrentBooking(param, new Callback<BookingMainModel>() {
      @Override
      public void success(BookingMainModel bookingMainModel, Response response) {
        ProgressDialogUtil.hideProgressDialog();
        // The dialog is hidden before this check so it never stays on screen. The check stops a
        // late response from touching views or resources after the fragment is detached.
        if (!isAdded()) return;
        // A successful reply with a null or empty list still shows the booking layout, but
        // validateList leaves its views unfilled.
        if (bookingMainModel.getSuccess()) {
          showBookingPage();
          validateList(bookingMainModel.getData());
        } else {
          hideBookingPage();
        }
      }

      @Override
      public void failure(RetrofitError error) {
        // A network failure only hides the dialog; neither layout's visibility changes.
        ProgressDialogUtil.hideProgressDialog();
      }
    });
  }

  private void changeBookingStatus() {
    ProgressDialogUtil.showProgressDialog(getActivity());
    String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
    Map<String, String> param = new HashMap<String, String>();
    param.put("runner_id", id);
    // orderModel is set only by validateData; the service button does nothing until then.
    param.put("order_id", orderModel.getId());
    // The tag holds the next status code chosen by setServiceButtonStatus; for example, after
    // status "4" the tag is "7".
    param.put("status", String.valueOf(serviceBtn.getTag()));
    NetworkAdaper.getInstance().getNetworkServices().changeBookingStatus(param, new Callback<ChangeBookingStatusModel>() {
      @Override
      public void success(ChangeBookingStatusModel changeBookingStatus, Response response) {
        ProgressDialogUtil.hideProgressDialog();
        if (!isAdded()) return;
        if (changeBookingStatus.getSuccess()) {
          // The UI follows the status the server returns, not the one that was sent.
          setServiceButtonStatus(String.valueOf(changeBookingStatus.getStatus()));
        } else {
          DialogHandler dialogHandler = new DialogHandler(getActivity());
          dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), "" + changeBookingStatus.getMessage(), false);
        }
      }

      @Override
      public void failure(RetrofitError error) {
        ProgressDialogUtil.hideProgressDialog();
        if (!isAdded()) return;
        DialogHandler dialogHandler = new DialogHandler(getActivity());
        dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
      }
    });
  }

  /**
   * Only the first booking is used. A null or empty list changes nothing.
   */
  private void validateList(List<BookingDataModel> data) {
    {
      if (data != null && data.size() != 0) {
        model = data.get(0);
        if (model != null) {
          validateData(model);
        }
      }
    }
  }

  private void validateData(BookingDataModel detail) {
    OrderModel orderModel = detail.getOrder();
    User user = detail.getUser();
    List<Cart> cart = detail.getCart();
    {
      // If any part is missing, no view is filled and this.orderModel keeps its previous value. It
      // starts null, so the service button stays inert.
      if (orderModel != null && user != null && cart != null && cart.size() != 0) {
        // Keep the current order for status changes
        this.orderModel = orderModel;
        initData(orderModel, user, cart);
      }
    }
  }

  private void initData(OrderModel orderModel, User user, List<Cart> cartArr) {

    try {
      // If the date does not parse, getDate formats a null Date and throws. The catch then leaves
      // dateTxt with its previous text.
      dateTxt.setText(!orderModel.getCreated().isEmpty() ? getDate(orderModel.getCreated()) : "N/A");
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // "Rs." is used only when this call throws, not when the stored value is empty or null.
      rupeeSymbolTxt.setText((PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY")));
    } catch (Exception e) {
      e.printStackTrace();
      rupeeSymbolTxt.setText("Rs.");
    }

    orderTxt.setText(!orderModel.getDisplay_order_id().isEmpty() ? orderModel.getDisplay_order_id() : "N/A");
    addressTxt.setText(!orderModel.getUserAddress().isEmpty() ? orderModel.getUserAddress() : "N/A");
    try {
      // Shows two decimals, so "3.456" becomes "3.46 Km". The default locale may use a comma as
      // the separator. A value that does not parse leaves the old text.
      distanceTxt.setText(String.format("%.2f Km", (Double.parseDouble(orderModel.getDistance()))));
    } catch (Exception e) {
      e.printStackTrace();
    }
    rupeeTxt.setText(!orderModel.getTotal().isEmpty() ? orderModel.getTotal() : "N/A");
    paymentModeTxt.setText(!orderModel.getPaymentMethod().isEmpty() ? orderModel.getPaymentMethod().toUpperCase() : "N/A");

    latitude = !orderModel.getSourceLat().isEmpty() ? orderModel.getSourceLat() : "N/A";
    longitude = !orderModel.getSourceLng().isEmpty() ? orderModel.getSourceLng() : "N/A";

    d_lat = !orderModel.getDestinationLat().isEmpty() ? orderModel.getDestinationLat() : "N/A";
    d_longi = !orderModel.getDestinationLng().isEmpty() ? orderModel.getDestinationLng() : "N/A";

    Log.i("@@-----", latitude + longitude + d_lat);
    customerNameTxt.setText(!user.getFullName().isEmpty() ? user.getFullName() : "N/A");
    // A missing phone becomes an empty string, so the SMS and call intents carry no number.
    phone = !user.getPhone().isEmpty() ? user.getPhone() : "";

    if (!orderModel.getDestinationLat().isEmpty() && !orderModel.getDestinationLng().isEmpty()) {
    }

    if (orderModel.getStatus() != null && !orderModel.getStatus().isEmpty()) {
      // Without a status, the button keeps its layout label and has no tag.
      setServiceButtonStatus(orderModel.getStatus());
    }
  }

  private void setServiceButtonStatus(String status) {
    // The mapping is: "4" shows the start label, sets the tag to "7" and step ONE; "7" shows the
    // completed label, sets the tag to "5" and step TWO; "5" sets step THREE and refetches. Any
    // other code leaves the button and the bar unchanged.
    if (status.equalsIgnoreCase("4")) {
      serviceBtn.setText(getResources().getString(R.string.str_lbl_service_start));
      serviceBtn.setTag("7");
      stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
    } else if (status.equalsIgnoreCase("7")) {
      serviceBtn.setText(getResources().getString(R.string.str_lbl_service_completed));
      serviceBtn.setTag("5");
      stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
    } else if (status.equalsIgnoreCase("5")) {
      stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
      // The 800 ms delay lets step THREE show before getCurrentBooking reloads the next booking or
      // switches to the no-booking layout.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          getCurrentBooking();
        }
      },800);
    }
  }

  private String getDate(String createdDate) {
    SimpleDateFormat serverDateFormat = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss");
    // Server times are UTC; the label shows them in the device zone.
    serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    Date date = null;
    try {
      date = serverDateFormat.parse(createdDate);
    } catch (ParseException e) {
      e.printStackTrace();

    }
    // The output uses the device's default zone and locale, with a 12-hour clock and an AM/PM
    // marker.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm aa");
    return simpleDateFormat.format(date);
  }

  private void initView() {
    detailBtn = (ImageButton) rootView.findViewById(R.id.detail_btn);
    mapImg = (ImageView) rootView.findViewById(R.id.map_img);
    stateProgressBar = (StateProgressBar) rootView.findViewById(R.id.stages_layout);
    // The labels must be set before the first setCurrentStateNumber call.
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

    // All seven buttons go to onClick; distance_btn and save_btn have no action.
    rootView.findViewById(R.id.distance_btn).setOnClickListener(this);
    rootView.findViewById(R.id.navigation_btn).setOnClickListener(this);
    rootView.findViewById(R.id.service_btn).setOnClickListener(this);
    rootView.findViewById(R.id.msg_btn).setOnClickListener(this);
    rootView.findViewById(R.id.call_btn).setOnClickListener(this);
    rootView.findViewById(R.id.detail_btn).setOnClickListener(this);
    rootView.findViewById(R.id.save_btn).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.distance_btn:
        break;

      case R.id.navigation_btn:
        Log.i("@@=====", "navigation_btn");
        openMap(latitude, longitude, d_lat, d_longi);
        break;

      case R.id.service_btn:
        // The click is ignored until validateData has stored an order, because changeBookingStatus
        // reads its id.
        if (orderModel == null) return;
        changeBookingStatus();
        break;

      case R.id.msg_btn:
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:" + phone));
        // Without an app for sms: links, the exception is caught and nothing opens.
        try {
          startActivity(sendIntent);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;

      case R.id.call_btn:
        // Dial Number Using Intent
        // ACTION_DIAL is used only on devices that have telephony. Other devices get a toast.
        if (getActivity().getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
          Intent i = new Intent(Intent.ACTION_DIAL);
          i.setData(Uri.parse("tel:" + phone));
          startActivity(i);
        } else {
          Toast.makeText(getActivity(), getString(R.string.msg_toast_calling_not_supported), Toast.LENGTH_SHORT).show();
        }

        break;

      case R.id.detail_btn:
        try {
          if (model != null) {
            Intent intent = new Intent(getActivity(), ActiveOrderDetailActivity.class);
            // The whole booking, not just the order, is passed to the detail screen under the key
            // "detail".
            intent.putExtra("detail", model);
            startActivity(intent);
          } else return;
        } catch (Exception e) {
          e.printStackTrace();
        }

        break;

      case R.id.save_btn:
        break;
    }
  }

  /**
   * Builds a directions URL with saddr and daddr and targets the maps app's activity by class
   * name. If that app is not installed, startActivity throws, and the catch swallows it.
   */
  public void openMap(String sLat, String sLong, String dLat, String dLong) {
    try {
      Intent navigation = new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://maps.google.com/maps?saddr="+sLat+","+sLong+"" + "&daddr="+dLat+","+dLong+""));
      navigation.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
      startActivity(navigation);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * secondaryLayout holds the booking details; primaryLayout is shown instead when the server
   * reports no current booking.
   */
  private void showBookingPage() {
    secondaryLayout.setVisibility(View.VISIBLE);
    primaryLayout.setVisibility(View.GONE);
  }

  private void hideBookingPage() {
    secondaryLayout.setVisibility(View.GONE);
    primaryLayout.setVisibility(View.VISIBLE);
  }

}
