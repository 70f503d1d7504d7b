// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): an OAuth2 token as the token endpoint returns it (Gson model).
package com.snapchat.kit.sdk.core.models;

import com.google.gson.annotations.SerializedName;

public class AuthToken {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("scope")
    private String scope;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_in")
    private long expiresInSeconds;
    @SerializedName("last_updated")
    private long lastUpdated;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresInMillis() {
        return expiresInSeconds * 1000L;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public boolean isExpired() {
        return lastUpdated + getExpiresInMillis() < System.currentTimeMillis();
    }
}
