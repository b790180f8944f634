/*
 * Gson model for one past-booking record. It nests this package's Order and Store classes plus
 * cart and user data, alongside date-time and distance strings. Keys mix capitalised names such as
 * "Order" with camel-case ones such as "deliverDateTime", and Gson matches each one exactly, case
 * included. Getters hand back the stored references, so changes made through them alter this
 * object.
 */
package com.syderio.runnerapp.model.getpastbookingdetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    /**
     * Null, not empty, when "Cart" is absent from the JSON.
     */
    @SerializedName("Cart")
    private List<Cart> mCart;
    /**
     * Date-times stay as raw text, and any parsing into a date type is left to the caller.
     */
    @SerializedName("deliverDateTime")
    private String mDeliverDateTime;
    @SerializedName("distanceCoveredByRunner")
    private String mDistanceCoveredByRunner;
    @SerializedName("Order")
    private Order mOrder;
    @SerializedName("pickupDateTime")
    private String mPickupDateTime;
    @SerializedName("Store")
    private Store mStore;
    @SerializedName("User")
    private User mUser;
    @SerializedName("riderToStoreDistance")
    private String riderToStoreDistance;

    public String getRiderToStoreDistance() {
        return riderToStoreDistance;
    }

    public void setRiderToStoreDistance(String riderToStoreDistance) {
        this.riderToStoreDistance = riderToStoreDistance;
    }

    public List<Cart> getCart() {
        return mCart;
    }

    public void setCart(List<Cart> mCart) {
        this.mCart = mCart;
    }

    public String getDeliverDateTime() {
        return mDeliverDateTime;
    }

    public void setDeliverDateTime(String mDeliverDateTime) {
        this.mDeliverDateTime = mDeliverDateTime;
    }

    public String getDistanceCoveredByRunner() {
        return mDistanceCoveredByRunner;
    }

    public void setDistanceCoveredByRunner(String mDistanceCoveredByRunner) {
        this.mDistanceCoveredByRunner = mDistanceCoveredByRunner;
    }

    public Order getOrder() {
        return mOrder;
    }

    public void setOrder(Order mOrder) {
        this.mOrder = mOrder;
    }

    public String getPickupDateTime() {
        return mPickupDateTime;
    }

    public void setPickupDateTime(String mPickupDateTime) {
        this.mPickupDateTime = mPickupDateTime;
    }

    public Store getStore() {
        return mStore;
    }

    public void setStore(Store mStore) {
        this.mStore = mStore;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User mUser) {
        this.mUser = mUser;
    }

}
