/*
 * A two-option poll: it shows the question and binds one PollAuditionOptionView for each option.
 * bindPoll reads the current counts from the viewer data's result map under keys "0" and "1".
 * Tapping an option adds one vote to that option's count, shows the results and reports the index
 * to the listener. If a selection already exists, the results appear at once. updateResults
 * disables further taps and shows either percentages or "Not Enough Votes".
 */
package com.draviria.joyride.audition.audition_view.view.poll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.audition.model.BaseAuditionViewerData;
import com.draviria.joyride.audition.model.poll.PollAuditionData;
import com.draviria.joyride.audition.model.poll.PollQuestion;

public class PollAuditionView extends ConstraintLayout {

    public TextView questionText;
    public PollAuditionOptionView option1;
    public PollAuditionOptionView option2;

    public PollAuditionView(Context context) {
        super(context);
        initViews();
    }

    public PollAuditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PollAuditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_audition_poll, this);

        questionText = root.findViewById(R.id.tvQuestion);
        option1 = root.findViewById(R.id.view1);
        option2 = root.findViewById(R.id.view2);
    }

    public void bindPoll(final PollAuditionData pollData, final BaseAuditionViewerData viewerData,
                         final String selectedOption, final IAuditionPollOptionClick clickListener) {
        PollQuestion question = pollData.getQuestion();
        // When the question or its options are missing, the method returns without touching the
        // views, so they keep whatever they showed before.
        if (question == null || question.getOptions() == null) {
            return;
        }
        questionText.setText(question.getText());
        // Integer.valueOf throws NumberFormatException if a key is missing or its value is not
        // numeric. The counts are captured here, at bind time.
        final int votes_0 = Integer.valueOf(viewerData.getResult().get("0"));
        final int votes_1 = Integer.valueOf(viewerData.getResult().get("1"));
        // Needs at least two options, because get(1) below throws otherwise. Any options beyond
        // the second are ignored.
        option1.bindOption(question.getOptions().get(0));
        option1.setOnClickListener(view -> {
            // The viewer's own vote is added locally, so the results include it without waiting
            // for the server.
            int server_votes = votes_0 + 1;
            // Results are shown even when clickListener is null. Only the map write and the
            // callback depend on it.
            updateResults(server_votes, votes_1, pollData.getVoteCountThreshold());
            if (clickListener != null) {
                option1.showWrongAnswer();
                // Writes the incremented count back, so a later bindPoll with the same viewerData
                // starts from the new total.
                viewerData.getResult().put("0", String.valueOf(server_votes));
                clickListener.onOptionSelected(0);
            }
        });
        option2.bindOption(question.getOptions().get(1));
        option2.setOnClickListener(view -> {
            int server_votes = votes_1 + 1;
            updateResults(votes_0, server_votes, pollData.getVoteCountThreshold());
            if (clickListener != null) {
                option2.showWrongAnswer();
                viewerData.getResult().put("1", String.valueOf(server_votes));
                clickListener.onOptionSelected(1);
            }
        });
        if (selectedOption != null) {
            // Any value other than "0" selects option2.
            PollAuditionOptionView optionToUpdate = selectedOption.equals("0") ? option1 : option2;
            optionToUpdate.showWrongAnswer();
            updateResults(votes_0, votes_1, pollData.getVoteCountThreshold());
        }
    }

    /**
     * Integer division floors option1's share, and option2 takes the remainder, so the two always
     * total 100. For example, votes 1 and 2 give 3 total, then 100/3 = 33 and 67. With threshold 5
     * and votes 3 and 1, the total of 4 is below 5, so both cards show "Not Enough Votes".
     */
    public final void updateResults(int votes0, int votes1, int threshold) {
        // Turning off clicks blocks a second vote after the results are shown.
        this.setClickable(false);
        option1.setClickable(false);
        option2.setClickable(false);
        int total_votes = votes0 + votes1;
        if (total_votes < 0) {
            total_votes = 0;
        }
        // A negative threshold is treated as 0. The zero-total check also prevents division by
        // zero below.
        if (total_votes == 0 || total_votes < (threshold < 0 ? 0 : threshold)) {
            option1.showNotEnoughVotes();
            option2.showNotEnoughVotes();
            return;
        }
        int option1Perc = (votes0 * 100) / total_votes;
        int option2Perc = 100 - option1Perc;
        option1.showResults(votes0, option1Perc);
        option2.showResults(votes1, option2Perc);

    }
}
