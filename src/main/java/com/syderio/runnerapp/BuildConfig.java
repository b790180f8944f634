package com.syderio.runnerapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syderio.brandmarketplaceRunner";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "7.0";
  public static final String PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";
  public static final String NETWORK_URL = "https://server.example";
  public static final String API_VERSION = "runner_v1";
  public static final int DB_VERSION = 1;
  public static final String DATABASE_NAME = "dbrunner.db";
  public static final String STORE_ID = "7";
  public static final String LOGIN_WITH_EMAIL = "no";
}
