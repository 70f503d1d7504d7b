/*
 * Lists the kinds of gift, with a lookup that maps a name to a constant.
 */
package com.draviria.joyride.models.gameshow.chat;

public enum GiftType {
    UNKNOWN,
    FREE,
    PREMIUM,
    AUTOMATED,
    AUTOMATED_ON_SUBSCRIPTION,
    PREMIUM_AFTER_SUBSCRIPTION,
    PREMIUM_AFTER_JR_SUBSCRIPTION;

    private GiftType() {
    }

    /**
     * Compares type with each constant's name() exactly, case included. "PREMIUM" gives PREMIUM,
     * while "premium" or any unlisted text gives UNKNOWN. type must not be null, because equals is
     * called on it.
     */
    public static GiftType getTypeFromString(String type) {
        GiftType mType = UNKNOWN;
        for(GiftType _type : values()) {
            if(type.equals(_type.name())) {
                mType = _type;
                break;
            }
        }
        return mType;
    }
}
