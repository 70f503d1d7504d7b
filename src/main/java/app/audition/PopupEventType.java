/*
 * Popup kinds for trackPopupShown; CreateAudition adds no type-specific fields.
 */
package app.audition;

public enum PopupEventType {
    FaceSwap,
    PreView,
    CreateAudition,

}
