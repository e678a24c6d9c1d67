/*
 * Replacement for the StompProtocolAndroid library, which no registry here serves: one header
 * line of a STOMP frame (name and value), as ChatRoomConversation passes them to
 * StompClient.connect for the login and passcode.
 */
package ua.naiksoftware.stomp.dto;

public class StompHeader {

    private final String key;
    private final String value;

    public StompHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + ':' + value;
    }
}
