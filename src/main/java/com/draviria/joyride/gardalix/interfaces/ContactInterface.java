/*
 * Read-only view of a contact, giving its display name and photo URL.
 */
package com.draviria.joyride.gardalix.interfaces;

public interface ContactInterface {
    String getName();
    String getPhotoUrl();
}
