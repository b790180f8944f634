/*
 * Extends User so an active booking's customer keeps name, phone and picture and gains one key.
 */
package com.syderio.runnerapp.model.activebookings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syderio.runnerapp.model.User;

/**
 * The booking's customer, with their id.
 */
public class ActiveUser extends User {

    /**
     * A string, null when the id key is absent.
     */
    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
