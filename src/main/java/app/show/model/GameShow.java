package app.show.model;

import app.domain.GameType;

/**
 * Enum constants are singletons, so isVariantShow is shared by every holder of a constant, not per
 * caller.
 */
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

    public String gameShowName;

    GameShow(String gameShowName){
        this.gameShowName = gameShowName;
    }

    /**
     * Game types not listed below, such as JoyRide, fall back to QUIZZO. A null gameType throws in
     * the switch.
     */
    public static GameShow getOBSGameShow(GameType gameType, boolean isVariantShow) {
        GameShow gameShow = QUIZZO;
        switch (gameType) {
            case Swipe:
                gameShow = SWIPE;
                break;
            case MusicMania:
                gameShow = MUSIC_MANIA;
                break;
            // SuperfanQuizzo maps to plain QUIZZO here; the Superfan part is carried only by the
            // isVariantShow argument.
            case SuperfanQuizzo:
            case Quizzo:
                gameShow = QUIZZO;
                break;
            case TriviaCrush:
                gameShow = TRIVIA_CRUSH;
                break;
            case TopPop:
                gameShow = TOP_POP;
                break;
            case Sold:
                gameShow = SOLD;
                break;
            case FilmFrenzy:
                gameShow = FILM_FRENZY;
                break;
            case Crush:
                gameShow = CRUSH;
                break;
            case Drawzzle:
                gameShow = DRAWZZLE;
                break;
            case Featured:
                gameShow = FEATURED;
                break;
        }
        // This overwrites the flag on the shared constant, so it stays set until the next call for
        // the same constant.
        gameShow.isVariantShow = isVariantShow;
        return gameShow;
    }

    public String getGameShowName() {
        // SOLD with isVariantShow true gives "Superfan-Sold"; with false it gives "Sold".
        return (this.isVariantShow ? "Superfan-" : "" )+ gameShowName;
    }
}
