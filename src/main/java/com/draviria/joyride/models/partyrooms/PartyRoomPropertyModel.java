/*
 * Key-value party room property; PartyRoomModel reads MAX_SSI, MAX_AGE and MIN_AGE as numbers.
 */
package com.draviria.joyride.models.partyrooms;

public class PartyRoomPropertyModel {
    public String propertyId;

    public String propertyKey;

    public String propertyValue;
}
