package com.syderio.runnerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The profile update's reply: success and message as the bank details update, plus the new
 * picture's URL.
 */
public class EmailResponse extends UpdateBankInfoDetail {

    @SerializedName("profile_image")
    @Expose
    private String profileImage;

    public String getProfileImage() {
        return profileImage;
    }
}
