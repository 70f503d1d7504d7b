/*
 * Sets the featured game's rules on the ask-away controller: the leaderboard is shown and bonus
 * mode is off. When building a question's parameters, it drops "cutoff_score". For featured
 * content it also replaces "question_id" with a string built from the title and both prices. The
 * question title switches to a sold-count text once items have sold.
 */
package gameshow.featured;

import android.content.res.Resources;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.featured.FeaturedShowGSContent;

import app.domain.GameType;
import app.game.gameshow.askaway.AskAwayGameController;

import java.util.Locale;
import java.util.Map;

public class FeaturedRules extends AskAwayGameController {

    public FeaturedRules() {
        this.gameType = GameType.GameShowFeatured;
    }

    @Override
    public boolean showsLeaderboard() {
        return true;
    }

    @Override
    public boolean isBonusMode() {
        return false;
    }

    @Override
    public void putQuestionParams(Map question, BaseGameContent gameContent, int previousSoldItems) {
        super.putQuestionParams(question, gameContent, previousSoldItems);
        // Removal happens after the base call, so these keys drop whatever the base class put
        // there.
        question.remove("cutoff_score");

        if (gameContent instanceof FeaturedShowGSContent) {
            FeaturedShowGSContent featuredContent = (FeaturedShowGSContent) gameContent;

            question.remove("question_id");
            // Locale.US keeps a dot as the decimal separator. A title "Mug" with prices 12.5 and
            // 10 gives "Mug, 12.50, 10.00".
            question.put("question_id", String.format(
                Locale.US, "%s, %.2f, %.2f", featuredContent.getTitle(), featuredContent.getOriginalPrice(), featuredContent.getSubscriberPrice()));
        }
    }

    @Override
    public String getQuestionTitle(int previousSoldItems) {
        String title = super.getQuestionTitle(previousSoldItems);

        if (previousSoldItems > 0) {
            try {
                Resources res = JoyrideApplication.instance.getResources();
                // The format argument counts one past the items sold, so 2 sold gives 3. Any
                // exception leaves the base title in place.
                title = res.getString(R.string.sold_show_question_btn_text, previousSoldItems + 1);
            } catch (Exception exception) {
                // Suppress error
            }
        }

        return title;
    }
}
