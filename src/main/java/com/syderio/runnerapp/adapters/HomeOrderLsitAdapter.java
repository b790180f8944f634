/*
 * Binds active bookings to rows of the layout_active_order_list_child layout and sends taps to the
 * listener given through setOnItemClickListener. onBindViewHolder fills a row only when the
 * booking's order, user, store and cart are all present, and the order's status code then picks
 * the tag's label and background. An order with manual assignment 1 and read status 0 shows a
 * mark-as-read button and label. Both that button and a tap on the row call onReadButtonClick for
 * it. getDate and getTime turn the UTC created timestamp into date and time strings in the device
 * zone.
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
import com.syderio.runnerapp.model.activebookings.ActiveBookingDataListModel;
import com.syderio.runnerapp.model.activebookings.ActiveBookingStores;
import com.syderio.runnerapp.model.activebookings.ActiveCart;
import com.syderio.runnerapp.model.activebookings.ActiveOrderModel;
import com.syderio.runnerapp.model.activebookings.ActiveUser;
import com.syderio.runnerapp.utilities.PrefHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HomeOrderLsitAdapter extends RecyclerView.Adapter<HomeOrderLsitAdapter.MyViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so the adapter must be notified after
     * the caller changes it. It must be non-null, since getItemCount and every bind read it.
     */
    private List<ActiveBookingDataListModel> mData;
    private LayoutInflater mInflater;

    Context context;
    /**
     * Holds the holder made by the latest onCreateViewHolder call; in onBindViewHolder the
     * parameter of the same name shadows it.
     */
    MyViewHolder holder;
    /**
     * Stays null until setOnItemClickListener is called, and every tap handler checks for null, so
     * until then taps do nothing.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick gets the tapped row view and its layout position. onReadButtonClick gets the
     * booking itself and its position, either from the mark-as-read button or from a row tap on an
     * unread, manually assigned order.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onReadButtonClick(ActiveBookingDataListModel orderData, int position);
    }
    // data is passed into the constructor
    public HomeOrderLsitAdapter(Context context, List<ActiveBookingDataListModel> mData) {
        this.mData = mData;
        this.context=context;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout parameters resolve.
        View view = mInflater.inflate(R.layout.layout_active_order_list_child, parent, false);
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
        Log.i("@@HomeOrderListAdap","-------");
        ActiveBookingDataListModel bookingDataListModel = mData.get(position);

        ActiveOrderModel orderModel = bookingDataListModel.getOrder();
        ActiveUser user = bookingDataListModel.getUser();
        ActiveBookingStores stores=bookingDataListModel.getActiveBookingStores();
        List<ActiveCart> cart=bookingDataListModel.getCart();

        // A row is filled only when the order, user and store are all present and the cart holds
        // at least one item. Otherwise the row is cleared, so a recycled row shows nothing of its
        // earlier booking.
        if ((orderModel != null) && (user != null) && ((cart != null) && (cart.size()!=0)) && (stores != null)) {
            // The getters used outside a try, here and below, must return non-null strings; an
            // empty string shows "N/A", but a null one would throw out of the bind.
            holder.customerNameTxt.setText(!user.getFullName().isEmpty() ? user.getFullName() : "N/A");

            try {
                // Store name and location each have their own try, so a failure in one still lets
                // the other and the rest of the row be set.
                holder.txtStoresName.setText(stores.getStoreName());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                holder.txtStoresLocation.setText(stores.getLocation());
            }catch (Exception e){
                e.printStackTrace();
            }


            try {
                // If the created value can't be parsed, getDate throws and the catch shows "N/A".
                holder.date_lbl_txt.setText(!orderModel.getCreated().isEmpty() ? getDate(orderModel.getCreated()) : "N/A");
            }catch (Exception e){
                e.printStackTrace();
                holder.date_lbl_txt.setText("N/A");
            }
            try {
                // Uses the same parse as the date above but keeps only the clock time. For
                // example, "2021-03-04 21:30:00" becomes "03:00 AM" on a UTC+5:30 device.
                holder.time_txt.setText(!orderModel.getCreated().isEmpty() ? getTime(orderModel.getCreated()) : "N/A");
            }catch (Exception e){
                e.printStackTrace();
                holder.time_txt.setText("N/A");
            }
            try {

                // The currency symbol is read from PrefHelper under this key. "Rs." is used only
                // when the lookup throws, not when it returns an empty value.
                holder.rupee_symbol_txt.setText(PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
            }catch (Exception e){
                e.printStackTrace();
                holder.rupee_symbol_txt.setText("Rs.");

            }



            holder.order_txt.setText(!orderModel.getDisplay_order_id().isEmpty() ? orderModel.getDisplay_order_id() : "N/A");
            holder.address_txt.setText(!orderModel.getUserAddress().isEmpty() ? orderModel.getUserAddress() : "N/A");

            holder.rupee_txt.setText(!orderModel.getTotal().isEmpty() ? orderModel.getTotal() : "N/A");
            holder.payment_mode_txt.setText(!orderModel.getPaymentMethod().isEmpty() ? orderModel.getPaymentMethod() : "N/A");

            // The status code is a string checked against eight digits, and each sets its own
            // label string; the divider turns dark gray in every branch. Only "5" uses a plain
            // colour. The others use a drawable: the reject shape for "2" and "6", the plain
            // button shape for "1" and "0", and the yellow shape for "7", "4" and "8". A code
            // outside these eight sets neither label nor background here.
            if (orderModel.getStatus().equalsIgnoreCase("5")) {
                holder.status_tag.setText(context.getResources().getString(R.string.str_lbl_completed));
                holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);
                holder.status_tag.setBackgroundResource(R.color.color_dark_gray);

            }else if (orderModel.getStatus().equalsIgnoreCase("2")) {
                holder.status_tag.setText(context.getResources().getString(R.string.str_lbl_rejected));
                holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);

                holder.status_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_home_service_reject_btn));
            }
            else if (orderModel.getStatus().equalsIgnoreCase("6")) {
                holder.status_tag.setText(context.getResources().getString(R.string.str_lbl_cancel));
                holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);
                holder.status_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_home_service_reject_btn));

            }else if (orderModel.getStatus().equalsIgnoreCase("1")) {
                holder.status_tag.setText(context.getResources().getString(R.string.str_lbl_processing));
                holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);
                holder.status_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_home_service_btn));

            }else if (orderModel.getStatus().equalsIgnoreCase("0")) {
                holder.status_tag.setText(context.getResources().getString(R.string.str_lbl_due));
                holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);
                holder.status_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_home_service_btn));

            }else if (orderModel.getStatus().equalsIgnoreCase("7")) {
                holder.status_tag.setText(context.getResources().getString(R.string.str_lbl_ontheway));
                holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);
                holder.status_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_home_service_yellow_btn));
            }
            else if (orderModel.getStatus().equalsIgnoreCase("4")) {
                holder.status_tag.setText(context.getResources().getString(R.string.str_lbl_shipped));
                holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);
                holder.status_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_home_service_yellow_btn));
            }
            else if (orderModel.getStatus().equalsIgnoreCase("8")) {
                holder.status_tag.setText(context.getResources().getString(R.string.str_lbl_readytopick));
                holder.dividerVertical.setBackgroundResource(R.color.color_dark_gray);
                holder.status_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_home_service_yellow_btn));
            }



                // The same test drives the row tap in MyViewHolder, so the button and a row tap
                // report the same bookings.
                if (orderModel.isManualAssignment()==1 && orderModel.getReadStatus()==0) {
                holder.btnMarkAsRead.setVisibility(View.VISIBLE);
                holder.txtAssignedByAdmin.setVisibility(View.VISIBLE);

                // The click reads mData at the position passed to this bind, not at tap time.
                holder.btnMarkAsRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReadButtonClick(mData.get(position), position);
                        }
                    }
                });
            } else {
                holder.btnMarkAsRead.setVisibility(View.GONE);
                holder.txtAssignedByAdmin.setVisibility(View.GONE);

                // Removing the click listener stops a recycled row from firing onReadButtonClick
                // for a booking it no longer shows.
                holder.btnMarkAsRead.setOnClickListener(null);

            }
        } else {
            holder.customerNameTxt.setText("");
            holder.txtStoresName.setText("");
            holder.txtStoresLocation.setText("");
            holder.date_lbl_txt.setText("");
            holder.time_txt.setText("");
            holder.rupee_symbol_txt.setText("");
            holder.order_txt.setText("");
            holder.address_txt.setText("");
            holder.rupee_txt.setText("");
            holder.payment_mode_txt.setText("");
            holder.status_tag.setText("");
            // The tag background goes back to dark gray because the status branches may have
            // replaced it with a drawable.
            holder.status_tag.setBackgroundResource(R.color.color_dark_gray);
            holder.btnMarkAsRead.setVisibility(View.GONE);
            holder.txtAssignedByAdmin.setVisibility(View.GONE);
            holder.btnMarkAsRead.setOnClickListener(null);
        }

    }

    /**
     * An inner, not static, class, so its tap handler can reach the adapter's mData and listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView customerNameTxt, date_lbl_txt, time_txt, rupee_symbol_txt, rupee_txt, payment_mode_txt, address_txt, order_txt, status_tag,txtStoresName,txtStoresLocation;
        TextView btnMarkAsRead, txtAssignedByAdmin;
        View dividerVertical;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in layout_active_order_list_child; otherwise findViewById returns
            // null and the next setText in onBindViewHolder throws.
            txtStoresName=itemView.findViewById(R.id.txtStoresName);
            txtStoresLocation=itemView.findViewById(R.id.txtStoresLocation);
            customerNameTxt = itemView.findViewById(R.id.customer_name_txt);
            date_lbl_txt = itemView.findViewById(R.id.date_lbl_txt);
            time_txt = itemView.findViewById(R.id.time_txt);
            rupee_symbol_txt = itemView.findViewById(R.id.rupee_symbol_txt);
            rupee_txt = itemView.findViewById(R.id.rupee_txt);
            payment_mode_txt = itemView.findViewById(R.id.payment_mode_txt);
            address_txt = itemView.findViewById(R.id.address_txt);
            order_txt = itemView.findViewById(R.id.order_txt);
            status_tag = itemView.findViewById(R.id.status_tag);
            btnMarkAsRead = itemView.findViewById(R.id.btn_mark_as_read);
            txtAssignedByAdmin = itemView.findViewById(R.id.txt_assigned_by_admin);
            dividerVertical = itemView.findViewById(R.id.divider_vertical);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row not laid out, or a booking without its order, has nothing to open.
                    if (getLayoutPosition() == RecyclerView.NO_POSITION || mData.get(getLayoutPosition()).getOrder() == null) return;
                    if (listener != null) {
                        listener.onItemClick(itemView, getLayoutPosition());
                        // After onItemClick, an unread, manually assigned order also fires
                        // onReadButtonClick, the same callback the button uses. The position is
                        // read at tap time, so it follows moves made after binding.
                        if ((mData.get(getLayoutPosition()).getOrder().isManualAssignment() == 1) &&
                                mData.get(getLayoutPosition()).getOrder().getReadStatus() == 0
                        ) {
                            listener.onReadButtonClick(mData.get(getLayoutPosition()), getLayoutPosition());
                        }
                    }
                }
            });
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as UTC, as getTime does, and keeps only the date in the device
     * zone. For example, "2021-03-04 21:30:00" becomes "05 Mar, 2021" on a UTC+5:30 device. On a
     * parse failure newDate stays null, format throws, and the caller's catch absorbs it.
     */
    private String getDate(String orderDate) {
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        spf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Starts as null, so a parse failure leaves it null; the ParseException is only printed.
        Date newDate = null;
        try {
            newDate = spf.parse(orderDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The new formatter keeps the device's default zone and locale, so the month abbreviation
        // follows the locale.
        spf = new SimpleDateFormat("dd MMM, yyyy");
        return spf.format(newDate);
    }

    /**
     * Parses like getDate and formats the same instant as a 12-hour time in the device zone with
     * an AM/PM marker. A parse failure leaves newDate null, format throws, and the caller's catch
     * shows "N/A".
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
        // "hh" runs from 01 to 12, so noon gives "12:00 PM" and midnight "12:00 AM"; the marker
        // text follows the default locale.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
        return timeFormat.format(newDate);
    }
}
