/*
 * Holds a person's name, phone and picture reference as Gson reads them. The active booking and
 * profile models extend it.
 */
package com.syderio.runnerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because it travels in an Intent extra.
 */
public class User implements Serializable {

    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * A string reference only. Loading the image is left to whoever displays it, and it is null
     * when the key is absent.
     */
    @SerializedName("profile_image")
    @Expose
    private String profileImage;

    public String getFullName() {
        return fullName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
