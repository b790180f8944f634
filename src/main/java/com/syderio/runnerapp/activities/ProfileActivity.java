/*
 * Hosts ProfilesFragment in R.id.container. The intent's FROM extra is passed on unchanged as the
 * fragment's FROM argument. The layout is set in the setContextView override.
 */
package com.syderio.runnerapp.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.fragments.ProfilesFragment;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.BaseActivity;

public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra(AppConstant.FROM);
        Fragment profileFragment = ProfilesFragment.newInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(AppConstant.FROM, from);
        profileFragment.setArguments(bundle);
        // The fragment is added only on a first creation. After recreation the fragment manager
        // restores the fragment it already holds, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, profileFragment)
                    .commit();
        }
    }

    @Override
    protected void setContextView() {
        setContentView(R.layout.activity_profile);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
