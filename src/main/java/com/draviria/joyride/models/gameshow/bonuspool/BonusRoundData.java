package com.draviria.joyride.models.gameshow.bonuspool;

import java.util.List;

import app.util.Utils;

/**
 * Represents data needed to unlock bonus round
 */
public class BonusRoundData {

  /**
   * Score needed to win the bonus round
   */
  public Integer bonusRoundWinningScore = 0;

  /**
   * Key cost for unlocking the bonus round
   */
  public Integer bonusRoundKeyCost;

  /**
   * At what question to play the bonus round
   */

  public Integer bonusRoundStartQuestionId = -1;

  /**
   * Threshold data, of unlocking upgraded bonus round
   */
  public List<BonusRoundThresholdData> thresholdData = null;

  /**
   * Getter for the key cost, halved and rounded up while the flag is set
   * @return Key cost
   */
  public Integer getBonusRoundKeyCost() {
    // Rounds up, e.g. cost 5 gives 3 and cost 4 gives 2; the cost must be non-null here, since
    // unboxing null throws.
    if(Utils.isAppManagerFlag())
    return (int) Math.ceil(bonusRoundKeyCost/2.0);

    return bonusRoundKeyCost;
  }

  /**
   * Stays -1 until set.
   */
  public Integer getBonusRoundStartQuestionId() {
    return bonusRoundStartQuestionId;
  }

  public Integer getBonusRoundWinningScore() {
    return bonusRoundWinningScore;
  }

  /**
   * Returns null for a null or empty list, so callers must check before use.
   */
  public BonusRoundThresholdData getFirstThresholdData(){
    if(thresholdData != null && thresholdData.size()>0){
      return thresholdData.get(0);
    }
    return null;
  }

  public List<BonusRoundThresholdData> getThresholdData() {
    return thresholdData;
  }

  public void setBonusRoundKeyCost(Integer bonusRoundKeyCost) {
    this.bonusRoundKeyCost = bonusRoundKeyCost;
  }

  public void setBonusRoundStartQuestionId(Integer bonusRoundStartQuestionId) {
    this.bonusRoundStartQuestionId = bonusRoundStartQuestionId;
  }

  public void setBonusRoundWinningScore(Integer bonusRoundWinningScore) {
    this.bonusRoundWinningScore = bonusRoundWinningScore;
  }

  public void setThresholdData(List<BonusRoundThresholdData> thresholdData) {
    this.thresholdData = thresholdData;
  }
}
