/*
 * Replacement for the StompProtocolAndroid library, which no registry here serves: writes and
 * reads STOMP 1.2 frames (command line, header lines, blank line, body, NUL) for StompClient.
 */
package ua.naiksoftware.stomp;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

final class StompFrames {

    static final Charset UTF_8 = Charset.forName("UTF-8");

    static final String CONNECT = "CONNECT";
    static final String CONNECTED = "CONNECTED";
    static final String SUBSCRIBE = "SUBSCRIBE";
    static final String UNSUBSCRIBE = "UNSUBSCRIBE";
    static final String DISCONNECT = "DISCONNECT";
    static final String MESSAGE = "MESSAGE";
    static final String ERROR = "ERROR";

    private StompFrames() {
    }

    /**
     * Turns a frame into the text sent over the WebSocket. Header values are escaped as STOMP 1.2
     * asks, except in CONNECT frames, whose headers are sent as they are.
     */
    static String encode(StompMessage frame) {
        boolean escape = !CONNECT.equals(frame.getStompCommand());
        StringBuilder text = new StringBuilder();
        text.append(frame.getStompCommand()).append('\n');
        for (StompHeader header : frame.getStompHeaders()) {
            text.append(escape ? escapeHeader(header.getKey()) : header.getKey())
                    .append(':')
                    .append(escape ? escapeHeader(header.getValue()) : header.getValue())
                    .append('\n');
        }
        text.append('\n');
        if (frame.getPayload() != null) {
            text.append(frame.getPayload());
        }
        text.append('\u0000');
        return text.toString();
    }

    /**
     * Reads every frame in one WebSocket message. End-of-line bytes between frames are
     * heart-beats and are skipped; a message holding only those gives an empty list.
     */
    static List<StompMessage> decode(byte[] data) {
        List<StompMessage> frames = new ArrayList<>();
        int position = 0;
        while (position < data.length) {
            while (position < data.length && (data[position] == '\n' || data[position] == '\r')) {
                position++;
            }
            if (position >= data.length) {
                break;
            }
            int lineEnd = indexOf(data, (byte) '\n', position);
            if (lineEnd < 0) {
                throw new IllegalArgumentException("STOMP frame without an end of line after its command");
            }
            String command = line(data, position, lineEnd);
            position = lineEnd + 1;
            boolean unescape = !CONNECTED.equals(command) && !CONNECT.equals(command);

            List<StompHeader> headers = new ArrayList<>();
            Integer contentLength = null;
            while (true) {
                lineEnd = indexOf(data, (byte) '\n', position);
                if (lineEnd < 0) {
                    throw new IllegalArgumentException("STOMP frame headers not ended by a blank line");
                }
                String headerLine = line(data, position, lineEnd);
                position = lineEnd + 1;
                if (headerLine.isEmpty()) {
                    break;
                }
                int colon = headerLine.indexOf(':');
                if (colon < 0) {
                    throw new IllegalArgumentException("STOMP header without a colon: " + headerLine);
                }
                String key = headerLine.substring(0, colon);
                String value = headerLine.substring(colon + 1);
                if (unescape) {
                    key = unescapeHeader(key);
                    value = unescapeHeader(value);
                }
                if (contentLength == null && "content-length".equals(key)) {
                    contentLength = Integer.parseInt(value.trim());
                }
                headers.add(new StompHeader(key, value));
            }

            int bodyEnd;
            if (contentLength != null) {
                bodyEnd = position + contentLength;
                if (bodyEnd >= data.length || data[bodyEnd] != 0) {
                    throw new IllegalArgumentException("STOMP frame body not ended by NUL after content-length bytes");
                }
            } else {
                bodyEnd = indexOf(data, (byte) 0, position);
                if (bodyEnd < 0) {
                    throw new IllegalArgumentException("STOMP frame not ended by NUL");
                }
            }
            String body = new String(data, position, bodyEnd - position, UTF_8);
            position = bodyEnd + 1;
            frames.add(new StompMessage(command, headers, body));
        }
        return frames;
    }

    private static String line(byte[] data, int start, int end) {
        if (end > start && data[end - 1] == '\r') {
            end--;
        }
        return new String(data, start, end - start, UTF_8);
    }

    private static int indexOf(byte[] data, byte value, int from) {
        for (int i = from; i < data.length; i++) {
            if (data[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private static String escapeHeader(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': escaped.append("\\\\"); break;
                case '\r': escaped.append("\\r"); break;
                case '\n': escaped.append("\\n"); break;
                case ':': escaped.append("\\c"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    private static String unescapeHeader(String text) {
        if (text.indexOf('\\') < 0) {
            return text;
        }
        StringBuilder plain = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                switch (next) {
                    case 'r': plain.append('\r'); break;
                    case 'n': plain.append('\n'); break;
                    case 'c': plain.append(':'); break;
                    case '\\': plain.append('\\'); break;
                    default: throw new IllegalArgumentException("Undefined STOMP escape \\" + next);
                }
            } else {
                plain.append(c);
            }
        }
        return plain.toString();
    }
}
