/*
 * Defines six home tabs, each with a title, a tab name and three indexes; getIndex chooses between
 * the jr and cr indexes each time it is called.
 */
package app.launchpad2;

import app.device.AppEnvironment;

public enum HomeTab {

    Home("Home", -1, -1, 0, "for_you_tab"),
    Show("Shows", -1, 2, -1, "shows_tab"),
    Playground("Playground", 0, 0, -1, "playground_tab"),
    Audition("Auditions", -1, 1, 1, "audition_tab"),
    Friend("Friends", 1, 3, 2, "friends_tab"),
    Profile("Profile", 2, 4, 3, "profile_tab");

    public String title;
    public String tabName;
    public int baseJrIndex;
    public int jrIndex;
    public int crIndex;

    HomeTab(String title, int baseJrIndex, int index, int crIndex, String tabName) { this.jrIndex = index; this.baseJrIndex = baseJrIndex; this.crIndex = crIndex; this.title = title; this.tabName = tabName;}

    public int getBaseJrIndex() {
        return baseJrIndex;
    }

    public int getCrIndex() {
        return crIndex;
    }

    /**
     * AppEnvironment is read on every call: Show yields jrIndex 2 when isJoyrideApp() is true and
     * crIndex -1 otherwise, and baseJrIndex is never consulted here.
     */
    public int getIndex() {
        return AppEnvironment.instance.isJoyrideApp() ? jrIndex : crIndex;
    }

    public int getJrIndex() {
        return jrIndex;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTitle() {
        return title;
    }
}
