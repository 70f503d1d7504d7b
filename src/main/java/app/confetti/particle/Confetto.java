/*
 * Base particle state. It holds the launch values set by the animator's emit, the per-frame
 * position, angle and fade written by the update listener, and a matrix and paint for each
 * particle. reset() returns a pooled particle to its defaults. The two helpers compute
 * straight-line motion and the time needed to reach an edge.
 */
package app.confetti.particle;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.Interpolator;

public abstract class Confetto {

  public final Matrix matrix = new Matrix();
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public float startX;
  public float startY;
  public float velocityX;
  public float velocityY;
  public float spin;
  public int alpha;
  public long startTime;
  public Long xEndTime;
  public Long yEndTime;
  public float totalDuration;

  public float x;
  public float y;
  public float angle;
  public float startAngle;
  public Interpolator interpolator;
  public Rect bounds;
  public boolean finished;
  public float progress;
  public boolean started;

  /**
   * Scratch output for interpolate: index 0 holds the position and index 1 the velocity.
   */
  public final float[] position = new float[2];

  public void reset() {
    startTime = 0;
    startAngle = 0;
    startY = 0;
    startX = 0;
    spin = 0;
    velocityY = 0;
    velocityX = 0;
    yEndTime = 0L;
    xEndTime = 0L;
    totalDuration = 0;
    progress = 0;
    interpolator = null;
    angle = 0;
    y = 0;
    x = 0;
    alpha = 255;
    started = false;
    finished = false;
  }

  /**
   * Linear motion: start 100, velocity 0.5 and a duration of 200 ms give 200.
   */
  public final void interpolate(float[] position, long duration, float start, float velocity) {
    position[1] = velocity;
    position[0] = start + velocity * duration;
  }

  /**
   * With zero velocity the lower bound is chosen and the division gives infinity, so the cast
   * yields Long.MAX_VALUE unless start equals that bound.
   */
  public final Long timeToBoundary(float start, float velocity, int lowerBound, int upperBound) {
    final int boundary = velocity > 0 ? upperBound : lowerBound;
    return (long) Math.abs((double) ((boundary - start) / velocity));
  }
}
