/*
 * Walks every top-level menu item of MainActivity, first logged out and then logged in. A fragment
 * item must leave the expected fragment current and resumed. An activity item must start the
 * expected class, which must still not be finishing after 300 ms. The logged-in pass needs the
 * menu invalidated so Messages, Log out and the real profile become reachable.
 */
package com.obnefen.r4r;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obnefen.r4r.fragments.Fragment_FavAdvertsContainer;
import com.obnefen.r4r.fragments.Fragment_Login;
import com.obnefen.r4r.fragments.Fragment_MyAdvertsContainer;
import com.obnefen.r4r.fragments.Fragment_PlaceAdvert;
import com.obnefen.r4r.fragments.Fragment_Profile;
import com.obnefen.r4r.fragments.Fragment_RoomWanted;
import com.obnefen.r4r.fragments.Fragment_RoomsToRent;
import com.obnefen.r4r.messages.ChatRoomsList;
import com.obnefen.r4r.upgradePlans.Activity_PaymentPackagesContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {

    private static void opensFragment(MainActivity activity, int menuItem, Class<? extends Fragment> expected) {
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(menuItem));
        // The wait also requires a resumed fragment, so a swap still in progress does not pass.
        idleUntil(() -> expected.isInstance(currentFragment(activity)) && currentFragment(activity).isResumed());
    }

    private static void opensActivity(MainActivity activity, int menuItem, Class<? extends Activity> expected) {
        assertTrue(shadowOf(activity).clickMenuItem(menuItem));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Built from the intent main started. A screen that rejects its intent and finishes within
        // 300 ms fails the check.
        Activity screen = Robolectric.buildActivity(expected, started).setup().get();
        idleFor(300);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void startsOnRoomsToRentAndReachesEveryTopScreenThroughItsMenu() throws Exception {
        String username = uniqueName("menu");
        String token = registerUser(username, "secret1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> currentFragment(activity) instanceof Fragment_RoomsToRent);
        // The rooms list includes its bottom navigation bar.
        assertNotNull(currentFragment(activity).getView().findViewById(R.id.bottomNavFavouritesButton));

        opensFragment(activity, R.id.main_menu_room_wanted, Fragment_RoomWanted.class);
        opensFragment(activity, R.id.main_menu_place_advert, Fragment_PlaceAdvert.class);
        opensFragment(activity, R.id.main_menu_my_adverts, Fragment_MyAdvertsContainer.class);
        opensFragment(activity, R.id.main_menu_favourites, Fragment_FavAdvertsContainer.class);
        // Profile while logged out lands on the login fragment.
        opensFragment(activity, R.id.main_menu_profile, Fragment_Login.class);
        opensFragment(activity, R.id.main_menu_rooms_to_rent, Fragment_RoomsToRent.class);
        opensActivity(activity, R.id.main_menu_help_support, ContactFormActivity.class);
        opensActivity(activity, R.id.main_menu_upgrade_plans, Activity_PaymentPackagesContainer.class);

        logIn(activity, username, token);
        // Forces the menu to be prepared again, so items that need a login become available.
        activity.invalidateOptionsMenu();
        opensFragment(activity, R.id.main_menu_profile, Fragment_Profile.class);
        opensActivity(activity, R.id.main_menu_messages, ChatRoomsList.class);
        // Log out returns to login, and the Log in item then reopens the same fragment.
        opensFragment(activity, R.id.main_menu_logout, Fragment_Login.class);
        opensFragment(activity, R.id.main_menu_login, Fragment_Login.class);
    }
}
