/*
 * Inflates the face-time recording layout. After the base camera fragment has set up the view, it
 * sizes and positions the video container from the audition type's camera width, height, top
 * offset and right offset. Screen size comes from the context's display metrics, or from
 * AuditionConfig when no context is attached, and goes to a ViewportScaler together with the
 * container's final pixel region. A map caches views found by id so repeated lookups skip
 * findViewById, and it is cleared when the view is destroyed.
 */
package app.audition.camera;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.AuditionTypeInfo;

import java.util.HashMap;

import app.ViewIds;
import app.audition.jumpcut.ViewportScaler;
import audition.upload.AuditionConfig;
import app.support.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public class FaceTimeVideoFragment extends VideoCameraFragment {
    public ViewportScaler viewModel;
    /**
     * Maps a view id to the view found under getView(). The map is created lazily on the first
     * lookup.
     */
    public HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for viewId, or searches the current root view and caches what it
     * finds. It returns null without caching when there is no root view yet. A null search result
     * is stored too, but a cached null counts as a miss, so the next call searches again.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(viewId);
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        view = rootView.findViewById(viewId);
        this._$_findViewCache.put(viewId, view);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.fragment_create_audition_face_time, viewGroup, false);
        }
        Intrinsics.checkParameterIsNotNull(null, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so the cache is emptied to keep later
        // lookups from returning them.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            // A new scaler is made on every view creation and given the screen scale before any
            // early return, so the scale is set even when the container is left alone.
            this.viewModel = new ViewportScaler();
            Context context = getContext();
            Resources resources = context == null ? null : context.getResources();
            DisplayMetrics displayMetrics = resources == null ? null : resources.getDisplayMetrics();
            // Falls back to the configured width when the context, resources or display metrics
            // are missing. The height below follows the same rule.
            int widthPixels = displayMetrics != null ? displayMetrics.widthPixels : AuditionConfig.INSTANCE.getWidth();
            Context context2 = getContext();
            Resources resources2 = context2 == null ? null : context2.getResources();
            DisplayMetrics displayMetrics2 = resources2 == null ? null : resources2.getDisplayMetrics();
            int heightPixels = displayMetrics2 != null ? displayMetrics2.heightPixels : AuditionConfig.INSTANCE.getHeight();
            ViewportScaler viewportScaler = this.viewModel;
            if (viewportScaler != null) {
                viewportScaler.setScale(widthPixels, heightPixels);
                AuditionEvent auditionEvent = getAuditionEvent();
                AuditionTypeInfo typeInfo = auditionEvent == null ? null : auditionEvent.getTypeInfo();
                // If typeInfo is missing, all four calls receive null. If any of the four results
                // is -1, the method returns below and leaves the layout untouched.
                int parseIntOrMinusOne = AppUtils.parseIntOrMinusOne(typeInfo == null ? null : typeInfo.getCameraWidth());
                int parseIntOrMinusOne2 = AppUtils.parseIntOrMinusOne(typeInfo == null ? null : typeInfo.getCameraHeight());
                int parseIntOrMinusOne3 = AppUtils.parseIntOrMinusOne(typeInfo == null ? null : typeInfo.getOffSetTop());
                int parseIntOrMinusOne4 = AppUtils.parseIntOrMinusOne(typeInfo == null ? null : typeInfo.getOffSetRight());
                // Without all four values the container keeps its layout size and margins.
                if (parseIntOrMinusOne == -1 || parseIntOrMinusOne2 == -1 || parseIntOrMinusOne3 == -1 || parseIntOrMinusOne4 == -1) {
                    return;
                }
                ViewGroup viewGroup = (ConstraintLayout) _$_findCachedViewById(ViewIds.container_video_audition);
                Intrinsics.checkExpressionValueIsNotNull(viewGroup, "container_video_audition");
                ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                Context context3 = getContext();
                // Width and height go through dpToPx with the current resources and are written
                // into the container's existing layout params.
                layoutParams.width = AppUtils.dpToPx((float) parseIntOrMinusOne, context3 == null ? null : context3.getResources());
                Context context4 = getContext();
                layoutParams.height = AppUtils.dpToPx((float) parseIntOrMinusOne2, context4 == null ? null : context4.getResources());
                // Margins are set only when the params support them. With plain LayoutParams the
                // size still changes, but setRegion is skipped and the scaler keeps only the
                // screen scale.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    Context context5 = getContext();
                    marginLayoutParams.topMargin = AppUtils.dpToPx((float) parseIntOrMinusOne3, context5 == null ? null : context5.getResources());
                    Context context6 = getContext();
                    marginLayoutParams.setMarginEnd(AppUtils.dpToPx((float) parseIntOrMinusOne4, context6 == null ? null : context6.getResources()));
                    ViewportScaler viewportScaler2 = this.viewModel;
                    if (viewportScaler2 != null) {
                        // Uses the pixel values just written, so the scaler's region matches the
                        // size and margins the container will be laid out with.
                        viewportScaler2.setRegion(layoutParams.width, layoutParams.height, marginLayoutParams.topMargin, marginLayoutParams.getMarginEnd());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("auditionFaceTimeViewModel");
                        throw null;
                    }
                }
                ViewGroup viewGroup2 = (ConstraintLayout) _$_findCachedViewById(ViewIds.container_video_audition);
                Intrinsics.checkExpressionValueIsNotNull(viewGroup2, "container_video_audition");
                // The same params object is set back, and requestLayout then makes the container
                // measure again with the new size and margins.
                viewGroup2.setLayoutParams(layoutParams);
                ((ConstraintLayout) _$_findCachedViewById(ViewIds.container_video_audition)).requestLayout();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("auditionFaceTimeViewModel");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(null, "view");
        throw null;
    }
}
