/*
 * A lazily created singleton passes objects between screens: one screen calls a setter, and a
 * later screen reads the getter from the same instance.
 */
package com.syderio.runnerapp.utilities;

import com.syderio.runnerapp.model.ForceDownload;
import com.syderio.runnerapp.model.SelectStoreDetail.StoreDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps data handed from one screen to the next in memory. Nothing survives the process.
 */
public class DataAdapter {

    private static DataAdapter instance;

    private ForceDownload forceDownloadModel;
    /**
     * Starts as an empty list, not null, but setStoreDetail can replace it with null.
     */
    private List<StoreDetail> storeDetail = new ArrayList<>();
    private String notificationMessage;

    /**
     * Synchronized, so two threads that call it first still share one instance.
     */
    public static synchronized DataAdapter getInstance() {
        if (instance == null) {
            instance = new DataAdapter();
        }
        return instance;
    }

    public ForceDownload getForceDownloadModel() {
        return forceDownloadModel;
    }

    public void setForceDownloadModel(ForceDownload forceDownloadModel) {
        this.forceDownloadModel = forceDownloadModel;
    }

    public List<StoreDetail> getStoreDetail() {
        // This is the list itself, so a caller that changes it changes what every other reader
        // sees.
        return storeDetail;
    }

    public void setStoreDetail(List<StoreDetail> storeDetail) {
        this.storeDetail = storeDetail;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }
}
