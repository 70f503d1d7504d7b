package com.draviria.joyride.models.partyrooms;

/**
 * Plain data holder for a room's category id and matchmaking property.
 */
public class PartyRoomCategoryModel {

    public String categoryId;

    public String matchMakingProperty;
}
