/*
 * Gson model that groups the objects found under the capitalised "Store", "Order", "Cart" and
 * "User" keys of an active-booking entry. Gson fills the fields by reflection during parsing, and
 * callers read them back through the getters. The setters let callers build or patch an entry by
 * hand.
 */
package com.syderio.runnerapp.model.activebookings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also serializes the referenced store, order, cart and user
 * objects, and fails with NotSerializableException if any of them is not Serializable.
 */
public class ActiveBookingDataListModel implements Serializable {
    @SerializedName("Store")
    @Expose
    private ActiveBookingStores activeBookingStores;
    @SerializedName("Order")
    @Expose
    private ActiveOrderModel order;
    /**
     * Stays null when the JSON lacks "Cart", because Gson does not substitute an empty list, so
     * code iterating getCart must check for null.
     */
    @SerializedName("Cart")
    @Expose
    private List<ActiveCart> cart = null;
    @SerializedName("User")
    @Expose
    private ActiveUser user;

    public ActiveBookingStores getActiveBookingStores() {
        return activeBookingStores;
    }

    public void setActiveBookingStores(ActiveBookingStores activeBookingStores) {
        this.activeBookingStores = activeBookingStores;
    }

    public ActiveOrderModel getOrder() {
        return order;
    }

    public void setOrder(ActiveOrderModel order) {
        this.order = order;
    }

    public List<ActiveCart> getCart() {
        return cart;
    }

    public void setCart(List<ActiveCart> cart) {
        this.cart = cart;
    }

    public ActiveUser getUser() {
        return user;
    }

    public void setUser(ActiveUser user) {
        this.user = user;
    }
}
