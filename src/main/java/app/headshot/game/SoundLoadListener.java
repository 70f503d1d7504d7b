/*
 * Records loaded sounds in the game's soundIds map. The taboo sound is stored under NO_SOUND_ID
 * and the correct-word sound under CORRECT_WORD_SOUND_ID. Any other loaded sound id is ignored.
 */
package app.headshot.game;

import android.media.SoundPool;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

  public final HeadshotGameViewModel game;

  public SoundLoadListener(HeadshotGameViewModel game) {
    this.game = game;
  }

  @Override
  public void onLoadComplete(SoundPool soundPool, int registeredSoundId, int status) {

    if (registeredSoundId == this.game.tabooWordSoundId) {
      this.game.soundIds.put(HeadshotGameViewModel.NO_SOUND_ID, this.game.tabooWordSoundId);
    } else if (registeredSoundId == this.game.correctWordSoundId) {
      this.game.soundIds.put(HeadshotGameViewModel.CORRECT_WORD_SOUND_ID, this.game.correctWordSoundId);
    }
  }
}
