/*
 * Robolectric tests of the room offer details screen. Each test uses one advert that @Before
 * creates on the server, with one room, a description, the garden amenity, a currency id on both
 * advert and room, and an uploaded image. open() starts the screen the way the map and list do,
 * then waits for the favourite button to show before anything is asserted. The tests check the
 * rendered title, room row and folding sections, and the favourite toggle against the server's
 * count. They also check the share intent's text and the advert passed to the full-screen image
 * slider.
 */
package com.obnefen.r4r;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.models.RoomToRent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The room offer's details screen: the server's advert, sections, favourite, share, full-screen images. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomOfferDetailsTest {
    /**
     * Image bytes uploaded with the advert so that the slider test has a picture to tap; they are
     * decoded once for the whole class.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private Context context;
    /**
     * The server id of the advert made before each test, used to open the details and to build the
     * expected share link.
     */
    private int id;

    @Before
    public void createAdvert() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Builds on the list tests' offer at position 10,10 with rent 450 and room type 2, then
        // adds the fields the details assertions read.
        JSONObject data = RoomOffersTest.offer("Sunny room", 10, 10, 450, 2).put("description", "Bright and quiet").put("currency_id", 2).put("amenity_garden", 1);
        // The room gets its own currency_id, the same as the advert's, which the rent row
        // assertion relies on.
        data.getJSONArray("rooms").getJSONObject(0).put("currency_id", 2);
        // The owner account only creates the advert; tests that need a signed-in viewer log in a
        // different user.
        id = TestSupport.createAdvert("flat-offer", registerUser(uniqueName("owner"), "secret1"), data, PNG);
    }

    /** Opens the details as the map and the list do, and waits for the server's advert. */
    private Advert_RoomToRent_InDetails open() {
        Advert_RoomToRent_InDetails details = details(Advert_RoomToRent_InDetails.class, "roomtorent_obj", "flat-offer", id, RoomToRent.class);
        // The favourite button becoming visible is the point the tests wait for before reading any
        // of the advert's views.
        idleUntil(() -> details.findViewById(R.id.actionFavouriteAdvertSwitch).getVisibility() == View.VISIBLE);
        return details;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void detailsShowTheServersAdvertWithItsRoomsAndSectionsFoldAway() {
        Advert_RoomToRent_InDetails details = open();
        // The title is shown with a leading space, so the expected string includes it.
        assertEquals(" Sunny room", text(details.findViewById(R.id.textViewAdvertTitle)));
        assertEquals("Bright and quiet", text(details.findViewById(R.id.room_description)));
        ListView rooms = details.findViewById(R.id.listViewAdvertRooms);
        assertEquals(1, rooms.getAdapter().getCount());
        // getView with a null convertView builds the row that the list would show at position 0.
        View room = rooms.getAdapter().getView(0, null, rooms);
        // The rent of 450 from the offer data is shown as a decimal, then the currency code and
        // the period: 450.0EUR/month.
        assertEquals("450.0EUR/month", text(room.findViewById(R.id.roomRentCost)));
        // Room type 2 from the offer data is shown as Double room.
        assertEquals("Double room", text(room.findViewById(R.id.textViewRoomType)));
        // The garden chip follows the garden amenity, not disabled access.
        assertEquals(0, ((TextView) details.findViewById(R.id.amenity_garden)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // A section's header is the sibling just before it in the same parent, and clicking the
        // header toggles the section.
        View section = details.findViewById(R.id.expandableLayoutDescription);
        ViewGroup parent = (ViewGroup) section.getParent();
        parent.getChildAt(parent.indexOfChild(section) - 1).performClick();
        // The section starts open, so the first click hides it (GONE) and the second shows it
        // again.
        assertEquals(View.GONE, section.getVisibility());
        parent.getChildAt(parent.indexOfChild(section) - 1).performClick();
        assertEquals(View.VISIBLE, section.getVisibility());
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheAdvert() throws Exception {
        // A separate viewer, not the owner, likes the advert; the viewer's token is also used to
        // read favourites straight from the server.
        String viewer = uniqueName("viewer"), token = registerUser(viewer, "secret1");
        logIn(context, viewer, token);
        Advert_RoomToRent_InDetails details = open();
        View fab = details.findViewById(R.id.actionFavouriteAdvertSwitch);

        // The first click adds: the toast, the like count going from 0 to 1 and a server total of
        // 1 must all agree.
        fab.performClick();
        idleUntil(() -> ShadowToast.showedToast("Added to your Favourites!"));
        assertEquals("1 times", text(details.findViewById(R.id.tvShowLikeCount)));
        // Reads the viewer's flat_offer favourites from the server, so this check does not depend
        // on what the screen shows.
        assertEquals(1, new JSONObject(http("GET", "favourite/index?advert_type=flat_offer", null, token)).getInt("total"));

        // A second click on the same button removes the favourite, bringing the count and the
        // server total back to 0.
        fab.performClick();
        idleUntil(() -> ShadowToast.showedToast("Removed from your Favourites!"));
        assertEquals("0 times", text(details.findViewById(R.id.tvShowLikeCount)));
        assertEquals(0, new JSONObject(http("GET", "favourite/index?advert_type=flat_offer", null, token)).getInt("total"));
    }

    @Test
    public void shareSendsTheAdvertsLink() {
        Advert_RoomToRent_InDetails details = open();
        // The share button starts a chooser, and the ACTION_SEND intent is wrapped inside it under
        // EXTRA_INTENT.
        details.findViewById(R.id.btnShareAdvert).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text is the fixed message plus baseUrl, then flat-offer/view?id=, then the advert
        // id.
        assertEquals("Have a look at this advert: " + StaticData.baseUrl + "flat-offer/view?id=" + id,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingAnImageOpensTheFullScreenSlider() {
        Advert_RoomToRent_InDetails details = open();
        ViewGroup pager = details.findViewById(R.id.daimajia_slider_viewpager);
        // The pager has no children until the slider is filled, so the test waits for one before
        // clicking it.
        idleUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent preview = shadowOf(details).getNextStartedActivity();
        assertEquals(ImagePreviewSlider.class.getName(), preview.getComponent().getClassName());
        // The whole advert is passed under room_object, not just its images, and the first image's
        // path must start with the uploads URL.
        RoomToRent advert = (RoomToRent) preview.getSerializableExtra("room_object");
        assertTrue(advert.getImages().get(0).getImageServerPath().startsWith(StaticData.uploadsUrl));

        // The slider is built from the same intent to check that it opens titled Images.
        ImagePreviewSlider slider = Robolectric.buildActivity(ImagePreviewSlider.class, preview).setup().get();
        assertEquals("Images", slider.getSupportActionBar().getTitle());
    }
}
