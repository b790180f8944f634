/*
 * Hosts the login screen: it picks the email or mobile login fragment from a build flag, passes
 * the caller's FROM extra to it as an argument, and adds it only on first creation.
 * setResultForActivity sets a result code and closes the activity in one call.
 */
package com.syderio.runnerapp.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syderio.runnerapp.BuildConfig;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.fragments.LoginWithEmailFragment;
import com.syderio.runnerapp.fragments.LoginWithMobileFragment;
import com.syderio.runnerapp.utilities.AppConstant;

public class LoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        String  from = getIntent().getStringExtra(AppConstant.FROM);

        // Email login is switched off, so the mobile login is always shown.
        Fragment fragment = null;
        if (BuildConfig.LOGIN_WITH_EMAIL.equalsIgnoreCase("yes")) {
            fragment = LoginWithEmailFragment.newInstance(this);
        } else {
            fragment = LoginWithMobileFragment.newInstance(this);
        }

        Bundle bundle = new Bundle();
        bundle.putString(AppConstant.FROM, from);
        fragment.setArguments(bundle);

        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy. The newly built fragment then goes unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setResultForActivity(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
