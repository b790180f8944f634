package com.syderio.runnerapp.model.activebookings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because it travels in an Intent extra.
 */
public class ActiveBookingStores implements Serializable {

    @SerializedName("brand_id")
    @Expose
    private String brandId;
    @SerializedName("store_name")
    @Expose
    private String storeName;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("contact_number")
    @Expose
    private String contactNumber;

    public String getBrandId() {
        return brandId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getLocation() {
        return location;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
