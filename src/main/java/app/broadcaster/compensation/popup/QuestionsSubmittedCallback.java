/*
 * Runs when the questionnaire is submitted. It sends the answers, replaces whatever steps remain
 * with questionsStep alone, and advances so that the submitted popup is shown. The send is not
 * awaited, so the popup appears before any server reply.
 */
package app.broadcaster.compensation.popup;

import com.draviria.joyride.broadcaster.model.PartnershipQuestionModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class QuestionsSubmittedCallback extends Lambda implements Function1  {

    public Object invoke(Object object) {
        List<PartnershipQuestionModel> it = (List<PartnershipQuestionModel>) object;
        if (it == null) {
            Intrinsics.checkParameterIsNotNull(null, "it");
            throw null;
        } else {
            flow.submitQuestionnaire(it);
            // Clearing drops the qualifier head and any later entries, leaving questionsStep as
            // the only step.
            flow.stepQueue.clear();
            flow.stepQueue.add(flow.questionsStep);
            flow.processNextStep();
        }
        return Unit.INSTANCE;
    }

    public QuestionsSubmittedCallback(PartnerCompensationFlow flow) {
        super(1);
        this.flow = flow;
    }

    public final PartnerCompensationFlow flow;


}
