/*
 * Login step that takes a mobile number, sends it to the server for verification, and then routes
 * the user either to the stores screen or to the OTP step. After the activity is created, it waits
 * 500 ms and opens the Google phone-number hint picker; a picked number fills the text field.
 * Tapping the next button validates the field and checks connectivity. It then stores the number
 * and posts it with the device id, device token and platform. On a successful reply the user's
 * fields are saved to preferences. The host hears of the OTP step through LoginMobileListener, but
 * only if it implements that interface.
 */
package com.syderio.runnerapp.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.model.MobileVerificationData;
import com.syderio.runnerapp.model.MobileVerificationModel;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.stores.StoresActivity;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;
import com.syderio.runnerapp.utilities.Utility;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginMobileFragment extends Fragment {

    public static final String TAG = "LoginFragmentMobile";
    /**
     * Ties the hint picker launch in requestHint to its result in onActivityResult.
     */
    private static final int CREDENTIAL_PICKER_REQUEST = 1020;

    private EditText editTextMobile;

    private LoginMobileListener listener;

    /**
     * Set by validate from the trimmed field text, then read by requestMobileOtp and requestOtp.
     * It holds the old value until validate runs again.
     */
    private String mobileNumber;

    /**
     * Attaches the given bundle as arguments; no code in this class reads them.
     */
    public static LoginMobileFragment getInstance(Bundle bundle) {
        LoginMobileFragment loginMobileFragment = new LoginMobileFragment();
        loginMobileFragment.setArguments(bundle);
        return loginMobileFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mobile_login_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View rootView) {
        editTextMobile = rootView.findViewById(R.id.edt_mobile);
        FloatingActionButton ivClick = rootView.findViewById(R.id.iv_next_click);

        ivClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestMobileOtp();
            }
        });
    }



    /**
     * Stops if validate reports an empty field, since validate has already shown the toast. Only
     * when a connection exists does it store the typed number under PHONE and send the request.
     */
    private void requestMobileOtp() {

        boolean isInputsInValid = validate();

        if (isInputsInValid) {
            return;
        }

        boolean isConnected = Utility.checkInternetConnection(requireContext());


        if (isConnected) {

            PrefHelper.getInstance().storeSharedValue(AppConstant.PHONE, mobileNumber);
            requestOtp();

        } else {
            Toast.makeText(getContext(), "Please check your Internet Connection.", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Returns true when the input is invalid. Only emptiness is checked, so any non-empty text
     * such as "abc" passes. As a side effect it updates mobileNumber.
     */
    private boolean validate() {

        boolean isInputsInValid = false;

        mobileNumber = editTextMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNumber)) {
            editTextMobile.requestFocus();
            isInputsInValid = true;
            Toast.makeText(getContext(), "Enter Phone Number", Toast.LENGTH_SHORT).show();
        }


        return isInputsInValid;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host that does not implement the interface leaves listener null, and onOtpRequested is
        // then skipped.
        if (context instanceof LoginMobileListener) {
            listener = (LoginMobileListener) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs on every activity creation, including recreation, so the hint picker can appear
        // again after a configuration change.
        requestHint();
    }

    private void requestHint() {
        // A no-argument Handler posts to the calling thread's looper, here the main thread. The
        // null check inside skips the picker if the fragment detached during the 500 ms wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }

                HintRequest hintRequest = new HintRequest.Builder()
                        .setPhoneNumberIdentifierSupported(true)
                        .build();

                PendingIntent intent = Credentials.getClient(getContext()).getHintPickerIntent(hintRequest);
                try {
                    // The result comes back to this fragment's onActivityResult under
                    // CREDENTIAL_PICKER_REQUEST. No fill-in intent is passed and all flags are
                    // zero.
                    startIntentSenderForResult(intent.getIntentSender(), CREDENTIAL_PICKER_REQUEST,
                            null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }, 500L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, or any other request code, leaves the field untouched.
        if (requestCode == CREDENTIAL_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            if (credential == null) {
                return;
            }

            String phoneNumber = credential.getId();
            // Keeps only the last 10 characters of the picked number. For example, "+911234567890"
            // becomes "1234567890"; a shorter number is kept whole.
            String mobileNumber = phoneNumber.substring(Math.max(0, phoneNumber.length() - 10));
            // Only the text field changes here, since the local variable shadows the field;
            // mobileNumber is updated when validate runs on the next tap.
            editTextMobile.setText(mobileNumber);
        }

    }

    private void requestOtp() {
        ProgressDialogUtil.showProgressDialog(getActivity());
        // Reads the ANDROID_ID value from Settings.Secure to send as device_id.
        String android_id = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String token = PrefHelper.getInstance().getDeviceToken();
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobileNumber);
        params.put("device_id", android_id);
        params.put("device_token", token);
        params.put("platform", "Android");
        // The callbacks may arrive after the user has left the screen. The isAdded check returns
        // before any toast, dialog call or activity start on a detached fragment.
        NetworkAdaper.getInstance().getNetworkServices().moblieVerification(params, new Callback<MobileVerificationModel>() {
            @Override
            public void success(MobileVerificationModel mobileVerificationModel, Response response) {
                if (!isAdded() || getContext() == null) {
                    return;
                }
                ProgressDialogUtil.hideProgressDialog();
                // getSuccess is a Boolean, so a null value counts as failure and the server's
                // message is shown instead.
                if (mobileVerificationModel.getSuccess() != null && mobileVerificationModel.getSuccess()) {
                    saveData(mobileVerificationModel.getData());
                    // An otpVerify of "1", compared ignoring case, goes straight to the stores
                    // screen. Any other value, or none, shows the OTP-sent toast and notifies the host.
                    if (mobileVerificationModel.getData() != null && "1".equalsIgnoreCase(mobileVerificationModel.getData().getOtpVerify())) {
                        startActivity(StoresActivity.getStartIntent(getActivity()));
                    } else {
                        Toast.makeText(getContext(), "OTP sent to your registered mobile", Toast.LENGTH_SHORT).show();
                        if (listener != null) {
                            listener.onOtpRequested();
                        }
                    }

                } else {
                    Toast.makeText(getContext(), mobileVerificationModel.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError e) {
                if (!isAdded() || getContext() == null) {
                    return;
                }
                // A network or HTTP failure only hides the progress dialog; no message is shown.
                ProgressDialogUtil.hideProgressDialog();


            }
        });
    }

    /**
     * With null data, preferences keep whatever requestMobileOtp stored. Keys mix AppConstant
     * names with literal strings, so readers must use the same literals.
     */
    private void saveData(MobileVerificationData data) {
        if (data == null) {
            return;
        }
        PrefHelper.getInstance().storeSharedValue(AppConstant.ID, data.getId());
        // Overwrites the typed number that requestMobileOtp stored under PHONE with the server's
        // phone value.
        PrefHelper.getInstance().storeSharedValue(AppConstant.PHONE, data.getPhone());
        PrefHelper.getInstance().storeSharedValue(AppConstant.IS_DUTY, data.getIsonduty());
        PrefHelper.getInstance().storeSharedValue("com.android.bonbon.Utilities.rating", data.getRating());
        PrefHelper.getInstance().storeSharedValue("LATITUDE", data.getLat());
        PrefHelper.getInstance().storeSharedValue("LONGITUDE", data.getLng());
        PrefHelper.getInstance().storeSharedValue(AppConstant.NAME,data.getFullName());
        PrefHelper.getInstance().storeSharedValue(AppConstant.EMAIL,data.getEmail());
        PrefHelper.getInstance().storeSharedValue(AppConstant.NAME,data.getFullName());


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * The host implements this to move to the OTP step. It is called only after a successful reply
     * whose otpVerify is not "1".
     */
    public interface LoginMobileListener {

        void onOtpRequested();

    }

}
