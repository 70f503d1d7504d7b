/*
 * Lists the two device platforms, each carrying its name as a string.
 */
package com.draviria.joyride.models.user;

public enum DeviceType {
    IOS("IOS"),
    ANDROID("ANDROID"),
    ;

    public String name;

    DeviceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
