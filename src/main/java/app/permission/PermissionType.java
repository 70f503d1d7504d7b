/*
 * Names the device capabilities that a permission can be requested for.
 */
package app.permission;

public enum  PermissionType {
    Contacts,
    Video,
    Audio,
    VideoCall,
    Notifications,
    ExternalStorage
}
