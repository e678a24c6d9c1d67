/*
 * Exercises the room-seeker details screen end to end against the local backend. setUp registers
 * an owner and a viewer, stores the viewer as the app's logged-in user and posts one seeker advert
 * with an image as the owner. Each test opens the screen through openDetails, which fetches the
 * advert the way the lists do and waits before any click. Server state is then checked with direct
 * HTTP calls under the right user's token: favourites are read as the viewer and the inbox as the
 * owner.
 */
package com.obnefen.r4r;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.messages.MessageForm;
import com.obnefen.r4r.models.RoomSeeker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The room seeker's details screen: sections, images, favourite, message, share. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomSeekerDetailsTest {

    /**
     * Robolectric's application context; logIn writes the viewer's token into its shared
     * preferences, so the screen acts as the viewer.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * ownerToken belongs to the advert's author, who receives the message; viewerToken is the
     * logged-in user whose favourites are checked.
     */
    private String ownerToken, viewerToken;
    private int seekerId;

    @Before
    public void setUp() throws Exception {
        // Owner and viewer are separate fresh users, so a message goes from one to the other and
        // each user's server lists start empty.
        ownerToken = registerUser(uniqueName("seeker"), "secret1");
        String viewer = uniqueName("viewer");
        viewerToken = registerUser(viewer, "secret1");
        logIn(context, viewer, viewerToken);
        // The coded values here are what the first test reads back as screen text; the trailing
        // bytes are uploaded as image0, giving the slider one slide.
        seekerId = createAdvert("flat-want", ownerToken, new JSONObject().put("title", "Room near the park")
                .put("description", "Tidy and quiet").put("address", "1 Test Street").put("latitude", 51.5).put("longitude", -0.1)
                .put("budget_from", 400).put("budget_to", 600).put("budget_type", 2).put("seeker_number_and_gender", 2)
                .put("me_occupation_id", 1).put("me_age", 30).put("mate_gender", 1).put("currency_id", 1).put("amenity_garden", 1),
                new byte[] {(byte) 0x89, 'P', 'N', 'G'});
    }

    private Advert_RoomWanted_InDetails openDetails() {
        Advert_RoomWanted_InDetails details = details(Advert_RoomWanted_InDetails.class, "roomSeeker_obj", "flat-want", seekerId, RoomSeeker.class);
        // A visible favourite switch is the readiness signal before any click; idleUntil fails the
        // test after 20 seconds if it never appears.
        idleUntil(() -> details.findViewById(R.id.actionFavouriteAdvertSwitch).getVisibility() == View.VISIBLE);
        return details;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheSeekerAndItsImagesFullScreen() throws Exception {
        Advert_RoomWanted_InDetails details = openDetails();
        // The expected title keeps the leading space that the screen shows before it.
        assertEquals(" Room near the park", text(details, R.id.textViewAdvertTitle));
        assertEquals("Female", text(details, R.id.about_me_gender));
        assertTrue(text(details, R.id.aboutMe_occupation).startsWith("Student"));
        assertEquals("Male", text(details, R.id.preferred_mate_gender));
        // The garden chip follows the garden amenity, not disabled access.
        assertEquals(0, ((TextView) details.findViewById(R.id.amenity_garden)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        SliderLayout slider = details.findViewById(R.id.sliderLayout);
        // The slide's URL points at the uploaded file, and the full-screen preview must open on
        // the same URL.
        String imageUrl = slider.getCurrentSlider().getUrl();
        assertTrue(imageUrl.contains("/uploads/"));
        // Clicking the current slide starts the preview; started checks its class and builds it
        // from that same intent.
        slider.getCurrentSlider().getView().performClick();
        ImagePreviewSliderRoomSeeker fullScreen = started(details, ImagePreviewSliderRoomSeeker.class);
        assertEquals(imageUrl, ((SliderLayout) fullScreen.findViewById(R.id.sliderLayoutWahey)).getCurrentSlider().getUrl());
    }

    @Test
    public void favouriteIsAddedAndRemovedOnTheServer() throws Exception {
        Advert_RoomWanted_InDetails details = openDetails();
        View favourite = details.findViewById(R.id.actionFavouriteAdvertSwitch);
        // Each click makes a server round trip, and the toast marks its answer, after which the
        // counter and the server list must agree.
        favourite.performClick();
        idleUntil(() -> ShadowToast.showedToast("Added to your Favourites!"));
        assertEquals("1 times", text(details, R.id.tvShowLikeCount));
        // The favourite list is filtered with advert_type flat_want (underscore), while advert
        // paths use flat-want.
        assertEquals(seekerId, new JSONObject(http("GET", "favourite/index?advert_type=flat_want", null, viewerToken))
                .getJSONArray("data").getJSONObject(0).getInt("advert_id"));

        // A second click on the same switch toggles the favourite back off.
        favourite.performClick();
        idleUntil(() -> ShadowToast.showedToast("Removed from your Favourites!"));
        assertEquals("0 times", text(details, R.id.tvShowLikeCount));
        // A total of 0 shows that the removal reached the server, not just the on-screen counter.
        assertEquals(0, new JSONObject(http("GET", "favourite/index?advert_type=flat_want", null, viewerToken)).getInt("total"));
    }

    @Test
    public void messageGoesToTheSeekersAdvertAndShareSendsItsLink() throws Exception {
        Advert_RoomWanted_InDetails details = openDetails();
        details.findViewById(R.id.btnSendMessageToOwner).performClick();
        // started asserts that the message form is the next activity the details screen started,
        // then builds it.
        MessageForm messageForm = started(details, MessageForm.class);
        ((EditText) messageForm.findViewById(R.id.etMessageContent)).setText("Hello, is the room still needed?");
        messageForm.findViewById(R.id.buttonSendMessage).performClick();
        idleUntil(() -> ShadowToast.showedToast("Message has been succesfully sent!"));

        // The owner is freshly registered, so the first entry in its inbox is the message just
        // sent.
        JSONObject received = new JSONObject(http("GET", "message/index", null, ownerToken)).getJSONArray("data").getJSONObject(0);
        // flat_want_id carries the seeker's id and flat_offer_id stays 0, so the message is tied
        // to the seeker advert.
        assertEquals(seekerId, received.getInt("flat_want_id"));
        assertEquals(0, received.getInt("flat_offer_id"));

        details.findViewById(R.id.btnShareAdvert).performClick();
        // Share starts a chooser that wraps the real send intent, so the plain-text intent is
        // unpacked from EXTRA_INTENT.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(StaticData.baseUrl + "flat-want/view?id=" + seekerId));
    }
}
