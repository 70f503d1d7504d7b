/*
 * Question flow for a web-scored round: instead of option buttons it inflates a results layout.
 * When options would appear it asks a delegate to show the scoring web view, and on results it
 * pulls score and info strings from that delegate into the WebScoreResultsView. Selection,
 * locking, theming and profile hooks are empty, and every answer counts as correct. The delegate
 * is optional; without it the web view is never toggled and the results show the defaults.
 */
package com.draviria.joyride.game.gameshow.gameOn.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.common.custom.QuestionFlowView;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;

import java.util.HashMap;
import java.util.Map;

import app.ViewIds;
import app.domain.GameType;
import app.gameshow.host.GameShowTheme;

public final class WebScoreQuestionFlowView extends QuestionFlowView {
   /**
    * Set from outside through setViewDelegate and may be null.
    */
   public WebScoreQuestionFlowView.webViewDelegate delegate;
   public HashMap viewCache;

   @Override
   public void showResults(BaseGameContent content, GameShowTurnResult result, boolean withVideo, Handler handler, boolean prizeTrail, boolean lastQuestion) {
      WebScoreQuestionFlowView.webViewDelegate currentDelegate = this.delegate;
      Map<String, String> results;
      if(currentDelegate != null) {
         // The delegate may return null, which is treated the same as having no delegate.
         results = currentDelegate.populateResults();
      } else {
         results = null;
      }

      // Fall back to defaults when the web view reports no value
      String score;
      // Example: a map holding only SCORE "1500" gives score "1500" and info "Round"; with no
      // delegate the values are "0" and "Round".
      if(results == null || (score = results.get("SCORE")) == null) {
         score = "0";
      }

      String info;
      if(results == null || (info = results.get("INFO")) == null) {
         info = "Round";
      }

      ((WebScoreResultsView)this.findViewCached(ViewIds.winners_view)).showResults(result, score, info);
      WebScoreResultsView winnersView = (WebScoreResultsView)this.findViewCached(ViewIds.winners_view);
      // Made visible only after being filled, so it never appears with stale values.
      winnersView.setVisibility(VISIBLE);
   }

   @Override
   public boolean hasSelection() {
      // Reports a selection at all times, since there are no options to pick.
      return true;
   }

   @Override
   public void lockOptions(boolean locked) {
   }

   @Override
   public void applyTheme(GameType gameType, GameShowTheme theme) {
   }

   public void onCleanup() {
   }

   @Override
   public void revealHiddenOptions() {
   }

   @Override
   public void setOptionsCanSelectInitially(boolean canSelect) {
   }

   @Override
   public void showProfileOnOption(BaseQuestionFlowView.ProfileInfo profile, GameShowUserResponseData responseData) {
   }

   @Override
   public boolean isCorrectAnswer2(BaseGameContent content, GameShowTurnResult result, Integer selectedIndex) {
      // Both correctness checks return true for any input.
      return true;
   }

   @Override
   public boolean isAnswerCorrect(GameShowTurnResult result) {
      return true;
   }

   public final WebScoreQuestionFlowView.webViewDelegate getViewDelegate() {
      return this.delegate;
   }

   public final void setViewDelegate(WebScoreQuestionFlowView.webViewDelegate viewDelegate) {
      this.delegate = viewDelegate;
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

   @Override
   public void initOptionViews() {
      // Inflated into this view, so the winners_view reached through findViewCached lives in this
      // layout; a lookup before inflation returns null and is retried on the next call.
      LayoutInflater.from(this.getContext()).inflate(R.layout.view_answers_web_score, this);
   }

   @Override
   public void showOptions(long averageAnswerDuration, int correctAnswer, BaseGameContent content, boolean withVideo, OptionsSelectionListener listener, Handler handler, int currentIndex, boolean musicOrTrivia, boolean prizeTrail, GameShowTheme theme, boolean canSelect) {
      WebScoreResultsView winnersView = (WebScoreResultsView)this.findViewCached(ViewIds.winners_view);
      // The results view is hidden while the web view is up, so showOptions and showResults switch
      // which of the two is visible.
      winnersView.setVisibility(GONE);
      WebScoreQuestionFlowView.webViewDelegate currentDelegate = this.delegate;
      if(currentDelegate != null) {
         currentDelegate.toggleScoreWebView(true);
      }

   }

   @Override
   public void onOptionChosen(View optionView, boolean isCorrect, boolean animate, boolean byUser) {
   }

   public WebScoreQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public WebScoreQuestionFlowView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public WebScoreQuestionFlowView(Context context) {
      this(context, (AttributeSet)null, 0);
   }

   /**
    * populateResults supplies the "SCORE" and "INFO" strings read in showResults, and
    * toggleScoreWebView(true) is called from showOptions.
    */
   public interface webViewDelegate {
      Map<String, String> populateResults();

      void toggleScoreWebView(boolean show);
   }
}
