/*
 * Fills a list of payment-collection rows, each showing the order id, customer name (in two
 * views), store name, total, address, upper-cased payment method, and creation date and time. Rows
 * are recycled through a view holder stored as the row's tag. Any empty string, or any date or
 * time that fails to format, is shown as "N/A".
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
import com.syderio.runnerapp.model.payment_collect.Datum;
import com.syderio.runnerapp.model.payment_collect.Order;
import com.syderio.runnerapp.model.payment_collect.Store;
import com.syderio.runnerapp.model.payment_collect.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CollectsListAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call, so between calls it holds the holder of the last row built
     * or reused.
     */
    ViewHolder holder;
    private Context context;
    private List<Datum> mData;
    private LayoutInflater mInflater;

    private PaymentListItemListner itemListner;

    /**
     * The list is kept by reference, and the inflater comes from the context's system service.
     */
    public CollectsListAdapter(Context context, List<Datum> collectsTransaction, PaymentListItemListner listener) {
        this.mData = collectsTransaction;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemListner = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row's position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Datum _data = mData.get(position);
        Order _order = _data.getOrder();
        User _user = _data.getUser();
        Store _store = _data.getStore();
        holder = null;
        // A new row caches its view lookups in a holder set as its tag, and a recycled row reads
        // that tag back. Because rows are reused, every text below is set on every call so that no
        // value carries over from an earlier item.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_collects_payment_adapter, null);
            holder = new ViewHolder();
            holder.order_txt = convertView.findViewById(R.id.order_txt);
            holder.nameTxt = convertView.findViewById(R.id.customer_name_txt);
            holder.rupee_txt = convertView.findViewById(R.id.rupee_txt);
            holder.address_txt = convertView.findViewById(R.id.address_txt);
            holder.payment_mode_txt = convertView.findViewById(R.id.payment_mode_txt);
            holder.date_lbl_txt = convertView.findViewById(R.id.date_lbl_txt);
            holder.time_txt = convertView.findViewById(R.id.time_txt);
            holder.txtCustomename = convertView.findViewById(R.id.txtCustomename);
            holder.txtStorename = convertView.findViewById(R.id.txtStorename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each field falls back to "N/A" when empty; for example, a total of "" shows "N/A", while
        // "250" shows "250".
        holder.order_txt.setText(!_order.getDisplayOrderId().isEmpty() ? _order.getDisplayOrderId() : "N/A");
        holder.txtCustomename.setText(!_user.getFullName().isEmpty() ? _user.getFullName() : "N/A");
        holder.txtStorename.setText(!_store.getStoreName().isEmpty() ? _store.getStoreName() : "N/A");
        holder.nameTxt.setText(!_user.getFullName().isEmpty() ? _user.getFullName() : "N/A");
        holder.rupee_txt.setText(!_order.getTotal().isEmpty() ? _order.getTotal() : "N/A");
        holder.address_txt.setText(!_order.getUserAddress().isEmpty() ? _order.getUserAddress() : "N/A");
        // Upper-casing uses the default locale; for example, "cod" becomes "COD".
        holder.payment_mode_txt.setText(!_order.getPaymentMethod().isEmpty() ? _order.getPaymentMethod().toUpperCase() : "N/A");
        try {
            // If getDate throws, the catch shows "N/A", so a reused row drops the text it showed
            // for its previous item.
            holder.date_lbl_txt.setText(!_order.getCreated().isEmpty() ? getDate(_order.getCreated()) : "N/A");
        } catch (Exception e) {
            e.printStackTrace();
            holder.date_lbl_txt.setText("N/A");
        }
        try {
            // A value that fails to format is caught here and shows "N/A", the same as the date.
            holder.time_txt.setText(!_order.getCreated().isEmpty() ? getTime(_order.getCreated()) : "N/A");
        } catch (Exception e) {
            e.printStackTrace();
            holder.time_txt.setText("N/A");
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Parses as UTC, as getTime does, and shows the date in the device's default zone. An
     * unparseable value leaves date null, and the format call then throws.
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

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
        return sdf.format(date);
    }

    /**
     * Reads the value as UTC and formats it in the device's default zone as a 12-hour clock. For
     * example, a time part of 00:15:00 on a device set to UTC gives "12:15 AM".
     */
    private String getTime(String orderTime) {
        //Input Time Format (24-Hr)
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            // If parsing fails, date stays null and the format call below throws, which the caller
            // turns into "N/A".
            date = dateFormat.parse(orderTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Output time format (12Hr)
        SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm aa");
        return timeFormat12.format(date);
    }

    /**
     * Holds the row's nine text views, so a recycled row skips its findViewById lookups.
     */
    class ViewHolder {
        TextView order_txt, nameTxt, rupee_txt, address_txt;
        TextView payment_mode_txt, date_lbl_txt, time_txt, txtCustomename, txtStorename;

    }
}
