/*
 * Wraps the bookings reply: a success flag, the list of bookings and a server message.
 */
package com.syderio.runnerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingMainModel {

    /**
     * A primitive, so a reply without success reads as false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<BookingDataModel> data;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public List<BookingDataModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
