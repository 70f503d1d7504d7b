/*
 * Mutable holder for a list of UserSocialChallenge values, read and replaced whole through its
 * getter and setter, with no copying.
 */
package com.draviria.joyride.diff.local.models;

import com.draviria.joyride.models.user.UserSocialChallenge;

import java.util.List;

public class SocialData {
    public List<UserSocialChallenge> challenges;

    public List<UserSocialChallenge> getChallenges() {
        return this.challenges;
    }

    public void setChallenges(List<UserSocialChallenge> challenges) {
        this.challenges = challenges;
    }
}
