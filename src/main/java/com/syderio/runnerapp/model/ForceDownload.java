/*
 * Carries the server's update rule: the current Android version, whether a download is forced, and
 * the message to show, all as strings.
 */
package com.syderio.runnerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForceDownload {

    @SerializedName("android_app_version")
    @Expose
    private String androidAppVersion;
    /**
     * A string, not a boolean, so any check on it is a text comparison. Null means the key was
     * absent.
     */
    @SerializedName("force_download")
    @Expose
    private String forceDownload;
    @SerializedName("force_download_message")
    @Expose
    private String forceDownloadMessage;

    public String getAndroidAppVerison() {
        return androidAppVersion;
    }

    public String getForceDownload() {
        return forceDownload;
    }

    public String getForceDownloadMessage() {
        return forceDownloadMessage;
    }
}
