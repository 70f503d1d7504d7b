/*
 * Plain enum of three tutorial kinds: Slide, InGame and None.
 */
package com.draviria.joyride.diff.local.models;

public enum TutorialType {
    Slide,
    InGame,
    None
}
