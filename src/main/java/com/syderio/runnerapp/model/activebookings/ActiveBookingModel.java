/*
 * Reads the active bookings reply, which holds two lists of the same entry type, data and
 * allocated_booking, plus success and a message.
 */
package com.syderio.runnerapp.model.activebookings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveBookingModel {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<ActiveBookingDataListModel> data;
    /**
     * Kept apart from data even though both hold ActiveBookingDataListModel. Either list is null
     * when its key is missing, so check it before iterating.
     */
    @SerializedName("allocated_booking")
    @Expose
    private List<ActiveBookingDataListModel> allocatedBooking;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public List<ActiveBookingDataListModel> getData() {
        return data;
    }

    public List<ActiveBookingDataListModel> getAllocated_booking() {
        return allocatedBooking;
    }

    public String getMessage() {
        return message;
    }
}
