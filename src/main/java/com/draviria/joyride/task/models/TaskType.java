/*
 * Defines each kind of task together with its icon and default texts: a title, a description, a
 * progress word, and labels for the open and close buttons. Each constant fixes these values
 * through the constructor, and the fields are final. The getters return the fields unchanged and
 * transform nothing. Each value is set once, in the constant's own argument list, so changing a
 * label means editing that constant.
 */
package com.draviria.joyride.task.models;

import com.draviria.joyride.R;

public enum TaskType {

    WATCH_ADS(
            R.drawable.ic_task_watch_ads,
            "Watch Ads",
            "Watch upto four video ads per day and earn keys",
            "watched",
            "Earn",
            "Try Later"
    ),
    REFERRAL(
            R.drawable.ic_task_invite_friends,
            "Invite Friends",
            "Invite friends and get a key for every friend you invite",
            "invited",
            "Earn",
            "Invite"
    ),
    /**
     * This constant and five later ones pass an empty progress text, while the other four pass a
     * past-tense word such as "watched" or "won".
     */
    JOYRIDE_SUBSCRIPTION(
            R.drawable.ic_task_become_a_member,
            "Become a member",
            "Get joyride membership to get keys and more benefits",
            "",
            "Earn",
            "Subscribed"
    ),
    PROFILE_PHOTO(
            R.drawable.ic_task_profile_pic,
            "Update profile photo",
            "Choose a picture which expresses your true self",
            "",
            "Earn",
            "Updated"
    ),
    CONTACT_PERMISSION(
            R.drawable.ic_task_contact_permission,
            "Share contact permission",
            "Share your contacts permission to discover your friends on Joyride",
            "",
            "Earn",
            "Given"
    ),
    EMAIL_ID_SUBMISSION(
            R.drawable.ic_task_email_id,
            "Update email ID",
            "Receive regular updates about the latest games and contests",
            "",
            "Earn",
            "Updated"
    ),
    /**
     * The description keeps angle-bracket placeholders such as <no_of_plays>, <game_name>, <vanue>
     * and <resource_count> as literal text. Nothing in this enum substitutes them, so the raw
     * tokens appear unless some caller replaces them first.
     */
    ENGAGEMENT_PLAY(
            R.drawable.ic_task_engagement_play,
            "Games Addict",
            "Play <no_of_plays> <game_name> games on <vanue> and win <resource_count> keys. Hurry Up!",
            "played",
            "Claim",
            "Earn"
    ),
    /**
     * Here and in ENGAGEMENT_PLAY the open label is "Claim" and the close label is "Earn". Most
     * other constants use "Earn" as the open label instead.
     */
    ENGAGEMENT_WIN(
            R.drawable.ic_task_engagement_win,
            "Winning Spree",
            "Win <no_of_wins> <game_name> games on <vanue> and win <resource_count> keys. Hurry Up!",
            "won",
            "Claim",
            "Earn"
    ),
    ADD_MONEY(
            R.drawable.ic_task_add_money,
            "Add Money",
            "Win <no_of_wins> <game_name> games on <vanue> and win <resource_count> keys. Hurry Up!",
            "",
            "Earn",
            "Added"
    ),
    /**
     * Reuses the same invite-friends icon as REFERRAL, so the two tasks look alike apart from
     * their text.
     */
    SMS_VIRALITY(
            R.drawable.ic_task_invite_friends,
            "Invite your friends",
            "Invite your contacts to Joyride and get 10 Keys. Hurry! No SMS charges.",
            "",
            "Earn",
            "Given"
    );

    public final int icon;
    public final String defaultTitle;
    public final String defaultDescription;
    public final String defaultTaskProgressText;
    public final String defaultOpenTaskButtonText;
    public final String defaultCloseTaskButtonText;

    /**
     * Each constant's six arguments must follow this order: icon, title, description, progress
     * text, open label, close label. Swapping two strings still compiles but shows the wrong text.
     */
    TaskType(int icon, String defaultTitle, String defaultDescription, String defaultTaskProgressText, String defaultOpenTaskButtonText, String defaultCloseTaskButtonText) {
        this.icon = icon;
        this.defaultTitle = defaultTitle;
        this.defaultDescription = defaultDescription;
        this.defaultTaskProgressText = defaultTaskProgressText;
        this.defaultOpenTaskButtonText = defaultOpenTaskButtonText;
        this.defaultCloseTaskButtonText = defaultCloseTaskButtonText;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final String getDefaultTitle() {
        return this.defaultTitle;
    }

    public final String getDefaultDescription() {
        return this.defaultDescription;
    }

    public final String getDefaultTaskProgressText() {
        return this.defaultTaskProgressText;
    }

    public final String getDefaultOpenTaskButtonText() {
        return this.defaultOpenTaskButtonText;
    }

    public final String getDefaultCloseTaskButtonText() {
        return this.defaultCloseTaskButtonText;
    }
}
