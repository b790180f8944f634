/*
 * Binds each string from the given list into a row's customer name text. A tap on a row passes the
 * row view and its current layout position to the listener, if one is set.
 */
package com.syderio.runnerapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.R;

import java.util.List;

/**
 * Shows a plain list of strings, one row each, with an optional click listener.
 */
public class UpcomingOrderListAdapter extends RecyclerView.Adapter<UpcomingOrderListAdapter.MyViewHolder> {
    /**
     * Holds the last holder created. Binding uses the holder that RecyclerView passes in instead.
     */
    MyViewHolder holder;
    private UpcomingOrderListAdapter.OnItemClickListener listener;
    private List<String> mData;
    private LayoutInflater mInflater;
    Context context;

    /**
     * The row click handler reads this field at tap time, so the listener can be set before or
     * after rows are bound. While it is null, taps do nothing.
     */
    public void setOnItemClickListener(UpcomingOrderListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position );
    }

    public UpcomingOrderListAdapter(Context context, List<String> data) {
        this.mData = data;
        mInflater = LayoutInflater.from(context);
        this.context=context;
    }

    @Override
    public UpcomingOrderListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_upcoming_order_list_child, parent, false);
        holder = new UpcomingOrderListAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(UpcomingOrderListAdapter.MyViewHolder holder, final int position) {
        // Shows the string as is. The list is kept by reference, so later changes to it need a
        // notify call before rows update.
        holder.customerNameTxt.setText(mData.get(position));

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView customerNameTxt;


        public MyViewHolder( final View convertView) {
            super(convertView);

            customerNameTxt = (TextView) convertView.findViewById(R.id.customer_name_txt);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                                // getLayoutPosition is read at tap time, so the reported position
                                // matches the layout as currently shown.
                                listener.onItemClick(convertView, getLayoutPosition());
                    }
                }
            });
        }
    }


}
