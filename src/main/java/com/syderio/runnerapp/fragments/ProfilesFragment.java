/*
 * Shows a runner's personal, bank and vehicle details in three collapsible sections and sends
 * edits back to the server. onCreateView binds the views, requests the profile by the stored
 * runner id, and fills the fields from the reply. Save checks the personal fields, then fires
 * three independent requests (profile, vehicle, bank) whose callbacks each report on their own.
 * Profile and vehicle pictures go camera or gallery, then UCrop, and the field imageType picks
 * where the crop lands. The cropped paths profilePath and vehiclePath are what the save requests
 * attach. Driving-licence and plate pictures go through MediaStore or gallery launches and
 * AsyncTasks that rewrite the image to a new file and preview it.
 */
package com.syderio.runnerapp.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.syderio.runnerapp.BuildConfig;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.model.EmailResponse;
import com.syderio.runnerapp.model.UpdateBankInfoDetail;
import com.syderio.runnerapp.model.VehicleDetailInfo;
import com.syderio.runnerapp.model.profileData.GetBankInfo;
import com.syderio.runnerapp.model.profileData.GetProfileData;
import com.syderio.runnerapp.model.profileData.PersonalInfo;
import com.syderio.runnerapp.model.profileData.VehicalInfo;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DbBitmapUtility;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.syderio.runnerapp.utilities.FileUtil;
import com.syderio.runnerapp.utilities.OpenDialogUtil;
import com.syderio.runnerapp.utilities.PrefHelper;
import com.syderio.runnerapp.utilities.ProgressDialogUtil;
import com.syderio.runnerapp.utilities.Utility;
import com.syderio.runnerapp.view.RoundedImageView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FileUtils;

import droidninja.filepicker.FilePickerBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * A single click handler serves the back, save, profile-image, vehicle-image and licence-picture
 * views, and dispatches on the clicked view's id.
 */
public class ProfilesFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult compares these six before
     * anything else, in a fixed if-chain, so a result carrying one of them never reaches the
     * UCrop, PICK_REQUEST or CAMERA_REQUEST switch.
     */
    public static final int IMAGE_REQUEST_GALLERY = 328;
    public static final int IMAGE_REQUEST_CAMERA = 329;
    /**
     * Passed to ActivityCompat.requestPermissions on the activity, so the grant result goes to the
     * hosting activity's callback rather than to this fragment's onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * Codes for the plate-image flow opened by openDailogForImagePickOptionRegister; results land
     * in the SaveCaputureImageTaskRegisterPlate and SaveGalleryImageTaskRegisterPlate tasks.
     */
    public static final int IMAGE_REQUEST_GALLERY_register = 320;
    public static final int IMAGE_REQUEST_CAMERA_register = 321;
    /**
     * Codes for the driving-licence picture flow, whose results feed the two Licence tasks and end
     * in the Imagenumber_driving_license_pic preview.
     */
    public static final int IMAGE_REQUEST_GALLERY_DrivingLicence = 420;
    public static final int IMAGE_REQUEST_CAMERA_register_DrivingLicence = 421;
    // UI components
    EditText etBankNAme,etAccountName,etAccountNumber,etIFSCCOde,etAccountType;
    /**
     * The inflated layout from onCreateView; every findViewById in initView goes through it, so
     * initView must run after inflation.
     */
    private View rootView;
    EditText txtVehicleName, txtModelType, txtVehicleNumber, txtBtnSelectDrivingLicence;
    private RoundedImageView userProfile;
    private Bundle bundle;
    /**
     * Read by checkReference to pick its branch, and by the bank and vehicle save callbacks to
     * decide whether their success message is toasted.
     */
    String from;
    EditText name_edt, phone_edt, email_edt;
    private ImageButton backBtn;
    private Button saveBtn;
    /**
     * Only the name, phone and email layouts receive error text, from the validate methods; the
     * bank and vehicle layouts are bound in initView but save runs no checks on their fields.
     */
    TextInputLayout input_layout_name, input_layout_phone, input_layout_email, input_layout_password,input_layout_nameBankName,input_layout_nameAccountName,input_layout_nameAccountNumber,input_layout_nameIFSCCode,input_layout_name_AccountType,input_layout_nameVehicleName,input_layout_nameVehicleModel,input_layout_nameModelType,input_layout_nameVehicleNumber;

    /**
     * Filled from shared preferences in the non-menu branch of checkReference; updateProfile
     * declares locals with the same names and does not read these.
     */
    String fullName, email;
    /**
     * Starts as an empty object from onCreate and is replaced by the bank part of the profile
     * reply before checkReference copies it into the bank fields.
     */
    GetBankInfo getBankInfo;
    /**
     * Files already chosen, handed to the file picker as its preselection; created empty in
     * onCreate.
     */
    private ArrayList<String> docPaths;
    private RoundedImageView vehicleImagePreview;
    private String type;
    /**
     * Each header layout toggles the visibility of the matching linear body, and the arrow image
     * turns to show which state it is in.
     */
    RelativeLayout relativeBankDetail,relativePersonalDetail,relativeVehicleDetail;
    LinearLayout linearViewBank,linearViewPersonal,linearViewVehicle;
    ImageView imageArrowBank,imageArrowPersonal,imageArrowVehicle;
    // profile data loaded from the server
    PersonalInfo personalInfo;
    VehicalInfo vehicalInfo;

    /**
     * Gallery result code for the crop flow; it has the same value as REQUEST_CODE_OPEN, so a
     * file-picker result with that code is handled by this case and sent to cropImage.
     */
    private static final int PICK_REQUEST = 101;
    TextView txtVehicleImage;
    private ImageButton profileStatusBtn;
    /**
     * FileProvider uri that cameraIntent hands to the camera as its output; on CAMERA_REQUEST the
     * same uri becomes the crop source.
     */
    private Uri cameraImageUri;

    /**
     * Permission request codes passed to the fragment's own requestPermissions, so
     * onRequestPermissionsResult below receives them and can resume the camera or gallery action.
     */
    private static final int CAMERA_PERMISSION = 102;
    private static final int GALLERY_PERMISSION = 103;
    private static final int CAMERA_REQUEST = 105;
    /**
     * The text-input layout is the click target that opens the licence picker, and the image view
     * shows the processed licence picture.
     */
    ImageView Imagenumber_driving_license_pic;
    TextInputLayout number_driving_license_pic;

    /**
     * Last file written by one of the gallery tasks and its absolute path; assigned on the
     * background thread in doInBackground.
     */
    File file;
    String imagePathUrl;
    private String getImageFromGallery;
    /**
     * Local path of the last cropped profile image; when non-empty, updateProfile attaches that
     * file to the update request.
     */
    String profilePath;
    Uri selectedImage;


    /**
     * Fragment.instantiate is given no argument bundle, so getArguments is null and onCreate
     * leaves from unset.
     */
    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, ProfilesFragment.class.getName());
    }

    /**
     * Empty model objects give checkReference non-null targets until the profile request replaces
     * them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        docPaths = new ArrayList<>();
        personalInfo = new PersonalInfo();
        vehicalInfo = new VehicalInfo();
        getBankInfo = new GetBankInfo();
        // from decides whether success toasts are shown after saving ("menu" hides them). If there
        // are no arguments, the exception is caught and from is left null, which counts as not
        // "menu".
        bundle = this.getArguments();
        try {
            from = bundle.getString(AppConstant.FROM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initView binds every view field before initListeners and before the load whose callback
     * writes into those views, so this order must be kept.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_profiles, container, false);
        initView();
        getProfileInfoDatShow();
        initListeners();
        Utility.hideSoftKeyboard(getActivity());
        return rootView;
    }


    /**
     * Copies the loaded models into the text fields and loads both remote images. Each value is
     * joined to "" first, so a null getter result shows as the text "null", not a blank. The
     * branch for a non-menu caller additionally reads the stored name and email into fields; both
     * branches fill the same views. One try covers a whole branch, so an exception such as a null
     * model stops the remaining fields of that branch, while each image load has its own try.
     */
    private void checkReference() {
        if ("menu".equalsIgnoreCase(from)) {
            try {
                email_edt.setText("" + personalInfo.getEmail());
                name_edt.setText("" + personalInfo.getFullName());
                phone_edt.setText("" + personalInfo.getPhone());

                etBankNAme.setText("" + getBankInfo.getBankName());
                // The account-name field shows and later sends the branch name, matching the
                // branch_name key used by getBankInfoDetail.
                etAccountName.setText("" + getBankInfo.getBranchName());
                etAccountNumber.setText("" + getBankInfo.getBankAccountNumber());
                etIFSCCOde.setText("" + getBankInfo.getIfsCode());
                etAccountType.setText("" + getBankInfo.getAccountType());

                txtVehicleName.setText("" + vehicalInfo.getVehicleName());
                // The licence field holds the licence text returned by the server, and the vehicle
                // save request sends it back unchanged unless edited.
                txtBtnSelectDrivingLicence.setText("" + vehicalInfo.getDrivingLicense());
                txtVehicleNumber.setText("" + vehicalInfo.getVehicleRegistrationNumber());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                fullName = PrefHelper.getInstance().getSharedValue(AppConstant.NAME);
                email = PrefHelper.getInstance().getSharedValue(AppConstant.EMAIL);
                email_edt.setText("" + personalInfo.getEmail());
                name_edt.setText("" + personalInfo.getFullName());
                phone_edt.setText("" + personalInfo.getPhone());
                etBankNAme.setText("" + getBankInfo.getBankName());
                etAccountName.setText("" + getBankInfo.getBranchName());
                etAccountNumber.setText("" + getBankInfo.getBankAccountNumber());
                etIFSCCOde.setText("" + getBankInfo.getIfsCode());
                etAccountType.setText("" + getBankInfo.getAccountType());

                txtVehicleName.setText("" + vehicalInfo.getVehicleName());
                txtBtnSelectDrivingLicence.setText("" + vehicalInfo.getDrivingLicense());
                txtVehicleNumber.setText("" + vehicalInfo.getVehicleRegistrationNumber());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // An empty or null image URL skips the load and keeps whatever the layout already
            // shows; a URL that fails to load shows side_image.
            String imageUrlProfile = personalInfo.getProfileImage();
            Log.i("11@@profileImage", "" + imageUrlProfile);
            if (!TextUtils.isEmpty(imageUrlProfile)) {
                Picasso.with(getActivity()).load(imageUrlProfile).fit().centerInside().error(R.drawable.side_image).into(userProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String imageUrlVehicle = vehicalInfo.getVehicleRegistrationPlatePic();
            Log.i("11@@imageUrlVehicle", "" + imageUrlVehicle);
            if (!TextUtils.isEmpty(imageUrlVehicle)) {
                Picasso.with(getActivity()).load(imageUrlVehicle).fit().centerInside().error(R.drawable.side_image).into(vehicleImagePreview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // set click listeners; section headers expand and collapse their content
    private void initListeners() {
        // The profile-status button gets this listener, but onClick has no case for its id, so a
        // click there falls through the switch without effect.
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        // The licence layout opens the licence-specific picker and does not set imageType, so it
        // leaves the crop destination untouched.
        number_driving_license_pic.setOnClickListener(this);
        txtVehicleImage.setOnClickListener(this);
        userProfile.setOnClickListener(this);
        profileStatusBtn.setOnClickListener(this);

        relativePersonalDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is flipped first, and the arrow and background then read the new
                // state: expanded gives a 180-degree arrow on white, collapsed gives 0 degrees on
                // light gray.
                linearViewPersonal.setVisibility(linearViewPersonal.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                imageArrowPersonal.setRotation(linearViewPersonal.getVisibility() == View.VISIBLE ? 180 : 0);

                relativePersonalDetail.setBackgroundColor(linearViewPersonal.getVisibility() == View.VISIBLE ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_light_gray));

            }
        });

        relativeBankDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the personal section, applied to the bank body, arrow and header.
                linearViewBank.setVisibility(linearViewBank.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                imageArrowBank.setRotation(linearViewBank.getVisibility() == View.VISIBLE ? 180 : 0);
                relativeBankDetail.setBackgroundColor(linearViewBank.getVisibility() == View.VISIBLE ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_light_gray));
            }
        });

        relativeVehicleDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle again for the vehicle section.
                linearViewVehicle.setVisibility(linearViewVehicle.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                imageArrowVehicle.setRotation(linearViewVehicle.getVisibility() == View.VISIBLE ? 180 : 0);
                relativeVehicleDetail.setBackgroundColor(linearViewVehicle.getVisibility() == View.VISIBLE ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_light_gray));
            }
        });
    }



    // Initialize UI components
    private void initView() {

        relativePersonalDetail = (RelativeLayout) rootView.findViewById(R.id.relativePersonalDetail);
        imageArrowPersonal = (ImageView) rootView.findViewById(R.id.imageArrowPersonal);
        linearViewPersonal = (LinearLayout) rootView.findViewById(R.id.linearViewPersonal);
        // The vehicle preview is shared by the crop flow and by the plate tasks; whichever
        // finishes last decides what it shows.
        vehicleImagePreview = (RoundedImageView) rootView.findViewById(R.id.vehicleImagePreview);

        relativeBankDetail = (RelativeLayout) rootView.findViewById(R.id.relativeBankDetail);
        imageArrowBank = (ImageView) rootView.findViewById(R.id.imageArrowBank);
        linearViewBank = (LinearLayout) rootView.findViewById(R.id.linearViewBank);

        relativeVehicleDetail = (RelativeLayout) rootView.findViewById(R.id.relativeVehicleDetail);
        imageArrowVehicle = (ImageView) rootView.findViewById(R.id.imageArrowVehicle);
        linearViewVehicle= (LinearLayout) rootView.findViewById(R.id.linearViewVehicle);
        userProfile = (RoundedImageView) rootView.findViewById(R.id.user_profile);
        backBtn = (ImageButton) rootView.findViewById(R.id.back_btn);
        profileStatusBtn = (ImageButton) rootView.findViewById(R.id.profile_status_btn);
        // driving licence picture
        Imagenumber_driving_license_pic = (ImageView) rootView.findViewById(R.id.Imagenumber_driving_license_pic);
        // The layout, not an edit text inside it, carries the click listener for the licence
        // picture.
        number_driving_license_pic = (TextInputLayout) rootView.findViewById(R.id.number_driving_license_pic);
        input_layout_name = (TextInputLayout) rootView.findViewById(R.id.input_layout_name);
        input_layout_phone = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone);
        input_layout_email = (TextInputLayout) rootView.findViewById(R.id.input_layout_email);

        // bank details
        input_layout_nameBankName = (TextInputLayout) rootView.findViewById(R.id.input_layout_nameBankName);
        input_layout_nameAccountName = (TextInputLayout) rootView.findViewById(R.id.input_layout_nameAccountName);
        input_layout_nameAccountNumber = (TextInputLayout) rootView.findViewById(R.id.input_layout_nameAccountNumber);
        input_layout_nameIFSCCode = (TextInputLayout) rootView.findViewById(R.id.input_layout_nameIFSCCode);
        input_layout_name_AccountType = (TextInputLayout) rootView.findViewById(R.id.input_layout_name_AccountType);

        // vehicle details
        input_layout_nameVehicleName = (TextInputLayout) rootView.findViewById(R.id.input_layout_nameVehicleName);
        input_layout_nameVehicleModel = (TextInputLayout) rootView.findViewById(R.id.input_layout_nameVehicleModel);
        input_layout_nameVehicleNumber = (TextInputLayout) rootView.findViewById(R.id.input_layout_nameVehicleNumber);



        name_edt = (EditText) rootView.findViewById(R.id.name_edt);
        phone_edt = (EditText) rootView.findViewById(R.id.phone_edt);
        email_edt = (EditText) rootView.findViewById(R.id.email_edt);
        saveBtn = (Button) rootView.findViewById(R.id.save_btn);

        txtVehicleNumber = (EditText) rootView.findViewById(R.id.txtVehicleNumber);
        txtBtnSelectDrivingLicence = (EditText) rootView.findViewById(R.id.txtBtnSelectDrivingLicence);
        txtVehicleName = (EditText) rootView.findViewById(R.id.txtVehicleName);



        etBankNAme= (EditText) rootView.findViewById(R.id.etBankNAme);
        etAccountName= (EditText) rootView.findViewById(R.id.etAccountName);
        etAccountNumber= (EditText) rootView.findViewById(R.id.etAccountNumber);

        etIFSCCOde= (EditText) rootView.findViewById(R.id.etIFSCCOde);
        etAccountType= (EditText) rootView.findViewById(R.id.etAccountType);

        txtVehicleImage = (TextView) rootView.findViewById(R.id.txtVehicleImage);


        // Each watcher reruns the field's validator after every edit, so its error appears and
        // clears while typing instead of only on save.
        phone_edt.addTextChangedListener(new MyTextWatcher(phone_edt));
        email_edt.addTextChangedListener(new MyTextWatcher(email_edt));
        // the field used for login stays read-only
        if (PrefHelper.getInstance().getLoginType().equalsIgnoreCase("mobile")) {
            Log.i("@@LoginType------", "" + PrefHelper.getInstance().getLoginType());
            phone_edt.setFocusable(false);
            phone_edt.setClickable(false);
            phone_edt.setEnabled(false);

            email_edt.setFocusable(true);
            email_edt.setClickable(true);
            email_edt.setEnabled(true);
        } else {
            Log.i("@@LoginType------", "" + PrefHelper.getInstance().getLoginType());
            email_edt.setFocusable(false);
            email_edt.setClickable(false);
            email_edt.setEnabled(false);

            phone_edt.setFocusable(true);
            phone_edt.setClickable(true);
            phone_edt.setEnabled(true);

        }
    }

    /**
     * Routes afterTextChanged to a validator chosen by the id of the view given at construction; a
     * view with any other id is ignored.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.email_edt:
                    validateEmail();
                    break;
                case R.id.phone_edt:
                    validatePhone();
                    break;
            }
        }
    }

    private void disableParams() {
        Log.i("@@disableParams", "disableParams");

    }

    private void enableParams() {
    }

    /**
     * Dispatches on the clicked view's id; ids without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.img_pickImage:
            case R.id.user_profile:
                // imageType must be set before the picker opens, because the crop result and the
                // camera file name both read it once the camera or gallery returns.
                imageType = ImageType.PROFILE;
                Log.i("profileStatusBtn", "" + profileStatusBtn.isSelected());
                openDailogForImagePickOption();
                break;
            case R.id.save_btn:
                // validateData covers only name, phone and email; when it passes, the three save
                // requests start one after another without waiting for each other, so their
                // replies may arrive in any order.
                if (validateData()) {
                    updateProfile();
                    getUpdateVehicalInfo();
                    getBankInfoDetail();
                }
                break;
            case R.id.txtVehicleImage:
                // Marks the coming crop as the vehicle image so the result fills vehiclePath and
                // the vehicle preview.
                imageType = ImageType.VEHICLE;
                openDailogForImagePickOption();
                break;
            case R.id.number_driving_license_pic:
                Log.i("profileStatusBtn", "" + profileStatusBtn.isSelected());
                openDailogForImagePickOptionDrivingLicence();
                break;
        }
    }

    /**
     * Offers a photo from the gallery, handled as the profile picture through
     * IMAGE_REQUEST_GALLERY, or any file through the picker started by openFilePicker.
     */
    private void showFilePicker() {

        OpenDialogUtil.openDailogForFilePickOption(getActivity(), new OpenDialogUtil.openDailogForFilePickOption() {
            @Override
            public void onOpenPhoto() {
                getImagefromGalleryopen();
            }

            @Override
            public void onOpenFile() {
                openFilePicker();
            }
        });

    }

    // get image from gallery
    private void getImagefromGalleryopen() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_REQUEST_GALLERY);
    }

    /**
     * Limits the picker to one file, preselects docPaths, and starts it with REQUEST_CODE_OPEN;
     * since that value equals PICK_REQUEST, the result is cropped like a gallery pick.
     */
    void openFilePicker() {
        FilePickerBuilder.getInstance().setMaxCount(1)
                .setSelectedFiles(docPaths)
                .pickFile(this, REQUEST_CODE_OPEN);
    }

    /**
     * Instance field set at construction, so it holds its value before any method above can use
     * it.
     */
    private int REQUEST_CODE_OPEN = 101;

    // camera / gallery choice for the profile or vehicle image
    public void openDailogForImagePickOption() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.layout_popup_image_option, null, false);
        final Dialog dialog = new Dialog(getActivity());
        RelativeLayout relativeBlockCamera = (RelativeLayout) popupView.findViewById(R.id.relativeBlockCamera);
        RelativeLayout relativeBlockGallery = (RelativeLayout) popupView.findViewById(R.id.relativeBlockGallery);

        relativeBlockCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dialog.dismiss();
            }
        });

        relativeBlockGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGalleryImage();
                dialog.dismiss();
            }
        });

        // requestWindowFeature has to run before setContentView, and the transparent background
        // leaves only the popup layout's own shape visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(popupView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Same popup, wired to the plate flows: camera inserts a MediaStore entry and gallery uses
     * ACTION_GET_CONTENT, both with the _register request codes.
     */
    public void openDailogForImagePickOptionRegister() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.layout_popup_image_option, null, false);
        final Dialog dialog = new Dialog(getActivity());
        RelativeLayout relativeBlockCamera = (RelativeLayout) popupView.findViewById(R.id.relativeBlockCamera);
        RelativeLayout relativeBlockGallery = (RelativeLayout) popupView.findViewById(R.id.relativeBlockGallery);
        relativeBlockCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageFromCameraRegisterPic();
                dialog.dismiss();
            }
        });

        relativeBlockGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getImagefromGalleryRegisterIc();
                dialog.dismiss();
            }
        });


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(popupView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Same popup, wired to the licence flows, whose results end in the licence preview instead of
     * the profile or vehicle image.
     */
    public void openDailogForImagePickOptionDrivingLicence() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.layout_popup_image_option, null, false);
        final Dialog dialog = new Dialog(getActivity());
        RelativeLayout relativeBlockCamera = (RelativeLayout) popupView.findViewById(R.id.relativeBlockCamera);
        RelativeLayout relativeBlockGallery = (RelativeLayout) popupView.findViewById(R.id.relativeBlockGallery);
        relativeBlockCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageFromCameraRegisterDrivingLicence();
                dialog.dismiss();
            }
        });

        relativeBlockGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImagefromGalleryDrivingLicence();
                dialog.dismiss();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(popupView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // get image from gallery
    private void getImagefromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,
                "Select Picture"), IMAGE_REQUEST_GALLERY);
    }


    // get image from camera
    private Uri imageFeatureUri;


    /**
     * Inserting an empty row into the external images table yields a uri the camera writes the
     * full-size photo to, which SaveCaputureImageTask then reads back.
     */
    private void getImageFromCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        imageFeatureUri =
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFeatureUri);
        startActivityForResult(cameraIntent, IMAGE_REQUEST_CAMERA);
    }


    private void getImagefromGalleryRegisterIc() {
        Intent in = new Intent();
        in.setType("image/*");
        in.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(in, "Select Picture"), IMAGE_REQUEST_GALLERY_register);
    }

    private void getImageFromCameraRegisterPic() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        imageFeatureUri =
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFeatureUri);
        startActivityForResult(cameraIntent, IMAGE_REQUEST_CAMERA_register);
    }

    private void getImagefromGalleryDrivingLicence() {
        Intent in = new Intent();
        in.setType("image/*");
        in.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(in, "Select Picture"), IMAGE_REQUEST_GALLERY_DrivingLicence);
    }

    private void getImageFromCameraRegisterDrivingLicence() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        imageFeatureUri =
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFeatureUri);
        startActivityForResult(cameraIntent, IMAGE_REQUEST_CAMERA_register_DrivingLicence);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the six fixed codes the request code is matched first and the result checked inside,
        // so a cancelled pick on those codes does nothing; the remaining codes are handled only on
        // RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == IMAGE_REQUEST_CAMERA) {

            if (resultCode == Activity.RESULT_OK) {
                new SaveCaputureImageTask().execute();
            }

        } else if (requestCode == IMAGE_REQUEST_GALLERY) {

            if (resultCode == Activity.RESULT_OK) {
                // When the permission check returns false it starts a rationale dialog or a
                // request instead, and this picked uri is dropped; the user has to pick again once
                // permission is granted.
                Uri mImageUri = data.getData();
                // check permission for reading the image
                if (checkPermissionREAD_EXTERNAL_STORAGE(getActivity())) {
                    new SaveGalleryImageTask().execute(mImageUri);
                }
            }

        } else if (requestCode == IMAGE_REQUEST_CAMERA_register_DrivingLicence) {

            if (resultCode == Activity.RESULT_OK) {
                new SaveCaputureImageTaskLicence().execute();
            }

        } else if (requestCode == IMAGE_REQUEST_GALLERY_DrivingLicence) {

            if (resultCode == Activity.RESULT_OK) {
                Uri mImageUri = data.getData();
                // check permission for reading the image
                if (checkPermissionREAD_EXTERNAL_STORAGE(getActivity())) {
                    new SaveGalleryImageTaskLicence().execute(mImageUri);
                }
            }

        }  else if (requestCode == IMAGE_REQUEST_CAMERA_register) {

            if (resultCode == Activity.RESULT_OK) {
                new SaveCaputureImageTaskRegisterPlate().execute();
            }

        } else if (requestCode == IMAGE_REQUEST_GALLERY_register) {

            if (resultCode == Activity.RESULT_OK) {
                Uri mImageUri = data.getData();
                // check permission for reading the image
                if (checkPermissionREAD_EXTERNAL_STORAGE(getActivity())) {
                    new SaveGalleryImageTaskRegisterPlate().execute(mImageUri);
                }
            }

        }else if(resultCode == Activity.RESULT_OK){
            switch(requestCode) {
                case UCrop.REQUEST_CROP:
                    // UCrop.getOutput gives the file uri passed to UCrop.of in cropImage; a null
                    // uri leaves both paths and previews as they were.
                    Uri imageUri = UCrop.getOutput(data);
                    if (imageUri != null) {
                        switch (imageType) {
                            case PROFILE:
                                profilePath = FileUtils.getPath(getContext(), imageUri);
                                logWtf(profilePath);
                                // The crop file name depends only on imageType, so every new crop
                                // reuses the same path; skipping Picasso's memory cache stops the
                                // previous crop's bitmap from being shown.
                                Picasso.with(getContext()).load(imageUri).skipMemoryCache().into(userProfile);
                                break;
                            case VEHICLE:
                                vehiclePath = FileUtils.getPath(getContext(), imageUri);
                                logWtf(profilePath);
                                Picasso.with(getContext()).load(imageUri).skipMemoryCache().into(vehicleImagePreview);
                                break;
                        }
                    }
                    break;

                case PICK_REQUEST:
                    // Crops the content uri returned by the gallery picker or by the file picker.
                    cropImage(data.getData());
                    break;

                case CAMERA_REQUEST:
                    // The camera returns no data for EXTRA_OUTPUT captures, so the file is found
                    // again through cameraImageUri, set in cameraIntent.
                    cropImage(cameraImageUri);

                    break;
            }
        }
    }




    /*=========================================================================================================*/
    // driving licence image
    class SaveCaputureImageTaskLicence extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String imagePath = DbBitmapUtility.getRealPath(getActivity(), imageFeatureUri);
            Bitmap bitmap = null;

            try {
                bitmap = DbBitmapUtility.compressImage(imagePath);

            } catch (Exception e) {
                e.printStackTrace();
            }

            File file = FileUtil.getFile(getActivity());
            try {
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);

                // JPEG at quality 100 writes the already-compressed bitmap with no further quality
                // loss from this step.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                File fileDelete = new File(imagePath);
                // deleting file
                fileDelete.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored in the shared field source as well as returned; the three capture tasks all
            // write this field.
            source = Uri.fromFile(file);

            return source.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.showProgressDialog(getActivity());
        }

        @Override
        protected void onPostExecute(String file) {
            super.onPostExecute(file);
            ProgressDialogUtil.hideProgressDialog();
            if (!file.isEmpty() & file != null) {
                // SET IMAGE
                Picasso.with(getActivity())
                        .load(Uri.parse("file://" + file))
                        .fit()
                        .centerInside()
                        .error(R.drawable.side_image)
                        .into(Imagenumber_driving_license_pic);
            } else {
                Toast.makeText(getActivity(), "Error while saving image!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uri of the file written by the most recent capture task, whichever of the three ran.
     */
    Uri source;

    /**
     * Decodes the picked image downsampled, corrects its rotation, rewrites it as PNG in a new
     * file, and returns that path for the licence preview. A resolved path starting with http,
     * https included, returns null and ends in the error toast.
     */
    class SaveGalleryImageTaskLicence extends AsyncTask<Uri, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.showProgressDialog(getActivity());
        }

        @Override
        protected String doInBackground(Uri... params) {
            Uri mImageUri = params[0];
            String imagePath = FileUtil.getPath(getActivity(), mImageUri);
            Log.e("FILE_Path", imagePath);
            if (imagePath.startsWith("https") || imagePath.startsWith("http")) {
                return null;
            }
            Bitmap bitmap = null;
            try {
                bitmap = decodeUri(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap rotatedBitmap = FileUtil.checkImageRotation(bitmap, imagePath);
            // A file that does not decode as a picture: null makes onPostExecute show the error.
            if (rotatedBitmap == null) {
                return null;
            }
            file = FileUtil.getFile(getActivity());
            imagePathUrl = file.getAbsolutePath();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument is ignored and the whole downsampled bitmap
            // is kept.
            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(stream.toByteArray());
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return imagePathUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ProgressDialogUtil.hideProgressDialog();
            if (result != null && !result.isEmpty()) {
                Picasso.with(getActivity())
                        .load(Uri.parse("file://" + result))
                        .fit()
                        .centerInside()
                        .error(R.drawable.side_image)
                        .into(Imagenumber_driving_license_pic);

                Log.e("fileName", Uri.parse("file://" + result).getLastPathSegment());
            } else {
                Toast.makeText(getActivity(), "Error while saving image!!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /*=======================vehicle================================================================================*/

    class SaveCaputureImageTaskRegisterPlate extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String imagePath = DbBitmapUtility.getRealPath(getActivity(), imageFeatureUri);
            Bitmap bitmap = null;

            try {
                bitmap = DbBitmapUtility.compressImage(imagePath);

            } catch (Exception e) {
                e.printStackTrace();
            }

            File file = FileUtil.getFile(getActivity());
            try {
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                File fileDelete = new File(imagePath);
                // deleting file
                fileDelete.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            source = Uri.fromFile(file);

            return source.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.showProgressDialog(getActivity());
        }

        @Override
        protected void onPostExecute(String file) {
            super.onPostExecute(file);
            ProgressDialogUtil.hideProgressDialog();
            if (!file.isEmpty() & file != null) {
                // SET IMAGE
                Picasso.with(getActivity())
                        .load(Uri.parse("file://" + file))
                        .fit()
                        .centerInside()
                        .error(R.drawable.side_image)
                        .into(vehicleImagePreview);
            } else {
                Toast.makeText(getActivity(), "Error while saving image!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // save gallery image
    class SaveGalleryImageTaskRegisterPlate extends AsyncTask<Uri, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.showProgressDialog(getActivity());
        }

        @Override
        protected String doInBackground(Uri... params) {
            Uri mImageUri = params[0];
            String imagePath = FileUtil.getPath(getActivity(), mImageUri);
            Log.e("FILE_Path", imagePath);
            if (imagePath.startsWith("https") || imagePath.startsWith("http")) {
                return null;
            }
            Bitmap bitmap = null;
            try {
                bitmap = decodeUri(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap rotatedBitmap = FileUtil.checkImageRotation(bitmap, imagePath);
            // A file that does not decode as a picture: null makes onPostExecute show the error.
            if (rotatedBitmap == null) {
                return null;
            }
            file = FileUtil.getFile(getActivity());
            imagePathUrl = file.getAbsolutePath();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(stream.toByteArray());
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return imagePathUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ProgressDialogUtil.hideProgressDialog();
            if (result != null && !result.isEmpty()) {

                Picasso.with(getActivity())
                        .load(Uri.parse("file://" + result))
                        .fit()
                        .centerInside()
                        .error(R.drawable.side_image)
                        .into(vehicleImagePreview);

                Log.e("fileName", Uri.parse("file://" + result).getLastPathSegment());
            } else {
                Toast.makeText(getActivity(), "Error while saving image!!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /*=================================================================================================================*/
    enum ImageType {
        PROFILE,
        VEHICLE
    }

    /**
     * Null until the profile or vehicle image is clicked; cropImage, cameraIntent and the crop
     * result all read it, so one of those clicks must come first.
     */
    private ImageType imageType;
    String mediaPath;


    /**
     * Logs at the what-a-terrible-failure level under the fixed tag "MarketPlace".
     */
    public void logWtf(String mesg) {
        Log.wtf("MarketPlace", mesg);
    }


    /**
     * Writes into the app-specific external "Runner" folder under a name taken from imageType, so
     * a new crop replaces the previous one of the same type. UCrop keeps the source aspect ratio,
     * caps the result at 500 by 500 pixels, and reports back to this fragment with
     * UCrop.REQUEST_CROP.
     */
    private void cropImage(Uri sourceUri) {
        File cropped = new File(getContext().getExternalFilesDir("Runner"), imageType.name().concat("out.jpg"));

        UCrop.of(sourceUri, Uri.fromFile(cropped))
                .useSourceImageAspectRatio()
                .withMaxResultSize(500, 500)
                .start(getContext(), this);
    }

    /**
     * Reads only the image size first, then decodes with the largest power-of-two sample size that
     * keeps both sides at 400 pixels or more. For 3000x2000: halving gives 1500x1000 (scale 2),
     * then 750x500 (scale 4); the next halving would give 250 for the height, so scale stays 4 and
     * the bitmap comes out near 750x500. An unreadable file reports a size of -1, which keeps
     * scale at 1, and decodeFile then returns null.
     */
    private Bitmap decodeUri(String selectedImage) throws FileNotFoundException {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImage, o);
        Log.e("Image_Size_original", o.outWidth + "X" + o.outHeight);

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < 400 || height_tmp / 2 < 400) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        Log.e("Scale Factor", "" + scale);

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();

        o2.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(selectedImage, o2);
        Log.e("", o2.outWidth + "X" + o2.outHeight);
        return bitmap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked; for the gallery request that is the write
        // permission, listed first. Any denial, an empty result, or a code this fragment does not
        // handle on grant shows the "Permission required" toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case CAMERA_PERMISSION:
                    // On grant the interrupted action is restarted, so the user does not need to
                    // tap camera or gallery again.
                    cameraIntent();
                    break;
                case GALLERY_PERMISSION:
                    getGalleryImage();
                    break;
            }
        } else {
            Toast.makeText(getContext(), "Permission required", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The write permission gates the gallery; when it is missing, write and read are requested
     * together and the grant result reopens this method.
     */
    private void getGalleryImage() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, GALLERY_PERMISSION);
        }
    }


    /**
     * When no app can handle the intent, nothing is launched and the user gets no message.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(intent, PICK_REQUEST);
        }
    }

    /**
     * Only the write permission is checked and requested here; a grant resumes at cameraIntent
     * through onRequestPermissionsResult.
     */
    public void openCamera() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            cameraIntent();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
        }
    }

    /**
     * The photo goes to a file such as VEHICLE.jpg in the app's external "Runner" folder.
     * FileProvider needs the authority package name plus ".provider" to match a provider declared
     * in the manifest, or getUriForFile throws. The uri is kept in cameraImageUri for the crop
     * step.
     */
    private void cameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = new File(getContext().getExternalFilesDir("Runner"), imageType.name().concat(".jpg"));
        cameraImageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", photoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }


    // save gallery image as profile picture
    class SaveGalleryImageTask extends AsyncTask<Uri, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.showProgressDialog(getActivity());
        }

        @Override
        protected String doInBackground(Uri... params) {

            Uri mImageUri = params[0];
            String imagePath = FileUtil.getPath(getActivity(), mImageUri);
            // The resolved path is what decodeUri and the rotation check read, so the picked
            // content has to map to a local file path.
            Log.e("FILE_Path", imagePath);

            if (imagePath.startsWith("https") || imagePath.startsWith("http")) {

                return null;

            }

            Bitmap bitmap = null;
            try {
                bitmap = decodeUri(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap rotatedBitmap = FileUtil.checkImageRotation(bitmap, imagePath);
            // A file that does not decode as a picture: null makes onPostExecute show the error.
            if (rotatedBitmap == null) {
                return null;
            }

            file = FileUtil.getFile(getActivity());
            imagePathUrl = file.getAbsolutePath();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            try {

                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(stream.toByteArray());
                fos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return imagePathUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ProgressDialogUtil.hideProgressDialog();
            if (result != null && !result.isEmpty()) {
                Picasso.with(getActivity())
                        .load(Uri.parse("file://" + result))
                        .fit()
                        .centerInside()
                        .error(R.drawable.side_image)
                        .into(userProfile);
                Log.e("fileName", Uri.parse("file://" + result).getLastPathSegment());
            } else {
                Toast.makeText(getActivity(), "Error while saving image!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // save camera capture as profile picture
    class SaveCaputureImageTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String imagePath = DbBitmapUtility.getRealPath(getActivity(), imageFeatureUri);
            Bitmap bitmap = null;

            try {
                bitmap = DbBitmapUtility.compressImage(imagePath);

            } catch (Exception e) {
                e.printStackTrace();
            }

            File file = FileUtil.getFile(getActivity());
            try {
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                File fileDelete = new File(imagePath);
                // deleting file
                fileDelete.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            source = Uri.fromFile(file);

            return source.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.showProgressDialog(getActivity());
        }

        @Override
        protected void onPostExecute(String file) {
            super.onPostExecute(file);
            ProgressDialogUtil.hideProgressDialog();
            if (!file.isEmpty() & file != null) {
                // SET IMAGE
                Picasso.with(getActivity())
                        .load(Uri.parse("file://" + file))
                        .fit()
                        .centerInside()
                        .error(R.drawable.side_image)
                        .into(userProfile);
            } else {
                Toast.makeText(getActivity(), "Error while saving image!!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // check required fields
    private boolean validateData() {
        if (!validateName()) {
            return false;
        }
        if (!validatePhone()) {
            return false;
        }

        if (!validateEmail()) {
            return false;
        }

        return true;
    }

    private boolean validateName() {
        if (name_edt.getText().toString().trim().isEmpty()) {
            input_layout_name.setError(getString(R.string.str_booknow_fragment_enter_name));
            return false;
        } else {
            input_layout_name.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Trims the phone first, so surrounding spaces are not counted. An empty value always fails. A
     * length other than 10 fails only when BuildConfig.LOGIN_WITH_EMAIL is not "yes"; with it
     * "yes", "12345" passes, but the layout's error is left as it was, since it is cleared only
     * for exactly 10 digits.
     */
    private boolean validatePhone() {
        if (phone_edt.getText().toString().trim().isEmpty()) {
            input_layout_phone.setError(getString(R.string.str_booknow_fragment_enter_mobile));
            return false;
        } else {
            if (phone_edt.getText().toString().trim().length() != 10) {
                if (!BuildConfig.LOGIN_WITH_EMAIL.equalsIgnoreCase("yes")) {
                    input_layout_phone.setError(getString(R.string.str_booknow_fragment_mobile_valiation));
                    return false;
                }

            } else {
                input_layout_phone.setErrorEnabled(false);
            }

        }

        return true;
    }

    /**
     * An empty address, or one Utility.checkValidEmail rejects, sets the error and returns false;
     * the watcher calls this on every edit, so the message follows the typing.
     */
    private boolean validateEmail() {
        String email = email_edt.getText().toString().trim();

        if (email.isEmpty() || !Utility.checkValidEmail(email)) {
            input_layout_email.setError(getString(R.string.str_booknow_fragment_enter_valid_email));
            return false;
        } else {
            input_layout_email.setErrorEnabled(false);
        }

        return true;
    }


    // Get profile info and show it on the UI
    private void getProfileInfoDatShow() {

        // The progress dialog is shown inside a try so a failure there does not stop the request
        // from being sent.
        try {
            ProgressDialogUtil.showProgressDialog(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String strID = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        final Map<String, String> fields = new HashMap<String, String>();
        // The runner id comes from shared preferences and is the only field this request sends.
        fields.put("runner_id", strID);

        NetworkAdaper.getInstance().getNetworkServices().getRunnerProfileInfo(fields, new Callback<GetProfileData>() {
            @Override
            public void success(GetProfileData showProfileDetail, Response response) {
                try {
                    ProgressDialogUtil.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply can arrive after the fragment has been removed; the check comes after
                // the progress dialog is hidden and before any view or resource access.
                if (!isAdded()) return;
                // Success replaces all three models at once and then fills the screen; a false
                // flag shows the "Data not found!" dialog and leaves the fields empty.
                if (showProfileDetail.getSuccess() == true) {
                    personalInfo = showProfileDetail.getPersonalInfo();
                    getBankInfo = showProfileDetail.getBankInfo();
                    vehicalInfo = showProfileDetail.getVehicalInfo();
                    checkReference();
                } else {
                    try {
                        new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), "Data not found!", false);

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });

    }


    /**
     * Stores the trimmed name and email in preferences before sending, so they change there even
     * if the request later fails. Sends the runner id, the Android device id, the stored device
     * token, the platform, the name and the email. The profile image is attached as a multipart
     * file only when a crop has set profilePath; otherwise a null file goes with the call.
     */
    private void updateProfile() {
        String userPhoneNo = "";
        String email = email_edt.getText().toString().trim();
        String fullName = name_edt.getText().toString().trim();
        userPhoneNo = phone_edt.getText().toString().trim();
        PrefHelper.getInstance().storeSharedValue(AppConstant.NAME, fullName);
        PrefHelper.getInstance().storeSharedValue(AppConstant.EMAIL, email);
        ProgressDialogUtil.showProgressDialog(getActivity());
        String strID = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        String device_id = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String device_token = PrefHelper.getInstance().getDeviceToken();
        final Map<String, String> fields = new HashMap<String, String>();
        fields.put("runner_id", strID);
        fields.put("device_id", device_id);
        fields.put("device_token", device_token);
        fields.put("platform", "Android");
        fields.put("full_name", fullName);
        fields.put("email", email);

        Log.e("Map", fields.toString());

        TypedFile typedFile = null;
        if (!TextUtils.isEmpty(profilePath)) {
            File data_file = new File(profilePath);
            typedFile = new TypedFile("multipart/form-data", data_file);
        }
        NetworkAdaper.getInstance().getNetworkServices().updateProfile(fields, typedFile, new Callback<EmailResponse>() {
            @Override
            public void success(EmailResponse emailResponse, Response response) {
                ProgressDialogUtil.hideProgressDialog();
                if (emailResponse.getSuccess() == true) {

                    // On success, the message is toasted only when the screen was not opened from
                    // the menu and is still shown. The returned image URL is then saved to
                    // preferences, even when the screen has been left.
                    if (isAdded() && !"menu".equalsIgnoreCase(from)) {
                        Toast.makeText(getActivity(), emailResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    try {
                        PrefHelper.getInstance().storeSharedValue(AppConstant.PROFILE_IMAGE, emailResponse.getProfileImage());
                        String imageShare = PrefHelper.getInstance().getSharedValue(AppConstant.PROFILE_IMAGE);
                        Log.i("@@SaveImages----", "" + imageShare);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (isAdded()) {
                    // A failed reply shows the server's message joined to "", so a missing message
                    // appears as "null"; after the fragment is removed nothing is shown.
                    new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), "" + emailResponse.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }


    /**
     * Sends the five trimmed bank fields under the runner id; the account-name field goes as
     * branch_name, matching the load mapping in checkReference.
     */
    private void getBankInfoDetail() {
        String bankName = etBankNAme.getText().toString().trim();
        String accountName = etAccountName.getText().toString().trim();
        String accountNumber = etAccountNumber.getText().toString().trim();
        String ifscCodeNumber = etIFSCCOde.getText().toString().trim();
        String accountType = etAccountType.getText().toString().trim();

        ProgressDialogUtil.showProgressDialog(getActivity());
        String strID = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        String device_id = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String device_token = PrefHelper.getInstance().getDeviceToken();
        final Map<String, String> fields = new HashMap<String, String>();
        fields.put("runner_id", strID);
        fields.put("bank_account_number", accountNumber);
        fields.put("bank_name", bankName);
        fields.put("branch_name", accountName);
        fields.put("ifsc_code", ifscCodeNumber);
        fields.put("account_type", accountType);

        Log.e("Map", fields.toString());

        NetworkAdaper.getInstance().getNetworkServices().getupdateBankInfo(fields, new Callback<UpdateBankInfoDetail>() {
            @Override
            public void success(UpdateBankInfoDetail updateBankInfoDetail, Response response) {
                ProgressDialogUtil.hideProgressDialog();
                // The check comes after the progress dialog is hidden, so a reply that arrives
                // after the fragment is removed still clears it but touches no views.
                if (!isAdded()) return;
                if (updateBankInfoDetail.getSuccess() == true) {
                    if (!"menu".equalsIgnoreCase(from)) {
                        Toast.makeText(getActivity(), updateBankInfoDetail.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), "" + updateBankInfoDetail.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }


    /**
     * Local path of the last cropped vehicle image; assigned only in the VEHICLE branch of the
     * crop result.
     */
    String vehiclePath;

    /**
     * Sends the vehicle name, the licence text and the registration number; the vehicle image is
     * attached as multipart only when vehiclePath is non-empty.
     */
    private void getUpdateVehicalInfo() {

        String vehicalName = txtVehicleName.getText().toString().trim();
        String drivingLicence = txtBtnSelectDrivingLicence.getText().toString().trim();
        String vehicalNumber = txtVehicleNumber.getText().toString().trim();


        ProgressDialogUtil.showProgressDialog(getActivity());
        String strID = PrefHelper.getInstance().getSharedValue(AppConstant.ID);
        String device_id = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String device_token = PrefHelper.getInstance().getDeviceToken();
        final Map<String, String> fields = new HashMap<String, String>();
        fields.put("runner_id", strID);
        fields.put("driving_license", drivingLicence);
        fields.put("vehicle_registration_number", vehicalNumber);
        fields.put("vehicle_name", vehicalName);

        Log.e("Map", fields.toString());

        TypedFile typedFile = null;
        if (!TextUtils.isEmpty(vehiclePath)) {
            File data_file = new File(vehiclePath);
            typedFile = new TypedFile("multipart/form-data", data_file);
        }
        NetworkAdaper.getInstance().getNetworkServices().getUpdateVehicalInfo(fields, typedFile, new Callback<VehicleDetailInfo>() {
            @Override
            public void success(VehicleDetailInfo vehicleDetailInfo, Response response) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                if (vehicleDetailInfo.getSuccess() == true) {
                    // As with bank details, a caller marked "menu" gets no success toast, while
                    // failure dialogs are shown either way.
                    if (!"menu".equalsIgnoreCase(from)) {
                        Toast.makeText(getActivity(), vehicleDetailInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), "" + vehicleDetailInfo.getMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ProgressDialogUtil.hideProgressDialog();
                if (!isAdded()) return;
                new DialogHandler(getActivity()).setdialogForFinish(getResources().getString(R.string.dialog_title), getResources().getString(R.string.error_code_message), false);
            }
        });
    }

    /**
     * Before API 23 permissions are granted at install, so true is returned at once. Otherwise
     * true only when read access is already held; when it is missing, a rationale dialog or a
     * direct request is started and false is returned. The context is cast to Activity, so callers
     * must pass the hosting activity.
     */
    public boolean checkPermissionREAD_EXTERNAL_STORAGE(final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showDialog("External storage", context, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The message is built from msg, for example "External storage permission is necessary"; the
     * positive button asks for the given permission through the activity, and dismissing the
     * dialog asks for nothing.
     */
    public void showDialog(String msg, final Context context, final String permission) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("Permission necessary");
        alertBuilder.setMessage(msg + " permission is necessary");
        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{permission},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }


    /**
     * The OK button dismisses the dialog and finishes the hosting activity, closing this screen
     * along with it; the title and message are handed to DialogHandler.setDialog.
     */
    public void showAlertDialog(Context context, String title, String message) {

        final DialogHandler dialog = new DialogHandler(getActivity());
        dialog.setDialog(title, message);
        dialog.setPostiveButton(getString(R.string.str_lbl_ok), true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });

    }



}
