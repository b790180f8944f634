/*
 * Holds only the store name for a collection entry.
 */
package com.syderio.runnerapp.model.payment_collect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Store {

    @SerializedName("store_name")
    @Expose
    private String storeName;

    public String getStoreName() {
        return storeName;
    }
}
