/*
 * Binds store records to RecyclerView cards showing name, location, active order count, opening
 * hours and an open or closed state, and opens map directions when the direction row or icon is
 * tapped. onBindViewHolder first writes the store's time settings into PrefHelper under fixed
 * keys, and the closed-day scan and isOpenNow then read those values back, so the writes must stay
 * before those reads. The keys are shared by every row, so after a bind they hold the settings of
 * the store bound most recently. Taps on a whole card go to the listener set through
 * setOnItemClickListener, if any.
 */
package com.syderio.runnerapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.model.storelistings.GetStoreData;
import com.syderio.runnerapp.utilities.PrefHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.MyViewHolder> {
    /**
     * Holds the last holder made by onCreateViewHolder. onBindViewHolder uses its own parameter,
     * which shadows this field.
     */
    MyViewHolder holder;
    private OnItemClickListener listener;
    private List<GetStoreData> mData;
    private LayoutInflater mInflater;
    Context context;

    /**
     * Each card's click handler reads this field at tap time, so a listener set after binding
     * still gets clicks. While it is null, taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped card's root view and its layout position at tap time.
         */
        void onItemClick(View view, int position);
    }

    public StoreListAdapter(Context context, List<GetStoreData> data) {
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public StoreListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the parent's layout params
        // without adding the card yet; RecyclerView attaches it later.
        View view = mInflater.inflate(R.layout.adapter_multiple_store_listing, parent, false);
        holder = new StoreListAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        Log.i("@@StrongListingSize---", "" + mData.size());
        // The count follows the list passed to the constructor, which is kept by reference, not
        // copied.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(StoreListAdapter.MyViewHolder holder, int position) {
        final GetStoreData getStoreData = mData.get(position);

        // These four writes must come before the closed-day scan and isOpenNow below, which read
        // the values back from PrefHelper rather than from getStoreData.
        PrefHelper.getInstance().storeSharedValue("com.android.bonbon.Utilities.is24x7_open", getStoreData.getTimeSetting().is24x7Open);
        PrefHelper.getInstance().storeSharedValue("com.android.bonbon.Utilities.OPEN_TIME", getStoreData.getTimeSetting().openhoursFrom);
        PrefHelper.getInstance().storeSharedValue("com.android.bonbon.Utilities.CLOSE_TIME", getStoreData.getTimeSetting().openhoursTo);
        PrefHelper.getInstance().storeSharedValue("com.android.bonbon.Utilities.OPEN_DAYS", getStoreData.getTimeSetting().storeOpenDays);

        holder.store_name.setText(getStoreData.getStoreName());
        holder.txtLocation.setText(getStoreData.getLocation());
        holder.txtActiveOrdersNumber.setText("" + getStoreData.getActiveOrders());

        // The direction row and the direction icon run the same handler. The store's own lat and
        // lng go to openMap as its last two arguments, which become the map destination.
        holder.linearDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("-------check_map__1", "check_MAP" + getStoreData.getLat());
                Log.i("-------check_map__2", "check_MAP" + getStoreData.getLng());
                Log.i("-------check_map__3", "check_MAP" + getStoreData.getDestination_lat());
                Log.i("-------check_map__4", "check_MAP" + getStoreData.getDestination_lng());
                openMap(getStoreData.getDestination_lat(), getStoreData.getDestination_lng(), getStoreData.getLat(), getStoreData.getLng());
            }
        });


        holder.imageDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("-------check_map__1", "check_MAP" + getStoreData.getLat());
                Log.i("-------check_map__2", "check_MAP" + getStoreData.getLng());
                Log.i("-------check_map__3", "check_MAP" + getStoreData.getDestination_lat());
                Log.i("-------check_map__4", "check_MAP" + getStoreData.getDestination_lng());
                openMap(getStoreData.getDestination_lat(), getStoreData.getDestination_lng(), getStoreData.getLat(), getStoreData.getLng());
            }
        });

        // A value of "1", in any letter case, marks a store open around the clock. The slot text
        // is shown, the closed-days section is hidden, and isOpenNow is not called.
        if (getStoreData.getTimeSetting().is24x7Open.equalsIgnoreCase("1")) {
            holder.txtSlotTime.setVisibility(View.VISIBLE);
            holder.relativeClodedDays.setVisibility(View.GONE);
            holder.txtOpenTime.setText("Open");
            holder.txtSlotTime.setText("24*7 open");
        } else {
            String closedDay = "";
            String openDays = PrefHelper.getInstance().getSharedValue("com.android.bonbon.Utilities.OPEN_DAYS");
            Log.i("@@openDays", "openDays" + openDays);

            String[] daysOfWeeks = new String[]{"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
            List<String> dataSetList = Arrays.asList(daysOfWeeks);
            Log.i("@@dataSetList", "dataSetList" + dataSetList.toString());
            holder.relativeClodedDays.setVisibility(View.VISIBLE);
            // Scans the week in order and keeps the last day whose key is not found in openDays.
            // For an openDays value holding mon through fri, both sun and sat are missing,
            // closedDay ends as "sat", and only Saturday is shown.
            for (String day : dataSetList) {
                if (!openDays.contains(day)) {
                    closedDay = day;
                }
            }
            Log.i("@@@undays", "" + closedDay);
            // When every day is present, closedDay stays empty and the closed-days section is hidden.
            if (closedDay.contains("sun")) {
                holder.txtCloseDay.setText("Sunday");
            } else if (closedDay.contains("mon")) {
                holder.txtCloseDay.setText("Monday ");
            } else if (closedDay.contains("tue")) {
                holder.txtCloseDay.setText("Tuesday ");
            } else if (closedDay.contains("wed")) {
                holder.txtCloseDay.setText("Wednesday ");
            } else if (closedDay.contains("thu")) {
                holder.txtCloseDay.setText("Thursdy ");
            } else if (closedDay.contains("fri")) {
                holder.txtCloseDay.setText("Friday ");
            } else if (closedDay.contains("sat")) {
                holder.txtCloseDay.setText("Saturday ");
            } else {
                holder.relativeClodedDays.setVisibility(View.GONE);
            }


            Log.i("@@CheckCondition___1", "CheckCondition");
            // isOpenNow rereads the settings written at the start of this bind, so it reflects
            // this store. txtSlotTime shows the raw from and to strings joined by a hyphen.
            holder.txtOpenTime.setText(isOpenNow() ? "Open" : "Closed");
            holder.txtSlotTime.setText(getStoreData.getTimeSetting().getOpenhoursFrom() + "-" + getStoreData.getTimeSetting().getOpenhoursTo());
            holder.txtClosed.setText("Closed");

        }
    }

    /**
     * Only source_lat and source_lng reach the URI, as the daddr destination, and the start point
     * is left to Maps. The intent names the Maps activity directly. If that activity cannot be
     * started, startActivity throws, the catch only logs it, and the tap does nothing.
     */
    public void openMap(String lat, String lng, String source_lat, String source_lng) {
        try {


            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr=" + source_lat + "," + source_lng));
            intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up each card view once and attaches the card click handler. The handler reports
     * getLayoutPosition at tap time, so the position stays current after inserts or moves.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView store_name, txtLocation, txtHours, txtOpenTime, txtSlotTime, txtActiveOrders, txtActiveOrdersNumber, txtFromToOpenDays, txtActivePrdersNumber, txtClosed,txtCloseDay;
        LinearLayout linearDirection;
        ImageView imageDirections;
        RelativeLayout relativeClodedDays;


        public MyViewHolder(final View convertView) {
            super(convertView);
            linearDirection = convertView.findViewById(R.id.linearDirection);
            imageDirections = convertView.findViewById(R.id.imageDirections);
            relativeClodedDays = convertView.findViewById(R.id.relativeClodedDays);

            store_name = convertView.findViewById(R.id.store_name);
            txtLocation = convertView.findViewById(R.id.txtLocation);
            txtHours = convertView.findViewById(R.id.txtHours);
            txtOpenTime = convertView.findViewById(R.id.txtOpenTime);
            txtSlotTime = convertView.findViewById(R.id.txtSlotTime);
            txtActiveOrders = convertView.findViewById(R.id.txtActiveOrders);
            txtActiveOrdersNumber = convertView.findViewById(R.id.txtActiveOrdersNumber);
            txtFromToOpenDays = convertView.findViewById(R.id.txtFromToOpenDays);
            txtClosed = convertView.findViewById(R.id.txtClosed);
            txtCloseDay = convertView.findViewById(R.id.txtCloseDay);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(convertView, getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Unlike getTime, this parses with a 12-hour hour field (hh) in the device zone rather than
     * UTC, then prints day, short month name and year. A parse failure leaves the date null, and
     * format then throws.
     */
    private String getDate(String dateStr) {

        SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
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
     * Parses the value as UTC and prints 12-hour time with AM/PM in the device zone. A parse
     * failure leaves the date null, and format then throws.
     */
    private String getTime(String dateStr) {

        SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateforrow = null;

        simpleformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            dateforrow = simpleformat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat postformat = new SimpleDateFormat("hh:mm aa");
        return postformat.format(dateforrow);

    }

    /**
     * Decides open or closed from the settings held in PrefHelper, in this order. A 24x7 flag of
     * "1" means open, and an empty open or close time also means open. A day missing from
     * OPEN_DAYS means closed. Otherwise the current time must fall strictly between the open and
     * close times.
     */
    private boolean isOpenNow() {
        String is24x7_open = PrefHelper.getInstance().getSharedValue("com.android.bonbon.Utilities.is24x7_open");
        String openTime = PrefHelper.getInstance().getSharedValue("com.android.bonbon.Utilities.OPEN_TIME");
        String closeTime = PrefHelper.getInstance().getSharedValue("com.android.bonbon.Utilities.CLOSE_TIME");
        String openDays = PrefHelper.getInstance().getSharedValue("com.android.bonbon.Utilities.OPEN_DAYS");

        Log.i("@@is24x7_open--", "" + is24x7_open);
        Log.i("@@openTime--", "" + openTime);
        Log.i("@@closeTime--", "" + closeTime);
        Log.i("@@openDays--", "" + openDays);

        if (is24x7_open.equalsIgnoreCase("1")) {
            Log.i("@@is24x7_open--@@@@@1", "" + is24x7_open);
            return true;
        } else {

            if (openTime.isEmpty() || closeTime.isEmpty()) {
                Log.i("@@is24x7_open--@@@@@2", "" + is24x7_open);
                return true;
            } else {

                boolean storeClosedToday = isStoreClosedToday(openDays);

                if (storeClosedToday) {
                    Log.i("@@is24x7_open--@@@@@3", "" + is24x7_open);
                    return false;
                } else {
                    Calendar now = Calendar.getInstance();
                    // The current time is formatted and reparsed with the same pattern, so all
                    // three Dates sit on the same default day and compare by time of day only.
                    // Locale.US keeps the AM/PM text in English to match the upper-cased stored
                    // values.
                    String curTime = new SimpleDateFormat("hh:mma", Locale.US).format(now.getTime());
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mma", Locale.US);

                    Date closingTime, openingTime, currentTime;
                    boolean openNow = false;

                    try {
                        // Stored times are upper-cased so "09:00am" parses as "09:00AM". A value
                        // that does not fit hh:mma throws, which leaves openNow false, so the card
                        // shows Closed.
                        closingTime = sdf.parse(closeTime.toUpperCase());
                        openingTime = sdf.parse(openTime.toUpperCase());
                        currentTime = sdf.parse(curTime.toUpperCase());


                        // Both bounds are exclusive. With hours 09:00AM to 09:00PM, 09:00 AM
                        // exactly gives Closed and 09:01 AM gives Open.
                        if (currentTime.compareTo(openingTime) > 0 && currentTime.compareTo(closingTime) < 0) {
                            openNow = true;
                        }


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return openNow;
                }
            }
        }
    }

    /**
     * Returns true only when today's three-letter key is not a substring of openDays.
     */
    private boolean isStoreClosedToday(String openDays) {
        Log.i("@@is24x7_open--@@@@@4", "" + openDays);
        Calendar calender = Calendar.getInstance();
        // Calendar.getInstance uses the device zone, so today is the device's current day. Each
        // case returns false as soon as its key is found, and break falls through to return true.
        switch (calender.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                if (openDays.contains("sun")) {
                    return false;
                }
                break;
            case Calendar.MONDAY:
                if (openDays.contains("mon")) {
                    return false;
                }
                break;
            case Calendar.TUESDAY:
                if (openDays.contains("tue")) {
                    return false;
                }

                break;
            case Calendar.WEDNESDAY:
                if (openDays.contains("wed")) {
                    return false;
                }

                break;
            case Calendar.THURSDAY:
                if (openDays.contains("thu")) {
                    return false;
                }

                break;
            case Calendar.FRIDAY:
                if (openDays.contains("fri")) {
                    return false;
                }

                break;
            case Calendar.SATURDAY:
                if (openDays.contains("sat")) {
                    return false;
                }

                break;
            default:
                return false;
        }
        return true;
    }

}
