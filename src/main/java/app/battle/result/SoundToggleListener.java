/*
 * Click handler for the sound button that flips its selected state and records the mute flag and
 * the saved volume in PreferenceStore. It then sets the music stream to the resulting volume. That
 * volume is first written into the IntRef passed in at construction, so the code holding the same
 * IntRef sees the value just applied.
 */
package app.battle.result;

import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;

import app.ViewIds;
import app.support.PreferenceStore;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;

/**
 * A selected sound button means muted. Flag 0 changes
 * the volume without showing system volume UI.
 */
public final class SoundToggleListener implements View.OnClickListener {
    /**
     * Mutable box shared with the creator of this listener; after each click it holds the volume
     * that was applied.
     */
    public final IntRef volume;
    public final AudioManager audioManager;
    public final BattleGameFragment host;

    @Override
    public final void onClick(View view) {
        ImageButton imageButton = (ImageButton) this.host.findCachedView(ViewIds.btn_sound);
        Intrinsics.checkExpressionValueIsNotNull((Object) imageButton, "btn_sound");
        ImageButton imageButton2 = (ImageButton) this.host.findCachedView(ViewIds.btn_sound);
        Intrinsics.checkExpressionValueIsNotNull((Object) imageButton2, "btn_sound");
        // The target volume starts at 0 and stays 0 when the button has just become selected.
        int i = 0;
        imageButton.setSelected(!imageButton2.isSelected());
        IntRef intRef = this.volume;
        ImageButton imageButton3 = (ImageButton) this.host.findCachedView(ViewIds.btn_sound);
        Intrinsics.checkExpressionValueIsNotNull((Object) imageButton3, "btn_sound");
        if (imageButton3.isSelected()) {
            // Remember the current volume before muting
            PreferenceStore.putInt("VOLUME_LEVEL", this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            PreferenceStore.putBoolean("IS_GAME_IN_MUTE", true);
        } else {
            PreferenceStore.putBoolean("IS_GAME_IN_MUTE", false);
            // Unmuting restores the saved level, or the stream's maximum when none was saved. A
            // volume of 7 at mute time is saved and later restored as 7.
            i = PreferenceStore.getInt("VOLUME_LEVEL", this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
        intRef.element = i;
        // Uses the value just stored in the IntRef, so the box and the stream always match.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.volume.element, 0);
    }

    public SoundToggleListener(IntRef intRef, AudioManager audioManager, BattleGameFragment battleGameFragment) {
        this.volume = intRef;
        this.audioManager = audioManager;
        this.host = battleGameFragment;
    }
}
