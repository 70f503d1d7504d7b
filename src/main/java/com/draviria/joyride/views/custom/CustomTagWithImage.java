/*
 * A small tag widget that inflates its own layout and then shows a text label beside an icon. The
 * icon is a thumbs-up on a green-tinted background for a positive tag, or a thumbs-down on a
 * red-tinted background otherwise. Every child lookup goes through a lazily built id-to-view
 * cache.
 */
package com.draviria.joyride.views.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;

import java.util.HashMap;

import app.ViewIds;

public final class CustomTagWithImage extends ConstraintLayout {
    /**
     * Maps a view id to the child found for it; it stays null until the first lookup creates it.
     */
    public HashMap _$_findViewCache;

    public final void showTag(String tagDescription, boolean positive) {
        // The label is set before the branch, so both outcomes share it.
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_tag);
        textView.setText(tagDescription);
        if (positive) {
            ((ImageView) _$_findCachedViewById(ViewIds.img_tag)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sold_thumbsup));
            ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.img_tag);
            // The tint goes on the image's background drawable, not on the icon, so the layout
            // must give img_tag a background.
            imageView.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.green_trivia_correct), PorterDuff.Mode.SRC_ATOP);
            // Returning here keeps the negative branch from overwriting the positive icon and
            // tint.
            return;
        }
        ((ImageView) _$_findCachedViewById(ViewIds.img_tag)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sold_thumbs_down));
        ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.img_tag);
        imageView.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.red_trivia_incorrect), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Creates the map on first use; on a miss it calls findViewById and stores the result, so the
     * second lookup of tv_tag skips the search.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public CustomTagWithImage(Context context) {
        this(context, null, 0);
    }

    public CustomTagWithImage(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomTagWithImage(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with this as the root attaches the layout's children here, which every later
        // cached lookup depends on.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_tag_with_image, this);
    }
}
