/*
 * Plays two registered users through the messaging flows, switching who is logged in on the shared
 * application context. Each openChatRooms builds a new MainActivity, so the Messages item reflects
 * the current login. Rows are opened with synthetic touch events through tapRow, and each screen's
 * asynchronous load is awaited before assertions. The first case keeps one user's conversation
 * open while the other replies and expects the reply to arrive live. The second opens a message
 * with its seeker advert. The third checks the login and non-blank-text rules.
 */
package com.obnefen.r4r;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obnefen.r4r.messages.ChatRoomConversation;
import com.obnefen.r4r.messages.ChatRoomsList;
import com.obnefen.r4r.messages.MessageForm;
import com.obnefen.r4r.messages.Message_InDetails;
import com.obnefen.r4r.models.ChatRoomItem;
import com.obnefen.r4r.models.RoomSeeker;
import com.obnefen.r4r.models.RoomToRent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessagesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A tap on a row as RecyclerItemClickListener sees one; returns the activity it started. */
    private static <T extends Activity> T tapRow(Activity screen, int listId, int position, Class<T> opens) {
        // Waits until the row is laid out, then sends DOWN and UP at its centre through the list,
        // so the list's touch listeners see a tap. getLeft and getTop are relative to the list; a
        // row at left 0, width 400, top 100 and height 80 is tapped at (200, 140).
        RecyclerView list = screen.findViewById(listId);
        idleUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 20 ms after DOWN, with the same down time, so the pair reads as one short tap
        // rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        return started(screen, opens);
    }

    /**
     * Counts the adapter's items, not only the rows laid out on screen.
     */
    private static int count(Activity screen, int listId) {
        return ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Follows first children until it reaches a view with a click listener, or a leaf, which is
     * returned either way.
     */
    private static View clickable(View view) {
        View child = view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : null;
        return view.hasOnClickListeners() || child == null ? view : clickable(child);
    }

    /** From the advert's details: "message the advertiser", type, send. */
    private static void messageAdvertiser(Activity details, String text) {
        details.findViewById(R.id.btnSendMessageToOwner).performClick();
        MessageForm form = started(details, MessageForm.class);
        type(form.findViewById(android.R.id.content), R.id.etMessageContent, text);
        form.findViewById(R.id.buttonSendMessage).performClick();
        // The form finishes once the server accepts the message.
        idleUntil(form::isFinishing);
    }

    /** MainActivity's Messages item, then the chat rooms list once loaded. */
    private static ChatRoomsList openChatRooms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Messages item is handled only for a logged-in user.
        assertTrue(shadowOf(main).clickMenuItem(R.id.main_menu_messages));
        ChatRoomsList rooms = started(main, ChatRoomsList.class);
        // The list is built before its rooms load, so the wait is for at least one row.
        idleUntil(() -> count(rooms, R.id.recyclerViewItems) > 0);
        return rooms;
    }

    /**
     * Opens the first room and waits until the conversation holds exactly the given number of
     * messages.
     */
    private static ChatRoomConversation openConversation(ChatRoomsList rooms, int messages) {
        ChatRoomConversation conversation = tapRow(rooms, R.id.recyclerViewItems, 0, ChatRoomConversation.class);
        idleUntil(() -> count(conversation, R.id.recycler_view) == messages);
        return conversation;
    }

    @Test
    public void advertiserAnswersAndTheOpenConversationShowsItLive() throws Exception {
        String amy = uniqueName("amy"), bob = uniqueName("bob");
        String amyToken = registerUser(amy, "secret1"), bobToken = registerUser(bob, "secret1");
        // The returned id names the advert in the room and message labels. The null argument
        // passes no image bytes.
        int advertId = createAdvert("flat-offer", bobToken, new JSONObject().put("title", "Sunny room"), null);

        logIn(context, amy, amyToken);
        messageAdvertiser(details(Advert_RoomToRent_InDetails.class, "roomtorent_obj", "flat-offer", advertId, RoomToRent.class),
                "Is the room still free?");
        assertTrue(ShadowToast.showedToast("Message has been succesfully sent!"));
        ChatRoomConversation amysConversation = openConversation(openChatRooms(), 1);
        // Amy's conversation must report its connection before Bob replies, or the live answer
        // cannot reach it.
        idleUntil(() -> ShadowToast.showedToast("Connection established..."));

        // Bob sees the room with Amy, her message and one unread (also cached for the badge), and answers.
        logIn(context, bob, bobToken);
        ChatRoomsList bobsRooms = openChatRooms();
        assertEquals(amy, text(bobsRooms, R.id.tvUsername));
        assertEquals("Is the room still free?", text(bobsRooms, R.id.tvMessageText));
        // The unread count is both shown and cached under unread_count. The default of -1 tells a
        // missing key apart from zero.
        assertEquals("1", text(bobsRooms, R.id.tvUnreadCount));
        assertEquals("RoomOffer #" + advertId, text(bobsRooms, R.id.tvAdvertTypeAndId));
        // A message from today shows only its time, as two digits, a colon and two digits.
        assertTrue(text(bobsRooms, R.id.tvDatetime).matches("\\d\\d:\\d\\d"));
        assertEquals(1, context.getSharedPreferences("APP_LOCAL_CACHE", Context.MODE_PRIVATE).getInt("unread_count", -1));
        ChatRoomConversation bobsConversation = openConversation(bobsRooms, 1);
        type(bobsConversation.findViewById(android.R.id.content), R.id.inputMessage, "Yes, come and see it");
        bobsConversation.findViewById(R.id.buttonSend).performClick();
        // Two items: Amy's message and Bob's reply.
        idleUntil(() -> count(bobsConversation, R.id.recycler_view) == 2);

        // Amy's open conversation receives the answer over STOMP, as a received message with its date.
        RecyclerView amysList = amysConversation.findViewById(R.id.recycler_view);
        // Position 1 holds the reply received from Bob.
        idleUntil(() -> amysList.getLayoutManager().findViewByPosition(1) != null);
        View answer = amysList.getLayoutManager().findViewByPosition(1);
        assertEquals("Yes, come and see it", ((TextView) answer.findViewById(R.id.tvMessageText)).getText().toString());
        assertNotNull(answer.findViewById(R.id.ivUserIcon));
        // A message in an open conversation shows the date in the default locale, then a comma and
        // the time.
        assertTrue(((TextView) answer.findViewById(R.id.tvDatetime)).getText().toString()
                .matches(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date()) + ", \\d\\d:\\d\\d"));
    }

    @Test
    public void aTappedMessageOpensWithItsSeekerAdvertAndTheReplyJoinsTheConversation() throws Exception {
        String amy = uniqueName("amy"), bob = uniqueName("bob");
        String amyToken = registerUser(amy, "secret1"), bobToken = registerUser(bob, "secret1");
        // This advert has a move-in date, a minimum stay of 3, an accommodation type of 1, one
        // image marked main, and image bytes. The checks below expect the last two shown as "3 to
        // 5 months" and "Weekends only".
        int advertId = createAdvert("flat-want", bobToken, new JSONObject().put("title", "Quiet room wanted")
                .put("available_move_from", "2027-01-15 00:00:00").put("min_accomodation", 3).put("accomodation_type", 1)
                .put("images", new JSONArray().put(new JSONObject().put("imageServerID", 0).put("is_main", 1))), new byte[]{1, 2, 3});
        logIn(context, amy, amyToken);
        messageAdvertiser(details(Advert_RoomWanted_InDetails.class, "roomSeeker_obj", "flat-want", advertId, RoomSeeker.class),
                "Do you still need a room?");

        logIn(context, bob, bobToken);
        ChatRoomsList rooms = openChatRooms();
        assertEquals("RoomWanted #" + advertId, text(rooms, R.id.tvAdvertTypeAndId));
        // Tapping the only message opens its detail screen.
        Message_InDetails message = tapRow(openConversation(rooms, 1), R.id.recycler_view, 0, Message_InDetails.class);
        // The seeker advert loads after the screen opens, so the wait is for its stay-duration
        // text.
        idleUntil(() -> text(message, R.id.roomWantedStayDuration).length() > 0);
        assertEquals("Room Wanted REF.#: " + advertId, text(message, R.id.textViewRWAdvertID));
        assertEquals("Do you still need a room?", text(message, R.id.messageBody));
        assertEquals("3 to 5 months", text(message, R.id.roomWantedStayDuration));
        assertEquals("Weekends only", text(message, R.id.roomWantedAccomType));

        // The seeker's images open in the seeker preview; a long press copies the message text.
        idleUntil(() -> clickable(message.findViewById(R.id.sliderLayout)).hasOnClickListeners());
        // The slider's click listener sits on a descendant, which clickable() finds.
        clickable(message.findViewById(R.id.sliderLayout)).performClick();
        assertEquals(advertId, started(message, ImagePreviewSliderRoomSeeker.class).getIntent()
                .getSerializableExtra("room_seeker", RoomSeeker.class).getId());
        // The long press copies the message body to the clipboard, read back below.
        message.findViewById(R.id.messageBody).performLongClick();
        assertEquals("Do you still need a room?", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // Bob's reply from the message lands in the same conversation.
        messageAdvertiser(message, "Yes, still looking");
        // Asked through the API, Amy has just one room, so Bob's reply joined the existing
        // conversation instead of opening another.
        JSONArray amysRooms = new JSONObject(http("GET", "chat/rooms?page=0", null, amyToken)).getJSONArray("data");
        assertEquals(1, amysRooms.length());
        assertEquals("Yes, still looking", amysRooms.getJSONObject(0).getJSONObject("lastMessage").getString("content"));
    }

    @Test
    public void messagesNeedALoginAndSomeText() throws Exception {
        String bob = uniqueName("bob"), bobToken = registerUser(bob, "secret1");
        int advertId = createAdvert("flat-offer", bobToken, new JSONObject().put("title", "Room"), null);
        Activity details = details(Advert_RoomToRent_InDetails.class, "roomtorent_obj", "flat-offer", advertId, RoomToRent.class);
        details.findViewById(R.id.btnSendMessageToOwner).performClick();
        // Logged out, the button shows a toast and starts nothing.
        assertTrue(ShadowToast.showedToast("Please log in/register to send/receive messages!"));
        assertNull(shadowOf(details).getNextStartedActivity());

        String amy = uniqueName("amy");
        logIn(context, amy, registerUser(amy, "secret1"));
        details.findViewById(R.id.btnSendMessageToOwner).performClick();
        MessageForm form = started(details, MessageForm.class);
        // Whitespace only counts as empty, so the form refuses it and stays open.
        type(form.findViewById(android.R.id.content), R.id.etMessageContent, "   ");
        form.findViewById(R.id.buttonSendMessage).performClick();
        assertTrue(ShadowToast.showedToast("Both fields are required! Please, enter required values..."));
        assertFalse(form.isFinishing());

        // A room built only from flat_offer_id and the companion's name is enough to open a
        // conversation.
        ChatRoomItem room = new Gson().fromJson("{\"flat_offer_id\":" + advertId + ",\"companion\":{\"name\":\"Bob\"}}", ChatRoomItem.class);
        ChatRoomConversation conversation = Robolectric.buildActivity(ChatRoomConversation.class,
                new Intent(context, ChatRoomConversation.class).putExtra("chatRoomItem", room)).setup().get();
        type(conversation.findViewById(android.R.id.content), R.id.inputMessage, "  ");
        conversation.findViewById(R.id.buttonSend).performClick();
        // Blank text is refused on the device. After 300 ms Bob still has no rooms, so nothing
        // reached the server.
        assertTrue(ShadowToast.showedToast("Please, write something to send..."));
        idleFor(300);
        assertEquals(0, new JSONObject(http("GET", "chat/rooms?page=0", null, bobToken)).getInt("total"));
    }
}
