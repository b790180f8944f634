package com.syderio.runnerapp.model.SelectStoreDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syderio.runnerapp.model.StoresInfoBooking;

/**
 * A store the runner can choose, with its id.
 */
public class StoreDetail extends StoresInfoBooking {

    @SerializedName("Id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
