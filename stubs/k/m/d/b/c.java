// Stand-in for google-auth-library (the cloud speech credentials; called by obfuscated names the served jar lacks): GoogleCredentials: read from a service-account JSON stream (`a(stream)`), scoped (`a(scopes)`), refreshed (`d()`), and sent as a Bearer header. A new token needs the OAuth endpoint, which is not reachable here, so only a credential made from a token can refresh.
package k.m.d.b;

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

public class c extends k.m.d.a {
    private final a accessToken;
    private final String type;
    private final String clientEmail;
    private final String privateKeyId;
    private final List<String> scopes;

    public c(a accessToken) {
        this(accessToken, null, null, null, Collections.<String>emptyList());
    }

    private c(a accessToken, String type, String clientEmail, String privateKeyId, List<String> scopes) {
        this.accessToken = accessToken;
        this.type = type;
        this.clientEmail = clientEmail;
        this.privateKeyId = privateKeyId;
        this.scopes = scopes;
    }

    /** fromStream */
    public static c a(InputStream stream) throws IOException {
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
        return new c(null, type, json.optString("client_email", null), json.optString("private_key_id", null),
                Collections.<String>emptyList());
    }

    /** createScoped */
    public c a(Collection<String> newScopes) {
        return new c(accessToken, type, clientEmail, privateKeyId, Collections.unmodifiableList(new ArrayList<>(newScopes)));
    }

    /** refreshAccessToken */
    public a d() throws IOException {
        if (accessToken != null) {
            return accessToken;
        }
        throw new IOException("Error getting access token for service account " + clientEmail + ": the OAuth token endpoint is not reachable");
    }

    @Override
    public Map<String, List<String>> a(URI uri) throws IOException {
        a token = d();
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Authorization", Collections.singletonList("Bearer " + token.a_4));
        return headers;
    }
}
