/*
 * Declares two video type constants, VIDEO and NON_VIDEO, without behaviour.
 */
package app.chat.livegroup.ui;

public enum VideoType {
    VIDEO,
    NON_VIDEO
}
