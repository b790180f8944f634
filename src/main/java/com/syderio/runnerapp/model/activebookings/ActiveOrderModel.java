/*
 * Extends the order with two int flags, manual assignment and read status, and lets both be set
 * after parsing, so client code can change them on the object it holds.
 */
package com.syderio.runnerapp.model.activebookings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syderio.runnerapp.model.OrderModel;

/**
 * Serializable because it travels in an Intent extra.
 */
public class ActiveOrderModel extends OrderModel {

    @SerializedName("manual_assignment")
    @Expose
    private int manualAssignment;
    @SerializedName("read_status")
    @Expose
    private int readStatus;

    /**
     * Returns the raw int despite the is prefix. It is 0 when manual_assignment is absent.
     */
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
