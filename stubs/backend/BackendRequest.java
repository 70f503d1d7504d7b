// Stand-in for the app's backend: one request as a route sees it (path values, query, form fields, JSON body).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendRequest {

    public final String method;
    public final String path;
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    /** The JSON body, or JsonNull when the request sent none. */
    public final JsonElement body;

    BackendRequest(String method, String path, String rawQuery, String contentType, byte[] rawBody) {
        this.method = method;
        this.path = path;
        parsePairs(rawQuery, query);
        String text = new String(rawBody, StandardCharsets.UTF_8);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(text, form);
            body = com.google.gson.JsonNull.INSTANCE;
        } else if (text.trim().isEmpty()) {
            body = com.google.gson.JsonNull.INSTANCE;
        } else {
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(text);
            } catch (com.google.gson.JsonParseException notJson) {
                parsed = new com.google.gson.JsonPrimitive(text);
            }
            // a @Body String arrives as a JSON string holding JSON
            if (parsed.isJsonPrimitive() && parsed.getAsJsonPrimitive().isString()) {
                String inner = parsed.getAsString().trim();
                if (inner.startsWith("{") || inner.startsWith("[")) {
                    parsed = JsonParser.parseString(inner);
                }
            }
            body = parsed;
        }
    }

    public String path(String name) {
        return pathParams.get(name);
    }

    public long pathLong(String name) throws ApiError {
        try {
            return Long.parseLong(pathParams.get(name));
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " is not a number: " + pathParams.get(name));
        }
    }

    /** A value from the query, the form fields or the JSON body's top level, in that order. */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        if (body.isJsonObject()) {
            JsonElement e = body.getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null ? fallback : v;
    }

    public JsonObject bodyObject() throws ApiError {
        if (!body.isJsonObject()) {
            throw new ApiError(400, "a JSON object body is needed");
        }
        return body.getAsJsonObject();
    }

    /** A path segment: '+' stays a plus sign there. */
    static String decodePath(String s) {
        return decode(s.replace("+", "%2B"));
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                into.put(decode(pair), "");
            } else {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }
}
