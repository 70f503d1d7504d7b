/*
 * Drives a confetti burst. Each particle is taken from a reuse queue or built by the generator,
 * given a random velocity and spin around a fixed start point, and added to a list that the view
 * draws from. start() moves old particles into the queue, puts the view in the parent, emits the
 * first batch and runs an open-ended ValueAnimator. The animator's update listener moves the
 * particles, emits more and ends the run. attachTo must run before start, since it creates the
 * view and the bounds that emit reads.
 */
package app.confetti;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import app.confetti.particle.Confetto;

import com.draviria.joyride.game.gameshow.custom.confetti.ConfettiView;
import com.draviria.joyride.game.gameshow.custom.confetti.ConfettoGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

public class ConfettiAnimator {

  public final Random random = new Random();

  /**
   * Finished particles wait here until emit reuses them, so they are not generated again; nothing
   * limits the queue's size.
   */
  public final Queue<Confetto> pool = new LinkedList<>();

  /**
   * Splits duration into spawn intervals for the update listener, which divides by it, so it must
   * be nonzero before a run gets past its first frame.
   */
  public int spawnDivisor = 0;
  public float velocityXMin;
  public float velocityXMax;
  public float velocityYMin;
  public float velocityYMax;
  public float startX;
  public float startY;
  public float spinMin;
  public float spinMax;

  public long duration;
  public int emitCount;

  public Rect bounds;
  public Interpolator interpolator;

  public ConfettoGenerator generator;
  public ConfettiView view;
  public ValueAnimator animator;
  public ViewGroup parent;
  /**
   * Shared with the view through attachTo, so the view draws exactly what emit adds and what the
   * listener has not yet removed.
   */
  public final List<Confetto> confetti = new ArrayList<>(300);

  /**
   * Time of the most recent emission in play-time milliseconds; zero means the listener has not
   * yet recorded a frame.
   */
  public long startTime;

  public float spinRate;

  /**
   * Stores the values divided by 1000 because the listener multiplies velocity by elapsed
   * milliseconds: 500 becomes 0.5, so a particle moves 100 units in 200 ms.
   */
  public ConfettiAnimator setVelocityX(float velocityXMin, float velocityXMax) {
    this.velocityXMin = velocityXMin / 1000f;
    this.velocityXMax = velocityXMax / 1000f;
    return this;
  }

  public ConfettiAnimator setVelocityY(float velocityYMin, float velocityYMax) {
    this.velocityYMin = velocityYMin / 1000f;
    this.velocityYMax = velocityYMax / 1000f;
    return this;
  }

  public ConfettiAnimator attachTo(ViewGroup parent) {
    this.parent = parent;
    this.view = new ConfettiView(parent.getContext(), null);
    this.view.setLayoutParams(
        new ViewGroup.LayoutParams(parent.getMeasuredWidth(), parent.getMeasuredHeight()));
    this.view.confettoList = confetti;
    // Detaching the view cancels the animator and finishes the view, which stops frame updates for
    // a view that is no longer shown.
    this.view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

      @Override
      public void onViewAttachedToWindow(View v) {

      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        if (animator != null) {
          animator.cancel();
        }

        view.finish();
      }
    });

    // The bounds start at the origin and take the parent's current size; every particle emitted
    // later shares this Rect, and its edges set each particle's lifetime.
    this.bounds = new Rect(0, 0, parent.getWidth(), parent.getHeight());

    return this;
  }

  public void start() {
    if (animator != null) {
      animator.cancel();
    }

    // Zero tells the listener to record the first frame's time before it spaces out further
    // emissions.
    startTime = 0;
    // Moves every live particle to the pool; the iterator's remove keeps the loop valid while the
    // list shrinks.
    Iterator<Confetto> iterator = confetti.iterator();

    while (iterator.hasNext()) {
      recycle(iterator.next());
      iterator.remove();
    }

    // Adds the view to the parent if it has no parent yet, or moves it over from another parent.
    ViewParent parent = this.view.getParent();
    if (parent == null) {
      this.parent.addView(this.view);
    } else if (parent != this.parent) {
      ((ViewGroup)parent).removeView(view);
      this.parent.addView(this.view);
    }

    view.finished = false;
    // The first batch has start time 0, so it moves from the first frame.
    emit(emitCount, 0);

    // The animator serves only as a frame ticker: with a duration of Long.MAX_VALUE it never ends
    // by itself, and the listener cancels it once duration has passed and no particles remain.
    animator = ValueAnimator.ofInt(0);
    animator.setDuration(Long.MAX_VALUE);
    animator.addUpdateListener(new ConfettiUpdateListener(this));
    animator.start();
  }

  /**
   * Particles come from the pool when one is available, otherwise from the generator; reset()
   * clears any state left from a previous run.
   */
  public final void emit(int amount, long timestamp) {
    for (int i = 0; i < amount; i++) {
      Confetto confetto = pool.poll();

      if (confetto == null) {
        confetto = generator.generateConfetto(random);
      }

      confetto.reset();
      confetto.startTime = timestamp;
      confetto.startX = startX;
      confetto.startY = startY;
      // randomRange treats the first value as centre and the second as spread, so velocityX falls
      // within velocityXMin ± velocityXMax.
      confetto.velocityX = randomRange(velocityXMin, velocityXMax, random);
      confetto.velocityY = randomRange(velocityYMin, velocityYMax, random);
      confetto.spin = randomRange(spinMin, spinMax, random);

      confetto.interpolator = interpolator;
      confetto.bounds = bounds;

      // Lifetime is the time to reach the x or y edge in the direction of travel, whichever comes
      // first; for example, startY 100 with velocityY 0.5 in bounds 0..1920 gives 3640 ms.
      confetto.xEndTime = confetto.timeToBoundary(confetto.startX, confetto.velocityX,
          confetto.bounds.left, confetto.bounds.right);
      confetto.yEndTime = confetto.timeToBoundary(confetto.startY, confetto.velocityY,
          confetto.bounds.top, confetto.bounds.bottom);

      Long angleEndTime = confetto.timeToBoundary(confetto.startAngle, confetto.spin, 0, 360);
      confetto.totalDuration = Math.min(confetto.xEndTime, confetto.yEndTime);
      // alpha is 255 after reset, so each particle starts fully opaque.
      confetto.paint.setAlpha(confetto.alpha);

      confetti.add(confetto);
    }
  }

  public final void recycle(Confetto confetto) {
    pool.add(confetto);
  }

  /**
   * nextFloat() lies in [0, 1), so the factor lies in [-1, 1); centre 2 with variance 1 gives a
   * value in [1, 3).
   */
  public final float randomRange(float centre, float variance, Random random) {
    return centre + (random.nextFloat() * 2f - 1f) * variance;
  }
}
