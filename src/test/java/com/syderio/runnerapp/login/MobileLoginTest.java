/*
 * Walks the phone-number login against the backend: the splash hands over to MobileLoginActivity,
 * and the number request either opens the LoginOtpFragment step or lets an already verified runner
 * straight in. The code is then typed into the Pinview or read from an incoming SMS. Helpers find
 * the OTP step in the container, type codes, read the showing DialogHandler message and build SMS
 * pdus. Network replies arrive in real time, so tests wait with idleUntil or settle after a click,
 * while the resend countdown runs on the main looper's virtual clock. The older LoginActivity is
 * tested against the same backend and OTP step.
 */
package com.syderio.runnerapp.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.goodiebag.pinview.Pinview;
import com.google.gson.JsonObject;
import com.google.android.gms.auth.api.credentials.Credential;
import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.R;
import com.syderio.runnerapp.activities.LoginActivity;
import com.syderio.runnerapp.activities.MainActivity;
import com.syderio.runnerapp.activities.SplashActivity;
import com.syderio.runnerapp.fragments.LoginOtpFragment;
import com.syderio.runnerapp.network.NetworkAdaper;
import com.syderio.runnerapp.stores.StoresActivity;
import com.syderio.runnerapp.utilities.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MobileLoginTest extends AppTestBase {

    /**
     * The number of the first runner in the backend, stored as id "1". The number "9123456780"
     * belongs to runner "2", who is already verified.
     */
    private static final String RAVI = "9876543210";

    /** As the app starts: the splash, with no runner stored, hands over to the login screen. */
    private MobileLoginActivity openLogin() {
        // Runs the real hand-over, so the login gets the splash's own intent. It fails if the
        // splash goes anywhere else, for example when an id is already stored.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MobileLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MobileLoginActivity.class, next).setup().get();
    }

    private static void requestOtp(MobileLoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.edt_mobile)).setText(phone);
        // Does not idle afterwards; each caller decides how to wait for the reply.
        login.findViewById(R.id.iv_next_click).performClick();
    }

    private static View otpStep(FragmentActivity activity) {
        Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns null both before the reply arrives and while another fragment fills the
        // container, which makes it usable as a wait condition.
        return step instanceof LoginOtpFragment ? step.getView() : null;
    }

    private static View openOtpStep(MobileLoginActivity login) {
        requestOtp(login, RAVI);
        idleUntil(() -> otpStep(login) != null);
        return otpStep(login);
    }

    /** Types the code digit by digit into the Pinview's boxes, then taps verify. */
    private static void verify(View step, String code) {
        // Sets one character per box. A short or empty code blanks the remaining boxes, and
        // characters beyond the box count are dropped. Idling afterwards runs only work already
        // posted; a network reply needs a later wait.
        Pinview pinview = step.findViewById(R.id.pinview);
        for (int i = 0; i < pinview.getChildCount(); i++) {
            ((EditText) pinview.getChildAt(i)).setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
        step.findViewById(R.id.verify_btn).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void assertOpened(Activity activity, Class<?> screen) {
        // getNextStartedActivity consumes the intent. If nothing was started it returns null, and
        // the test fails.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void receiveSms(Activity activity, String text) {
        // Only receivers holding RECEIVE_SMS get this broadcast, which is why the SMS test grants
        // that permission first.
        activity.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{smsDeliverPdu("VM-RUNNER", text)})
                .putExtra("format", "3gpp"), Manifest.permission.RECEIVE_SMS);
        shadowOf(getMainLooper()).idle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when there is no dialog, when it is not showing, or when it lacks the
        // DialogHandler message view.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_handler_message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void numberThenOtpLogsTheRunnerIn() {
        MobileLoginActivity login = openLogin();
        View step = openOtpStep(login);
        // The runner id is stored as soon as the number is accepted, before any code is entered.
        assertEquals("1", prefs().getSharedValue(AppConstant.ID));
        assertEquals(RAVI, ((TextView) step.findViewById(R.id.mobile_lbl_txt)).getText().toString());

        // backend.lastOtp returns the code the backend issued to this number. After verifying it,
        // the phone, name and email from the reply end up in prefs.
        verify(step, backend.lastOtp(RAVI));
        idleUntil(login::isFinishing);
        assertOpened(login, MainActivity.class);
        assertEquals(RAVI, prefs().getSharedValue(AppConstant.PHONE));
        assertEquals("Ravi Kumar", prefs().getSharedValue(AppConstant.NAME));
        assertEquals("ravi.kumar@example.com", prefs().getSharedValue(AppConstant.EMAIL));
    }

    @Test
    public void replyWithoutTheVerifiedFlagOpensTheOtpStep() {
        // A runner record without otp_verify must still lead to the OTP step rather than straight
        // in.
        backend.state().getAsJsonArray("runners").get(0).getAsJsonObject().remove("otp_verify");
        openOtpStep(openLogin());
    }

    @Test
    public void verifiedNumberOpensTheStores() {
        MobileLoginActivity login = openLogin();
        requestOtp(login, "9123456780");
        idleUntil(() -> "2".equals(prefs().getSharedValue(AppConstant.ID)));
        // One more idle runs the navigation posted after id "2" is stored. A verified runner skips
        // the OTP step and goes to the stores.
        shadowOf(getMainLooper()).idle();
        assertOpened(login, StoresActivity.class);
        assertNull(otpStep(login));
    }

    @Test
    public void emptyNumberSendsNothingAndUnknownNumberShowsTheMessage() {
        MobileLoginActivity login = openLogin();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A single space counts as empty. The shown-dialog count staying the same is how the test
        // sees that no request started.
        requestOtp(login, " ");
        shadowOf(getMainLooper()).idle();
        assertEquals("Enter Phone Number", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        requestOtp(login, "9000000000");
        // The unknown number's refusal arrives as a toast; no step opens and the id stays "".
        idleUntil(() -> "This mobile number is not registered with us.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(otpStep(login));
        assertEquals("", prefs().getSharedValue(AppConstant.ID));
    }

    /** Opens the login and hands the phone-number hint picker's choice back: the field's text. */
    private String pickNumber(String number) {
        MobileLoginActivity login = openLogin();
        // After 500 ms the login has launched the phone-number hint picker as an IntentSender
        // request. Its request code is used to answer with the chosen Credential as RESULT_OK.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentSenderRequest picker = shadowOf(login).getLastIntentSenderRequest();

        Credential picked = new Credential.Builder(number).build();
        shadowOf(login).callOnActivityResult(picker.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(Credential.EXTRA_KEY, picked));
        return ((EditText) login.findViewById(R.id.edt_mobile)).getText().toString();
    }

    @Test
    public void pickedPhoneNumberFillsTheField() {
        // A "+91" prefix is removed, turning "+919876543210" into RAVI, while "12345" has no
        // prefix and is kept as it is.
        assertEquals(RAVI, pickNumber("+91" + RAVI));
        assertEquals("12345", pickNumber("12345"));
    }

    @Test
    public void emptyOrWrongOtpDoesNotLogIn() {
        MobileLoginActivity login = openLogin();
        View step = openOtpStep(login);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Empty boxes shows no dialog, so nothing is sent.
        verify(step, "");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        verify(step, "0000");
        idleUntil(() -> "Invalid OTP, please try again.".equals(dialogMessage()));
        assertFalse(login.isFinishing());

        // Once the client is set up with "99", even the right code must end in the
        // error_code_message dialog, with the login still open.
        NetworkAdaper.getInstance().setupRetrofitClient("99");
        verify(step, backend.lastOtp(RAVI));
        idleUntil(() -> login.getString(R.string.error_code_message).equals(dialogMessage()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void resendAfterTheCountdownIssuesAFreshOtpAndCountsAgain() {
        MobileLoginActivity login = openLogin();
        View step = openOtpStep(login);
        TextView resendLink = step.findViewById(R.id.resend_txt);
        // The resend link stays hidden while the countdown runs; 20 s of virtual time make it
        // visible.
        assertEquals(View.INVISIBLE, resendLink.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, resendLink.getVisibility());

        JsonObject ravi = backend.state().getAsJsonArray("runners").get(0).getAsJsonObject();
        // Blanking the stored code lets the test see that the resend issued a new one, after the
        // latest dialog has closed.
        ravi.addProperty("otp", "");
        resendLink.performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ravi.get("otp").getAsString().isEmpty());
        // The countdown restarts with each resend.
        assertEquals(View.INVISIBLE, resendLink.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, resendLink.getVisibility());

        // verified meanwhile: the resend lets the runner in
        ravi.addProperty("otp_verify", "1");
        resendLink.performClick();
        idleUntil(login::isFinishing);
        assertOpened(login, MainActivity.class);
    }

    @Test
    public void smsHoldingTheCodeFillsThePinAndVerifies() {
        MobileLoginActivity login = openLogin();
        View step = openOtpStep(login);
        String code = backend.lastOtp(RAVI);
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        // Sends a wrong code: "2222" if the issued code is "1111", otherwise "1111", so it can
        // never match. Filling it in triggers a verify that is refused.
        receiveSms(login, "Your OTP is " + (code.equals("1111") ? "2222" : "1111"));
        idleUntil(() -> "Invalid OTP, please try again.".equals(dialogMessage()));
        // Clears the boxes so the next check starts from empty.
        verify(step, "");
        // A text without a code must leave the Pinview empty.
        receiveSms(login, "Thank you");
        settle();
        assertEquals("", ((Pinview) step.findViewById(R.id.pinview)).getValue());

        // The real code in an SMS fills the pin and logs in without a tap.
        receiveSms(login, "Your OTP is " + code);
        idleUntil(login::isFinishing);
        assertEquals(code, ((Pinview) step.findViewById(R.id.pinview)).getValue());
        assertOpened(login, MainActivity.class);
    }

    @Test
    public void olderLoginActivityChecksTheNumberAndOpensTheOtpStep() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.mobile_edt);
        mobile.setText("98765");
        login.findViewById(R.id.login_btn).performClick();
        // "98765" is too short and gets the validation error on the field itself.
        assertEquals(login.getString(R.string.str_booknow_fragment_mobile_valiation), String.valueOf(mobile.getError()));

        mobile.setText(RAVI);
        login.findViewById(R.id.login_btn).performClick();
        // otpStep also works here, because the older screen puts the OTP fragment in the same
        // container.
        idleUntil(() -> otpStep(login) != null);
        verify(otpStep(login), backend.lastOtp(RAVI));
        idleUntil(login::isFinishing);
        assertOpened(login, MainActivity.class);
        assertEquals("1", prefs().getSharedValue(AppConstant.ID));
    }

    @Test
    public void olderLoginActivityLetsAVerifiedNumberIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_edt)).setText("9123456780");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(login::isFinishing);
        // Unlike the newer screen, which opens the stores, the older one takes the verified runner
        // "2" to MainActivity.
        assertOpened(login, MainActivity.class);
        assertEquals("2", prefs().getSharedValue(AppConstant.ID));
    }

    /** Replies wait (the backend answers under its lock) until the screen is closed. */
    @Test
    public void leavingWhileARequestRunsDoesNotCrash() {
        ActivityController<LoginActivity> older = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) older.get().findViewById(R.id.mobile_edt)).setText("9000000000");
        // Holding the backend's monitor blocks its reply until the block ends, after the screen is
        // destroyed. settle then delivers the reply to a dead activity.
        synchronized (backend) {
            older.get().findViewById(R.id.login_btn).performClick();
            older.pause().stop().destroy();
        }
        settle();

        ActivityController<MobileLoginActivity> login = Robolectric.buildActivity(MobileLoginActivity.class).setup();
        View step = openOtpStep(login.get());
        synchronized (backend) {
            verify(step, backend.lastOtp(RAVI));
            login.pause().stop().destroy();
        }
        settle();

        // With otp_verify "0", the resend asks for a new code instead of letting the runner in.
        // That request is made with the "99" client and answered only after the screen is gone.
        backend.state().getAsJsonArray("runners").get(0).getAsJsonObject().addProperty("otp_verify", "0");
        login = Robolectric.buildActivity(MobileLoginActivity.class).setup();
        View again = openOtpStep(login.get());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        NetworkAdaper.getInstance().setupRetrofitClient("99");
        synchronized (backend) {
            again.findViewById(R.id.resend_txt).performClick();
            login.pause().stop().destroy();
        }
        settle();
    }

    /**
     * A GSM SMS-DELIVER pdu from an alphanumeric sender, text in the 7-bit default alphabet (which
     * matches ASCII for letters, digits, space, '-' and '.').
     */
    private static byte[] smsDeliverPdu(String sender, String text) {
        byte[] from = pack7(sender);
        byte[] body = pack7(text);
        // Four header bytes (service-centre length, first octet, address length, address type),
        // the address, nine bytes (protocol id, coding and a seven-byte timestamp), one length
        // byte, then the body.
        byte[] pdu = new byte[4 + from.length + 9 + 1 + body.length];
        int at = 0;
        pdu[at++] = 0x00;                                   // no service centre address
        pdu[at++] = 0x04;                                   // SMS-DELIVER, no more messages
        // Counts the 4-bit units the packed sender fills: "VM-RUNNER" is 9 septets, 63 bits, and
        // (63 + 3) / 4 = 16, matching pack7's 8 bytes.
        pdu[at++] = (byte) ((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu[at++] = (byte) 0xD0;                            // alphanumeric address
        System.arraycopy(from, 0, pdu, at, from.length);
        at += from.length;
        // The skipped bytes stay zero, since a new byte array starts zeroed.
        at += 2;                                            // protocol id 0, data coding 0 (7-bit)
        byte[] timestamp = {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
        System.arraycopy(timestamp, 0, pdu, at, timestamp.length);
        at += timestamp.length;
        // Every character is one septet, so the length counts characters, not packed bytes.
        pdu[at++] = (byte) text.length();                   // user data length in septets
        System.arraycopy(body, 0, pdu, at, body.length);
        return pdu;
    }

    private static byte[] pack7(String text) {
        // Holds ceil(7n / 8) bytes: 9 characters need 63 bits, which fit in 8 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // Only the low seven bits of each character are kept.
            int septet = text.charAt(i) & 0x7f;
            // Places the septet least-significant bit first at bit i * 7. The byte cast drops
            // whatever spills past the byte.
            packed[bit / 8] |= (byte) (septet << (bit % 8));
            // At offsets 0 and 1 all seven bits fit in the byte. From offset 2 on, the high bits
            // go into the next byte: for i = 1 (offset 7), one bit stays and septet >> 1 fills the
            // next byte.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (septet >> (8 - bit % 8));
            }
        }
        return packed;
    }
}
