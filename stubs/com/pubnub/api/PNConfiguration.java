// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): the client's configuration.
package com.pubnub.api;

import com.pubnub.api.enums.PNReconnectionPolicy;

import java.util.UUID;

public class PNConfiguration {

    private String subscribeKey;
    private String publishKey;
    private String cipherKey;
    private boolean secure = true;
    private PNReconnectionPolicy reconnectionPolicy = PNReconnectionPolicy.NONE;
    private int maximumReconnectionRetries = -1;
    private String uuid = "pn-" + UUID.randomUUID();
    private int presenceTimeout = 300;

    public PNConfiguration setSubscribeKey(String subscribeKey) {
        this.subscribeKey = subscribeKey;
        return this;
    }

    public String getSubscribeKey() {
        return subscribeKey;
    }

    public PNConfiguration setPublishKey(String publishKey) {
        this.publishKey = publishKey;
        return this;
    }

    public String getPublishKey() {
        return publishKey;
    }

    public PNConfiguration setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
        return this;
    }

    public PNConfiguration setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public PNConfiguration setReconnectionPolicy(PNReconnectionPolicy policy) {
        this.reconnectionPolicy = policy;
        return this;
    }

    public PNConfiguration setMaximumReconnectionRetries(int retries) {
        this.maximumReconnectionRetries = retries;
        return this;
    }

    public PNConfiguration setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public PNConfiguration setPresenceTimeout(int seconds) {
        this.presenceTimeout = seconds;
        return this;
    }

    public int getPresenceTimeout() {
        return presenceTimeout;
    }
}
