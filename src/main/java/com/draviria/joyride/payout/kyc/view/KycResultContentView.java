package com.draviria.joyride.payout.kyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.ViewIds;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Defines the content view to be shown in the Result view for KYC flow scenarios,
 * showing a title, a subtitle and a cover image
 */
public final class KycResultContentView extends ConstraintLayout {

    /**
     * Inflates the layout into this view. Callers reach it only through the public four-argument
     * constructor.
     */
    private KycResultContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_kyc_result_content, this);
    }

    /**
     * Displays the content
     *
     * @param title Text to be shown as title of the content view
     * @param subTitle Text to be shown as subtitle of the content view
     * @param imageRes Drawable resource to be shown as the cover image
     */
    public final void showResult(String title, String subTitle, int imageRes) {
        LocalizedTextView localizedTextView1;
        LocalizedTextView localizedTextView2;

        if (title == null) {
            Intrinsics.checkParameterIsNotNull(null, "title");
            throw null;
        }
        if (subTitle == null) {
            Intrinsics.checkParameterIsNotNull(null, "subtitle");
            throw null;
        }
        // Views are found through the cache, so repeated calls skip findViewById.
        localizedTextView1 = (LocalizedTextView) findCachedViewById(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(localizedTextView1, "tv_title");
        localizedTextView1.setText(title);
        localizedTextView2 = (LocalizedTextView) findCachedViewById(ViewIds.tv_subtitle);
        Intrinsics.checkExpressionValueIsNotNull(localizedTextView2, "tv_subtitle");
        localizedTextView2.setText(subTitle);
        ((ImageView) findCachedViewById(ViewIds.img_cover)).setImageDrawable(ContextCompat.getDrawable(getContext(), imageRes));
    }

    // View Caching
    public HashMap viewCache;

    public View findCachedViewById(int id) {
        // The cache is created on first lookup.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A null result is also stored, but it counts as a miss, so an id missing from the layout
        // is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /* Bits in flags mark which of attrs and defStyleAttr fall back to their defaults
     */
    public KycResultContentView(Context context, AttributeSet attrs, int defStyleAttr, int flags) {
        // Example: flags 2 drops only attrs; flags 4 drops only defStyleAttr; flags 6 drops both,
        // giving (context, null, 0).
        this(checkContext(context), (flags & 2) != 0 ? (AttributeSet) null : attrs, (flags & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * The check runs while the this(...) arguments are evaluated, because no statement may come
     * before that call. A null context therefore fails before the superclass constructor runs.
     */
    private static Context checkContext(Context context) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        return context;
    }
}
