/*
 * Holds one payout entry mapped by Gson, pairing a payout value with its date; it is Serializable,
 * so it can be stored or passed whole.
 */
package com.syderio.runnerapp.model.payoutcollection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayoutList implements Serializable {

    @SerializedName("payout")
    @Expose
    public String payout;
    /**
     * Kept as the raw JSON string; nothing here parses the date, so callers must handle the
     * server's format.
     */
    @SerializedName("payout_date")
    @Expose
    public String payoutDate;

    public String getPayout() {
        return payout;
    }

    public void setPayout(String payout) {
        this.payout = payout;
    }

    public String getPayoutDate() {
        return payoutDate;
    }

    public void setPayoutDate(String payoutDate) {
        this.payoutDate = payoutDate;
    }

}
