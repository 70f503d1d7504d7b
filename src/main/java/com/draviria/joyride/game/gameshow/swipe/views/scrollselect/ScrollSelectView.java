/*
 * Shows a game question's profiles in a horizontal RecyclerView and keeps one SelectionState that
 * is handed to the adapter when it is built. The adapter is created once, by the first populate
 * call. Until then, setShouldSelectable, isSelectable and reset do nothing or return false.
 * showTurnResult passes the result to the adapter, updates the shared state, scrolls to the
 * selected item, and later scrolls to scrollPosition through the given Handler.
 */
package com.draviria.joyride.game.gameshow.swipe.views.scrollselect;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.BaseOptionView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.swipe.SwipeGSQuestion;

import app.gameshow.swipe.selection.SwipeProfileAdapter;

public class ScrollSelectView extends FrameLayout{
    public RecyclerView recyclerView;
    /**
     * Created together with the view and passed by reference into the adapter in populate, so the
     * view and the adapter hold the same instance.
     */
    public SelectionState selectionState = new SelectionState();
    public SwipeProfileAdapter adapter;
    /**
     * Read only when populate builds the adapter, so it must be set before populate for the
     * adapter to receive it; later changes reach only SelectionState.onGuestChanged.
     */
    public boolean isGuest;

    public ScrollSelectView(@NonNull Context context) {
        super(context);
        inflateViews();
    }

    public ScrollSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public ScrollSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScrollSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateViews();
    }

    /**
     * Every constructor calls this; inflating with this as root attaches the layout's children to
     * this FrameLayout, so the returned view is this view and findViewById searches the new
     * children.
     */
    public final void inflateViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.scroll_select_view,this);
        recyclerView = view.findViewById(R.id.rvProfiles);
    }

    /**
     * Only the first call does anything; later calls return at once while the adapter exists. The
     * content must be a SwipeGSQuestion or the cast throws ClassCastException.
     */
    public void populate(BaseGameContent content, boolean flagF, boolean rotationComparisonEnabled, boolean flagE, BaseOptionView.OnSelectionClick onSelectionClick) {
        if(adapter == null) {
            SwipeGSQuestion questionContent = (SwipeGSQuestion) content;
            adapter = new SwipeProfileAdapter(questionContent.getProfiles(), onSelectionClick, flagE, isGuest, flagF, selectionState);
            // Writes the same isReady field that setShouldSelectable changes later.
            adapter.isReady = rotationComparisonEnabled;
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * False before populate or while the adapter has no confirmationDialog; otherwise it is the
     * dialog's isSelected.
     */
    public boolean isSelectable() {
        return adapter != null && adapter.confirmationDialog != null && adapter.confirmationDialog.isSelected();
    }

    /**
     * In selectedPosition and scrollPosition, -1 means no position; showTurnResult skips scrolling
     * when either is negative.
     */
    public class SelectionState {
        public int selectedPosition = -1;
        public boolean flagF;
        public boolean selectable = false;
        public boolean flagE;
        public boolean showAllResults;
        public int scrollPosition = -1;
        public BaseGameContent content;
        public GameShowTurnResult turnResult;

        public void onGuestChanged(boolean guest) {
        }
    }

    /**
     * Sets only the shared flag; adapter.isReady is left unchanged.
     */
    public void allowSelection() {
        selectionState.selectable = true;
    }

    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
        selectionState.onGuestChanged(isGuest);
    }

    public void setShouldSelectable(boolean shouldSelectable) {
        if(adapter!=null) {
            adapter.isReady = shouldSelectable;
        }
    }

    /**
     * The handler must be non-null, because postDelayed is called even when no adapter or
     * RecyclerView exists.
     */
    public void showTurnResult(BaseGameContent content, GameShowTurnResult turnResult, boolean isMatchPoint, Handler handler, boolean shouldShowScrollMechanics, boolean directSelection) {
        if(adapter!=null) {
            adapter.bindTurnResult(content, turnResult, isMatchPoint);
        }
        selectionState.onGuestChanged(isGuest);
        selectionState.flagF = isMatchPoint;
        selectionState.flagE = directSelection;
        selectionState.selectable = true;
        if(selectionState.selectedPosition >= 0) {
            if(recyclerView!=null) {
                recyclerView.smoothScrollToPosition(selectionState.selectedPosition);
            }
        }
        // With selectedPosition 2 and scrollPosition 5, the list scrolls to 2 now and to 5 after
        // 3000 ms. With selectedPosition -1, it only scrolls to 5 after 100 ms.
        long delay = selectionState.selectedPosition >= 0? 3000L : 100;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // scrollPosition is read when the runnable runs, not when it is posted, so a
                // change made in the delay window is used.
                if(selectionState.scrollPosition >= 0) {
                    if(recyclerView!=null) {
                        recyclerView.smoothScrollToPosition(selectionState.scrollPosition);
                    }
                }
            }
        }, delay);
    }

    /**
     * Dismisses the dialog only; SelectionState keeps its values.
     */
    public void reset() {
        if(adapter!=null && adapter.confirmationDialog!=null) {
            adapter.confirmationDialog.dismissDialog();
        }
    }
}
