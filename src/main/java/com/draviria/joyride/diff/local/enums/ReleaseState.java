/*
 * Four release states as plain constants, with no fields or behaviour.
 */
package com.draviria.joyride.diff.local.enums;

public enum ReleaseState {
   LIVE,
   BETA,
   ADMIN,
   DISABLED;
}
