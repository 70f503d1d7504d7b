/*
 * Party room qualifier entry; PartyRoomModel uses a DEEPLINK key's value as deep-link id.
 */
package com.draviria.joyride.models.partyrooms;

public class PartyRoomQualifierModel {

    public String qualificationId;

    public String qualificationKey;

    public String qualificationValue;

    public String qualificationComparator;
}
