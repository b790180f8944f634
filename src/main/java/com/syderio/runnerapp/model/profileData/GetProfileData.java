/*
 * Gson target for the runner profile reply, which nests personal, bank and vehicle sections under
 * a success flag. Each section maps to its own class and stays null when the JSON lacks that key.
 */
package com.syderio.runnerapp.model.profileData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProfileData {
    /**
     * A boxed Boolean, so a missing success key reads as null, not false, and unboxing it throws
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("personalInfo")
    @Expose
    public PersonalInfo personalInfo;
    @SerializedName("bankInfo")
    @Expose
    public GetBankInfo bankInfo;
    /**
     * The JSON key is spelled vehicalInfo; changing the annotation value would leave this section
     * null on every parse.
     */
    @SerializedName("vehicalInfo")
    @Expose
    public VehicalInfo vehicalInfo;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    public GetBankInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(GetBankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public VehicalInfo getVehicalInfo() {
        return vehicalInfo;
    }

    public void setVehicalInfo(VehicalInfo vehicalInfo) {
        this.vehicalInfo = vehicalInfo;
    }
}
