/*
 * Replacement for the StompProtocolAndroid library, which no registry here serves: the factory
 * ChatRoomConversation uses, Stomp.over(Stomp.ConnectionProvider.OKHTTP, url), giving a
 * StompClient that talks STOMP 1.2 over an OkHttp WebSocket.
 */
package ua.naiksoftware.stomp;

import okhttp3.OkHttpClient;

public class Stomp {

    /** How the client reaches the server; OkHttp's WebSocket is the only one offered. */
    public enum ConnectionProvider {
        OKHTTP
    }

    private Stomp() {
    }

    /**
     * A client for the raw WebSocket STOMP endpoint at uri (ws:// or wss://). Nothing is opened
     * until StompClient.connect is called.
     */
    public static StompClient over(ConnectionProvider connectionProvider, String uri) {
        if (connectionProvider != ConnectionProvider.OKHTTP) {
            throw new IllegalArgumentException("Unsupported connection provider: " + connectionProvider);
        }
        return new StompClient(new OkHttpClient(), uri);
    }
}
