/*
 * Runs once per animator frame. While the run is inside its duration, it emits one particle per
 * interval. It then advances each live particle's position, angle and fade by elapsed play time
 * and recycles particles that have passed their lifetime. Finally it either redraws the view, or
 * stops the animator and finishes the view.
 */
package app.confetti;

import android.animation.ValueAnimator;

import app.confetti.particle.Confetto;

import java.util.Iterator;

public class ConfettiUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  public final ConfettiAnimator owner;

  public ConfettiUpdateListener(ConfettiAnimator owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator va) {
    final long now = va.getCurrentPlayTime();

    // emit new particles until the duration has elapsed
    if (now < owner.duration) {
      if (owner.startTime == 0) {
        owner.startTime = now;
      } else {
        // The interval is duration / spawnDivisor; with duration 3000 and divisor 30, one particle
        // appears each time more than 100 ms have passed since the last emission.
        if (now - owner.startTime > owner.duration / owner.spawnDivisor) {
          owner.startTime = now;
          owner.emit(1, now);
        }
      }
    }

    for (Iterator<Confetto> iterator = owner.confetti.iterator(); iterator.hasNext();) {
      Confetto confetto = iterator.next();
      // A particle marked with -1 takes the current frame as its start.
      if (confetto.startTime == -1) {
        confetto.startTime = now;
      }

      // update progress
      final long timeSinceStart = now - confetto.startTime;
      // A start time in the future gives a negative elapsed time, which leaves the particle
      // unstarted and untouched for this frame.
      confetto.started = timeSinceStart >= 0;
      if (confetto.started && !confetto.finished) {
        confetto.interpolate(confetto.position, timeSinceStart, confetto.startX, confetto.velocityX);
        confetto.x = confetto.position[0];
        confetto.interpolate(confetto.position, timeSinceStart, confetto.startY,
            confetto.velocityY);
        confetto.y = confetto.position[0];
        confetto.interpolate(confetto.position, timeSinceStart, confetto.startAngle, confetto.spin);
        confetto.angle = confetto.position[0];

        // timeSinceStart is divided by the float totalDuration, so the fraction is computed in
        // floating point; the interpolator maps it to an alpha out of 255.
        if (confetto.interpolator != null) {
          confetto.alpha =
              (int) (255 * confetto.interpolator.getInterpolation(timeSinceStart / confetto.totalDuration));
        } else {
          confetto.alpha = 255;
        }

        confetto.finished = timeSinceStart >= confetto.totalDuration;
        confetto.progress = Math.min(1f, ((float) timeSinceStart / confetto.totalDuration));
      }

      // Finished particles are removed through the iterator and returned to the pool in the same
      // pass.
      if (confetto.finished) {
        iterator.remove();
        owner.pool.add(confetto);
      }
    }

    // The run ends only when the emission period is over and no particle remains; until then each
    // frame invalidates the view so it redraws.
    if (owner.confetti.size() == 0 && now >= owner.duration) {
      if (owner.animator != null) {
        owner.animator.cancel();
      }

      owner.view.finish();
    } else {
      owner.view.invalidate();
    }
  }
}
