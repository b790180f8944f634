/*
 * Reads only the message of the location update reply; no success flag is parsed.
 */
package com.syderio.runnerapp.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateLocation {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
