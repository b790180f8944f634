package com.syderio.runnerapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.model.Cart;
import com.syderio.runnerapp.model.OrderModel;
import com.syderio.runnerapp.model.PastBookingDataListModel;
import com.syderio.runnerapp.model.User;
import com.syderio.runnerapp.utilities.PrefHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Binds past bookings into layout_past_order_list_child rows and reports taps to the listener
 * set on this adapter.
 */
public class PastOrderListAdapter extends RecyclerView.Adapter<PastOrderListAdapter.MyViewHolder> {

    private List<PastBookingDataListModel> mData;
    private LayoutInflater mInflater;

    Context context;
    MyViewHolder holder;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // data is passed into the constructor
    public PastOrderListAdapter(Context context, List<PastBookingDataListModel> mData) {
        this.mData = mData;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_past_order_list_child, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        PastBookingDataListModel bookingDataListModel = mData.get(position);

        OrderModel orderModel = bookingDataListModel.getOrder();
        User user = bookingDataListModel.getUser();
        List<Cart> cart=bookingDataListModel.getCart();

        // A row is filled only when the order and user exist and the cart is non-empty. Unlike the
        // active list, there is no store check. Otherwise the row is cleared, so a recycled row
        // shows nothing of its earlier booking.
        // Every row starts from the layout's plain tag; only a completed or rejected order below
        // colours it.
        holder.status_tag.setText("");
        holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);
        holder.status_tag.setBackgroundResource(R.color.color_dark_gray);
        if ((orderModel != null) && (user != null) && ((cart != null) && (cart.size()!=0))) {
            holder.customerNameTxt.setText(!user.getFullName().isEmpty() ? user.getFullName() : "N/A");

            // Date, time and currency each have their own try, so one failure doesn't stop the
            // rest. A bad created value shows "N/A".
            try {
                holder.date_lbl_txt.setText(!orderModel.getCreated().isEmpty() ? getDate(orderModel.getCreated()) : "N/A");
            }catch (Exception e){
                e.printStackTrace();
                holder.date_lbl_txt.setText("N/A");
            }
            try {
                holder.time_txt.setText(!orderModel.getCreated().isEmpty() ? getTime(orderModel.getCreated()) : "N/A");
            }catch (Exception e){
                e.printStackTrace();
                holder.time_txt.setText("N/A");
            }
            try {
                // "Rs." is shown only when the preference lookup throws.
                holder.rupee_symbol_txt.setText(PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
            }catch (Exception e){
                e.printStackTrace();
                holder.rupee_symbol_txt.setText("Rs.");
            }

            holder.order_txt.setText(!orderModel.getDisplay_order_id().isEmpty() ? orderModel.getDisplay_order_id() : "N/A");
            holder.address_txt.setText(!orderModel.getUserAddress().isEmpty() ? orderModel.getUserAddress() : "N/A");

            holder.rupee_txt.setText(!orderModel.getTotal().isEmpty() ? orderModel.getTotal() : "N/A");
            // Here the payment method is shown in upper case, unlike in the active list.
            holder.payment_mode_txt.setText(!orderModel.getPaymentMethod().isEmpty() ? orderModel.getPaymentMethod().toUpperCase() : "N/A");

            // Runner acceptance decides the tag. "1" shows completed only when the status is also
            // "5". "2" shows rejected whatever the status. Any other case keeps the plain tag set
            // above.
            if (orderModel.getRunner_delivery_accepted().equalsIgnoreCase("1")) {
                if(orderModel.getStatus().equalsIgnoreCase("5")){
                    holder.status_tag.setText(context.getResources().getString(R.string.str_lbl_completed));
                    holder.dividerVertical.setBackgroundResource(R.color.color_light_green);
                    holder.status_tag.setBackgroundResource(R.color.color_light_green);
                    holder.status_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_home_service_btn));

                }

            }else if(orderModel.getRunner_delivery_accepted().equalsIgnoreCase("2")){
                holder.status_tag.setText(context.getResources().getString(R.string.str_lbl_rejected));
                holder.dividerVertical.setBackgroundResource(R.color.color_light_red);
                holder.status_tag.setBackgroundResource(R.color.color_light_red);
                holder.status_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_home_service_reject_btn));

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
        }


    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView customerNameTxt, date_lbl_txt, time_txt, rupee_symbol_txt, rupee_txt, payment_mode_txt, address_txt, order_txt, status_tag;
        View dividerVertical;

        public MyViewHolder(View itemView) {
            super(itemView);

            customerNameTxt = itemView.findViewById(R.id.customer_name_txt);
            date_lbl_txt = itemView.findViewById(R.id.date_lbl_txt);
            time_txt = itemView.findViewById(R.id.time_txt);
            rupee_symbol_txt = itemView.findViewById(R.id.rupee_symbol_txt);
            rupee_txt = itemView.findViewById(R.id.rupee_txt);
            payment_mode_txt = itemView.findViewById(R.id.payment_mode_txt);
            address_txt = itemView.findViewById(R.id.address_txt);
            order_txt = itemView.findViewById(R.id.order_txt);
            status_tag = itemView.findViewById(R.id.status_tag);
            dividerVertical = itemView.findViewById(R.id.divider_vertical);

            // getLayoutPosition is read at tap time, not at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as UTC, as getTime does, and returns only the date in the
     * device zone. For example, "2021-03-04 21:30:00" gives "05 Mar, 2021" on a UTC+5:30 device.
     * A parse failure makes format throw into the caller's catch.
     */
    private String getDate(String orderDate) {
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        spf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date newDate = null;
        try {
            newDate = spf.parse(orderDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        spf = new SimpleDateFormat("dd MMM, yyyy");
        return spf.format(newDate);
    }

    /**
     * Parses the timestamp as UTC and formats it in the device zone. For example, "2021-03-04
     * 13:05:00" gives "01:05 PM" on a UTC device with an English locale. Unparseable input throws
     * from format.
     */
    private String getTime(String orderDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date newDate = null;
        try {
            newDate = simpleDateFormat.parse(orderDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
        return timeFormat.format(newDate);
    }


}
