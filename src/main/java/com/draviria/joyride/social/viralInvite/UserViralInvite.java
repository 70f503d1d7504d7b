/*
 * Plain data holder with no behaviour: a user id, campaign, network, tracker and creative strings,
 * platform availability flags, a raw map and a contact count.
 */
package com.draviria.joyride.social.viralInvite;

import java.util.Map;

public class UserViralInvite {

   public long userId;
   public String campaign;
   public String network;
   public boolean isLinkedInAvailable;
   public String trackerToken;
   public Map appAvailableMap;
   public int totalContacts;
   public String creative;
   public String profileContent;
   public boolean isTwitterAvailable;
   
}
