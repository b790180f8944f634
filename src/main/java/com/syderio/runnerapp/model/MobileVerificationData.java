package com.syderio.runnerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The runner data of the verify reply, with the OTP that was sent.
 */
public class MobileVerificationData extends com.syderio.runnerapp.model.verify.Data {

    @SerializedName("otp")
    @Expose
    private String otp;

    public String getOtp() {
        return otp;
    }

    public String getIsonduty() {
        return getOnDuty();
    }
}
