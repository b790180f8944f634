/*
 * Runs the runner's main screen: a side drawer whose buttons swap the home, orders, payments and
 * store-list fragments into one container, plus a duty toggle, a reminder toggle and a
 * location-update bar. onCreate wires the views, shows the home fragment, starts TrackerService
 * once location permission is held, and fetches brand data whose force-download info onResume
 * later checks against the installed version. State is shared through the PrefHelper and
 * DataAdapter singletons: user id, name, email, photo, rating, duty flag, reminder flags and
 * stored lat/lon. updateData re-reads those values into the drawer header and runs on every
 * resume, after login, after a duty change and after logout.
 */
package com.syderio.runnerapp.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.picasso.Picasso;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.fragments.MainHomeFragmentOrders;
import com.syderio.runnerapp.fragments.MyOrdersFragment;
import com.syderio.runnerapp.fragments.MyPaymentFragment;
import com.syderio.runnerapp.login.MobileLoginActivity;
import com.syderio.runnerapp.model.DutyModel;
import com.syderio.runnerapp.model.ForceDownload;
import com.syderio.runnerapp.model.getversion.Brand;
import com.syderio.runnerapp.model.getversion.GetVersionData;
import com.syderio.runnerapp.model.location.UpdateLocation;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.orderTracker.OrderTrackerBroadcast;
import com.syderio.runnerapp.orderTracker.OrderTrackingService;
import com.syderio.runnerapp.services.TrackerService;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.BaseActivity;
import com.syderio.runnerapp.utilities.DataAdapter;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;
import com.syderio.runnerapp.utilities.Utility;
import com.syderio.runnerapp.view.RoundedImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches; only results carrying 329 update or close this
     * screen.
     */
    private final int REQUESTCODE_FOR_SUCESS_LOGIN = 329;

    private ImageButton menuBtn;
    private Button home_btn, orders_btn, payments_btn,reminder_btn, loginBtn;
    private ToggleButton toggle;
    private TextView profileTxt, userNameTxt, userEmailTxt;

    private DrawerLayout drawerLayout;
    /**
     * Static so it can be reached without an instance; initView reassigns it, so it points at the
     * view of the most recently created MainActivity.
     */
    public static TextView shoppingcart_text;
    RatingBar ratingBar;
    RelativeLayout relativeLocationUpdate;
    /**
     * The screen title, shared statically like shoppingcart_text; setTextSwitcher must give it a
     * view factory before any setText call.
     */
    public static TextSwitcher headerTxt;
    /**
     * Read once in initView; the location-update tap sends this cached value, not a fresh read of
     * the stored id.
     */
    String userId;
    private Button  store_list_btn;
    private LinearLayout linearStoreListing, linearProfile, linearMyPayments, linearMyOders, linearHome_btn;
    private RoundedImageView userProfile;
    /**
     * Starts true and is cleared on the first resume that finds Google Play services usable.
     */
    boolean isActivityLoadsFirstTime = true;
    /**
     * Filled by getAddress from the geocoder, holding at most one result.
     */
    List<Address> addresses;
    String addressGet;
    /**
     * Returns true when either fine or coarse location is already granted, so coarse alone is
     * enough. When neither is, it asks for both with request code 0 and returns false;
     * onRequestPermissionsResult then starts the tracker if the grant arrives later.
     */
    public boolean checkLocationPermission() {
        int fineResult = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseResult = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fineResult != PackageManager.PERMISSION_GRANTED && coarseResult != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION},
                    0);
            return false;
        } else {
            return true;
        }
    }



    /**
     * Order matters: views must be looked up before listeners are attached, and the TextSwitcher
     * needs its factory before setupHomeFragment sets the title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById here relies on activity_main already being the content view, which
        // setContextView supplies.
        initView();
        initListners();
        setTextSwitcher();
        setupHomeFragment();

        // When permission is missing, the tracker is started from onRequestPermissionsResult
        // instead of here.
        if (checkLocationPermission()) {
            startLocationService();
        }


        getStoreServices();
        // Stored coordinates are strings; a missing or non-numeric value makes parseDouble throw,
        // which is caught so startup goes on without an address.
        try {
            getAddress(Double.parseDouble(PrefHelper.getInstance().getLatitude()), Double.parseDouble(PrefHelper.getInstance().getLongitude()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first launch with the saved first-time flag false turns the reminder on and starts
        // its service; after that, opening this screen sends the dismiss-sound broadcast instead.
        if(!PrefHelper.getInstance().getReminderStatusFirstTime()) {
            startService();
        }
        else {
            sendBroadcast(new Intent(MainActivity.this, OrderTrackerBroadcast.class).setAction(OrderTrackerBroadcast.INTENT_ACTION_DISMISS_SOUND));
        }
        // The label reads "cancel" only when the saved flag is on and OrderTrackingService is
        // actually running; a saved "on" with a stopped service still shows "start", matching how
        // the reminder tap decides.
        if(PrefHelper.getInstance().getReminderStatus()){
            if(Utility.isMyServiceRunning(OrderTrackingService.class, this)){
                reminder_btn.setText(getString(R.string.str_lbl_cancel_reminder));
            }
            else{
                reminder_btn.setText(getString(R.string.str_lbl_start_reminder));
            }
        }
        else{
            reminder_btn.setText(getString(R.string.str_lbl_start_reminder));
        }
    }

    /**
     * Takes no arguments, unlike the inherited startService(Intent) it calls. Both reminder flags
     * are saved as true and the button label switched before the service check, so the saved state
     * says "on" even when the service was already running and is not started again.
     */
    void startService(){
        PrefHelper.getInstance().saveReminderStatusFirstTime(true);
        PrefHelper.getInstance().saveReminderStatus(true);
        reminder_btn.setText(getString(R.string.str_lbl_cancel_reminder));
        if(!Utility.isMyServiceRunning(OrderTrackingService.class, this)){
            Intent i = new Intent(this, OrderTrackingService.class);
            // From Android O, a background-started service has to be launched as a foreground
            // service, so the platform call differs by SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(i);
            } else {
                startService(i);
            }
        }
    }

    /**
     * Each intent redelivered to this existing instance silences the order alert through
     * OrderTrackerBroadcast.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sendBroadcast(new Intent(MainActivity.this, OrderTrackerBroadcast.class).setAction(OrderTrackerBroadcast.INTENT_ACTION_DISMISS_SOUND));
    }

    /**
     * Uses the application context so the service start is not tied to this activity instance; the
     * SDK split follows the same Android O rule as startService.
     */
    private void startLocationService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(new Intent(getApplicationContext(), TrackerService.class));
        } else {
            startService(new Intent(getApplicationContext(), TrackerService.class));
        }
    }

    /**
     * Request code 0 is the one checkLocationPermission uses. grantResults[0] belongs to coarse
     * location, the first permission requested, so a coarse grant alone starts the tracker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission is granted
                    startLocationService();
                }
            }
        }
    }


    /**
     * Sets how the header title looks and moves: each text change slides the new title in from the
     * left and the old one out to the right.
     */
    private void setTextSwitcher() {
        headerTxt.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {

                // Called by the switcher to build its two child views, so both share the same
                // centered 20sp white style.
                TextView myText = new TextView(MainActivity.this);
                myText.setGravity(Gravity.CENTER);
                myText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                myText.setTextColor(MainActivity.this.getResources().getColor(R.color.color_white));
                return myText;
            }
        });

        Animation in = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);

        headerTxt.setInAnimation(in);
        headerTxt.setOutAnimation(out);
    }

    /**
     * Fetches brand settings for the saved brand id. It runs from onCreate and again from most
     * onResume calls, so each return to this screen refetches. A progress dialog covers the call
     * and both callbacks hide it.
     */
    private void getStoreServices() {
        Log.i("@@SplashActivity", "getStoreServices");

        String storeId = PrefHelper.getInstance().getBrandId();
        Log.i("-----store_id---", storeId);
        // The Retrofit client is configured with the brand id before getNetworkServices is used,
        // so the request goes out for that brand.
        NetworkAdaper.getInstance().setupRetrofitClient(storeId);
        ProgressDialogUtil.showProgressDialog(MainActivity.this);
        // The device is identified to the server by its ANDROID_ID, the stored push token and the
        // fixed platform "Android".
        String device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String device_token =PrefHelper.getInstance().getDeviceToken();

        final Map<String, String> params = new HashMap<>();
        params.put("device_id", device_id);
        params.put("device_token", device_token);
        params.put("platform", "Android");

        // Retrofit 1 runs this asynchronously and delivers the callback later, so code after this
        // call, such as the version check in onResume, runs before the response arrives.
        NetworkAdaper.getInstance().getNetworkServices().getStore(params, new Callback<GetVersionData>() {
            @Override
            public void success(GetVersionData getVersionData, Response response) {
                Log.i("@@getStore==66!", "getStore");
                ProgressDialogUtil.hideProgressDialog();
                Log.i("@@getStore==___!", "getStore");
                // A null success flag counts as failure, so only an explicit true stores the
                // currency and force-download data.
                if (getVersionData.getSuccess() != null && getVersionData.getSuccess()) {
                    Brand brand = getVersionData.getBrand();

                    Log.i("-----currency", "" + brand.getCurrency());
                    storeCurrency(brand.getCurrency());
                    // Saved in DataAdapter rather than acted on here; checkForAppVersion in
                    // onResume reads it, so it sees data from an earlier response, or null before
                    // the first one arrives.
                    DataAdapter.getInstance().setForceDownloadModel(getVersionData.getForceDownload());
                    Log.i("@@getStore___!", "getStore");
                } else {
                    DialogHandler dialogHandler = new DialogHandler(MainActivity.this);
                    dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);

                }
            }

            // Transport or HTTP errors show the same error-message dialog as an unsuccessful
            // reply, but with true as the last argument rather than false.
            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                Log.i("@@getStore___2", "getStore");
                ProgressDialogUtil.hideProgressDialog();
                DialogHandler dialogHandler = new DialogHandler(MainActivity.this);
                dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), true);

            }
        });

    }

    /**
     * The unescaped value is always stored first. A value containing a backslash stores the same
     * unescaped text again. Any other value is overwritten with its HTML-decoded text, so "&#36;"
     * is saved as "$".
     */
    private void storeCurrency(String currency) {
        PrefHelper.getInstance().storeSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY", Utility.unescapeJavaString(currency));

        Log.i("@@", "" + PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));

        if (currency.contains("\\")) {
            // escaped currency symbol
            PrefHelper.getInstance().storeSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY", Utility.unescapeJavaString(currency));

            Log.i("@@", "" + PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));

        } else {
            Log.i("@@", "com.syderio.brandmarketplaceRunner.CURRENCY");
            String htmlString = String.valueOf(Html.fromHtml(currency));
            PrefHelper.getInstance().storeSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY", htmlString);
            Log.i("@@", "" + htmlString);
            Log.i("@@", "" + PrefHelper.getInstance().getSharedValue("com.syderio.brandmarketplaceRunner.CURRENCY"));
        }
    }




    /**
     * Shows the update dialog only when the server's Android version, parsed as a double, is
     * greater than the installed versionName parsed the same way. Example: server "2.1" and
     * installed "2.0" give 2.1 > 2.0, so openDialogForVersion runs; equal values give no dialog.
     */
    private void checkForAppVersion(ForceDownload forceDownload) {
        Log.i("@@checkForAppVersion", "checkForAppVersion");

        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appVersionName = packageInfo.versionName;
        Log.i("@@appVersionName___", "" + appVersionName);

        String appVersion = "";
        // A null model, a null version field or an empty version string all end here without a
        // dialog.
        if (forceDownload != null) {
            if (forceDownload.getAndroidAppVerison() != null) {
                appVersion = forceDownload.getAndroidAppVerison();
            }
            if (!appVersion.isEmpty())
                try {
                    // A value that is not a plain decimal, such as "1.2.3", makes parseDouble
                    // throw; the catch below swallows it and no dialog appears.
                    double appVersionApiVersion = Double.parseDouble(appVersion); //api data
                    Log.i("@@appVersion", "" + appVersionApiVersion);
                    double appVersionSystem = Double.parseDouble(appVersionName);//system data
                    Log.i("@@appVersionSystem", "" + appVersionName);
                    if (appVersionApiVersion > appVersionSystem) {
                        openDialogForVersion(forceDownload);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


        }
    }

    /**
     * Nothing is built when the force flag itself is null. A flag of "1", in any letter case,
     * gives a non-cancelable dialog with only Update; any other value adds a Cancel button that
     * just dismisses.
     */
    private void openDialogForVersion(final ForceDownload forceDownload) {
        if (forceDownload.getForceDownload() != null) {
            final DialogHandler dialogHandler = new DialogHandler(MainActivity.this);
            dialogHandler.setDialog(getString(R.string.lbl_latest_update), forceDownload.getForceDownloadMessage());
            // Without a Cancel button and with setCancelable(false), the only way out of this
            // dialog offered here is Update, which opens the store listing.
            if (forceDownload.getForceDownload().equalsIgnoreCase("1")) {
                dialogHandler.setCancelable(false);
                dialogHandler.setPostiveButton(getString(R.string.lbl_update), true).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPlayStoreLink();
                        dialogHandler.dismiss();
                    }
                });

            } else {
                dialogHandler.setNegativeButton(getString(R.string.str_cancel), true).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogHandler.dismiss();
                    }
                });
                dialogHandler.setPostiveButton(getString(R.string.lbl_update), true).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPlayStoreLink();
                        dialogHandler.dismiss();
                    }
                });
            }
        }

    }

    /**
     * The package name is fixed in code rather than read from getPackageName.
     */
    private void openPlayStoreLink() {
        final String appPackageName = "com.syderio.runnerapp";
        Log.i("@@appPackageName", "" + appPackageName);
        try {
            // The market scheme opens an installed store app; when no app handles it,
            // ActivityNotFoundException triggers the web URL below.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Every view here routes to this activity's single onClick, which dispatches on view id;
     * initView must have run first or these views would be null.
     */
    private void initListners() {
        menuBtn.setOnClickListener(this);
        home_btn.setOnClickListener(this);
        orders_btn.setOnClickListener(this);
        payments_btn.setOnClickListener(this);
        profileTxt.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        toggle.setOnClickListener(this);

        linearHome_btn.setOnClickListener(this);
        linearProfile.setOnClickListener(this);
        linearMyOders.setOnClickListener(this);
        linearMyPayments.setOnClickListener(this);
        relativeLocationUpdate.setOnClickListener(this);
        linearStoreListing.setOnClickListener(this);
        store_list_btn.setOnClickListener(this);
        reminder_btn.setOnClickListener(this);
        // The reminder row has no field, so it is looked up here; onClick treats it the same as
        // reminder_btn.
        findViewById(R.id.linearReminder).setOnClickListener(this);
    }

    /**
     * Looks up every view used later and loads the saved profile photo.
     */
    private void initView() {
        // Captured once per creation; see the userId field.
        userId = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        relativeLocationUpdate = (RelativeLayout) findViewById(R.id.relativeLocationUpdate);
        ratingBar = (RatingBar) findViewById(R.id.prating);
        Log.i("@@ratings----", PrefHelper.getInstance().getSharedValue("com.android.bonbon.Utilities.rating"));
        shoppingcart_text = (TextView) findViewById(R.id.shoppingcart_text);

        linearMyPayments = (LinearLayout) findViewById(R.id.linearMyPayments);
        linearStoreListing =  findViewById(R.id.linearStoreListing);
        linearMyOders = (LinearLayout) findViewById(R.id.linearMyOders);
        linearProfile = (LinearLayout) findViewById(R.id.linearProfile);
        linearHome_btn = (LinearLayout) findViewById(R.id.linearHome_btn);
        userProfile = findViewById(R.id.user_profile);

        drawerLayout = findViewById(R.id.drawer_layout);
        menuBtn = findViewById(R.id.menu_btn);
        home_btn = findViewById(R.id.home_btn);
        reminder_btn = findViewById(R.id.reminder_btn);
        orders_btn = findViewById(R.id.orders_btn);
        store_list_btn = findViewById(R.id.store_list_btn);
        payments_btn = findViewById(R.id.payments_btn);
        loginBtn = findViewById(R.id.login_btn);
        profileTxt = findViewById(R.id.profile_txt);
        headerTxt = findViewById(R.id.header_txt);
        userEmailTxt = findViewById(R.id.user_email_txt);
        userNameTxt = findViewById(R.id.user_name_txt);
        toggle = findViewById(R.id.toggle);

        // Any exception from reading the stored path or starting the image load is caught, leaving
        // the layout's default image. Picasso shows side_image if the load itself fails.
        try {
            //setting profile image.
            String image = PrefHelper.getInstance().getSharedValue(AppConstant.PROFILE_IMAGE);
            Log.i("@@SaveImages----", "" + PrefHelper.getInstance().getSharedValue(AppConstant.PROFILE_IMAGE));
            if (!image.isEmpty()) {
                Picasso.with(this)
                        .load(image)
                        .fit()
                        .centerInside()
                        .error(R.drawable.side_image)
                        .into(userProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Home is the only screen that shows the location-update bar; every other navigation path
     * hides it.
     */
    private void setupHomeFragment() {
        relativeLocationUpdate.setVisibility(View.VISIBLE);
        headerTxt.setText(getString(R.string.str_lbl_home));
        // MainHomeFragmentOrders takes this activity in newInstance.
        replace(MainHomeFragmentOrders.newInstance(this));
    }

    /**
     * Hook through which this activity names its layout; initView's lookups depend on
     * activity_main being set.
     */
    @Override
    protected void setContextView() {
        setContentView(R.layout.activity_main);
    }


    /**
     * Swaps whatever fragment is in R.id.container for the given one without adding to the back
     * stack, so Back never returns to a previous fragment. commit must run before the activity's
     * state is saved, or FragmentManager throws IllegalStateException.
     */
    public void replace(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }



    /**
     * Asks for confirmation; only Yes calls logOutUser, while No or cancelling the dialog leaves
     * the session as it is.
     */
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout?");
        builder.setMessage("Are you sure you want to logout?")
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                logOutUser();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Milliseconds that navigation handlers wait after toggling the drawer before changing
     * screens, giving the drawer animation time to run first.
     */
    private final int drawerCloseTime = 300;

    /**
     * Drawer buttons and their surrounding rows share cases, so a tap on either does the same
     * thing. Navigation cases call checkDrawerState, which toggles the drawer: open closes, closed
     * opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The menu button only toggles the drawer and hides the location bar; it does not
            // change the fragment.
            case R.id.menu_btn:
                relativeLocationUpdate.setVisibility(View.GONE);
                checkDrawerState();
                break;
            // setupHomeFragment makes the location bar visible again once the delay ends, after
            // this case has hidden it.
            case R.id.home_btn:
                relativeLocationUpdate.setVisibility(View.GONE);
                checkDrawerState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupHomeFragment();
                    }
                }, drawerCloseTime);

                break;
            case R.id.linearHome_btn:
                relativeLocationUpdate.setVisibility(View.GONE);
                checkDrawerState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupHomeFragment();
                    }
                }, drawerCloseTime);

                break;
            case R.id.orders_btn:
                relativeLocationUpdate.setVisibility(View.GONE);
                checkDrawerState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupOrdersFragment();
                    }
                }, drawerCloseTime);


                break;
            case R.id.linearMyOders:
                relativeLocationUpdate.setVisibility(View.GONE);
                checkDrawerState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupOrdersFragment();
                    }
                }, drawerCloseTime);


                break;
            // The reminder is stopped only when the saved flag is on and the service is running,
            // as the "cancel" label shows; otherwise the tap starts it. The broadcast, the flag and
            // the label change together, so they stay in step.
            case R.id.reminder_btn:
            case R.id.linearReminder:
                boolean isOn = PrefHelper.getInstance().getReminderStatus();
                Log.e("Reminder", "On tap ReminderStatus is"+ isOn);
                boolean isServiceRunning = Utility.isMyServiceRunning(OrderTrackingService.class, this);
                if(isOn && isServiceRunning){
                    sendBroadcast(new Intent(MainActivity.this, OrderTrackerBroadcast.class).setAction(OrderTrackerBroadcast.INTENT_ACTION_STOP_SERVICE));
                    PrefHelper.getInstance().saveReminderStatus(false);
                    Toast.makeText(this, R.string.reminder_deactivated, Toast.LENGTH_SHORT).show();
                    reminder_btn.setText(getString(R.string.str_lbl_start_reminder));
                }
                else{
                    sendBroadcast(new Intent(MainActivity.this, OrderTrackerBroadcast.class).setAction(OrderTrackerBroadcast.INTENT_ACTION_START_ALARM));
                    PrefHelper.getInstance().saveReminderStatus(true);
                    Toast.makeText(this, getString(R.string.reminder_activated), Toast.LENGTH_SHORT).show();
                    reminder_btn.setText(getString(R.string.str_lbl_cancel_reminder));

                }
                break;
            case R.id.payments_btn:

                relativeLocationUpdate.setVisibility(View.GONE);
                checkDrawerState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupPaymentFragment();
                    }
                }, drawerCloseTime);


                break;
            case R.id.linearMyPayments:

                relativeLocationUpdate.setVisibility(View.GONE);
                checkDrawerState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupPaymentFragment();
                    }
                }, drawerCloseTime);


                break;
            // With no stored user id, the tap opens login, which finishes this activity; otherwise
            // it opens ProfileActivity on top.
            case R.id.profile_txt:
                relativeLocationUpdate.setVisibility(View.GONE);
                checkDrawerState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The id is read when the delayed task runs, not when the tap happened, so
                        // a login or logout in between is taken into account.
                        String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
                        if (id.isEmpty())
                            callLoginActivity();
                        else {
                            openProfileScreen();
                        }
                    }
                }, drawerCloseTime);

                break;
            case R.id.linearProfile:
                relativeLocationUpdate.setVisibility(View.GONE);
                checkDrawerState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
                        if (id.isEmpty())
                            callLoginActivity();
                        else {
                            openProfileScreen();
                        }
                    }
                }, drawerCloseTime);
                break;
            // The same button logs in or out: an empty stored id opens login, otherwise the logout
            // confirmation.
            case R.id.login_btn:
                relativeLocationUpdate.setVisibility(View.GONE);
                checkDrawerState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
                        if (id.isEmpty())
                            callLoginActivity();
                        else {
                            logout();
                        }
                    }
                }, drawerCloseTime);
                break;
            // StoreListingActivity.newInstance supplies what replace puts into the container, so
            // it has to be a Fragment.
            case R.id.store_list_btn:
                relativeLocationUpdate.setVisibility(View.GONE);
                checkDrawerState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        storeListingScreen();
                    }
                }, drawerCloseTime);


                break;
            case R.id.linearStoreListing:
                relativeLocationUpdate.setVisibility(View.GONE);
                checkDrawerState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        storeListingScreen();
                    }
                }, drawerCloseTime);

                break;
            // ToggleButton flips its checked state before the click listener runs, so isChecked()
            // here is the state the user just chose. Unchecked sends duty "0" and stops
            // TrackerService; checked sends duty "1" and starts the tracker again, as onCreate does.
            case R.id.toggle:
                relativeLocationUpdate.setVisibility(View.GONE);
                if (!toggle.isChecked()) {
                    callNetworkForSetDuty("0", PrefHelper.getInstance().getSharedValue("lat")
                            , PrefHelper.getInstance().getSharedValue("lon"));
                    stopService(new Intent(MainActivity.this, TrackerService.class));
                } else {
                    callNetworkForSetDuty("1", PrefHelper.getInstance().getSharedValue("lat")
                            , PrefHelper.getInstance().getSharedValue("lon"));
                    if (checkLocationPermission()) {
                        startLocationService();
                    }
                }
                break;
            // Sends the userId cached at creation with the stored "lat" and "lon" strings; no
            // progress dialog is shown before this call.
            case R.id.relativeLocationUpdate:
                Log.i("ClickEnable", "-------");
                callNetworkServiceUpdateLocation(userId, PrefHelper.getInstance().getSharedValue("lat"),
                        PrefHelper.getInstance().getSharedValue("lon"));

                break;

        }
    }

    /**
     * Sends the runner id, duty "0" or "1" and the stored coordinates. On success the server's new
     * duty value is stored and updateData re-syncs the toggle from it. An unsuccessful reply
     * unchecks the toggle and shows the server's message.
     */
    private void callNetworkForSetDuty(String isOnDuty, String lat, String lng) {
        ProgressDialogUtil.showProgressDialog(MainActivity.this);
        String runner_id = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        final Map<String, String> params = new HashMap<>();
        params.put("runner_id", runner_id);
        params.put("duty", isOnDuty);
        params.put("lat", lat);
        params.put("lng", lng);
        Log.i("-->param", params.toString());
        NetworkAdaper.getInstance().getNetworkServices().setDuty(params, new Callback<DutyModel>() {
            @Override
            public void success(DutyModel model, Response response) {
                ProgressDialogUtil.hideProgressDialog();
                // A null success flag is handled as an unsuccessful reply.
                if (model.getSuccess() != null && model.getSuccess()) {
                    PrefHelper.getInstance().storeSharedValue(AppConstant.IS_DUTY, model.getNewDuty().toString());
                    updateData();
                } else {
                    // Only the toggle is reverted here; TrackerService, already started or stopped
                    // by the tap, is left as it is.
                    toggle.setChecked(false);
                    DialogHandler dialogHandler = new DialogHandler(MainActivity.this);
                    dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), "" + model.getMessage(), false);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                DialogHandler dialogHandler = new DialogHandler(MainActivity.this);
                dialogHandler.setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);

            }
        });


    }

    /**
     * Only request code 329 is handled. RESULT_OK refreshes the drawer to show the logged-in user;
     * RESULT_CANCELED finishes this screen; any other result code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (requestCode == REQUESTCODE_FOR_SUCESS_LOGIN) {
            if (responseCode == RESULT_OK) {
                updateData();
                Toast.makeText(context, "Login Successful!", Toast.LENGTH_SHORT).show();
            } else if (responseCode == RESULT_CANCELED) {
                this.finish();
                Toast.makeText(context, "Login Failed or Cancelled!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Re-reads the drawer's user details, the login label, the duty toggle, the photo and the
     * rating from preferences. Every step reads only stored values, so it can be called any number
     * of times.
     */
    private void updateData() {
        updateName();
        updateEmail();
        updateLoginButton();
        updateDutyButton();
        UpdatePhoto();
        rating();

    }

    /**
     * A missing or non-numeric stored rating makes parseFloat throw; the catch leaves the bar at
     * its current value.
     */
    private void rating() {
        try {
            ratingBar.setRating(Float.parseFloat(PrefHelper.getInstance().getSharedValue("com.android.bonbon.Utilities.rating")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same load as in initView, run again so a photo saved after creation appears; an empty path
     * leaves the current image.
     */
    private void UpdatePhoto() {
        try {
            String photo = PrefHelper.getInstance().getSharedValue(AppConstant.PROFILE_IMAGE);
            if (!photo.equalsIgnoreCase("")) {
                Picasso.with(this)
                        .load(photo)
                        .fit()
                        .centerInside()
                        .error(R.drawable.side_image)
                        .into(userProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored "0" unchecks and "1" checks, in any letter case; any other value, such as an empty
     * one after logout, hides the toggle.
     */
    private void updateDutyButton() {
        Log.i("--isOnDuty---", "" + PrefHelper.getInstance().getSharedValue(AppConstant.IS_DUTY));

        if (PrefHelper.getInstance().getSharedValue(AppConstant.IS_DUTY).equalsIgnoreCase("0")) {
            toggle.setChecked(false);
        } else if (PrefHelper.getInstance().getSharedValue(AppConstant.IS_DUTY).equalsIgnoreCase("1")) {
            toggle.setChecked(true);
        } else {
            // INVISIBLE keeps the toggle's space in the layout; nothing in this class sets it
            // visible again.
            toggle.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * An empty stored id means no session: the button reads login and is unselected; any id gives
     * the logout label and the selected state.
     */
    private void updateLoginButton() {
        try {


            if (PrefHelper.getInstance().getSharedValue(AppConstant.ID).isEmpty()) {
                loginBtn.setText(getString(R.string.str_login));
                loginBtn.setSelected(false);
            } else {
                loginBtn.setText(getString(R.string.str_logout));
                loginBtn.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty email is shown; an empty one, or any exception while reading it, hides the
     * field.
     */
    private void updateEmail() {
        try {

            if (!PrefHelper.getInstance().getSharedValue(AppConstant.EMAIL).isEmpty()) {
                userEmailTxt.setText(PrefHelper.getInstance().getSharedValue(AppConstant.EMAIL));
            } else {
                userEmailTxt.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            userEmailTxt.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Shows the first non-empty of name and phone, else the guest greeting. Example: empty name
     * with phone stored shows the phone; both empty shows the greeting.
     */
    private void updateName() {
        try {
            if (!PrefHelper.getInstance().getSharedValue(AppConstant.NAME).isEmpty()) {
                userNameTxt.setText(PrefHelper.getInstance().getSharedValue(AppConstant.NAME));
            } else if (!PrefHelper.getInstance().getSharedValue(AppConstant.PHONE).isEmpty()) {
                userNameTxt.setText(PrefHelper.getInstance().getSharedValue(AppConstant.PHONE));
            } else {
                userNameTxt.setText(getString(R.string.str_welcome_guest));
            }
        } catch (Exception e) {
            userNameTxt.setText(getString(R.string.str_welcome_guest));
            e.printStackTrace();
        }
    }

    /**
     * Clears the identity keys, refreshes the drawer to its guest state, stops location tracking
     * and the order reminder, then opens login after a delay.
     */
    private void logOutUser() {
        Log.i("@@ID__", "" + PrefHelper.getInstance().getSharedValue(AppConstant.ID));
        Log.i("@@PHONE", "" + PrefHelper.getInstance().getSharedValue(AppConstant.PHONE));
        Log.i("@@NAME__", "" + PrefHelper.getInstance().getSharedValue(AppConstant.NAME));
        Log.i("@@EMAIL__", "" + PrefHelper.getInstance().getSharedValue(AppConstant.EMAIL));

        // Only these keys are cleared; the duty flag, photo path, rating and reminder flags stay
        // in preferences.
        PrefHelper.getInstance().clearSharedValue(AppConstant.ID);
        PrefHelper.getInstance().clearSharedValue(AppConstant.PHONE);
        PrefHelper.getInstance().clearSharedValue(AppConstant.NAME);
        PrefHelper.getInstance().clearSharedValue(AppConstant.EMAIL);
        PrefHelper.getInstance().clearSharedValue("IS_LOGGED");
        PrefHelper.getInstance().clearSharedValue(PrefHelper.PREF_KEY_STORE_ID);
        // Runs after the keys are cleared, so the drawer shows the guest greeting and the login
        // label.
        updateData();

        // Tracking stops directly; the reminder stops through OrderTrackerBroadcast's stop-service
        // action.
        stopService(new Intent(MainActivity.this, TrackerService.class));
        sendBroadcast(new Intent(MainActivity.this, OrderTrackerBroadcast.class).setAction(OrderTrackerBroadcast.INTENT_ACTION_STOP_SERVICE));

        // Login opens 1000 ms later, and callLoginActivity then finishes this screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callLoginActivity();

            }
        }, 1000);

    }

    /**
     * This activity is finished after login starts, so Back from login does not return to it.
     */
    private void callLoginActivity() {
        startActivity(MobileLoginActivity.getStartIntent(this));
        this.finish();
    }


    /**
     * Sets the title and fragment for orders; the location bar stays hidden.
     */
    private void setupOrdersFragment() {
        relativeLocationUpdate.setVisibility(View.GONE);
        headerTxt.setText(getString(R.string.str_lbl_my_order));
        replace(MyOrdersFragment.newInstance(this));
    }

    /**
     * Same pattern as setupOrdersFragment, for payments.
     */
    private void setupPaymentFragment() {
        relativeLocationUpdate.setVisibility(View.GONE);
        headerTxt.setText(getString(R.string.str_lbl_my_payments));
        replace(MyPaymentFragment.newInstance(this));
    }

    /**
     * Unlike the fragment screens, the profile opens as its own activity, with the FROM extra set
     * to "main".
     */
    private void openProfileScreen() {
        relativeLocationUpdate.setVisibility(View.GONE);
        Intent intent = new Intent(this, ProfileActivity.class);
        // AppConstant.FROM tells ProfileActivity which screen opened it.
        intent.putExtra(AppConstant.FROM, "main");
        startActivity(intent);
    }

    /**
     * Shows the store list in the shared container with the store title.
     */
    private void storeListingScreen() {
        relativeLocationUpdate.setVisibility(View.GONE);
        headerTxt.setText(getString(R.string.str_lbl_store));
        replace(StoreListingActivity.newInstance(this));
    }


    /**
     * Toggles the start drawer based on its current state.
     */
    private void checkDrawerState() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    private void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * An open drawer is closed first; only Back with the drawer closed leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return;
        }
        super.onBackPressed();
        Log.i("----onRsume", "onRsume");

    }

    /**
     * updateData runs first on every resume. If Play services are missing, need an update or are
     * disabled, the platform error dialog is shown and the store fetch is skipped; otherwise the
     * store data is refetched.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateData();
        // This GooglePlayServicesUtil check returns a ConnectionResult code; SUCCESS and any other
        // code not listed below fall through to default.
        int googlePlayServicesCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        Log.i(MainActivity.class.getSimpleName(), "googlePlayServicesCode" + " = " + googlePlayServicesCode);
        switch (googlePlayServicesCode) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:

                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(googlePlayServicesCode, this, 0);
                dialog.show();
                break;
            // This path runs on every resume with usable Play services, not only the first, since
            // getStoreServices is outside the flag check.
            default:
                if (isActivityLoadsFirstTime) {
                    isActivityLoadsFirstTime = false;

                }

                getStoreServices();
        }
        // Runs whatever the Play services result, and reads the model from an earlier store
        // response because the fetch just started has not answered yet.
        checkForAppVersion(DataAdapter.getInstance().getForceDownloadModel());
    }

    /**
     * Reverse-geocodes one point and returns "locality" and "country" joined by a newline, or an
     * empty string when there is no match.
     */
    private String getAddress(double latitude, double longitude) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // Asks for at most one address; the geocoder's IOException is logged, and the empty
            // result is returned.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                addressGet = addresses.get(0).getAddressLine(0);
                Log.i("@@@@----addressGet__1", "---" + addressGet);
                // A null locality or country is appended as the text "null" by StringBuilder.
                result.append(address.getLocality()).append("\n");
                result.append(address.getCountryName());
            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }

        return result.toString();
    }


    /**
     * Posts the runner id and coordinates; a successful reply shows a confirmation toast, while
     * failure is ignored with no message.
     */
    private void callNetworkServiceUpdateLocation(String id, String lat, String lng) {
        final Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("lat", lat);
        params.put("lng", lng);
        NetworkAdaper.getInstance().getNetworkServices().updateRunnerLatlng(params, new Callback<UpdateLocation>() {
            @Override
            public void success(UpdateLocation updateLocation, Response response) {
                ProgressDialogUtil.hideProgressDialog();
                Log.i("@@updateLocation-----", "----" + updateLocation.getMessage());
                Toast.makeText(getApplicationContext() , "Your location has been successfully updated.", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

    }

}
