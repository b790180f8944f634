/*
 * Holds a brand's id, name, address, time zone, coordinates, country and contacts as Gson reads
 * them from the verify reply. BrandListData and the OTP reply's Brand reuse it without change.
 */
package com.syderio.runnerapp.model.verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Brand {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Kept as a string. Turning it into a zone object is left to the caller, which must handle
     * null when the key is absent.
     */
    @SerializedName("time_zone")
    @Expose
    private String timeZone;
    /**
     * lat and lng are strings and must be parsed to double before mapping. Either one is null when
     * its key is absent.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("contact_email")
    @Expose
    private String contactEmail;
    @SerializedName("contact_number")
    @Expose
    private String contactNumber;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCountry() {
        return country;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
