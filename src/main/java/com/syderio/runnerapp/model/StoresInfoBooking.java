/*
 * Holds a store's name, location, city, contact number and contact email. Other store models
 * extend it to add an id, a brand id, or position and hours.
 */
package com.syderio.runnerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because it travels in an Intent extra.
 */
public class StoresInfoBooking implements Serializable {

    @SerializedName("store_name")
    @Expose
    private String storeName;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Contact details are plain strings with no format check. An absent key gives null.
     */
    @SerializedName("contact_number")
    @Expose
    private String contactNumber;
    @SerializedName("contact_email")
    @Expose
    private String contactEmail;

    public String getStoreName() {
        return storeName;
    }

    public String getLocation() {
        return location;
    }

    public String getCity() {
        return city;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getContactEmail() {
        return contactEmail;
    }
}
