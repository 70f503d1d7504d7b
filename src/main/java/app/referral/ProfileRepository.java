/*
 * Starts an on-demand fetch of one user's profile by numeric id, sent as its decimal string, with
 * ProfileResponseListener handling the reply; the single Companion instance is the entry point.
 */
package app.referral;

import app.battle.analytics.JoyrideUtils;

public final class ProfileRepository {
 
	 public static final Companion companion = new Companion(null);

	 public static final class Companion  {
  
        public final void fetchProfile(long profileId) {
            JoyrideUtils.fetchOnDemandUserData(String.valueOf(profileId), new ProfileResponseListener());
        }
		
		public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            super();
		}
    }
}
