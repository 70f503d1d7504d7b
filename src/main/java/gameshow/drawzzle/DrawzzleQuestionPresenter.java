/*
 * Presents drawing-puzzle questions by reusing the music-mania show view with its own question
 * view. showQuestionInfo resets the round's UI and logs the start of the question-number
 * animation. If the view is still showing info, it retries onQuestionStart after 600 ms. Otherwise
 * it builds a status and title, updates the view, and hands it a DrawzzleShowRunnable. That
 * runnable sets the view's state and later schedules DrawzzleHideRunnable, which calls back into
 * onQuestionStart. drawzzleView is assigned in bindQuestionView, and the question methods
 * dereference it.
 */
package gameshow.drawzzle;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import app.analytics2.BiEventManager;
import app.currency.CurrencyManager;
import app.domain.GameType;
import app.gameshow.host.GameShowSession;
import app.gameshow.host.InfoType;
import app.gameshow.launchpad.GameShowFragment;
import gameshow.ui.musicmania.MusicManiaShowView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.drawzzle.DrawzzleQuestionView;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.model.BaseGameContent;

import java.math.BigDecimal;
import java.util.Map;

public class DrawzzleQuestionPresenter extends MusicManiaShowView {

    //
    // Drawzzle UI
    //

    public DrawzzleQuestionView drawzzleView;

    public DrawzzleQuestionPresenter(View rootView,
                                     GameShowFragment fragment,
                                     GameShowSession showModel,
                                     boolean hostPlayer,
                                     boolean resumingInstance,
                                     Map<String, Object> runnableMap) {
        super(rootView,
                fragment,
                showModel,
                hostPlayer,
                resumingInstance,
                runnableMap);
    }

    @Override
    public String getContentNoun() {
        // Goes into the prize titles and status labels built in showQuestionInfo, giving for
        // example "Key Drawing!" or "Drawing " plus the progress label.
        return "Drawing";
    }

    //
    // UI / Views
    //

    @Override
    public void bindQuestionView(ViewGroup rootView) {
        // Searches contentLayout, not the rootView argument. The cast throws ClassCastException if
        // the id is bound to a different view type.
        drawzzleView = (DrawzzleQuestionView) contentLayout.findViewById(R.id.ffQtnView);
    }

    @Override
    public MusicManiaQuestionView getQuestionView() {
        // Exposes drawzzleView under the parent's question-view type so inherited code drives the
        // same view. It stays null until bindQuestionView has run.
        return drawzzleView;
    }

    @Override
    public Runnable getPendingCallback() {
        return null;
    }

    @Override
    public void showQuestionInfo(final BaseGameContent gameContent,
                                 final int questionNumber,
                                 final int totalQuestions,
                                 final int questionTimeMs,
                                 final boolean startTimer,
                                 long timerExpiryTime) {
        // Holds this presenter's monitor for the whole setup, so other code synchronized on the
        // presenter cannot interleave with it.
        synchronized (this) {
            hideBonusPopup();
            fragment.updateQuestionNumber(questionNumber);
            resetMMCountdown();

            contentLayout.setVisibility(View.VISIBLE);
            // While not in the game, pendingQuestionNumber is set only if it is still negative, so
            // it keeps the first question number seen rather than the latest.
            if (!isInGame) {
                hideStarsCounter();
                if (pendingQuestionNumber < 0)
                    pendingQuestionNumber = questionNumber;
            }

            resetQuestionFlowView();

            if (showModel.hasExtraTimer()) {
                fragment.getExtraTimer().refresh();
            }

            prepareQuestionState(questionNumber);

            // If the fragment is detached, the method stops after the state has been prepared,
            // before any logging or view work.
            if (!fragment.isAdded())
                return;

            final Map<String, String> trackingProperties = new ArrayMap<>();
            trackingProperties.put("is_start_flag", "1");
            BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "question_number_animation", false, trackingProperties);

            // The view is still busy: start the question after a short delay
            if (drawzzleView.isInfoShowing()) {
                // The retry skips the info banner and calls onQuestionStart directly with
                // questionTimeMs and startTimer. With null content it does nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gameContent != null)
                            onQuestionStart(questionNumber, gameContent, questionTimeMs, startTimer);
                    }
                }, 600);
                return;
            }

            // The standard type and empty title remain unless the content is special or the
            // question is a bonus question.
            InfoType infoType = InfoType.INFO_TYPE_STANDARD;

            String title = "";
            // Special content gets a prize title once the bonus point has passed, or at any point
            // in a GameShowCrush show. Otherwise a bonus question gets "Bonus Round!".
            if (gameContent != null && gameContent.isSpecial() &&
                    (!showModel.isBeforeBonus(questionNumber) || showModel.gameType == GameType.GameShowCrush)) {
                if (gameContent.totalPrize > 0) {
                    // A money prize is formatted in the show's currency, then suffixed with " Team
                    // Prize!" for social prizes or " Drawing!" otherwise.
                    title = CurrencyManager.getInstance().formatConverted(BigDecimal.valueOf(gameContent.totalPrize), showModel.gameShowInfo.getCurrencyCode());
                    if (gameContent.socialPrized)
                        title = title + " Team Prize!";
                    else
                        title = title + " " + getContentNoun() + "!";

                    infoType = InfoType.INFO_TYPE_MONEY;
                } else if (gameContent.keysPerPlayer > 0) {
                    title = "Key " + getContentNoun() + "!";
                    // For social prizes the team title replaces the key title. The info type stays
                    // INFO_TYPE_KEY.
                    if (gameContent.socialPrized)
                        title = "Team " + getContentNoun() + "!";

                    infoType = InfoType.INFO_TYPE_KEY;
                } else {
                    title = "Token " + getContentNoun() + "!";
                    if (gameContent.socialPrized)
                        title = "Team " + getContentNoun() + "!";

                    infoType = InfoType.INFO_TYPE_TOKEN;
                }
            } else if (showModel.isBonusQuestion(questionNumber)) {
                title = "Bonus Round!";
                infoType = InfoType.INFO_TYPE_BONUS_NORMAL;
            }

            // The prefix is "Bonus " for a bonus question, "Drawing " for any non-standard info
            // type, and otherwise the board view's question prefix. It is followed by the
            // session's progress label, so a money question gets "Drawing " plus that label.
            String status = (showModel.isBonusQuestion(questionNumber) ? "Bonus " :
                    (infoType != InfoType.INFO_TYPE_STANDARD ? getContentNoun()
                            + " " : fragment.getBoardView().questionPrefix + ""))
                    + showModel.getQuestionProgressLabel(questionNumber);
            drawzzleView.updateInfo(status, title, infoType, showModel.isBeforeBonus(questionNumber));

            // This is the session-wide question time, separate from the questionTimeMs argument
            // passed a few parameters later.
            int timeMs = showModel.getQuestionTimeMs();

            // The DrawzzleShowRunnable receives questionTimeMs as its round and startTimer as its
            // animate flag. Both values reach onQuestionStart again through DrawzzleHideRunnable.
            drawzzleView.showGameContent(showModel.gameShowInfo.getGameShowId(),
                    gameContent,
                    questionNumber,
                    totalQuestions,
                    gameContent != null ? gameContent.getTitle() : null,
                    timeMs,
                    isHostPlayer,
                    isInGame,
                    gameContent != null && gameContent.isSpecial(),
                    questionTimeMs,
                    true,
                    false,
                    new DrawzzleShowRunnable(this, gameContent, questionNumber, infoType, questionTimeMs, startTimer),
                    null,
                    startTimer);

            // The countdown bar runs for the per-call questionTimeMs, not for the session's
            // timeMs.
            freezeCountDown.runTimeBar(questionTimeMs);
        }
    }

    @Override
    public void onShowingOptions() {
        // When options are shown, the only action is making the content layout visible.
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The body is empty, so no result popup is shown for this game type.
     */
    @Override
    public void showResultPopup(BaseGameContent gameContent,
                                String gameModeTagString,
                                boolean isBonusRound,
                                boolean showReferFriendsDialog,
                                boolean showEndGame,
                                Map<String, GameWinnerModel> playerMap) {
    }

}
