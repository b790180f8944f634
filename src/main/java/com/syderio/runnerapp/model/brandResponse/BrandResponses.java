/*
 * Gson envelope holding a "data" list of brand entries, a "message" string and a "success" flag,
 * read back through getters that drop the m prefix.
 */
package com.syderio.runnerapp.model.brandResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandResponses {

    @SerializedName("data")
    private List<BrandListData> mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * Boxed Boolean: a missing "success" key leaves it null, and unboxing that null throws
     * NullPointerException.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    public List<BrandListData> getData() {
        return mData;
    }

    public void setData(List<BrandListData> mData) {
        this.mData = mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean mSuccess) {
        this.mSuccess = mSuccess;
    }

}
