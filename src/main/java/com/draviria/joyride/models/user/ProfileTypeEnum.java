package com.draviria.joyride.models.user;

/**
 * Maps profile visibility kinds to integer ids 0 to 2; because setProfileId is available, changing
 * an id changes it for every user of that constant.
 */
public enum ProfileTypeEnum {

    PRIVATE_PROFILE(0),
    PUBLIC_PROFILE_SOFT_LIMIT(1),
    PUBLIC_PROFILE_HARD_LIMIT(2);

    public int profileId;

    ProfileTypeEnum(int profileId){
        this.profileId=profileId;
    }

    public final int getProfileId() {
        return profileId;
    }

    public final void setProfileId(int profileId) {
        this.profileId = profileId;
    }}
