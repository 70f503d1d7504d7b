/*
 * Age-range bucket that compares a user's decimal age with the optional minAge and maxAge bounds,
 * both inclusive. A zero age passes every check. getSessionsForUser returns the bucket's sessions
 * or an empty list and also lets trusted users through. The plain eligibility check does not
 * exempt trusted users; the subscription variant adds that exemption. getInstance lazily creates
 * one shared instance with no bounds.
 */
package com.draviria.joyride.models.matchmaking;

import com.draviria.joyride.models.user.User;

import java.util.ArrayList;
import java.util.List;

import app.support.PartyRoomManager;

public class PartyRoomSessionBucketModelForAge extends PartyRoomSessionBucketModel {

    public static PartyRoomSessionBucketModelForAge partyRoomSessionBucketModelForAge;

    /**
     * This static field hides the inherited instance field, so getSessionBucketType always returns
     * "age" whatever was deserialized.
     */
    public static final String sessionBucketType = "age";

    public Long minAge;

    public Long maxAge;

    public static PartyRoomSessionBucketModelForAge getInstance() {
        if (partyRoomSessionBucketModelForAge == null) {
            partyRoomSessionBucketModelForAge = new PartyRoomSessionBucketModelForAge();
        }

        return partyRoomSessionBucketModelForAge;
    }

    @Override
    public List<String> getSessionsForUser(User user) {
        float ageValue = user.getUser().getAgeInDecimal();
        // Created lazily so trusted or in-range users never receive null.
        if (sessionList == null) {
            sessionList = new ArrayList<>();
        }

        if (PartyRoomManager.isTrustedUser(user.getUser()) || ageValue == 0) {
            return sessionList;
        }

        // Bounds are inclusive. With minAge 18 and maxAge 25, an age of 25.5 is over 25 and gets
        // an empty list, while 18.0 keeps the sessions.
        if (minAge != null && ageValue < minAge) {
            // A fresh empty list is returned, so callers adding to it never change sessionList.
            return new ArrayList<>();
        }
        if (maxAge != null && ageValue > maxAge) {
            return new ArrayList<>();
        }

        return sessionList;
    }

    @Override
    public boolean isEligibleSessionBucketForUser(User user) {
        float ageValue = user.getUser().getAgeInDecimal();
        if (user.getUser().getAgeInDecimal() == 0) {
            return true;
        }

        if (minAge != null && ageValue < minAge) {
            return false;
        }
        if (maxAge != null && ageValue > maxAge) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isEligibleSessionBucketForUserForSessionSubscription(User user) {
        if (PartyRoomManager.isTrustedUser(user.getUser())) {
            return true;
        } else {
            return isEligibleSessionBucketForUser(user);
        }
    }

    @Override
    public String getSessionBucketType() {
        return sessionBucketType;
    }
}
