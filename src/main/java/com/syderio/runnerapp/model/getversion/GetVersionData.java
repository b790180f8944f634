/*
 * Reads the version check reply: success, the brand with its currency, and the update rule nested
 * as a ForceDownload.
 */
package com.syderio.runnerapp.model.getversion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syderio.runnerapp.model.ForceDownload;

public class GetVersionData {

    /**
     * Boxed, so it is null when absent. Brand and forceDownload are likewise null when their keys
     * are missing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("brand")
    @Expose
    private Brand brand;
    @SerializedName("force_download")
    @Expose
    private ForceDownload forceDownload;

    public Boolean getSuccess() {
        return success;
    }

    public Brand getBrand() {
        return brand;
    }

    public ForceDownload getForceDownload() {
        return forceDownload;
    }
}
