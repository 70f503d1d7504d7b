/*
 * Drives a game's message strip: a headline text, an expandable info frame that cycles through a
 * behavior's messages, and two bars showing remaining time and the answer result. showInfo opens
 * the frame and, after its 600 ms expand animation, hands off to scheduleNextMessage, which posts
 * a MessageDisplayTask. That task keeps showing nextMessage until the behavior runs out, then
 * shows the label and collapses the frame. The time bar is reset to full width and animated down
 * to zero. progressAnimator holds the single running countdown, so a new countdown or an answer
 * can cancel the old one.
 */
package app.game.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.game.GameMessageBehavior;

import app.battle.analytics.ViewAnimUtils;
import app.chat.viewmodel.GameBaseModel;
import app.concurrent.ThreadManager;
import app.support.AppUtils;

public abstract class GameMessageView extends SoundPlayer {
    public TextView messageText;
    public TextView messageInfoText;
    public RelativeLayout messageContainer;
    public RelativeLayout messageLayout;
    public RelativeLayout barsLayout;
    public View timeBar;
    public View answerBar;
    public FrameLayout infoFrame;
    /**
     * The behavior whose info messages are being cycled; MessageDisplayTask moves it to
     * previousMessage and clears it once its intro delegate has been called.
     */
    public GameMessageBehavior currentMessage;
    /**
     * Kept so that removeMessageView can later detach that behavior's view from the container.
     */
    public GameMessageBehavior previousMessage;
    /**
     * The one running time-bar countdown; animateTimeBar replaces it, and resets and answers
     * cancel it.
     */
    public ValueAnimator progressAnimator;
    public GameBaseModel game;
    public Context containerContext;

    public GameMessageView(@NonNull View containerView, GameBaseModel game) {
        super(containerView.getContext());
        containerContext = containerView.getContext();
        this.messageText = (TextView) containerView.findViewById(R.id.tvGameMessage);
        this.messageInfoText = (TextView) containerView.findViewById(R.id.tvGameMessageInfo);
        this.infoFrame = (FrameLayout) containerView.findViewById(R.id.flMessageInfo);
        this.messageContainer = (RelativeLayout) containerView.findViewById(R.id.rlGameMessageContainer);
        this.messageLayout = (RelativeLayout) containerView.findViewById(R.id.rlGameMessage);
        this.barsLayout = (RelativeLayout) containerView.findViewById(R.id.llBars);
        this.timeBar = containerView.findViewById(R.id.progressBarTime);
        this.answerBar = containerView.findViewById(R.id.progressBarAnswer);
        this.game = game;
        // getDefaultHeight is in dp and converted to pixels here. Because it is called from the
        // constructor, an override must not rely on subclass fields, which are not yet initialized
        // at this point.
        messageText.getLayoutParams().height = AppUtils.dpToPx((float) getDefaultHeight(), messageText.getResources());
    }

    public void showMessage(GameMessageBehavior behavior) {
        if (behavior == null) return;
        String message = behavior.label;

        // The label is parsed as HTML only for autoAdvance behaviors; otherwise any tags in it
        // appear literally.
        if (behavior.autoAdvance) {
            // FROM_HTML_MODE_LEGACY needs API 24, so older devices use the single-argument form
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                messageText.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
            } else {
                messageText.setText(Html.fromHtml(message));
            }
        }
        else {
            messageText.setText(message);
        }
    }

    public void showInfo(GameMessageBehavior behavior) {
        currentMessage = behavior;
        infoFrame.setVisibility(View.VISIBLE);
        // The first info message appears at once; the rest come from MessageDisplayTask.
        messageInfoText.setText(behavior.nextMessage());
        ViewAnimUtils.animateHeight(infoFrame, messageContainer.getHeight(), 600, null);
        // The delay equals the 600 ms height animation, so cycling begins once the frame has
        // opened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleNextMessage(GameMessageView.this);
            }
        }, 600);
    }

    public void hideInfo() {
        ViewAnimUtils.animateHeight(infoFrame, 0, 600, null);
    }

    public void removeMessageView() {
        if (previousMessage != null && previousMessage.view != null) {
            messageContainer.removeView(previousMessage.view);
        }
    }

    public void resetProgressBars() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        timeBar.setBackgroundColor(0xff00E0FF);
        // Before layout the width is 0, so 1300 px stands in as the full width.
        int width = barsLayout.getWidth();
        answerBar.clearAnimation();
        // A 10 ms animation to width 0 collapses the answer bar almost instantly.
        ViewAnimUtils.animateWidth(answerBar, 0, 10);
        ViewAnimUtils.animateWidth(timeBar, width == 0 ? 1300 : width, 10);
    }

    public void showReplayPrompt() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            messageText.setText(Html.fromHtml("<font color=#A6A9B1>Say</font> <font color=#1A1D2F>MORE</font> <font color=#A6A9B1>to play again</font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            messageText.setText(Html.fromHtml("<font color=#A6A9B1>Say</font> <font color=#1A1D2F>MORE</font> <font color=#A6A9B1>to play again</font>"));
        }
        hideInfo();
        resetProgressBars();
        // Ten seconds becomes a 10000 ms shrink of the time bar from full width to empty.
        animateTimeBar(10.0);
    }

    public void showStartPrompt() {
        showMessageContainer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            messageText.setText(Html.fromHtml("<font color=#A6A9B1>Say</font> <font color=#1A1D2F>START</font> <font color=#A6A9B1>to begin</font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            messageText.setText(Html.fromHtml("<font color=#A6A9B1>Say</font> <font color=#1A1D2F>START</font> <font color=#A6A9B1>to begin</font>"));
        }
        resetProgressBars();
        showBars();
        // Starting the countdown 500 ms later lets the 10 ms reset animations finish first, so the
        // shrink begins from full width.
        ThreadManager.getInstance().mainExecutor.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTimeBar(10.0);
            }
        }, 500);
    }

    public void showBars() {
        if (barsLayout.getVisibility() != View.VISIBLE) {
            barsLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showMessageContainer() {
        infoFrame.setVisibility(View.GONE);
        messageContainer.setVisibility(View.VISIBLE);
    }

    /**
     * result picks the bar colour through ViewAnimUtils. The countdown stops only when hasActed is
     * true, so a result shown without player action leaves the timer running.
     */
    public final void showAnswer(int result, boolean hasActed) {
        answerBar.setVisibility(View.VISIBLE);
        answerBar.setBackgroundColor(ViewAnimUtils.getColorOrDefault(containerContext, result));
        ViewAnimUtils.animateWidth(answerBar, barsLayout.getWidth(), 300);
        if (hasActed && progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    public void hideAnswerBar() {
        ViewAnimUtils.animateWidth(answerBar, 0, 10);
        answerBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Waits 3 s between messages while the behavior has more, and otherwise 10 ms so the closing
     * step runs almost at once. Each MessageDisplayTask calls back here, which forms a loop that
     * ends when hasMessages turns false.
     */
    public static void scheduleNextMessage(final GameMessageView instance) {
        int delay = 3000;
        if (instance.currentMessage == null || !instance.currentMessage.hasMessages()) {
            delay = 10;
        }
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new MessageDisplayTask(instance), delay);
    }

    public void animateTimeBar(double duration) {
        int length = (int) (duration * 1000.f);
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator = ViewAnimUtils.animateWidth(timeBar, 0, length);
    }

    @Override
    public int[] getSoundResourceIds() {
        return new int[]{R.raw.triviafail, R.raw.correctwordsound};
    }

    public abstract String getMessageTitle();

    /**
     * Text height in dp applied by the constructor; 50 unless a subclass overrides it.
     */
    public int getDefaultHeight(){
        return 50;
    }

}
