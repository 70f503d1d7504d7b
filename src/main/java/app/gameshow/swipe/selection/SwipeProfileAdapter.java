/*
 * Binds a list of swipe profiles to RecyclerView cards and passes the user's choice of a card to
 * one outer listener. Each card is tagged with its one-based position so onOptionChosen can map
 * the clicked view back to a profile. When confirmLikes and isReady are both set, the user must
 * accept a confirmation popup first. notifyOptionChosen forwards the choice, clears the listener,
 * records the selected position in the shared scroll state and posts an OptionIndexEvent.
 * bindTurnResult fills that same scroll state from the turn's question and result, makes cards
 * selectable and posts a TurnResultEvent.
 */
package app.gameshow.swipe.selection;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.BaseOptionView;
import com.draviria.joyride.game.gameshow.swipe.views.SwipeOptionView;
import com.draviria.joyride.game.gameshow.swipe.views.SwipeViewSelectionCallBack;
import com.draviria.joyride.game.gameshow.swipe.views.scrollselect.ScrollSelectView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.TextSpanAttr;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.swipe.SwipeGSQuestion;
import com.draviria.joyride.models.gameshow.swipe.SwipeProfile;

import app.util.Utils;
import app.domain.PopupType;
import app.gameshow.swipe.profile.dialog.ProfileConfirmHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwipeProfileAdapter extends RecyclerView.Adapter implements BaseOptionView.OnSelectionClick {
    public List<SwipeProfile> profiles;
    public BaseOptionView.OnSelectionClick selectionListener;
    /**
     * A new popup is built for each confirmed choice; this is null until the first one.
     */
    public ProfileConfirmHelper confirmationDialog = null;
    public ScrollSelectView.SelectionState scrollState;
    /**
     * The constructor never sets this, so it stays false until set from outside, and choices are
     * ignored until then.
     */
    public boolean isReady;
    public boolean enableLeft;
    public boolean enableRight;
    public boolean confirmLikes;

    public SwipeProfileAdapter(List<SwipeProfile> profiles, BaseOptionView.OnSelectionClick listener,
                               boolean enableRight, boolean confirmLikes, boolean enableLeft, ScrollSelectView.SelectionState scrollState) {
        this.profiles = profiles;
        this.selectionListener = listener;
        this.scrollState = scrollState;
        this.confirmLikes = confirmLikes;
        this.enableLeft = enableLeft;
        this.enableRight = enableRight;
        // Cards stay unselectable until bindTurnResult switches this on.
        this.scrollState.selectable = false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = Utils.inflateLayout(parent, R.layout.item_swipe_list,
                parent, false);
        return new SwipeViewHolder(view);
    }

    @Override public int getItemCount() {
        return profiles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SwipeViewHolder holder = (SwipeViewHolder) viewHolder;
        Utils.discardConcatIntStr("Layout inflated == ", position);

        holder.optionView.setScrollState(scrollState);
        // One-based position stored as a string; onOptionChosen parses it back and subtracts 1 to
        // get the profile index.
        holder.optionView.setTag("" + (position + 1));
        holder.optionView.setCallback(this);
        holder.optionView.bind(profiles.get(position), profiles.get(position).getName() + ", " +
                        profiles.get(position).getAge(), enableLeft, true, true, true, enableRight,
                confirmLikes);
    }

    @Override
    public synchronized void onOptionChosen(View view, boolean isSelected, boolean removedOption, boolean timeOver) {
        int id = Integer.parseInt((String)view.getTag());
        int position = id - 1;
        // Without confirmation, or before ready, the choice is forwarded at once, though
        // notifyOptionChosen still ignores it while isReady is false.
        if (!confirmLikes || !isReady){
            notifyOptionChosen(view, isSelected, removedOption, timeOver, position);
            return;
        }
        // The choice is forwarded only when the popup reports a selection, and isCorrect is
        // ignored; if the popup never calls back, nothing reaches the listener.
        SwipeViewSelectionCallBack scallback = new SwipeViewSelectionCallBack() {
            @Override
            public void onSelected(boolean isCorrect) {
                notifyOptionChosen(view, isSelected, removedOption, timeOver, position);
            }
        };
        Map<String, BaseSpanAttr> map = new HashMap<>();
        // The {ProfileName} placeholder in the popup text is filled with the chosen profile's
        // name.
        map.put("{ProfileName}", new TextSpanAttr(profiles.get(position).getName()));
        this.confirmationDialog = new ProfileConfirmHelper(PopupType.SwipeGuestConfirmationLikedLastQuestion,
                "Are you SURE you wanted to choose {ProfileName}?", map);
        this.confirmationDialog.selectionCallBack = scallback;
        this.confirmationDialog.clickListener = null;
        this.confirmationDialog.showDialog(true);
    }

    public class SwipeViewHolder extends RecyclerView.ViewHolder {
        public SwipeOptionView optionView;

        public SwipeViewHolder(View itemView) {
            super(itemView);
            optionView = itemView.findViewById(R.id.swOption);
        }
    }

    /**
     * Forwards only once, because the listener is cleared after the first call; later choices from
     * any card reach no one unless the public field is set again.
     */
    public final void notifyOptionChosen(View view, boolean isSelected, boolean removedOption, boolean timeOver, int position) {
        if (selectionListener != null && isReady) {
            selectionListener.onOptionChosen(view, isSelected, removedOption, timeOver);
            selectionListener = null;
            // Only a selection, not a deselection, stores its zero-based position in the shared
            // scroll state and broadcasts it.
            if (isSelected) {
                scrollState.selectedPosition = position;
                org.greenrobot.eventbus.EventBus.getDefault().post(new OptionIndexEvent(position));
            }
        }
    }

    /**
     * A non-null content must be a SwipeGSQuestion or the cast throws. scrollPosition ends at the
     * last correct option with non-null properties: for options [correct, wrong, correct] it
     * becomes 2, and with no such option it keeps its old value.
     */
    public void bindTurnResult(BaseGameContent content, GameShowTurnResult result, boolean isToRemove) {
        if (content != null) {
            SwipeGSQuestion question = (SwipeGSQuestion) content;
            if (question.getOptions() != null) {
                for (int i = 0; i < question.getOptions().size(); i++) {
                    QuestionOption option = question.getOptions().get(i);
                    if (option.getProperties() != null) {
                        if (option.isCorrect()) {
                           scrollState.scrollPosition = i;
                        }
                    }
                }
            }
        }
        // Written even when content is null, so the scroll state always matches the latest call.
        scrollState.content = content;
        scrollState.turnResult = result;
        scrollState.flagE = enableRight;
        scrollState.flagF = isToRemove;
        scrollState.selectable = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(new TurnResultEvent(result, content));
    }
}
