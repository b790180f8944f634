/*
 * Keeps the five order fields a collection entry needs: display id, total, address, payment method
 * and creation time, all strings.
 */
package com.syderio.runnerapp.model.payment_collect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("display_order_id")
    @Expose
    private String displayOrderId;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("user_address")
    @Expose
    private String userAddress;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("created")
    @Expose
    private String created;

    /**
     * The getter here is camelCase, unlike OrderModel's, while the JSON key stays
     * display_order_id.
     */
    public String getDisplayOrderId() {
        return displayOrderId;
    }

    public String getTotal() {
        return total;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Kept exactly as sent; no date parsing happens here.
     */
    public String getCreated() {
        return created;
    }
}
