/*
 * Binds the Ask Away question screen on top of the shared game-show controller. It reuses the
 * controller's view fields, hides the bars area and colors the question container from the board
 * view. At the end of a show it opens the hostless window and then the challenger rating popup.
 * The winner banner step shows nothing.
 */
package app.gameshow.askaway;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draviria.joyride.R;

import java.util.Map;

import app.gameshow.host.GameShowSession;
import app.gameshow.launchpad.GameShowFragment;
import app.gameshow.lobby.countdown.GameShowController;

public class AskAwayQuestionController extends GameShowController {

    public AskAwayQuestionController(View rootView, GameShowFragment gameShowFragment, GameShowSession gameShowSession,
                                boolean leftToRight, boolean topToBottom, Map<String, Object> screenSessionData) {

        super(rootView, gameShowFragment, gameShowSession, leftToRight, topToBottom, screenSessionData);

    }

    /**
     * rootView must be a ViewGroup, and its layout must contain a RelativeLayout with the question
     * container id, because both casts rely on this. The bars layout is found and then hidden
     * straight away, so the answer and time progress bars are the only progress views left visible
     * from that group.
     */
    @Override
    public void bindViews() {

        contentLayout = (ViewGroup) rootView;

        questionContainer = (RelativeLayout) contentLayout.findViewById(R.id.rlQuestionContainer);
        answerProgressBar = contentLayout.findViewById(R.id.progressBarAnswer);
        timeProgressBar = contentLayout.findViewById(R.id.progressBarTime);
        barsLayout = (ViewGroup) contentLayout.findViewById(R.id.rlBars);

        barsLayout.setVisibility(View.GONE);
        questionContainer.setBackgroundColor(fragment.getBoardView().questionViewBackColor);
    }

    @Override
    public void showEndStats(Map<String, Object> toState) {
        fragment.showHostlessWindow();
        showChallengerRatingPopup();
    }

    @Override
    public void showWinnerBanner() {
        
    }

}
