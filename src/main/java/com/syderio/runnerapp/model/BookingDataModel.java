/*
 * Gathers one booking's order, customer, cart lines and store, each read by Gson into its own
 * nested model.
 */
package com.syderio.runnerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable because it travels in an Intent extra.
 */
public class BookingDataModel implements Serializable {

    /**
     * The JSON keys here are capitalised. A key that is missing or spelt differently leaves its
     * field null instead of failing the parse.
     */
    @SerializedName("Order")
    @Expose
    private OrderModel order;
    @SerializedName("User")
    @Expose
    private User user;
    @SerializedName("Cart")
    @Expose
    private List<Cart> cart;
    @SerializedName("Store")
    @Expose
    private StoresInfoBooking store;

    public OrderModel getOrder() {
        return order;
    }

    public User getUser() {
        return user;
    }

    public List<Cart> getCart() {
        return cart;
    }

    public StoresInfoBooking getStore() {
        return store;
    }
}
