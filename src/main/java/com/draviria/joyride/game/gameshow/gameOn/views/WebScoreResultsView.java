/*
 * Results panel for a web-scored round. It inflates its own layout and fills four text views with
 * the round info, the player's score, and the average and highest scores taken from the turn
 * result. Average and highest scores that cannot be read are shown as "0".
 */
package com.draviria.joyride.game.gameshow.gameOn.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;
import com.draviria.joyride.models.gameshow.gameon.WebScoreTurnResultData;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;

public final class WebScoreResultsView extends ConstraintLayout {
   public HashMap viewCache;

   private final DecimalFormat getNumberFormatter() {
      // A new formatter is made on each call: it groups by thousands, keeps at most one decimal
      // and rounds away from zero. Example: 1234.56 gives "1,234.6", 2.01 gives "2.1" and 12.0
      // gives "12".
      DecimalFormat format = new DecimalFormat("#,###.#");
      format.setRoundingMode(RoundingMode.UP);
      return format;
   }

   public final void showResults(GameShowTurnResult result, String currentScore, String infoRound) {
      GameShowTurnResultData resultData;
      if(result != null) {
         resultData = result.getResultData();
      } else {
         resultData = null;
      }

      // Only WebScoreTurnResultData carries the averages; any other result type, or no result at
      // all, is handled like missing data.
      WebScoreTurnResultData data = resultData instanceof WebScoreTurnResultData ? (WebScoreTurnResultData)resultData : null;
      // The player's score string comes from the caller and is formatted by JoyrideUtils, not by
      // the local formatter.
      String yourScore = JoyrideUtils.formatAmount(currentScore);
      Float averageValue;
      if(data != null) {
         averageValue = Float.valueOf(data.getAverageScore());
      } else {
         averageValue = null;
      }

      // Formatting a missing value throws, which shows as "0"
      String averageScore;
      try {
         averageScore = this.getNumberFormatter().format(averageValue);
      } catch (Exception e) {
         averageScore = "0";
      }

      Float highestValue;
      if(data != null) {
         highestValue = Float.valueOf(data.getHighestScore());
      } else {
         highestValue = null;
      }

      String highestScore;
      try {
         // The highest score follows the same pattern as the average, so with no data it also
         // shows "0".
         highestScore = this.getNumberFormatter().format(highestValue);
      } catch (Exception e) {
         highestScore = "0";
      }

      ((TextView)this.findViewCached(ViewIds.tv_round_info)).setText(infoRound);
      ((TextView)this.findViewCached(ViewIds.tv_your_score_value)).setText(yourScore);
      ((TextView)this.findViewCached(ViewIds.tv_average_score_value)).setText(averageScore);
      ((TextView)this.findViewCached(ViewIds.tv_highest_score_value)).setText(highestScore);
   }

   // Looks a child view up once and keeps it by id
   public View findViewCached(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         View found = view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), found);
         return view;
      } else {
         return view;
      }
   }

   public WebScoreResultsView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Both shorter constructors chain here, so the layout is always inflated and the text views
      // exist for showResults.
      LayoutInflater.from(this.getContext()).inflate(R.layout.view_winners_screen_web_score, this);
   }

   public WebScoreResultsView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public WebScoreResultsView(Context context) {
      this(context, (AttributeSet)null, 0);
   }
}
