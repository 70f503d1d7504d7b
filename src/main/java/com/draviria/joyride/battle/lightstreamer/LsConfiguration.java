/*
 * Plain int settings for the Lightstreamer connection, such as timeouts, a retry delay and a retry
 * count.
 */
package com.draviria.joyride.battle.lightstreamer;

public class LsConfiguration {

    public int stalledTimeout;
    public int reconnectTimeout;
    public int retryDelay;
    public int sessionRecoveryTimeout;
    public int maxDisconnectedWillRetryCount;
    public int reverseHeartbeatInterval;

}
