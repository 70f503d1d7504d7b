/*
 * Carries a title, a body and a primary button text as three mutable strings with getters and
 * setters.
 */
package com.draviria.joyride.broadcaster.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpdateGIFDataModel {
    public String body;
    public String primaryButtonText;
    public String title;

    /**
     * The arguments run title, body, primaryButtonText, which differs from the order the fields
     * are declared in, so positional callers must follow this order.
     */
    public UpdateGIFDataModel(String title, String body, String primaryButtonText) {
        this.title = title;
        this.body = body;
        this.primaryButtonText = primaryButtonText;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getPrimaryButtonText() {
        return this.primaryButtonText;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setPrimaryButtonText(String primaryButtonText) {
        this.primaryButtonText = primaryButtonText;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    // Arguments whose bit is set in mask fall back to their defaults.
    public UpdateGIFDataModel(String title, String body, String primaryButtonText, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2 and 4 null title, body and primaryButtonText; the no-argument constructor
        // passes 7 for an all-null instance.
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : body, (mask & 4) != 0 ? null : primaryButtonText);
    }

    public UpdateGIFDataModel() {
        this(null, null, null, 7, null);
    }
}
