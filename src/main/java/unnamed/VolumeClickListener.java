/*
 * Sets the volume from an OverflowDialogFragment's buttons: id 0 sets it to 0 and id 1 sets it to
 * 100.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import app.ViewIds;
import app.overflow.OverflowDialogFragment;

public final class VolumeClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public VolumeClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            // The seek bar is moved first and the view model then gets the same value, so the
            // slider and the stored volume agree. The cached view must be a SeekBar, or the cast
            // throws ClassCastException.
            case 0:
                ((SeekBar) ((OverflowDialogFragment) this.target).findCachedView(ViewIds.sb_volume_control)).setProgress(0);
                ((OverflowDialogFragment) this.target).viewModel.setVolume(0);
                return;
            case 1:
                ((SeekBar) ((OverflowDialogFragment) this.target).findCachedView(ViewIds.sb_volume_control)).setProgress(100);
                ((OverflowDialogFragment) this.target).viewModel.setVolume(100);
                return;
            default:
                throw null;
        }
    }
}
