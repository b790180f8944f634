/*
 * Gson model whose "User" object maps to a class with no fields, while its "Store" and "Order"
 * arrays are kept as untyped lists.
 */
package com.syderio.runnerapp.model.getLocation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLocationData {

    /**
     * As List<Object>, Gson fills elements with generic values: JSON objects become maps, numbers
     * become Double and strings stay String, so callers must cast.
     */
    @SerializedName("Store")
    @Expose
    private List<Object> store = null;
    @SerializedName("User")
    @Expose
    private GetLocationServerData getLocationServerData;
    @SerializedName("Order")
    @Expose
    private List<Object> order = null;

    public List<Object> getStore() {
        return store;
    }

    public void setStore(List<Object> store) {
        this.store = store;
    }

    public List<Object> getOrder() {
        return order;
    }

    public void setOrder(List<Object> order) {
        this.order = order;
    }

    public GetLocationServerData getGetLocationServerData() {
        return getLocationServerData;
    }

    public void setGetLocationServerData(GetLocationServerData getLocationServerData) {
        this.getLocationServerData = getLocationServerData;
    }
}
