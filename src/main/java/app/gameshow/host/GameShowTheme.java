/*
 * Builds one set of display settings for a game-show screen, chosen by the game type given to the
 * constructor: resolved color values, color and drawable resource ids, asset file names for
 * animations, label strings, timings, counts and layout flags. The constructor switches on the
 * type's ordinal, and each branch overwrites most of the fields. Any field a branch does not
 * assign keeps its field initializer, or the Java default of 0, false or null. After the switch,
 * the constructor turns primaryColorRes and secondaryColorRes into the resolved primaryColor and
 * secondaryColor, so those two follow the branch that ran. The only method, getResultLabel, picks
 * one of two label strings that the branch set.
 */
package app.gameshow.host;

import android.content.Context;

import com.draviria.joyride.R;

import app.domain.GameType;

/**
 * Every field is public and mutable, and there are no setters or copies. A holder can change any
 * field after construction, and nothing here recomputes primaryColor or secondaryColor if
 * primaryColorRes or secondaryColorRes changes later.
 */
public class GameShowTheme {

    /**
     * Resolved color value, not a resource id. It is computed once, at the end of the constructor,
     * from primaryColorRes. That gives black_two for ordinal 10 and for any ordinal the switch
     * does not list, and white for every other listed ordinal.
     */
    public int primaryColor;
    /**
     * Resolved color from secondaryColorRes at the end of the constructor. Every branch sets that
     * id to joyride_pink, so this value is the same for every game type.
     */
    public int secondaryColor;
    /**
     * Resolved color used as the question view background: white for ordinal 10 and the default
     * branch, transparent for ordinal 17, and questionViewBackBlack for every other listed
     * ordinal.
     */
    public int questionViewBackColor;
    /**
     * Resolved color: neonBlue for ordinal 10 and the default branch, questionInfoBackBlack in
     * every other branch.
     */
    public int questionInfoBackColor;

    /**
     * Resolved color. finishPopupWhite in ordinal 10 and the default branch, where the text color
     * below is black_two; finishPopupBlack in every other branch, with white text. The two fields
     * are always switched together, so the text stays readable on its popup.
     */
    public int finishPopupColor;
    /**
     * Resolved text color paired with finishPopupColor: black_two on the white popup, white on the
     * black one.
     */
    public int finishPopupTextColor;
    /**
     * Despite the Res suffix, this holds a resolved color from getColor, not a resource id.
     * Values: battleship_gray in ordinal 10 and the default branch; white_80 in 12, 13, 19, 20 and
     * 22; white in the rest.
     */
    public int dividerColorRes;
    /**
     * Resolved color: white in ordinal 10 and the default branch, black everywhere else.
     */
    public int titleTextColor;
    /**
     * Drawable resource id: button_neon_blue for ordinal 10 and the default branch,
     * button_neon_white for every other branch.
     */
    public int buttonNeonRes;

    /**
     * Color resource id, not a resolved color. The constructor passes it to getColor after the
     * switch to fill primaryColor, so whatever a branch stores here must name an existing color
     * resource, or construction fails with Resources.NotFoundException.
     */
    public int primaryColorRes = R.color.black_two;
    /**
     * Color resource id that the constructor resolves into secondaryColor after the switch. Every
     * branch, like the initializer, uses joyride_pink.
     */
    public int secondaryColorRes = R.color.joyride_pink;
    /**
     * Color resource id, kept as an id: black_two in ordinal 10 and the default branch, white in
     * every other branch.
     */
    public int tertiaryColorRes = R.color.black_two;
    /**
     * Color resource id. Every branch assigns vibrantGreen, the same as the initializer, so it
     * never differs between game types.
     */
    public int highlightColorRes = R.color.vibrantGreen;
    /**
     * Color resource id. strongPink in every branch, matching the initializer.
     */
    public int glowColorRes = R.color.strongPink;
    /**
     * Reveal length in milliseconds, chosen per branch in three tiers. It is 6000 for ordinals 10,
     * 12, 13, 19, 20, 22 and the default branch; 10000 for 11, 14 and 18; and 4000 for 15, 16/21
     * and 17.
     */
    public long revealDurationMs = 6000;
    /**
     * Countdown length in milliseconds, set in the same three tiers as revealDurationMs: 17000
     * beside 6000, 22000 beside 10000, and 8000 beside 4000. In every branch it is longer than the
     * reveal; for example, ordinal 15 pairs a 4000 ms reveal with an 8000 ms countdown.
     */
    public long countdownDurationMs = 17000;

    /**
     * Resolved color, despite the Res suffix: vibrantGreen for ordinal 10 and the default branch,
     * white elsewhere.
     */
    public int winnerColorRes;
    /**
     * Resolved color from getColor: white for ordinal 10 and the default branch, black_two for
     * every other branch.
     */
    public int accentPanelColorRes;
    /**
     * Resolved color, not an id. Final values: white for ordinal 10 and the default branch,
     * questionViewBackBlack for ordinal 17, and transparent for every other listed ordinal. Where
     * a branch assigns it twice, the later assignment is the value that is kept.
     */
    public int transparentColorRes;
    /**
     * Resolved color: black_two in ordinal 10 and the default branch, white in 12, 19 and 20, and
     * white_50 in the rest.
     */
    public int dimmedColor;
    /**
     * Resolved color, despite the name: black_50 in ordinal 10 and the default branch, white in
     * every other branch.
     */
    public int blackOverlayColorRes;
    /**
     * Resolved color: grey_trivia in ordinal 10 and the default branch, white_80 in every other
     * branch.
     */
    public int greyTriviaColorRes;
    /**
     * Resolved color: battleship_gray in ordinal 10 and the default branch, white_80 elsewhere.
     */
    public int mutedColorRes;
    /**
     * Drawable resource id. In ordinals 11, 13, 14, 15, 16/21, 17 and 18 it is the same drawable
     * as winnerBannerRes; in 10, 12, 19, 20, 22 and the default branch the two differ.
     */
    public int emptyBannerRes;
    /**
     * Drawable resource id. Each branch picks it together with yourWonBannerRes, using the same
     * suffix on both, such as _mm, _ff, _tp, _sw, _crush or _sold, or no suffix.
     */
    public int youWonBannerRes;
    /**
     * Drawable resource id set in step with youWonBannerRes; a branch that changes one of the pair
     * changes the other to the same family.
     */
    public int yourWonBannerRes;

    /**
     * Resolved color. In ordinal 10 and the default branch all four option colors are white.
     * Elsewhere options one and three are dark (black_two in 19 and 20, black otherwise) and
     * options two and four are white.
     */
    public int optionOneColorRes;
    /**
     * Resolved color for the second option: white in every branch.
     */
    public int optionTwoColorRes;
    /**
     * Resolved color that always matches optionOneColorRes in the same branch.
     */
    public int optionThreeColorRes;
    /**
     * Resolved color for the fourth option: white in every branch.
     */
    public int optionFourColorRes;
    /**
     * Resolved color: battleship_gray in ordinal 10 and the default branch, black_two in 19 and
     * 20, grey_progress_bar elsewhere.
     */
    public int progressBarColorRes;
    /**
     * Resolved color: battleship_gray in ordinal 10 and the default branch, white in every other
     * branch.
     */
    public int progressTrackColorRes;
    /**
     * Resolved color: purple_accent in ordinal 10 and the default branch, white everywhere else.
     */
    public int purpleAccentColorRes;
    /**
     * Resolved color. green_trivia_correct in every branch, so game types never differ here.
     */
    public int correctColorRes;
    /**
     * Resolved color. red_trivia_incorrect in every branch.
     */
    public int incorrectColorRes;
    /**
     * Resolved color. grey_progress_bar in every branch.
     */
    public int greyProgressColorRes;
    /**
     * Drawable resource id: the blue results background in ordinal 10 and the default branch, the
     * white one everywhere else.
     */
    public int resultBlueRes;
    /**
     * Drawable resource id: the violet results background in ordinal 10 and the default branch,
     * the same white drawable as resultBlueRes elsewhere.
     */
    public int resultVioletRes;
    /**
     * Drawable resource id. The grey results background in every branch.
     */
    public int resultGreyRes;
    /**
     * Drawable resource id. The grey_light background in most branches; ordinals 19 and 20 use the
     * plain grey one, the same as resultGreyRes.
     */
    public int resultGreyLightRes;
    /**
     * Drawable resource id. transition_grey_to_green in every branch.
     */
    public int transitionGreyToGreenRes;
    /**
     * Drawable resource id: violet_to_green in ordinal 10 and the default branch, white_to_white
     * in 19 and 20, white_to_green elsewhere.
     */
    public int transitionToGreenRes;
    /**
     * Drawable resource id: violet_to_red in ordinal 10 and the default branch, white_to_red in
     * all other branches.
     */
    public int transitionToRedRes;
    /**
     * Drawable resource id: neon_to_grey in ordinal 10 and the default branch, white_to_grey in
     * every other branch.
     */
    public int transitionToGreyRes;
    /**
     * True only in ordinal 10 and the default branch. Ordinal 22 never assigns it, so there it
     * keeps the Java default of false, like the branches that set false explicitly.
     */
    public boolean useDarkBackground;
    /**
     * Drawable resource id, chosen with keyBgRes and tokenBgRes as one of three sets. The plain
     * set is used by ordinal 10 and the default branch. The info_*_mm set is used by 11, 14, 15,
     * 16/21, 17 and 18. The *_bg_mm set is used by 12, 13, 19, 20 and 22.
     */
    public int dollarBgRes;
    /**
     * Drawable resource id from the same set as dollarBgRes in the same branch.
     */
    public int keyBgRes;
    /**
     * Drawable resource id from the same set as dollarBgRes.
     */
    public int tokenBgRes;
    /**
     * Drawable resource id: winners_banner_white for ordinal 10 and the default branch,
     * winner_banner_blue for 12, 19, 20 and 22, and in the other branches the same drawable as
     * emptyBannerRes.
     */
    public int winnerBannerRes;
    /**
     * Color resource id, not resolved: blue_trivia_option in ordinal 10 and the default branch,
     * white in every other branch.
     */
    public int blueOptionColorRes;
    /**
     * File name of a .json animation asset. It is null until the constructor runs, and every
     * branch assigns it.
     */
    public String countDownAnimationFile;
    /**
     * File name of a .json animation asset. Every branch sets it; ordinal 10 and the default
     * branch share the same name.
     */
    public String letsPlayAnimationFile;
    /**
     * Drawable resource id for an animation list. Ordinals 10, 19 and the default branch share
     * bg_animation_list; 11 and 18 share mm_bg_animation_list.
     */
    public int animationListRes;
    /**
     * Asset file name. Ordinals 10 and 13 use the same file, and 11 and 18 also share one, while
     * the default branch uses a name of its own.
     */
    public String bonusRoundAnimationFile;
    /**
     * Asset file name. Ordinals 10, 12, 19, 20, 22 and the default branch share EndReveal.json;
     * the rest use names of their own.
     */
    public String endRevealAnimationFile;
    /**
     * Asset file name. StarBurst.json in ordinal 10 and the default branch, Sunburst-White.json in
     * every other branch.
     */
    public String starBurstAnimationFile;
    /**
     * Text placed before a round marker. Each non-empty value ("Question ", "Product ", "Scene ",
     * "Choice ", "Round ") ends with a space, so text appended to it directly is separated by one
     * blank. Ordinals 11, 16/21 and 18 set the empty string, which adds nothing.
     */
    public String questionPrefix;
    /**
     * Label that getResultLabel returns for false: "Most Popular!" in ordinals 15 and 17,
     * "Correct!" everywhere else.
     */
    public String correctLabel;
    /**
     * "Wrong" in ordinal 15, "Incorrect" in every other branch.
     */
    public String incorrectLabel;
    /**
     * Label that getResultLabel returns for true. Every branch overwrites the initializer, so
     * "Bonus Point!" never survives construction: branches 15, 16/21 and 17 use "Bonus Points!",
     * and the rest use "Correct!".
     */
    public String bonusPointLabel = "Bonus Point!";
    /**
     * The default branch never assigns this, so there it keeps this initializer. Ordinal 17 sets
     * "x2 Bonus", and every other listed branch sets "Multiplier" again.
     */
    public String multiplierLabel = "Multiplier";
    /**
     * "No Response" in every listed branch. Only the default branch uses "Knocked Out", the same
     * text as eliminatedTitle.
     */
    public String noResponseLabel;

    /**
     * Drawable resource id. The default branch and ordinal 10 keep button_violet; every other
     * branch uses button_neon_white.
     */
    public int alternateButtonRes = R.drawable.button_violet;
    /**
     * Drawable resource id. The default branch keeps trophy. Ordinals 10, 12, 19, 20 and 22 use
     * trophy_tc, 13 uses trophy_sold, and the remaining branches use a trophy variant that matches
     * their ramosDrawableRes suffix.
     */
    public int trophyDrawableRes = R.drawable.trophy;
    /**
     * Drawable resource id, chosen alongside trophyDrawableRes. Ordinal 13 keeps the plain ramos
     * drawable even though its trophy differs.
     */
    public int ramosDrawableRes = R.drawable.ramos;
    /**
     * Color resource ids, not resolved colors. The array length depends on the branch: 5 for
     * ordinal 10 and the default branch, 2 for 11 and 18, and 1 for every other branch. Any index
     * must stay below that length; for example, index 1 gives white for ordinal 11 but is out of
     * bounds for ordinal 12. Each branch builds a new array, so two instances never hold the same
     * array object.
     */
    public int[] optionColorsRes = new int[]{
            R.color.strongPink,
            R.color.vibrantGreen,
            R.color.neonBlue,
            R.color.violetPopup,
            R.color.red_trivia_incorrect
    };
    /**
     * Color resource id: violetPopup in most branches, sold_active_slider_color in ordinal 13, and
     * transparent in 17.
     */
    public int popupColorRes = R.color.violetPopup;
    /**
     * Color resource id. Every branch overwrites this initializer, so black_75 never survives
     * construction: black in ordinals 15, 16/21 and 17, and black_50 in the rest.
     */
    public int overlayColorRes = R.color.black_75;
    /**
     * Left false unless the branch is ordinal 19 or 20, the only two that set it to true.
     */
    public boolean hasSpecialTheme;
    /**
     * True for ordinal 10 and the default branch, false in every other branch.
     */
    public boolean showAnswerBar = true;
    /**
     * Color resource id. Branches 10, 12, 13, 19 and 20 never assign it, so they keep white. The
     * default branch sets battleship_gray, and the rest set white again.
     */
    public int answerTextColorRes = R.color.white;
    /**
     * Color resource id. Branches 10, 12, 13, 19 and 20 do not assign it and keep strongPink. The
     * default branch sets black_two, and the other branches set white.
     */
    public int questionTextColorRes = R.color.strongPink;
    /**
     * Drawable resource id. button_neon_white in ordinals 11, 14, 15, 16/21, 17 and 18, and
     * button_gray_dark in the rest. This follows the same split as the button texts below.
     */
    public int buttonBackgroundRes = R.drawable.button_gray_dark;
    /**
     * One of two text sets chosen per branch together with the next three fields. Ordinals 10, 12,
     * 13, 19, 20, 22 and the default branch use "No Thanks" / "Use Key" / "Continue?". Ordinals
     * 11, 14, 15, 16/21, 17 and 18 use "Just Watch" / "Keep Playing" / "Eliminated", with their
     * own message.
     */
    public String stayButtonText = "No Thanks";
    /**
     * Text for the button that goes on playing, set from the same set as stayButtonText.
     */
    public String continueButtonText = "Use Key";
    /**
     * Prompt text from the same set. In the neon-button set it reads "Eliminated", while
     * eliminatedTitle stays "Knocked Out".
     */
    public String continuePrompt = "Continue?";
    /**
     * Longer message chosen from the same set as the three texts above.
     */
    public String continueMessage = "You're still in the game! Use your key to keep playing!";
    /**
     * Color resource id matched to buttonBackgroundRes: white text with button_gray_dark, and
     * black text with button_neon_white.
     */
    public int buttonTextColorRes = R.color.white;
    /**
     * "Knocked Out" in every branch; no game type changes it.
     */
    public String eliminatedTitle = "Knocked Out";
    /**
     * Color resource id: white in ordinals 11, 14, 15, 16/21, 17 and 18, and strongPink in every
     * other branch.
     */
    public int titleColorRes = R.color.strongPink;
    /**
     * Drawable resource id that no branch changes, so every game type gets this value.
     */
    public int tagPinkRes = R.drawable.tag_view_pink;
    /**
     * No branch assigns this or the next two fields, and all three start as tag_view_yellow, so
     * they hold the same id for every game type.
     */
    public int tagYellowRes = R.drawable.tag_view_yellow;
    public int tagYellowAltRes = R.drawable.tag_view_yellow;
    public int tagYellowLightRes = R.drawable.tag_view_yellow;
    /**
     * Color resource id. Only the default branch changes these three dark* fields, setting each to
     * black; every listed ordinal keeps white.
     */
    public int darkTextColorRes = R.color.white;
    public int darkAccentColorRes = R.color.white;
    public int darkIconColorRes = R.color.white;
    /**
     * Drawable resource id, or -1. It stays -1 for ordinals 10, 11, 12, 17, 18 and the default
     * branch. Ordinals 14, 15, 16/21, 19, 20 and 22 set a drawable. A reader has to test for -1
     * before using the value as a drawable.
     */
    public int backgroundDrawableRes = -1;
    /**
     * Drawable resource id, or -1. Only ordinals 19, 20 and 22, and the 16/21 branch when the type
     * is GameShowViewingExperienceWebView, set a drawable. In each of those it equals
     * backgroundDrawableRes.
     */
    public int secondaryBackgroundRes = -1;
    /**
     * No branch sets this to true; several set false again, so it is false for every game type.
     */
    public boolean showInfoOverlay = false;
    /**
     * 3 in ordinals 11, 14, 15, 16/21, 18 and 22, and 6 everywhere else. It does not follow the
     * length of optionColorsRes; for example, ordinal 11 has 3 here and 2 colors there.
     */
    public int optionCount = 6;
    /**
     * Always paired with optionCount: branches that set 3 options set 8 rounds, and branches that
     * set 6 options set 10.
     */
    public int maxRounds = 10;
    /**
     * True in exactly the branches where optionCount is 3. Ordinal 17 keeps it false even though
     * it uses the short 4000/8000 timings.
     */
    public boolean hasCountdown = false;
    /**
     * False only for ordinals 10, 12, 19 and 20. The default branch sets true, which is where it
     * differs from ordinal 10 despite their otherwise close values.
     */
    public boolean useSpecialLayout = false;
    /**
     * Plain integer: 8 in ordinals 13, 15, 16/21 and 17, and 0 in every other branch.
     */
    public int streakBonus = 0;
    /**
     * Color resource id, not resolved. battleship_gray in ordinal 13 and the default branch,
     * white_80 in every other branch.
     */
    public int subtitleColorRes = R.color.white;
    /**
     * Ordinal 14 is the only branch that turns this off; every other game type keeps true.
     */
    public boolean showLeaderboard = true;
    /**
     * The icon beside a revealed guest or participant's name; -1 means none, and no branch sets
     * one.
     */
    public int iconResId = -1;

    /**
     * Requires a non-null context and gameType: ordinal() on a null type throws
     * NullPointerException before any field is set, and every branch calls context.getResources().
     * Each getColor call throws Resources.NotFoundException if its id is not a color resource, and
     * the object is then never returned.
     */
    public GameShowTheme(Context context, GameType gameType) {
        // cases are GameType ordinals
        switch(gameType.ordinal()) {
            // Nearly the same values as the default branch. It differs in a few places: white_80
            // subtitle, trophy_tc and ramos_tc, useSpecialLayout false, its own bonus-round file,
            // "No Response" rather than "Knocked Out", and multiplierLabel assigned. It also
            // leaves the text colors and dark* fields at their initializers.
            case 10:
                this.questionViewBackColor = context.getResources().getColor(R.color.white);
                this.questionInfoBackColor = context.getResources().getColor(R.color.neonBlue);
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupWhite);
                this.finishPopupTextColor = context.getResources().getColor(R.color.black_two);
                this.dividerColorRes = context.getResources().getColor(R.color.battleship_gray);
                // Differs from the default branch, which uses battleship_gray here.
                this.subtitleColorRes = R.color.white_80;
                this.titleTextColor = context.getResources().getColor(R.color.white);
                this.buttonNeonRes = R.drawable.button_neon_blue;

                // These match the field initializers, so this branch leaves the seven values as
                // they start.
                this.primaryColorRes = R.color.black_two;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.black_two;
                this.highlightColorRes = R.color.vibrantGreen;
                this.glowColorRes = R.color.strongPink;
                this.revealDurationMs = 6000;
                this.countdownDurationMs = 17000;

                this.transparentColorRes = context.getResources().getColor(R.color.white);
                this.accentPanelColorRes = context.getResources().getColor(R.color.white);
                this.winnerColorRes = context.getResources().getColor(R.color.vibrantGreen);
                this.alternateButtonRes = R.drawable.button_violet;
                this.transparentColorRes = context.getResources().getColor(R.color.white);
                this.dimmedColor = context.getResources().getColor(R.color.black_two);
                // Fresh five-element array with the same ids as the initializer. Its length
                // matches only the default branch.
                this.optionColorsRes = new int[]{
                        R.color.strongPink,
                        R.color.vibrantGreen,
                        R.color.neonBlue,
                        R.color.violetPopup,
                        R.color.red_trivia_incorrect
                };
                showAnswerBar = true;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.black_50);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.grey_trivia);
                this.mutedColorRes = context.getResources().getColor(R.color.battleship_gray);
                this.emptyBannerRes = R.drawable.empty_banner;
                this.youWonBannerRes = R.drawable.you_won_banner;
                this.yourWonBannerRes = R.drawable.your_won_banner;
                // 6 options and 10 rounds with no countdown, the same triple as the default
                // branch.
                this.optionCount = 6;
                this.maxRounds = 10;
                this.hasCountdown = false;
                this.useSpecialLayout = false;
                // The _tc trophy pair; the default branch keeps the plain trophy and ramos
                // drawables instead.
                this.trophyDrawableRes = R.drawable.trophy_tc;
                this.ramosDrawableRes = R.drawable.ramos_tc;
                this.popupColorRes = R.color.violetPopup;
                this.streakBonus = 0;
                this.titleColorRes = R.color.strongPink;
                this.eliminatedTitle = "Knocked Out";
                this.stayButtonText = "No Thanks";
                this.continueButtonText = "Use Key";
                this.continuePrompt = "Continue?";
                this.continueMessage = "You're still in the game! Use your key to keep playing!";
                this.buttonTextColorRes = R.color.white;
                this.buttonBackgroundRes = R.drawable.button_gray_dark;
                this.optionOneColorRes = context.getResources().getColor(R.color.white);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.optionThreeColorRes = context.getResources().getColor(R.color.white);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.battleship_gray);
                this.progressTrackColorRes = context.getResources().getColor(R.color.battleship_gray);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.purple_accent);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_blue;
                this.resultVioletRes = R.drawable.background_show_game_option_results_violet;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey_light;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                this.transitionToGreenRes = R.drawable.transition_violet_to_green;
                this.transitionToRedRes = R.drawable.transition_violet_to_red;
                this.transitionToGreyRes = R.drawable.transition_neon_to_grey;
                // One of only two branches, with the default branch, where this ends up true.
                this.useDarkBackground = true;
                context.getResources().getColor(R.color.violetPopupDark);
                this.dollarBgRes = R.drawable.dollar_bg;
                this.keyBgRes = R.drawable.keys_bg;
                this.tokenBgRes = R.drawable.tokens_bg;
                this.winnerBannerRes = R.drawable.winners_banner_white;
                this.blueOptionColorRes = R.color.blue_trivia_option;
                this.backgroundDrawableRes = -1;
                // The same countdown and lets-play files as the default branch.
                this.countDownAnimationFile = "Quizzo-CountDown.json";
                this.letsPlayAnimationFile = "lets_play_single.json";
                this.animationListRes = R.drawable.bg_animation_list;

                // The same bonus-round file as ordinal 13; the default branch uses its own.
                this.bonusRoundAnimationFile = "TheCutTriviaCrush.json";
                this.endRevealAnimationFile = "EndReveal.json";
                this.starBurstAnimationFile = "StarBurst.json";
                this.questionPrefix = "Question ";
                this.correctLabel = "Correct!";
                // Equal to correctLabel, so getResultLabel returns "Correct!" for both true and
                // false in this branch.
                this.bonusPointLabel = "Correct!";
                this.multiplierLabel = "Multiplier";
                this.incorrectLabel = "Incorrect";
                // Unlike the default branch, which uses "Knocked Out" here.
                this.noResponseLabel = "No Response";
                this.overlayColorRes = R.color.black_50;
                break;
            // First of the neon-white branches. It sets 3 options, 8 rounds, a countdown,
            // 10000/22000 ms timings, a two-color option array and the "Just Watch" text set.
            // Ordinal 18 assigns the same values field by field, so a change made in only one of
            // them makes those two types differ.
            case 11:
                this.primaryColorRes = R.color.white;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.white;
                this.highlightColorRes = R.color.vibrantGreen;
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupBlack); //black
                this.finishPopupTextColor = context.getResources().getColor(R.color.white); //white
                this.dividerColorRes = context.getResources().getColor(R.color.white);
                this.subtitleColorRes = R.color.white_80; //white at 80%
                this.titleTextColor = context.getResources().getColor(R.color.black); //black
                this.buttonNeonRes = R.drawable.button_neon_white;
                this.questionViewBackColor = context.getResources().getColor(R.color.questionViewBackBlack);
                this.questionInfoBackColor = context.getResources().getColor(R.color.questionInfoBackBlack);
                context.getResources().getColor(R.color.blueyPurple);
                this.transparentColorRes = context.getResources().getColor(R.color.questionViewBackBlack);
                this.accentPanelColorRes = context.getResources().getColor(R.color.black_two);
                this.alternateButtonRes = R.drawable.button_neon_white;
                this.winnerColorRes = context.getResources().getColor(R.color.white);
                this.transparentColorRes = context.getResources().getColor(R.color.transparent); // 100% transparent
                this.dimmedColor = context.getResources().getColor(R.color.white_50);
                // Two ids, so only indexes 0 and 1 exist for this game type.
                this.optionColorsRes = new int[]{
                        R.color.crush_winner_text_color,
                        R.color.white,
                };
                // Turned off here and in every branch except ordinal 10 and the default branch.
                showAnswerBar = false;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.white);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.white_80);
                this.mutedColorRes = context.getResources().getColor(R.color.white_80);
                this.emptyBannerRes = R.drawable.empty_banner;
                this.youWonBannerRes = R.drawable.you_won_banner_mm;
                this.yourWonBannerRes = R.drawable.your_won_banner_mm;
                this.glowColorRes = R.color.strongPink;
                // The middle timing tier: 10000 ms reveal and 22000 ms countdown, shared with
                // ordinals 14 and 18.
                this.revealDurationMs = 10000;
                this.countdownDurationMs = 22000;
                // The 3 options, 8 rounds and countdown triple, which always appear together.
                this.optionCount = 3;
                this.maxRounds = 8;
                this.hasCountdown = true;
                this.useSpecialLayout = true;
                this.ramosDrawableRes = R.drawable.mm_ramos;
                this.trophyDrawableRes = R.drawable.mm_trophy;
                popupColorRes = R.color.violetPopup;
                streakBonus = 0;
                this.titleColorRes = R.color.white;
                this.eliminatedTitle = "Knocked Out";
                // The neon-button text set; buttonTextColorRes below is black so the text shows on
                // button_neon_white.
                this.stayButtonText = "Just Watch";
                this.buttonTextColorRes = R.color.black;
                this.continueButtonText = "Keep Playing";
                this.continuePrompt = "Eliminated";
                this.continueMessage = "Use a key to keep playing! Earn keys by inviting friends!";
                this.buttonBackgroundRes = R.drawable.button_neon_white;
                // Alternating option colors: one and three black, two and four white. This branch
                // assigns them in the order three, four, one, two, which has no effect on the
                // result.
                this.optionThreeColorRes = context.getResources().getColor(R.color.black);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.optionOneColorRes = context.getResources().getColor(R.color.black);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.progressTrackColorRes = context.getResources().getColor(R.color.white);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.white);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_white;
                this.resultVioletRes = R.drawable.background_show_game_option_results_white;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey_light;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                this.transitionToGreenRes = R.drawable.transition_white_to_green;
                this.transitionToRedRes = R.drawable.transition_white_to_red;
                this.transitionToGreyRes = R.drawable.transition_white_to_grey;
                // Set false explicitly; most of the visual fields above switch to the white
                // variants.
                this.useDarkBackground = false;
                // The info_*_mm background set, shared with 14, 15, 16/21, 17 and 18.
                this.dollarBgRes = R.drawable.info_dollar_bg_mm;
                this.keyBgRes = R.drawable.info_key_bg_mm;
                this.tokenBgRes = R.drawable.info_token_bg_mm;
                this.winnerBannerRes = R.drawable.empty_banner;
                this.blueOptionColorRes = R.color.white;
                this.backgroundDrawableRes = -1;
                // The same two asset files as ordinal 18.
                this.letsPlayAnimationFile = "MusicMania-LetsPlay.json";
                this.countDownAnimationFile = "MusicMania-CountDown.json";
                this.animationListRes = R.drawable.mm_bg_animation_list;

                this.bonusRoundAnimationFile = "MM-BonusRound.json";
                this.endRevealAnimationFile = "MusicMania-EndReveal.json";
                this.starBurstAnimationFile = "Sunburst-White.json";
                this.questionPrefix = ""; // Music Mania does not use 'Question x'
                // Both text colors set to white here; branches that skip these keep strongPink and
                // white.
                this.questionTextColorRes = R.color.white;
                this.answerTextColorRes = R.color.white;
                this.correctLabel = "Correct!";
                this.bonusPointLabel = "Correct!";
                this.multiplierLabel = "Multiplier";
                this.incorrectLabel = "Incorrect";
                this.noResponseLabel = "No Response";
                this.overlayColorRes = R.color.black_50;
                break;
            // Uses the white and black colors of the neon branches, but the 6-option, 10-round,
            // no-countdown layout and the "No Thanks" text set of the default group.
            // useSpecialLayout stays false, and the option array holds a single color.
            case 12:
                this.primaryColorRes = R.color.white;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.white;
                this.highlightColorRes = R.color.vibrantGreen;
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupBlack); //black
                this.finishPopupTextColor = context.getResources().getColor(R.color.white); //white
                this.dividerColorRes = context.getResources().getColor(R.color.white_80); //white at 80% opacity
                this.subtitleColorRes = R.color.white_80; //white at 80%
                this.titleTextColor = context.getResources().getColor(R.color.black); //black
                this.buttonNeonRes = R.drawable.button_neon_white;
                this.questionViewBackColor = context.getResources().getColor(R.color.questionViewBackBlack);
                this.questionInfoBackColor = context.getResources().getColor(R.color.questionInfoBackBlack);
                context.getResources().getColor(R.color.violetPopupDark);
                this.transparentColorRes = context.getResources().getColor(R.color.questionViewBackBlack);
                this.accentPanelColorRes = context.getResources().getColor(R.color.black_two);
                this.alternateButtonRes = R.drawable.button_neon_white;
                this.winnerColorRes = context.getResources().getColor(R.color.white);
                this.transparentColorRes = context.getResources().getColor(R.color.transparent); // 100% transparent
                this.dimmedColor = context.getResources().getColor(R.color.white);
                // One id, so only index 0 is valid.
                this.optionColorsRes = new int[]{
                        R.color.white,
                };
                // Answer bar off, while buttons keep the button_gray_dark look.
                showAnswerBar = false;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.white);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.white_80);
                this.mutedColorRes = context.getResources().getColor(R.color.white_80);
                this.emptyBannerRes = R.drawable.empty_banner;
                this.youWonBannerRes = R.drawable.you_won_banner;
                this.yourWonBannerRes = R.drawable.your_won_banner;
                this.glowColorRes = R.color.strongPink;
                // The default timing tier: 6000 ms reveal, 17000 ms countdown.
                this.revealDurationMs = 6000;
                this.countdownDurationMs = 17000;
                this.optionCount = 6;
                this.maxRounds = 10;
                this.hasCountdown = false;
                this.useSpecialLayout = false;
                this.trophyDrawableRes = R.drawable.trophy_tc;
                this.ramosDrawableRes = R.drawable.ramos_tc;
                popupColorRes =  R.color.violetPopup;
                streakBonus = 0;
                this.titleColorRes = R.color.strongPink;
                this.eliminatedTitle = "Knocked Out";
                this.stayButtonText = "No Thanks";
                this.continueButtonText = "Use Key";
                this.continuePrompt = "Continue?";
                this.continueMessage = "You're still in the game! Use your key to keep playing!";
                this.buttonTextColorRes = R.color.white;
                this.buttonBackgroundRes = R.drawable.button_gray_dark;
                this.optionThreeColorRes = context.getResources().getColor(R.color.black);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.optionOneColorRes = context.getResources().getColor(R.color.black);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.progressTrackColorRes = context.getResources().getColor(R.color.white);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.white);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_white;
                this.resultVioletRes = R.drawable.background_show_game_option_results_white;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey_light;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                this.transitionToGreenRes = R.drawable.transition_white_to_green;
                this.transitionToRedRes = R.drawable.transition_white_to_red;
                this.transitionToGreyRes = R.drawable.transition_white_to_grey;
                this.useDarkBackground = false;
                // The *_bg_mm background set, shared with 13, 19, 20 and 22.
                this.dollarBgRes = R.drawable.dollars_bg_mm;
                this.keyBgRes = R.drawable.keys_bg_mm;
                this.tokenBgRes = R.drawable.tokens_bg_mm;
                // winner_banner_blue, as in 19, 20 and 22; emptyBannerRes stays the plain
                // empty_banner.
                this.winnerBannerRes = R.drawable.winner_banner_blue;
                this.blueOptionColorRes = R.color.white;
                this.backgroundDrawableRes = -1;
                this.letsPlayAnimationFile = "TriviaCrush-LetsPlay.json";
                this.countDownAnimationFile = "TriviaCrush-CountDown.json";
                this.animationListRes = R.drawable.tcb_bg_animation_list;

                this.bonusRoundAnimationFile = "TriviaCrush-Cut.json";
                this.endRevealAnimationFile = "EndReveal.json";
                this.starBurstAnimationFile = "Sunburst-White.json";
                // Keeps "Question " and leaves questionTextColorRes and answerTextColorRes at
                // their initializers.
                this.questionPrefix = "Question ";
                this.showInfoOverlay = false;
                this.correctLabel = "Correct!";
                this.bonusPointLabel = "Correct!";
                this.multiplierLabel = "Multiplier";
                this.incorrectLabel = "Incorrect";
                this.noResponseLabel = "No Response";
                this.overlayColorRes = R.color.black_50;
                break;
            // Default-group layout (6 options, 10 rounds, no countdown) combined with
            // useSpecialLayout true, streakBonus 8, its own popup color, a battleship_gray
            // subtitle and the "Product " prefix.
            case 13:
                this.primaryColorRes = R.color.white;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.white;
                this.highlightColorRes = R.color.vibrantGreen;
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupBlack); //black
                this.finishPopupTextColor = context.getResources().getColor(R.color.white); //white
                this.dividerColorRes = context.getResources().getColor(R.color.white_80); //white at 80% opacity
                this.subtitleColorRes = R.color.battleship_gray;
                this.titleTextColor = context.getResources().getColor(R.color.black); //black
                this.buttonNeonRes = R.drawable.button_neon_white;
                this.questionViewBackColor = context.getResources().getColor(R.color.questionViewBackBlack);
                this.questionInfoBackColor = context.getResources().getColor(R.color.questionInfoBackBlack);
                context.getResources().getColor(R.color.lipstick);
                // Assigned earlier here than in other branches; the order has no effect because
                // nothing reads these fields during construction.
                this.trophyDrawableRes = R.drawable.trophy_sold;
                this.ramosDrawableRes = R.drawable.ramos;
                this.transparentColorRes = context.getResources().getColor(R.color.questionViewBackBlack);
                this.accentPanelColorRes = context.getResources().getColor(R.color.black_two);
                this.alternateButtonRes = R.drawable.button_neon_white;
                this.winnerColorRes = context.getResources().getColor(R.color.white);
                this.transparentColorRes = context.getResources().getColor(R.color.transparent); // 100% transparent
                this.dimmedColor = context.getResources().getColor(R.color.white_50);
                this.optionColorsRes = new int[]{
                        R.color.white,
                };
                showAnswerBar = false;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.white);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.white_80);
                this.mutedColorRes = context.getResources().getColor(R.color.white_80);
                // The same drawable as winnerBannerRes in this branch, unlike the other
                // default-group branches.
                this.emptyBannerRes = R.drawable.winner_banner_red;
                this.youWonBannerRes = R.drawable.you_won_banner_sold;
                this.yourWonBannerRes = R.drawable.your_won_banner_sold;
                this.glowColorRes = R.color.strongPink;
                this.revealDurationMs = 6000;
                this.countdownDurationMs = 17000;
                // The only branch with this popup color.
                this.popupColorRes = R.color.sold_active_slider_color;
                this.optionCount = 6;
                this.maxRounds = 10;
                this.hasCountdown = false;
                this.useSpecialLayout = true;
                // One of the four branches with a bonus of 8, and the only one among them with 6
                // options.
                streakBonus = 8;
                this.titleColorRes = R.color.strongPink;
                this.eliminatedTitle = "Knocked Out";
                this.stayButtonText = "No Thanks";
                this.continueButtonText = "Use Key";
                this.continuePrompt = "Continue?";
                this.continueMessage = "You're still in the game! Use your key to keep playing!";
                this.buttonTextColorRes = R.color.white;
                this.buttonBackgroundRes = R.drawable.button_gray_dark;
                this.optionThreeColorRes = context.getResources().getColor(R.color.black);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.optionOneColorRes = context.getResources().getColor(R.color.black);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.progressTrackColorRes = context.getResources().getColor(R.color.white);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.white);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_white;
                this.resultVioletRes = R.drawable.background_show_game_option_results_white;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey_light;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                this.transitionToGreenRes = R.drawable.transition_white_to_green;
                this.transitionToRedRes = R.drawable.transition_white_to_red;
                this.transitionToGreyRes = R.drawable.transition_white_to_grey;
                this.useDarkBackground = false;
                this.dollarBgRes = R.drawable.dollars_bg_mm;
                this.keyBgRes = R.drawable.keys_bg_mm;
                this.tokenBgRes = R.drawable.tokens_bg_mm;
                this.winnerBannerRes = R.drawable.winner_banner_red;
                this.blueOptionColorRes = R.color.white;
                this.backgroundDrawableRes = -1;
                this.letsPlayAnimationFile = "Sold-LetsPlay.json";
                this.countDownAnimationFile = "Sold-CountDown.json";
                this.animationListRes = R.drawable.sold_bg_animation_list;

                this.bonusRoundAnimationFile = "TheCutTriviaCrush.json";
                this.endRevealAnimationFile = "SoldEndReveal.json";
                this.starBurstAnimationFile = "Sunburst-White.json";
                // Shares the "Product " prefix with ordinal 20.
                this.questionPrefix = "Product ";
                this.correctLabel = "Correct!";
                this.bonusPointLabel = "Correct!";
                this.multiplierLabel = "Multiplier";
                this.incorrectLabel = "Incorrect";
                this.noResponseLabel = "No Response";
                this.overlayColorRes = R.color.black_50;

                break;
            // Neon-white branch with the 10000/22000 timings and a fixed background drawable.
            case 14:
                // The only place showLeaderboard becomes false.
                this.showLeaderboard = false;
                this.primaryColorRes = R.color.white;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.white;
                this.highlightColorRes = R.color.vibrantGreen;
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupBlack); //black
                this.finishPopupTextColor = context.getResources().getColor(R.color.white); //white
                this.dividerColorRes = context.getResources().getColor(R.color.white);
                this.subtitleColorRes = R.color.white_80; //white at 80%
                this.titleTextColor = context.getResources().getColor(R.color.black); //black
                this.buttonNeonRes = R.drawable.button_neon_white;
                this.questionViewBackColor = context.getResources().getColor(R.color.questionViewBackBlack);
                this.questionInfoBackColor = context.getResources().getColor(R.color.questionInfoBackBlack);
                context.getResources().getColor(R.color.blueyPurple);
                this.transparentColorRes = context.getResources().getColor(R.color.questionViewBackBlack);
                this.accentPanelColorRes = context.getResources().getColor(R.color.black_two);
                this.alternateButtonRes = R.drawable.button_neon_white;
                this.winnerColorRes = context.getResources().getColor(R.color.white);
                this.transparentColorRes = context.getResources().getColor(R.color.transparent); // 100% transparent
                this.dimmedColor = context.getResources().getColor(R.color.white_50);
                this.optionColorsRes = new int[]{
                        R.color.white,
                };
                showAnswerBar = false;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.white);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.white_80);
                this.mutedColorRes = context.getResources().getColor(R.color.white_80);
                // The same drawable as winnerBannerRes below.
                this.emptyBannerRes = R.drawable.banner_film_frenzy;
                this.youWonBannerRes = R.drawable.you_won_banner_ff;
                this.yourWonBannerRes = R.drawable.your_won_banner_ff;
                this.glowColorRes = R.color.strongPink;
                this.revealDurationMs = 10000;
                this.countdownDurationMs = 22000;
                this.optionCount = 3;
                this.maxRounds = 8;
                this.hasCountdown = true;
                this.useSpecialLayout = true;
                this.ramosDrawableRes = R.drawable.ramos_ff;
                this.trophyDrawableRes = R.drawable.trophy_ff;
                popupColorRes =  R.color.violetPopup;
                streakBonus = 0;
                this.titleColorRes = R.color.white;
                this.eliminatedTitle = "Knocked Out";
                this.stayButtonText = "Just Watch";
                this.buttonTextColorRes = R.color.black;
                this.continueButtonText = "Keep Playing";
                this.continuePrompt = "Eliminated";
                this.continueMessage = "Use a key to keep playing! Earn keys by inviting friends!";
                this.buttonBackgroundRes = R.drawable.button_neon_white;
                this.optionThreeColorRes = context.getResources().getColor(R.color.black);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.optionOneColorRes = context.getResources().getColor(R.color.black);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.progressTrackColorRes = context.getResources().getColor(R.color.white);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.white);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_white;
                this.resultVioletRes = R.drawable.background_show_game_option_results_white;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey_light;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                this.transitionToGreenRes = R.drawable.transition_white_to_green;
                this.transitionToRedRes = R.drawable.transition_white_to_red;
                this.transitionToGreyRes = R.drawable.transition_white_to_grey;
                this.useDarkBackground = false;
                this.dollarBgRes = R.drawable.info_dollar_bg_mm;
                this.keyBgRes = R.drawable.info_key_bg_mm;
                this.tokenBgRes = R.drawable.info_token_bg_mm;
                this.winnerBannerRes = R.drawable.banner_film_frenzy;
                this.blueOptionColorRes = R.color.white;
                // Sets a background drawable but leaves secondaryBackgroundRes at -1.
                this.backgroundDrawableRes = R.drawable.bg_normal_ff;
                this.letsPlayAnimationFile = "FilmFrenzy_LetsPlay.json";
                this.countDownAnimationFile = "FilmFrenzy-CountDown.json";
                this.animationListRes = R.drawable.ff_bg_animation_list;

                this.bonusRoundAnimationFile = "FilmFrenzy-BonusRound.json";
                this.endRevealAnimationFile = "FilmFrenzy-EndReveal.json";
                this.starBurstAnimationFile = "Sunburst-White.json";
                // "Scene " prefix, used only by this branch.
                this.questionPrefix = "Scene ";
                this.questionTextColorRes = R.color.white;
                this.answerTextColorRes = R.color.white;
                this.correctLabel = "Correct!";
                this.bonusPointLabel = "Correct!";
                this.multiplierLabel = "Multiplier";
                this.incorrectLabel = "Incorrect";
                this.noResponseLabel = "No Response";
                this.overlayColorRes = R.color.black_50;
                break;
            // Neon-white branch with the short 4000/8000 timings, a streak bonus of 8, a fixed
            // background drawable and its own labels ("Most Popular!", "Bonus Points!", "Wrong").
            // The overlay color is black rather than black_50.
            case 15:
                this.primaryColorRes = R.color.white;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.white;
                this.highlightColorRes = R.color.vibrantGreen;
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupBlack); //black
                this.finishPopupTextColor = context.getResources().getColor(R.color.white); //white
                this.dividerColorRes = context.getResources().getColor(R.color.white);
                this.subtitleColorRes = R.color.white_80; //white at 80%
                this.titleTextColor = context.getResources().getColor(R.color.black); //black
                this.buttonNeonRes = R.drawable.button_neon_white;
                this.questionViewBackColor = context.getResources().getColor(R.color.questionViewBackBlack);
                this.questionInfoBackColor = context.getResources().getColor(R.color.questionInfoBackBlack);
                context.getResources().getColor(R.color.blueyPurple);
                this.transparentColorRes = context.getResources().getColor(R.color.questionViewBackBlack);
                this.accentPanelColorRes = context.getResources().getColor(R.color.black_two);
                this.alternateButtonRes = R.drawable.button_neon_white;
                this.winnerColorRes = context.getResources().getColor(R.color.white);
                this.transparentColorRes = context.getResources().getColor(R.color.transparent); // 100% transparent
                this.dimmedColor = context.getResources().getColor(R.color.white_50);
                this.optionColorsRes = new int[]{
                        R.color.white,
                };
                showAnswerBar = false;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.white);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.white_80);
                this.mutedColorRes = context.getResources().getColor(R.color.white_80);
                this.emptyBannerRes = R.drawable.empty_banner_tp;
                this.youWonBannerRes = R.drawable.you_won_banner_tp;
                this.yourWonBannerRes = R.drawable.your_won_banner_tp;
                this.glowColorRes = R.color.strongPink;
                // The short timing tier: 4000 ms reveal, 8000 ms countdown, shared with 16/21 and
                // 17.
                this.revealDurationMs = 4000;
                this.countdownDurationMs = 8000;
                this.optionCount = 3;
                this.maxRounds = 8;
                this.hasCountdown = true;
                this.useSpecialLayout = true;
                this.ramosDrawableRes = R.drawable.tp_ramos;
                this.trophyDrawableRes = R.drawable.tp_trophy;
                popupColorRes =  R.color.violetPopup;
                streakBonus = 8;
                this.titleColorRes = R.color.white;
                this.eliminatedTitle = "Knocked Out";
                this.stayButtonText = "Just Watch";
                this.buttonTextColorRes = R.color.black;
                this.continueButtonText = "Keep Playing";
                this.continuePrompt = "Eliminated";
                this.continueMessage = "Use a key to keep playing! Earn keys by inviting friends!";
                this.buttonBackgroundRes = R.drawable.button_neon_white;
                this.optionThreeColorRes = context.getResources().getColor(R.color.black);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.optionOneColorRes = context.getResources().getColor(R.color.black);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.progressTrackColorRes = context.getResources().getColor(R.color.white);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.white);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_white;
                this.resultVioletRes = R.drawable.background_show_game_option_results_white;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey_light;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                this.transitionToGreenRes = R.drawable.transition_white_to_green;
                this.transitionToRedRes = R.drawable.transition_white_to_red;
                this.transitionToGreyRes = R.drawable.transition_white_to_grey;
                this.useDarkBackground = false;
                this.dollarBgRes = R.drawable.info_dollar_bg_mm;
                this.keyBgRes = R.drawable.info_key_bg_mm;
                this.tokenBgRes = R.drawable.info_token_bg_mm;
                this.winnerBannerRes = R.drawable.empty_banner_tp;
                this.blueOptionColorRes = R.color.white;
                this.backgroundDrawableRes = R.drawable.bg_normal_tp;
                this.letsPlayAnimationFile = "TopPop-LetsPlay.json";
                this.countDownAnimationFile = "TopPop-CountDown.json";
                this.animationListRes = R.drawable.top_pop_bg_animation_list;

                this.bonusRoundAnimationFile = "TopPop-BonusRound.json";
                this.endRevealAnimationFile = "TopPop-EndReveal.json";
                this.starBurstAnimationFile = "Sunburst-White.json";
                // "Choice " prefix, used only here.
                this.questionPrefix = "Choice ";
                this.questionTextColorRes = R.color.white;
                this.answerTextColorRes = R.color.white;
                // With these two labels, getResultLabel(true) returns "Bonus Points!" and
                // getResultLabel(false) returns "Most Popular!".
                this.correctLabel = "Most Popular!";
                this.bonusPointLabel = "Bonus Points!";
                this.multiplierLabel = "Multiplier";
                this.incorrectLabel = "Wrong";
                this.noResponseLabel = "No Response";
                // A full black overlay, as in 16/21 and 17; other branches use black_50.
                this.overlayColorRes = R.color.black;
                break;
            // Two ordinals fall through into one branch. Apart from secondaryBackgroundRes, which
            // checks gameType directly, both get identical settings.
            case 16:
            case 21:
                this.primaryColorRes = R.color.white;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.white;
                this.highlightColorRes = R.color.vibrantGreen;
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupBlack); //black
                this.finishPopupTextColor = context.getResources().getColor(R.color.white); //white
                this.dividerColorRes = context.getResources().getColor(R.color.white);
                this.subtitleColorRes = R.color.white_80; //white at 80%
                this.titleTextColor = context.getResources().getColor(R.color.black); //black
                this.buttonNeonRes = R.drawable.button_neon_white;
                this.questionViewBackColor = context.getResources().getColor(R.color.questionViewBackBlack);
                this.questionInfoBackColor = context.getResources().getColor(R.color.questionInfoBackBlack);
                context.getResources().getColor(R.color.blueyPurple);
                this.transparentColorRes = context.getResources().getColor(R.color.questionViewBackBlack);
                this.accentPanelColorRes = context.getResources().getColor(R.color.black_two);
                this.alternateButtonRes = R.drawable.button_neon_white;
                this.winnerColorRes = context.getResources().getColor(R.color.white);
                this.transparentColorRes = context.getResources().getColor(R.color.transparent); // 100% transparent
                this.dimmedColor = context.getResources().getColor(R.color.white_50);
                this.optionColorsRes = new int[]{
                        R.color.white,
                };
                showAnswerBar = false;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.white);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.white_80);
                this.mutedColorRes = context.getResources().getColor(R.color.white_80);
                this.emptyBannerRes = R.drawable.empty_banner_sw;
                this.youWonBannerRes = R.drawable.you_won_banner_sw;
                this.yourWonBannerRes = R.drawable.your_won_banner_sw;
                this.glowColorRes = R.color.strongPink;
                this.revealDurationMs = 4000;
                this.countdownDurationMs = 8000;
                this.optionCount = 3;
                this.maxRounds = 8;
                this.hasCountdown = true;
                this.useSpecialLayout = true;
                this.ramosDrawableRes = R.drawable.sw_ramos;
                this.trophyDrawableRes = R.drawable.sw_trophy;
                popupColorRes =  R.color.violetPopup;
                // A streak bonus of 8 with the short timings, as in 15.
                streakBonus = 8;
                this.titleColorRes = R.color.white;
                this.eliminatedTitle = "Knocked Out";
                this.stayButtonText = "Just Watch";
                this.buttonTextColorRes = R.color.black;
                this.continueButtonText = "Keep Playing";
                this.continuePrompt = "Eliminated";
                this.continueMessage = "Use a key to keep playing! Earn keys by inviting friends!";
                this.buttonBackgroundRes = R.drawable.button_neon_white;
                this.optionThreeColorRes = context.getResources().getColor(R.color.black);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.optionOneColorRes = context.getResources().getColor(R.color.black);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.progressTrackColorRes = context.getResources().getColor(R.color.white);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.white);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_white;
                this.resultVioletRes = R.drawable.background_show_game_option_results_white;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey_light;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                this.transitionToGreenRes = R.drawable.transition_white_to_green;
                this.transitionToRedRes = R.drawable.transition_white_to_red;
                this.transitionToGreyRes = R.drawable.transition_white_to_grey;
                this.useDarkBackground = false;
                this.dollarBgRes = R.drawable.info_dollar_bg_mm;
                this.keyBgRes = R.drawable.info_key_bg_mm;
                this.tokenBgRes = R.drawable.info_token_bg_mm;
                this.winnerBannerRes = R.drawable.empty_banner_sw;
                this.blueOptionColorRes = R.color.white;
                this.backgroundDrawableRes = R.drawable.bg_normal_swipe;
                // The only field chosen by the GameType constant rather than the ordinal.
                // GameShowViewingExperienceWebView gets bg_normal_swipe, matching
                // backgroundDrawableRes, and the other type in this branch keeps -1.
                this.secondaryBackgroundRes = gameType == GameType.GameShowViewingExperienceWebView ? R.drawable.bg_normal_swipe : -1;
                this.letsPlayAnimationFile = "Swipe-LetsPlay.json";
                this.countDownAnimationFile = "Swipe-CountDown.json";
                this.animationListRes = R.drawable.sw_bg_animation_list;

                this.bonusRoundAnimationFile = "Swipe-BonusRound.json";
                this.endRevealAnimationFile = "Swipe-EndReveal.json";
                this.starBurstAnimationFile = "Sunburst-White.json";
                // Empty prefix, as in 11 and 18.
                this.questionPrefix = "";
                this.questionTextColorRes = R.color.white;
                this.answerTextColorRes = R.color.white;
                this.correctLabel = "Correct!";
                // With correctLabel "Correct!", getResultLabel(true) returns "Bonus Points!" and
                // getResultLabel(false) returns "Correct!".
                this.bonusPointLabel = "Bonus Points!";
                this.multiplierLabel = "Multiplier";
                this.incorrectLabel = "Incorrect";
                this.noResponseLabel = "No Response";
                this.overlayColorRes = R.color.black;
                break;
            // Mixes groups. It has the short 4000/8000 timings and the neon text set, but 6
            // options, 10 rounds and no countdown. The popup is transparent, and the multiplier
            // label ("x2 Bonus") is unique to this branch.
            case 17:
                this.primaryColorRes = R.color.white;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.white;
                this.highlightColorRes = R.color.vibrantGreen;
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupBlack); //black
                this.finishPopupTextColor = context.getResources().getColor(R.color.white); //white
                this.dividerColorRes = context.getResources().getColor(R.color.white);
                this.subtitleColorRes = R.color.white_80; //white at 80%
                this.titleTextColor = context.getResources().getColor(R.color.black); //black
                this.buttonNeonRes = R.drawable.button_neon_white;
                // The only branch with a transparent question view background.
                this.questionViewBackColor = context.getResources().getColor(R.color.transparent);
                this.questionInfoBackColor = context.getResources().getColor(R.color.questionInfoBackBlack);
                context.getResources().getColor(R.color.blueyPurple);
                // Assigned once here, so transparentColorRes ends as questionViewBackBlack. Other
                // neon branches overwrite it with transparent.
                this.transparentColorRes = context.getResources().getColor(R.color.questionViewBackBlack);
                this.accentPanelColorRes = context.getResources().getColor(R.color.black_two);
                this.alternateButtonRes = R.drawable.button_neon_white;
                this.winnerColorRes = context.getResources().getColor(R.color.white);
                this.dimmedColor = context.getResources().getColor(R.color.white_50);
                this.optionColorsRes = new int[]{
                        R.color.white,
                };
                showAnswerBar = false;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.white);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.white_80);
                this.mutedColorRes = context.getResources().getColor(R.color.white_80);
                this.emptyBannerRes = R.drawable.empty_banner_crush;
                this.youWonBannerRes = R.drawable.you_won_banner_crush;
                this.yourWonBannerRes = R.drawable.your_won_banner_crush;
                this.glowColorRes = R.color.strongPink;
                this.revealDurationMs = 4000;
                this.countdownDurationMs = 8000;
                this.optionCount = 6;
                this.maxRounds = 10;
                this.hasCountdown = false;
                this.useSpecialLayout = true;
                // Reuses the tp_ trophy pair from ordinal 15.
                this.ramosDrawableRes = R.drawable.tp_ramos;
                this.trophyDrawableRes = R.drawable.tp_trophy;
                // Color resource id transparent; every other branch except 13 uses violetPopup.
                popupColorRes = R.color.transparent;
                streakBonus = 8;
                this.titleColorRes = R.color.white;
                this.eliminatedTitle = "Knocked Out";
                this.stayButtonText = "Just Watch";
                this.buttonTextColorRes = R.color.black;
                this.continueButtonText = "Keep Playing";
                this.continuePrompt = "Eliminated";
                this.continueMessage = "Use a key to keep playing! Earn keys by inviting friends!";
                this.buttonBackgroundRes = R.drawable.button_neon_white;
                this.optionThreeColorRes = context.getResources().getColor(R.color.black);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.optionOneColorRes = context.getResources().getColor(R.color.black);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.progressTrackColorRes = context.getResources().getColor(R.color.white);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.white);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_white;
                this.resultVioletRes = R.drawable.background_show_game_option_results_white;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey_light;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                this.transitionToGreenRes = R.drawable.transition_white_to_green;
                this.transitionToRedRes = R.drawable.transition_white_to_red;
                this.transitionToGreyRes = R.drawable.transition_white_to_grey;
                this.useDarkBackground = false;
                this.dollarBgRes = R.drawable.info_dollar_bg_mm;
                this.keyBgRes = R.drawable.info_key_bg_mm;
                this.tokenBgRes = R.drawable.info_token_bg_mm;
                this.winnerBannerRes = R.drawable.empty_banner_crush;
                this.blueOptionColorRes = R.color.white;
                this.backgroundDrawableRes = -1;
                this.letsPlayAnimationFile = "Crush-LetsPlay.json";
                this.countDownAnimationFile = "Crush-CountDown.json";
                this.animationListRes = R.drawable.crush_bg_animation_list;

                this.bonusRoundAnimationFile = "Crush-BonusRound.json";
                this.endRevealAnimationFile = "Crush-EndReveal.json";
                this.starBurstAnimationFile = "Sunburst-White.json";
                // "Round " prefix, shared with ordinal 22.
                this.questionPrefix = "Round ";
                this.questionTextColorRes = R.color.white;
                this.answerTextColorRes = R.color.white;
                // "Most Popular!" for false and "Bonus Points!" for true in getResultLabel.
                this.correctLabel = "Most Popular!";
                this.bonusPointLabel = "Bonus Points!";
                // The only branch that changes multiplierLabel away from "Multiplier".
                this.multiplierLabel = "x2 Bonus";
                this.incorrectLabel = "Incorrect";
                this.noResponseLabel = "No Response";
                this.overlayColorRes = R.color.black;
                break;
            // Every field here gets the same value as in the ordinal 11 branch, including the
            // two-element option array and the empty prefix.
            case 18:
                this.primaryColorRes = R.color.white;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.white;
                this.highlightColorRes = R.color.vibrantGreen;
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupBlack); //black
                this.finishPopupTextColor = context.getResources().getColor(R.color.white); //white
                this.dividerColorRes = context.getResources().getColor(R.color.white);
                this.subtitleColorRes = R.color.white_80; //white at 80%
                this.titleTextColor = context.getResources().getColor(R.color.black); //black
                this.buttonNeonRes = R.drawable.button_neon_white;
                this.questionViewBackColor = context.getResources().getColor(R.color.questionViewBackBlack);
                this.questionInfoBackColor = context.getResources().getColor(R.color.questionInfoBackBlack);
                context.getResources().getColor(R.color.blueyPurple);
                this.transparentColorRes = context.getResources().getColor(R.color.questionViewBackBlack);
                this.accentPanelColorRes = context.getResources().getColor(R.color.black_two);
                this.alternateButtonRes = R.drawable.button_neon_white;
                this.winnerColorRes = context.getResources().getColor(R.color.white);
                this.transparentColorRes = context.getResources().getColor(R.color.transparent); // 100% transparent
                this.dimmedColor = context.getResources().getColor(R.color.white_50);
                // Two ids, as in ordinal 11; indexes 0 and 1 are valid.
                this.optionColorsRes = new int[]{
                        R.color.crush_winner_text_color,
                        R.color.white,
                };
                showAnswerBar = false;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.white);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.white_80);
                this.mutedColorRes = context.getResources().getColor(R.color.white_80);
                this.emptyBannerRes = R.drawable.empty_banner;
                this.youWonBannerRes = R.drawable.you_won_banner_mm;
                this.yourWonBannerRes = R.drawable.your_won_banner_mm;
                this.glowColorRes = R.color.strongPink;
                this.revealDurationMs = 10000;
                this.countdownDurationMs = 22000;
                this.optionCount = 3;
                this.maxRounds = 8;
                this.hasCountdown = true;
                this.useSpecialLayout = true;
                this.ramosDrawableRes = R.drawable.mm_ramos;
                this.trophyDrawableRes = R.drawable.mm_trophy;
                popupColorRes = R.color.violetPopup;
                streakBonus = 0;
                this.titleColorRes = R.color.white;
                this.eliminatedTitle = "Knocked Out";
                this.stayButtonText = "Just Watch";
                this.buttonTextColorRes = R.color.black;
                this.continueButtonText = "Keep Playing";
                this.continuePrompt = "Eliminated";
                this.continueMessage = "Use a key to keep playing! Earn keys by inviting friends!";
                this.buttonBackgroundRes = R.drawable.button_neon_white;
                this.optionThreeColorRes = context.getResources().getColor(R.color.black);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.optionOneColorRes = context.getResources().getColor(R.color.black);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.progressTrackColorRes = context.getResources().getColor(R.color.white);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.white);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_white;
                this.resultVioletRes = R.drawable.background_show_game_option_results_white;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey_light;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                this.transitionToGreenRes = R.drawable.transition_white_to_green;
                this.transitionToRedRes = R.drawable.transition_white_to_red;
                this.transitionToGreyRes = R.drawable.transition_white_to_grey;
                this.useDarkBackground = false;
                this.dollarBgRes = R.drawable.info_dollar_bg_mm;
                this.keyBgRes = R.drawable.info_key_bg_mm;
                this.tokenBgRes = R.drawable.info_token_bg_mm;
                this.winnerBannerRes = R.drawable.empty_banner;
                this.blueOptionColorRes = R.color.white;
                this.backgroundDrawableRes = -1;
                this.letsPlayAnimationFile = "MusicMania-LetsPlay.json";
                this.countDownAnimationFile = "MusicMania-CountDown.json";
                this.animationListRes = R.drawable.mm_bg_animation_list;

                this.bonusRoundAnimationFile = "MM-BonusRound.json";
                this.endRevealAnimationFile = "MusicMania-EndReveal.json";
                this.starBurstAnimationFile = "Sunburst-White.json";
                this.questionPrefix = "";
                this.questionTextColorRes = R.color.white;
                this.answerTextColorRes = R.color.white;
                this.correctLabel = "Correct!";
                this.bonusPointLabel = "Correct!";
                this.multiplierLabel = "Multiplier";
                this.incorrectLabel = "Incorrect";
                this.noResponseLabel = "No Response";
                this.overlayColorRes = R.color.black_50;
                break;
            // Default-group layout with the white color scheme. hasSpecialTheme is true, options
            // one and three and the progress bar use black_two, both results backgrounds use grey,
            // and the green transition is white_to_white. Both background fields use the same
            // drawable.
            case 19:
                this.primaryColorRes = R.color.white;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.white;
                this.highlightColorRes = R.color.vibrantGreen;
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupBlack); //black
                this.finishPopupTextColor = context.getResources().getColor(R.color.white); //white
                this.dividerColorRes = context.getResources().getColor(R.color.white_80); //white at 80% opacity
                this.subtitleColorRes = R.color.white_80; //white at 80%
                this.titleTextColor = context.getResources().getColor(R.color.black); //black
                this.buttonNeonRes = R.drawable.button_neon_white;
                this.questionViewBackColor = context.getResources().getColor(R.color.questionViewBackBlack);
                this.questionInfoBackColor = context.getResources().getColor(R.color.questionInfoBackBlack);
                context.getResources().getColor(R.color.violetPopupDark);
                this.transparentColorRes = context.getResources().getColor(R.color.questionViewBackBlack);
                this.accentPanelColorRes = context.getResources().getColor(R.color.black_two);
                this.alternateButtonRes = R.drawable.button_neon_white;
                this.winnerColorRes = context.getResources().getColor(R.color.white);
                this.transparentColorRes = context.getResources().getColor(R.color.transparent); // 100% transparent
                // Plain white here and in 12 and 20; the other neon-white branches use white_50.
                this.dimmedColor = context.getResources().getColor(R.color.white);
                this.optionColorsRes = new int[]{
                        R.color.white,
                };
                showAnswerBar = false;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.white);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.white_80);
                this.mutedColorRes = context.getResources().getColor(R.color.white_80);
                this.emptyBannerRes = R.drawable.empty_banner;
                this.youWonBannerRes = R.drawable.you_won_banner;
                this.yourWonBannerRes = R.drawable.your_won_banner;
                this.glowColorRes = R.color.strongPink;
                this.revealDurationMs = 6000;
                this.countdownDurationMs = 17000;
                this.optionCount = 6;
                this.maxRounds = 10;
                this.hasCountdown = false;
                this.useSpecialLayout = false;
                this.trophyDrawableRes = R.drawable.trophy_tc;
                this.ramosDrawableRes = R.drawable.ramos_tc;
                popupColorRes =  R.color.violetPopup;
                streakBonus = 0;
                this.titleColorRes = R.color.strongPink;
                this.eliminatedTitle = "Knocked Out";
                this.stayButtonText = "No Thanks";
                this.continueButtonText = "Use Key";
                this.continuePrompt = "Continue?";
                this.continueMessage = "You're still in the game! Use your key to keep playing!";
                this.buttonTextColorRes = R.color.white;
                this.buttonBackgroundRes = R.drawable.button_gray_dark;
                // black_two rather than black, as in ordinal 20; the neon branches use black.
                this.optionThreeColorRes = context.getResources().getColor(R.color.black_two);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.optionOneColorRes = context.getResources().getColor(R.color.black_two);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.black_two);
                this.progressTrackColorRes = context.getResources().getColor(R.color.white);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.white);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_white;
                this.resultVioletRes = R.drawable.background_show_game_option_results_white;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                // Plain grey, the same drawable as resultGreyRes; only 19 and 20 do this.
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                // white_to_white, shared only with ordinal 20.
                this.transitionToGreenRes = R.drawable.transition_white_to_white;
                this.transitionToRedRes = R.drawable.transition_white_to_red;
                this.transitionToGreyRes = R.drawable.transition_white_to_grey;
                this.useDarkBackground = false;
                // Set true only here and in ordinal 20.
                this.hasSpecialTheme = true;
                this.dollarBgRes = R.drawable.dollars_bg_mm;
                this.keyBgRes = R.drawable.keys_bg_mm;
                this.tokenBgRes = R.drawable.tokens_bg_mm;
                this.winnerBannerRes = R.drawable.winner_banner_blue;
                this.blueOptionColorRes = R.color.white;
                // Both background fields get the same drawable, so a reader sees the same value
                // whichever one it checks.
                this.backgroundDrawableRes = R.drawable.background_bars;
                this.secondaryBackgroundRes = R.drawable.background_bars;
                this.letsPlayAnimationFile = "AskAway-LetsPlay.json";
                this.countDownAnimationFile = "AskAway-CountDown.json";
                this.animationListRes = R.drawable.bg_animation_list;

                this.bonusRoundAnimationFile = "AskAway-BonusRound.json";
                this.endRevealAnimationFile = "EndReveal.json";
                this.starBurstAnimationFile = "Sunburst-White.json";
                this.questionPrefix = "Question ";
                this.showInfoOverlay = false;
                this.correctLabel = "Correct!";
                this.bonusPointLabel = "Correct!";
                this.multiplierLabel = "Multiplier";
                this.incorrectLabel = "Incorrect";
                this.noResponseLabel = "No Response";
                this.overlayColorRes = R.color.black_50;
                break;
            // Assigns the same values as ordinal 19 except for the background drawables, the four
            // animation assets, the animation list and the "Product " prefix.
            case 20:
                this.primaryColorRes = R.color.white;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.white;
                this.highlightColorRes = R.color.vibrantGreen;
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupBlack); //black
                this.finishPopupTextColor = context.getResources().getColor(R.color.white); //white
                this.dividerColorRes = context.getResources().getColor(R.color.white_80); //white at 80% opacity
                this.subtitleColorRes = R.color.white_80; //white at 80%
                this.titleTextColor = context.getResources().getColor(R.color.black); //black
                this.buttonNeonRes = R.drawable.button_neon_white;
                this.questionViewBackColor = context.getResources().getColor(R.color.questionViewBackBlack);
                this.questionInfoBackColor = context.getResources().getColor(R.color.questionInfoBackBlack);
                context.getResources().getColor(R.color.violetPopupDark);
                this.transparentColorRes = context.getResources().getColor(R.color.questionViewBackBlack);
                this.accentPanelColorRes = context.getResources().getColor(R.color.black_two);
                this.alternateButtonRes = R.drawable.button_neon_white;
                this.winnerColorRes = context.getResources().getColor(R.color.white);
                this.transparentColorRes = context.getResources().getColor(R.color.transparent); // 100% transparent
                this.dimmedColor = context.getResources().getColor(R.color.white);
                this.optionColorsRes = new int[]{
                        R.color.white,
                };
                showAnswerBar = false;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.white);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.white_80);
                this.mutedColorRes = context.getResources().getColor(R.color.white_80);
                this.emptyBannerRes = R.drawable.empty_banner;
                this.youWonBannerRes = R.drawable.you_won_banner;
                this.yourWonBannerRes = R.drawable.your_won_banner;
                this.glowColorRes = R.color.strongPink;
                this.revealDurationMs = 6000;
                this.countdownDurationMs = 17000;
                this.optionCount = 6;
                this.maxRounds = 10;
                this.hasCountdown = false;
                this.useSpecialLayout = false;
                this.trophyDrawableRes = R.drawable.trophy_tc;
                this.ramosDrawableRes = R.drawable.ramos_tc;
                popupColorRes =  R.color.violetPopup;
                streakBonus = 0;
                this.titleColorRes = R.color.strongPink;
                this.eliminatedTitle = "Knocked Out";
                this.stayButtonText = "No Thanks";
                this.continueButtonText = "Use Key";
                this.continuePrompt = "Continue?";
                this.continueMessage = "You're still in the game! Use your key to keep playing!";
                this.buttonTextColorRes = R.color.white;
                this.buttonBackgroundRes = R.drawable.button_gray_dark;
                this.optionThreeColorRes = context.getResources().getColor(R.color.black_two);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.optionOneColorRes = context.getResources().getColor(R.color.black_two);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.black_two);
                this.progressTrackColorRes = context.getResources().getColor(R.color.white);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.white);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_white;
                this.resultVioletRes = R.drawable.background_show_game_option_results_white;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                this.transitionToGreenRes = R.drawable.transition_white_to_white;
                this.transitionToRedRes = R.drawable.transition_white_to_red;
                this.transitionToGreyRes = R.drawable.transition_white_to_grey;
                this.useDarkBackground = false;
                this.hasSpecialTheme = true;
                this.dollarBgRes = R.drawable.dollars_bg_mm;
                this.keyBgRes = R.drawable.keys_bg_mm;
                this.tokenBgRes = R.drawable.tokens_bg_mm;
                this.winnerBannerRes = R.drawable.winner_banner_blue;
                this.blueOptionColorRes = R.color.white;
                // The same drawable in both background fields, as in 19 and 22.
                this.backgroundDrawableRes = R.drawable.featured_welcome_card;
                this.secondaryBackgroundRes = R.drawable.featured_welcome_card;
                this.letsPlayAnimationFile = "Featured-LetsPlay.json";
                this.countDownAnimationFile = "Featured-CountDown.json";
                this.animationListRes = R.drawable.featured_bg_animation_list;

                this.bonusRoundAnimationFile = "Featured-BonusRound.json";
                this.endRevealAnimationFile = "EndReveal.json";
                this.starBurstAnimationFile = "Sunburst-White.json";
                this.questionPrefix = "Product ";
                this.showInfoOverlay = false;
                this.correctLabel = "Correct!";
                this.bonusPointLabel = "Correct!";
                this.multiplierLabel = "Multiplier";
                this.incorrectLabel = "Incorrect";
                this.noResponseLabel = "No Response";
                this.overlayColorRes = R.color.black_50;
                break;
            // Combines the 3-option, 8-round countdown layout with the default timings of
            // 6000/17000 ms and the "No Thanks" text set. useDarkBackground is not assigned in
            // this branch, so it stays false.
            case 22:
                this.primaryColorRes = R.color.white;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.white;
                this.highlightColorRes = R.color.vibrantGreen;
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupBlack); //black
                this.finishPopupTextColor = context.getResources().getColor(R.color.white); //white
                this.dividerColorRes = context.getResources().getColor(R.color.white_80); //white at 80% opacity
                this.subtitleColorRes = R.color.white_80; //white at 80%
                this.titleTextColor = context.getResources().getColor(R.color.black); //black
                this.buttonNeonRes = R.drawable.button_neon_white;
                this.questionViewBackColor = context.getResources().getColor(R.color.questionViewBackBlack);
                this.questionInfoBackColor = context.getResources().getColor(R.color.questionInfoBackBlack);
                context.getResources().getColor(R.color.violetPopupDark);
                this.transparentColorRes = context.getResources().getColor(R.color.questionViewBackBlack);
                this.accentPanelColorRes = context.getResources().getColor(R.color.black_two);
                this.alternateButtonRes = R.drawable.button_neon_white;
                this.winnerColorRes = context.getResources().getColor(R.color.white);
                this.transparentColorRes = context.getResources().getColor(R.color.transparent); // 100% transparent
                this.dimmedColor = context.getResources().getColor(R.color.white_50);
                this.optionColorsRes = new int[]{
                        R.color.white,
                };
                showAnswerBar = false;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.white);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.white_80);
                this.mutedColorRes = context.getResources().getColor(R.color.white_80);
                this.emptyBannerRes = R.drawable.empty_banner_tp;
                this.youWonBannerRes = R.drawable.you_won_banner_tp;
                this.yourWonBannerRes = R.drawable.your_won_banner_tp;
                this.glowColorRes = R.color.strongPink;
                this.revealDurationMs = 6000;
                this.countdownDurationMs = 17000;
                // 3 options and 8 rounds with countdown on, while the timings above stay at the
                // default tier, the only branch to mix them.
                this.optionCount = 3;
                this.maxRounds = 8;
                this.hasCountdown = true;
                this.useSpecialLayout = true;
                this.trophyDrawableRes = R.drawable.trophy_tc;
                this.ramosDrawableRes = R.drawable.ramos_tc;
                popupColorRes =  R.color.violetPopup;
                streakBonus = 0;
                this.titleColorRes = R.color.strongPink;
                this.eliminatedTitle = "Knocked Out";
                this.stayButtonText = "No Thanks";
                this.continueButtonText = "Use Key";
                this.continuePrompt = "Continue?";
                this.continueMessage = "You're still in the game! Use your key to keep playing!";
                this.buttonTextColorRes = R.color.white;
                this.buttonBackgroundRes = R.drawable.button_gray_dark;
                this.optionThreeColorRes = context.getResources().getColor(R.color.black);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.optionOneColorRes = context.getResources().getColor(R.color.black);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.progressTrackColorRes = context.getResources().getColor(R.color.white);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.white);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_white;
                this.resultVioletRes = R.drawable.background_show_game_option_results_white;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey_light;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                this.transitionToGreenRes = R.drawable.transition_white_to_green;
                this.transitionToRedRes = R.drawable.transition_white_to_red;
                this.transitionToGreyRes = R.drawable.transition_white_to_grey;
                this.dollarBgRes = R.drawable.dollars_bg_mm;
                this.keyBgRes = R.drawable.keys_bg_mm;
                this.tokenBgRes = R.drawable.tokens_bg_mm;
                this.winnerBannerRes = R.drawable.winner_banner_blue;
                this.blueOptionColorRes = R.color.white;
                // The same drawable in both background fields.
                this.backgroundDrawableRes = R.drawable.welcome_banner_web_score;
                this.secondaryBackgroundRes = R.drawable.welcome_banner_web_score;
                this.letsPlayAnimationFile = "WebScore-LetsPlay.json";
                this.countDownAnimationFile = "WebScore-CountDown.json";
                this.animationListRes = R.drawable.web_score_bg_animation_list;

                this.bonusRoundAnimationFile = "WebScore-BonusRound.json";
                this.endRevealAnimationFile = "EndReveal.json";
                this.starBurstAnimationFile = "Sunburst-White.json";
                // "Round " prefix, shared with ordinal 17.
                this.questionPrefix = "Round ";
                this.showInfoOverlay = false;
                this.questionTextColorRes = R.color.white;
                this.answerTextColorRes = R.color.white;
                this.correctLabel = "Correct!";
                this.bonusPointLabel = "Correct!";
                this.multiplierLabel = "Multiplier";
                this.incorrectLabel = "Incorrect";
                this.noResponseLabel = "No Response";
                this.overlayColorRes = R.color.black_50;
                break;
            // Handles every ordinal outside 10–22. It sets the same values as ordinal 10 with
            // these exceptions: battleship_gray subtitle, useSpecialLayout true, plain trophy and
            // ramos drawables, its own bonus-round file, explicit text colors, "Knocked Out" for
            // no response and black dark* colors. It never assigns multiplierLabel, which
            // therefore keeps "Multiplier".
            default:
                this.questionViewBackColor = context.getResources().getColor(R.color.white);
                this.questionInfoBackColor = context.getResources().getColor(R.color.neonBlue);
                this.finishPopupColor = context.getResources().getColor(R.color.finishPopupWhite); //white
                this.finishPopupTextColor = context.getResources().getColor(R.color.black_two); //black
                this.dividerColorRes = context.getResources().getColor(R.color.battleship_gray);
                // battleship_gray, unlike the white_80 of ordinal 10.
                this.subtitleColorRes = R.color.battleship_gray;
                this.titleTextColor = context.getResources().getColor(R.color.white); //white
                this.buttonNeonRes = R.drawable.button_neon_blue;
                this.primaryColorRes = R.color.black_two;
                this.secondaryColorRes = R.color.joyride_pink;
                this.tertiaryColorRes = R.color.black_two;
                this.highlightColorRes = R.color.vibrantGreen;
                this.glowColorRes = R.color.strongPink;
                this.revealDurationMs = 6000;
                this.countdownDurationMs = 17000;
                this.transparentColorRes = context.getResources().getColor(R.color.white);
                this.accentPanelColorRes = context.getResources().getColor(R.color.white);
                this.winnerColorRes = context.getResources().getColor(R.color.vibrantGreen);
                this.alternateButtonRes = R.drawable.button_violet;
                this.transparentColorRes = context.getResources().getColor(R.color.white);
                this.dimmedColor = context.getResources().getColor(R.color.black_two);
                this.optionColorsRes = new int[]{
                        R.color.strongPink,
                        R.color.vibrantGreen,
                        R.color.neonBlue,
                        R.color.violetPopup,
                        R.color.red_trivia_incorrect
                };
                this.showAnswerBar = true;
                this.blackOverlayColorRes = context.getResources().getColor(R.color.black_50);
                this.greyTriviaColorRes = context.getResources().getColor(R.color.grey_trivia);
                this.mutedColorRes = context.getResources().getColor(R.color.battleship_gray);
                this.emptyBannerRes = R.drawable.empty_banner;
                this.youWonBannerRes = R.drawable.you_won_banner;
                this.yourWonBannerRes = R.drawable.your_won_banner;
                this.optionCount = 6;
                this.maxRounds = 10;
                this.hasCountdown = false;
                // True here, while ordinal 10 sets false; this is one of the few layout
                // differences between the two.
                this.useSpecialLayout = true;
                // Reassigns the initializer values, so the plain trophy and ramos drawables stay
                // in place.
                this.trophyDrawableRes = R.drawable.trophy;
                this.ramosDrawableRes = R.drawable.ramos;
                popupColorRes =  R.color.violetPopup;
                streakBonus = 0;
                this.titleColorRes = R.color.strongPink;
                this.eliminatedTitle = "Knocked Out";
                this.stayButtonText = "No Thanks";
                this.continueButtonText = "Use Key";
                this.continuePrompt = "Continue?";
                this.continueMessage = "You're still in the game! Use your key to keep playing!";
                this.buttonTextColorRes = R.color.white;
                this.buttonBackgroundRes = R.drawable.button_gray_dark;
                this.optionOneColorRes = context.getResources().getColor(R.color.white);
                this.optionTwoColorRes = context.getResources().getColor(R.color.white);
                this.optionThreeColorRes = context.getResources().getColor(R.color.white);
                this.optionFourColorRes = context.getResources().getColor(R.color.white);
                this.progressBarColorRes = context.getResources().getColor(R.color.battleship_gray);
                this.progressTrackColorRes = context.getResources().getColor(R.color.battleship_gray);
                this.purpleAccentColorRes = context.getResources().getColor(R.color.purple_accent);
                this.correctColorRes = context.getResources().getColor(R.color.green_trivia_correct);
                this.incorrectColorRes = context.getResources().getColor(R.color.red_trivia_incorrect);
                this.greyProgressColorRes = context.getResources().getColor(R.color.grey_progress_bar);
                this.resultBlueRes = R.drawable.background_show_game_option_results_blue;
                this.resultVioletRes = R.drawable.background_show_game_option_results_violet;
                this.resultGreyRes = R.drawable.background_show_game_option_results_grey;
                this.resultGreyLightRes = R.drawable.background_show_game_option_results_grey_light;
                this.transitionGreyToGreenRes = R.drawable.transition_grey_to_green;
                this.transitionToGreenRes = R.drawable.transition_violet_to_green;
                this.transitionToRedRes = R.drawable.transition_violet_to_red;
                this.transitionToGreyRes = R.drawable.transition_neon_to_grey;
                this.useDarkBackground = true;
                context.getResources().getColor(R.color.violetPopupDark);
                this.dollarBgRes = R.drawable.dollar_bg;
                this.keyBgRes = R.drawable.keys_bg;
                this.tokenBgRes = R.drawable.tokens_bg;
                this.winnerBannerRes = R.drawable.winners_banner_white;
                this.blueOptionColorRes = R.color.blue_trivia_option;
                this.backgroundDrawableRes = -1;
                this.countDownAnimationFile = "Quizzo-CountDown.json";
                this.letsPlayAnimationFile = "lets_play_single.json";
                this.animationListRes = R.drawable.bg_animation_list;

                this.bonusRoundAnimationFile = "Quizzo-BonusRound.json";
                this.endRevealAnimationFile = "EndReveal.json";
                this.starBurstAnimationFile = "StarBurst.json";
                this.questionPrefix = "Question ";
                // The only branch that sets both text colors away from white or strongPink:
                // black_two for questions and battleship_gray for answers.
                this.questionTextColorRes = R.color.black_two;
                this.answerTextColorRes = R.color.battleship_gray;
                this.correctLabel = "Correct!";
                this.bonusPointLabel = "Correct!";
                this.incorrectLabel = "Incorrect";
                // The only branch where this matches eliminatedTitle rather than reading "No
                // Response".
                this.noResponseLabel = "Knocked Out";
                this.overlayColorRes = R.color.black_50;
                // The only branch that changes the three dark* fields, switching them from white
                // to black.
                this.darkTextColorRes = R.color.black;
                this.darkAccentColorRes = R.color.black;
                this.darkIconColorRes = R.color.black;
                break;
        }
        // Must run after the switch, because the branches overwrite primaryColorRes and
        // secondaryColorRes. Resolving them earlier would always give the initializer colors,
        // black_two and joyride_pink. For example, for ordinal 11 primaryColor becomes the value
        // of R.color.white.
        primaryColor = context.getResources().getColor(primaryColorRes);
        secondaryColor = context.getResources().getColor(secondaryColorRes);
        context.getResources().getColor(tertiaryColorRes);
        context.getResources().getColor(highlightColorRes);
    }

    /**
     * Returns bonusPointLabel for true and correctLabel for false. The result depends on the
     * branch the constructor took, and later writes to either field change what this returns. For
     * example, ordinal 15 gives "Bonus Points!" for true and "Most Popular!" for false, while
     * ordinal 10 gives "Correct!" for both.
     */
    public String getResultLabel(boolean result){
        return result ? bonusPointLabel : correctLabel;
    }
}
