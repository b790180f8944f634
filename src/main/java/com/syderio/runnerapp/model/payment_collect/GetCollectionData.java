/*
 * Reads the payment collection reply: success, the entries, the total collected as a string, and a
 * message.
 */
package com.syderio.runnerapp.model.payment_collect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCollectionData {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<Datum> data;
    /**
     * The total arrives as text and is not computed from the entries here. Summing or formatting
     * it needs parsing first.
     */
    @SerializedName("total_collection")
    @Expose
    private String totalCollection;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public List<Datum> getData() {
        return data;
    }

    public String getTotalCollection() {
        return totalCollection;
    }

    public String getMessage() {
        return message;
    }
}
