/*
 * Binds a list of active bookings to rows of a RecyclerView. Each row shows the customer name, the
 * order date and time converted from a UTC timestamp to the device time zone, and a currency
 * symbol read from preferences. It also shows the order id, address, total and payment method,
 * plus a status tag whose text and colour depend on the order status code. Rows whose booking
 * lacks an order, a user or cart items are blanked. Clicks on a row are passed, with its position,
 * to a listener set through setOnItemClickListener, if one is set.
 */
package com.syderio.runnerapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.model.activebookings.ActiveBookingDataListModel;
import com.syderio.runnerapp.model.activebookings.ActiveCart;
import com.syderio.runnerapp.model.activebookings.ActiveOrderModel;
import com.syderio.runnerapp.model.activebookings.ActiveUser;
import com.syderio.runnerapp.utilities.PrefHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ActiveOrderListAdapter extends RecyclerView.Adapter<ActiveOrderListAdapter.MyViewHolder> {
    private List<ActiveBookingDataListModel> mData;
    private LayoutInflater mInflater;
    Context context;
    private OnItemClickListener listener;
    /**
     * Holds only the most recently created view holder and is not read when binding.
     */
    MyViewHolder myViewHolder;

    // data is passed into the constructor
    public ActiveOrderListAdapter(Context context, List<ActiveBookingDataListModel> data) {
        this.mInflater = LayoutInflater.from(context);
        // The list is kept as passed, not copied. getItemCount calls size on it, so it must not be
        // null, and changes to it show only after the adapter is notified.
        this.mData = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_myorder_activeorderlist, parent, false);
        myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position indexes straight into the list, so it must be below its size, as RecyclerView
        // ensures through getItemCount.
        ActiveBookingDataListModel bookingDataListModel = mData.get(position);
        ActiveOrderModel order = bookingDataListModel.getOrder();
        ActiveUser user = bookingDataListModel.getUser();
        List<ActiveCart> cart = bookingDataListModel.getCart();
        // Rows are filled only when the order and user are present and the cart has at least one
        // item. Other rows are cleared, so a recycled row shows nothing of its earlier booking.
        if (order != null && user != null && cart != null && cart.size() != 0) {
            // The name, order id, address, total and payment method getters must not return null,
            // since isEmpty is called on each; an empty string shows as N/A.
            holder.customerNameTxt.setText(!user.getFullName().isEmpty() ? user.getFullName() : "N/A");
            // Date and time each have their own try, so a created value that cannot be parsed
            // shows "N/A" in that field and the rest of the row is still bound.
            try {
                holder.date_lbl_txt.setText(!order.getCreated().isEmpty() ? getDate(order.getCreated()) : "N/A");
            } catch (Exception e) {
                e.printStackTrace();
                holder.date_lbl_txt.setText("N/A");
            }
            try {
                holder.time_txt.setText(!order.getCreated().isEmpty() ? getTime(order.getCreated()) : "N/A");
            } catch (Exception e) {
                e.printStackTrace();
                holder.time_txt.setText("N/A");
            }
            try {
                // The symbol is read from preferences under this fixed key; Rs. is used only if
                // reading it throws.
                holder.rupee_symbol_txt.setText(PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));

            } catch (Exception e) {
                e.printStackTrace();
                holder.rupee_symbol_txt.setText("Rs.");
            }
            holder.order_txt.setText(!order.getDisplay_order_id().isEmpty() ? order.getDisplay_order_id() : "N/A");
            holder.address_txt.setText(!order.getUserAddress().isEmpty() ? order.getUserAddress() : "N/A");
            holder.rupee_txt.setText(!order.getTotal().isEmpty() ? order.getTotal() : "N/A");
            holder.payment_mode_txt.setText(!order.getPaymentMethod().isEmpty() ? order.getPaymentMethod() : "N/A");
            // Status codes are compared as strings. 1 shows processing on dark gray, 4 shows
            // shipped on the reject-button shape, and 8 and 7 show ready-to-be-picked and
            // on-the-way on the yellow shape. Any other code leaves the tag's text and background
            // unchanged.
            if (order.getStatus().equalsIgnoreCase("1")) {
                holder.status_tag.setText(context.getResources().getString(R.string.str_processing));
                holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);
                holder.status_tag.setBackgroundResource(R.color.color_dark_gray);
            } else if (order.getStatus().equalsIgnoreCase("4")) {
                holder.status_tag.setText(context.getResources().getString(R.string.str_shipped));
                holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);
                holder.status_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_home_service_reject_btn));
            } else if (order.getStatus().equalsIgnoreCase("8")) {
                holder.status_tag.setText(context.getResources().getString(R.string.str_readytopicked));
                holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);
                holder.status_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_home_service_yellow_btn));
            } else if (order.getStatus().equalsIgnoreCase("7")) {
                holder.status_tag.setText(context.getResources().getString(R.string.str_ontheway));
                holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);
                holder.status_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_home_service_yellow_btn));
            }


        } else {
            holder.customerNameTxt.setText("");
            holder.date_lbl_txt.setText("");
            holder.time_txt.setText("");
            holder.rupee_symbol_txt.setText("");
            holder.order_txt.setText("");
            holder.address_txt.setText("");
            holder.rupee_txt.setText("");
            holder.payment_mode_txt.setText("");
            holder.status_tag.setText("");
            // A blanked row also gets the same dark gray tag background as status 1; the divider
            // keeps its colour.
            holder.status_tag.setBackgroundResource(R.color.color_dark_gray);
        }
    }

    // stores and recycles views as they are scrolled off screen
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView customerNameTxt, date_lbl_txt, rupee_symbol_txt, address_txt, time_txt;
        TextView status_tag, rupee_txt, order_txt,payment_mode_txt;
        View dividerVertical;
        public MyViewHolder(final View itemView) {
            super(itemView);
            customerNameTxt = (TextView) itemView.findViewById(R.id.customer_name_txt);
            date_lbl_txt = (TextView) itemView.findViewById(R.id.date_lbl_txt);
            time_txt = (TextView) itemView.findViewById(R.id.time_txt);
            rupee_symbol_txt = (TextView) itemView.findViewById(R.id.rupee_symbol_txt);
            rupee_txt = (TextView) itemView.findViewById(R.id.rupee_txt);
            payment_mode_txt = (TextView) itemView.findViewById(R.id.payment_mode_txt);
            address_txt = (TextView) itemView.findViewById(R.id.address_txt);
            order_txt = (TextView) itemView.findViewById(R.id.order_txt);
            status_tag = (TextView) itemView.findViewById(R.id.status_tag);
            dividerVertical=(View)itemView.findViewById(R.id.divider_vertical);
            // The listener field is read at click time, so a listener set after the rows are bound
            // still receives clicks; getLayoutPosition gives the row's position in the latest
            // layout.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }


    /**
     * Receives the clicked row's view and its position in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }


    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Parses a date of the form yyyy-MM-dd HH:mm:ss and formats it as dd MMM, yyyy.
     */
    private String getDate(String date) {
        // Read as UTC, as getTime reads it, and formatted in the device time zone, so the date
        // matches the time label. For example, "2021-03-09 21:30:00" becomes "10 Mar, 2021" on a
        // UTC+5:30 device. If parsing fails, d stays null and format throws to the caller's try.
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        inFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d = null;
        try {
            d = inFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM, yyyy");
        return outFormat.format(d);
    }

    /**
     * Parses like getDate and formats as hh:mm aa in the device time zone, a 12-hour clock with an
     * AM or PM marker. For example, 2021-03-09 21:30:00 becomes 03:00 AM on a UTC+5:30 device. If
     * parsing fails, format receives null and throws to the caller's try, which then shows N/A.
     */
    private String getTime(String time) {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        inFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d = null;
        try {
            d = inFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat outFormat = new SimpleDateFormat("hh:mm aa");
        return outFormat.format(d);
    }

}
