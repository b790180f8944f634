package com.syderio.runnerapp.model.SelectStoreDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreDetail {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("store_name")
    @Expose
    private String storeName;
    @SerializedName("location")
    @Expose
    private String location;

    public String getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getLocation() {
        return location;
    }
}
