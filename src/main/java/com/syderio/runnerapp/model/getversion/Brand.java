/*
 * Holds only the brand's currency, as a string, from the version reply.
 */
package com.syderio.runnerapp.model.getversion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Brand {

    @SerializedName("currency")
    @Expose
    private String currency;

    public String getCurrency() {
        return currency;
    }
}
