/*
 * Maps a GameType to a show constant and builds the show's display name. The display name gets a
 * "Superfan-" prefix when the constant's variant flag is set.
 */
package app.show.model;

import app.domain.GameType;

public enum GameShow {
    QUIZZO("Quizzo"),
    MUSIC_MANIA("Music Mania"),
    TRIVIA_CRUSH("Trivia Crush"),
    SOLD("Sold"),
    FILM_FRENZY("Film Frenzy"),
    TOP_POP("Top Pop"),
    CRUSH("Crush"),
    SWIPE("Swipe"),
    DRAWZZLE("Drawzzle"),
    FEATURED("Featured");

    //Superfan show is patched name with Superfan prefix
    public boolean isVariantShow = false;

    /**
     * Plain display name, without any variant prefix.
     */
    public String gameShowName;

    GameShow(String gameShowName){
        this.gameShowName = gameShowName;
    }

    /**
     * Any type not listed stays QUIZZO, and a null type throws NullPointerException in the switch.
     */
    public static GameShow getOBSGameShow(GameType gameType, boolean isVariantShow) {
        GameShow gameShow = QUIZZO;
        switch (gameType) {
            case GameShowSwipe:
                gameShow = SWIPE;
                break;
            case GameShowMusicMania:
                gameShow = MUSIC_MANIA;
                break;
            // A Superfan Quizzo is a GameShowTrivia too and maps to plain QUIZZO; the Superfan part
            // is carried only by the isVariantShow argument.
            case GameShowTrivia:
                gameShow = QUIZZO;
                break;
            case GameShowTCrush:
                gameShow = TRIVIA_CRUSH;
                break;
            case GameShowTopPop:
                gameShow = TOP_POP;
                break;
            case GameShowSold:
                gameShow = SOLD;
                break;
            case GameShowFilmFrenzy:
                gameShow = FILM_FRENZY;
                break;
            case GameShowCrush:
                gameShow = CRUSH;
                break;
            case GameShowDrawzzle:
                gameShow = DRAWZZLE;
                break;
            case GameShowFeatured:
                gameShow = FEATURED;
                break;
        }
        // The flag is written onto the shared enum constant, so it lasts until the next call. E.g.
        // after (GameShowSold, true), every reference to SOLD reports "Superfan-Sold".
        gameShow.isVariantShow = isVariantShow;
        return gameShow;
    }

    public String getGameShowName() {
        // E.g. MUSIC_MANIA with the flag set gives "Superfan-Music Mania", and without it "Music
        // Mania".
        return (this.isVariantShow ? "Superfan-" : "" )+ gameShowName;
    }
}
