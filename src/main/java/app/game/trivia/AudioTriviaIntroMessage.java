/*
 * Intro screen for audio trivia: it supplies two intro texts, a fixed headline followed by the
 * given prefix, and a full-width sound wave image as the content view. The image view is created
 * once and reused, while the image is loaded into it on each call. The intro is full screen and
 * shows the scoreboard.
 */
package app.game.trivia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.GameMessageBehavior;
import com.draviria.joyride.game.model.BaseGameContent;

import java.util.ArrayList;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.game.base.DefaultGameViews;
import app.support.AppUtils;

/**
 * Intro message for audio trivia: shows the intro texts with a sound wave image.
 */
public class AudioTriviaIntroMessage extends DefaultGameViews {

    /**
     * Cached across calls so repeated intros reuse the same view.
     */
    public ImageView soundWaveView =  null;

    @Override
    public GameMessageBehavior createMessageBehavior(String prefix,
                      ViewGroup rootView,
                      BaseGameContent gameContent,
                      GameMessageBehavior.IGameMessageIntroCompleteDelegate introDelegate) {
        List<String> messages = new ArrayList<String>();
        messages.add("Guess the song!");
        // The prefix follows the fixed headline, so it shows second.
        messages.add(prefix);

        // The content view comes from createContentView, so the behavior gets the cached sound
        // wave view.
        GameMessageBehavior behavior = new GameMessageBehavior(
                messages, null, false, 2000L,
                createContentView(rootView, gameContent),
                introDelegate);
        return behavior;
    }

    @Override
    public View createContentView(ViewGroup rootView, BaseGameContent gameContent) {

        // Built once at full width and a height of 50 dp converted to pixels for the device.
        if (soundWaveView == null) {
            soundWaveView = new ImageView(rootView.getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.height = AppUtils.dpToPx(50.0F, soundWaveView.getResources());
            soundWaveView.setLayoutParams(lp);
        }
        // The raw sound wave image is reloaded with Glide on every call, fit to center, even when
        // the view is reused.
        JoyrideUtils.getGlideRequestManagerFromContext(rootView.getContext()).
                load(Integer.valueOf(R.raw.sound_wave))
                .apply(com.bumptech.glide.request.RequestOptions.fitCenterTransform())
                .into(soundWaveView);

       return soundWaveView;
    }


    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean showsScoreboard() {
        return true;
    }
}
