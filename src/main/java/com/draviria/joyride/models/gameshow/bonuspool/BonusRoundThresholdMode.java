/*
 * Threshold modes, each carrying a string: empty for None, "_user" for User and "_gift" for Gift.
 */
package com.draviria.joyride.models.gameshow.bonuspool;

public enum BonusRoundThresholdMode {

  None(""),
  User("_user"),
  Gift("_gift");

  public String mode;

  BonusRoundThresholdMode(String mode) {
    this.mode = mode;
  }

  public String getMode() {
    return mode;
  }
}
