/*
 * Which camera an asset applies to: the front camera, the rear camera, or Both.
 */
package app.overlay.asset;

public enum CameraSide {
    Both,
    FrontCam,
    RearCam,
}
