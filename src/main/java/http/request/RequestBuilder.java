/*
 * Callers set request settings directly in public fields, then build() checks them and freezes
 * them into a PreparedRequest. The defaults are an empty header map, a JSON content type and a
 * timeout of 10.
 */
package http.request;

import android.net.Uri;

import com.moengage.core.rest.exceptions.InvalidRequestException;
import com.moengage.core.rest.exceptions.UTF8EncodingException;

import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Map;

import app.engage.core.AttributeUtils;

import org.json.JSONObject;

public class RequestBuilder {
    public Uri uri;
    public HttpMethod method;
    public Map<String, String> headers;
    public JSONObject body;
    public String contentType;
    public int timeout;
    public boolean encrypted;
    public String encryptionKey;


    public RequestBuilder(Uri uri, HttpMethod method) {
        this.uri = uri;
        this.method = method;
        headers = new HashMap<>();
        contentType = "application/json";
        timeout = 10;
    }



    /**
     * The checks run in order: a GET with a non-null body fails first, then an encrypted request
     * needs a non-empty key. With encrypted false, the key is passed through unchecked, and POST,
     * PUT or DELETE may have a null body.
     */
    public PreparedRequest build() throws UTF8EncodingException, InvalidRequestException, InvalidKeyException {
        // if GET request has body, throw exception
        if (method == HttpMethod.GET && body != null)
            throw new InvalidRequestException("GET request cannot have a body.");
        // if request type is encrypted, encryptionKey cannot be null or empty
        if (encrypted && AttributeUtils.isEmpty(encryptionKey)) {
            throw new InvalidKeyException("Encryption key cannot be null.");
        }
        return new PreparedRequest(uri, method, headers, body, contentType, timeout, encryptionKey, encrypted);
    }

    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }
}
