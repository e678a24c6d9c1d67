/*
 * Backend replacement: messages and chat of the stand-in for the app's own backend (not here).
 * message/send|view|index, chat/rooms|messages|send. A chat room joins the sender and the
 * advert's owner for one advert; every stored message is also pushed over STOMP to
 * /exchange/conversation.incoming/<receiver's access token>, with self=false (the receiver's view).
 */
package com.obnefen.r4r.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import com.obnefen.r4r.server.R4rServer.ApiError;
import com.obnefen.r4r.server.Store.Advert;
import com.obnefen.r4r.server.Store.ChatRoom;
import com.obnefen.r4r.server.Store.Message;
import com.obnefen.r4r.server.Store.User;

@RestController
@RequestMapping("/backend/mobile")
public class ChatController {

    static final String INCOMING = "/exchange/conversation.incoming/";

    private final Store store;
    private final SimpMessagingTemplate broker;

    public ChatController(Store store, SimpMessagingTemplate broker) {
        this.store = store;
        this.broker = broker;
    }

    /** Form: data = JSON of ChatMessageModel (flat_offer_id or flat_want_id, content, reply_id, title). */
    @PostMapping("/message/send")
    public Map<String, Object> sendMessage(@RequestParam(value = "data", defaultValue = "") String dataText,
                                           @RequestHeader(value = "Authorization", required = false) String auth) {
        Message message;
        String receiverToken;
        Map<String, Object> pushed;
        synchronized (store) {
            User sender = store.requireUser(auth);
            Map<String, Object> data = store.parseObject(dataText);
            if (data == null) return Store.row("status", "false", "errors", Map.of("data", List.of("Data cannot be blank.")));
            String content = Store.str(data.get("content")).trim();
            if (content.isEmpty()) return Store.row("status", "false", "errors", Map.of("content", List.of("Content cannot be blank.")));
            int replyId = Store.toInt(data.get("reply_id"));
            ChatRoom room;
            if (replyId > 0) {
                Message original = store.messages.get(replyId);
                if (original == null) return Store.row("status", "false", "errors", Map.of("reply_id", List.of("The message replied to does not exist.")));
                room = store.chatRooms.get(original.chatRoomId);
                if (!Store.isMember(room, sender)) throw new ApiError(403, Store.row("status", "false", "message", "Not your conversation."));
            } else {
                room = roomForAdvert(sender, Store.toInt(data.get("flat_offer_id")), Store.toInt(data.get("flat_want_id")));
                if (room == null) return Store.row("status", "false", "errors", Map.of("advert", List.of("The advert does not exist or is your own.")));
            }
            message = store.addMessage(room, sender, Store.str(data.get("title")), content, replyId);
            receiverToken = store.users.get(message.receiverId).token;
            pushed = store.messageJson(message, message.receiverId);
        }
        broker.convertAndSend(INCOMING + receiverToken, pushed);
        return Store.row("status", "true", "id", message.id, "chat_room_id", message.chatRoomId, "message", "Your message has been sent.");
    }

    /** One message with its sender and receiver; reading it marks it read for the receiver. */
    @RequestMapping("/message/view")
    public Map<String, Object> viewMessage(@RequestParam(value = "id", defaultValue = "0") int id,
                                           @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            Message message = store.messages.get(id);
            if (message == null || (message.senderId != user.id && message.receiverId != user.id)) throw ApiError.notFound("Message " + id);
            if (message.receiverId == user.id) message.read = true;
            String baseUrl = AccountController.baseUrl();
            Map<String, Object> out = store.messageJson(message, user.id);
            out.put("sender", store.ownerJson(store.users.get(message.senderId), baseUrl));
            out.put("receiver", store.ownerJson(store.users.get(message.receiverId), baseUrl));
            return out;
        }
    }

    /** Every message the caller sent or received, newest first. */
    @RequestMapping("/message/index")
    public Map<String, Object> messages(@RequestParam Map<String, String> query,
                                        @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            List<Message> mine = new ArrayList<>();
            for (Message message : store.messages.values()) {
                if (message.senderId == user.id || message.receiverId == user.id) mine.add(message);
            }
            mine.sort(Comparator.comparing((Message m) -> m.id, Comparator.reverseOrder()));
            return Store.page(mine, query, 0, 20, "status", true, message -> store.messageJson(message, user.id));
        }
    }

    /** The caller's chat rooms, latest activity first; page is 0-based, 20 per page. */
    @RequestMapping("/chat/rooms")
    public Map<String, Object> rooms(@RequestParam Map<String, String> query,
                                     @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            String baseUrl = AccountController.baseUrl();
            List<ChatRoom> mine = new ArrayList<>();
            for (ChatRoom room : store.chatRooms.values()) if (Store.isMember(room, user)) mine.add(room);
            mine.sort(Comparator.comparing((ChatRoom r) -> r.modified, Comparator.reverseOrder())
                    .thenComparing((ChatRoom r) -> r.lastMessageId, Comparator.reverseOrder()));
            Map<String, String> paging = new java.util.LinkedHashMap<>(query);
            paging.remove("per-page");
            return Store.page(mine, paging, 0, 20, "success", "true", room -> store.chatRoomJson(room, user, baseUrl));
        }
    }

    /** The messages of one room, oldest first; those sent to the caller become read. */
    @RequestMapping("/chat/messages")
    public Map<String, Object> roomMessages(@RequestParam(value = "chat_room_id", defaultValue = "0") int chatRoomId,
                                            @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            ChatRoom room = store.chatRooms.get(chatRoomId);
            if (room == null || !Store.isMember(room, user)) throw ApiError.notFound("Chat room " + chatRoomId);
            List<Object> data = new ArrayList<>();
            for (Message message : store.messages.values()) {
                if (message.chatRoomId != room.id) continue;
                if (message.receiverId == user.id) message.read = true;
                data.add(store.messageJson(message, user.id));
            }
            return Store.row("status", true, "total", data.size(), "data", data);
        }
    }

    /** Multipart: data = {flat_want_id, flat_offer_id, content, chat_room_id} → {status:"success", data: message}. */
    @PostMapping("/chat/send")
    public Map<String, Object> chatSend(HttpServletRequest request,
                                        @RequestHeader(value = "Authorization", required = false) String auth) {
        Message message;
        String receiverToken;
        Map<String, Object> reply;
        Map<String, Object> pushed;
        synchronized (store) {
            User sender = store.requireUser(auth);
            Map<String, Object> data = store.parseObject(request.getParameter("data"));
            if (data == null) return Store.row("status", "error", "errors", Map.of("data", List.of("Data cannot be blank.")));
            String content = Store.str(data.get("content")).trim();
            if (content.isEmpty()) return Store.row("status", "error", "errors", Map.of("content", List.of("Content cannot be blank.")));
            int chatRoomId = Store.toInt(data.get("chat_room_id"));
            ChatRoom room;
            if (chatRoomId > 0) {
                room = store.chatRooms.get(chatRoomId);
                if (room == null || !Store.isMember(room, sender)) throw ApiError.notFound("Chat room " + chatRoomId);
            } else {
                room = roomForAdvert(sender, Store.toInt(data.get("flat_offer_id")), Store.toInt(data.get("flat_want_id")));
                if (room == null) return Store.row("status", "error", "errors", Map.of("advert", List.of("The advert does not exist or is your own.")));
            }
            message = store.addMessage(room, sender, "", content, 0);
            receiverToken = store.users.get(message.receiverId).token;
            reply = store.messageJson(message, sender.id);
            pushed = store.messageJson(message, message.receiverId);
        }
        broker.convertAndSend(INCOMING + receiverToken, pushed);
        return Store.row("status", "success", "data", reply);
    }

    /** The room between the sender and the owner of the named advert, or null (no advert, or the sender's own). */
    private ChatRoom roomForAdvert(User sender, int flatOfferId, int flatWantId) {
        Advert advert = flatOfferId > 0 ? store.advert(Store.FLAT_OFFER, flatOfferId)
                : flatWantId > 0 ? store.advert(Store.FLAT_WANT, flatWantId) : null;
        if (advert == null || advert.userId == sender.id) return null;
        return store.findOrCreateRoom(flatOfferId > 0 ? flatOfferId : 0, flatOfferId > 0 ? 0 : flatWantId, sender, advert.userId);
    }
}
