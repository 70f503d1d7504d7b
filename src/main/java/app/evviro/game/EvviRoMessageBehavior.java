/*
 * Supplies the EvviRo intro message and content view. One EvviRoQuizCard is built lazily and
 * reused, rebound to each game model. Both flags report a full-screen layout that shows the
 * scoreboard.
 */
package app.evviro.game;

import android.view.View;
import android.view.ViewGroup;

import com.draviria.joyride.game.GameMessageBehavior;
import com.draviria.joyride.game.evviro.ui.EvviRoQuizCard;
import com.draviria.joyride.game.model.BaseGameContent;

import java.util.ArrayList;
import java.util.List;

import app.game.base.DefaultGameViews;
import app.support.AppUtils;

public class EvviRoMessageBehavior extends DefaultGameViews {
    public EvviRoQuizCard card = null;


    @Override
    public GameMessageBehavior createMessageBehavior(String premsg, ViewGroup parent, BaseGameContent gameModel, GameMessageBehavior.IGameMessageIntroCompleteDelegate delegate) {

        List<String> messages = new ArrayList<>();
        messages.add("Guess the most popular answers!");
        messages.add(premsg);
        // The intro shows the fixed prompt first and then the caller's message, with the content
        // card attached.
        return new GameMessageBehavior(messages, null, false, 2000, createContentView(parent, gameModel), delegate);
    }


    @Override
    public View createContentView(ViewGroup parent, BaseGameContent gameModel) {

        // Built once per instance with full width and a height of 120dp in pixels. Later calls
        // only rebind, so the first parent's context stays in use.
        if(card == null){
            card = new EvviRoQuizCard(parent.getContext());
            card.setLayoutParams(new ViewGroup.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT  ));
            card.getLayoutParams().height = AppUtils.dpToPx(120, card.getResources());
        }
        card.bind(gameModel);
        return card;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean showsScoreboard(){
        return true;
    }
}
