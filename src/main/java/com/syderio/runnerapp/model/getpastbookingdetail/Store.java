/*
 * Gson model for a store entry inside a past-booking record, with every field a String mapped from
 * its JSON key and reached through matching getters and setters. Contact details, coordinates,
 * address parts and a preparation time are held as raw text. Any numeric use needs parsing by the
 * caller.
 */
package com.syderio.runnerapp.model.getpastbookingdetail;

import com.google.gson.annotations.SerializedName;

public class Store {

    @SerializedName("city")
    private String mCity;
    @SerializedName("contact_email")
    private String mContactEmail;
    /**
     * Stored as text, so a leading plus sign or zero survives, which an integer field would drop.
     */
    @SerializedName("contact_number")
    private String mContactNumber;
    @SerializedName("contact_person")
    private String mContactPerson;
    /**
     * The key is a capitalised "Id", so a lower-case "id" in the JSON would not match and this
     * field would stay null.
     */
    @SerializedName("Id")
    private String mId;
    /**
     * The "lat" and "lng" values are separate strings: Double.parseDouble("10.5") yields 10.5,
     * while a missing key leaves null and parsing that throws NullPointerException.
     */
    @SerializedName("lat")
    private String mLat;
    @SerializedName("lng")
    private String mLng;
    @SerializedName("location")
    private String mLocation;
    /**
     * No unit is fixed here: the value is the raw "preparation_time" text.
     */
    @SerializedName("preparation_time")
    private String mPreparationTime;
    @SerializedName("state")
    private String mState;
    @SerializedName("store_name")
    private String mStoreName;
    /**
     * Kept as a String, so a zipcode like "01234" keeps its leading zero.
     */
    @SerializedName("zipcode")
    private String mZipcode;

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getContactEmail() {
        return mContactEmail;
    }

    public void setContactEmail(String mContactEmail) {
        this.mContactEmail = mContactEmail;
    }

    public String getContactNumber() {
        return mContactNumber;
    }

    public void setContactNumber(String mContactNumber) {
        this.mContactNumber = mContactNumber;
    }

    public String getContactPerson() {
        return mContactPerson;
    }

    public void setContactPerson(String mContactPerson) {
        this.mContactPerson = mContactPerson;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String mLat) {
        this.mLat = mLat;
    }

    public String getLng() {
        return mLng;
    }

    public void setLng(String mLng) {
        this.mLng = mLng;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public String getPreparationTime() {
        return mPreparationTime;
    }

    public void setPreparationTime(String mPreparationTime) {
        this.mPreparationTime = mPreparationTime;
    }

    public String getState() {
        return mState;
    }

    public void setState(String mState) {
        this.mState = mState;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String mStoreName) {
        this.mStoreName = mStoreName;
    }

    public String getZipcode() {
        return mZipcode;
    }

    public void setZipcode(String mZipcode) {
        this.mZipcode = mZipcode;
    }

}
