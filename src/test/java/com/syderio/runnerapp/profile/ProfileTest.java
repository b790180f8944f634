/*
 * Robolectric tests of ProfileActivity covering loading of the personal, bank and vehicle
 * sections, saving them, form checks, server refusals, leaving during requests, and picking photos
 * by camera or gallery with a crop step. openProfile stores the signed-in id, starts MainActivity
 * and follows the drawer's intent into a ProfileActivity built by hand. It leaves main stopped so
 * backToMain can bring it back. The helpers text, type, click and error all read through the
 * profile field, so an open step must come first. Results are checked both on screen and in the
 * backend's JSON state through runner().
 */
package com.syderio.runnerapp.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.activities.ProfileActivity;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.utilities.AppConstant;
import com.syderio.runnerapp.utilities.DialogHandler;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    private ActivityController<MainActivity> main;
    private ActivityController<ProfileActivity> screen;
    /**
     * In profileOpenedWithoutFromLoadsAndSaves this is built directly, with no MainActivity, and
     * screen stays unset.
     */
    private ProfileActivity profile;

    /** Signed in as runnerId: the drawer's Profile entry opens ProfileActivity. */
    private void openProfile(String runnerId) {
        // The id is stored before any activity is built, so both screens start already signed in
        // as that runner.
        prefs().storeSharedValue(AppConstant.ID, runnerId);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        openFromDrawer();
    }

    private void openFromDrawer() {
        main.get().findViewById(R.id.linearProfile).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Under Robolectric the drawer click only records the intent, so the test builds
        // ProfileActivity from that same intent to keep whatever extras the drawer put on it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        // main is paused and stopped as it would be behind a real launch, which lets backToMain
        // restart it.
        main.pause().stop();
        screen = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        profile = screen.get();
    }

    private void openLoadedProfile() {
        openProfile("1");
        // The name field fills only when the profile reply arrives, so tests wait on it before
        // asserting loaded values.
        idleUntil(() -> !text(R.id.name_edt).isEmpty());
    }

    /** Back from the profile to the drawer. */
    private MainActivity backToMain() {
        profile.findViewById(R.id.back_btn).performClick();
        // Restarting main runs its lifecycle callbacks again; the drawer header assertions after a
        // save depend on this.
        main.restart().start().resume();
        return main.get();
    }

    private static JsonObject runner() {
        // This reads the first stored runner; serverRefusalsShowTheirMessages removes it, so later
        // calls in that test read a different entry or fail.
        return backend.state().getAsJsonArray("runners").get(0).getAsJsonObject();
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * setText also fires the field's text watchers, the same as typing would.
     */
    private void type(int id, String value) {
        ((TextView) profile.findViewById(id)).setText(value);
    }

    private void click(int id) {
        profile.findViewById(id).performClick();
        // Idling runs the work the click posted, such as showing a chooser dialog, before the next
        // step looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(int option) {
        // option is a view id inside the latest dialog, so this must follow the click that opened
        // the chooser.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a DialogHandler that is showing, so idleUntil
        // keeps polling instead of failing while no message is up.
        return dialog instanceof DialogHandler && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.dialog_handler_message)).getText().toString() : null;
    }

    private CharSequence error(int layout) {
        return ((TextInputLayout) profile.findViewById(layout)).getError();
    }

    private static int width(Activity activity, int id) {
        Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
        // Returns the bitmap's width only for a Picasso-loaded drawable, so any other drawable
        // reads as -1; for example, it returns 500 once the cropped camera photo is shown.
        return d instanceof BitmapDrawable && d.getClass().getSimpleName().equals("PicassoDrawable")
                ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    private static void writeJpeg(OutputStream out, int width, int height) throws Exception {
        // A blank ARGB bitmap is compressed to JPEG at quality 90, and the stream is closed here,
        // so callers pass it in without closing it.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** A picture in the app's cache, as a gallery hands it over. */
    private Uri galleryPicture(int width, int height) throws Exception {
        // The width is part of the name, so two pictures of different widths picked in one test do
        // not overwrite each other.
        File file = new File(profile.getCacheDir(), "picked" + width + ".jpg");
        writeJpeg(new FileOutputStream(file), width, height);
        return Uri.fromFile(file);
    }

    /** Hands the next activity started for a result its reply. */
    private void reply(int resultCode, Intent data) {
        // This takes the oldest pending start-for-result, so each reply answers the request that
        // is next in line.
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(request, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the crop step the fragment started and hands its result back. */
    private void crop() {
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Checks that the crop screen was requested, builds UCropActivity from that same intent,
        // and passes back whatever result code and data it holds after setup.
        assertEquals(UCropActivity.class.getName(), request.getComponent().getClassName());
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        shadowOf(profile).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installGallery() throws Exception {
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType("image/*");
        shadowOf(profile.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(profile.getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }

    /**
     * Checks every loaded field, then the section toggles. Bank starts hidden, opens with its
     * arrow turned to 180 degrees, and closes on a second click. Personal starts open, since one
     * click hides it. Vehicle starts closed, since one click shows it.
     */
    @Test
    public void profileLoadsIntoThreeSectionsThatExpandAndCollapse() {
        openLoadedProfile();
        assertEquals("ravi.kumar@example.com", text(R.id.email_edt));
        assertEquals("9876543210", text(R.id.phone_edt));
        assertEquals("State Bank", text(R.id.etBankNAme));
        assertEquals("Koramangala", text(R.id.etAccountName));
        assertEquals("30012345678", text(R.id.etAccountNumber));
        assertEquals("SBIN0001234", text(R.id.etIFSCCOde));
        assertEquals("Savings", text(R.id.etAccountType));
        assertEquals("Honda Activa", text(R.id.txtVehicleName));
        assertEquals("KA01AB1234", text(R.id.txtVehicleNumber));
        assertEquals("KA0120190012345", text(R.id.txtBtnSelectDrivingLicence));

        View bank = profile.findViewById(R.id.linearViewBank);
        assertEquals(View.GONE, bank.getVisibility());
        click(R.id.relativeBankDetail);
        assertEquals(View.VISIBLE, bank.getVisibility());
        assertEquals(180f, profile.findViewById(R.id.imageArrowBank).getRotation(), 0);
        click(R.id.relativeBankDetail);
        assertEquals(View.GONE, bank.getVisibility());
        click(R.id.relativePersonalDetail);
        assertEquals(View.GONE, profile.findViewById(R.id.linearViewPersonal).getVisibility());
        click(R.id.relativeVehicleDetail);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.linearViewVehicle).getVisibility());
    }

    /**
     * After the edits, one save must show three success toasts, one per section. It must also
     * update the backend's name, email, bank IFSC and vehicle number, and the drawer header must
     * show the new name and email.
     */
    @Test
    public void saveSendsTheThreeSectionsAndTheDrawerFollows() {
        openLoadedProfile();
        type(R.id.name_edt, "Ravi K");
        type(R.id.email_edt, "ravi@example.org");
        type(R.id.etIFSCCOde, "HDFC0000001");
        type(R.id.txtVehicleNumber, "KA02CD5678");
        click(R.id.save_btn);
        // The three section updates finish independently, so the test waits until all three toasts
        // have been shown.
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.showedToast("Profile updated successfully."));
        assertTrue(ShadowToast.showedToast("Bank details updated successfully."));
        assertTrue(ShadowToast.showedToast("Vehicle details updated successfully."));
        JsonObject runner = runner();
        assertEquals("Ravi K", runner.get("full_name").getAsString());
        assertEquals("ravi@example.org", runner.get("email").getAsString());
        assertEquals("HDFC0000001", runner.getAsJsonObject("bank").get("ifsc_code").getAsString());
        assertEquals("KA02CD5678", runner.getAsJsonObject("vehicle").get("vehicle_registration_number").getAsString());

        MainActivity drawer = backToMain();
        assertEquals("Ravi K", ((TextView) drawer.findViewById(R.id.user_name_txt)).getText().toString());
        assertEquals("ravi@example.org", ((TextView) drawer.findViewById(R.id.user_email_txt)).getText().toString());
    }

    /**
     * A five-digit phone number fails the phone check. A name of a single space is rejected first,
     * so the check ignores blank text. Once the name is fixed, the phone error appears and the
     * name error clears. After a second of idle there is no toast, no stored name and no change in
     * the backend, so nothing was saved.
     */
    @Test
    public void saveRefusedByTheFormChecksSendsNothing() {
        runner().addProperty("phone", "98765");
        openLoadedProfile();
        type(R.id.name_edt, " ");
        click(R.id.save_btn);
        assertEquals(profile.getString(R.string.str_booknow_fragment_enter_name), error(R.id.input_layout_name));
        type(R.id.name_edt, "Ravi K");
        click(R.id.save_btn);
        assertNull(error(R.id.input_layout_name));
        assertEquals(profile.getString(R.string.str_booknow_fragment_mobile_valiation), error(R.id.input_layout_phone));
        type(R.id.email_edt, "ravi@");
        assertEquals(profile.getString(R.string.str_booknow_fragment_enter_valid_email), error(R.id.input_layout_email));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("", prefs().getSharedValue(AppConstant.NAME));
        assertEquals("Ravi Kumar", runner().get("full_name").getAsString());
    }

    /**
     * Built without the drawer's intent or a MainActivity, the screen must still load the profile
     * and save all three sections.
     */
    @Test
    public void profileOpenedWithoutFromLoadsAndSaves() {
        prefs().storeSharedValue(AppConstant.ID, "1");
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idleUntil(() -> !text(R.id.name_edt).isEmpty());
        click(R.id.save_btn);
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
    }

    /** Replies wait (the backend answers under its lock) until the screen is closed. */
    @Test
    public void leavingWhileRequestsRunDoesNotCrash() {
        openLoadedProfile();
        // The save click and the destroy both happen before any reply can come back, so once the
        // lock is released the replies reach an activity that is already destroyed.
        synchronized (backend) {
            click(R.id.save_btn);
            screen.pause().stop().destroy();
        }
        settle();

        openLoadedProfile();
        // The second round rebuilds the client with "99" and also builds and destroys a screen
        // opened with FROM "main" while the lock is held, so the requests from both screens finish
        // after those screens are destroyed.
        NetworkAdaper.getInstance().setupRetrofitClient("99");
        synchronized (backend) {
            click(R.id.save_btn);
            screen.pause().stop().destroy();
            screen = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra(AppConstant.FROM, "main")).setup();
            screen.pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void serverRefusalsShowTheirMessages() {
        openLoadedProfile();
        // With the first runner removed, the save is refused; its message appears in a dialog and
        // no success toast is shown.
        backend.state().getAsJsonArray("runners").remove(0);
        click(R.id.save_btn);
        idleUntil(() -> "Runner not found.".equals(dialogMessage()));
        assertEquals(0, ShadowToast.shownToastCount());

        // Opening as id "99" must show the not-found dialog instead of the profile fields.
        openProfile("99");
        idleUntil(() -> "Data not found!".equals(dialogMessage()));
    }

    /**
     * The camera photo of 1200x900 is cropped and shown 500 wide, and the 800x1000 gallery plate
     * picture is shown 400 wide. After saving, the backend's stored URLs return images of those
     * widths, the profile image URL is also kept in prefs, the drawer shows the photo, and
     * reopening shows the plate.
     */
    @Test
    public void pickedPhotosAreCroppedShownAndUploadedOnSave() throws Exception {
        openLoadedProfile();
        // profile photo from the camera, once storage is granted
        click(R.id.user_profile);
        choose(R.id.relativeBlockCamera);
        // The first start-for-result is the permission request; it is dropped so that the next one
        // is the camera intent.
        shadowOf(profile).getNextStartedActivityForResult(); // the permission request
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        shadowOf(profile.getApplication()).grantPermissions(asked.requestedPermissions);
        // The grant is delivered by calling the callback directly, after the shadow application
        // has been told the permissions are held.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(profile).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture is written to the uri the app passed as EXTRA_OUTPUT, because the OK reply
        // below carries no data.
        writeJpeg(profile.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 1200, 900);
        reply(Activity.RESULT_OK, null);
        crop();
        idleUntil(() -> width(profile, R.id.user_profile) == 500);

        // plate picture from the gallery
        installGallery();
        click(R.id.txtVehicleImage);
        choose(R.id.relativeBlockGallery);
        reply(Activity.RESULT_OK, new Intent().setData(galleryPicture(800, 1000)));
        crop();
        idleUntil(() -> width(profile, R.id.vehicleImagePreview) == 400);

        click(R.id.save_btn);
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        JsonObject runner = runner();
        String photo = runner.get("profile_image").getAsString();
        assertEquals(photo, prefs().getSharedValue(AppConstant.PROFILE_IMAGE));
        // The stored URL is fetched and decoded to check that the uploaded file is the cropped
        // picture.
        try (InputStream in = new URL(photo).openStream()) {
            assertEquals(500, BitmapFactory.decodeStream(in).getWidth());
        }
        try (InputStream in = new URL(runner.getAsJsonObject("vehicle").get("vehicle_registration_plate_pic").getAsString()).openStream()) {
            assertEquals(400, BitmapFactory.decodeStream(in).getWidth());
        }
        MainActivity drawer = backToMain();
        // The drawer avatar gets a Picasso drawable only once the saved photo loads, so the test
        // waits for a positive width.
        idleUntil(() -> width(drawer, R.id.user_profile) > 0);
        openFromDrawer();
        click(R.id.relativeVehicleDetail);
        idleUntil(() -> width(profile, R.id.vehicleImagePreview) > 0);
    }

    /**
     * A file with text content must end in the save-error toast. A real 120x80 picture picked
     * afterwards must then appear as the licence image.
     */
    @Test
    public void licencePictureFromTheGalleryIsShown() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device: no picture from a file that is none
        openLoadedProfile();
        // Granting storage access up front lets the gallery pick proceed without a permission
        // request.
        shadowOf(profile.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.relativeVehicleDetail);
        click(R.id.number_driving_license_pic);
        choose(R.id.relativeBlockGallery);
        File notes = new File(profile.getCacheDir(), "notes.jpg");
        try (OutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture".getBytes());
        }
        reply(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        idleUntil(() -> "Error while saving image!!".equals(ShadowToast.getTextOfLatestToast()));

        click(R.id.number_driving_license_pic);
        choose(R.id.relativeBlockGallery);
        // Small: Picasso (fit) reads the bounds within 64 KB of the file, but the legacy (non-native)
        // decoder reads the whole file and legacy PNG output is ~4 bytes a pixel.
        reply(Activity.RESULT_OK, new Intent().setData(galleryPicture(120, 80)));
        idleUntil(() -> width(profile, R.id.Imagenumber_driving_license_pic) > 0);
    }
}
