/*
 * Builds the base URLs from the runner.base system property, or its default when unset; STORE_URL
 * keeps a %s slot for String.format.
 */
package com.syderio.runnerapp.network;

public class NetworkConstant {

    public static final String BASE = System.getProperty("runner.base", "https://backend.example/0");
    public static final String SUPER_ADMIN_URL = BASE + "/runner_v1";
    public static final String STORE_URL = BASE + "%s/runner_v1";
}
