/*
 * Holds public static final strings: one value named as a preference file and a set of key
 * strings. Callers reach them through the class name, since every field is static, and the class
 * itself has no behaviour.
 */
package com.syderio.runnerapp.utilities.prefs;

public final class PrefConstants {

    /**
     * The string value, not the field name, is what any lookup through these constants matches.
     * All values here are distinct, and two fields sharing a value would address the same entry.
     */
    public static final String PREF_NAME = "shopkeeper_pref";
    public static final String PREF_KEY_LOGIN_TYPE = "PREF_KEY_LOGIN_TYPE";
    /**
     * The values follow mixed styles: some repeat the field name, some carry a dotted prefix, and
     * some are short lower-case words such as store_id. Editing a value makes code that uses the
     * constant work with a different key string from then on.
     */
    public static final String PREF_KEY_LOGIN_CHECK = "com.signity.shopkeeperapp.LOGIN_CHECK";
    public static final String PREF_KEY_ON_DUTY = "PREF_KEY_ON_DUTY";
    public static final String PREF_KEY_STAFF_ADMIN_ID = "com.signity.shopkeeperapp.STAFF_ADMIN_ID";
    public static final String PREF_KEY_IS_ADMIN = "com.signity.shopkeeperapp.ADMIN";
    public static final String PREF_KEY_STORE_STATUS_MESSAGE = "com.signity.shopkeeperapp.STORE_STATUS_MESSAGE";
    public static final String PREF_KEY_LOGIN_USER_MOBILE_NUMBER = "mobile_number";
    public static final String PREF_KEY_LOGIN_USER_EMAIL_ID = "emailId";
    public static final String PREF_KEY_STORE_ID = "store_id";
    public static final String PREF_KEY_STORE_NAME = "PREF_KEY_STORE_NAME";
    public static final String PREF_KEY_STORE_EMAIL_ID = "PREF_KEY_STORE_EMAIL_ID";
    public static final String PREF_KEY_STORE_MOBILE_NUMBER = "PREF_KEY_STORE_MOBILE_NUMBER";
    public static final String PREF_KEY_STORE_PHONE_CODE = "PREF_KEY_STORE_PHONE_CODE";
    public static final String PREF_KEY_STORE_URL = "PREF_KEY_STORE_URL";
    public static final String PREF_KEY_STORE_CURRENCY = "com.signity.shopkeeperapp.CURRENCY";
    public static final String PREF_KEY_STORE_LOCATION = "PREF_KEY_STORE_LOCATION";
    public static final String PREF_KEY_STORE_LATITUDE = "PREF_KEY_STORE_LATITUDE";
    public static final String PREF_KEY_STORE_LONGITUDE = "PREF_KEY_STORE_LONGITUDE";
    public static final String PREF_KEY_STORE_TYPE = "PREF_KEY_STORE_TYPE";
    public static final String PREF_KEY_STORE_TIMEZONE = "PREF_KEY_STORE_TIMEZONE";
    public static final String PREF_KEY_CHANNEL_ID = "PREF_KEY_CHANNEL_ID";

    /**
     * The value is spelled differently from the field name, and code keyed through this constant
     * uses the value exactly as written.
     */
    public static final String PREF_KEY_REMINDER_STATUS = "PREF_KEY_REMINDER_STAUTS";
    public static final String PREF_KEY_REMINDER_STATUS_FIRST_TIME = "PREF_KEY_REMINDER_STATUS_FIRST_TIME";
    public static final String PREF_KEY_NOTIFICATION_RING = "PREF_KEY_NOTIFICATION_RING";
    public static final String PREF_KEY_NOTIFICATION_COUNT = "PREF_KEY_NOTIFICATION_COUNT";
    public static final String PREF_KEY_IS_TWILIO_FCM_TOKEN_SET = "PREF_KEY_IS_TWILIO_FCM_TOKEN_SET";
    public static final String PREF_KEY_IS_PRIVATE_CHANNEL_CREATED = "PREF_KEY_IS_PRIVATE_CHANNEL_CREATED";
    public static final String PREF_KEY_IS_PRIVATE_CHANNEL_JOINED = "PREF_KEY_IS_PRIVATE_CHANNEL_JOINED";
    public static final String PREF_KEY_FACEBOOK_ACCESS_TOKEN = "PREF_KEY_FACEBOOK_ACCESS_TOKEN";
    public static final String PREF_KEY_FACEBOOK_PAGE_ID = "PREF_KEY_FACEBOOK_PAGE_ID";
    public static final String PREF_KEY_USER_NAME = "PREF_KEY_USER_NAME";
    public static final String PREF_KEY_MARKET_STORE_REGISTER = "PREF_KEY_MARKET_STORE_REGISTER";
    public static final String PREF_KEY_PAYMENT_FILTER = "PREF_KEY_PAYMENT_FILTER";
    public static final String PREF_KEY_USER_LOGGED_IN_MODE  = "PREF_KEY_USER_LOGGED_IN_MODE";
    /**
     * Like store_id and emailId, this value does not echo its field name, so searching for the key
     * text will not find the constant.
     */
    public static final String PREF_KEY_DEVICE_TOKEN= "device_token";
    public static final String PREF_KEY_IS_ONBOARDING_SHOWN = "PREF_KEY_IS_ONBOARDING_SHOWN";
}
