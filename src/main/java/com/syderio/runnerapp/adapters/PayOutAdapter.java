/*
 * Binds payout entries to rows of the adapter_payouts_list layout, showing the payout date, time,
 * currency symbol and amount, and sends row taps to the listener given through
 * setOnItemClickListener. Each field is set in its own try, so one bad value doesn't stop the
 * others, and the date and time fall back to "N/A". getDate and getTime read the payout date as a
 * UTC timestamp and show it in the device zone.
 */
package com.syderio.runnerapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.model.payoutcollection.PayoutList;
import com.syderio.runnerapp.utilities.PrefHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PayOutAdapter extends RecyclerView.Adapter<PayOutAdapter.MyViewHolder> {

    /**
     * The caller's list is kept by reference, not copied. It must be non-null, and the adapter
     * must be notified after the caller changes it.
     */
    private List<PayoutList> mData;
    private LayoutInflater mInflater;

    Context context;
    MyViewHolder holder;
    /**
     * Stays null until setOnItemClickListener is called; taps do nothing until then.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // data is passed into the constructor
    public PayOutAdapter(Context context, List<PayoutList> mData) {
        this.mData = mData;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_payouts_list, parent, false);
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

        PayoutList payoutList = mData.get(position);

            // Concatenating with "" logs "null" for a missing payout instead of throwing.
            Log.i("----PayOutAdapter",payoutList.getPayout()+"");

            try {
                // If getPayoutDate can't be parsed, the label shows "N/A".
                holder.date_lbl_txt.setText(!payoutList.getPayoutDate().isEmpty() ? getDate(payoutList.getPayoutDate()) : "N/A");
            }catch (Exception e){
                e.printStackTrace();
                holder.date_lbl_txt.setText("N/A");
            }
            // A null payout date makes isEmpty throw inside the try, so the catch shows "N/A", as
            // it does for the date above.
            try {
                holder.time_txt.setText(!payoutList.getPayoutDate().isEmpty() ? getTime(payoutList.getPayoutDate()) : "N/A");
            }catch (Exception e){
                e.printStackTrace();
                holder.time_txt.setText("N/A");
            }
            try {
                holder.rupee_symbol_txt.setText(PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
            }catch (Exception e){
                e.printStackTrace();
                holder.rupee_symbol_txt.setText("Rs.");
            }

            // Unlike the date and time, this catch sets no fallback text.
            try {
                holder.rupee_txt.setText(!payoutList.getPayout().isEmpty() ? payoutList.getPayout() : "N/A");
            }catch (Exception e){
                e.printStackTrace();
            }

    }


    /**
     * An inner class, so the tap handler can reach the adapter's listener.
     */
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

            // The position is read at tap time and passed on unchecked, so a row without a layout
            // position reports RecyclerView.NO_POSITION, which is -1.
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
     * Parses as UTC, as getTime does, and keeps the date part in the device zone. For example,
     * "2021-03-04 21:30:00" gives "05 Mar, 2021" on a UTC+5:30 device. On failure newDate is null
     * and format throws to the caller.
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
        // The output formatter has no zone set, so it uses the device's default zone and locale.
        spf = new SimpleDateFormat("dd MMM, yyyy");
        return spf.format(newDate);
    }

    /**
     * Uses the same parse as getDate but keeps only the time on a 12-hour clock. For example,
     * "2021-03-04 21:30:00" gives "03:00 AM" on a UTC+5:30 device. A parse failure makes format
     * throw, and the caller then shows "N/A".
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
