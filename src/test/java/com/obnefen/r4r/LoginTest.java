/*
 * Drives the login fragment of MainActivity under a paused looper. Each case opens the fragment
 * from the menu, fills the username and password fields and presses the button. A good login keeps
 * the server's token and the username in USER_INFO and caches the profile. A wrong password shows
 * the server's error on the field. An answer that arrives after the user has cancelled and left is
 * ignored. Blank fields are rejected before any request is sent.
 */
package com.obnefen.r4r;

import android.content.Context;
import android.view.View;

import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.fragments.Fragment_Login;
import com.obnefen.r4r.fragments.Fragment_RoomsToRent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    private MainActivity openLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.main_menu_login);
        // The menu click only queues the fragment swap, so the wait makes the fragment's view
        // available to callers.
        idleUntil(() -> currentFragment(activity) instanceof Fragment_Login);
        return activity;
    }

    /** Opens the login screen, fills in both fields and presses the login button. */
    private MainActivity submitLogin(String username, String password) {
        MainActivity activity = openLogin();
        View root = currentFragment(activity).getView();
        type(root, R.id.inputUsername, username);
        type(root, R.id.inputPassword, password);
        root.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void registeredUserLogsInAndTheTokenIsKept() throws Exception {
        String username = uniqueName("anna");
        // registerUser returns the token that a successful login is expected to store.
        String token = registerUser(username, "secret1");
        MainActivity activity = submitLogin(username, "secret1");

        idleUntil(() -> currentFragment(activity) instanceof Fragment_RoomsToRent);
        assertTrue(ShadowToast.showedToast("Login success!"));
        assertEquals(token, activity.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("authToken", null));
        assertEquals(username, activity.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("username", null));
        // The logged-in user's profile is cached for the screens that know the owner by it.
        idleUntil(() -> (username + "@r4r.test").equals(AppLocalCache.getProfile(activity).getPublic_email()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageOnTheField() throws Exception {
        String username = uniqueName("ben");
        registerUser(username, "secret1");
        MainActivity activity = submitLogin(username, "wrong");
        View root = currentFragment(activity).getView();

        // The server's rejection arrives asynchronously and is shown on the password field, and
        // the screen stays on login.
        idleUntil(() -> error(root, R.id.inputPassword) != null);
        assertTrue(ShadowToast.showedToast("Login failed, try again...!"));
        assertTrue(currentFragment(activity) instanceof Fragment_Login);
    }

    @Test
    public void aLoginAnsweredAfterTheUserLeftIsDropped() throws Exception {
        String username = uniqueName("cleo");
        registerUser(username, "secret1");
        MainActivity activity = submitLogin(username, "secret1");
        // The wait is cancelled and the rooms are opened before the server's answer comes in.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(activity).clickMenuItem(R.id.main_menu_rooms_to_rent);
        // Runs the queued swap so the rooms list is current before the login answer can arrive.
        activity.getSupportFragmentManager().executePendingTransactions();

        // Gives the pending login answer time to come back. The stored token stays null and the
        // screen stays on rooms, so the answer was ignored.
        idleFor(1000);
        assertTrue(currentFragment(activity) instanceof Fragment_RoomsToRent);
        assertNull(activity.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("authToken", null));
    }

    @Test
    public void emptyFieldsAreCheckedBeforeAnyRequest() {
        MainActivity activity = openLogin();
        View root = currentFragment(activity).getView();
        // No idling happens between the click and the checks, so both errors are set
        // synchronously. The triple-n spelling must match the app's text exactly.
        root.findViewById(R.id.btnLogin).performClick();
        assertEquals("Username cannnot be blank!", error(root, R.id.inputUsername).toString());
        assertEquals("Password cannnot be blank!", error(root, R.id.inputPassword).toString());
    }
}
