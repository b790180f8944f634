package com.syderio.runnerapp.model.activebookings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because it travels in an Intent extra.
 */
public class ActiveOrderModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("display_order_id")
    @Expose
    private String displayOrderId;
    @SerializedName("user_address")
    @Expose
    private String userAddress;
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("runner_delivery_accepted")
    @Expose
    private String runnerDeliveryAccepted;
    @SerializedName("source_lat")
    @Expose
    private String sourceLat;
    @SerializedName("source_lng")
    @Expose
    private String sourceLng;
    @SerializedName("destination_lat")
    @Expose
    private String destinationLat;
    @SerializedName("destination_lng")
    @Expose
    private String destinationLng;
    @SerializedName("manual_assignment")
    @Expose
    private int manualAssignment;
    @SerializedName("read_status")
    @Expose
    private int readStatus;

    public String getId() {
        return id;
    }

    public String getCreated() {
        return created;
    }

    public String getDisplay_order_id() {
        return displayOrderId;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getDistance() {
        return distance;
    }

    public String getTotal() {
        return total;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getStatus() {
        return status;
    }

    public String getRunner_delivery_accepted() {
        return runnerDeliveryAccepted;
    }

    public String getSourceLat() {
        return sourceLat;
    }

    public String getSourceLng() {
        return sourceLng;
    }

    public String getDestinationLat() {
        return destinationLat;
    }

    public String getDestinationLng() {
        return destinationLng;
    }

    public int isManualAssignment() {
        return manualAssignment;
    }

    public void setManualAssignment(int manualAssignment) {
        this.manualAssignment = manualAssignment;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
