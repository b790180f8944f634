/*
 * Reply of the runner order-count endpoint, carrying a success flag, a count and a message. Gson
 * fills it through the no-argument constructor, and it is also Parcelable so it can travel in an
 * Intent or Bundle. Android rebuilds it through CREATOR, which calls the Parcel constructor, while
 * writeToParcel produces the matching data.
 */
package com.syderio.runnerapp.model.runner_order_count;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RunnerOrderCountResponse implements Parcelable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("order_count")
    @Expose
    private Integer orderCount;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * No args constructor for use in serialization
     *
     */
    public RunnerOrderCountResponse() {}

    /**
     * Reads fields in the same order writeToParcel writes them, so a reorder on one side must be
     * copied to the other. A missing success or order count is read back as null.
     */
    protected RunnerOrderCountResponse(Parcel in) {
        success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        orderCount = (Integer) in.readValue(Integer.class.getClassLoader());
        message = in.readString();
    }

    /**
     * Android looks this field up by the exact name CREATOR when unparcelling, so it must stay
     * public, static and named this way.
     */
    public static final Creator<RunnerOrderCountResponse> CREATOR = new Creator<RunnerOrderCountResponse>() {
        @Override
        public RunnerOrderCountResponse createFromParcel(Parcel in) {
            return new RunnerOrderCountResponse(in);
        }

        @Override
        public RunnerOrderCountResponse[] newArray(int size) {
            return new RunnerOrderCountResponse[size];
        }
    };

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, which lets a null Boolean or Integer survive
        // the round trip; writeString also accepts null.
        dest.writeValue(success);
        dest.writeValue(orderCount);
        dest.writeString(message);
    }
}
