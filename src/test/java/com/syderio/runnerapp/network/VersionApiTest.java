/*
 * Calls the app's Retrofit services directly and checks what comes back. Each test points the
 * shared NetworkAdaper at store "7", sends one request with a callback that keeps the reply or
 * fails the test, then waits for the callback before checking the parsed model, the backend's JSON
 * state or the log.
 */
package com.syderio.runnerapp.network;

import android.os.Parcel;

import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.model.getversion.GetVersionData;
import com.syderio.runnerapp.model.runner_order_count.RunnerOrderCountResponse;
import com.syderio.runnerapp.model.verifyOTPResponse.VerifyOtpResponses;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VersionApiTest extends AppTestBase {

    private GetVersionData reply;

    private GetVersionData callVersion() {
        // Cleared first so the wait below cannot pass on the reply from an earlier call.
        reply = null;
        Map<String, String> params = new HashMap<>();
        params.put("device_id", "test-device");
        params.put("device_token", "token-1");
        params.put("platform", "Android");
        // As the app sets it up: RunnerApplication initialised NetworkAdaper, Splash points it at the stored store.
        NetworkAdaper.getInstance().setupRetrofitClient("7");
        // The backend records device_token under "devices", keyed by the device_id sent here.
        NetworkAdaper.getInstance().getNetworkServices().getStore(params, new Callback<GetVersionData>() {
            @Override
            public void success(GetVersionData data, Response response) {
                reply = data;
            }

            @Override
            public void failure(RetrofitError error) {
                // Any transport or parse error fails the test at once instead of leaving the wait
                // to run on.
                throw new AssertionError(error);
            }
        });
        idleUntil(() -> reply != null);
        return reply;
    }

    @Test
    public void versionReplyParsesTheStoresCurrency() {
        GetVersionData data = callVersion();
        assertTrue(data.getSuccess());
        assertEquals("\u20b9", data.getBrand().getCurrency());
        assertEquals("7.0", data.getForceDownload().getAndroidAppVerison());
        assertEquals("token-1", backend.state().getAsJsonObject("devices")
                .getAsJsonObject("test-device").get("device_token").getAsString());
    }

    @Test
    public void refusedVersionReplyParsesAsFailure() {
        // Removing the first brand makes the backend answer with success false, which still parses
        // rather than failing.
        backend.state().getAsJsonArray("brands").remove(0);
        assertFalse(callVersion().getSuccess());
    }

    @Test
    public void anOtpSentForVerificationIsNotWrittenToTheLog() {
        // A one-slot array lets the anonymous callback set the result; both outcomes fill it
        // because only the log matters here.
        Object[] reply = new Object[1];
        Map<String, String> params = new HashMap<>();
        params.put("phone", "9876543210");
        params.put("otp", "4321");
        NetworkAdaper.getInstance().setupRetrofitClient("7");
        NetworkAdaper.getInstance().getNetworkServices().verifyOtp(params, new Callback<VerifyOtpResponses>() {
            @Override
            public void success(VerifyOtpResponses data, Response response) {
                reply[0] = data;
            }

            @Override
            public void failure(RetrofitError error) {
                reply[0] = error;
            }
        });
        idleUntil(() -> reply[0] != null);
        // Every log message is checked for the OTP digits, and the message itself is used as the
        // failure text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("4321"));
    }

    @Test
    public void anOrderCountReplyWithoutACountCanBeParceled() {
        RunnerOrderCountResponse[] reply = new RunnerOrderCountResponse[1];
        NetworkAdaper.getInstance().setupRetrofitClient("7");
        // Runner "404" is not in the backend, so the reply has no count and carries a message.
        NetworkAdaper.getInstance().getNetworkServices().runnerOrderCount("404", new Callback<RunnerOrderCountResponse>() {
            @Override
            public void success(RunnerOrderCountResponse data, Response response) {
                reply[0] = data;
            }

            @Override
            public void failure(RetrofitError error) {
                throw new AssertionError(error);
            }
        });
        idleUntil(() -> reply[0] != null);
        Parcel parcel = Parcel.obtain();
        reply[0].writeToParcel(parcel, 0);
        // Rewinds to the start before reading; otherwise reading would begin past the written
        // data.
        parcel.setDataPosition(0);
        RunnerOrderCountResponse copy = RunnerOrderCountResponse.CREATOR.createFromParcel(parcel);
        assertFalse(copy.getSuccess());
        assertNull(copy.getOrderCount());
        assertEquals("Runner not found.", copy.getMessage());
    }
}
