/*
 * Holds only the product name of an active booking's cart line, with no quantity or unit.
 */
package com.syderio.runnerapp.model.activebookings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because it travels in an Intent extra.
 */
public class ActiveCart implements Serializable {

    @SerializedName("product_name")
    @Expose
    private String productName;

    public String getProductName() {
        return productName;
    }
}
