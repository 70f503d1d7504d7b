/*
 * Requirement kinds, each carrying a fixed integer code; the codes rise by ten, except Extra1 to
 * Extra3, which take 70, 71 and 72.
 */
package app.broadcaster.tiers.model;

public enum TierRequirement {
    Show(10),
    Friend(20),
    Referrals(30),
    Rating(40),
    Tnc(50),
    PartnerApplication(60),
    Extra1(70),
    Extra2(71),
    Extra3(72),
    AuditionLikes(80),
    RecentAuditionLikes(90);
    
    /**
     * getValue returns this explicit code, which does not change if the constants are reordered,
     * unlike ordinal().
     */
    public final int value;

    private TierRequirement(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
