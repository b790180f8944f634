/*
 * Reads the store list reply: a success flag and the stores as GetStoreData.
 */
package com.syderio.runnerapp.model.storelistings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStoreList {

    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * Null when data is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<GetStoreData> data;

    public boolean getSuccess() {
        return success;
    }

    public List<GetStoreData> getData() {
        return data;
    }
}
