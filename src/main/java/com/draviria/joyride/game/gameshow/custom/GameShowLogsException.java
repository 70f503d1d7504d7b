/*
 * Checked exception that carries only a message string.
 */
package com.draviria.joyride.game.gameshow.custom;

public class GameShowLogsException extends Exception {
    public GameShowLogsException(String msg) {
        super(msg);
    }
}
