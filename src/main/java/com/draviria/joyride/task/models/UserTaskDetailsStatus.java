/*
 * Names each outcome a task detail can have and pairs it with a lowercase text form, which
 * getStatusText returns unchanged.
 */
package com.draviria.joyride.task.models;

public enum UserTaskDetailsStatus {
    PLAYED("played"),
    WON("won"),
    LOST("lost"),
    PENDING("pending"),
    TIED("tied");

    public final String statusText;

    UserTaskDetailsStatus(String statusText) {
        this.statusText = statusText;
    }

    public final String getStatusText() {
        return this.statusText;
    }
}
