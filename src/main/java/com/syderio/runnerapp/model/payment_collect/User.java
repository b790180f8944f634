/*
 * Holds only the customer's full name for a collection entry.
 */
package com.syderio.runnerapp.model.payment_collect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("full_name")
    @Expose
    private String fullName;

    public String getFullName() {
        return fullName;
    }
}
