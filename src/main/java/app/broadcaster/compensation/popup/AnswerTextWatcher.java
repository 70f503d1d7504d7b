/*
 * Validates the questionnaire after each edit of a row's answer field. The new text is written
 * into the row's question model, and the mandatory answers are checked across all of the adapter's
 * questions. Every question whose text contains "email" must hold a valid address, and this row's
 * error text is shown or hidden to match. The combined result goes to the adapter's answer
 * listener. beforeTextChanged and onTextChanged do nothing beyond rejecting a null sequence.
 */
package app.broadcaster.compensation.popup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ViewIds;
import app.support.AppUtils;

import com.draviria.joyride.broadcaster.model.PartnershipQuestionModel;

import kotlin.jvm.internal.Intrinsics;

public final class AnswerTextWatcher implements TextWatcher {
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A null sequence is rejected with an exception here and in the other two callbacks.
        if (s == null) {
            Intrinsics.checkParameterIsNotNull(null, "s");
            throw null;
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            Intrinsics.checkParameterIsNotNull(null, "s");
            throw null;
        }
    }

    public void afterTextChanged(Editable s) {
        if (s == null) {
            Intrinsics.checkParameterIsNotNull(null, "s");
            throw null;
        } else {
            View itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) itemView, "itemView");
            EditText answerText = (EditText) itemView.findViewById(ViewIds.et_answer);
            Intrinsics.checkExpressionValueIsNotNull((Object) answerText, "itemView.et_answer");
            // Stores the text, even when empty, before validating, so the checks below already see
            // the new value.
            question.setAnswer(answerText.getText().toString());

            // Looks at every question in the adapter, not only this row, so an edit here can turn
            // the overall result either way.
            boolean validAnswer = holder.areMandatoryAnswered(holder.adapter.questions);
            boolean validEmailAnswer = true;
            // An e-mail answered in another row holds too, until it is valid.
            for (PartnershipQuestionModel other : holder.adapter.questions) {
                // The match is case-sensitive because ignoreCase is false: a question reading
                // "Email" with no lower-case "email" is not checked. Once any answer fails
                // isValidEmail, the flag stays false for the rest of the loop.
                if (other.getAnswer() != null && kotlin.text.StringsKt.contains((CharSequence) other.getQuestion(), (CharSequence) "email", false)) {
                    validEmailAnswer = validEmailAnswer && AppUtils.isValidEmail(other.getAnswer());
                }
            }

            View questionItemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) questionItemView, "itemView");
            TextView questionText = (TextView) questionItemView.findViewById(ViewIds.tv_question);
            Intrinsics.checkExpressionValueIsNotNull((Object) questionText, "itemView.tv_question");
            // This row's error text is shown or hidden only when its question text matches "email".
            if (kotlin.text.StringsKt.contains((CharSequence) questionText.getText().toString(), (CharSequence) "email", false)) {
                //确保电子邮件答案的正确性
                View emailItemView = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull((Object) emailItemView, "itemView");
                EditText emailText = (EditText) emailItemView.findViewById(ViewIds.et_answer);
                Intrinsics.checkExpressionValueIsNotNull((Object) emailText, "itemView.et_answer");
                // Re-reads this row from the field; it holds the value just stored, so its result
                // agrees with the loop above.
                boolean rowEmailValid = AppUtils.isValidEmail(emailText.getText().toString());
                validEmailAnswer = validEmailAnswer && rowEmailValid;
                if (rowEmailValid) {
                    View errorItemView = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) errorItemView, "itemView");
                    TextView errorMessageView = (TextView) errorItemView.findViewById(ViewIds.tv_err_msg);
                    Intrinsics.checkExpressionValueIsNotNull((Object) errorMessageView, "itemView.tv_err_msg");
                    // GONE hides the error text and frees its space in the layout; the invalid
                    // branch makes it visible again.
                    errorMessageView.setVisibility(View.GONE);
                } else {
                    View errorItemView = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) errorItemView, "itemView");
                    TextView errorMessageView = (TextView) errorItemView.findViewById(ViewIds.tv_err_msg);
                    Intrinsics.checkExpressionValueIsNotNull((Object) errorMessageView, "itemView.tv_err_msg");
                    errorMessageView.setVisibility(View.VISIBLE);
                }
            }

            // Reports true only when the mandatory answers are present and every email answer is
            // valid.
            holder.adapter.answerListener.invoke(validAnswer && validEmailAnswer);
        }
    }

    public AnswerTextWatcher(PartnershipQuestionAdapter.PartnershipQuestionViewHolder holder, PartnershipQuestionModel question) {
        super();
        this.holder = holder;
        this.question = question;
    }

    public final PartnershipQuestionAdapter.PartnershipQuestionViewHolder holder;
    public final PartnershipQuestionModel question;
}
