/*
 * A final snapshot of a RequestBuilder's settings, created by RequestBuilder.build() once its
 * checks pass.
 */
package http.request;

import android.net.Uri;

import java.util.Map;

import http.request.RequestBuilder.HttpMethod;

import org.json.JSONObject;

public class PreparedRequest {
    public final Uri uri;
    public final HttpMethod method;
    public final Map<String, String> headers;
    public final JSONObject body;
    public final String contentType;
    public final int timeout;
    public final boolean encrypted;
    public final String encryptionKey;

    /**
     * The parameter order puts encryptionKey before encrypted, the reverse of the field order, so
     * positional callers must match it.
     */
    public PreparedRequest(Uri uri,
                           HttpMethod method,
                           Map<String, String> headers,
                           JSONObject body,
                           String contentType,
                           int timeout,
                           String encryptionKey,
                           boolean encrypted) {
        this.uri = uri;
        this.method = method;
        // The map is stored by reference, so headers added to the builder's map after build()
        // still show up here despite the final field.
        this.headers = headers;
        this.body = body;
        this.contentType = contentType;
        this.timeout = timeout;
        this.encryptionKey = encryptionKey;
        this.encrypted = encrypted;
    }
}
