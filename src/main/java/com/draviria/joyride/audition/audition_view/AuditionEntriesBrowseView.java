package com.draviria.joyride.audition.audition_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.audition.model.UserAuditionEntry;

import java.util.List;

import app.audition.adapter.AuditionGridAdapter;
import app.support.ThrottledAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Grid of one user's audition entries on the profile screens, shown through AuditionGridAdapter.
 */
public class AuditionEntriesBrowseView extends RecyclerView {

    public AuditionEntriesBrowseView(Context context) {
        super(context);
    }

    public AuditionEntriesBrowseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter holds the given list itself, so callers refill that list and notify. A null
     * throttle gets one of 500 ms.
     */
    public void bindEntries(List<UserAuditionEntry> entries, AuditionGridLayoutManager layoutManager,
                            ThrottledAction throttle, Function1<? super Integer, Unit> clickListener) {
        setLayoutManager(layoutManager);
        setAdapter(new AuditionGridAdapter(entries, layoutManager, throttle != null ? throttle : new ThrottledAction(500L), clickListener));
    }
}
