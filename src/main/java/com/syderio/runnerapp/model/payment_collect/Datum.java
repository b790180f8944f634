/*
 * Holds one collection entry: its order, customer and store, each a slim model of this package
 * with only a few fields.
 */
package com.syderio.runnerapp.model.payment_collect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Capitalised keys, matching the booking reply's layout.
     */
    @SerializedName("Order")
    @Expose
    private Order order;
    @SerializedName("User")
    @Expose
    private User user;
    @SerializedName("Store")
    @Expose
    private Store store;

    public Order getOrder() {
        return order;
    }

    public User getUser() {
        return user;
    }

    public Store getStore() {
        return store;
    }
}
