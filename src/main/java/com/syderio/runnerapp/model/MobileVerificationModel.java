/*
 * Reads the mobile number check reply: success, whether the runner exists, the runner data with
 * its OTP, and a message.
 */
package com.syderio.runnerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileVerificationModel {

    /**
     * Boxed, so it is null when the key is missing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * An int flag, not a boolean. It reads 0 when user_exists is absent, so absent and explicit 0
     * look the same.
     */
    @SerializedName("user_exists")
    @Expose
    private int userExists;
    @SerializedName("data")
    @Expose
    private MobileVerificationData data;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public int getUserExists() {
        return userExists;
    }

    public MobileVerificationData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
