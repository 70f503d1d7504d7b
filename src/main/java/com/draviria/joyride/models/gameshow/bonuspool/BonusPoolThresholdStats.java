/*
 * Holds titles, subtitles and join texts for a bonus-pool threshold, together with its required
 * and current counts and a threshold mode. conditionMet compares the two counts, and
 * setCurrentCount updates progress.
 */
package com.draviria.joyride.models.gameshow.bonuspool;

public class BonusPoolThresholdStats {

  public String title;
  public String subtitle;
  public String joinSubTitle;
  public String joinTitle;
  public long requiredCount;
  public long currentCount;
  public BonusRoundThresholdMode mode;

  /**
   * True once currentCount reaches requiredCount, e.g. required 5 with current 5 is true and with
   * current 4 is false. Both counts default to 0, so it is true until requiredCount is set.
   */
  public boolean conditionMet(){
    return (currentCount >= requiredCount);
  }

  public long getCurrentCount() {
    return currentCount;
  }

  public String getJoinSubTitle() {
    return joinSubTitle;
  }

  public String getJoinTitle() {
    return joinTitle;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getTitle() {
    return title;
  }

  public BonusRoundThresholdMode getMode() {
    return mode;
  }

  public long getRequiredCount() {
    return requiredCount;
  }

  public void setCurrentCount(long currentCount) {
    this.currentCount = currentCount;
  }

  public void setJoinSubTitle(String joinSubTitle) {
    this.joinSubTitle = joinSubTitle;
  }

  public void setJoinTitle(String joinTitle) {
    this.joinTitle = joinTitle;
  }

  public void setMode(BonusRoundThresholdMode mode) {
    this.mode = mode;
  }

  public void setRequiredCount(long requiredCount) {
    this.requiredCount = requiredCount;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
