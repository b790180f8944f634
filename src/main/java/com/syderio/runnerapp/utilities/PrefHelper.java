/*
 * Keeps the runner app's session data in one private SharedPreferences file: a device token, the
 * signed-in user's id, name, email and mobile, the selected store's details, and a few flags and
 * settings. One shared instance is created lazily by getInstance(Context) or initInstance, and is
 * then reached through getInstance(), which returns null until one of those has run. Bulk savers
 * such as saveUser and saveBrands copy fields from response models into separate keys through the
 * same setters. Each getter falls back to a fixed default when its key is absent.
 */
package com.syderio.runnerapp.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.syderio.runnerapp.model.brandResponse.BrandListData;
import com.syderio.runnerapp.model.verify.Brand;
import com.syderio.runnerapp.model.verifyOTPResponse.Data;

public class PrefHelper {

    /**
     * Stays null until initInstance or getInstance(Context) runs; because it is public, other code
     * can also replace it directly.
     */
    public static PrefHelper cInstance;


    // Shared Preferences reference
    private SharedPreferences sharedpreferences;

    public static PrefHelper getInstance() {
        // Returns whatever instance exists without creating one, so a caller that runs before
        // initialization receives null.
        return cInstance;
    }

    public static PrefHelper getInstance(Context ctx) {


        // Only the first call creates the instance; a context passed on later calls is ignored, so
        // the instance keeps the context it was first given.
        if (cInstance == null) {
            cInstance = new PrefHelper(ctx);
        }

        return cInstance;
    }

    /**
     * Creates the instance the same lazy way without returning it, so later calls to the
     * no-argument getInstance find it.
     */
    public static void initInstance(Context ctx) {
        if (cInstance == null) {
            cInstance = new PrefHelper(ctx);
        }
    }

    // Constructor
    public PrefHelper(Context ctx) {
        this._ctx = ctx;

        // MODE_PRIVATE limits the file to this app; every instance opens the same named file, so
        // separately constructed objects still share stored values.
        sharedpreferences = _ctx.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
    }

    /**
     * The context the preferences were opened from, held for the object's lifetime.
     */
    private Context _ctx;

    // Shared preferences file name
    public static final String MyPREFERENCES = "com.syderio.brandmarketplaceRunner.PREF";

    // device token
    public static final String DEVICE_TOKEN = "com.syderio.brandmarketplaceRunner.DEVICE_TOKEN";





    /**
     * Save shared value in Preferences. used to store any value
     * */
    public void storeSharedValue(String key, String value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread and returns a success flag,
        // which is discarded here; the typed setters further down use apply instead, which updates
        // memory at once and writes to disk in the background.
        editor.commit();
    }

    /**
     * Get shared value
     * */
    public String getSharedValue(String key) {
        // A missing key yields an empty string rather than null, so callers cannot tell an unset
        // key from a stored empty value.
        return sharedpreferences.getString(key, "");
    }

    /**
     * Clear shared value
     * */
    public void clearSharedValue(String key) {
        SharedPreferences.Editor editor = sharedpreferences.edit();

        // Once the key is removed, later reads fall back to their defaults, such as "" from
        // getSharedValue.
        editor.remove(key);

        editor.commit();
    }

    /**
     * Set device token
     */
    public void setDeviceToken(String token) {


        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(DEVICE_TOKEN, token);
        editor.commit();

    }

    public String getDeviceToken() {

        // Returns "" when no token has been stored.
        return sharedpreferences.getString(DEVICE_TOKEN, "");
    }

    /**
     * Store boolean value
     */
    public void storeBoolean(String tag, boolean value) {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(tag, value);
        editor.commit();
    }

    /**
     * Get boolean value
     */
    public boolean getBoolean(String tag) {
        // An absent key reads as false, so a flag never stored and one stored as false look the
        // same.
        return sharedpreferences.getBoolean(tag, false);
    }

    /**
     * Key strings are the on-disk identifiers; renaming any of them leaves values saved under the
     * old name unreadable to this class.
     */
    private static final String PREF_KEY_USER_NAME = "PREF_KEY_USER_NAME";

    public void saveUserOTP(com.syderio.runnerapp.model.verifyOTPResponse.Data user) {
        // A null user leaves every stored user field untouched.
        if(user == null)
            return;
        // Each setter issues its own apply, so the four fields are written as separate edits
        // rather than as one atomic change.
        setUserId(user.getId());
        setUserName(user.getFullName());
        setUserEmail(user.getEmail());
        setUserMobile(user.getPhone());

    }

    /**
     * Same mapping as saveUserOTP but for the verify response's Data type; both write the same
     * keys, so whichever runs last wins.
     */
    public void saveUser(com.syderio.runnerapp.model.verify.Data user) {
        if(user == null)
            return;
        setUserId(user.getId());
        setUserName(user.getFullName());
        setUserEmail(user.getEmail());
        setUserMobile(user.getPhone());
    }

    private static final String PREF_KEY_STORE_MOBILE_NUMBER = "PREF_KEY_STORE_MOBILE_NUMBER";
    public String getStoreMobile() {
        return sharedpreferences.getString(PREF_KEY_STORE_MOBILE_NUMBER, "");
    }

    public void setStoreMobile(String mobileNumber) {
        // apply changes the in-memory map immediately, so getStoreMobile sees the new value at
        // once, even before the disk write finishes.
        sharedpreferences.edit().putString(PREF_KEY_STORE_MOBILE_NUMBER, mobileNumber).apply();
    }


    private static final String PREF_KEY_STORE_EMAIL_ID = "PREF_KEY_STORE_EMAIL_ID";
    public String getStoreEmail() {
        return sharedpreferences.getString(PREF_KEY_STORE_EMAIL_ID, "");
    }

    public void setStoreEmail(String email) {
        sharedpreferences.edit().putString(PREF_KEY_STORE_EMAIL_ID, email).apply();
    }


    public String getUserMobile() {
        // The user mobile and email use literal key strings written inline, so each getter and its
        // setter must repeat exactly the same literal.
        return sharedpreferences.getString("mobile_number", "");
    }

    public void setUserMobile(String mobileNumber) {
        sharedpreferences.edit().putString("mobile_number", mobileNumber).apply();
    }
    public String getUserEmail() {
        return sharedpreferences.getString("emailId", "");
    }

    public void setUserEmail(String emailId) {
        sharedpreferences.edit().putString("emailId", emailId).apply();
    }

    private static final String PREF_KEY_ON_DUTY = "PREF_KEY_ON_DUTY";
    public String getOnDuty() {
        // On-duty state is kept as a string, not a boolean, and reads as "" until it is set.
        return sharedpreferences.getString(PREF_KEY_ON_DUTY, "");
    }

    public void setOnDuty(String onDuty) {
        sharedpreferences.edit().putString(PREF_KEY_ON_DUTY, onDuty).apply();
    }






    public String getUserName() {
        return sharedpreferences.getString(PREF_KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        sharedpreferences.edit().putString(PREF_KEY_USER_NAME, userName).apply();
    }

    /**
     * getUserId and setUserId must share this exact key text; changing it loses ids saved earlier.
     */
    private static final String PREF_KEY_USER_ID = "com.signity.shopkeeperapp.STAFF_ADMIN_ID";

    public String getUserId() {
        return sharedpreferences.getString(PREF_KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        sharedpreferences.edit().putString(PREF_KEY_USER_ID, userId).apply();
    }



    /**
     * brand must be non-null, because its getters are called without a check; nine store fields
     * are overwritten, each by its own apply.
     */
    public void saveBrands(Brand brand){
        setStoreId(brand.getId());
        setStoreName(brand.getName());
        setLocation(brand.getAddress());
        setTimeZone(brand.getTimeZone());
        setLatitude(brand.getLat());
        setLongitude(brand.getLng());
        // The brand's country value is what getPhoneCode later returns.
        setPhoneCode(brand.getCountry());
        setStoreEmail(brand.getContactEmail());
        setStoreMobile(brand.getContactNumber());
    }

    /**
     * Same field mapping as saveBrands for the OTP response's Brand type; both write identical
     * keys, so the later call replaces the earlier store's values.
     */
    public void saveBrandsOTP(com.syderio.runnerapp.model.verifyOTPResponse.Brand brand){
        setStoreId(brand.getId());
        setStoreName(brand.getName());
        setLocation(brand.getAddress());
        setTimeZone(brand.getTimeZone());
        setLatitude(brand.getLat());
        setLongitude(brand.getLng());
        setPhoneCode(brand.getCountry());
        setStoreEmail(brand.getContactEmail());
        setStoreMobile(brand.getContactNumber());
    }

    /**
     * A third copy of the same mapping, for BrandListData; a new store field has to be added to
     * all three savers for them to stay consistent.
     */
    public void saveBrandsListData(BrandListData brand){
        setStoreId(brand.getId());
        setStoreName(brand.getName());
        setLocation(brand.getAddress());
        setTimeZone(brand.getTimeZone());
        setLatitude(brand.getLat());
        setLongitude(brand.getLng());
        setPhoneCode(brand.getCountry());
        setStoreEmail(brand.getContactEmail());
        setStoreMobile(brand.getContactNumber());
    }

    private static final String PREF_KEY_CURRENCY = "com.signity.shopkeeperapp.CURRENCY";

    public String getCurrency() {
        // Falls back to "INR" when no currency has been saved.
        return sharedpreferences.getString(PREF_KEY_CURRENCY, "INR");
    }
    public void setCurrency(String currency) {
        sharedpreferences.edit().putString(PREF_KEY_CURRENCY, currency).apply();
    }


    private static final String PREF_KEY_STORE_PHONE_CODE = "PREF_KEY_STORE_PHONE_CODE";

    public String getPhoneCode() {
        // Defaults to "91" until a phone code is stored, for example by saveBrands.
        return sharedpreferences.getString(PREF_KEY_STORE_PHONE_CODE, "91");
    }

    public void setPhoneCode(String phoneCode) {
        sharedpreferences.edit().putString(PREF_KEY_STORE_PHONE_CODE, phoneCode).apply();
    }

    private static final String PREF_KEY_STORE_LONGITUDE = "PREF_KEY_STORE_LONGITUDE";

    public String getLongitude() {
        // Coordinates are stored as strings, so callers must parse them and handle the empty
        // default.
        return sharedpreferences.getString(PREF_KEY_STORE_LONGITUDE, "");
    }

    public void setLongitude(String longitude) {
        sharedpreferences.edit().putString(PREF_KEY_STORE_LONGITUDE, longitude).apply();
    }

    private static final String PREF_KEY_STORE_LATITUDE = "PREF_KEY_STORE_LATITUDE";

    public String getLatitude() {
        return sharedpreferences.getString(PREF_KEY_STORE_LATITUDE, "");
    }

    public void setLatitude(String latitude) {
        sharedpreferences.edit().putString(PREF_KEY_STORE_LATITUDE, latitude).apply();
    }


    private static final String PREF_KEY_STORE_TIMEZONE = "PREF_KEY_STORE_TIMEZONE";

    public String getTimeZone() {
        return sharedpreferences.getString(PREF_KEY_STORE_TIMEZONE, "");
    }

    public void setTimeZone(String timeZone) {
        sharedpreferences.edit().putString(PREF_KEY_STORE_TIMEZONE, timeZone).apply();
    }

    private static final String PREF_KEY_STORE_LOCATION = "PREF_KEY_STORE_LOCATION";

    public String getLocation() {
        return sharedpreferences.getString(PREF_KEY_STORE_LOCATION, "");
    }

    public void setLocation(String location) {
        sharedpreferences.edit().putString(PREF_KEY_STORE_LOCATION, location).apply();
    }

    private static final String PREF_KEY_STORE_NAME = "PREF_KEY_STORE_NAME";

    public String getStoreName() {
        return sharedpreferences.getString(PREF_KEY_STORE_NAME, "");
    }

    public void setStoreName(String storeName) {
        sharedpreferences.edit().putString(PREF_KEY_STORE_NAME, storeName).apply();
    }

    public static final String PREF_KEY_STORE_ID = "STORE_ID";

    /**
     * Reads the key written by setStoreId; the key constant is public so that other code can
     * address the same entry.
     */
    public String getBrandId() {
        return sharedpreferences.getString(PREF_KEY_STORE_ID, "");
    }

    public void setStoreId(String storeId) {
        sharedpreferences.edit().putString(PREF_KEY_STORE_ID, storeId).apply();
    }


    private static final String PREF_KEY_STORE_TYPE = "PREF_KEY_STORE_TYPE";

    public String getStoreType() {
        return sharedpreferences.getString(PREF_KEY_STORE_TYPE, "");
    }

    public void setStoreType(String storeType) {
        sharedpreferences.edit().putString(PREF_KEY_STORE_TYPE, storeType).apply();
    }

    private static final String PREF_KEY_STORE_URL = "PREF_KEY_STORE_URL";

    public String getStoreUrl() {
        return sharedpreferences.getString(PREF_KEY_STORE_URL, "");
    }

    public void setStoreUrl(String storeUrl) {
        sharedpreferences.edit().putString(PREF_KEY_STORE_URL, storeUrl).apply();
    }



    private static final String PREF_KEY_PAYMENT_FILTER = "PREF_KEY_PAYMENT_FILTER";

    public void setPaymentFilter(AppConstant.StoreDashboard paymentFilter) {
        // Stores the enum's ordinal rather than its name, so the saved number depends on the order
        // of the constants.
        sharedpreferences.edit().putInt(PREF_KEY_PAYMENT_FILTER, paymentFilter.ordinal()).apply();
    }

    public AppConstant.StoreDashboard getPaymentFilter() {
        // The default 0 maps to the first StoreDashboard constant; for example, a stored 2 returns
        // values()[2], the third constant. A stored ordinal at or beyond the current constant
        // count throws ArrayIndexOutOfBoundsException.
        int filterId = sharedpreferences.getInt(PREF_KEY_PAYMENT_FILTER, 0);
        return  AppConstant.StoreDashboard.values()[filterId];
    }

    private static final String PREF_KEY_LOGIN_TYPE = "PREF_KEY_LOGIN_TYPE";

    public String getLoginType() {
        // Defaults to "mobile" when no login type has been saved.
        return sharedpreferences.getString(PREF_KEY_LOGIN_TYPE, "mobile");
    }

    public void setLoginType(String loginType) {
        sharedpreferences.edit().putString(PREF_KEY_LOGIN_TYPE, loginType).apply();
    }

    private static final String PREF_KEY_REMINDER_STAUTS = "PREF_KEY_REMINDER_STAUTS";
    public void saveReminderStatus(boolean status) {
        sharedpreferences.edit().putBoolean(PREF_KEY_REMINDER_STAUTS,status).apply();
    }
    public boolean getReminderStatus() {
        // Reads false until saveReminderStatus is first called.
        return sharedpreferences.getBoolean((PREF_KEY_REMINDER_STAUTS),false);
    }

    private static final String PREF_KEY_REMINDER_STATUS_FIRST_TIME = "PREF_KEY_REMINDER_STATUS_FIRST_TIME";
    public void saveReminderStatusFirstTime(boolean status) {
        sharedpreferences.edit().putBoolean(PREF_KEY_REMINDER_STATUS_FIRST_TIME,status).apply();
    }
    public boolean getReminderStatusFirstTime() {
        // A flag kept apart from the reminder status, also false until saved.
        return sharedpreferences.getBoolean((PREF_KEY_REMINDER_STATUS_FIRST_TIME),false);
    }
}
