package com.draviria.joyride.audition.audition_view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid of audition entry thumbnails.
 */
public class AuditionGridLayoutManager extends GridLayoutManager {

    public AuditionGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
