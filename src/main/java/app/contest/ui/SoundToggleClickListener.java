/*
 * Handles clicks on the sound button by flipping its selected state, then muting or restoring
 * STREAM_MUSIC. The mute flag and the saved volume are kept in PreferenceStore.
 */
package app.contest.ui;

import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;

import app.ViewIds;
import app.support.PreferenceStore;

import kotlin.jvm.internal.Ref;

/**
 * Toggles mute on STREAM_MUSIC. A selected button means muted. volumeState is shared
 * with the caller and receives the volume just applied.
 */
public final class SoundToggleClickListener implements View.OnClickListener {
    public final Ref.IntRef volumeState;
    public final AudioManager audioManager;
    public final PlaygroundGameFragment controller;

    @Override
    public final void onClick(View it) {
        ImageButton soundButton = (ImageButton) controller.findCachedView(ViewIds.btn_sound);
        ImageButton currentButton = (ImageButton) controller.findCachedView(ViewIds.btn_sound);
        // All three lookups return the same btn_sound through the fragment's view cache; the
        // selection flips here, before the branch below reads it.
        soundButton.setSelected(!currentButton.isSelected());
        Ref.IntRef state = this.volumeState;
        ImageButton toggledButton = (ImageButton) controller.findCachedView(ViewIds.btn_sound);
        int volume;
        if (toggledButton.isSelected()) {
            // Muting: remember the current volume so it can be restored later.
            PreferenceStore.putInt("VOLUME_LEVEL", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            PreferenceStore.putBoolean("IS_GAME_IN_MUTE", true);
            volume = 0;
        } else {
            PreferenceStore.putBoolean("IS_GAME_IN_MUTE", false);
            // Restores the volume saved when muting, or the stream maximum if none was saved;
            // muting at 7 stores 7 and sets 0, and unmuting returns to 7.
            volume = PreferenceStore.getInt("VOLUME_LEVEL", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
        state.element = volume;
        // A flags value of 0 changes the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.volumeState.element, 0);
    }

    public SoundToggleClickListener(Ref.IntRef volumeState, AudioManager audioManager, PlaygroundGameFragment controller) {
        this.volumeState = volumeState;
        this.audioManager = audioManager;
        this.controller = controller;
    }
}
