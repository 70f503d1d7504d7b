/*
 * Shows a list of partnership questions in a RecyclerView, one inflated row per model, each with a
 * question label and an answer field. Binding a row styles the label through bindQuestion, then
 * attaches a focus listener and a text watcher, both built from the holder and its model, to the
 * answer field. The holder keeps the watcher it last attached, so a recycled row drops the old one
 * before it gets a new one. bindQuestion redraws the label whenever it is called with highlighted
 * true or false. areMandatoryAnswered checks a whole list for missing mandatory answers.
 */
package app.broadcaster.compensation.popup;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.model.PartnershipQuestionModel;

import java.util.List;

import app.ViewIds;
import app.util.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class PartnershipQuestionAdapter extends RecyclerView.Adapter {
    /**
     * Backing list: its size is the item count and each position indexes into it directly, so
     * changes to it must be reported to the adapter.
     */
    public final List<PartnershipQuestionModel> questions;
    public final Function1<Boolean, Unit> answerListener;

    @Override
    public int getItemCount() {
        return this.questions.size();
    }

    public PartnershipQuestionAdapter(List<PartnershipQuestionModel> list, Function1<? super Boolean, Unit> function1) {
        super();
        this.questions = list;
        // The cast narrows ? super Boolean to Boolean; calling it with a Boolean stays valid
        // because the function accepts any supertype.
        this.answerListener = (Function1<Boolean, Unit>) function1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflateLayout = Utils.inflateLayout(viewGroup, R.layout.item_partnership_question, viewGroup, false);
        return new PartnershipQuestionViewHolder(inflateLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PartnershipQuestionViewHolder partnershipQuestionViewHolder = (PartnershipQuestionViewHolder) viewHolder;
        PartnershipQuestionModel partnershipQuestionModel = this.questions.get(position);
        // Every bind starts from the non-highlighted style, so a recycled row does not keep the
        // highlight of the question it showed before.
        partnershipQuestionViewHolder.bindQuestion(false, partnershipQuestionModel);
        EditText editText = (EditText) partnershipQuestionViewHolder.itemView.findViewById(ViewIds.et_answer);
        // No removal step is needed here because a view holds only one focus listener, and setting
        // a new one replaces the old.
        editText.setOnFocusChangeListener(new AnswerFocusListener(partnershipQuestionViewHolder, partnershipQuestionModel));
        EditText editText2 = (EditText) partnershipQuestionViewHolder.itemView.findViewById(ViewIds.et_answer);
        // Text watchers add up rather than replace each other, so the watcher from an earlier bind
        // is removed first; otherwise edits would also be reported against the old model.
        if (partnershipQuestionViewHolder.answerWatcher != null) {
            editText2.removeTextChangedListener(partnershipQuestionViewHolder.answerWatcher);
        }
        partnershipQuestionViewHolder.answerWatcher = new AnswerTextWatcher(partnershipQuestionViewHolder, partnershipQuestionModel);
        editText2.addTextChangedListener(partnershipQuestionViewHolder.answerWatcher);
    }

    public final class PartnershipQuestionViewHolder extends RecyclerView.ViewHolder {
        public final PartnershipQuestionAdapter adapter = PartnershipQuestionAdapter.this;
        /**
         * Watcher attached by the latest bind of this holder; null until the first bind.
         */
        private TextWatcher answerWatcher;

        public PartnershipQuestionViewHolder(View view) {
            super(view);
        }

        public static final void updateQuestionStyle(PartnershipQuestionViewHolder partnershipQuestionViewHolder, boolean highlighted, PartnershipQuestionModel partnershipQuestionModel) {
            partnershipQuestionViewHolder.bindQuestion(highlighted, partnershipQuestionModel);
        }

        /**
         * Builds the label from the question text plus a trailing asterisk for mandatory
         * questions. When highlighted, the text is black and the asterisk red; otherwise both are
         * cool grey. For example, a mandatory question "Name" that is not highlighted renders as
         * "Name*", all grey.
         */
        public final void bindQuestion(boolean highlighted, PartnershipQuestionModel partnershipQuestionModel) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString(partnershipQuestionModel.getQuestion());
            SpannableString spannableString2 = new SpannableString("*");
            int color;
            if (highlighted) {
                View view = this.itemView;
                color = ContextCompat.getColor(view.getContext(), R.color.black);
                spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);
                view = this.itemView;
                int color2 = ContextCompat.getColor(view.getContext(), R.color.red);
                spannableString2.setSpan(new ForegroundColorSpan(color2), 0, spannableString2.length(), 0);
            } else {
                View view2 = this.itemView;
                color = ContextCompat.getColor(view2.getContext(), R.color.coolGrey);
                spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);
                View view3 = this.itemView;
                int color3 = ContextCompat.getColor(view3.getContext(), R.color.coolGrey);
                spannableString2.setSpan(new ForegroundColorSpan(color3), 0, spannableString2.length(), 0);
            }
            spannableStringBuilder.append(spannableString);
            if (partnershipQuestionModel.isManditory()) {
                spannableStringBuilder.append(spannableString2);
            }
            TextView questionView = (TextView) this.itemView.findViewById(ViewIds.tv_question);
            // The SPANNABLE buffer type keeps the color spans on the text.
            questionView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }

        // False as soon as a mandatory question has a missing or blank answer.
        public final boolean areMandatoryAnswered(List<PartnershipQuestionModel> list) {
            for (PartnershipQuestionModel partnershipQuestionModel : list) {
                if (partnershipQuestionModel.isManditory()) {
                    String answer = partnershipQuestionModel.getAnswer();
                    if (answer == null || StringsKt.isBlank(answer)) {
                        return false;
                    }
                }
            }
            // Reached for an empty list, or when no question is mandatory. A whitespace-only
            // answer counts as blank above.
            return true;
        }
    }
}
