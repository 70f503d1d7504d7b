// Stand-in for google-auth-library (the cloud speech credentials; not the served jar): GoogleCredentials: read from a service-account JSON stream, scoped, refreshed, and sent as a Bearer header. A new token needs the OAuth endpoint, which is not reachable here, so only a credential made from a token can refresh.
package com.google.auth.oauth2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleCredentials extends com.google.auth.Credentials {
    private final AccessToken accessToken;
    private final String type;
    private final String clientEmail;
    private final String privateKeyId;
    private final List<String> scopes;

    public GoogleCredentials(AccessToken accessToken) {
        this(accessToken, null, null, null, Collections.<String>emptyList());
    }

    private GoogleCredentials(AccessToken accessToken, String type, String clientEmail, String privateKeyId, List<String> scopes) {
        this.accessToken = accessToken;
        this.type = type;
        this.clientEmail = clientEmail;
        this.privateKeyId = privateKeyId;
        this.scopes = scopes;
    }

    public static GoogleCredentials fromStream(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        JSONObject json;
        try {
            json = new JSONObject(out.toString("UTF-8"));
        } catch (JSONException e) {
            throw new IOException("Error reading credentials from stream", e);
        }
        String type = json.optString("type", null);
        if (type == null) {
            throw new IOException("Error reading credentials from stream, 'type' field not specified.");
        }
        if (!"service_account".equals(type) && !"authorized_user".equals(type)) {
            throw new IOException("Error reading credentials from stream, 'type' value '" + type + "' not recognized.");
        }
        return new GoogleCredentials(null, type, json.optString("client_email", null), json.optString("private_key_id", null),
                Collections.<String>emptyList());
    }

    public GoogleCredentials createScoped(Collection<String> newScopes) {
        return new GoogleCredentials(accessToken, type, clientEmail, privateKeyId, Collections.unmodifiableList(new ArrayList<>(newScopes)));
    }

    public AccessToken refreshAccessToken() throws IOException {
        if (accessToken != null) {
            return accessToken;
        }
        throw new IOException("Error getting access token for service account " + clientEmail + ": the OAuth token endpoint is not reachable");
    }

    @Override
    public Map<String, List<String>> getRequestMetadata(URI uri) throws IOException {
        AccessToken token = refreshAccessToken();
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Authorization", Collections.singletonList("Bearer " + token.tokenValue));
        return headers;
    }
}
