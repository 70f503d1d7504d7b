/*
 * Drags a card view with the finger, tilting it by its horizontal offset. On release it either
 * flings the card off one side of its parent or springs it back. The constructor records the
 * card's start position, size and parent width once, so the frame must already be laid out inside
 * a ViewGroup. onTouch builds the drag position from pointer events and reports a -1 to 1 progress
 * through FlingListener.onScroll. Past a quarter of the parent width, release starts animateOut
 * and onAutoScrollStarted; otherwise the card returns home, and a release with almost no
 * horizontal movement counts as a click.
 */
package com.draviria.joyride.game.gameshow.swipe.views.swipeview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import app.gameshow.swipe.view.CardExitAnimationListener;

public class FlingCardListener implements View.OnTouchListener {
    public static final String TAG = FlingCardListener.class.getSimpleName();
    /**
     * Start position, fixed at construction; rotation, the click distance and spring-back are all
     * measured from it.
     */
    public final float objectX;
    public final float halfWidth;
    public final int viewHeight;
    public final float objectY;
    public final int parentWidth;
    public float BASE_ROTATION_DEGREES;
    public final Object dataObject;
    public final FlingListener listener;
    public int activePointerId = -1;
    /**
     * 0 when the touch began in the card's top half, 1 in the bottom half; 1 reverses the sign of
     * every rotation.
     */
    public int touchSide;
    public final int viewWidth;
    public View frame = null;
    public float cos45 = (float) Math.cos(Math.toRadians(45));
    public float touchDownX;
    public float touchDownY;
    /**
     * When true, only X follows the drag; Y stays put.
     */
    public boolean lockY = false;
    public boolean inProgress;
    /**
     * Current card position. 0 counts as unset, so ACTION_DOWN re-reads it from the frame, and a
     * card really at x 0 is re-read the same way.
     */
    public float dragX;
    public float dragY;

    public FlingCardListener(View frame, Object itemAtPosition, float rotation_degrees, FlingListener flingListener) {
        super();
        this.frame = frame;
        this.objectX = frame.getX();
        this.objectY = frame.getY();
        this.viewHeight = frame.getHeight();
        this.viewWidth = frame.getWidth();
        this.halfWidth = viewWidth / 2f;
        this.dataObject = itemAtPosition;
        this.parentWidth = ((ViewGroup) frame.getParent()).getWidth();
        this.BASE_ROTATION_DEGREES = rotation_degrees;
        this.listener = flingListener;
    }

    /**
     * A quarter of the parent width; with a 1080 px parent this gives 270, and getRightThreshold
     * gives 810.
     */
    public float getLeftThreshold() {
        return (float) parentWidth/4f;
    }

    public final boolean isExitingLeft() {
        // Compares the card's centre, not its left edge: a 400 px card at dragX 60 has its centre
        // at 260, below 270, so it counts as exiting left.
        return dragX + halfWidth < getLeftThreshold();
    }

    public final boolean isExitingRight(){
        return dragX + halfWidth > parentWidth * 3 /4f ;
    }

    public float getRightThreshold() {
        return (float)parentWidth *3f/4f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking strips the pointer index bits, so multi-touch actions fall into the plain cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Save the ID of this pointer
                activePointerId = event.getPointerId(0);

                float x = 0;
                float y = 0;
                boolean success = false;
                try {
                    x = event.getX(activePointerId);
                    y = event.getY(activePointerId);
                    success = true;
                } catch (IllegalArgumentException e) {
                    new StringBuilder().append("Exception in onTouch(view, event) : ").append(activePointerId).toString();
                }

                // Only when the coordinates were read are the start point and touch side updated;
                // otherwise the previous values remain.
                if (success) {
                    // Remember where we started
                    touchDownX = x;
                    touchDownY = y;
                    // Start dragging from the view's current position unless a drag position is kept
                    if (dragX == 0) {
                        dragX = this.frame.getX();
                    }
                    if (dragY == 0) {
                        dragY = this.frame.getY();
                    }
                    // Y is relative to the card, and viewHeight / 2 is integer division.
                    if (touchDownY < viewHeight / 2  ) {
                        touchSide = 0;
                    } else {
                        touchSide = 1;
                    }
                }
                // Stops parents from taking the gesture while dragging; UP and CANCEL release it
                // again.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                int pointerIndexMove = event.findPointerIndex(activePointerId);
                float xMove = event.getX(pointerIndexMove);
                float yMove = event.getY(pointerIndexMove);

                // Calculate the distance moved
                float dx = xMove - touchDownX;
                float dy = yMove - touchDownY;

                // Translate the card
                this.dragX += dx;
                // Event coordinates are relative to the card, which moves with each setX/setY, so
                // dx is the movement since the card was last placed and is added to dragX, not
                // assigned.
                this.dragY += dy;

                // rotate the card

                // calculate the rotation degrees
                float distObjectX = dragX - objectX;
                // With base 15 and a 1080 px parent, a card 270 px right of its start tilts 15 * 2
                // * 270 / 1080 = 7.5 degrees, reversed for bottom-half touches.
                float rotation = BASE_ROTATION_DEGREES * 2f * distObjectX / parentWidth;
                if (touchSide == 1) {
                    rotation = -rotation;
                }

                frame.setX(dragX);
                if(!lockY) {
                    frame.setY(dragY);
                }
                frame.setRotation(rotation);
                listener.onScroll(calculateHorizontalScrollFraction());

                break;

            case MotionEvent.ACTION_UP:
                // Reset the active pointer ID
                activePointerId = -1;
                // The exit tests use the last dragX from ACTION_MOVE.
                if (isExitingLeft()) {
                    float val = regressionValue(-viewWidth);
                    animateOut(true,100);
                    listener.onAutoScrollStarted(true);
                } else if (isExitingRight()) {
                    float val = regressionValue(parentWidth);
                    animateOut(false,100);
                    listener.onAutoScrollStarted(false);
                } else {
                    // Distance is taken before dragX is reset; only horizontal movement under 4 px
                    // counts as a click. Zeroing the drag fields makes the next ACTION_DOWN start
                    // again from the frame's position.
                    float absMoveXDistance = Math.abs(dragX - objectX);
                    dragX = 0;
                    dragY = 0;
                    touchDownX = 0;
                    touchDownY = 0;
                    frame.animate()
                            .setDuration(200)
                            .setInterpolator(new OvershootInterpolator(2f))
                            .x(objectX)
                            .y(objectY)
                            .rotation(0);
                    listener.onScroll(0);

                    if (absMoveXDistance < 4.0) {
                        listener.onClick(dataObject);
                    }
                }
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;

            // The pointer index is packed into the action bits and is decoded here.
            case MotionEvent.ACTION_POINTER_UP:
                // Extract the index of the pointer that left the touch sensor
                int pointerIndexDown = (event.getAction() &
                        MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndexDown);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    int newPointerIndex = pointerIndexDown == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;

            // Unlike ACTION_UP, the card stays where it is and no listener is called.
            case MotionEvent.ACTION_CANCEL:
                // Reset the active pointer ID
                activePointerId = -1;
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Every event is consumed, including actions the switch does not handle.
        return true;
    }

    /**
     * Calculate the current fraction of scrolling, left or right.
     * @return value between -1 to 1.
     * -1 fully scrolled left
     * 0 center
     * 1 fully scrolled right
     */
    private float calculateHorizontalScrollFraction() {
        if(isExitingLeft()) {
            return -1f;
        } else if(isExitingRight()) {
            return 1f;
        } else {
            float leftThreshold = getLeftThreshold();
            float rightThreshold = getRightThreshold();
            // The centre maps linearly between the thresholds: with thresholds 270 and 810, a
            // centre at 675 gives 405 / 540 = 0.75, so the result is 0.5.
            float position = (dragX + halfWidth - leftThreshold);
            float fraction = position/(rightThreshold - leftThreshold);
            return 2*fraction - 1;
        }
    }

    /**
     * exitX puts the card beyond the edge by viewWidth / cos45 - viewWidth; for a 400 px card that
     * is about 165.7, so a left exit ends near -565.7.
     */
    public void animateOut(boolean exitLeft, long duration) {
        float exitX = 0;
        if(exitLeft) {
            exitX = -viewWidth - (viewWidth/cos45 - viewWidth);
        } else {
            exitX = parentWidth + (viewWidth/cos45 - viewWidth);
        }
        frame.animate()
                .setDuration(duration)
                .setInterpolator(new AccelerateInterpolator())
                .x(exitX)
                .setListener(new CardExitAnimationListener(this, exitLeft));
        // Based on the start position, not the current drag, so the final tilt is the same
        // wherever the finger let go.
        float lastMoveRotationDegrees = 2 * (BASE_ROTATION_DEGREES) * (parentWidth - objectX) / parentWidth;
        if (touchSide == 1) {
            lastMoveRotationDegrees = -lastMoveRotationDegrees;
        }
        // View.animate() returns the same animator, so this rotation runs with the x move above,
        // with the same duration and exit listener.
        frame.animate().rotation(exitLeft? -lastMoveRotationDegrees: lastMoveRotationDegrees);
    }

    /**
     * Fits a line through the points (objectX, objectY) and (dragX, dragY) and returns its y at x
     * = value. For (100, 200) and (300, 260), the slope is 0.3 and the intercept is 170, so value
     * -400 gives 50. When dragX equals objectX, ssxTotal is 0 and the double division yields NaN
     * or infinity instead of throwing.
     */
    public final float regressionValue(int value) {
        float x[] = {objectX,dragX};
        float y[] = {objectY,dragY};
        double sum_x = 0;
        double sum_y = 0;
        double sum_xy = 0;
        double sum_x2 = 0;
        if (x.length != y.length) throw new IllegalArgumentException("array lengths are not equal");
        int law = x.length;


        for (int i = 0; i < law; i++) {
            sum_x = sum_x + x[i];
            sum_x2 = sum_x2 + x[i]*x[i];
            sum_xy = sum_xy + x[i]*y[i];
            sum_y = sum_y + y[i];
        }

        double mean_x = sum_x/(double)law;
        double mean_y = sum_y/(double)law;
        double ssxyTotal = 0;
        double ssxTotal = 0;
        for (int i = 0; i < law; i++) {
            ssxTotal += (x[i]-mean_x)*(x[i]-mean_x);
            ssxyTotal += (x[i]-mean_x)*(y[i]-mean_y);
        }

        double beta1 = ssxyTotal/ssxTotal;
        double beta0 = mean_y - beta1*mean_x;

        double sse = 0;

        // Sum of the squared of errors.
        for (int i=0; i<law; i++) {
            sse += Math.pow((y[i] - (beta1*x[i] + beta0)),2);
        }

        // Standard error.
        double stdErr = Math.sqrt(sse/(law-2));

        return (float)beta1*value + (float)beta0;
    }


    public interface FlingListener {

        void onCardExited();

        void leftExit(Object dataObject);

        void rightExit(Object dataObject);

        /**
         * Called on release after less than 4 px of horizontal movement, with the object given to
         * the constructor.
         */
        void onClick(Object dataObject);

        /**
         * -1 fully scrolled left
         * 0 center
         * 1 fully scrolled right
         */
        void onScroll(float scrollProgressPercent);

        /**
         * Called right after animateOut starts; true means a left exit.
         */
        void onAutoScrollStarted(boolean isLeft);
    }
}
