/*
 * Nine anchor choices: none, plus the four corners and four edge midpoints, such as left-top or
 * bottom.
 */
package app.overlay.asset;

public enum AnchorPosition {
    AnchorTypePositionNone,
    AnchorTypePositionLeftTop,
    AnchorTypePositionTop,
    AnchorTypePositionRightTop,
    AnchorTypePositionLeft,
    AnchorTypePositionRight,
    AnchorTypePositionLeftBottom,
    AnchorTypePositionBottom,
    AnchorTypePositionRightBottom,
}
