/*
 * Priority task that plays the answer result sound, with 0.1 and false as the effect arguments. If
 * the player chose an option, winner picks the correct or incorrect sound; otherwise the general
 * results sound plays.
 */
package app.gameshow.lobby.countdown;

import com.draviria.joyride.R;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.gameshow.host.GameSoundPlayer;

public class ResultSoundTask extends PriorityTask {

    public final GameShowController owner;

    public final boolean winner;

    public ResultSoundTask(GameShowController gameShowController, Priority priority, boolean winner) {
        super(priority);
        this.owner = gameShowController;
        this.winner = winner;
    }

    @Override
    public void run() {
        // A player who selected nothing hears gs_results whatever winner holds.
        if (this.owner.isOptionSelected) {
            if (this.winner) {
                GameSoundPlayer soundPlayer = this.owner.fragment.getAudioController();
                // Both the correct and incorrect sounds come from the fragment's audio controller.
                soundPlayer.playEffect(soundPlayer.getCorrectSound(), 0.1f, false);
            } else {
                GameSoundPlayer soundPlayer = this.owner.fragment.getAudioController();
                soundPlayer.playEffect(soundPlayer.getIncorrectSound(), 0.1f, false);
            }
        } else {
            this.owner.fragment.getAudioController().playEffect(R.raw.gs_results, 0.1f, false);
        }

    }
}
