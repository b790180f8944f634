/*
 * Hosts phone login in a single container. The mobile number fragment is added first. When it
 * calls onOtpRequested, the OTP fragment replaces it, and its arguments are read from PrefHelper,
 * not passed in the callback. The order of steps matters: PrefHelper must already hold the
 * runner's values before the callback fires, or the OTP step gets old or missing values.
 */
package com.syderio.runnerapp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.fragments.LoginOtpFragment;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.BaseActivity;
import com.syderio.runnerapp.utilities.PrefHelper;

/**
 * Login host: the mobile number step first, then the OTP step. A verified OTP opens MainActivity
 * and finishes this screen (LoginOtpFragment does that).
 */
public class MobileLoginActivity extends BaseActivity implements LoginMobileFragment.LoginMobileListener {

    /**
     * Returns an Intent with no extras; the screen starts at the mobile step and needs none.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, MobileLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the FragmentManager restores whichever step was
        // showing, and adding here again would put a second mobile fragment over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, LoginMobileFragment.getInstance(new Bundle()), LoginMobileFragment.TAG).commit();
        }
    }

    @Override
    protected void setContextView() {
        setContentView(R.layout.activity_mobile_login);
    }

    /**
     * LoginMobileFragment has just stored the runner's data, so the OTP step takes it from there.
     */
    @Override
    public void onOtpRequested() {
        Fragment fragment = LoginOtpFragment.newInstance(this);
        Bundle bundle = new Bundle();
        // Reads the four stored values into arguments under the keys id, phone, name and email.
        bundle.putString("id", PrefHelper.getInstance().getSharedValue(AppConstant.ID));
        bundle.putString("phone", PrefHelper.getInstance().getSharedValue(AppConstant.PHONE));
        bundle.putString("name", PrefHelper.getInstance().getSharedValue(AppConstant.NAME));
        bundle.putString("email", PrefHelper.getInstance().getSharedValue(AppConstant.EMAIL));
        fragment.setArguments(bundle);

        // Replaces rather than adds, so the mobile step leaves the container. The last two
        // animations are the pop pair, and this transaction is not added to the back stack.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.right_to_center_slide, R.anim.center_to_left_slide,
                        R.anim.left_to_center_slide, R.anim.center_to_right_slide)
                .replace(R.id.container, fragment).commit();
    }
}
