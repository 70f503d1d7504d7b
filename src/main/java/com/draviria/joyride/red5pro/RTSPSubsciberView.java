/*
 * A FrameLayout that holds a single SurfaceView for a stream. attachSurface creates it once,
 * hidden, and showSurface reveals it. getHolder exposes the surface's holder, so getHolder and
 * showSurface need attachSurface to have run first. The layout methods swap their width and height
 * arguments.
 */
package com.draviria.joyride.red5pro;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.support.AppUtils;
import app.shows.rtsp.StreamTarget;

public class RTSPSubsciberView extends FrameLayout {

    /**
     * Null until attachSurface runs, and a non-null value makes later attachSurface calls do
     * nothing.
     */
    public SurfaceView surfaceView;
    /**
     * Only stored and returned here; updateLayout takes its own margin argument instead.
     */
    public int topMarginDp = 0;

    public RTSPSubsciberView(@NonNull Context context) {
        super(context);
    }

    public RTSPSubsciberView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RTSPSubsciberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RTSPSubsciberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void attachSurface(StreamTarget streamTarget, boolean _zOrderOnTop, float publisherScale, boolean transformScaleUsingWH) {
        if (surfaceView != null) {
            return;
        }
        // code for orientation using scale ..
        if (!transformScaleUsingWH) {
            // This needs existing FrameLayout.LayoutParams from the parent. The stream's width and
            // height are swapped, so a 1280x720 target gives a view 720 wide and 1280 tall. A
            // publisherScale of 2 shrinks the view to 0.5.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.height = streamTarget.width;
            lp.width = streamTarget.height;
            setLayoutParams(lp);
            setScaleX(1 / publisherScale);
            setScaleY(1 / publisherScale);
        }

        surfaceView = new SurfaceView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(params);
        // Both z-order flags get the same value, putting the surface above the window or above
        // other surfaces in media-overlay order.
        surfaceView.setZOrderOnTop(_zOrderOnTop);
        surfaceView.setZOrderMediaOverlay(_zOrderOnTop);
        addView(surfaceView);
        // INVISIBLE keeps its layout space until showSurface reveals it.
        surfaceView.setVisibility(INVISIBLE);
    }

    public SurfaceHolder getHolder() {
        return surfaceView.getHolder();
    }

    public int getTopMarginDp() {
        return topMarginDp;
    }

    public void setTopMarginDp(int topMarginDp) {
        this.topMarginDp = topMarginDp;
    }

    public void showSurface() {
        setVisibility(VISIBLE);
        surfaceView.setVisibility(VISIBLE);
    }

    public void updateLayout(int width, int height, int topMarginDp, int gravity) {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        if (lp == null) {
            // The arguments are swapped: updateLayout(1920, 1080, ...) gives a width of 1080 and a
            // height of 1920.
            lp = new LayoutParams(height, width);
        } else {
            lp.width = height;
            lp.height = width;
        }
        lp.topMargin = AppUtils.dpToPx((float) topMarginDp, getResources());
        // Only the exact TOP|RIGHT combination is applied, and any other gravity leaves lp.gravity
        // as it was.
        if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
            lp.gravity = gravity;
        }

        setLayoutParams(lp);

    }

    public void setSurfaceSize(int w, int h) {
        // Applies the same width and height swap to the surface. It casts to
        // FrameLayout.LayoutParams, matching the params that attachSurface gave the surface.
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(h, w);
        } else {
            lp.width = h;
            lp.height = w;
        }
        surfaceView.setLayoutParams(lp);
    }
}
