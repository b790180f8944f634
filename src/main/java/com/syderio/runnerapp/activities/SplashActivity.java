/*
 * Entry screen. When the network is available it waits two seconds and then checks for a stored
 * user id. With no id it opens MobileLoginActivity. With an id it sets up the network client for
 * the stored brand id and posts the device id, FCM token and platform to the store endpoint. A
 * successful reply saves the currency and the force-download model, then opens MainActivity.
 * Without a network, a dialog offers only OK, which closes the screen.
 */
package com.syderio.runnerapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syderio.runnerapp.R;
import com.syderio.runnerapp.login.MobileLoginActivity;
import com.syderio.runnerapp.model.getversion.Brand;
import com.syderio.runnerapp.model.getversion.GetVersionData;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.BaseActivity;
import com.syderio.runnerapp.utilities.DataAdapter;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;
import com.syderio.runnerapp.utilities.Utility;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to recognise the login result.
     */
    private final int REQUESTCODE_FOR_SUCESS_LOGIN = 328;
    /**
     * Delay in milliseconds before verifyLoginStatus runs.
     */
    private int SPLASH_TIME_OUT = 2000;
    /**
     * Runs the delayed steps; onDestroy drops those still pending, so none runs after the splash
     * was left.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        startSplashProcess();
    }

    /**
     * Always stores the unescaped value first. A value containing a backslash is stored the same
     * way again. Any other value is overwritten with its HTML-decoded text, so "&euro;" becomes
     * the euro sign. PastOrderDetailActivity reads this key.
     */
    private void storeCurrency(String currency) {
        PrefHelper.getInstance().storeSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY", Utility.unescapeJavaString(currency));
        Log.i("@@Cureency_show_vale_____check", PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY") + "");
        if (currency.contains("\\")) {
            PrefHelper.getInstance().storeSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY", Utility.unescapeJavaString(currency));
            Log.i("@@Cureency_show_vale_____3", PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY") + "");
        } else {
            Log.i("@@Cureency_show_vale___4", "com.syderio.brandmarketplaceRunner.CURRENCY");
            // currency symbol may arrive as an HTML entity
            String htmlString=String.valueOf(Html.fromHtml(currency));
            PrefHelper.getInstance().storeSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY",htmlString);
            Log.i("@@Cureency_show_vale___1",htmlString+"");
            Log.i("@@Cureency_show_vale___2", PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY") + "");
        }
    }

    private void startSplashProcess() {
        if (isNetworkAvailable()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    verifyLoginStatus();
                }
            }, SPLASH_TIME_OUT);
        } else {
            showAlertDialogForInternetConnection(this);
        }
    }

    /**
     * An empty stored id means no runner is logged in. finish removes the splash, so back from the
     * next screen does not return here.
     */
    private void verifyLoginStatus() {
        String userId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        if (userId.isEmpty()) {
            startActivity(MobileLoginActivity.getStartIntent(this));
            finish();
        } else {
            Log.i("@@verifyLoginStatus", "verifyLoginStatus");
            getStoreServices();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK fetches the store after 100 ms. RESULT_CANCELED closes the splash.
        if (requestCode == REQUESTCODE_FOR_SUCESS_LOGIN) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(context, "Login Successful!", Toast.LENGTH_SHORT).show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getStoreServices();
                    }
                }, 100);
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    private void getStoreServices() {
        Log.i("@@SplashActivity", "getStoreServices");
        String storeId = PrefHelper.getInstance().getBrandId();
        Log.i("-----store_id---", storeId);

        // The client is set up with the brand id before getNetworkServices is called below for the
        // store request.
        NetworkAdaper.getInstance().setupRetrofitClient(storeId);
        ProgressDialogUtil.showProgressDialog(this);
        // ANDROID_ID is sent as device_id, alongside the stored FCM token as device_token.
        String android_id = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        String fcmToken = PrefHelper.getInstance().getDeviceToken();


        Map<String, String> params = new HashMap<>();
        params.put("device_id", android_id);
        params.put("device_token", fcmToken);
        params.put("platform", "Android");


        NetworkAdaper.getInstance().getNetworkServices().getStore(params, new Callback<GetVersionData>() {
            @Override
            public void success(GetVersionData getVersionData, Response response) {
                Log.i("@@getStore==66!", "getStore");
                ProgressDialogUtil.hideProgressDialog();
                Log.i("@@getStore==___!", "getStore");
                // The null check avoids unboxing a null Boolean. A missing success flag is handled
                // like false.
                if (getVersionData.getSuccess() != null && getVersionData.getSuccess()) {
                    Brand brand = getVersionData.getBrand();
                    Log.i("-----currency", brand.getCurrency() + "");
                    storeCurrency(brand.getCurrency());
                    // Saved in the DataAdapter singleton before MainActivity starts, so it is
                    // already there when the next screen opens.
                    DataAdapter.getInstance().setForceDownloadModel(getVersionData.getForceDownload());
                    moveToMainACtivity();
                    Log.i("@@getStore___!", "getStore");
                } else {
                    // An unsuccessful reply passes false for isFinish. A network failure below
                    // passes true.
                    boolean isFinish = false;

                    new DialogHandler(SplashActivity.this)
                            .setdialogForFinish(getResources().getString(R.string.dialog_title),
                                    getResources().getString(R.string.error_code_message), isFinish);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                Log.i("@@getStore___2", "getStore");
                ProgressDialogUtil.hideProgressDialog();
                boolean isFinish = true;
                new DialogHandler(SplashActivity.this)
                        .setdialogForFinish(getResources().getString(R.string.dialog_title),
                                getResources().getString(R.string.error_code_message), isFinish);
            }
        });
    }


    /**
     * finish drops the splash from the back stack once MainActivity is started.
     */
    private void moveToMainACtivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void setContextView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A null token matches every callback and message, so both the splash delay and the 100 ms
        // store fetch are dropped if still pending.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
    }

    /**
     * The OK button both dismisses the dialog and finishes the activity, so the app does not
     * continue without a network.
     */
    public void showAlertDialogForInternetConnection(Context ctx) {

        final DialogHandler dialogHandler = new DialogHandler(SplashActivity.this);

        dialogHandler.setDialog(getString(R.string.str_dialog_internet_connection), getString(R.string.str_dialog_internet_connection_msg));

        dialogHandler.setPostiveButton(getResources().getString(R.string.str_lbl_ok), true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHandler.dismiss();
                finish();

            }
        });
    }

}
