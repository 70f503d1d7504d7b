/*
 * Checked exception with no message or fields; callers distinguish it by type alone.
 */
package com.draviria.joyride.diff.jsonLogic;

public final class OperationsNotImplementedException extends Exception {
}
