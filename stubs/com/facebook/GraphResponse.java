// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): a Graph API response.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    public final JSONObject json;
    public final FacebookException error;

    public GraphResponse(JSONObject json, FacebookException error) {
        this.json = json;
        this.error = error;
    }
}
