/*
 * Declares two chat kinds, CHAT and VIDEO_CHAT, as plain constants.
 */
package app.chat.livegroup.state;

public enum ChatType {
    CHAT,
    VIDEO_CHAT,
}
