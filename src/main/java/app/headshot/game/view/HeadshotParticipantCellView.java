/*
 * A video cell for one Headshot participant that adds a name, a moderator crown, an aura for the
 * active guesser and a score view to the base cell. It reveals its status view once, the first
 * time its bottom edge falls inside the screen bounds stored on the view model. It tries this 250
 * ms after construction, when a positioning notification arrives, and on each state change. State
 * codes from the fragment decide whether the score view shrinks away or the aura hides.
 */
package app.headshot.game.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.R;
import com.draviria.joyride.views.ParticipantCellView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adjust.request.Notification;
import app.concurrent.ThreadManager;
import app.domain.GameType;
import app.chat.viewmodel.GameBaseModel;
import app.game.base.HideScoreViewRunnable;
import app.game.base.ScoreViewHolder;
import app.headshot.game.HeadshotGameViewModel;
import app.support.AppUtils;
import app.support.Logger;
import app.opentok.OpenTokParticipant;

public class HeadshotParticipantCellView extends ParticipantCellView implements ParticipantCellView.VideoViewDelegate {
    public static final String TAG = HeadshotParticipantCellView.class.getSimpleName();
    /**
     * Set once the status view has been shown; after that, revealIfVisible returns at once.
     */
    public boolean revealed = false;
    public LottieAnimationView auraView;
    public TextView nameView;
    public LinearLayout nameContainer;
    public ImageView crownView;
    public HeadshotGameViewModel viewModel;
    public ScoreViewHolder cellHolder;

    public HeadshotParticipantCellView(Context context, OpenTokParticipant participant, int videoTrackPosition) {
        super(context, participant, videoTrackPosition);
        // The child views are looked up in the base cell's inflated layout.
        setVideoViewDelegate(this);
        View view = getParticipantCellView();
        auraView = view.findViewById(R.id.laAura);
        nameView = view.findViewById(R.id.tvPlayerName);
        nameContainer = view.findViewById(R.id.rlPlayerNameView);
        crownView = view.findViewById(R.id.moderator_crown);
        cellHolder = new ScoreViewHolder(view);
        RelativeLayout mRlPlayerScoreInfo = cellHolder.scoreView;

        // The first reveal attempt runs 250 ms after construction and is skipped if no view model
        // has been attached by then.
        Handler handler = new Handler();
        CellRefreshTask task = new CellRefreshTask(this);
        handler.postDelayed(task,250);

    }

    @Override
    public void updateForParticipant(OpenTokParticipant participant) {
        super.updateForParticipant(participant);

    }
    public void updateViewOnTimerTick(int remainingTime) {
        Logger.log(4,TAG, "updateViewOnTimerTickWithRemainingTime "+remainingTime);
    }
    @Override
    public void hideElementsOnVideoView(){
        nameContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * The aura shows only when this participant is the guesser and the game state is 11; in every
     * other case it is hidden.
     */
    public void refreshAura() {
        // The guesser check takes the id as a string, so the long user id is turned into one by
        // concatenation.
        if (!viewModel.getGameModel().isGuesser(getParticipant().userId+"")) {
            auraView.setVisibility(View.GONE);
        }
        else if ((viewModel.getGameState() != 11)) {
            auraView.setVisibility(View.GONE);
        }
        else {
            auraView.setVisibility(View.VISIBLE);
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageHandlerPositioned(final Notification.GameMessageHandlerPositioned event) {
        // The event already arrives on the main thread; posting to the main handler defers its
        // handling by one step.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                HeadshotParticipantCellView.this.handleNotification(event);
            }
        });
    }

    /**
     * A visible score view shrinks to 10% over 500 ms, and HideScoreViewRunnable then hides it.
     * clearAnimation first stops any running animation. A score view that is not visible is left
     * alone.
     */
    public void animateCellOut() {

        ScoreViewHolder holder = cellHolder;
        if (holder.scoreView.getVisibility() == View.VISIBLE) {
            holder.scoreView.clearAnimation();
            holder.scoreView.animate()
                    .scaleX(0.1f)
                    .scaleY(0.1f)
                    .setDuration(500)
                    .withEndAction(new HideScoreViewRunnable(holder))
                    .start();
        }
    }

    public void refreshState() {
        refreshAura();
    }

    public void setGameState(int state) {
        // Only the guesser's cell reacts to a state change; the guesser id is parsed as a long for
        // this comparison.
        if (getParticipant().userId != Long.parseLong(viewModel.getGameModel().guesserId)) return;
        GameBaseModel model = viewModel;
        if (model != null) {
            revealIfVisible(model.getScreenBounds());
        }
        // States 1 to 3 shrink the score view, and states 4 and 14 hide the aura. Other states
        // change nothing beyond the reveal attempt above.
        switch (state) {

            case 1:
            case 2:
            case 3:
                animateCellOut();
                break;
            case 4:
                auraView.setVisibility(View.GONE);
                break;

            case 14:
                auraView.setVisibility(View.GONE);

                break;

            default:
                break;
        }
    }
    /**
     * Attaching a model refreshes the aura right away, so the guesser's cell shows it at once when
     * the game is in state 11.
     */
    public void setGameViewModel(HeadshotGameViewModel viewModel) {
        this.viewModel = viewModel;
        GameType gameType = viewModel.getGameModel().gameType;
        refreshState();
    }

    @Override
    public void showElementsOnVideoViewIfRequired() {
        // This method only turns the crown on, and does so when the participant is the moderator.
        nameView.setText(nameFor(participant));
        if (isModerator()) {
            crownView.setVisibility(View.VISIBLE);
        }
        nameContainer.setVisibility(View.VISIBLE);
    }
    @Override
    public void handleNotification(Notification notification) {
        super.handleNotification(notification);
        switch (notification.eventName) {

            // Once the handler has been positioned the stored bounds may be valid, so the reveal
            // is tried again.
            case "NOTIFICATION_GAME_MESSAGE_HANDLER_POSITIONED":
                GameBaseModel model = viewModel;
                if (model != null) {
                    revealIfVisible(model.getScreenBounds());
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns early if the cell is already revealed, if the bounds are null or zero-height, or if
     * the cell itself is not visible. Both limits are exclusive: with bounds from 400 to 1200, a
     * cell whose bottom is at 900 reveals and one at 1200 does not.
     */
    public void revealIfVisible(Rect rect) {
        if (revealed) {
            return;
        }

        if (rect == null || rect.height() == 0) {
            return;
        }

        Rect cellRect = new Rect();
        getGlobalVisibleRect(cellRect);
        if (cellRect.height() == 0) {
            return;
        }
        // show the title view only when the cell's bottom edge lies inside the given bounds
        if (cellRect.bottom < rect.bottom && cellRect.bottom > rect.top) {
            // The status view is positioned against the bounds, and the flag then stops any
            // further reveals.
            statusView.setVisibility(View.VISIBLE);
            AppUtils.liftViewAboveKeyboard(statusView,rect);
            revealed = true;
        }
    }
}
