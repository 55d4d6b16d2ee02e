// Part of the stand-in backend: reads the file parts of a multipart/form-data body (the boundary
// is the body's first line), as the app's OkHttp uploads send them.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private Multipart() {
    }

    /** Each file part's form name (made unique with "#n") to its bytes; empty for a body that is not multipart. */
    public static Map<String, byte[]> files(byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (body == null || body.length < 4 || body[0] != '-' || body[1] != '-') return parts;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int pos = 0;
        while (true) {
            int start = text.indexOf(boundary, pos);
            if (start < 0) break;
            int headerStart = start + boundary.length();
            if (text.startsWith("--", headerStart)) break;
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            int next = text.indexOf("\r\n" + boundary, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = text.substring(headerStart, headerEnd);
            pos = next + 2;
            if (!headers.contains("filename=")) continue; // a form field, not a file
            Matcher m = NAME.matcher(headers);
            String name = m.find() ? m.group(1) : "file";
            String key = name;
            for (int i = 2; parts.containsKey(key); i++) key = name + "#" + i;
            parts.put(key, Arrays.copyOfRange(body, headerEnd + 4, next));
        }
        return parts;
    }
}
