package com.elrolix.peoplesafety.Tools.stompNew.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One STOMP 1.2 frame: its command, headers and payload; compile() writes it for the wire and
 * from(...) reads one that came in.
 */
public class StompMessage {
    public static final String TERMINATE = "\u0000";

    private final String command;
    private final List<StompHeader> headers;
    private final String payload;

    public StompMessage(String command, List<StompHeader> headers, String payload) {
        this.command = command;
        this.headers = headers == null ? new ArrayList<>() : headers;
        this.payload = payload;
    }

    public String getCommand() {
        return command;
    }

    public List<StompHeader> getStompHeaders() {
        return headers;
    }

    public String getPayload() {
        return payload;
    }

    /** The value of the first header of that name, or null. */
    public String findHeader(String key) {
        for (StompHeader header : headers) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    public String compile() {
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (StompHeader header : headers) {
            sb.append(escape(header.getKey())).append(':').append(escape(header.getValue())).append('\n');
        }
        sb.append('\n');
        if (payload != null) {
            sb.append(payload);
        }
        return sb.append(TERMINATE).toString();
    }

    /** Reads a frame; a heart-beat (a bare end of line) gives null. */
    public static StompMessage from(String data) {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        String text = data.startsWith("\n") || data.startsWith("\r\n") ? data.replaceFirst("^[\r\n]+", "") : data;
        int end = text.indexOf("\n\n");
        String head = end < 0 ? text : text.substring(0, end);
        String body = end < 0 ? "" : text.substring(end + 2);
        int nul = body.indexOf(TERMINATE);
        if (nul >= 0) {
            body = body.substring(0, nul);
        }
        String[] lines = head.split("\r?\n");
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.add(new StompHeader(unescape(lines[i].substring(0, colon)), unescape(lines[i].substring(colon + 1))));
            }
        }
        return new StompMessage(lines[0].trim(), headers, body);
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\n", "\\n").replace(":", "\\c").replace("\r", "\\r");
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                if (n == 'r') {
                    sb.append('\r');
                } else if (n == 'n') {
                    sb.append('\n');
                } else if (n == 'c') {
                    sb.append(':');
                } else if (n == '\\') {
                    sb.append('\\');
                } else {
                    sb.append(c).append(n);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "StompMessage{" + command + ", " + headers + ", payload='" + payload + "'}";
    }
}
