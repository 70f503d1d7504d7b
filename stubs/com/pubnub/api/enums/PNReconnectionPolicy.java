// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): how the client reconnects.
package com.pubnub.api.enums;

public enum PNReconnectionPolicy {
    NONE, LINEAR, EXPONENTIAL
}
