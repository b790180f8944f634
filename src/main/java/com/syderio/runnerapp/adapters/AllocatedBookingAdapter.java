/*
 * Builds one swipeable page per active booking, showing the store, customer, address, payment
 * method, total, order number and the creation date and time. The page has an accept tag, and a
 * reject tag that is visible only when isManualAssignment() returns 0. Tapping either tag first
 * broadcasts a dismiss-sound intent to OrderTrackerBroadcast. If the runner's duty flag is "0", it
 * then shows a toast; otherwise it posts status 1 (accept) or 2 (reject) for the order, along with
 * the runner id from preferences. A successful response shows a toast and calls orderClicked with
 * 0; an unsuccessful response or a network failure shows a dialog instead. The reject click and
 * its network callback share the status_tag_reject field.
 */
package com.syderio.runnerapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.interfaces.OrderClicked;
import com.syderio.runnerapp.model.GetOrderAccepted.GetOrderAccept;
import com.syderio.runnerapp.model.activebookings.ActiveBookingDataListModel;
import com.syderio.runnerapp.model.orderreject.GetOrderRejected;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.orderTracker.OrderTrackerBroadcast;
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

public class AllocatedBookingAdapter extends PagerAdapter {

    Context context;

    /**
     * Set on each reject tap and read only when a rejection succeeds, so it refers to whichever
     * reject view was tapped most recently at the moment the response arrives.
     */
    TextView status_tag_reject;

    /**
     * Held by reference, as passed to the constructor; getCount and instantiateItem read it
     * directly.
     */
    private List<ActiveBookingDataListModel> mData;
    /**
     * Optional; while it is null, taps on a page body do nothing.
     */
    private OnItemClickListener listener;
    /**
     * Called with 0 after a successful accept or reject, so the host can react to the status
     * change.
     */
    OrderClicked orderClicked;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(AllocatedBookingAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * The context is kept because toasts, dialogs, the progress dialog and broadcasts are all
     * raised from it later, some inside network callbacks.
     */
    public AllocatedBookingAdapter(Context context, List<ActiveBookingDataListModel> mData, OrderClicked orderClicked) {
        this.context = context;
        this.mData = mData;
        this.orderClicked = orderClicked;
    }

    /**
     * The page is inflated without attaching and then added to the container by hand; it is
     * returned as the page key, which isViewFromObject matches by identity.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.allocated_booking, container, false);
        final ActiveBookingDataListModel activeBookingDataListModel = mData.get(position);
        Log.i("", "" + activeBookingDataListModel.getActiveBookingStores().getBrandId());
        TextView txt_stores_name = layout.findViewById(R.id.txtStoresName);
        TextView txt_stores_location = layout.findViewById(R.id.txtStoresLocation);
        TextView txt_customer_name = layout.findViewById(R.id.customer_name_txt);
        TextView address_txt = layout.findViewById(R.id.address_txt);
        TextView status_tag = layout.findViewById(R.id.txtStatus_tag);
        TextView rupee_txt = layout.findViewById(R.id.rupee_txt);
        TextView txt_status_tag_reject = layout.findViewById(R.id.status_tag_reject);
        TextView date_lbl_txt = layout.findViewById(R.id.date_lbl_txt_);
        TextView txt_slot_time = layout.findViewById(R.id.txt_slot_time);
        TextView order_id_txt = layout.findViewById(R.id.order_id_txt);
        order_id_txt.setText("Order Number " + activeBookingDataListModel.getOrder().getDisplay_order_id());

        // The manual-assignment value is an int: 0 shows the reject tag, and any other value, for
        // example 1, hides it.
        if (activeBookingDataListModel.getOrder().isManualAssignment() == 0) {
            txt_status_tag_reject.setVisibility(View.VISIBLE);
        } else {
            txt_status_tag_reject.setVisibility(View.GONE);
        }
        txt_status_tag_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss-sound broadcast goes out before the duty check, so the sound stops
                // even when the status change is refused.
                Intent intent = new Intent(context, OrderTrackerBroadcast.class)
                        .setAction(OrderTrackerBroadcast.INTENT_ACTION_DISMISS_SOUND);
                context.sendBroadcast(intent);
                // The duty flag is compared case-insensitively with "0"; any other stored value,
                // such as "1", lets the rejection request go ahead.
                if (PrefHelper.getInstance().getSharedValue(AppConstant.IS_DUTY).equalsIgnoreCase("0")) {
                    Toast.makeText(context, "Please check -in to  change the  order status", Toast.LENGTH_SHORT).show();

                } else {
                    // Remember the clicked reject button so it can be disabled once the rejection succeeds
                    status_tag_reject = (TextView) v;
                    orderRequestStatusReject(activeBookingDataListModel.getOrder().getId());
                }
            }
        });

        status_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("@@------1", "" + activeBookingDataListModel.getOrder().getId());
                Log.i("@-------2", "" + activeBookingDataListModel.getUser().getId());
                Log.i("@-------3", "" + PrefHelper.getInstance().getSharedValue(AppConstant.IS_DUTY));
                Intent intent = new Intent(context, OrderTrackerBroadcast.class)
                        .setAction(OrderTrackerBroadcast.INTENT_ACTION_DISMISS_SOUND);
                context.sendBroadcast(intent);
                // This is the same duty gate as on the reject tag; only a value other than "0"
                // sends the accept request.
                if (PrefHelper.getInstance().getSharedValue(AppConstant.IS_DUTY).equalsIgnoreCase("0")) {
                    Toast.makeText(context, "Please check -in to  change the  order status", Toast.LENGTH_SHORT).show();

                } else {
                    change_runner_order_accept_status(activeBookingDataListModel.getOrder().getId());
                }
            }
        });


        TextView payment_mode = layout.findViewById(R.id.payment_mode_txt);
        payment_mode.setText(activeBookingDataListModel.getOrder().getPaymentMethod());
        rupee_txt.setText(activeBookingDataListModel.getOrder().getTotal());
        address_txt.setText(activeBookingDataListModel.getOrder().getUserAddress());
        txt_stores_name.setText(activeBookingDataListModel.getActiveBookingStores().getStoreName());
        txt_stores_location.setText(activeBookingDataListModel.getActiveBookingStores().getLocation());
        txt_customer_name.setText(activeBookingDataListModel.getUser().getFullName());
        // The page is added before the date and time are filled in, so a parse failure below
        // leaves those two texts at their layout defaults while the page still shows.
        container.addView(layout);
        try {
            Log.i("@@createdOrderDate", "" + activeBookingDataListModel.getOrder().getCreated());
            // This log line already calls getDate, so an unparseable value throws here and skips
            // the setText that follows; the catch then leaves the date text unset.
            Log.i("@@createdOrderDate", "" + getDate(activeBookingDataListModel.getOrder().getCreated()));
            // An empty created string shows "N/A" and never reaches getDate's formatting.
            date_lbl_txt.setText(!activeBookingDataListModel.getOrder().getCreated().isEmpty() ? getDate(activeBookingDataListModel.getOrder().getCreated()) : "N/A");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.i("@@createdOrderTime", "" + activeBookingDataListModel.getOrder().getCreated());
            // Like the date block, this log line calls getTime first, so a bad value throws before
            // txt_slot_time is set.
            Log.i("@@createdOrderTime", "" + getTime(activeBookingDataListModel.getOrder().getCreated()));
            txt_slot_time.setText(!activeBookingDataListModel.getOrder().getCreated().isEmpty() ? getTime(activeBookingDataListModel.getOrder().getCreated()) : "N/A");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A tap on the page body passes the container, not the page itself, together with the
        // position captured when the page was built.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(container, position);
                }
            }
        });
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so removing it detaches that page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so
        // each page is reinflated from mData rather than left showing old values.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is just the index as text; for example, page 0 is titled "0".
        return String.valueOf(position);
    }

    /**
     * Sends runner_id, order_id and status "1" to the accept endpoint. The progress dialog shown
     * first is hidden in both the success and failure callbacks before anything else runs.
     */
    private void change_runner_order_accept_status(String order_id) {
        Log.i("-->MainHomeFragment", "");
        ProgressDialogUtil.showProgressDialog(context);
        String _userId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> _param = new HashMap<>();
        _param.put("runner_id", _userId);
        _param.put("order_id", order_id);
        _param.put("status", String.valueOf(1));
        Log.i("@@param____card", _param.toString());
        NetworkAdaper.getInstance().getNetworkServices().orderRequestStatus(_param, new Callback<GetOrderAccept>() {
            @Override
            public void success(GetOrderAccept getOrderAccept, Response response) {
                Log.i("-->getOrderAccept", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                // A response flagged unsuccessful shows the server's message in a dialog and does
                // not notify orderClicked.
                if (getOrderAccept.getSuccess()) {
                    Log.i("@@getOrderAccept", "" + getOrderAccept.getStatus().toString());
                    Toast.makeText(context, "" + getOrderAccept.getMessage(), Toast.LENGTH_SHORT).show();
                    orderClicked.onItemClick(0);
                } else {
                    new DialogHandler(context).setdialogForFinish(context.getResources().getString(R.string.dialog_title), "" + getOrderAccept.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                new DialogHandler(context).setdialogForFinish(context.getResources().getString(R.string.dialog_title), context.getResources().getString(R.string.error_code_message), false);
            }
        });
    }

    /**
     * Mirrors the accept flow, but sends status "2" to the reject endpoint. On success it also
     * makes the remembered reject view unclickable, after notifying orderClicked.
     */
    private void orderRequestStatusReject(String order_id) {
        Log.i("@@getOrderRejected", "");
        ProgressDialogUtil.showProgressDialog(context);
        String _userId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        Map<String, String> _param = new HashMap<>();
        _param.put("runner_id", _userId);
        _param.put("order_id", order_id);
        _param.put("status", String.valueOf(2));
        Log.i("@@param_____reject", _param.toString());
        NetworkAdaper.getInstance().getNetworkServices().orderRequestStatusReject(_param, new Callback<GetOrderRejected>() {
            @Override
            public void success(GetOrderRejected getOrderRejected, Response response) {
                Log.i("@@GetOrderRejected", response.toString());
                ProgressDialogUtil.hideProgressDialog();
                if (getOrderRejected.getSuccess()) {
                    Log.i("@@getOrderRejected", "" + getOrderRejected.getStatus().toString());
                    Toast.makeText(context, "" + getOrderRejected.getMessage(), Toast.LENGTH_SHORT).show();
                    orderClicked.onItemClick(0);
                    status_tag_reject.setClickable(false);
                } else {
                    new DialogHandler(context).setdialogForFinish(context.getResources().getString(R.string.dialog_title), "" + getOrderRejected.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                new DialogHandler(context).setdialogForFinish(context.getResources().getString(R.string.dialog_title), context.getResources().getString(R.string.error_code_message), false);
            }
        });
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" value as UTC and returns the time as a 12-hour clock with an
     * AM/PM marker.
     */
    private String getTime(String orderTime) {
        //Input Time Format (24-Hr)
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            // On a ParseException date stays null and the format call below throws; callers catch
            // that.
            date = dateFormat.parse(orderTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Output time format (12Hr)
        SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm aa");
        // This formatter has no zone set, so it uses the device's default zone. For example, a
        // time part of 13:05:00 UTC shows as 06:35 PM on a device set five and a half hours ahead.
        return timeFormat12.format(date);
    }

    /**
     * Parses as UTC, as getTime does, and outputs day, short month name and year in the device's
     * default zone. A value that can't be parsed makes the format call throw.
     */
    private String getDate(String orderDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = simpleDateFormat.parse(orderDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The month name follows the device's default locale as well as its default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
        return sdf.format(date);
    }
}
