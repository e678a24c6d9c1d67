/*
 * Replacement for the StompProtocolAndroid library, which no registry here serves: a change of
 * the connection state that StompClient.lifecycle() reports (socket and STOMP session opened, an
 * error, the connection closed, or the server's heart-beats missing).
 */
package ua.naiksoftware.stomp.dto;

public class LifecycleEvent {

    public enum Type {
        OPENED, CLOSED, ERROR, FAILED_SERVER_HEARTBEAT
    }

    private final Type type;
    private final Exception exception;

    public LifecycleEvent(Type type) {
        this(type, null);
    }

    public LifecycleEvent(Type type, Exception exception) {
        this.type = type;
        this.exception = exception;
    }

    public Type getType() {
        return type;
    }

    /** The cause of an ERROR event; null for the other types. */
    public Exception getException() {
        return exception;
    }
}
