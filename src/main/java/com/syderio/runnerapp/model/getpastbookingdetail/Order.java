/*
 * Gson model for the order part of a past booking, where every field is a String mapped from a
 * snake-case key and the accessors simply get or set it. Gson's String adapter reads a JSON number
 * or boolean as its text, so 12.5 arrives as "12.5" and true as "true". A JSON object or array
 * under one of these keys makes parsing fail with JsonSyntaxException. A key missing from the JSON
 * leaves its field null.
 */
package com.syderio.runnerapp.model.getpastbookingdetail;

import com.google.gson.annotations.SerializedName;

public class Order {

    /**
     * Kept as text even when the server sends a number, so ids are compared with equals rather
     * than numerically.
     */
    @SerializedName("brand_id")
    private String mBrandId;
    /**
     * Held as text like the other amount-named fields, so arithmetic needs explicit parsing. That
     * parsing throws NumberFormatException on non-numeric text and NullPointerException when the
     * key was absent.
     */
    @SerializedName("cart_saving")
    private String mCartSaving;
    @SerializedName("checkout")
    private String mCheckout;
    /**
     * No date parsing happens here: the value is whatever text the "created" key carried.
     */
    @SerializedName("created")
    private String mCreated;
    @SerializedName("customer_refund")
    private String mCustomerRefund;
    /**
     * The separate keys "delivery_slot" and "delivery_time_slot" map to independent fields, and
     * setting one does not update the other.
     */
    @SerializedName("delivery_slot")
    private String mDeliverySlot;
    @SerializedName("delivery_time_slot")
    private String mDeliveryTimeSlot;
    /**
     * Destination and source coordinates each come as two separate Strings. Building a numeric
     * point means parsing both halves, e.g. Double.parseDouble("10.5") and
     * Double.parseDouble("20.25"), and a null in either half fails.
     */
    @SerializedName("destination_lat")
    private String mDestinationLat;
    @SerializedName("destination_lng")
    private String mDestinationLng;
    @SerializedName("discount")
    private String mDiscount;
    @SerializedName("display_order_id")
    private String mDisplayOrderId;
    @SerializedName("distance")
    private String mDistance;
    @SerializedName("duration")
    private String mDuration;
    /**
     * Lower-case "id" here, while the Store class in this package reads a capitalised "Id", and
     * Gson matching is case-sensitive.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("map_url")
    private String mMapUrl;
    @SerializedName("payment_method")
    private String mPaymentMethod;
    /**
     * A numeric rating arrives as its text, e.g. JSON 4 becomes "4" and 4.5 becomes "4.5", so it
     * must be parsed before numeric comparison.
     */
    @SerializedName("rating")
    private String mRating;
    @SerializedName("refund_status")
    private String mRefundStatus;
    /**
     * A JSON boolean here is turned into "true" or "false" by the String adapter. A test therefore
     * compares strings, e.g. "true".equals(getRunnerDeliveryAccepted()), which also yields false
     * on null.
     */
    @SerializedName("runner_delivery_accepted")
    private String mRunnerDeliveryAccepted;
    @SerializedName("runner_id")
    private String mRunnerId;
    @SerializedName("shipping_charges")
    private String mShippingCharges;
    @SerializedName("source_lat")
    private String mSourceLat;
    @SerializedName("source_lng")
    private String mSourceLng;
    /**
     * The status is free text with no constants or validation in this class, so whatever value the
     * server sends is stored unchanged.
     */
    @SerializedName("status")
    private String mStatus;
    @SerializedName("store_id")
    private String mStoreId;
    @SerializedName("total")
    private String mTotal;
    /**
     * The address text and "user_address_id" are independent fields, and nothing here keeps them
     * consistent when one is set.
     */
    @SerializedName("user_address")
    private String mUserAddress;
    @SerializedName("user_address_id")
    private String mUserAddressId;
    /**
     * As with the other fields, a JSON null or a missing "wallet_refund" key leaves this null, so
     * the getter can return null.
     */
    @SerializedName("wallet_refund")
    private String mWalletRefund;

    public String getBrandId() {
        return mBrandId;
    }

    public void setBrandId(String mBrandId) {
        this.mBrandId = mBrandId;
    }

    public String getCartSaving() {
        return mCartSaving;
    }

    public void setCartSaving(String mCartSaving) {
        this.mCartSaving = mCartSaving;
    }

    public String getCheckout() {
        return mCheckout;
    }

    public void setCheckout(String mCheckout) {
        this.mCheckout = mCheckout;
    }

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getCustomerRefund() {
        return mCustomerRefund;
    }

    public void setCustomerRefund(String mCustomerRefund) {
        this.mCustomerRefund = mCustomerRefund;
    }

    public String getDeliverySlot() {
        return mDeliverySlot;
    }

    public void setDeliverySlot(String mDeliverySlot) {
        this.mDeliverySlot = mDeliverySlot;
    }

    public String getDeliveryTimeSlot() {
        return mDeliveryTimeSlot;
    }

    public void setDeliveryTimeSlot(String mDeliveryTimeSlot) {
        this.mDeliveryTimeSlot = mDeliveryTimeSlot;
    }

    public String getDestinationLat() {
        return mDestinationLat;
    }

    public void setDestinationLat(String mDestinationLat) {
        this.mDestinationLat = mDestinationLat;
    }

    public String getDestinationLng() {
        return mDestinationLng;
    }

    public void setDestinationLng(String mDestinationLng) {
        this.mDestinationLng = mDestinationLng;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public void setDiscount(String mDiscount) {
        this.mDiscount = mDiscount;
    }

    public String getDisplayOrderId() {
        return mDisplayOrderId;
    }

    public void setDisplayOrderId(String mDisplayOrderId) {
        this.mDisplayOrderId = mDisplayOrderId;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String mDistance) {
        this.mDistance = mDistance;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getMapUrl() {
        return mMapUrl;
    }

    public void setMapUrl(String mMapUrl) {
        this.mMapUrl = mMapUrl;
    }

    public String getPaymentMethod() {
        return mPaymentMethod;
    }

    public void setPaymentMethod(String mPaymentMethod) {
        this.mPaymentMethod = mPaymentMethod;
    }

    public String getRating() {
        return mRating;
    }

    public void setRating(String mRating) {
        this.mRating = mRating;
    }

    public String getRefundStatus() {
        return mRefundStatus;
    }

    public void setRefundStatus(String mRefundStatus) {
        this.mRefundStatus = mRefundStatus;
    }

    public String getRunnerDeliveryAccepted() {
        return mRunnerDeliveryAccepted;
    }

    public void setRunnerDeliveryAccepted(String mRunnerDeliveryAccepted) {
        this.mRunnerDeliveryAccepted = mRunnerDeliveryAccepted;
    }

    public String getRunnerId() {
        return mRunnerId;
    }

    public void setRunnerId(String mRunnerId) {
        this.mRunnerId = mRunnerId;
    }

    public String getShippingCharges() {
        return mShippingCharges;
    }

    public void setShippingCharges(String mShippingCharges) {
        this.mShippingCharges = mShippingCharges;
    }

    public String getSourceLat() {
        return mSourceLat;
    }

    public void setSourceLat(String mSourceLat) {
        this.mSourceLat = mSourceLat;
    }

    public String getSourceLng() {
        return mSourceLng;
    }

    public void setSourceLng(String mSourceLng) {
        this.mSourceLng = mSourceLng;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String mStoreId) {
        this.mStoreId = mStoreId;
    }

    public String getTotal() {
        return mTotal;
    }

    public void setTotal(String mTotal) {
        this.mTotal = mTotal;
    }

    public String getUserAddress() {
        return mUserAddress;
    }

    public void setUserAddress(String mUserAddress) {
        this.mUserAddress = mUserAddress;
    }

    public String getUserAddressId() {
        return mUserAddressId;
    }

    public void setUserAddressId(String mUserAddressId) {
        this.mUserAddressId = mUserAddressId;
    }

    public String getWalletRefund() {
        return mWalletRefund;
    }

    public void setWalletRefund(String mWalletRefund) {
        this.mWalletRefund = mWalletRefund;
    }

}
