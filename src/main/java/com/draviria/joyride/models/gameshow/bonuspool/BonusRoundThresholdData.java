package com.draviria.joyride.models.gameshow.bonuspool;

/**
 * Represents data necessary to unlock upgraded bonus round
 */
public class BonusRoundThresholdData {

  /**
   * Count needed to unlock this upgraded game
   */
  public Integer thresholdCount;

  /**
   * Cash Prize which is upgraded
   */
  public Integer upgradedCashPrize;

  /**
   * Threshold mode
   */
  public BonusRoundThresholdMode mode;

  public BonusRoundThresholdMode getMode() {
    return mode;
  }

  /**
   * Boxed with no default, so this and upgradedCashPrize stay null until set; check before
   * unboxing.
   */
  public Integer getThresholdCount() {
    return thresholdCount;
  }

  public Integer getUpgradedCashPrize() {
    return upgradedCashPrize;
  }

  public void setMode(BonusRoundThresholdMode mode) {
    this.mode = mode;
  }

  public void setThresholdCount(Integer thresholdCount) {
    this.thresholdCount = thresholdCount;
  }

  public void setUpgradedCashPrize(Integer upgradedCashPrize) {
    this.upgradedCashPrize = upgradedCashPrize;
  }
}
