/*
 * Describes one cart line of a booking: product name, quantity and unit, all kept as strings.
 */
package com.syderio.runnerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because it travels in an Intent extra.
 */
public class Cart implements Serializable {

    @SerializedName("product_name")
    @Expose
    private String productName;
    /**
     * Quantity is a string, so any arithmetic on it needs parsing first. A null value from a
     * missing key would make that parse throw.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("unit_type")
    @Expose
    private String unitType;

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnit_type() {
        return unitType;
    }
}
