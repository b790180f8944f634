package com.syderio.runnerapp;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side stand-in for the device's Play services: on this host the real check answers
 * SERVICE_INVALID, because it verifies Google's signing certificate.
 */
@Implements(GooglePlayServicesUtilLight.class)
public class ShadowPlayServicesAvailable {
    public static int result = ConnectionResult.SUCCESS;

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return result;
    }
}
