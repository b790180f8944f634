/*
 * Reads the past bookings reply: success, the list of past bookings, a message, and this month's
 * payment as a string.
 */
package com.syderio.runnerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PastBookingModel {

    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * Each entry carries the same order, user, cart and store as a booking. The list is null when
     * data is absent.
     */
    @SerializedName("data")
    @Expose
    private List<PastBookingDataListModel> data;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Kept as text and not summed from the bookings here.
     */
    @SerializedName("this_month_payment")
    @Expose
    private String thisMonthPayment;

    public boolean getSuccess() {
        return success;
    }

    public List<PastBookingDataListModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getThisMonthPayment() {
        return thisMonthPayment;
    }
}
