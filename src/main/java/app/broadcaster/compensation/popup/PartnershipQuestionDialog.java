/*
 * Builds and shows the partnership questionnaire popup. Questions come from an app-parameter JSON
 * string, which Gson parses into models. They are shown in a questionnaire view inside a
 * PopupDialogFragment. Its single Submit action stays disabled until the view reports valid
 * answers. Submit passes the parsed list to the submit listener and dismisses the dialog, and the
 * Later button runs the cancel listener.
 */
package app.broadcaster.compensation.popup;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.popup.actions.PopupDialogFragment;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.compensation.PartnerShipApplicationQuestionnaireView;
import com.draviria.joyride.broadcaster.model.PartnershipQuestionModel;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PartnershipQuestionDialog {

    public WeakReference<AppCompatActivity> activityRef;
    public final AppCompatActivity activity;
    public final Function1<List<PartnershipQuestionModel>, Unit> questionsSubmitListener;
    public final Function0<Unit> cancelListener;

    public PartnershipQuestionDialog(AppCompatActivity activity, Function1<? super List<PartnershipQuestionModel>, Unit> partnerApplicationSubmitListener, Function0<Unit> cancelButtonListener) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        } else if (partnerApplicationSubmitListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "partnerApplicationSubmitListener");
            throw null;
        } else if (cancelButtonListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "cancelButtonListener");
            throw null;
        } else {
            questionsSubmitListener = (Function1)partnerApplicationSubmitListener;
            cancelListener = cancelButtonListener;
            activityRef = new WeakReference<>(activity);
            // Read back from the weak reference right after it was built from a non-null argument,
            // so this holds the activity that was passed in.
            this.activity = activityRef.get();
        }
    }

    public final void showDialog() {
        JRDialogDataModel model = new JRDialogDataModel();
        final PopupDialogFragment dialog = PopupDialogFragment.Companion.newInstance(model);
        model.setCancelButtonVisible(true);
        model.setOutsideCancelButtonVisible(false);
        model.setTitleSeparatorVisible(true);
        AppParamModel appParamModel = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object)appParamModel, "AppParamModel.getInstance()");
        String questionsJsonString = appParamModel.getPartnershipTierQuestions();
        GsonParser parser = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object)parser, "GsonParser.getInstance()");
        // The type token keeps the element type, which a plain List.class would lose. A null parse
        // result makes the check below throw.
        final List questions = (List) parser.gson.fromJson(questionsJsonString, (new PartnershipQuestionTypeToken()).getType());
        Intrinsics.checkExpressionValueIsNotNull((Object)questions, "GsonParser.getInstance()\u2026uestionModel>>() {}.type)");
        Activity currentActivity = activity;
        model.setTitle(currentActivity != null ? currentActivity.getString(R.string.partnership_application_title) : null);
        currentActivity = activity;
        model.setSubtitle(currentActivity != null ? currentActivity.getString(R.string.partnership_application_subtitle) : null);
        ArrayList actionItems = new ArrayList();
        JRPopupActionItem submit = new JRPopupActionItem();
        submit.setActionButtonText("Submit");
        submit.setActionButtonColor(R.color.joyride_pink);
        // Starts disabled; SubmitButtonStateListener switches it as the view reports validity.
        submit.setEnabled(false);
        submit.setJrAction((JRAction)(new JRAction(){
            public void apply(){
                // Hands over the same list object that was given to the questionnaire view, then
                // closes the dialog.
                questionsSubmitListener.invoke(questions);
                dialog.dismiss();
            }
        }));
        actionItems.add(submit);
        model.setActionList(actionItems);
        // The cancel button is labelled Later and runs cancelListener through the wrapper below;
        // in the flow, that clears the queue and completes it.
        dialog.cancelButtonText = "Later";
        final class CancelAction extends Lambda implements Function0 {

            public CancelAction() {
                super(0);
            }
            public Object invoke() {
                cancelListener.invoke();
                return Unit.INSTANCE;
            }
        }
        dialog.cancelListener = (Function0<Unit>) new CancelAction();
        FragmentManager fragmentManager;
        // Without an activity there is no transaction, and the dialog is never shown.
        FragmentTransaction transaction = (activity != null &&  (fragmentManager = activity.getSupportFragmentManager()) != null) ? fragmentManager.beginTransaction() : null;
        if (activity != null) {
            PartnerShipApplicationQuestionnaireView questionnaireView = new PartnerShipApplicationQuestionnaireView(activity, null, 0, 6);
            // The view reports a boolean validity through this listener, which enables or disables
            // Submit.
            questionnaireView.setQuestions(questions, (Function1)(new SubmitButtonStateListener(questions, model, dialog)));
            dialog.contentView = questionnaireView;
        }

        if (transaction != null) {
            dialog.show(transaction, "PartnerApplicationCompensationViewModel");
        }
    }
}
