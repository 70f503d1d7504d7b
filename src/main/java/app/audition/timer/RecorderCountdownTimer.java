/*
 * Plays a countdown on a RecorderView before recording, then starts recording. Each tick shows and
 * decrements a counter held in a one-element array passed in by the caller. On finish it reveals
 * the stop control, fills the progress bar over the recording length, and asks the delegate to
 * start recording. Neither step does anything while the view is not shown.
 */
package app.audition.timer;

import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;

import com.draviria.joyride.audition.audition_creation.interactor.IVideoRecordingDelegate;
import com.draviria.joyride.audition.audition_creation.view.customView.RecorderView;

import app.util.Utils;
import app.support.ProgressUpdateListener;
import app.battle.analytics.JoyrideUtils;

public class RecorderCountdownTimer extends CountDownTimer {
  public final RecorderView recorderView;
  /**
   * A one-element array, so each tick's decrement persists between ticks and is visible to whoever
   * passed it in.
   */
  public final int[] remainingSeconds;

  public RecorderCountdownTimer(RecorderView recorderView, long millisInFuture, long countDownInterval, int[] remainingSeconds) {
    super(millisInFuture, countDownInterval);
    this.recorderView = recorderView;
    this.remainingSeconds = remainingSeconds;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    if (this.recorderView.isShown()) {
      String str =
          Utils
              .newBuilderString("")
              .append(this.remainingSeconds[0])
              .toString();
      // Example starting at 3: the ticks show 3, 2, 1, then "Go!" at 0. Once the counter is
      // negative, later ticks change nothing. The counter moves once per tick, so its pace follows
      // the interval given to the constructor.
      if (((double) this.remainingSeconds[0]) == 0.0d) {
        str = "Go!";
      }
      if (((double) this.remainingSeconds[0]) >= 0.0d) {
        this.recorderView.countDown.setText(str);
        this.recorderView.countDown.setVisibility(View.VISIBLE);
        JoyrideUtils.playScaleSequence(this.recorderView.countDown, 1.3f, 100, null);
        int[] seconds = this.remainingSeconds;
        seconds[0] = seconds[0] - 1;
      }
    }
  }

  @Override
  public void onFinish() {
    // If the view is not shown at finish, the progress bar is not animated and recording is not
    // started.
    if (this.recorderView.isShown()) {
      if (this.recorderView.interactionEnabled) {
        this.recorderView.recordStop.setVisibility(View.VISIBLE);
      }
      this.recorderView.countDown.setVisibility(View.GONE);
      ProgressBar progressBar = this.recorderView.progressBar;
      double totalDuration = this.recorderView.totalDuration;
      // The bar fills from 0 to 100 over totalDuration seconds, so a value of 30.0 gives 30000 ms.
      ValueAnimator animator = ValueAnimator.ofInt(new int[] {0, 100});
      animator.addUpdateListener(new ProgressUpdateListener(progressBar));
      Double.isNaN(totalDuration);
      Double.isNaN(totalDuration);
      animator.setDuration((long) (totalDuration * 1000.0d));
      animator.start();
      IVideoRecordingDelegate delegate = this.recorderView.delegate;
      if (delegate != null) {
        delegate.startRecording();
      }
    }
  }
}
