/*
 * Holds the runner's bank details as Gson reads them: bank name, branch name, account number, IFSC
 * code and account type, all strings.
 */
package com.syderio.runnerapp.model.profileData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBankInfo {

    @SerializedName("bank_name")
    @Expose
    private String bankName;
    @SerializedName("branch_name")
    @Expose
    private String branchName;
    /**
     * A string, which keeps leading zeros that a numeric type would drop.
     */
    @SerializedName("bank_account_number")
    @Expose
    private String bankAccountNumber;
    @SerializedName("ifsc_code")
    @Expose
    private String ifscCode;
    @SerializedName("account_type")
    @Expose
    private String accountType;

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    /**
     * The accessor is spelt getIfsCode while the field is ifscCode and the key is ifsc_code;
     * callers must use this spelling.
     */
    public String getIfsCode() {
        return ifscCode;
    }

    public String getAccountType() {
        return accountType;
    }
}
