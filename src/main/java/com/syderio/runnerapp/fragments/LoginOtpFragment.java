/*
 * Runs the second step of phone login. It shows the number passed in the arguments, starts a
 * 20-second countdown after which a resend link appears, and sends the code typed into the Pinview
 * to the verifyOtp service. While the fragment is resumed, a broadcast receiver reads incoming SMS
 * and pulls a code out of each message; when a code is found, it fills the Pinview and clicks
 * verify, so typed and received codes take the same path. A successful verification stores the
 * user in preferences and finishes into MainActivity.
 */
package com.syderio.runnerapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.SmsMessage;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.goodiebag.pinview.Pinview;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.model.MobileVerificationData;
import com.syderio.runnerapp.model.MobileVerificationModel;
import com.syderio.runnerapp.model.verifyOTPResponse.VerifyOtpResponses;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginOtpFragment extends Fragment implements View.OnClickListener {

    // UI Components
    private TextView otpLblTxt, msgLblTxt, mobileLblTxt;
    private TextView resend, resendTxt, skipTxt;
    private Pinview pinview;
    private Button verifyBtn;
    private View view;
    private CardView cardView;

    /**
     * Filled from the arguments in onCreate. For a user who is still unverified, the resend
     * response replaces them. Both services send phone, and saveUserIdToPref stores id, phone,
     * name and email.
     */
    String from, otp, phone, email, name, id, status;
    /**
     * Both flags start false, and only saveUserIdToPref sets them, when it stores a non-empty name
     * or email.
     */
    boolean isEmailExist = false;
    boolean isNameExist = false;


    String store_id;

    /**
     * Holds the last code parsed from an SMS, or -1 when there is none. The receiver checks for -1
     * before auto-verifying, so a message that does not parse resets it rather than reusing an
     * earlier code.
     */
    int verificationCode = -1;
    // Broadcast reciever

    BroadcastReceiver messageReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final Bundle bundle = intent.getExtras();

            if (bundle != null) {
                SmsMessage newmsg;
                String messageTxt;

                // Each element of the "pdus" extra is one raw PDU byte array. A long SMS arrives
                // as several PDUs, and each one is parsed and checked on its own.
                Object[] pdu = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdu.length; i++) {
                    // Fetch the text message
                    newmsg = SmsMessage.createFromPdu((byte[]) pdu[i]);

                    String sender = newmsg.getDisplayOriginatingAddress();
                    String msgBody = newmsg.getDisplayMessageBody();

                    // Keep only the code part of the message
                    messageTxt = msgBody.replaceAll("[a-z.A-Z]", "").trim();

                    // The replacement removes only letters and dots. "Your OTP is 4821." becomes
                    // "4821" after trim and parses. "Code: 4821" keeps the colon, and "OTP 12
                    // valid 5 min" keeps two numbers with spaces between them, so both throw
                    // NumberFormatException.
                    try {
                        verificationCode = Integer.parseInt(messageTxt);
                    } catch (NumberFormatException e) {
                        // No code in this message: drop the one an earlier message gave.
                        verificationCode = -1;
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Auto-verification needs both a sender address containing '-' and a parsed
                    // code. Otherwise the message is ignored and the user has to type the code.
                    if (sender.contains("-") && verificationCode != -1) {
                        checkAutoReiceveVerificationCode(verificationCode);
                    }
                }

            }

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        store_id = PrefHelper.getInstance().getSharedValue(PrefHelper.PREF_KEY_STORE_ID);

        // The arguments are set by LoginWithMobileFragment.proceedToMobileOtpGeneration under
        // these same keys. If there are no arguments, the catch absorbs the NullPointerException
        // and every field stays null.
        Bundle bundle = getArguments();
        try {
            id = bundle.getString("id");
            phone = bundle.getString("phone");
            otp = bundle.getString("otp");
            status = bundle.getString("status");
            name = bundle.getString("name");
            email = bundle.getString("email");
            from = bundle.getString(AppConstant.FROM);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public LoginOtpFragment() {

    }

    /**
     * Creates the fragment without arguments. The caller must call setArguments before the
     * fragment is added, because onCreate reads them.
     */
    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, LoginOtpFragment.class.getName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. initView must run first, because initListeners uses the resendTxt it
        // looks up and the countdown writes to resend.
        view = inflater.inflate(R.layout.fragment_login_otp, container, false);
        initView();
        initListeners();

        setUpCountDownTimer();

        return view;
    }

    private void initListeners() {

        view.findViewById(R.id.back_btn).setOnClickListener(this);
        view.findViewById(R.id.verify_btn).setOnClickListener(this);
        resendTxt.setOnClickListener(this);

    }

    private void initView() {

        cardView = view.findViewById(R.id.card_view);
        otpLblTxt = view.findViewById(R.id.otp_lbl_txt);
        msgLblTxt = view.findViewById(R.id.msg_lbl_txt);
        mobileLblTxt = view.findViewById(R.id.mobile_lbl_txt);
        try {
            mobileLblTxt.setText(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        resend = view.findViewById(R.id.resend);
        // The countdown label starts visible and the resend link hidden. onFinish swaps them, and
        // a resend click swaps them back.
        resend.setVisibility(View.VISIBLE);

        resendTxt = view.findViewById(R.id.resend_txt);
        resendTxt.setVisibility(View.INVISIBLE);

        skipTxt = view.findViewById(R.id.skip_txt);

        pinview = view.findViewById(R.id.pinview);
        verifyBtn = view.findViewById(R.id.verify_btn);

    }

    /**
     * Starts a 20000 ms countdown that ticks every 1000 ms. Each call creates a new timer.
     */
    private void setUpCountDownTimer() {

        /* Set Counter */
        new CountDownTimer(20000, 1000) {

            @Override
            public void onTick(long TimerTillFinished) {

                // The pattern "ss" formats the seconds field of the remaining milliseconds. Below
                // one minute that equals the whole seconds left, so 15400 ms shows "15 Sec".
                SimpleDateFormat sdf = new SimpleDateFormat("ss");
                String time = sdf.format(TimerTillFinished);
                resend.setText(time + " Sec");

            }

            @Override
            public void onFinish() {
                try {
                    resend.setVisibility(View.INVISIBLE);
                    resendTxt.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Register broadcast reciever.

        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

        // The receiver is registered here and unregistered in onPause, so it is active only while
        // the fragment is resumed. The two calls must stay paired, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(messageReciever, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(messageReciever);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;

            case R.id.resend_txt:
                // Shows the countdown label again before the request is sent. The timer itself
                // restarts only in the resend success branch for an unverified user.
                resend.setVisibility(View.VISIBLE);
                resendTxt.setVisibility(View.INVISIBLE);
                callNetworkServiceForOtp(phone);
                break;

            case R.id.verify_btn:

                String enteredOtp = pinview.getValue();

                // An empty Pinview does nothing. A non-empty value of any length is sent, and the
                // server decides whether it matches.
                if (enteredOtp != null && !enteredOtp.isEmpty()) {

                    // Web service api call to verify the entered otp

                    callVerifyOtpService(enteredOtp);

                    // Get InputMethodManager object
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard after the request is started, since the reply arrives
                    // asynchronously.
                    inputManager.hideSoftInputFromWindow(verifyBtn.getWindowToken(), 0);

                    return;

                }

                break;
        }
    }

    /* Save UserId to Shared Preference */
    private void saveUserIdToPref() {
        // Writes the current fields, which come from the arguments or the last resend response,
        // and records whether a name and an email were present.
        PrefHelper.getInstance().storeSharedValue(AppConstant.ID, id);
        PrefHelper.getInstance().storeSharedValue(AppConstant.PHONE, phone);

        if (name != null && !name.isEmpty()) {
            PrefHelper.getInstance().storeSharedValue(AppConstant.NAME, name);
            isNameExist = true;
        }
        if (email != null && !email.isEmpty()) {
            PrefHelper.getInstance().storeSharedValue(AppConstant.EMAIL, email);
            isEmailExist = true;
        }
    }

    private void moveToMainACtivity() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }


    private void proceedtoActivity() {

        if (!isNameExist || !isEmailExist) {
            proceedToEmail(from);
        }

    }

    private void proceedToEmail(String from) {
        Fragment fragment = ProfilesFragment.newInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(AppConstant.FROM, from);
        bundle.putString("full_name", name);
        bundle.putString("email", email);

        fragment.setArguments(bundle);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.right_to_center_slide, R.anim.center_to_left_slide,
                R.anim.left_to_center_slide, R.anim.center_to_right_slide);
        transaction.replace(R.id.container, fragment);

        transaction.commit();
    }


    private void callVerifyOtpService(String enteredOtp) {

        // The dialog is shown before the request and is hidden first in both callbacks, before the
        // isAdded check. That way it closes even after the fragment has left.
        ProgressDialogUtil.showProgressDialog(getActivity());

        // ANDROID_ID and the stored device token are sent as form fields together with phone, the
        // entered code and the platform.
        String androidDeviceId = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String deviceToken = PrefHelper.getInstance().getDeviceToken();

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("device_id", androidDeviceId);
        map.put("device_token", deviceToken);
        map.put("otp", enteredOtp);
        map.put("platform", "Android");

        NetworkAdaper.getInstance().getNetworkServices().verifyOtp(map, new retrofit.Callback<VerifyOtpResponses>() {
            @Override
            public void success(VerifyOtpResponses verifyOtpResponses, Response response) {

                ProgressDialogUtil.hideProgressDialog();
                // A callback can arrive after the fragment is detached, when getActivity and
                // getResources are unavailable. Returning early avoids touching them.
                if (!isAdded()) return;

                // On success the user is stored and the fragment leaves for MainActivity. On
                // failure the server's message is shown; "" + turns a null message into the text
                // "null".
                if (verifyOtpResponses.getSuccess()) {
                    saveUserIdToPref();
                    moveToMainACtivity();
                } else {
                    new DialogHandler(getActivity())
                            .setdialogForFinish(getResources().getString(R.string.dialog_title), "" + verifyOtpResponses.getMessage(), false);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                // Network and HTTP errors show the generic error string instead of a server
                // message.
                new DialogHandler(getActivity())
                        .setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }

    /* To get one time password for mobile service */
    private void callNetworkServiceForOtp(String phone) {

        ProgressDialogUtil.showProgressDialog(getActivity());
        String androidDeviceId = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String deviceToken = PrefHelper.getInstance().getDeviceToken();

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("device_id", androidDeviceId);
        map.put("device_token", deviceToken);
        map.put("platform", "Android");

        NetworkAdaper.getInstance().getNetworkServices().moblieVerification(map, new retrofit.Callback<MobileVerificationModel>() {
            @Override
            public void success(MobileVerificationModel mobileVerificationModel, Response response) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                // getSuccess is checked for null before unboxing, so a missing flag counts as
                // failure.
                if (mobileVerificationModel.getSuccess() != null && mobileVerificationModel.getSuccess()) {
                    // userExists equal to 1 means the number is already verified. The response
                    // data is stored and the user goes straight to MainActivity without entering a
                    // code.
                    if (mobileVerificationModel.getUserExists() == 1) {
                        proceedToAlreadyExistModule(mobileVerificationModel.getData());
                        moveToMainACtivity();
                    } else {
                        MobileVerificationData data = mobileVerificationModel.getData();

                        // Otherwise the response replaces the argument fields, so the next verify
                        // and saveUserIdToPref use these values. The phone field is assigned
                        // through LoginOtpFragment.this because the method parameter shadows it.
                        id = data.getId();
                        LoginOtpFragment.this.phone = data.getPhone();
                        otp = data.getOtp();
                        status = data.getStatus();
                        name = data.getFullName();
                        email = data.getEmail();
                        setUpCountDownTimer();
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

    private void proceedToAlreadyExistModule(MobileVerificationData data) {

        // A null data stores nothing, yet the caller still moves to MainActivity. Name and email
        // are written only when non-empty, so previously stored values are kept otherwise.
        if (data != null) {
            PrefHelper.getInstance().storeSharedValue(AppConstant.ID, data.getId());
            PrefHelper.getInstance().storeSharedValue(AppConstant.PHONE, data.getPhone());

            String name = data.getFullName();
            String email = data.getEmail();

            if (name != null && !name.isEmpty()) {
                PrefHelper.getInstance().storeSharedValue(AppConstant.NAME, data.getFullName());
            }
            if (email != null && !email.isEmpty()) {
                PrefHelper.getInstance().storeSharedValue(AppConstant.EMAIL, data.getEmail());
            }

        }
    }

    /*
     * Fills in the verification code received by the broadcast receiver and
     * triggers the verification.
     * */

    private void checkAutoReiceveVerificationCode(int verificationCode) {
        // The value must be set before performClick, because the verify branch of onClick reads
        // the Pinview and sends the same request as a typed code.
        pinview.setValue(String.valueOf(verificationCode));
        verifyBtn.performClick();
    }


}
