/*
 * Enumerates four settings view types, with no behavior attached to them.
 */
package app.settings;

public enum SettingsViewType {
    SETTINGS_TITLE_VIEW,
    SETTINGS_ITEM_VIEW,
    SETTINGS_WALLET_VIEW,
    SETTINGS_OTHER_VIEW
}
