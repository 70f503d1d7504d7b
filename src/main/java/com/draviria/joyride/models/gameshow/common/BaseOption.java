/*
 * Sets the contract for an answer option: a text id and whether the option is correct.
 */
package com.draviria.joyride.models.gameshow.common;

public abstract class BaseOption {

    public abstract String optionIdText();

    public abstract boolean isCorrect();
}
