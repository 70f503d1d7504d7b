/*
 * Holds one variant of a lobby message: its texts, icon name, reward and rollout weight.
 * LobbyContent picks a variant by index and reads it through these getters.
 */
package com.draviria.joyride.models.lobby;

public class LobbyContentDetail {

    public String title;
    public String subTitle;
    public String ctaText;
    public String iconName;
    public int reward;
    /**
     * Percentage weight added to a running sum when setABTestLobbyContent rolls a variant.
     */
    public int rollout;

    public LobbyContentDetail() {

    }

    public LobbyContentDetail(String title, String subTitle, String ctaText, String iconName) {
        this.title = title;
        this.subTitle = subTitle;
        this.ctaText = ctaText;
        this.iconName = iconName;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getIconName() {
        return iconName;
    }

    public int getReward() {
        return reward;
    }

    public int getRollout() {
        return rollout;
    }
}
