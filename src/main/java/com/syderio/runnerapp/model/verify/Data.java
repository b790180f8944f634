/*
 * Gson mapping of a runner record inside the verification reply, covering account, device,
 * location, duty, referral, image and verification fields. Every value is a String, including
 * coordinates, rating and status flags, so callers must parse or compare the text themselves. Only
 * @SerializedName is used, with no @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation would skip every field here. Accessors are plain
 * pass-throughs with no validation or null handling.
 */
package com.syderio.runnerapp.model.verify;

import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * Creation time stays as the server's text; nothing in this class parses it.
     */
    @SerializedName("created")
    private String mCreated;
    @SerializedName("decoded_password")
    private String mDecodedPassword;
    /**
     * device_id and device_token map to two separate fields and are never merged here.
     */
    @SerializedName("device_id")
    private String mDeviceId;
    @SerializedName("device_token")
    private String mDeviceToken;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("fb_id")
    private String mFbId;
    @SerializedName("full_name")
    private String mFullName;
    @SerializedName("id")
    private String mId;
    /**
     * Latitude and longitude arrive as text; Double.parseDouble throws on null or non-numeric
     * values, so check before converting.
     */
    @SerializedName("lat")
    private String mLat;
    @SerializedName("lng")
    private String mLng;
    /**
     * Login, duty and OTP flags are plain strings, not booleans, and this class does not limit
     * their values, so compare them as text.
     */
    @SerializedName("login_status")
    private String mLoginStatus;
    @SerializedName("on_duty")
    private String mOnDuty;
    @SerializedName("otp_verify")
    private String mOtpVerify;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("platform")
    private String mPlatform;
    @SerializedName("profile_image")
    private String mProfileImage;
    /**
     * The field names drop the underscores of profile_image_100_80 and profile_image_300_200; Gson
     * matches on the annotation value, so keep it when renaming.
     */
    @SerializedName("profile_image_100_80")
    private String mProfileImage10080;
    @SerializedName("profile_image_300_200")
    private String mProfileImage300200;
    /**
     * Rating is text too; any numeric use needs parsing and a fallback for null.
     */
    @SerializedName("rating")
    private String mRating;
    @SerializedName("status")
    private String mStatus;
    /**
     * user_refer_code and user_referred_by are two distinct keys; swapping their annotations would
     * silently exchange the two values.
     */
    @SerializedName("user_refer_code")
    private String mUserReferCode;
    @SerializedName("user_referred_by")
    private String mUserReferredBy;
    /**
     * The code and its status arrive as separate keys and are stored independently; nothing here
     * ties one to the other.
     */
    @SerializedName("verification_code")
    private String mVerificationCode;
    @SerializedName("verification_code_status")
    private String mVerificationCodeStatus;

    /**
     * When this object is serialized again by Gson, a value set through a setter is written under
     * the field's annotated key.
     */
    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String created) {
        mCreated = created;
    }

    public String getDecodedPassword() {
        return mDecodedPassword;
    }

    public void setDecodedPassword(String decodedPassword) {
        mDecodedPassword = decodedPassword;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getFbId() {
        return mFbId;
    }

    public void setFbId(String fbId) {
        mFbId = fbId;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public String getLng() {
        return mLng;
    }

    public void setLng(String lng) {
        mLng = lng;
    }

    public String getLoginStatus() {
        return mLoginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        mLoginStatus = loginStatus;
    }

    public String getOnDuty() {
        return mOnDuty;
    }

    public void setOnDuty(String onDuty) {
        mOnDuty = onDuty;
    }

    public String getOtpVerify() {
        return mOtpVerify;
    }

    public void setOtpVerify(String otpVerify) {
        mOtpVerify = otpVerify;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public String getProfileImage() {
        return mProfileImage;
    }

    public void setProfileImage(String profileImage) {
        mProfileImage = profileImage;
    }

    public String getProfileImage10080() {
        return mProfileImage10080;
    }

    public void setProfileImage10080(String profileImage10080) {
        mProfileImage10080 = profileImage10080;
    }

    public String getProfileImage300200() {
        return mProfileImage300200;
    }

    public void setProfileImage300200(String profileImage300200) {
        mProfileImage300200 = profileImage300200;
    }

    public String getRating() {
        return mRating;
    }

    public void setRating(String rating) {
        mRating = rating;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getUserReferCode() {
        return mUserReferCode;
    }

    public void setUserReferCode(String userReferCode) {
        mUserReferCode = userReferCode;
    }

    public String getUserReferredBy() {
        return mUserReferredBy;
    }

    public void setUserReferredBy(String userReferredBy) {
        mUserReferredBy = userReferredBy;
    }

    public String getVerificationCode() {
        return mVerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        mVerificationCode = verificationCode;
    }

    public String getVerificationCodeStatus() {
        return mVerificationCodeStatus;
    }

    public void setVerificationCodeStatus(String verificationCodeStatus) {
        mVerificationCodeStatus = verificationCodeStatus;
    }

}
