/*
 * Checks the web-service request wrapper against the stub server. An expired token leads to
 * GenerateToken and one retry. A failed regeneration reaches onError with the request code. A
 * tampered token field shows an alert and fires no callback. HelpScreenActivity is launched only
 * to supply a context. requestSettings stores whichever callback fires into result[0], which the
 * tests poll.
 */
package app.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.mallforafrica.mfa.AppRunner;
import com.renmetra.mfaandroid.HelpScreenActivity;
import com.renmetra.mfaandroid.UserSession;
import com.renmetra.webservice.response.model.GetSettingResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The module transport's rules: token regeneration and the server's checksum refusal. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceRequestTest {
    private AppRunner runner;
    private Activity activity;
    /**
     * A one-slot array lets the anonymous callback hand its result back; it stays null until a
     * callback runs.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        activity = runner.launch(HelpScreenActivity.class);
    }

    private void requestSettings() {
        Map<String, String> params = new HashMap<>();
        params.put("module", "GetSettingsV2");
        // The 5 is the request code, which onError's message carries back as "error 5".
        new WebServiceRequest(activity, params, false, 5, GetSettingResponse.class, new ResultCallback() {
            @Override
            public void onSuccess(Object object, int requestCode) {
                result[0] = object;
            }

            @Override
            public void onError(String message, int requestCode) {
                result[0] = "error " + requestCode + ": " + message;
            }
        }).execute();
    }

    @Test
    public void expiredTokenIsRegeneratedAndTheRequestRunsOnceMore() {
        UserSession.saveWsToken(activity, "expired-token");
        requestSettings();
        assertTrue(runner.waitFor(() -> result[0] != null));
        assertTrue(((GetSettingResponse) result[0]).isSuccess());
        // Here the server's call log records module names in the order they arrived.
        assertEquals(Arrays.asList("GetSettingsV2", "GenerateToken", "GetSettingsV2"), runner.server.calls);
        assertNotEquals("expired-token", UserSession.getWsToken(activity));
    }

    @Test
    public void failedRegenerationReachesTheListener() {
        // An empty tokens table makes the stub's GenerateToken fail, and the test expects that
        // failure to reach onError.
        runner.server.tables.put("tokens", Collections.emptyList());
        requestSettings();
        assertTrue(runner.waitFor(() -> result[0] != null));
        assertTrue(result[0].toString(), result[0].toString().startsWith("error 5: Server error in GenerateToken"));
    }

    @Test
    public void checksumRefusalShowsTheServerMessage() {
        // Marks the ws_token field as tampered; the test expects the server to answer with a
        // checksum refusal.
        runner.server.tampered.add("ws_token");
        requestSettings();
        assertTrue(runner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(alert).getTitle().toString());
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("Checksum mismatch"));
        // On a checksum refusal neither onSuccess nor onError is called.
        assertNull(result[0]);
    }
}
