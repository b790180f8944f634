package com.syderio.runnerapp.network;

import com.syderio.runnerapp.AppTestBase;
import com.syderio.runnerapp.model.getversion.GetVersionData;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VersionApiTest extends AppTestBase {

    private GetVersionData reply;

    private GetVersionData callVersion() {
        reply = null;
        Map<String, String> params = new HashMap<>();
        params.put("device_id", "test-device");
        params.put("device_token", "token-1");
        params.put("platform", "Android");
        // As the app sets it up: RunnerApplication initialised NetworkAdaper, Splash points it at the stored store.
        NetworkAdaper.getInstance().setupRetrofitClient("7");
        NetworkAdaper.getInstance().getNetworkServices().getStore(params, new Callback<GetVersionData>() {
            @Override
            public void success(GetVersionData data, Response response) {
                reply = data;
            }

            @Override
            public void failure(RetrofitError error) {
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
        backend.state().getAsJsonArray("brands").remove(0);
        assertFalse(callVersion().getSuccess());
    }
}
