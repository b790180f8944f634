package com.syderio.runnerapp;

import android.app.Application;

import com.syderio.runnerapp.network.NetworkAdapterAdmin;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.PrefHelper;

/**
 * Sets up the singletons every screen and service uses before any of them runs.
 */
public class RunnerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefHelper.initInstance(this);
        NetworkAdaper.initInstance();
        NetworkAdapterAdmin.initInstance();
    }
}
