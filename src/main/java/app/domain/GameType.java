package app.domain;

import java.util.Locale;

/**
 * The games and game shows. Callers rely on the ordinals (analytics game_id, ordinal switches,
 * notification defaults from index 9), so the order is fixed: plain games 0-8, shows from 9,
 * NotAvailable last; GameShowTheme's cases name 19 AskAway, 20 Featured, 21 the viewing-experience web view, 22 web score.
 */
public enum GameType {
    Feat("feat", "Feat", false),
    Playground("playground", "Playground", false),
    Battle("battle", "Battle", false),
    // 3: LaunchPadActivity.switchGameTab opens the video chat for ordinal 3
    JoyRide("joyride", "JoyRide", false),
    Trivia("trivia", "Trivia", false),
    HEADSHOT("headshot", "Headshot", false),
    PopTrivia("poptrivia", "Pop Trivia", false),
    AudioTrivia("audiotrivia", "Audio Trivia", false),
    EvviRo("evviro", "EvviRo", false),
    GameShowTrivia("GameTypeGameShowTrivia", "Trivia Show", true),
    GameShowTCrush("GameTypeGameShowTCrush", "Trivia Crush", true),
    GameShowMusicMania("GameTypeGameShowMusicMania", "Music Mania", true),
    GameShowTCrushButton("GameTypeGameShowTCrushButton", "Trivia Crush Button", true),
    GameShowSold("GameTypeGameShowSold", "Sold", true),
    GameShowFilmFrenzy("GameTypeGameShowFilmFrenzy", "Film Frenzy", true),
    GameShowTopPop("GameTypeGameShowTopPop", "Top Pop", true),
    GameShowSwipe("GameTypeGameShowSwipe", "Swipe", true),
    GameShowCrush("GameTypeGameShowCrush", "Crush", true),
    GameShowDrawzzle("GameTypeGameShowDrawzzle", "Drawzzle", true),
    GameShowAskAway("GameTypeGameShowAskAway", "Ask Away", true),
    GameShowFeatured("GameTypeGameShowFeatured", "Featured", true),
    GameShowViewingExperienceWebView("GameTypeGameShowViewingExperienceWebView", "Web View", true),
    GameTypeGameShowWebViewScore("GameTypeGameShowWebViewScore", "Web View Score", true),
    NotAvailable("not_available", null, false);

    public final String gameName;
    public final String readableGameName;
    public final boolean gameShow;
    /**
     * Cleared and set again as the content for the game arrives from the server.
     */
    public boolean supported;

    GameType(String gameName, String readableGameName, boolean gameShow) {
        this.gameName = gameName;
        this.readableGameName = readableGameName;
        this.gameShow = gameShow;
        this.supported = !"not_available".equals(gameName);
    }

    /**
     * Matches the game name case-insensitively; an unknown or null name gives NotAvailable.
     */
    public static GameType getGameTypeFromString(String name) {
        if (name != null) {
            for (GameType type : values()) {
                if (type.gameName.equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return NotAvailable;
    }

    public static boolean isShow(GameType type) {
        return type != null && type.isGameShow();
    }

    public String getGameName() {
        return gameName;
    }

    public String getName() {
        return gameName;
    }

    public String getReadableGameName() {
        return readableGameName;
    }

    public String getGameIdInStr() {
        return String.valueOf(ordinal());
    }

    public boolean isGameShow() {
        return gameShow;
    }

    /**
     * A game played inside a session, other than the plain video chat.
     */
    public boolean isInGame() {
        return !gameShow && this != JoyRide && this != NotAvailable;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    /**
     * Suffix of the show's green room background parameter.
     */
    public String getBgSuffix() {
        return gameName.toLowerCase(Locale.US);
    }

    public String getLaunchPadStatusTokenForGame() {
        return gameName.toUpperCase(Locale.US);
    }
}
