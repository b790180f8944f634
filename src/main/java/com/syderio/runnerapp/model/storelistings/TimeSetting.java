/*
 * Holds a store's opening rule as strings: an always-open flag, from and to hours, and open days.
 */
package com.syderio.runnerapp.model.storelistings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeSetting {

    /**
     * The fields are public and only the two hour fields have getters, so the 24x7 flag and open
     * days are read directly.
     */
    @SerializedName("is24x7_open")
    @Expose
    public String is24x7Open;
    @SerializedName("openhours_from")
    @Expose
    public String openhoursFrom;
    @SerializedName("openhours_to")
    @Expose
    public String openhoursTo;
    @SerializedName("store_open_days")
    @Expose
    public String storeOpenDays;

    public String getOpenhoursFrom() {
        return openhoursFrom;
    }

    public String getOpenhoursTo() {
        return openhoursTo;
    }
}
