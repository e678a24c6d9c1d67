/*
 * Replacement for the StompProtocolAndroid library, which no registry here serves: a STOMP 1.2
 * client over an OkHttp 3 WebSocket with the members ChatRoomConversation calls. connect sends
 * CONNECT (accept-version, host, heart-beat and the caller's headers) once the socket opens and
 * reports OPENED on lifecycle() when CONNECTED arrives; topic(destination) gives a Flowable whose
 * subscription sends SUBSCRIBE (at once when connected, otherwise right after CONNECTED) and whose
 * cancellation sends UNSUBSCRIBE; MESSAGE frames go to the Flowable of their subscription id;
 * client heart-beats ("\n") are sent at the agreed interval; disconnect sends UNSUBSCRIBE for each
 * subscription and DISCONNECT, then closes the socket.
 */
package ua.naiksoftware.stomp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

public class StompClient {

    private static final String SUPPORTED_VERSIONS = "1.2";
    private static final int NORMAL_CLOSURE = 1000;

    private final OkHttpClient okHttpClient;
    private final String uri;
    private final FlowableProcessor<LifecycleEvent> lifecycleProcessor =
            PublishProcessor.<LifecycleEvent>create().toSerialized();
    private final Map<String, TopicSubscription> subscriptions = new LinkedHashMap<>();
    private final AtomicInteger subscriptionCounter = new AtomicInteger();

    private int clientHeartbeat;
    private int serverHeartbeat;

    // The socket of the current connection, or null when there is none. Listener calls from an
    // earlier socket compare against it and change no state.
    private WebSocket webSocket;
    private List<StompHeader> connectHeaders = Collections.emptyList();
    // True between CONNECTED and the end of the connection.
    private boolean sessionOpen;
    private Disposable heartbeatSender;
    private Disposable heartbeatChecker;
    private volatile long lastServerActivityMillis;

    StompClient(OkHttpClient okHttpClient, String uri) {
        this.okHttpClient = okHttpClient;
        this.uri = uri;
    }

    /**
     * The smallest interval in milliseconds at which this client can send heart-beats; 0 sends
     * none. Takes effect on the next connect.
     */
    public StompClient withClientHeartbeat(int milliseconds) {
        clientHeartbeat = Math.max(0, milliseconds);
        return this;
    }

    /**
     * The interval in milliseconds at which this client wants heart-beats from the server; 0 asks
     * for none. Takes effect on the next connect.
     */
    public StompClient withServerHeartbeat(int milliseconds) {
        serverHeartbeat = Math.max(0, milliseconds);
        return this;
    }

    /**
     * Connection events: OPENED once the server answers CONNECT, ERROR for a STOMP ERROR frame or
     * a failed socket (followed by CLOSED), CLOSED when the socket is closed, and
     * FAILED_SERVER_HEARTBEAT when agreed server heart-beats stop. Events before a subscriber
     * subscribes are not replayed.
     */
    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycleProcessor.onBackpressureBuffer();
    }

    /** Opens the WebSocket and starts the STOMP session; does nothing while a connection exists. */
    public void connect(List<StompHeader> headers) {
        synchronized (this) {
            if (webSocket != null) {
                return;
            }
            connectHeaders = headers != null ? new ArrayList<>(headers) : Collections.<StompHeader>emptyList();
            Request request = new Request.Builder().url(uri).build();
            webSocket = okHttpClient.newWebSocket(request, new ConnectionListener());
        }
    }

    /**
     * Messages sent to destinationPath. Each subscriber gets its own STOMP subscription: SUBSCRIBE
     * goes out when the session is open (or as soon as it opens), and cancelling sends
     * UNSUBSCRIBE.
     */
    public Flowable<StompMessage> topic(final String destinationPath) {
        return Flowable.<StompMessage>create(emitter -> {
            final TopicSubscription subscription = new TopicSubscription(
                    String.valueOf(subscriptionCounter.incrementAndGet()), destinationPath, emitter);
            addSubscription(subscription);
            emitter.setCancellable(() -> removeSubscription(subscription));
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Ends the session: UNSUBSCRIBE for every subscription sent on it, DISCONNECT, then a normal
     * close of the socket. CLOSED is reported once the socket has closed.
     */
    public void disconnect() {
        WebSocket closing;
        synchronized (this) {
            closing = webSocket;
            if (closing == null) {
                return;
            }
            if (sessionOpen) {
                for (TopicSubscription subscription : subscriptions.values()) {
                    if (subscription.sent) {
                        send(closing, new StompMessage(StompFrames.UNSUBSCRIBE,
                                headers(new StompHeader("id", subscription.id)), null));
                    }
                }
                send(closing, new StompMessage(StompFrames.DISCONNECT,
                        new ArrayList<StompHeader>(), null));
            }
            endConnection(closing);
        }
        closing.close(NORMAL_CLOSURE, "disconnect");
    }

    private synchronized void addSubscription(TopicSubscription subscription) {
        subscriptions.put(subscription.id, subscription);
        if (sessionOpen) {
            sendSubscribe(subscription);
        }
    }

    private synchronized void removeSubscription(TopicSubscription subscription) {
        subscriptions.remove(subscription.id);
        if (sessionOpen && subscription.sent) {
            send(webSocket, new StompMessage(StompFrames.UNSUBSCRIBE,
                    headers(new StompHeader("id", subscription.id)), null));
        }
        subscription.sent = false;
    }

    // Called with the lock held while the session is open.
    private void sendSubscribe(TopicSubscription subscription) {
        send(webSocket, new StompMessage(StompFrames.SUBSCRIBE, headers(
                new StompHeader("id", subscription.id),
                new StompHeader("destination", subscription.destination),
                new StompHeader("ack", "auto")), null));
        subscription.sent = true;
    }

    private static void send(WebSocket socket, StompMessage frame) {
        socket.send(StompFrames.encode(frame));
    }

    private static List<StompHeader> headers(StompHeader... headers) {
        List<StompHeader> list = new ArrayList<>();
        Collections.addAll(list, headers);
        return list;
    }

    // Forgets the connection of socket if it is the current one. Called with the lock held.
    private void endConnection(WebSocket socket) {
        if (socket != webSocket) {
            return;
        }
        webSocket = null;
        sessionOpen = false;
        for (TopicSubscription subscription : subscriptions.values()) {
            subscription.sent = false;
        }
        if (heartbeatSender != null) {
            heartbeatSender.dispose();
            heartbeatSender = null;
        }
        if (heartbeatChecker != null) {
            heartbeatChecker.dispose();
            heartbeatChecker = null;
        }
    }

    private static long nowMillis() {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    private void onFrame(WebSocket socket, StompMessage frame) {
        String command = frame.getStompCommand();
        if (StompFrames.CONNECTED.equals(command)) {
            onConnected(socket, frame);
        } else if (StompFrames.MESSAGE.equals(command)) {
            onMessageFrame(frame);
        } else if (StompFrames.ERROR.equals(command)) {
            String message = frame.findHeader("message");
            lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR,
                    new Exception("STOMP ERROR frame: " + (message != null ? message : "")
                            + (frame.getPayload().isEmpty() ? "" : " - " + frame.getPayload()))));
        }
    }

    private void onConnected(final WebSocket socket, StompMessage frame) {
        synchronized (this) {
            if (socket != webSocket) {
                return;
            }
            sessionOpen = true;
            long serverCanSend = 0;
            long serverWants = 0;
            String heartBeat = frame.findHeader("heart-beat");
            if (heartBeat != null) {
                String[] parts = heartBeat.split(",");
                if (parts.length == 2) {
                    serverCanSend = Long.parseLong(parts[0].trim());
                    serverWants = Long.parseLong(parts[1].trim());
                }
            }
            long sendInterval = clientHeartbeat > 0 && serverWants > 0 ? Math.max(clientHeartbeat, serverWants) : 0;
            final long expectInterval = serverHeartbeat > 0 && serverCanSend > 0 ? Math.max(serverHeartbeat, serverCanSend) : 0;
            if (sendInterval > 0) {
                heartbeatSender = Schedulers.io().schedulePeriodicallyDirect(
                        () -> socket.send("\n"), sendInterval, sendInterval, TimeUnit.MILLISECONDS);
            }
            if (expectInterval > 0) {
                heartbeatChecker = Schedulers.io().schedulePeriodicallyDirect(() -> {
                    if (nowMillis() - lastServerActivityMillis > 2 * expectInterval) {
                        // Reported once for each interval without anything from the server.
                        lastServerActivityMillis = nowMillis();
                        lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT));
                    }
                }, expectInterval, expectInterval, TimeUnit.MILLISECONDS);
            }
            for (TopicSubscription subscription : subscriptions.values()) {
                sendSubscribe(subscription);
            }
        }
        lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
    }

    private void onMessageFrame(StompMessage frame) {
        String subscriptionId = frame.findHeader("subscription");
        String destination = frame.findHeader("destination");
        List<FlowableEmitter<StompMessage>> receivers = new ArrayList<>();
        synchronized (this) {
            TopicSubscription byId = subscriptionId != null ? subscriptions.get(subscriptionId) : null;
            if (byId != null) {
                receivers.add(byId.emitter);
            } else if (destination != null) {
                for (TopicSubscription subscription : subscriptions.values()) {
                    if (destination.equals(subscription.destination)) {
                        receivers.add(subscription.emitter);
                    }
                }
            }
        }
        for (FlowableEmitter<StompMessage> receiver : receivers) {
            receiver.onNext(frame);
        }
    }

    private static final class TopicSubscription {
        final String id;
        final String destination;
        final FlowableEmitter<StompMessage> emitter;
        // Whether SUBSCRIBE went out on the current session.
        boolean sent;

        TopicSubscription(String id, String destination, FlowableEmitter<StompMessage> emitter) {
            this.id = id;
            this.destination = destination;
            this.emitter = emitter;
        }
    }

    private final class ConnectionListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket socket, Response response) {
            List<StompHeader> headers = new ArrayList<>();
            synchronized (StompClient.this) {
                if (socket != webSocket) {
                    return;
                }
                lastServerActivityMillis = nowMillis();
                headers.add(new StompHeader("accept-version", SUPPORTED_VERSIONS));
                headers.add(new StompHeader("host", socket.request().url().host()));
                headers.add(new StompHeader("heart-beat", clientHeartbeat + "," + serverHeartbeat));
                headers.addAll(connectHeaders);
            }
            send(socket, new StompMessage(StompFrames.CONNECT, headers, null));
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            received(socket, text.getBytes(StompFrames.UTF_8));
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            received(socket, bytes.toByteArray());
        }

        private void received(WebSocket socket, byte[] data) {
            synchronized (StompClient.this) {
                if (socket != webSocket) {
                    return;
                }
            }
            lastServerActivityMillis = nowMillis();
            List<StompMessage> frames;
            try {
                frames = StompFrames.decode(data);
            } catch (IllegalArgumentException malformed) {
                lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, malformed));
                return;
            }
            for (StompMessage frame : frames) {
                onFrame(socket, frame);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(NORMAL_CLOSURE, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            synchronized (StompClient.this) {
                endConnection(socket);
            }
            lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
        }

        @Override
        public void onFailure(WebSocket socket, Throwable failure, Response response) {
            boolean current;
            synchronized (StompClient.this) {
                current = socket == webSocket;
                endConnection(socket);
            }
            if (current) {
                Exception exception = failure instanceof Exception ? (Exception) failure : new Exception(failure);
                lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, exception));
            }
            lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
        }
    }
}
