/*
 * Extends the common store fields with a count of active orders, two coordinate pairs and a nested
 * opening hours object, all read by Gson.
 */
package com.syderio.runnerapp.model.storelistings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syderio.runnerapp.model.StoresInfoBooking;

/**
 * A store of the store list, with its position, active orders and opening hours.
 */
public class GetStoreData extends StoresInfoBooking {

    /**
     * A string, so comparing or sorting stores by it needs parsing first.
     */
    @SerializedName("active_orders")
    @Expose
    private String activeOrders;
    /**
     * Two coordinate pairs sit side by side, lat/lng and destination_lat/destination_lng. Each is
     * a string and must be parsed before it is used for a map or a distance.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("destination_lat")
    @Expose
    private String destinationLat;
    @SerializedName("destination_lng")
    @Expose
    private String destinationLng;
    /**
     * Null when time_setting is absent, so check it before reading the hours.
     */
    @SerializedName("time_setting")
    @Expose
    private TimeSetting timeSetting;

    public String getActiveOrders() {
        return activeOrders;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getDestination_lat() {
        return destinationLat;
    }

    public String getDestination_lng() {
        return destinationLng;
    }

    public TimeSetting getTimeSetting() {
        return timeSetting;
    }
}
