/*
 * Extends the shared store fields so an active booking's store keeps its contact data and gains
 * one more key.
 */
package com.syderio.runnerapp.model.activebookings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syderio.runnerapp.model.StoresInfoBooking;

/**
 * The booking's store, with its brand id.
 */
public class ActiveBookingStores extends StoresInfoBooking {

    /**
     * A string like the other ids here; null when brand_id is absent.
     */
    @SerializedName("brand_id")
    @Expose
    private String brandId;

    public String getBrandId() {
        return brandId;
    }
}
