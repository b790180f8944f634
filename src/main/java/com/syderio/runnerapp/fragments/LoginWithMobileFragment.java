/*
 * Runs the first step of phone login. It validates the number as the user types, then posts it
 * with device id, device token and platform to moblieVerification. When the server reports the
 * number as already verified, the user's details are stored in preferences and the app goes
 * straight to MainActivity. Any other successful reply stores the duty flag and rating, then
 * replaces this fragment with LoginOtpFragment and passes the reply's fields as arguments. When
 * MultiStoresActivity returns OK, the OTP request is repeated after a short delay.
 */
package com.syderio.runnerapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.activities.MultiStoresActivity;
import com.syderio.runnerapp.model.MobileVerificationData;
import com.syderio.runnerapp.model.MobileVerificationModel;
import com.syderio.runnerapp.model.SelectStoreDetail.StoreDetail;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.network.NetworkAdapterAdmin;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DataAdapter;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginWithMobileFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "LoginWithMobileFragment";

    // UI Components
    private ImageView logoImg;
    private TextView loginLblTxt;
    private EditText mobileEdt;
    private Button loginBtn;
    private View view;
    private CardView cardView;

    /**
     * onActivityResult compares against this request code to recognise the MultiStoresActivity
     * result.
     */
    private final int REQUESTCODE_FOR_MULTI_STORE = 12442;

    /**
     * Read from the arguments in onCreate and passed unchanged to LoginOtpFragment under the same
     * key.
     */
    String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required here. newInstance creates the fragment without any, so the caller
        // must call setArguments before the fragment is added.
        Bundle bundle = getArguments();
        from = bundle.getString(AppConstant.FROM);
    }

    public LoginWithMobileFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, LoginWithMobileFragment.class.getName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login_with_mobile, container, false);
        initView();
        initListeners();


        return view;
    }

    private void addActionDoneEvet(EditText editText) {

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's done key runs the same path as tapping login, validation
                // included. Returning false leaves the event unconsumed, so the default done
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginBtn.performClick();
                }

                return false;
            }
        });
    }


    private void initListeners() {

        view.findViewById(R.id.login_btn).setOnClickListener(this);
        view.findViewById(R.id.back_btn).setOnClickListener(this);

        // The watcher revalidates on every edit. The error shows while the trimmed length is not
        // ten and clears once it reaches exactly ten.
        mobileEdt.addTextChangedListener(new MyTextWatcher(mobileEdt));
        addActionDoneEvet(mobileEdt);
    }

    private void initView() {

        logoImg = view.findViewById(R.id.logo_img);
        cardView = view.findViewById(R.id.card_view);
        loginLblTxt = view.findViewById(R.id.login_lbl_txt);
        mobileEdt = view.findViewById(R.id.mobile_edt);
        loginBtn = view.findViewById(R.id.login_btn);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;

            case R.id.login_btn:
                // Invalid input returns early, with validatePhone having already set the error on
                // the field. A valid number is sent trimmed, which is the same string
                // validatePhone measured.
                if (!validatePhone()) {
                    return;
                } else {

                    /* Call server api */

                    callNetworkServiceForOtp(mobileEdt.getText().toString().trim());

                    // Get InputMethodManager object
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(loginBtn.getWindowToken(), 0);


                    return;
                }
        }
    }

    private void openStoresList(String phone) {

        ProgressDialogUtil.showProgressDialog(getActivity());

        String androidDeviceId = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("device_id", androidDeviceId);
        map.put("platform", "Android");

        Log.i("@@Siz(((", "");
        NetworkAdapterAdmin.getInstance().getNetworkServices().getStoreList(
                map, new Callback<List<StoreDetail>>() {

                    @Override
                    public void success(List<StoreDetail> storeDetails, Response response) {

                        Log.i("@@StroreDetails_Size", "" + storeDetails.size());
                        if (storeDetails.size() != 0) {
                            ProgressDialogUtil.hideProgressDialog();
                            DataAdapter.getInstance().setStoreDetail(storeDetails);
                            openMultiStoreChooser();

                        } else {
                            Log.i("@@fails", "" + storeDetails.size());
                            ProgressDialogUtil.hideProgressDialog();
                            Toast.makeText(getActivity(), "---", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ProgressDialogUtil.hideProgressDialog();
                        error.printStackTrace();
                        Toast.makeText(getActivity(), "User not exist or inactive.", Toast.LENGTH_SHORT).show();
                    }
                });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Log.d("TESTing", "onActivityResult: okk");
        // Both the request code and RESULT_OK must match. The OTP request is posted on a Handler
        // 100 ms later and reads the phone from the field at that moment.
        if (requestCode == REQUESTCODE_FOR_MULTI_STORE && resultCode == Activity.RESULT_OK) {
            Log.d("TESTing", "onActivityResult: ");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callNetworkServiceForOtp(mobileEdt.getText().toString().trim());
                }
            }, 100);

        }

    }

    private void openMultiStoreChooser() {

        Intent intent = new Intent(getActivity(), MultiStoresActivity.class);
        // The result comes back through onActivityResult with REQUESTCODE_FOR_MULTI_STORE.
        startActivityForResult(intent, REQUESTCODE_FOR_MULTI_STORE);

    }

    /* To get one time password for mobile service */
    private void callNetworkServiceForOtp(String phone) {

        ProgressDialogUtil.showProgressDialog(getActivity());
        String androidDeviceId = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The device token comes from preferences and is sent beside ANDROID_ID. LoginOtpFragment
        // sends the same pair for resend and verify.
        String deviceToken = PrefHelper.getInstance().getDeviceToken();

        Log.i("-->deviceId", androidDeviceId);

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("device_id", androidDeviceId);
        map.put("device_token", deviceToken);
        map.put("platform", "Android");

        Log.e("--deviceId", androidDeviceId);
        Log.e("--phone", phone);
        Log.e("--platform", "Android");
        Log.e("--deviceId", androidDeviceId);

        NetworkAdaper.getInstance().getNetworkServices().moblieVerification(map, new retrofit.Callback<MobileVerificationModel>() {
            @Override
            public void success(MobileVerificationModel mobileVerificationModel, Response response) {
                // The dialog is hidden before the isAdded check so it closes even after the
                // fragment has left. The early return avoids calling getActivity or getResources
                // on a detached fragment.
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;

                // A null success flag is treated as failure. In that case the server's message is
                // shown, or the text "null" if the message is absent.
                if (mobileVerificationModel.getSuccess() != null && mobileVerificationModel.getSuccess()) {
                    // userExists equal to 1 means no code entry is needed. The rating is written
                    // both inside proceedToAlreadyExistModule and again after it.
                    if (mobileVerificationModel.getUserExists() == 1) {

                        proceedToAlreadyExistModule(mobileVerificationModel.getData());

                        // Storing Rating
                        PrefHelper.getInstance().storeSharedValue("com.android.bonbon.Utilities.rating", mobileVerificationModel.getData().getRating());
                        Log.i("proceedToAlreadyExist", "proceedToAlreadyExistModule");
                        // Already verified: straight to MainActivity, as LoginOtpFragment does after its verification.
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();

                    } else {
                        // Storing Rating
                        Log.i("@@proceedToMobileOtp__2", "proceedToMobileOtpGeneration");
                        // The rating is stored before navigation. The remaining user data travels
                        // in the LoginOtpFragment arguments and is stored there after
                        // verification.
                        PrefHelper.getInstance().storeSharedValue("com.android.bonbon.Utilities.rating", mobileVerificationModel.getData().getRating());
                        proceedToMobileOtpGeneration(mobileVerificationModel.getData());
                    }
                } else {
                    new DialogHandler(getActivity())
                            .setdialogForFinish(getResources().getString(R.string.dialog_title), "" + mobileVerificationModel.getMessage(), false);
                }


            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                new DialogHandler(getActivity())
                        .setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }


    /* Store the details of an already existing user */
    private void proceedToAlreadyExistModule(MobileVerificationData data) {

        if (data != null) {


            // Id, phone, duty flag, rating and coordinates are written whenever data is non-null.
            // Name and email are written only when non-empty, so a blank reply keeps the
            // previously stored ones.
            PrefHelper.getInstance().storeSharedValue(AppConstant.ID, data.getId());
            PrefHelper.getInstance().storeSharedValue(AppConstant.PHONE, data.getPhone());
            PrefHelper.getInstance().storeSharedValue(AppConstant.IS_DUTY, data.getIsonduty());

            PrefHelper.getInstance().storeSharedValue("com.android.bonbon.Utilities.rating", data.getRating());

            PrefHelper.getInstance().storeSharedValue("LATITUDE", data.getLat());
            PrefHelper.getInstance().storeSharedValue("LONGITUDE", data.getLng());

            Log.i("-----id--", data.getId() + "phone" +
                    data.getPhone() + data.getIsonduty() + data.getLat() + data.getLng());


            String name = data.getFullName();
            String email = data.getEmail();


            if (name != null && !name.isEmpty()) {
                Log.i("---proceedTot>>", AppConstant.NAME + data.getFullName());
                PrefHelper.getInstance().storeSharedValue(AppConstant.NAME, data.getFullName());
            }
            if (email != null && !email.isEmpty()) {
                Log.i("---proceedTo>>", AppConstant.EMAIL + data.getEmail());
                PrefHelper.getInstance().storeSharedValue(AppConstant.EMAIL, data.getEmail());
            }

        }
    }

    private void proceedToMobileOtpGeneration(MobileVerificationData data) {
        // With null data nothing happens. This fragment stays in place, and the progress dialog is
        // already hidden.
        if (data != null) {

            PrefHelper.getInstance().storeSharedValue(AppConstant.IS_DUTY, data.getIsonduty());
            Fragment fragment = LoginOtpFragment.newInstance(getActivity());

            Bundle bundle = new Bundle();
            // These keys must match the ones LoginOtpFragment.onCreate reads: id, phone, name,
            // email, otp, status and AppConstant.FROM.
            bundle.putString("id", data.getId());
            bundle.putString("phone", data.getPhone());
            bundle.putString("name", data.getFullName());
            bundle.putString("email", data.getEmail());
            bundle.putString("otp", data.getOtp());
            bundle.putString("status", data.getStatus());
            bundle.putString(AppConstant.FROM, from);

            fragment.setArguments(bundle);

            // Replaces whatever is in R.id.container. The four animations are, in order, enter,
            // exit, pop-enter and pop-exit.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.right_to_center_slide, R.anim.center_to_left_slide,
                    R.anim.left_to_center_slide, R.anim.center_to_right_slide);
            transaction.replace(R.id.container, fragment);


            transaction.commit();
        }
    }

    private boolean validatePhone() {

        // Checks the trimmed text. An empty field gets the enter-mobile error, and any length
        // other than 10 gets the validation error. " 9876543210 " passes, but "98765 43210" keeps
        // its inner space, has length 11 and fails. The characters are not checked to be digits.
        if (mobileEdt.getText().toString().trim().isEmpty()) {
            mobileEdt.setError(getString(R.string.str_booknow_fragment_enter_mobile));
            return false;
        } else if (mobileEdt.getText().toString().trim().length() != 10) {
            mobileEdt.setError(getString(R.string.str_booknow_fragment_mobile_valiation));
            return false;
        } else {
            mobileEdt.setError(null);
        }

        return true;
    }

    /**
     * Keeps the view it watches and switches on its id in afterTextChanged. Only mobile_edt has a
     * case, and any other id does nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.mobile_edt:
                    validatePhone();
                    break;

            }
        }
    }

}
