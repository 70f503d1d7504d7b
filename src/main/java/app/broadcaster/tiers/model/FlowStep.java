/*
 * Seven step constants whose declaration order sets ordinal() from 0 for Intro to 6 for
 * CreateShow.
 */
package app.broadcaster.tiers.model;

public enum FlowStep {
    Intro,
    CheckPermission,
    SelectShow,
    SelectTheme,
    ShowProduct,
    SelectConfig,
    CreateShow
}
