/*
 * Holds the purchase payload fields. Two payloads are equal when userId and serverEnv match;
 * userName and offerType are ignored, and the exact class check means a subclass instance is never
 * equal.
 */
package com.draviria.joyride.monetization.models;

public class DeveloperPayload {
    public String userId;
    public String serverEnv;
    public String userName;
    public String offerType;

    public DeveloperPayload() {
    }

    public DeveloperPayload(String userId, String serverEnv, String userName, String offerType) {
        this.userId = userId;
        this.serverEnv = serverEnv;
        this.userName = userName;
        this.offerType = offerType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DeveloperPayload.class != o.getClass()) return false;

        DeveloperPayload that = (DeveloperPayload) o;
        return userId.equals(that.userId) && serverEnv.equals(that.serverEnv);
    }
}
