// Part of the stand-in for the app's server (stubs/standin): one request as a handler sees it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * What a handler gets: the method, the path after {@code /app}, the headers, the parameters (query
 * string, url-encoded form and the text parts of a multipart form), the JSON body if there is one,
 * the uploaded files, and the signed-in doctor found by the {@code token} header or parameter.
 */
public class Request {

    /** GET, POST, ... */
    public final String method;
    /**
     * The path after {@code /app}, decoded and trimmed, e.g. {@code /service/portal/login}; the
     * whole path for a request outside {@code /app}.
     */
    public final String path;
    /** Header names are matched without regard to case. */
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** Query parameters, then form fields (a form field wins over a query parameter of the same name). */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Files of a multipart form, by part name. */
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** The body as sent, or null when there is none. */
    public byte[] bytes;
    /** The parsed JSON body, or null when the body is not JSON. */
    public JsonElement json;
    /** The token sent (header first, then parameter); null when none was sent. */
    public String token;
    /**
     * The doctor signed in with {@link #token}, or null when no token or an unknown one was sent. It
     * is the live object kept by the server: changes made to it are seen by later requests.
     */
    public JsonObject doctor;

    Request(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /** The header's value, or null. */
    public String header(String name) {
        return headers.get(name);
    }

    /** The parameter's value (query, form or multipart text), or null. */
    public String param(String name) {
        return params.get(name);
    }

    /**
     * A value looked up in the JSON body first (a top-level member, as a string), then in the
     * parameters; null when neither has it. Suits endpoints that get the same field either way.
     */
    public String get(String name) {
        if (json != null && json.isJsonObject()) {
            JsonElement e = json.getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return params.get(name);
    }

    /** The JSON body as an object, or an empty object when there is none. */
    public JsonObject body() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The signed-in doctor's id, or null. */
    public String doctorId() {
        if (doctor == null || !doctor.has("id") || doctor.get("id").isJsonNull()) {
            return null;
        }
        return doctor.get("id").getAsString();
    }

    /** A file part of a multipart form. */
    public static class Upload {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    // ------------------------------------------------------------------ parsing, used by the server

    static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Splits a multipart/form-data body: text parts go to params, file parts to files. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                               Map<String, Upload> files) {
        // ISO-8859-1 maps each byte to one char, so indexes in the string are indexes in the bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (all.startsWith("--", start)) {
                break; // closing delimiter
            }
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start, next);
            if (part.startsWith("\r\n")) {
                part = part.substring(2);
            }
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = new String(part.substring(0, headEnd).getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8);
                byte[] content = part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = null;
                String fileName = null;
                String contentType = null;
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        contentType = line.substring("content-type:".length()).trim();
                    }
                }
                if (name != null) {
                    if (fileName != null) {
                        files.put(name, new Upload(name, fileName, contentType, content));
                    } else {
                        params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next + 2;
        }
    }

    /** The value of {@code key="..."} (or unquoted) in a header line, or null. */
    static String attribute(String line, String key) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }
}
