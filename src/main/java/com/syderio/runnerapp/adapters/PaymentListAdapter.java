/*
 * Turns a list of past bookings into payment rows for a ListView. getView reuses a row view
 * through its tagged ViewHolder, fills customer name, total, address and payment method from the
 * booking's user and order, and formats the order's created timestamp into a date line and a time
 * line. Empty text values show as "N/A", and each timestamp step runs in its own try, so one bad
 * value only blanks that field.
 */
package com.syderio.runnerapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.interfaces.PaymentListItemListner;
import com.syderio.runnerapp.model.OrderModel;
import com.syderio.runnerapp.model.PastBookingDataListModel;
import com.syderio.runnerapp.model.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PaymentListAdapter extends BaseAdapter {
    private List<PastBookingDataListModel> mData;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Shared across calls. getView resets it to null and then sets it from a fresh inflate or from
     * the recycled view's tag, so it only holds the row being filled.
     */
    ViewHolder holder = null;
    private PaymentListItemListner itemListner;

    public PaymentListAdapter(Context context, List<PastBookingDataListModel> data, PaymentListItemListner itemListner) {
        this.mData = data;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//layout inflater instance
        this.itemListner=itemListner;
    }

    @Override
    public int getCount() {
        // The row count follows the list passed to the constructor. That list is kept by
        // reference, not copied.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PastBookingDataListModel item = mData.get(position);

        final OrderModel orderModel = item.getOrder();
        final User userModel = item.getUser();
        holder = null;
        // A new row is inflated only when ListView offers no recycled view. The holder is stored
        // as the view's tag so later calls skip the findViewById lookups.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.layout_payment_list_child, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView.findViewById(R.id.customer_name_txt);
            holder.rupee_txt = (TextView) convertView.findViewById(R.id.rupee_txt);
            holder.address_txt = (TextView) convertView.findViewById(R.id.address_txt);
            holder.payment_mode_txt = (TextView) convertView.findViewById(R.id.payment_mode_txt);
            holder.date_lbl_txt = (TextView) convertView.findViewById(R.id.date_lbl_txt);
            holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each field shows "N/A" when its value is an empty string. The payment method is
        // upper-cased, so "cash" becomes "CASH".
        holder.nameTxt.setText(!userModel.getFullName().isEmpty()?userModel.getFullName():"N/A");
        holder.rupee_txt.setText(!orderModel.getTotal().isEmpty()?orderModel.getTotal():"N/A");
        holder.address_txt.setText(!orderModel.getUserAddress().isEmpty()?orderModel.getUserAddress():"N/A");
        holder.payment_mode_txt.setText(!orderModel.getPaymentMethod().isEmpty()?orderModel.getPaymentMethod().toUpperCase():"N/A");

        // An unparsable created value makes getDate throw. The catch stops the row from failing
        // and shows "N/A".
        try {
            holder.date_lbl_txt.setText(!orderModel.getCreated().isEmpty()?getDate(orderModel.getCreated()):"N/A");
        } catch (Exception e) {
            e.printStackTrace();
            holder.date_lbl_txt.setText("N/A");
        }

        // The time line is guarded separately, so a failure here leaves the date line that was
        // already set above.
        try {
            holder.time_txt.setText(!orderModel.getCreated().isEmpty()?getTime(orderModel.getCreated()):"N/A");
        } catch (Exception e) {
            e.printStackTrace();
            holder.time_txt.setText("N/A");
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView nameTxt, rupee_txt, address_txt, payment_mode_txt, date_lbl_txt, time_txt;

    }

    /**
     * Parses as UTC, as getTime does, and prints day, short month name and year in the device
     * zone, with the month name in the default locale.
     */
    private String getDate(String dateStr) {

        SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateforrow = null;
        try {
            dateforrow = simpleformat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat postformat = new SimpleDateFormat("dd MMM, yyyy");

        return postformat.format(dateforrow);

    }

    /**
     * Parses the created value as UTC, as getDate does, and prints it as 12-hour time with an
     * AM/PM marker in the device zone. For example, 18:30:00 UTC shows as 12:00 AM on a device at
     * UTC+05:30.
     */
    private String getTime(String dateStr) {

        SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateforrow = null;

        simpleformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            dateforrow = simpleformat.parse(dateStr);
        } catch (ParseException e) {
            // On a parse failure the date stays null and the format call below throws, which
            // getView's catch turns into "N/A".
            e.printStackTrace();
        }
        SimpleDateFormat postformat = new SimpleDateFormat("hh:mm aa");
        return postformat.format(dateforrow);

    }
}
