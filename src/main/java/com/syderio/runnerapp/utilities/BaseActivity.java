package com.syderio.runnerapp.utilities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. Subclasses set their layout in setContextView, which runs right
 * after super.onCreate. The pause flag tells the push service whether a screen is in front.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContextView();
    }

    protected abstract void setContextView();

    @Override
    protected void onResume() {
        super.onResume();
        PrefHelper.getInstance().storeBoolean("applicationOnPause", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PrefHelper.getInstance().storeBoolean("applicationOnPause", true);
    }

    public boolean isNetworkAvailable() {
        return Utility.checkInternetConnection(this);
    }
}
