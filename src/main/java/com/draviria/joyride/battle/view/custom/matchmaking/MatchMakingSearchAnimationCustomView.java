/*
 * Shows a vertically scrolling carousel of shuffled avatar images while a match is being searched.
 * startAnimation makes the view visible and refills dataList. It then attaches or refreshes the
 * carousel adapter over that same list, clears the caller's Handler and posts an
 * ImageCarouselScroller built from this view. The Handler is kept in a field so that stopAnimation
 * and onDetachedFromWindow can later clear its queue, and stopping also hides the view with GONE.
 * Child views are looked up through a lazy id-to-view cache.
 */
package com.draviria.joyride.battle.view.custom.matchmaking;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import animation.LoopingImageAdapter;
import app.battle.adapter.ImageCarouselScroller;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MatchMakingSearchAnimationCustomView extends FrameLayout {

    /**
     * Created lazily by findCachedViewById; maps a view id to the child found for it.
     */
    public HashMap viewCache;
    /**
     * The adapter is built over this same list instance, so startAnimation changes it in place and
     * notifies the adapter instead of replacing the list.
     */
    public final List<Integer> dataList;
    /**
     * Supplied by the caller on each startAnimation; it stays null until the first start, and
     * until then stop and detach do nothing with it.
     */
    public Handler animationHandler;

    // mask marks defaulted arguments: bit 2 -> attrs, bit 4 -> defaultStyleAttr
    public MatchMakingSearchAnimationCustomView(final Context context, final AttributeSet attrs, final int defaultStyleAttr, final int mask, final DefaultConstructorMarker marker) {
        // The one-argument constructor passes a mask of 6, so attrs becomes null and the style
        // becomes 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defaultStyleAttr);
    }

    public MatchMakingSearchAnimationCustomView(final Context context) {
        this(context, null, 0, 6, null);
    }

    public MatchMakingSearchAnimationCustomView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public MatchMakingSearchAnimationCustomView(final Context context, final AttributeSet attrs, final int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.layout_match_making_animation, this);

        this.dataList = new ArrayList<>();
    }

    /**
     * Can be called repeatedly: each call reshuffles the avatars and restarts scrolling from a
     * cleared handler queue.
     */
    public final void startAnimation(final Handler handler) {
        if (handler == null) {
            Intrinsics.checkParameterIsNotNull(null, "handler");
            throw null;
        }

        this.animationHandler = handler;

        setVisibility(VISIBLE);

        // Refill the list with shuffled avatar drawables
        this.dataList.clear();
        final List<Integer> list = this.dataList;
        List<Integer> shuffledList;
        // Without a logger session the list stays empty, so the carousel is shown with no images.
        if (AppManager.instance.getLogger().getSession() != null) {
            List<Integer> avatars = new ArrayList<>();
            avatars.add(Integer.valueOf(R.drawable.ic_user_1));
            avatars.add(Integer.valueOf(R.drawable.ic_user_2));
            avatars.add(Integer.valueOf(R.drawable.ic_user_3));
            avatars.add(Integer.valueOf(R.drawable.ic_user_4));
            avatars.add(Integer.valueOf(R.drawable.ic_user_5));
            avatars.add(Integer.valueOf(R.drawable.ic_user_6));
            avatars.add(Integer.valueOf(R.drawable.ic_user_7));
            avatars.add(Integer.valueOf(R.drawable.ic_user_8));
            avatars.add(Integer.valueOf(R.drawable.ic_user_9));
            avatars.add(Integer.valueOf(R.drawable.ic_user_10));
            avatars.add(Integer.valueOf(R.drawable.ic_user_11));
            avatars.add(Integer.valueOf(R.drawable.ic_user_12));
            avatars.add(Integer.valueOf(R.drawable.ic_user_13));
            avatars.add(Integer.valueOf(R.drawable.ic_user_14));
            avatars.add(Integer.valueOf(R.drawable.ic_user_16));
            avatars.add(Integer.valueOf(R.drawable.ic_user_17));
            avatars.add(Integer.valueOf(R.drawable.ic_user_18));
            avatars.add(Integer.valueOf(R.drawable.ic_user_19));
            avatars.add(Integer.valueOf(R.drawable.ic_user_20));
            avatars.add(Integer.valueOf(R.drawable.ic_user_21));
            avatars.add(Integer.valueOf(R.drawable.ic_user_22));
            avatars.add(Integer.valueOf(R.drawable.ic_user_23));
            avatars.add(Integer.valueOf(R.drawable.ic_user_24));
            // The copy is shuffled, so each start produces a new random order.
            shuffledList = CollectionsKt.toMutableList(avatars);
            Collections.shuffle(shuffledList);
        } else {
            shuffledList = new ArrayList<>();
        }
        list.addAll(shuffledList);

        final RecyclerView rvImagesCarousel = (RecyclerView) this.findCachedViewById(ViewIds.rv_images_carousel);
        Intrinsics.checkExpressionValueIsNotNull(rvImagesCarousel, "rv_images_carousel");

        // The adapter is created only on the first start; later starts reuse it, and it already
        // holds the refilled dataList.
        if (rvImagesCarousel.getAdapter() == null) {
            final LoopingImageAdapter adapter = new LoopingImageAdapter(this.dataList);
            final RecyclerView rvImagesCarousel2 = (RecyclerView) this.findCachedViewById(ViewIds.rv_images_carousel);
            Intrinsics.checkExpressionValueIsNotNull(rvImagesCarousel2, "rv_images_carousel");
            rvImagesCarousel2.setLayoutManager(new LinearLayoutManager(this.getContext()));
            final RecyclerView rvImagesCarousel3 = (RecyclerView) this.findCachedViewById(ViewIds.rv_images_carousel);
            Intrinsics.checkExpressionValueIsNotNull(rvImagesCarousel3, "rv_images_carousel");
            rvImagesCarousel3.setAdapter(adapter);
        } else {
            final RecyclerView rvImagesCarousel2 = (RecyclerView) this.findCachedViewById(ViewIds.rv_images_carousel);
            Intrinsics.checkExpressionValueIsNotNull(rvImagesCarousel2, "rv_images_carousel");
            final RecyclerView.Adapter adapter2 = rvImagesCarousel2.getAdapter();
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged();
            }
        }


        final Runnable scroller = new ImageCarouselScroller(this);
        final Handler animationHandler = this.animationHandler;
        if (animationHandler != null) {
            // removeCallbacksAndMessages(null) drops every pending callback and message on this
            // handler, including a scroller left from a previous start, so scrollers do not pile
            // up; it also drops any work that other code queued on the same handler.
            animationHandler.removeCallbacksAndMessages(null);
        }

        final Handler animationHandler2 = this.animationHandler;
        if (animationHandler2 != null) {
            // Even with a delay of 0, the scroller runs later on the handler's looper, not during
            // this call.
            animationHandler2.postDelayed(scroller, 0);
        }
    }

    /**
     * GONE hides the view and removes it from layout; the handler reference is kept, and the next
     * startAnimation replaces it.
     */
    public final void stopAnimation() {
        this.setVisibility(View.GONE);

        final Handler animationHandler = this.animationHandler;
        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        final Handler animationHandler = this.animationHandler;
        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Returns the cached child for the id and falls back to findViewById. A null result is stored
     * too, but a stored null reads back as a miss, so an absent id is searched again on every
     * call.
     */
    public View findCachedViewById(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public final List<Integer> getDataList() {
        return this.dataList;
    }

    /**
     * Accessor pair for animationHandler; setting it directly changes which handler stop and
     * detach will clear.
     */
    public final Handler getMHandler() {
        return this.animationHandler;
    }

    public final void setMHandler(final Handler mHandler) {
        this.animationHandler = mHandler;
    }
}
