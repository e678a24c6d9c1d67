/*
 * Drives MainActivity under Robolectric through each account job reachable from the login fragment
 * and the options menu. It checks each outcome four ways: the USER_INFO shared preferences,
 * toasts, the menu as onPrepareOptionsMenu leaves it, and direct HTTP calls that prove what the
 * server now accepts. The fields main and request are shared state and must be set in order. A
 * test or openLogin builds main first, next() records the intent main started, and deliverResult
 * hands the finished activity's result back against that same intent. The looper is paused, so
 * every asynchronous step is awaited with idleUntil before its result is asserted.
 */
package com.obnefen.r4r;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.gms.auth.api.signin.SignInHubStandInActivity;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.fragments.Activity_ChangePassword;
import com.obnefen.r4r.fragments.Activity_ForgotPassword;
import com.obnefen.r4r.fragments.Activity_UserRegister;
import com.obnefen.r4r.fragments.Fragment_Login;
import com.obnefen.r4r.fragments.Fragment_Profile;
import com.obnefen.r4r.fragments.Fragment_RoomsToRent;
import com.obnefen.r4r.models.Profile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs from the login screen and the menu: register, social sign-in, password recovery and change, log out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {
    /**
     * The application context reads the same USER_INFO preferences the app writes, so stored()
     * sees the login the app kept.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by openLogin or by a test before next(), deliverResult() or preparedMenu() is called,
     * since all three read it.
     */
    private MainActivity main;
    /**
     * The intent popped by the latest next(). deliverResult() needs it so main can match the
     * result to the start it made.
     */
    private Intent request;

    /**
     * A new MainActivity per call, then the login menu item. With the looper paused the fragment
     * swap is pending, so the wait is needed before the view exists.
     */
    private View openLogin() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.main_menu_login);
        idleUntil(() -> currentFragment(main) instanceof Fragment_Login);
        return currentFragment(main).getView();
    }

    /**
     * Returns null when the key is absent, so assertNull after log out means the key was removed,
     * not just emptied.
     */
    private String stored(String key) {
        return context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Posts an access token built from the client and email to the social-login endpoint and
     * returns the token the server issues. Tests compare the app's stored token with this answer,
     * so they hold only while the server gives the same pair the same token.
     */
    private static String serverToken(String client, String email) throws Exception {
        String body = new JSONObject().put("access_token", "stub-" + client + "-token:" + email).toString();
        return new JSONObject(http("POST", "user/social-login?authclient=" + client, body, null)).getString("access_token");
    }

    /**
     * True when the response body contains "access_token". This proves a password works after
     * registration or a change, without going through the UI.
     */
    private static boolean logsIn(String username, String password) throws Exception {
        return http("POST", "user/login", new JSONObject().put("login", username).put("password", password).toString(), null)
                .contains("access_token");
    }

    /** Builds the activity the app started last, as the app started it. */
    private <T extends Activity> T next(Class<T> cls) {
        // Pops the oldest pending started intent. A wrong class fails the assertion, so each
        // next() must follow exactly one start by main.
        request = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), request.getComponent().getClassName());
        // Built from the app's own intent so any extras it put in reach the new activity.
        return Robolectric.buildActivity(cls, request).setup().get();
    }

    private void deliverResult(Activity finished) {
        // The activity must already be finishing. Its result code and data are then given to main
        // as the answer to request, the way onActivityResult would see it.
        assertTrue(finished.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The main menu as MainActivity prepares it now. */
    private Menu preparedMenu() {
        // A fresh MenuBuilder run through onPrepareOptionsMenu shows which items the current login
        // state makes visible, without a rendered action bar.
        Menu menu = new MenuBuilder(main);
        main.getMenuInflater().inflate(R.menu.main_menu, menu);
        main.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void registrationCreatesTheAccountAndReturnsToLogin() throws Exception {
        openLogin().findViewById(R.id.btnGotoRegister).performClick();
        Activity_UserRegister register = next(Activity_UserRegister.class);
        View root = register.getWindow().getDecorView();
        String username = uniqueName("reg");
        // The same unique name serves as the email's local part and as the username.
        type(root, R.id.registerEmail, username + "@r4r.test");
        type(root, R.id.registerUsername, username);
        type(root, R.id.registerPassword, "secret1");
        register.findViewById(R.id.btnRegister).performClick();

        // The register screen finishes only after the server answers, so the toast is checked once
        // it is finishing.
        idleUntil(register::isFinishing);
        assertTrue(ShadowToast.showedToast("Registration successful. Please check your email for confirmation link!"));
        // A direct login with the new password proves the server created the account.
        assertTrue(logsIn(username, "secret1"));
    }

    @Test
    public void socialSignUpOnTheRegisterScreenLogsTheUserIn() throws Exception {
        openLogin().findViewById(R.id.btnGotoRegister).performClick();
        Activity_UserRegister register = next(Activity_UserRegister.class);
        // On the register screen the Facebook button finishes the screen. The login then completes
        // in main once the result is delivered.
        register.findViewById(R.id.imvFacebookLogin).performClick();
        idleUntil(register::isFinishing);

        deliverResult(register);
        idleUntil(() -> currentFragment(main) instanceof Fragment_RoomsToRent);
        assertEquals(serverToken("facebook", "facebook.user@r4r.test"), stored("authToken"));
    }

    @Test
    public void googleSignInLogsInWithTheServersToken() throws Exception {
        openLogin().findViewById(R.id.imvGoogleLogin).performClick();
        // The activity the Google button starts is built and its result is passed straight back to
        // main.
        deliverResult(next(SignInHubStandInActivity.class));

        idleUntil(() -> currentFragment(main) instanceof Fragment_RoomsToRent);
        assertEquals(serverToken("google", "google.user@r4r.test"), stored("authToken"));
        // For social logins the stored username is the account's email.
        assertEquals("google.user@r4r.test", stored("username"));
    }

    @Test
    public void facebookSignInLogsInAndTheMenuOffersLogOut() throws Exception {
        openLogin().findViewById(R.id.imvFacebookLogin).performClick();

        // From the login fragment Facebook needs no activity result: main switches to the rooms
        // list on its own.
        idleUntil(() -> currentFragment(main) instanceof Fragment_RoomsToRent);
        assertEquals(serverToken("facebook", "facebook.user@r4r.test"), stored("authToken"));
        assertEquals("facebook.user@r4r.test", stored("username"));
        // A logged-in menu hides Log in and shows Log out and Messages.
        Menu menu = preparedMenu();
        assertFalse(menu.findItem(R.id.main_menu_login).isVisible());
        assertTrue(menu.findItem(R.id.main_menu_logout).isVisible());
        assertTrue(menu.findItem(R.id.main_menu_messages).isVisible());
    }

    /**
     * Main must still show the login fragment, whose link opens the shared forgot-password screen.
     * The wait ends when the server's answer fills the status text, which is returned.
     */
    private TextView sendEmail(int link, String email) {
        currentFragment(main).getView().findViewById(link).performClick();
        Activity_ForgotPassword screen = next(Activity_ForgotPassword.class);
        type(screen.getWindow().getDecorView(), R.id.etEmail, email);
        screen.findViewById(R.id.btnSendEmail).performClick();
        TextView status = screen.findViewById(R.id.tvStatusMessage);
        idleUntil(() -> status.length() > 0);
        return status;
    }

    @Test
    public void forgotPasswordAndResendConfirmationShowTheServersAnswer() throws Exception {
        String username = uniqueName("forgot");
        registerUser(username, "secret1");
        openLogin();
        // The "x" prefix makes an address no account has, so the server's not-found message is
        // expected.
        assertEquals("There is no user with this email address.", sendEmail(R.id.tvForgotPassword, "x" + username + "@r4r.test").getText().toString());
        assertTrue(sendEmail(R.id.tvForgotPassword, username + "@r4r.test").getText().toString().startsWith("An email has been sent"));
        // The resend-confirmation link opens the same screen, but the server's answer differs.
        assertTrue(sendEmail(R.id.tvGotoResend, username + "@r4r.test").getText().toString().startsWith("A message has been sent"));
    }

    @Test
    public void passwordIsChangedFromTheProfileScreen() throws Exception {
        String username = uniqueName("chpass");
        // Logged in before main is built, so main starts with the token already stored.
        logIn(context, username, registerUser(username, "secret1"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.main_menu_profile);
        idleUntil(() -> currentFragment(main) instanceof Fragment_Profile);
        // Messages stays hidden while the profile screen is shown, even though the user is logged
        // in.
        assertFalse(preparedMenu().findItem(R.id.main_menu_messages).isVisible());
        currentFragment(main).getView().findViewById(R.id.btnChangePassword).performClick();
        Activity_ChangePassword change = next(Activity_ChangePassword.class);
        View root = change.getWindow().getDecorView();

        type(root, R.id.etOldPassword, "secret1");
        type(root, R.id.etNewPassword, "secret2");
        type(root, R.id.etRepeatPassword, "secret3");
        change.findViewById(R.id.btnSavePassword).performClick();
        // The mismatch is caught on the device, so the error is set at once, with no wait.
        assertEquals("Passwords do not match!", error(root, R.id.etRepeatPassword).toString());

        // New and repeat now match, so the request is sent. The server rejects the old password,
        // and the error arrives asynchronously on the old-password field.
        type(root, R.id.etOldPassword, "wrong1");
        type(root, R.id.etRepeatPassword, "secret2");
        change.findViewById(R.id.btnSavePassword).performClick();
        idleUntil(() -> error(root, R.id.etOldPassword) != null);

        // The new and repeat fields still hold secret2 from the step before.
        type(root, R.id.etOldPassword, "secret1");
        change.findViewById(R.id.btnSavePassword).performClick();
        idleUntil(change::isFinishing);
        assertTrue(logsIn(username, "secret2"));
    }

    @Test
    public void logOutForgetsTheLoginAndShowsTheLoginScreen() throws Exception {
        String username = uniqueName("bye");
        logIn(context, username, registerUser(username, "secret1"));
        // A named profile is cached first, so clearing it on log out can be seen.
        Profile profile = new Profile();
        profile.setName("Cached");
        AppLocalCache.saveProfileData(context, profile);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(main).clickMenuItem(R.id.main_menu_logout);
        idleUntil(() -> currentFragment(main) instanceof Fragment_Login);
        assertNull(stored("authToken"));
        // After log out getProfile still returns an object, but its name is null.
        assertNull(AppLocalCache.getProfile(context).getName());
        Menu menu = preparedMenu();
        assertTrue(menu.findItem(R.id.main_menu_login).isVisible());
        assertFalse(menu.findItem(R.id.main_menu_logout).isVisible());
    }
}
