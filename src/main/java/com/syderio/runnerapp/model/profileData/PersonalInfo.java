package com.syderio.runnerapp.model.profileData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syderio.runnerapp.model.User;

/**
 * The runner's name, phone and picture, with their email.
 */
public class PersonalInfo extends User {

    @SerializedName("email")
    @Expose
    private String email;

    public String getEmail() {
        return email;
    }
}
