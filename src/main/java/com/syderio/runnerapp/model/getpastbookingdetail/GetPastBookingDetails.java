/*
 * Reads a past booking detail reply: a success flag and a list of Datum entries.
 */
package com.syderio.runnerapp.model.getpastbookingdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPastBookingDetails {

    /**
     * An absent success reads as false; an absent data key leaves the list null.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public boolean getSuccess() {
        return success;
    }

    public List<Datum> getData() {
        return data;
    }
}
