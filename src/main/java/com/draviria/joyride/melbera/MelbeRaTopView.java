/*
 * Inflates a header layout into itself and restyles it from a MelbeRaViewAttributes: colours, text
 * sizes, subtitle, title and an optional top image. Child views are reached through
 * findCachedView, which keeps each findViewById result in a map keyed by id. setData runs in a
 * fixed order: the subtitle and image visibility are set first, and the last step reads both to
 * decide whether the title gets a 20dp top margin. Every optional attribute that is null leaves
 * the matching view as it was.
 */
package com.draviria.joyride.melbera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.models.MelbeRaViewAttributes;

import java.util.HashMap;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.support.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MelbeRaTopView extends ConstraintLayout {
    /**
     * Created on the first findCachedView call and maps Integer view ids to views. A null lookup
     * is stored too, but since get then returns null, that id is searched again on the next call.
     */
    public HashMap viewCache;

    public MelbeRaTopView(Context context, AttributeSet attributeSet, int i2, int i3) {
        // The same mask rule as MelbeRaContentView: bit 2 nulls attributeSet and bit 4
        // zeroes the style.
        super(context, (i3 & 2) != 0 ? null : attributeSet, (i3 & 4) != 0 ? 0 : i2);
        // Passing this as the root attaches the inflated children to this view, which lets
        // findCachedView find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_release_top_view, this);
    }

    /**
     * The attributes must be non-null. Each colour string goes through Color.parseColor, which
     * throws IllegalArgumentException for a string it cannot parse.
     */
    public final void setData(MelbeRaViewAttributes melbeRaViewAttributes) {
        if (melbeRaViewAttributes != null) {
            String backgroundColor = melbeRaViewAttributes.getBackgroundColor();
            if (backgroundColor != null) {
                ImageView imageView = (ImageView) findCachedView(ViewIds.img_background_cover);
                Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "img_background_cover");
                // SRC_ATOP tints the existing background drawable with the colour and keeps the
                // drawable's shape.
                imageView.getBackground().setColorFilter(Color.parseColor(backgroundColor), PorterDuff.Mode.SRC_ATOP);
            }
            if (melbeRaViewAttributes.getSubtitleColor() != null) {
                ((TextView) findCachedView(ViewIds.tv_header_title)).setTextColor(Color.parseColor(melbeRaViewAttributes.getSubtitleColor()));
            }
            if (melbeRaViewAttributes.getTitleColor() != null) {
                ((TextView) findCachedView(ViewIds.tv_title_banner)).setTextColor(Color.parseColor(melbeRaViewAttributes.getTitleColor()));
            }
            Number subtitleSize = melbeRaViewAttributes.getSubtitleSize();
            if (subtitleSize != null) {
                subtitleSize.intValue();
                TextView textView = (TextView) findCachedView(ViewIds.tv_header_title);
                Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_header_title");
                // The size is truncated by intValue, so 14.7 becomes 14. It is treated as dp,
                // turned into pixels by AppUtils.dpToPx, and that pixel value is passed to
                // setTextSize.
                textView.setTextSize(AppUtils.dpToPx((float) melbeRaViewAttributes.getSubtitleSize().intValue(), getResources()));
            }
            Number titleSize = melbeRaViewAttributes.getTitleSize();
            if (titleSize != null) {
                titleSize.intValue();
                TextView textView2 = (TextView) findCachedView(ViewIds.tv_title_banner);
                Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "tv_title_banner");
                textView2.setTextSize(AppUtils.dpToPx((float) melbeRaViewAttributes.getTitleSize().intValue(), getResources()));
            }
            // The visibility chosen here is read again by the margin check at the end of the
            // method.
            if (melbeRaViewAttributes.getSubtitle() != null) {
                TextView textView3 = (TextView) findCachedView(ViewIds.tv_header_title);
                Intrinsics.checkExpressionValueIsNotNull((Object) textView3, "tv_header_title");
                textView3.setText(melbeRaViewAttributes.getSubtitle());
                textView3.setVisibility(View.VISIBLE);
            } else {
                TextView textView4 = (TextView) findCachedView(ViewIds.tv_header_title);
                Intrinsics.checkExpressionValueIsNotNull((Object) textView4, "tv_header_title");
                // 8 is View.GONE. A later call with a subtitle makes the header visible again.
                textView4.setVisibility(View.GONE);
            }
            TextView textView5 = (TextView) findCachedView(ViewIds.tv_title_banner);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView5, "tv_title_banner");
            // The title is set with no null check, unlike the optional fields above.
            textView5.setText(melbeRaViewAttributes.getTitle());
            if (melbeRaViewAttributes.getImageString() != null) {
                // The image view is made visible now, but the image itself is only loaded when the
                // posted task runs on the main thread's handler, after setData has returned.
                findCachedView(ViewIds.img_top).setVisibility(View.VISIBLE);
                MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
                Runnable r0 = new Runnable() {
                    @Override
                    public final void run() {
                        JoyrideUtils.getGlideRequestManagerFromContext(MelbeRaTopView.this.getContext()).load(melbeRaViewAttributes.getImageString()).into((ImageView) MelbeRaTopView.this.findCachedView(ViewIds.img_top));
                    }
                };
                mainExecutor.handler.post(r0);
            } else {
                ImageView imageView2 = (ImageView) findCachedView(ViewIds.img_top);
                Intrinsics.checkExpressionValueIsNotNull((Object) imageView2, "img_top");
                imageView2.setVisibility(View.GONE);
                ((ImageView) findCachedView(ViewIds.img_background_cover)).setImageResource(R.drawable.background_top_corner_rounded_transparent);
            }
            TextView textView6 = (TextView) findCachedView(ViewIds.tv_header_title);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView6, "tv_header_title");
            // 8 is View.GONE and 0 is View.VISIBLE. Only a missing subtitle combined with a shown
            // image moves the title down 20dp, and no branch resets that margin.
            if (textView6.getVisibility() == 8) {
                ImageView imageView3 = (ImageView) findCachedView(ViewIds.img_top);
                Intrinsics.checkExpressionValueIsNotNull((Object) imageView3, "img_top");
                if (imageView3.getVisibility() == 0) {
                    TextView textView7 = (TextView) findCachedView(ViewIds.tv_title_banner);
                    Intrinsics.checkExpressionValueIsNotNull((Object) textView7, "tv_title_banner");
                    ViewGroup.LayoutParams layoutParams = textView7.getLayoutParams();
                    // The instanceof guard leaves layoutParams2 null for a non-ConstraintLayout
                    // parent, so no margin is applied in that case.
                    ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) (!(layoutParams instanceof ConstraintLayout.LayoutParams) ? null : layoutParams);
                    if (layoutParams2 != null) {
                        layoutParams2.topMargin = AppUtils.dpToPx(20.0f, getResources());
                    }
                }
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "melbeRaViewAttributes");
            throw null;
        }
    }

    /**
     * Returns the child with this id, searching the view tree only on a cache miss. For example,
     * the first call for tv_title_banner runs findViewById and stores the result, and later calls
     * return the stored view directly.
     */
    public View findCachedView(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i2);
        this.viewCache.put(Integer.valueOf(i2), findViewById);
        return findViewById;
    }
}
