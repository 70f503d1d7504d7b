/*
 * Game choices, each carrying a string code. Because setChoice exists, the code on a shared
 * constant can change.
 */
package app.game.base;

public enum GameChoice {
    CANCEL_OR_TIMEOUT_ON_CLIENT("0"),
    YES("1"),
    ;

    GameChoice(String choice) {
        this.choice = choice;
    }

    public final String getChoice() {
        return choice;
    }

    public final void setChoice( String choice) {
        this.choice = choice;
    }

    public String choice;


}
