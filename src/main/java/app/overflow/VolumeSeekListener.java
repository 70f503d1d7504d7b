/*
 * Passes every slider change to the fragment's view model, which stores the value and posts it as
 * a fraction of 100.
 */
package app.overflow;

import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final OverflowDialogFragment owner;

    /**
     * fromUser is not checked, so changes made in code are posted too. The initial setProgress in
     * onViewCreated runs before this listener is attached, so it posts nothing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == null) {
            Intrinsics.checkNotNullParameter(null, "seekBar");
        }
        this.owner.viewModel.setVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == null) {
            Intrinsics.checkNotNullParameter(null, "seekBar");
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == null) {
            Intrinsics.checkNotNullParameter(null, "seekBar");
        }
    }

    public VolumeSeekListener(OverflowDialogFragment owner) {
        this.owner = owner;
    }
}
