/*
 * Robolectric tests that drive the real app through AppRunner, which supplies a fake server, a
 * controllable clock and permission prompts, to reach the call center fragment and the two call
 * screens. openCallCenter sets preferences and walks from the splash screen to the drawer entry.
 * answerPermissions answers each runtime prompt in turn. watchScreen adds a Linphone listener that
 * records a short text snapshot of the screen into seen at each call and registration state.
 * voipCalls filters the server's request log. Each test gets a new runner in setUp, and tearDown
 * closes it.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.mallforafrica.mfa.AppRunner;
import com.mallforafrica.mfa.R;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.PrefsReader;
import com.renmetra.callapptest.CallDialScreen;
import com.renmetra.callapptest.InComingCallScreen;
import com.renmetra.mfaandroid.SplashScreen;
import com.skyfishjy.library.RippleBackground;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Call customer care over VoIP, from the home screen's drawer; and the two call screens. */
@RunWith(RobolectricTestRunner.class)
public class CallCenterFragmentTest {
    /**
     * Used as the SIM's line number; because the server already knows this user, the app makes
     * only a GET.
     */
    private static final String SIM_NUMBER = "08012345678"; // has a SIP user in voip.txt
    /**
     * Installed as the device id in setUp; with no SIM number the app looks this id up and,
     * finding no user, creates one with a POST.
     */
    private static final String ANDROID_ID = "5a1e2b3c4d5e6f70"; // has none
    private AppRunner runner;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        // Written before any launch so that the app reads this id instead of the Robolectric
        // default.
        Settings.Secure.putString(AppRunner.app().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    @After
    public void tearDown() {
        runner.close();
    }

    /**
     * Home screen (tutorial opted out, store country and location known from an earlier run), then
     * drawer → Call center.
     */
    private View openCallCenter() {
        AppPrefs.setShowTutorial(AppRunner.app(), false);
        // Takes the id from the fake server's first country row, so it matches data the server
        // returns.
        AppPrefs.setStoreCountryId(AppRunner.app(), runner.server.table("countries").get(0).get("id"));
        PrefsReader.putValue(AppRunner.app(), "is_got_gps_location", true);
        PrefsReader.putValue(AppRunner.app(), "pref_save_current_date", System.currentTimeMillis());
        runner.launch(SplashScreen.class);
        // Two seconds of fake time cover the splash delay, after which waitForNextActivity returns
        // the screen that the splash started.
        runner.advance(Duration.ofSeconds(2));
        assertNotNull(runner.waitForNextActivity());
        runner.advance(Duration.ofSeconds(1));
        System.out.println("home: " + runner.screenText());
        runner.current.findViewById(R.id.drawerbutton).performClick();
        runner.current.findViewById(R.id.txt_call_center).performClick();
        // Duration.ZERO runs the tasks already queued on the main looper without moving the clock,
        // so the fragment switch completes.
        runner.advance(Duration.ZERO);
        System.out.println("call center: " + runner.screenText());
        // Returns the call button; it stays disabled until the permissions are granted and SIP
        // registration succeeds.
        return runner.current.findViewById(R.id.btn_call);
    }

    private List<String> answerPermissions(boolean grant) {
        List<String> asked = new ArrayList<>();
        String permission;
        // Loops until no prompt is pending. Advancing after each answer lets the app raise its
        // next request, so the list comes back in the order the prompts were asked.
        while ((permission = runner.answerPermission(grant)) != null) {
            asked.add(permission);
            runner.advance(Duration.ZERO);
        }
        return asked;
    }

    /** Records what the screen shows at each call state (the fragment's listener was added first). */
    private void watchScreen() {
        LinphoneManager.getLc().addListener(new LinphoneCoreListenerBase() {
            @Override
            public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
                // Each entry is the state name plus what was visible, e.g. "OutgoingRinging
                // controls ripple" while the ripple animates.
                seen.add(state + (visible(R.id.call_stared_layout) ? " controls" : " call")
                        + (((RippleBackground) runner.current.findViewById(R.id.ripple_background))
                        .isRippleAnimationRunning() ? " ripple" : ""));
            }

            @Override
            public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state,
                                          String message) {
                // Registration entries add the call button's state, plus " wait" while the latest
                // dialog is showing, e.g. "RegistrationProgress disabled wait".
                seen.add(state + (runner.current.findViewById(R.id.btn_call).isEnabled() ? " enabled" : " disabled")
                        + (ShadowDialog.getLatestDialog().isShowing() ? " wait" : ""));
            }
        });
    }

    private List<String> voipCalls() {
        // Copies the log first so that removeIf leaves the server's own record untouched.
        List<String> calls = new ArrayList<>(runner.server.calls);
        calls.removeIf(call -> !call.contains("voip/"));
        return calls;
    }

    private boolean visible(int id) {
        return runner.current.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void callCareFromDrawer() {
        shadowOf(AppRunner.app().getSystemService(TelephonyManager.class)).setLine1Number(SIM_NUMBER);
        View call = openCallCenter();
        // The prompt text comes from the server's settings, so the test reads it from there.
        assertTrue(runner.screenText().contains(runner.server.settings.get("call_screen_msg")));
        // All three permissions are requested, in this order, before the button can enable.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE), answerPermissions(true));
        assertTrue(runner.waitFor(call::isEnabled));
        assertEquals(Arrays.asList("GET voip/user/" + SIM_NUMBER), voipCalls());

        watchScreen();
        call.performClick();
        // The button disables on the click itself, before any queued work runs.
        assertFalse(call.isEnabled());
        runner.advance(Duration.ZERO);
        System.out.println("in call: " + runner.screenText());
        // The controls layout shows from the first outgoing state, and the ripple stops once the
        // media streams run.
        assertEquals(Arrays.asList("OutgoingInit controls ripple", "OutgoingProgress controls ripple",
                "OutgoingRinging controls ripple", "Connected controls ripple", "StreamsRunning controls"), seen);
        LinphoneCore lc = LinphoneManager.getLc();
        // The dialled address joins the server's customer care number with the domain from the
        // MFA_VOIP_DOMAIN environment variable.
        assertEquals("sip:" + runner.server.settings.get("customer_care_no") + "@" + System.getenv("MFA_VOIP_DOMAIN"),
                lc.getCurrentCall().getRemoteAddress().toString());

        runner.current.findViewById(R.id.btn_mute).performClick();
        runner.current.findViewById(R.id.btn_audio_output).performClick();
        assertTrue(lc.isMicMuted() && lc.isSpeakerEnabled());

        // Cleared so that only the states caused by hanging up are compared.
        seen.clear();
        runner.current.findViewById(R.id.btn_disconnect).performClick();
        runner.advance(Duration.ZERO);
        System.out.println("after call: " + runner.screenText());
        assertEquals(Arrays.asList("CallEnd call", "CallReleased call"), seen);
        assertNull(lc.getCurrentCall());
        assertTrue(call.isEnabled());
        assertFalse(lc.isMicMuted() || lc.isSpeakerEnabled());
    }

    @Test
    public void withoutPasswordSipUserIsCreatedAndCallWaitsForRegistration() {
        View call = openCallCenter();
        // Without a SIM number the button starts disabled and stays so until registration.
        assertFalse(call.isEnabled());
        watchScreen();
        answerPermissions(true);
        assertTrue(runner.waitFor(call::isEnabled));
        // The GET finds no user, so the app POSTs one and the server stores a voip row for this
        // device.
        assertEquals(Arrays.asList("GET voip/user/" + ANDROID_ID, "POST voip/user/" + ANDROID_ID), voipCalls());
        assertNotNull(runner.server.find("voip", "device", ANDROID_ID));
        // A wait dialog shows and the button stays disabled while registration is in progress.
        assertEquals(Arrays.asList("RegistrationProgress disabled wait", "RegistrationOk enabled"), seen);
    }

    @Test
    public void leavingDuringACallEndsItAndResetsTheScreen() {
        View call = openCallCenter();
        answerPermissions(true);
        assertTrue(runner.waitFor(call::isEnabled));
        call.performClick();
        runner.advance(Duration.ZERO);
        assertTrue(visible(R.id.call_stared_layout));

        // Leaving the screen mid-call must end the call; on return the fragment shows its start
        // layout with an enabled button.
        runner.leaveAndReturn();
        runner.advance(Duration.ZERO);
        assertNull(LinphoneManager.getLc().getCurrentCall());
        assertTrue(visible(R.id.call_init_layout) && !visible(R.id.call_stared_layout) && call.isEnabled());
    }

    @Test
    public void phoneHeldToTheEarDimsTheScreenUntilTakenAway() {
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        ShadowSensorManager sensors = shadowOf(AppRunner.app().getSystemService(SensorManager.class));
        // The sensor is added before the fragment opens, so the fragment can register a listener
        // for it.
        sensors.addSensor(proximity);
        openCallCenter();
        // A reading of 0 means near: the screen must go dark, with brightness 0, yet stay on.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        WindowManager.LayoutParams window = runner.current.getWindow().getAttributes();
        assertTrue(window.screenBrightness == 0 && (window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // A far reading of 5 must undo both; a negative brightness tells Android to use the user's
        // own setting.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        window = runner.current.getWindow().getAttributes();
        assertTrue(window.screenBrightness < 0 && (window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
    }

    @Test
    public void deniedMicrophoneStopsTheSetup() {
        View call = openCallCenter();
        // Denying the first prompt ends the sequence, and no further permissions are asked for.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), answerPermissions(false));
        runner.advance(Duration.ofSeconds(1));
        System.out.println("denied: " + runner.screenText());
        assertFalse(call.isEnabled());
        assertFalse(runner.screenText().contains("[dialog]"));
        // No dialog appears, and no voip request reaches the server.
        assertTrue(voipCalls().isEmpty());
    }

    @Test
    public void callScreensAreRegisteredAndFollowCalls() throws Exception {
        for (Class<?> screen : Arrays.asList(CallDialScreen.class, InComingCallScreen.class)) {
            // getActivityInfo throws if the screen is not declared in the manifest, which fails
            // the test.
            assertNotNull(AppRunner.app().getPackageManager().getActivityInfo(new ComponentName(AppRunner.app(), screen), 0));
        }
        AppRunner.app().startService(new Intent(AppRunner.app(), LinphoneService.class));
        runner.startServices();
        assertTrue(runner.launch(InComingCallScreen.class).isFinishing()); // nothing rings

        // A ringing call from the customer care number makes the incoming screen stay open.
        LinphoneCall ringing = LinphoneManager.getLc().receiveCall(runner.server.settings.get("customer_care_no"));
        runner.advance(Duration.ZERO);
        InComingCallScreen incoming = runner.launch(InComingCallScreen.class);
        assertFalse(incoming.isFinishing());
        LinphoneManager.getLc().terminateCall(ringing);
        runner.advance(Duration.ZERO);
        // Ending the ringing call must close the incoming screen that is already open.
        assertTrue(incoming.isFinishing());

        CallDialScreen dial = runner.launch(CallDialScreen.class);
        // CallDialScreen keeps a static handle to its running instance, and both static accessors
        // must report the launched screen.
        assertSame(dial, CallDialScreen.getInstance());
        assertTrue(CallDialScreen.isRunning());
    }
}
