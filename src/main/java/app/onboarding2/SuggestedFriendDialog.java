/*
 * Shows suggested friends during onboarding, lets the user tick some, and sends friend requests
 * for the ticked ones. Factory2 puts the list in the fragment arguments. onViewCreated reads it,
 * preselects the first entries, builds the rows through setupSuggestedList and wires the skip and
 * follow buttons. Checkbox changes reach selectedCount through SelectionChangeHandler, and
 * updateFollowButton shows that count against the total. Both dismiss paths notify dismissListener
 * first, and views are looked up through a cache that onDestroyView clears.
 */
package app.onboarding2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.domain.PopupType;
import app.valnorix.FriendActionManager;
import app.support.PreferenceStore;
import app.ui.dialog.SafeDialogFragment;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SuggestedFriendOnBoardingData;
import com.draviria.joyride.utils.IDialogFragmentDismissListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class SuggestedFriendDialog extends SafeDialogFragment {

    public static final Factory2 factory = new Factory2(null);
    /**
     * If set, this is told before every dismiss or dismissAllowingStateLoss.
     */
    public IDialogFragmentDismissListener dismissListener;
    public List<? extends SuggestedFriendOnBoardingData> suggestedFriends;
    /**
     * Number of checked friends, raised by preselection and moved by +1 or -1 from the row
     * checkboxes.
     */
    public int selectedCount;
    /**
     * Maps view ids to views found in the current layout; it is emptied when the view is
     * destroyed.
     */
    public HashMap _$_findViewCache;

    @Override
    public final void dismiss() {
        IDialogFragmentDismissListener iDialogFragmentDismissListener = this.dismissListener;
        if (iDialogFragmentDismissListener != null) {
            iDialogFragmentDismissListener.onDialogDismiss();
        }
        super.dismiss();
    }

    @Override
    public final void dismissAllowingStateLoss() {
        IDialogFragmentDismissListener iDialogFragmentDismissListener = this.dismissListener;
        if (iDialogFragmentDismissListener != null) {
            iDialogFragmentDismissListener.onDialogDismiss();
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle bundle) {
        if (inflater != null) {
            return inflater.inflate(R.layout.dialog_suggested_friend_onboarding_layout, container, false);
        }
        Intrinsics.checkParameterIsNotNull(null, "inflater");
        throw null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // A null view fails Kotlin's null check before anything else runs.
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        }
        super.onViewCreated(view, bundle);
        // Marks the popup as shown and drops the stored suggestion data as soon as the view
        // exists, before any button is pressed.
        PreferenceStore.putBoolean("suggestedFriendPopupShown", true);
        PreferenceStore.remove("suggestedFriendUsersData");
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the list stays null, so no adapter is set and the follow label
            // gets an empty count.
            this.suggestedFriends = arguments.getParcelableArrayList("suggestedFriendOnboardingList");
        }
        List<? extends SuggestedFriendOnBoardingData> list = this.suggestedFriends;
        if (list != null) {
            setupSuggestedList(list);
        }
        AppParamModel instance = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppParamModel.getInstance()");
        int preSelectedOnBoardingFriendCount = instance.getPreSelectedOnBoardingFriendCount();
        List<? extends SuggestedFriendOnBoardingData> friendsToPreselect = this.suggestedFriends;
        if (friendsToPreselect != null) {
            int size = friendsToPreselect.size();
            // The preselect count from app parameters is capped at the list size: with a setting
            // of 3 and 2 friends, both are selected and selectedCount grows by 2.
            if (preSelectedOnBoardingFriendCount > size) {
                preSelectedOnBoardingFriendCount = size;
            }
            for (int i = 0; i < preSelectedOnBoardingFriendCount; i++) {
                friendsToPreselect.get(i).setSelected(true);
                this.selectedCount++;
            }
            // A new adapter is set after preselection so the rows bind with the updated selected
            // flags.
            setupSuggestedList(friendsToPreselect);
        }
        ((LocalizedTextView) findCachedView(ViewIds.tv_skip)).setOnClickListener(new ButtonClickListener(0, this));
        ((LocalizedTextView) findCachedView(ViewIds.btn_follow)).setOnClickListener(new ButtonClickListener(1, this));
        Dialog dialog = getDialog();
        if (dialog != null) {
            // BackKeyListener consumes the back key release, so pressing back does not close the
            // dialog.
            dialog.setOnKeyListener(BackKeyListener.instance);
        }
        // false sets only the count label and leaves the button background as it is.
        updateFollowButton(false);
        // The popup-shown event carries the FriendOnBoarding type and name, with the header text
        // as extraInfo.
        HashMap hashMap = new HashMap();
        String type = PopupType.FriendOnBoarding.getType();
        Intrinsics.checkExpressionValueIsNotNull((Object) type, "DialogType.FriendOnBoarding.type");
        hashMap.put("popupType", type);
        hashMap.put("popupName", PopupType.FriendOnBoarding.name());
        LocalizedTextView localizedTextView = (LocalizedTextView) findCachedView(ViewIds.tv_suggested_friend);
        Intrinsics.checkExpressionValueIsNotNull(localizedTextView, "tv_suggested_friend");
        CharSequence text = localizedTextView.getText();
        Intrinsics.checkExpressionValueIsNotNull(text, "tv_suggested_friend.text");
        hashMap.put("extraInfo", text);
        Iterable<? extends SuggestedFriendOnBoardingData> iterable = this.suggestedFriends;
        Collection collection = null;
        if (iterable != null) {
            // Collects each friend's user id in list order.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (SuggestedFriendOnBoardingData friend : iterable) {
                arrayList.add(friend.getUserId());
            }
            collection = arrayList;
        }
        // The ids are joined through the list's string form with the brackets stripped: ids 11 and
        // 12 give '11, 12', and with no list the value is 'null'.
        hashMap.put("extra_info_3", StringsKt.replace(StringsKt.replace(String.valueOf(collection), "[", "", false), "]", "", false));
        List<? extends SuggestedFriendOnBoardingData> friends = this.suggestedFriends;
        // The friend count, or 0 when there is no list.
        hashMap.put("extra_info_4", friends != null ? friends.size() : 0);
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", hashMap, EventBus.getDefault());
    }

    public final void setupSuggestedList(List<? extends SuggestedFriendOnBoardingData> list) {
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rvSuggestedFriend);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvSuggestedFriend");
        // Each call sets a fresh layout manager and adapter, replacing any earlier ones.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Adds each checkbox change (+1 or -1) to the selected count
        final class SelectionChangeHandler extends Lambda implements Function1 {
            SelectionChangeHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                int change = ((Number) o).intValue();
                // The count is read before it changes so that the transition can be detected.
                int previousCount = selectedCount;
                selectedCount = change + previousCount;
                // Restyle the button only when the selection turns non-empty or empty
                boolean restyle = previousCount == 0 && selectedCount > 0 || selectedCount == 0;
                // The button restyles only when the selection turns empty or non-empty: 0 to 1
                // turns it pink, 1 to 2 only updates the label, and 1 to 0 turns it gray.
                updateFollowButton(restyle);
                return Unit.INSTANCE;
            }
        }
        ((RecyclerView) findCachedView(ViewIds.rvSuggestedFriend)).setAdapter(new SuggestedFriendAdapter(list, new SelectionChangeHandler()));
    }

    /**
     * The label shows "selected/total", for example "2/5", or an empty count when there is no
     * list. When updateBackground is true the background is pink for a positive count and gray otherwise. Without
     * a context, that path ends in a throw.
     */
    public final void updateFollowButton(boolean updateBackground) {
        String friendCountInfo;
        List<? extends SuggestedFriendOnBoardingData> list = this.suggestedFriends;
        if (list != null) {
            friendCountInfo = this.selectedCount + "/" + list.size();
        } else {
            friendCountInfo = "";
        }
        ((LocalizedTextView) findCachedView(ViewIds.btn_follow)).addTextReplacement("{friendCountInfo}", friendCountInfo);
        ((LocalizedTextView) findCachedView(ViewIds.btn_follow)).setLvIdentifier("SuggestedFriend_Follow_Label");
        LocalizedTextView localizedTextView = (LocalizedTextView) findCachedView(ViewIds.btn_follow);
        Intrinsics.checkExpressionValueIsNotNull(localizedTextView, "btn_follow");
        // The same count is given as the {friendCountInfo} replacement and as the format argument
        // of suggested_friend_follow.
        localizedTextView.setText(getString(R.string.suggested_friend_follow, friendCountInfo));
        if (updateBackground) {
            boolean hasSelection = this.selectedCount > 0;
            if (hasSelection) {
                LocalizedTextView localizedTextView2 = (LocalizedTextView) findCachedView(ViewIds.btn_follow);
                Intrinsics.checkExpressionValueIsNotNull(localizedTextView2, "btn_follow");
                Context context = getContext();
                if (context != null) {
                    localizedTextView2.setBackground(ContextCompat.getDrawable(context, R.drawable.background_rounded_solid_joyride_pink));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else if (!hasSelection) {
                LocalizedTextView localizedTextView3 = (LocalizedTextView) findCachedView(ViewIds.btn_follow);
                Intrinsics.checkExpressionValueIsNotNull(localizedTextView3, "btn_follow");
                Context context = getContext();
                if (context != null) {
                    localizedTextView3.setBackground(ContextCompat.getDrawable(context, R.drawable.background_rounded_solid_dark_gray));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
    }

    /**
     * Sends one friend request per friend by user name, all with the same source map, and posts
     * one Add Friends click per friend with its user id; a null list does nothing.
     */
    public final void trackFriendAddClicks(List<? extends SuggestedFriendOnBoardingData> list) {
        if (list != null) {
            LinkedHashMap linkedHashMap = Utils.newLinkedMapTwo("source", "friending_onboarding_popup");
            for (SuggestedFriendOnBoardingData friend : list) {
                FriendActionManager.getInstance().sendFriendRequestByUserName(friend.getUserName(), linkedHashMap, false);
                HashMap hashMap = new HashMap();
                hashMap.put("viewName", PopupType.FriendOnBoarding.name());
                hashMap.put("buttonName", "Add Friends");
                hashMap.put("clickDetailsOne", friend.getUserId());
                Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", hashMap, EventBus.getDefault());
            }
        }
    }

    /**
     * Posts a Cancel click for the friend onboarding view; ButtonClickListener reaches it through
     * access$onCancelClicked.
     */
    public final void trackCancelClick() {
        HashMap hashMap = new HashMap();
        hashMap.put("viewName", PopupType.FriendOnBoarding.name());
        hashMap.put("buttonName", "Cancel");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", hashMap, EventBus.getDefault());
    }

    /**
     * Looks each id up once and reuses the view; returns null without caching when the fragment
     * has no view.
     */
    public final View findCachedView(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            // A null result is stored but reads back as a miss, so that id is searched again on
            // the next call.
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void releaseViews() {
        // Emptying the cache stops later lookups from returning views of a destroyed layout.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }

    /**
     * Static entry point that ButtonClickListener uses to log the cancel click.
     */
    public static final void access$onCancelClicked(SuggestedFriendDialog suggestedFriendDialog) {
        suggestedFriendDialog.trackCancelClick();
    }

    public static final class Factory2 {
        public Factory2(DefaultConstructorMarker marker) {
        }

        /**
         * Stores the list under suggestedFriendOnboardingList, the key that onViewCreated reads; a
         * null list throws at once.
         */
        public final SuggestedFriendDialog newInstance(ArrayList<SuggestedFriendOnBoardingData> arrayList) {
            if (arrayList != null) {
                SuggestedFriendDialog suggestedFriendDialog = new SuggestedFriendDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("suggestedFriendOnboardingList", arrayList);
                suggestedFriendDialog.setArguments(bundle);
                return suggestedFriendDialog;
            }
            Intrinsics.checkParameterIsNotNull(null, "suggestedFriendList");
            throw null;
        }
    }
}
