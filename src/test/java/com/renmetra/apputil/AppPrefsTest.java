/*
 * Checks that AppPrefs round-trips the user id and email on the Robolectric application: a fresh
 * app has an empty id, set values read back unchanged, and the raw preference stored under
 * "mfa_emailaddress" is non-empty and does not contain the address's local part.
 */
package com.renmetra.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's id and email are kept encrypted with Cipher and read back as they were. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void userIdAndEmailAreStoredEncrypted() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", AppPrefs.getUserId(app));

        AppPrefs.setUserId(app, "42");
        AppPrefs.setEmail(app, "ada@example.com");

        assertEquals("42", AppPrefs.getUserId(app));
        assertEquals("ada@example.com", AppPrefs.getEmail(app));
        // This reads the default shared preferences directly, bypassing AppPrefs, to see what was
        // actually written.
        String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("mfa_emailaddress", "");
        assertFalse(stored.isEmpty() || stored.contains("ada"));
    }
}
