package app.rating;

/**
 * Ordinals of these entries are stored in preferences, so add new entries only at the end and do
 * not reorder them.
 */
public enum PopupTrigger {

    Default("unknown", false),


    /* Cash won in the final round of a game show.
     */
    DelightfulWonCashGameShowWon("delightful_won_cash_game_show_won", false),


    /* The player has pending cash that was not paid out yet.
     */
    DelightfulWonCashNagging("delightful_won_cash_nagging", false),

    /* The player won the same game several times in a row.
    */
    DelightfulContinuousGamesWin("delightful_continous_games_win", false),


    // Sudden manual increase in friends count.
    LoyalityManualIncInFriendsCount("loyality_manual_inc_friend_count", true),

    // The app was used on consecutive days.
    LoyalityContinuousDailyAppSession("loyality_countinous_daily_app_session", false),

    // The app must be used sufficiently (number of sessions) since install.
    LoyalitySufficientSessionsSinceInstall("loyality_sufficient_session_since_install", true),


    DelightfulWonPrizeKey("delightful_won_prize_key", false),


    DelightfulWonPrizeCash("delightful_won_prize_cash", false),


    /* The player requested a cash out.
    */
    DelightfulWithdrewCash("delightful_withdrew_cash", false),


    FirstCashWinBattle("first_cash_win_in_battle", true);

    /**
     * Keys double as preference names, so renaming one resets that trigger's already-triggered
     * state.
     */
    public String preKey;
    public boolean isOneTimeTrigger;

    private PopupTrigger(String preKey, boolean oneTimeTrigger) {
        this.isOneTimeTrigger = oneTimeTrigger;
        this.preKey = preKey;
    }


    public String getPrefKey() {
        return preKey;
    }

    public boolean isOneTimeTrigger() {
        return isOneTimeTrigger;
    }
}
