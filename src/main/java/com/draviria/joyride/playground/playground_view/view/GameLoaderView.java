/*
 * Inflates the game_loading_overlay layout into itself when it is built. Each constructor first
 * passes its arguments to RelativeLayout, then throws on a null context, and in the two- and
 * three-argument forms also on null attrs, before calling initView.
 */
package com.draviria.joyride.playground.playground_view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.draviria.joyride.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loading animation while game is being downloaded/opened.
 */
public final class GameLoaderView extends RelativeLayout {
	public GameLoaderView(Context context) {
		super(context);
		if (context != null) {
			initView();

		} else {
			Intrinsics.checkParameterIsNotNull(null, "context");
			throw null;
		}
	}

	public GameLoaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context != null) {
			if (attrs == null) {
				Intrinsics.checkParameterIsNotNull(null, "attrs");
				throw null;
			}
			initView();

		} else {
			Intrinsics.checkParameterIsNotNull(null, "context");
			throw null;
		}
	}

	public GameLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (context != null) {
			if (attrs == null) {
				Intrinsics.checkParameterIsNotNull(null, "attrs");
				throw null;
			}
			initView();

		} else {
			Intrinsics.checkParameterIsNotNull(null, "context");
			throw null;
		}
	}

	public final void initView() {
		// Passing this as the root attaches the inflated overlay as a child of this view instead
		// of returning a detached tree.
		LayoutInflater.from(getContext()).inflate(R.layout.game_loading_overlay, this);
	}
}
