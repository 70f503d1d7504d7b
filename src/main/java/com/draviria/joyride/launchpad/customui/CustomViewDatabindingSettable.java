/*
 * Lets a custom view receive an untyped data-binding object.
 */
package com.draviria.joyride.launchpad.customui;

public interface CustomViewDatabindingSettable {
    void passedDataBindingObject(final Object obj);
}
