/*
 * Two player roles, each with a fixed int code: guesser is 0 and clue giver is 1.
 */
package app.headshot.game;

public enum HeadshotPlayerRole {


    HEADSHOT_PLAYER_ROLE_GUESSER(0),
    HEADSHOT_PLAYER_ROLE_CLUE_GIVER(1);

    public int state;

    HeadshotPlayerRole(int state) {
        this.state = state;
    }
    public int state() {
        return state;
    }
}
