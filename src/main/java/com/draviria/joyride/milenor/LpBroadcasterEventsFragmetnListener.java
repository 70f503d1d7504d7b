/*
 * Callback contract with one method that takes a long value.
 */
package com.draviria.joyride.milenor;

public interface LpBroadcasterEventsFragmetnListener {
    void updateLeaderboardData(long j);
}
