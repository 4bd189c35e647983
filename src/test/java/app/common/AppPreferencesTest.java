/*
 * Checks that isLoggedIn follows the stored profile: false after clearUser, true after saveUser.
 */
package app.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.model.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void loggedInOnlyWhileAProfileIsStored() {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.clearUser();
        assertFalse(prefs.isLoggedIn());
        prefs.saveUser(new Profile());
        assertTrue(prefs.isLoggedIn());
        // Writing the string null as the user JSON counts as no profile, though the key still
        // holds a value.
        prefs.saveString("user_json", "null");
        assertFalse(prefs.isLoggedIn());
    }
}
