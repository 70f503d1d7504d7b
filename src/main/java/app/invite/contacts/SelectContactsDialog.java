/*
 * Dialog fragment that lists the user's contacts with checkboxes and sends an SMS invite to the
 * selected ones. onViewCreated wires the back button, the back key, the invite button and the
 * select-all box, shows the loader and starts LoadContactsTask, which fills contacts and installs
 * the adapter. The contacts list is shared state: row clicks and select-all flip its wrappers'
 * isSelected flags, and updateInviteButton, the invite handler and dismissAndLog read them.
 * Inviting calls sendInviteSms; on success, onSmsSent records the task as performed, posts
 * SmsViralityTaskPerformedEvent and dismisses the dialog.
 */
package app.invite.contacts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SendSmsRequest;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.UsersApi;
import com.draviria.joyride.task.models.ContactModelWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.ui.dialog.SafeDialogFragment;
import app.support.PreferenceStore;
import app.concurrent.priority.Priority;
import app.concurrent.ThreadManager;
import app.events.model.SmsViralityTaskPerformedEvent;
import app.invite.InviteManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.util.Utils;
import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

public final class SelectContactsDialog extends SafeDialogFragment {
    /**
     * Factory holder; newInstance does nothing but call the no-argument constructor.
     */
    public static final Companion companion = new Companion(null);
    public final String tag;
    /**
     * One wrapper per contact, filled by LoadContactsTask; the list is cleared and refilled in
     * place rather than reassigned.
     */
    public List<ContactModelWrapper> contacts = new ArrayList();
    /**
     * Number of selected contacts needed to enable the invite button; read from AppParamModel once
     * per instance, in the constructor.
     */
    public int minContactsRequired;
    /**
     * Maps view ids to Views for findCachedView; created lazily and cleared when the view is
     * destroyed.
     */
    public HashMap viewCache;

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final SelectContactsDialog newInstance() {
            return new SelectContactsDialog();
        }
    }

    public SelectContactsDialog() {
        this.tag = "SelectContactsDialog";
        AppParamModel instance = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppParamModel.getInstance()");
        this.minContactsRequired = instance.getMinContactsRequiredToSendSmsForSmsViralityTaskInKeywall();
    }

    /**
     * Hides the spinner and the overlay. It is skipped when the fragment has no view, so a
     * callback that arrives after onDestroyView touches nothing.
     */
    public static final void access$hideLoader(SelectContactsDialog selectContactsDialog) {
        if (selectContactsDialog.getView() != null) {
            ProgressBar progressBar = (ProgressBar) selectContactsDialog.findCachedView(ViewIds.loader_spinner);
            Intrinsics.checkExpressionValueIsNotNull((Object) progressBar, "loader_spinner");
            progressBar.setVisibility(View.GONE);
            View view = selectContactsDialog.findCachedView(ViewIds.loader_overlay);
            Intrinsics.checkExpressionValueIsNotNull((Object) view, "loader_overlay");
            view.setVisibility(View.GONE);
        }
    }

    public static final void access$onSendSuccess(SelectContactsDialog selectContactsDialog) {
        selectContactsDialog.onSmsSent();
    }

    /**
     * Static entry point that UpdateInviteButtonAction uses to reach updateInviteButton.
     */
    public static final void access$refreshInviteButton(SelectContactsDialog selectContactsDialog) {
        selectContactsDialog.updateInviteButton();
    }

    /**
     * Builds a click map with the view name invite_all_contacts_confirmation, the button name type
     * and the count as clickDetailsFour. It hands the map and the default EventBus to
     * Utils.postHashAction under NOTIFICATION_GENERIC_CLICK; a null type makes Intrinsics throw.
     */
    public final void logClickEvent(String type, int count) {
        if (type != null) {
            HashMap newHashMapFour = Utils.newHashMapFour("viewName", "invite_all_contacts_confirmation", "buttonName", type);
            newHashMapFour.put("clickDetailsFour", String.valueOf(count));
            String message = "sendGenericClickBiEvent(): biInfo - " + newHashMapFour;
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, EventBus.getDefault());
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "type");
        throw null;
    }

    /**
     * Uses the same pattern for the popup-shown event: popupType key_reward_view, the same popup
     * name, and the contact count as extra_info_4.
     */
    public final void logPopupEvent(int contactCount) {
        HashMap newHashMapFour = Utils.newHashMapFour("popupType", "key_reward_view", "popupName", "invite_all_contacts_confirmation");
        newHashMapFour.put("extra_info_4", String.valueOf(contactCount));
        String message = "sendGenericPopupShownBiEvent(): biInfo - " + newHashMapFour;
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", newHashMapFour, EventBus.getDefault());
    }

    /**
     * Builds a SendSmsRequest with the given numbers, the type SMS_VIRALITY_INVITES and the values
     * displayName and profileUrl. It then shows the loader and enqueues a
     * UsersApi.sendPromotionalSms call for the current user, with a listener that routes the
     * result back.
     */
    public final void sendInviteSms(List<String> list) {
        UserModel currentUser = UserManager.getInstance().getUserModel();
        Intrinsics.checkExpressionValueIsNotNull((Object) currentUser, "UserService.getInstance().retrieveUser()");
        String fullNameText = currentUser.getFullNameText();
        InviteManager instance = InviteManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "InviteManager.getInstance()");
        String inviteMessage = instance.textBuilder.buildInviteMessage(InviteTrigger.ProfileViewShare, null);
        Intrinsics.checkExpressionValueIsNotNull((Object) inviteMessage, "InviteManager.getInstanc\u2026r.ProfileViewShare, null)");
        // profileUrl is the invite message built for InviteTrigger.ProfileViewShare, with
        // surrounding whitespace trimmed.
        String profileUrl = kotlin.text.StringsKt.trim((CharSequence) inviteMessage).toString();
        SendSmsRequest sendSmsRequest = new SendSmsRequest(list, "SMS_VIRALITY_INVITES", kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("displayName", fullNameText), new kotlin.Pair("profileUrl", profileUrl)}));
        showLoader();
        // The failure UI is posted to the main thread and runs only while the dialog is visible,
        // so nothing is shown for a dialog that has been closed.
        IResponseListener listener = new IResponseListener() {
            @Override
            public void failure(Throwable throwable, String message) {
                ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (SelectContactsDialog.this.isVisible()) {
                            access$hideLoader(SelectContactsDialog.this);
                            Toast.makeText(JoyrideApplication.appContext, "Oops, something went wrong! Please try again after sometime.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void success(Object o) {
                access$onSendSuccess(SelectContactsDialog.this);
            }
        };
        UserModel userModel = UserManager.getInstance().getUserModel();
        // The request is enqueued only when a user model is present at this point.
        if (userModel != null) {
            RequestManager.getInstance().enqueue(new RequestWrapper(AppManager.getInstance().getCallbackHolder().retrofit.create(UsersApi.class).sendPromotionalSms(userModel.getUserIdAsString(), sendSmsRequest), null, listener, RequestWrapper.RequestType.APP_REQUEST));
        }
    }

    /**
     * The UI steps are posted to the main thread and skipped when the dialog is not visible. The
     * preference flag and SmsViralityTaskPerformedEvent are written on the calling thread either
     * way, so the task counts as done even if the dialog was closed.
     */
    public final void onSmsSent() {
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public final void run() {
                if (SelectContactsDialog.this.isVisible()) {
                    access$hideLoader(SelectContactsDialog.this);
                    Toast.makeText(JoyrideApplication.appContext, "SMS sent successfully...", Toast.LENGTH_SHORT).show();
                    SelectContactsDialog.this.dismiss();
                }
            }
        });
        PreferenceStore.putBoolean("SMS_VIRALITY_TASK_PERFORMED_FROM_KEY_WALL", true);
        EventBus.getDefault().post(new SmsViralityTaskPerformedEvent());
    }

    /**
     * Shows the spinner and the overlay and makes the overlay consume all touches, so the list and
     * buttons can't be used while loading or sending; does nothing when there is no view.
     */
    public final void showLoader() {
        if (getView() != null) {
            ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.loader_spinner);
            Intrinsics.checkExpressionValueIsNotNull((Object) progressBar, "loader_spinner");
            progressBar.setVisibility(View.VISIBLE);
            View view = findCachedView(ViewIds.loader_overlay);
            Intrinsics.checkExpressionValueIsNotNull((Object) view, "loader_overlay");
            view.setVisibility(View.VISIBLE);
            findCachedView(ViewIds.loader_overlay).setOnTouchListener(ConsumeTouchListener.INSTANCE);
        }
    }

    /**
     * Shared by the close button and the back key: it logs a back click with the number of
     * selected contacts and then dismisses. For example, 3 of 10 selected logs ("back", 3).
     */
    public static final void dismissAndLog(SelectContactsDialog selectContactsDialog) {
        List<ContactModelWrapper> list = selectContactsDialog.contacts;
        Collection selected = new ArrayList();
        for (Object contact : list) {
            if (((ContactModelWrapper) contact).isSelected) {
                selected.add(contact);
            }
        }
        selectContactsDialog.logClickEvent("back", ((List) selected).size());
        selectContactsDialog.dismiss();
    }

    /**
     * Looks the id up in viewCache and, on a miss, in the root view, then stores the result;
     * returns null before the view exists or after it is destroyed. A null found by findViewById
     * is stored too, but get returns null for it, so the next call searches again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    /**
     * Inflates without attaching to viewGroup, because the fragment machinery attaches the
     * returned view.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.dialog_select_contacts_layout, viewGroup, false);
        }
        Intrinsics.checkParameterIsNotNull(null, "inflater");
        throw null;
    }

    /**
     * Clears viewCache after teardown, so later lookups don't return views from the old hierarchy.
     */
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }

    /**
     * Order matters here. The listeners are set before LoadContactsTask runs, so its programmatic
     * check of select-all reaches ContactsSelectAllListener. updateInviteButton runs while the
     * list is still empty, so with a positive minimum the button starts disabled. The loader is
     * shown before the task starts, so the overlay covers the empty list.
     */
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            ((ImageView) findCachedView(ViewIds.back_button)).setOnClickListener(new CloseClickListener(this));
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setOnKeyListener(new BackKeyListener(this));
            }
            updateInviteButton();
            ((LocalizedTextView) findCachedView(ViewIds.btn_invite)).setOnClickListener(new InviteClickListener(this));
            ((CheckBox) findCachedView(ViewIds.cb_all_contacts_select)).setOnCheckedChangeListener(new ContactsSelectAllListener(this));
            showLoader();
            ThreadManager.getInstance().backgroundPool.execute(new LoadContactsTask(this, Priority.HIGH));
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "view");
        throw null;
    }

    @Override
    public void releaseViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Counts selected wrappers and restyles the invite button. At or above minContactsRequired,
     * the button shows the plain label on a pink background and is enabled. Below it, the label
     * carries size/minimum on a dark gray background and the button is disabled; for example, 2
     * selected with a minimum of 5 gives "2/5". A minimum of 0 or less always enables it.
     */
    public final void updateInviteButton() {
        List<ContactModelWrapper> list = this.contacts;
        Collection selected = new ArrayList();
        for (Object contact : list) {
            if (((ContactModelWrapper) contact).isSelected) {
                selected.add(contact);
            }
        }
        int size = ((List) selected).size();
        if (size >= this.minContactsRequired) {
            ((LocalizedTextView) findCachedView(ViewIds.btn_invite)).setLvIdentifier("SelectContactsDialog_Invite_Label");
            TextView textView = (TextView) findCachedView(ViewIds.btn_invite);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "btn_invite");
            textView.setText(getString(R.string.invite_selected_contact_without_count));
            TextView textView2 = (TextView) findCachedView(ViewIds.btn_invite);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "btn_invite");
            Context context = getContext();
            if (context != null) {
                textView2.setBackground(ContextCompat.getDrawable(context, R.drawable.background_rounded_solid_joyride_pink));
                TextView textView3 = (TextView) findCachedView(ViewIds.btn_invite);
                Intrinsics.checkExpressionValueIsNotNull((Object) textView3, "btn_invite");
                textView3.setEnabled(true);
                return;
            }
            // With no context, as when the fragment is not attached, Intrinsics.throwNpe throws
            // here and in the branch below.
            Intrinsics.throwNpe();
            throw null;
        }
        String countInfo = size + "/" + this.minContactsRequired;
        ((LocalizedTextView) findCachedView(ViewIds.btn_invite)).addTextReplacement("{invite_count_info}", countInfo);
        ((LocalizedTextView) findCachedView(ViewIds.btn_invite)).setLvIdentifier("SelectContactsDialog_InviteWithCount_Label");
        TextView textView4 = (TextView) findCachedView(ViewIds.btn_invite);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView4, "btn_invite");
        textView4.setText(getString(R.string.invite_selected_contact, countInfo));
        TextView textView5 = (TextView) findCachedView(ViewIds.btn_invite);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView5, "btn_invite");
        Context context = getContext();
        if (context != null) {
            textView5.setBackground(ContextCompat.getDrawable(context, R.drawable.background_rounded_solid_dark_gray));
            TextView textView6 = (TextView) findCachedView(ViewIds.btn_invite);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView6, "btn_invite");
            textView6.setEnabled(false);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
