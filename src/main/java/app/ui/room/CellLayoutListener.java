package app.ui.room;

import android.view.ViewTreeObserver;

import com.draviria.joyride.views.ParticipantCellView;

public class CellLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ParticipantCellView cellView;

    public CellLayoutListener(ParticipantCellView cellView) {
        this.cellView = cellView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed on the first call, so the size is reported once, after contentView has been laid
        // out with real dimensions.
        this.cellView.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.cellView.updateLayoutSize(this.cellView.contentView.getWidth(), this.cellView.contentView.getHeight());
    }
}
