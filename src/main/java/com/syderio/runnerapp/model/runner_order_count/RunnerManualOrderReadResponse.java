/*
 * Reads only a success flag from the reply; a missing key reads as false.
 */
package com.syderio.runnerapp.model.runner_order_count;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RunnerManualOrderReadResponse {

    @SerializedName("success")
    @Expose
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
