/*
 * Reads the reply to a duty switch: success, the new duty state as a string, and a message.
 */
package com.syderio.runnerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DutyModel {

    /**
     * Boxed Boolean, so it is null when the key is absent, and unboxing it directly would then
     * throw.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("new_duty")
    @Expose
    private String newDuty;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public String getNewDuty() {
        return newDuty;
    }

    public String getMessage() {
        return message;
    }
}
