/*
 * Draws a list of bitmap confetti particles on a canvas and removes itself from its parent once it
 * is marked finished. The finished flag is set either by finish() or on attach when no particle
 * list has been assigned, and setting it asks the parent to lay out again. The layout-change
 * listener registered on the parent in onAttachedToWindow then detaches this view and the listener
 * during that layout pass. onDraw casts every particle to BitmapConfetto, so the list must hold
 * only that type.
 */
package com.draviria.joyride.game.gameshow.custom.confetti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.draviria.joyride.R;

import java.util.List;

import app.confetti.particle.BitmapConfetto;
import app.confetti.particle.Confetto;

public class ConfettiView extends View implements View.OnLayoutChangeListener {
    public List<Confetto> confettoList;
    public boolean finished;

    public ConfettiView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Elevation exists only from Lollipop on, so older devices draw the view without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(getResources().getDimensionPixelOffset(R.dimen.confetti_default_elevation));
        }
    }

    /**
     * Repeat calls have no effect. The view must still be attached, because removal happens in
     * onLayoutChange, which runs when the parent lays out again.
     */
    public void finish() {
        if (!finished) {
            finished = true;
            getParent().requestLayout();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        final ViewGroup parent = (ViewGroup) getParent();
        // Removing first keeps a detach and reattach from registering this listener on the parent
        // twice.
        parent.removeOnLayoutChangeListener(this);
        parent.addOnLayoutChangeListener(this);

        // With no particle list there is nothing to draw, so the view schedules its own removal at
        // once.
        if (confettoList == null && !finished) {
            finished = true;
            getParent().requestLayout();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!finished) {
            canvas.save();
            for (Confetto c : confettoList) {
                // Only particles that have started and not yet ended are painted; the others are
                // skipped for this frame.
                if (c.started && !c.finished) {
                    float x = c.x;
                    float y = c.y;
                    float angle = c.angle;

                    canvas.save();
                    // The clip keeps a particle from painting outside its own bounds; the inner
                    // save/restore pair undoes the clip before the next particle.
                    canvas.clipRect(c.bounds);
                    // The matrix is rebuilt from identity each frame. With preTranslate followed
                    // by preRotate, the bitmap is first rotated by angle about its own centre
                    // (halfWidth, halfHeight) and then moved to (x, y).
                    c.matrix.reset();
                    c.paint.setAlpha(c.alpha);
                    Matrix matrix = c.matrix;
                    Paint paint = c.paint;
                    BitmapConfetto bitmapConfetto = (BitmapConfetto) c;
                    matrix.preTranslate(x, y);
                    matrix.preRotate(angle, bitmapConfetto.halfWidth, bitmapConfetto.halfHeight);
                    canvas.drawBitmap(bitmapConfetto.bitmap, matrix, paint);

                    canvas.restore();
                }
            }

            canvas.restore();
        }
    }

    // Removes the ConfettiView from its parent when the layout changes
    // after finished is set to true.
    @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // removeViewInLayout is used because this callback runs inside the parent's layout pass.
        // Dropping the listener stops further callbacks, and invalidate repaints the area the
        // confetti covered.
        if (finished) {
            final ViewParent vp = getParent();
            if (vp instanceof ViewGroup) {
                final ViewGroup vg = (ViewGroup) vp;

                vg.removeViewInLayout(this);
                vg.removeOnLayoutChangeListener(this);

                vg.invalidate();
            }
        }
    }
}
