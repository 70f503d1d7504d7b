/*
 * Defines a fixed set of actions. Each has a display title, a text identifier and color resource
 * IDs, and some also have a status description. Constants use one of four chained constructors,
 * and the shorter ones fill in defaults. The background color and the click listener can be
 * changed, and because enum constants are single shared instances, a value set on a constant
 * applies to every place that uses it.
 */
package app.battle.model;

import com.draviria.joyride.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public enum BattleResultAction {
    /**
     * Constants built with four arguments get no description, purple_accent as description color,
     * and no listener.
     */
    ADD_MONEY("Add Money","PvpBattleResultView_AddMoney_Button", R.color.joyride_green,R.color.white),
    NEW_OPPONENT("New Opponent","PvpBattleResultView_NewOpponent_Button",R.color.joyride_pink,R.color.white),
    NEW_GAME("New Game","PvpBattleResultView_NewOpponent_Button",R.color.joyride_pink,R.color.white),
    PLAY_AGAIN("Play Again","PvpBattleResultView_PlayAgain_Button",R.color.joyride_pink,R.color.white),
    /**
     * The six-argument form adds a description and its identifier, and still uses purple_accent as
     * description color.
     */
    ACCEPT("Accept","PvpBattleResultView_Accept_Button",R.color.joyride_green,R.color.white,"Opponent is challenging again","PvpBattleResultView_RematchChallenged_Label"),
    /**
     * The colors are swapped here: white background with pink text.
     */
    CHALLENGED("Challenged {SentImg}","PvpBattleResultView_Challenged_Button",R.color.white,R.color.joyride_pink,"Waiting for opponent","PvpBattleResultView_RematchWaiting_Label"),
    /**
     * The seven-argument form sets a pink description color. The two decline variants share a
     * title and identifier and differ only in description text.
     */
    CHALLENGE_DECLINE("Challenged {SentImg}","PvpBattleResultView_Challenged_Button",R.color.gray_dot,R.color.white,"Declined","PvpBattleResultView_RematchDeclined_Label",R.color.joyride_pink),
    CHALLENGE_DECLINE_LOCALLY("Challenged {SentImg}","PvpBattleResultView_Challenged_Button",R.color.gray_dot,R.color.white,"Timed Out","PvpBattleResultView_RematchTimedOut_Label",R.color.joyride_pink),
    CHALLENGE_AGAIN("Challenge Again","PvpBattleResultView_ChallengeAgain_Button",R.color.joyride_pink,R.color.white),
    CHALLENGE_AGAIN_DISABLED("Challenge Again","PvpBattleResultView_ChallengeAgain_Button",R.color.gray_dot,R.color.white),
    RETRY("Retry","PvpNoResultView_Retry_Button",R.color.joyride_pink,R.color.white),
    /**
     * Brace tokens in titles, such as {GameName}, are stored as written; nothing in this enum
     * replaces them.
     */
    TRY_GAME("Try {GameName}","PvpNoResultView_TryGame_Button",R.color.joyride_pink,R.color.white),
    BATTLE_EXPIRED("Battle Event Expired","PvpBattleResultView_BattleEventExpiredTitle_Label",R.color.joyride_pink,R.color.white),
    PLAY_SOLO("Play Solo","PvpFreeMatchMaking_PlaySolo_Button",R.color.joyride_pink,R.color.white);

    public final String title;

    public final String titleIdentifier;

    public final String description;

    public final String descriptionIdentifier;

    /**
     * Unlike the other colors this field is not final, so setBackgroundColor can change it at
     * runtime for every user of the constant.
     */
    public int backgroundColor;

    public final int descriptionColor;

    public final int textColor;

    /**
     * Null unless set through setActionListener. Because it sits on an enum constant, one listener
     * is shared by all code that reads that constant.
     */
    public Function0<Unit> actionListener;

    public String getTitleIdentifier() { return titleIdentifier;}

    public String getDescriptionIdentifier() { return descriptionIdentifier;}

    /**
     * Defines the title of the action
     */
    public String getTitle() {
        return title;
    }

    /**
     * Defines the background color of the action
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Defines the description text of the action
     */
    public String getDescription() {
        return description;
    }

    /**
     * Defines the description color of the action
     */
    public int getDescriptionColor() {
        return descriptionColor;
    }

    /**
     * Defines the text color of the action
     */
    public int getTextColor() {
        return textColor;
    }

    public Function0<Unit> getActionListener() {
        return this.actionListener;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setActionListener(Function0<Unit> function0) {
        this.actionListener = function0;
    }
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor =   backgroundColor;
    }
    /**
     * This is the full constructor that the others chain to. Only it accepts a listener, and no
     * constant calls it directly.
     */
    BattleResultAction(String title,String titleIdentifier,int backgroundColor,  int textColor,String description,String descriptionIdentifier,int descriptionColor, Function0<Unit> function0) {
        this.title = title;
        this.titleIdentifier = titleIdentifier;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.description = description;
        this.descriptionIdentifier = descriptionIdentifier;
        this.descriptionColor = descriptionColor;
        this.actionListener = function0;
    }

    BattleResultAction(String title,String titleIdentifier,int backgroundColor,int textColor,String description,String descriptionIdentifier,int descriptionColor) {
        this(title, titleIdentifier, backgroundColor, textColor, description, descriptionIdentifier, descriptionColor,null);
    }

    BattleResultAction(String title,String titleIdentifier,int backgroundColor,int textColor,String description,String descriptionIdentifier) {
        this(title, titleIdentifier, backgroundColor, textColor, description, descriptionIdentifier, R.color.purple_accent);
    }

    BattleResultAction(String title,String titleIdentifier,int backgroundColor,int textColor) {
        this(title, titleIdentifier, backgroundColor, textColor, null, null, R.color.purple_accent);
    }
}
