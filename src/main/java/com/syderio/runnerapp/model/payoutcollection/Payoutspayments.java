/*
 * Reads the payout reply: success, the outstanding and paid amounts as strings, and the list of
 * payouts.
 */
package com.syderio.runnerapp.model.payoutcollection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Payoutspayments {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("outstanding")
    @Expose
    private String outstanding;
    @SerializedName("paid_amount")
    @Expose
    private String paidAmount;
    /**
     * Entries are PayoutList items. The list is null when payout_list is absent, so check it
     * before use.
     */
    @SerializedName("payout_list")
    @Expose
    private List<PayoutList> payoutList;

    public boolean getSuccess() {
        return success;
    }

    public String getOutstanding() {
        return outstanding;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public List<PayoutList> getPayoutList() {
        return payoutList;
    }
}
