/*
 * Holds the show id whose discount providers were last stored, plus those providers' user ids.
 * Both fields end up read from the preference keys that SelnoMexManager.storeDiscountState writes,
 * defaulting to 0 and an empty set.
 */
package app.selnomex;

import java.util.HashSet;
import java.util.Set;

import app.support.PreferenceStore;

public final class DiscountState {
    public int showId;
    public Set<String> providerUsers;

    public DiscountState(int showId, Set<String> providerUsers) {
        this.showId = showId;
        this.providerUsers = providerUsers;
        this.showId = PreferenceStore.getInt(
                "DEDUCTION_POPUP_SHOWN_SHOW_ID",
                0);
        this.providerUsers = PreferenceStore.getStringSet(
                "SOCIAL_DISCOUNT_PROVIDER_USERS",
                new HashSet<String>()
        );
    }

    public final Set<String> getProviderUsers() {
        return providerUsers;
    }

}
