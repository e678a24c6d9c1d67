/*
 * Robolectric tests that drive the real report and help-and-support screens against the server the
 * TestSupport helpers call. One test registers an advertiser and a second user, posts a room offer
 * and a room-wanted advert, and reports each from its details screen. It then checks that a second
 * report of the same advert by the same user is refused. The others fill and send the contact form
 * from MainActivity's menu and check either the thank-you dialog or the error on each field.
 */
package com.obnefen.r4r;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obnefen.r4r.models.RoomSeeker;
import com.obnefen.r4r.models.RoomToRent;
import com.obnefen.r4r.report_advert.ReportTypesList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * In PAUSED mode, posted work runs only when the looper is idled, so every asynchronous result is
 * awaited with idleUntil or idleFor before it is asserted.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReportContactTest {

    /**
     * The application context, used to log in the reporting user and to reach the clipboard
     * service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Picks the report type in the given row and confirms; returns the report screen. */
    private static ReportTypesList report(ReportTypesList reports, int row) {
        // The report types are rows of this RecyclerView, and the row argument is an adapter
        // position; the toasts below show that 1 picks "Scam or fraud" and 0 picks "Spam".
        RecyclerView list = reports.findViewById(R.id.recyclerViewItems);
        // Rows are laid out only after the paused looper runs, so the helper waits until the
        // wanted position has a view before clicking it.
        idleUntil(() -> list.getLayoutManager().findViewByPosition(row) != null);
        // Asserting disabled before the click and enabled after it proves that choosing a row is
        // what unlocks sending.
        assertFalse(reports.findViewById(R.id.btnSendReport).isEnabled());
        list.getLayoutManager().findViewByPosition(row).performClick();
        assertTrue(reports.findViewById(R.id.btnSendReport).isEnabled());
        // Sending opens a confirmation AlertDialog, and pressing its positive button is what
        // submits the report.
        reports.findViewById(R.id.btnSendReport).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns without waiting, so each caller picks what to wait for: the screen finishing on
        // success, or a toast on refusal.
        return reports;
    }

    @Test
    public void reportsAnAdvertOfEitherKindOnceFromItsDetails() throws Exception {
        // The advertiser owns both adverts, and a different user, logged in below, does the
        // reporting.
        String bob = uniqueName("bob"), bobToken = registerUser(bob, "secret1");
        // is_display_mobile_phone set to 1 makes the number visible on the details screen, which
        // the long-press copy check below depends on.
        int offerId = createAdvert("flat-offer", bobToken, new JSONObject().put("title", "Room")
                .put("mobile_phone", "07700 900123").put("is_display_mobile_phone", 1), null);
        int wantedId = createAdvert("flat-want", bobToken, new JSONObject().put("title", "Room wanted")
                .put("available_move_from", "2027-01-15 00:00:00"), null);
        String amy = uniqueName("amy");
        logIn(context, amy, registerUser(amy, "secret1"));

        Activity offer = details(Advert_RoomToRent_InDetails.class, "roomtorent_obj", "flat-offer", offerId, RoomToRent.class);
        // A long press on the advertiser's phone copies it.
        offer.findViewById(R.id.advertiser_phone_number).performLongClick();
        // startsWith rather than equals, so any text copied after the number does not fail the
        // check.
        assertTrue(((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString().startsWith("07700 900123"));

        // On both details screens the action_info menu item leads to the report screen.
        shadowOf(offer).clickMenuItem(R.id.action_info);
        ReportTypesList reports = report(started(offer, ReportTypesList.class), 1);
        // A successful report closes the report screen, so finishing is the sign that the server
        // accepted it.
        idleUntil(reports::isFinishing);
        assertTrue(ShadowToast.showedToast("This advert has been reported as: \"Scam or fraud\"!"));

        Activity wanted = details(Advert_RoomWanted_InDetails.class, "roomSeeker_obj", "flat-want", wantedId, RoomSeeker.class);
        shadowOf(wanted).clickMenuItem(R.id.action_info);
        // The intent is kept because it opens the report screen a second time below.
        Intent reportWanted = shadowOf(wanted).getNextStartedActivity();
        ReportTypesList wantedReports = report(Robolectric.buildActivity(ReportTypesList.class, reportWanted).setup().get(), 0);
        idleUntil(wantedReports::isFinishing);
        assertTrue(ShadowToast.showedToast("This advert has been reported as: \"Spam\"!"));

        // The server kept the report: the same user reporting the same advert again is refused.
        ReportTypesList again = report(Robolectric.buildActivity(ReportTypesList.class, reportWanted).setup().get(), 2);
        // The refusal shows this toast and leaves the screen open, and it comes even though row 2
        // is a different type from the first report's row 0.
        idleUntil(() -> ShadowToast.showedToast("Failed, problem with removing filter, please try again..."));
        assertFalse(again.isFinishing());
    }

    /** Help and support from MainActivity's menu, filled in and sent; returns the form's content view. */
    private static View sendContactForm(String name, String email, String subject, String body) {
        // A new MainActivity and form are built on every call, so a second call in the same test
        // starts without the first call's text or errors.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem returns whether the item was handled, so the assertion fails if the menu
        // lacks the entry.
        assertTrue(shadowOf(main).clickMenuItem(R.id.main_menu_help_support));
        // The content view is both where the fields are found and what is returned, so callers can
        // read errors and text after sending.
        View root = started(main, ContactFormActivity.class).findViewById(android.R.id.content);
        type(root, R.id.edittextName, name);
        type(root, R.id.edittextEmail, email);
        type(root, R.id.edittextSubject, subject);
        type(root, R.id.editTextMessage, body);
        // Validation happens inside this click, since the error test reads field errors straight
        // after it without idling.
        root.findViewById(R.id.btnSaveDetails).performClick();
        return root;
    }

    @Test
    public void contactFormIsSentAndCleared() {
        View root = sendContactForm("Amy", "amy@r4r.test", "Question", "How do I upgrade an advert?");
        // The thank-you dialog appears only once the send completes; its title is read from
        // AppCompat's alertTitle view.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Thank you for contacting us.", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // An empty message field after success shows that the form was cleared.
        assertEquals("", ((TextView) root.findViewById(R.id.editTextMessage)).getText().toString());
    }

    @Test
    public void emptyOrInvalidContactFieldsAreMarkedAndNothingIsSent() {
        // The subject is a single space and is still marked as required, so blank text counts as
        // empty.
        View root = sendContactForm("", "", " ", "");
        assertEquals("This field is required", error(root, R.id.edittextName).toString());
        assertEquals("Invalid email address", error(root, R.id.edittextEmail).toString());
        assertEquals("This field is required", error(root, R.id.edittextSubject).toString());
        assertEquals("This field is required", error(root, R.id.editTextMessage).toString());

        // Only the email is bad here, and the name error must be null, so each field is marked on
        // its own.
        root = sendContactForm("Amy", "amy-at-r4r", "Question", "Hello");
        assertEquals("Invalid email address", error(root, R.id.edittextEmail).toString());
        assertNull(error(root, R.id.edittextName));
        // After 300 ms of idling there is still no dialog, so the invalid form produced no
        // thank-you.
        idleFor(300);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
