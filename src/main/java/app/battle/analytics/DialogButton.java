/*
 * Analytics names for dialog buttons across the battle flow. Several constants share one name,
 * such as the four that report "match_not_found", and four constants carry no name at all.
 */
package app.battle.analytics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum DialogButton {
    BATTLE_GAME_SELECTED("game_selected"),
    BATTLE_GAME_SELECTED_FUE("game_selected"),
    INSUFFICIENT_BALANCE("battle_cost_deduction_low_bal_popup"),
    CANCEL_MATCH_MAKING("looking_for_match"),
    RETRY_MATCH_MAKING("match_not_found"),
    OTHER_GAME_PLAY("match_not_found"),
    MATCH_NOT_FOUND_EXIT("match_not_found"),
    EXIT_BATTLE("match_not_found"),
    ABANDON_BATTLE_CONFIRMATION("battle_abandon_game"),
    /**
     * Passing mask 1 goes through the synthetic constructor, which drops the given name, so these
     * four constants get a null buttonName.
     */
    ADD_MONEY(null, 1, null),
    CHALLENGE_AGAIN(null, 1, null),
    MATCH_OTHER(null, 1, null),
    RESULT_SCREEN_CANCEL(null, 1, null),
    OPPONENT_ACCEPT("challenge_again"),
    BATTLE_EXPIRE("battle_expire");
    
    public final String buttonName;

    private DialogButton(String buttonName) {
        this.buttonName = buttonName;
    }

    public final String getButtonName() {
        return this.buttonName;
    }

    /**
     * Bit 1 of mask selects the default null name; with mask 0 the given name is kept.
     */
    DialogButton(String buttonName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : buttonName);
    }
}
