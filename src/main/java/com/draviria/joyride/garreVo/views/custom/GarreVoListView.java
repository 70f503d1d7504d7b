/*
 * Shows a list of playground games inside this frame and reports the game the user taps. setData
 * checks the list and passes it to setUpRecyclerView. That method picks a two-column grid for more
 * than six games or a single column otherwise, adds spacing, and attaches an adapter with an
 * ItemSelectHandler. When the handler is invoked with a position, it stores the position in
 * selectedIndex and passes list.get(selectedIndex) to the listener. setListener must run before
 * the first tap, because reading an unset listener throws.
 */
package com.draviria.joyride.garreVo.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.draviria.joyride.R;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.views.MaxHeightRecyclerView;

import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.garrevo.imageload.PlaygroundGameAdapter;
import app.support.AppUtils;
import app.ui.room.GridSpacingDecoration;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class GarreVoListView extends FrameLayout {
    /**
     * Null until setListener runs. access$getListener$p throws an uninitialized-property exception
     * while it is still null, so a tap before setListener fails.
     */
    public GarreVoListener listener;
    /**
     * -1 until the first tap. The handler overwrites it with the tapped position before using it
     * as a list index.
     */
    public int selectedIndex = -1;
    /**
     * Created lazily by findView and keyed by view id. A null lookup result is stored too, but it
     * reads back as a miss, so that id is searched again on the next call.
     */
    public HashMap viewCache;

    public interface GarreVoListener {
        void onClickedGame(PlaygroundGame playgroundGame);
    }

    public GarreVoListView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        // Bit 2 of defaultsMask replaces attributeSet with null, and bit 4 replaces defStyleAttr with 0; e.g. defaultsMask = 6
        // gives (context, null, 0).
        super(checkContext(context), (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        // Inflating in the constructor makes private_games_list a child before setData can run.
        LayoutInflater.from(getContext()).inflate(R.layout.view_private_select_a_game, this);
    }

    // Rejects a null context before the view is constructed
    private static Context checkContext(Context context) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        return context;
    }

    /**
     * ItemSelectHandler reads the listener through this accessor, which throws instead of
     * returning null.
     */
    public static final GarreVoListener access$getListener$p(GarreVoListView garreVoListView) {
        GarreVoListener garreVoListener = garreVoListView.listener;
        if (garreVoListener != null) {
            return garreVoListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("garreVoListener");
        throw null;
    }

    /**
     * These two accessors let ItemSelectHandler write the tapped position and read it back as the
     * list index.
     */
    public static final int access$getSelectedIndex$p(GarreVoListView garreVoListView) {
        return garreVoListView.selectedIndex;
    }

    public static final void access$setSelectedIndex$p(GarreVoListView garreVoListView, int selectedIndex) {
        garreVoListView.selectedIndex = selectedIndex;
    }

    /**
     * Sets the layout manager, the decoration and the adapter on each call. Example: 7 games give
     * a GridLayoutManager with 2 columns and a GridSpacingDecoration built from 0dp, 3, 8dp and
     * 14dp. 6 games give a LinearLayoutManager and a decoration built from 8dp, 1, 8dp and 11dp.
     */
    private final void setUpRecyclerView(List<PlaygroundGame> list) {
        // The test is strictly greater, so exactly 6 games still use the single-column list.
        if (list.size() > 6) {
            MaxHeightRecyclerView maxHeightRecyclerView = (MaxHeightRecyclerView) findView(ViewIds.private_games_list);
            Intrinsics.checkExpressionValueIsNotNull((Object) maxHeightRecyclerView, "private_games_list");
            Context context = getContext();
            maxHeightRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            maxHeightRecyclerView = (MaxHeightRecyclerView) findView(ViewIds.private_games_list);
            Context resourceContext = getContext();
            Intrinsics.checkExpressionValueIsNotNull((Object) resourceContext, "context");
            int spacing = AppUtils.dpToPx(0.0f, resourceContext.getResources());
            resourceContext = getContext();
            Intrinsics.checkExpressionValueIsNotNull((Object) resourceContext, "context");
            int leftOffset = AppUtils.dpToPx(8.0f, resourceContext.getResources());
            resourceContext = getContext();
            Intrinsics.checkExpressionValueIsNotNull((Object) resourceContext, "context");
            // addItemDecoration appends to whatever decorations the view already has.
            maxHeightRecyclerView.addItemDecoration(new GridSpacingDecoration(spacing, 3, leftOffset, AppUtils.dpToPx(14.0f, resourceContext.getResources())));
            maxHeightRecyclerView = (MaxHeightRecyclerView) findView(ViewIds.private_games_list);
            Intrinsics.checkExpressionValueIsNotNull((Object) maxHeightRecyclerView, "private_games_list");
            // kind 0 routes taps through the grid branch of ItemSelectHandler; both branches do
            // the same work.
            maxHeightRecyclerView.setAdapter(new PlaygroundGameAdapter(list, new ItemSelectHandler(0, this, list)));
        } else {
            MaxHeightRecyclerView maxHeightRecyclerView = (MaxHeightRecyclerView) findView(ViewIds.private_games_list);
            Intrinsics.checkExpressionValueIsNotNull((Object) maxHeightRecyclerView, "private_games_list");
            Context layoutContext = getContext();
            maxHeightRecyclerView.setLayoutManager(new LinearLayoutManager(layoutContext));
            maxHeightRecyclerView = (MaxHeightRecyclerView) findView(ViewIds.private_games_list);
            Context resourceContext = getContext();
            Intrinsics.checkExpressionValueIsNotNull((Object) resourceContext, "context");
            int spacing = AppUtils.dpToPx(8.0f, resourceContext.getResources());
            resourceContext = getContext();
            Intrinsics.checkExpressionValueIsNotNull((Object) resourceContext, "context");
            int leftOffset = AppUtils.dpToPx(8.0f, resourceContext.getResources());
            resourceContext = getContext();
            Intrinsics.checkExpressionValueIsNotNull((Object) resourceContext, "context");
            maxHeightRecyclerView.addItemDecoration(new GridSpacingDecoration(spacing, 1, leftOffset, AppUtils.dpToPx(11.0f, resourceContext.getResources())));
            maxHeightRecyclerView = (MaxHeightRecyclerView) findView(ViewIds.private_games_list);
            Intrinsics.checkExpressionValueIsNotNull((Object) maxHeightRecyclerView, "private_games_list");
            maxHeightRecyclerView.setAdapter(new PlaygroundGameAdapter(list, new ItemSelectHandler(1, this, list)));
        }
    }

    /**
     * Rejects a null list with Kotlin's parameter check, then rebuilds the list setup.
     */
    public final void setData(List<PlaygroundGame> list) {
        if (list == null) {
            Intrinsics.checkParameterIsNotNull(null, "showTypeInfoList");
            throw null;
        }
        setUpRecyclerView(list);
    }

    public final void setListener(GarreVoListener garreVoListener) {
        if (garreVoListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "listener");
            throw null;
        }
        this.listener = garreVoListener;
    }

    /**
     * Looks each child up with findViewById once and serves later calls from viewCache for the
     * life of this view.
     */
    public View findView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    // Stores the clicked position and passes the matching game to the listener
    public static final class ItemSelectHandler extends Lambda implements Function1 {
        /**
         * 0 for the grid, 1 for the list. Any other value makes invoke throw.
         */
        public final int kind;
        /**
         * The owning view and the game list are held as Object and cast back in invoke.
         */
        public final Object this$0;
        public final Object $showTypeInfoList;

        public ItemSelectHandler(int i, Object garreVoListView, Object list) {
            super(1);
            this.kind = i;
            this.this$0 = garreVoListView;
            this.$showTypeInfoList = list;
        }

        /**
         * Converts the argument to an int, stores it as selectedIndex, then reads it back to index
         * the list. A position outside the list makes List.get throw. Returns Unit as Function1
         * requires.
         */
        @Override
        public final Object invoke(Object obj) {
            int i = this.kind;
            if (i != 0) {
                if (i != 1) {
                    // throw null raises a NullPointerException for an unknown kind.
                    throw null;
                }
                int intValue = ((Number) obj).intValue();
                GarreVoListView.access$setSelectedIndex$p((GarreVoListView) this.this$0, intValue);
                GarreVoListView.access$getListener$p((GarreVoListView) this.this$0)
                        .onClickedGame((PlaygroundGame) ((List) this.$showTypeInfoList)
                        .get(GarreVoListView.access$getSelectedIndex$p((GarreVoListView) this.this$0)));
                return Unit.INSTANCE;
            }
            int intValue = ((Number) obj).intValue();
            GarreVoListView.access$setSelectedIndex$p((GarreVoListView) this.this$0, intValue);
            GarreVoListView.access$getListener$p((GarreVoListView) this.this$0)
                    .onClickedGame((PlaygroundGame) ((List) this.$showTypeInfoList)
                    .get(GarreVoListView.access$getSelectedIndex$p((GarreVoListView) this.this$0)));
            return Unit.INSTANCE;
        }
    }
}
