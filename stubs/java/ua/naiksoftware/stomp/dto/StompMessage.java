/*
 * Replacement for the StompProtocolAndroid library, which no registry here serves: one STOMP
 * frame (command, headers, body). StompClient.topic emits the MESSAGE frames of a subscription as
 * these; ChatRoomConversation reads the body with getPayload().
 */
package ua.naiksoftware.stomp.dto;

import java.util.ArrayList;
import java.util.List;

public class StompMessage {

    private final String stompCommand;
    private final List<StompHeader> stompHeaders;
    private final String payload;

    public StompMessage(String stompCommand, List<StompHeader> stompHeaders, String payload) {
        this.stompCommand = stompCommand;
        this.stompHeaders = stompHeaders != null ? stompHeaders : new ArrayList<StompHeader>();
        this.payload = payload;
    }

    public String getStompCommand() {
        return stompCommand;
    }

    public List<StompHeader> getStompHeaders() {
        return stompHeaders;
    }

    /** The frame body as text (UTF-8), or an empty string for a frame without a body. */
    public String getPayload() {
        return payload;
    }

    /**
     * The value of the first header with this name, or null. STOMP 1.2 says the first of repeated
     * headers is the one that counts.
     */
    public String findHeader(String key) {
        for (StompHeader header : stompHeaders) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "StompMessage{command=" + stompCommand + ", headers=" + stompHeaders
                + ", payload=" + payload + '}';
    }
}
