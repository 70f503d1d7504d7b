/*
 * Toggles game sound from the sound button, where the selected state means muted. Muting saves the
 * current stream-3 volume and a mute flag to PreferenceStore and sets the volume to 0. Unmuting
 * clears the flag and restores the saved level, or the stream maximum if none was saved. The
 * chosen level is written into the shared IntRef and applied through the AudioManager.
 */
package app.playground.challenge;

import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;

import app.ViewIds;
import app.support.PreferenceStore;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;

public final class SoundToggleClickListener implements View.OnClickListener {
    public final AudioManager audioManager;
    public final PlaygroundGameFragment presenter;
    public final IntRef volumeRef;

    public SoundToggleClickListener(IntRef intRef, AudioManager audioManager, PlaygroundGameFragment playgroundGameFragment) {
        this.volumeRef = intRef;
        this.audioManager = audioManager;
        this.presenter = playgroundGameFragment;
    }

    @Override
    public final void onClick(View view) {
        ImageButton imageButton = (ImageButton) this.presenter.findViewCached(ViewIds.btn_sound);
        // Each lookup is checked with checkExpressionValueIsNotNull, which throws if btn_sound
        // cannot be found.
        Intrinsics.checkExpressionValueIsNotNull(imageButton, "btn_sound");
        ImageButton imageButton2 = (ImageButton) this.presenter.findViewCached(ViewIds.btn_sound);
        Intrinsics.checkExpressionValueIsNotNull(imageButton2, "btn_sound");
        // The selection is flipped first, so the check below reads the new state: a click on an
        // unselected button mutes.
        imageButton.setSelected(!imageButton2.isSelected());
        IntRef intRef = this.volumeRef;
        ImageButton imageButton3 = (ImageButton) this.presenter.findViewCached(ViewIds.btn_sound);
        Intrinsics.checkExpressionValueIsNotNull(imageButton3, "btn_sound");
        int volume;
        if (imageButton3.isSelected()) {
            // The current level is stored before it is set to 0, so a later unmute can bring it
            // back.
            PreferenceStore.putInt("VOLUME_LEVEL", this.audioManager.getStreamVolume(3));
            PreferenceStore.putBoolean("IS_GAME_IN_MUTE", true);
            volume = 0;
        } else {
            PreferenceStore.putBoolean("IS_GAME_IN_MUTE", false);
            // If nothing was saved, the level falls back to getStreamMaxVolume(3). For example, a
            // first unmute on a device whose maximum is 15 sets 15.
            volume = PreferenceStore.getInt("VOLUME_LEVEL", this.audioManager.getStreamMaxVolume(3));
        }
        // Writing through the IntRef makes the new level visible to any holder of the same
        // reference.
        intRef.element = volume;
        // The level is applied with flags 0.
        this.audioManager.setStreamVolume(3, this.volumeRef.element, 0);
    }
}
