/*
 * Two-button row callback for accepting or rejecting a pending request.
 */
package com.draviria.joyride.gardalix.interfaces;

public interface OnContactDoubleActionClick {
    void onAcceptClick(RequestInterface request);
    void onRejectClick(RequestInterface request);
}
