/*
 * Forwards every focus change of a row's answer field to the holder's static updateQuestionStyle,
 * passing the row's holder, the new focus state and that row's question, both of which are fixed
 * when the listener is built.
 */
package app.broadcaster.compensation.popup;

import android.view.View;

import com.draviria.joyride.broadcaster.model.PartnershipQuestionModel;

public final class AnswerFocusListener implements View.OnFocusChangeListener {
    public final void onFocusChange(View view, boolean hasFocus) {
        PartnershipQuestionAdapter.PartnershipQuestionViewHolder.updateQuestionStyle(holder, hasFocus, question);
    }

    public AnswerFocusListener(PartnershipQuestionAdapter.PartnershipQuestionViewHolder holder, PartnershipQuestionModel question) {
        this.holder = holder;
        this.question = question;
    }

    public final PartnershipQuestionAdapter.PartnershipQuestionViewHolder holder;
    public final PartnershipQuestionModel question;

}
