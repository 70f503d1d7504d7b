/*
 * Inflates a layout holding a container and launches confetti into it through ConfettiAnimator.
 * emitForIntensity turns an intensity into two counts, one for a coloured-star animator and one
 * for a coloured-circle animator, each running 3000 ms from the container's bottom centre.
 * burstStars instead emits a single white star. The container is held through a weak reference,
 * and each launch method returns without effect once it has been collected.
 */
package com.draviria.joyride.game.gameshow.custom.confetti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;

import java.lang.ref.WeakReference;

import app.confetti.ConfettiAnimator;
import app.common.core.game.show.custom.confetti.ConfettoBitmapFactory;
import app.confetti.particle.BitmapConfetto;
import app.confetti.particle.ConfettoShape;

public class EmitterView extends FrameLayout {
    public int[] colors;
    public WeakReference<FrameLayout> containerRef;

    public EmitterView(@NonNull Context context) {
        super(context);
        initView();
    }

    public EmitterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmitterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All constructors call this. Inflating with this as root adds the layout's views to this
     * FrameLayout.
     */
    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view         = inflater.inflate(R.layout.view_sparkle_animation, this);
        containerRef = new WeakReference<>(view.findViewById(R.id.container));

        // A fixed palette of six colours, read once. Each star or circle picks one at random by
        // index.
        colors = new int[] {
                getResources().getColor(R.color.confetti_blue),
                getResources().getColor(R.color.confetti_red),
                getResources().getColor(R.color.confetti_yellow),
                getResources().getColor(R.color.confetti_purple),
                getResources().getColor(R.color.confetti_green),
                getResources().getColor(R.color.confetti_pink)
        };
    }

    /**
     * Any shape other than STAR or CIRCLE falls back to the star size.
     */
    public final int getConfettoSize(ConfettoShape shape) {
        switch (shape) {
            case STAR:
                return (int) getResources().getDimension(R.dimen.confetto_star);
            case CIRCLE:
                return (int) getResources().getDimension(R.dimen.confetto_circle);
            default:
                return (int) getResources().getDimension(R.dimen.confetto_star);
        }
    }

    /**
     * Emit stars and circles based on the given intensity.
     *
     * @param starIntensity intensity of the stars and circles
     */
    public void emitForIntensity(int starIntensity) {
        // Clamps the intensity to the app-wide maximum from AppParamModel.
        starIntensity = starIntensity < AppParamModel.getInstance().getGiftingMaxStarIntensity() ?
                starIntensity :
                AppParamModel.getInstance().getGiftingMaxStarIntensity();

        // For intensity 10 and above, stars = ceil(intensity / 10) and circles = 3 × stars². For
        // example, 25 gives 3 stars and 27 circles.
        double starsPerSec = Math.ceil(starIntensity / 10.0f);
        double circlesPerSec = starsPerSec * starsPerSec * 3.0;

        // Below 10, a separate linear formula applies, and its +1 terms mean even intensity 0
        // yields 1 star and 1 circle. For example, 2 gives ceil(1.2) + 1 = 3 stars and floor(0.8)
        // + 1 = 1 circle.
        if (starIntensity < 10) {
            starsPerSec = Math.ceil(starIntensity * 0.6f) + 1.0;
            circlesPerSec = Math.floor(starIntensity * 0.4f) + 1.0;
        }

        // Both counts are handed to their animators as spawnDivisor.
        launchStars((int) starsPerSec);
        launchCircles((int) circlesPerSec);
    }

    public void burstStars() {
        FrameLayout container = containerRef.get();
        if (container == null) {
            return;
        }

        // Each call builds and starts a new animator on the container; no animator is kept between
        // calls.
        ConfettiAnimator confettiAnimator = new ConfettiAnimator();
        confettiAnimator.attachTo(container);
        // Every particle is a new white star bitmap of the star dimension.
        confettiAnimator.generator = random ->
                new BitmapConfetto(
                        new ConfettoBitmapFactory()
                                .create(getResources().getColor(R.color.white),
                                        getConfettoSize(ConfettoShape.STAR)));
        // Particles start at the horizontal centre of the container's bottom edge.
        confettiAnimator.startX = container.getWidth() / 2.0f;
        confettiAnimator.startY = container.getHeight();
        confettiAnimator.setVelocityX(0.0f, 30.0f);
        confettiAnimator.setVelocityY(-90f, 45f);
        // Equal minimum and maximum give every star the same spin of 0.09.
        confettiAnimator.spinMin = 0.09f;
        confettiAnimator.spinMax = 0.09f;
        // Returns 1 until progress reaches 0.9 and then falls linearly to 0 at progress 1. For
        // example, 0.95 gives 1 − 0.05 × 10 = 0.5.
        confettiAnimator.interpolator = progress -> (progress >= 0.9f) ? (1.0f - ((progress - 0.9f) * 10.0f)) : 1.0f;
        // emitCount 1 with duration 0 makes this a single-particle burst, unlike the 3000 ms
        // streams below.
        confettiAnimator.emitCount = 1;
        confettiAnimator.duration = 0;
        confettiAnimator.start();
    }

    /**
     * Emit star confettis with the given star intensity.
     *
     * @param starIntensity intensity of the stars
     */
    public void launchStars(int starIntensity) {
        FrameLayout container = containerRef.get();
        if (container == null) {
            return;
        }
        ConfettiAnimator confettiAnimator = new ConfettiAnimator();
        confettiAnimator.attachTo(container);
        // Each particle gets a fresh star bitmap in a colour drawn at random from the palette.
        confettiAnimator.generator = random ->
                new BitmapConfetto(
                        new ConfettoBitmapFactory()
                        .create(colors[random.nextInt(colors.length)],
                                getConfettoSize(ConfettoShape.STAR)));
        confettiAnimator.startX = container.getWidth() / 2.0f;
        confettiAnimator.startY = container.getHeight();
        confettiAnimator.setVelocityX(0.0f, 30.0f);
        confettiAnimator.setVelocityY(-90f, 45f);
        confettiAnimator.interpolator = progress ->
                (progress >= 0.9f) ? (1.0f - ((progress - 0.9f) * 10.0f)) : 1.0f;
        // Uses emitCount 0 and a 3000 ms duration, with the caller's count as spawnDivisor, in
        // place of the fixed single burst.
        confettiAnimator.emitCount = 0;
        confettiAnimator.duration = 3000;
        confettiAnimator.spawnDivisor = starIntensity;
        confettiAnimator.spinRate = 0.001f;
        confettiAnimator.start();
    }

    /**
     * Emit circle confettis with the given circle intensity.
     *
     * @param circleIntensity intensity of the circles
     */
    public void launchCircles(int circleIntensity) {
        FrameLayout container = containerRef.get();
        if (container == null) {
            return;
        }
        ConfettiAnimator confettiAnimator = new ConfettiAnimator();
        confettiAnimator.attachTo(container);
        // Each particle gets a new square ARGB_8888 bitmap, circleSize on a side. It holds a
        // filled circle of radius circleSize / 2 centred in the square, so the corners stay
        // transparent.
        confettiAnimator.generator = random -> {
            int color = colors[random.nextInt(colors.length)];
            int circleSize = getConfettoSize(ConfettoShape.CIRCLE);
            Bitmap confettiBitmap =
                    Bitmap.createBitmap(circleSize, circleSize, Bitmap.Config.ARGB_8888);
            Canvas confettiCanvas = new Canvas(confettiBitmap);
            Paint confettiPaint = new Paint();
            confettiPaint.setStyle(Paint.Style.FILL);
            confettiPaint.setColor(color);
            confettiCanvas.drawCircle(circleSize / 2.0f,
                    circleSize / 2.0f,
                    circleSize / 2.0f,
                    confettiPaint);

            return new BitmapConfetto(confettiBitmap);
        };
        confettiAnimator.startX = container.getWidth() / 2.0f;
        confettiAnimator.startY = container.getHeight();
        confettiAnimator.setVelocityX(0.0f, 30.0f);
        confettiAnimator.setVelocityY(-90f, 45f);
        confettiAnimator.interpolator = progress ->
                (progress >= 0.9f) ? (1.0f - ((progress - 0.9f) * 10.0f)) : 1.0f;
        confettiAnimator.emitCount = 0;
        confettiAnimator.duration = 3000;
        confettiAnimator.spawnDivisor = circleIntensity;
        confettiAnimator.spinRate = 0.001f;
        confettiAnimator.start();
    }
}
