/*
 * Lists participant roles, each with a display string; only the two suitor roles have a loser
 * pairing and a view slot.
 */
package app.show.model;

public enum GameRole {
    HOST ("Host"),
    GUEST("Guest"),
    PARTNER("Partner"),
    WINNER("Winner"),
    SUITOR_1("Suitor1"),
    SUITOR_2("Suitor2"),
    BUDDY("Buddy"),
    BOARD("Board"),
    SINGLE_GUEST("SingleGuest");
    public String role;

    /**
     * Swaps SUITOR_1 and SUITOR_2; any other role gives SUITOR_2, and null throws
     * NullPointerException in the switch.
     */
    public static GameRole getLoser(GameRole winner) {
        switch (winner) {
            case SUITOR_1:
                return SUITOR_2;
            case SUITOR_2:
                return SUITOR_1;
        }

        return SUITOR_2;
    }

    private GameRole(String role){
        this.role = role;
    }
    public String getRole() {
        return role;
    }

    /**
     * Matches by role string: SUITOR_1 gives 0, SUITOR_2 gives 1, every other role gives -1.
     */
    public int getViewIndex() {
        if (role.equals(GameRole.SUITOR_1.getRole())) {
            return 0;
        } else if (role.equals(GameRole.SUITOR_2.getRole())) {
            return 1;
        }

        return -1;
    }
}
