/*
 * Holds one settings row: the screen it opens, its label and three flags, with a constructor bit
 * mask that resets chosen arguments to their defaults.
 */
package app.settings;

public final class SettingsEntry {
    public NavigationScreen action;
    public boolean primary;
    public String label;
    public boolean secondary;
    public boolean hidden;

    public SettingsEntry(NavigationScreen navigationScreen, boolean primary, String label, boolean secondary, boolean hidden, int defaults) {
        // Bits of "defaults" mark arguments that fall back to their default values
        label = (defaults & 4) != 0 ? null : label;
        boolean resolvedSecondary = (defaults & 8) != 0 ? false : secondary;
        hidden = (defaults & 16) != 0 ? false : hidden;
        this.action = navigationScreen;
        this.primary = primary;
        this.label = label;
        this.secondary = resolvedSecondary;
        this.hidden = hidden;
    }

    public final String getLabel() {
        return label;
    }

    public final NavigationScreen getAction() {
        return action;
    }

}
