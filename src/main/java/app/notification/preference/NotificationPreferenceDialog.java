/*
 * Shows a full-screen dialog that lists notification preferences of one type, lets the user toggle
 * them, and saves them only when something changed. The companion puts the type into the arguments
 * Bundle. onViewCreated reads the type back, loads the list from the repository, keeps a
 * separately copied snapshot, and wires the adapter, the back arrow and the back key. Closing runs
 * saveAndDismiss, which compares the list with the snapshot position by position, then either
 * dismisses at once or hands the list to the repository with a PreferenceSaveConsumer that
 * dismisses later. reportClose then posts a close event. Views are found through findCachedView,
 * whose cache onDestroyView empties.
 */
package app.notification.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.settings.notificationPreference.NotificationPreferenceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NotificationPreferenceDialog extends DialogFragment {
    /**
     * Shared factory: creating the dialog through companion.newInstance puts the type in the
     * arguments Bundle, which the fragment framework keeps when it recreates the fragment.
     */
    public static final NotificationPreferenceDialogCompanion companion = new NotificationPreferenceDialogCompanion(null);
    /**
     * Read from the arguments in onViewCreated; "friends" selects the friends heading and
     * analytics names, and any other value, null included, selects the shows ones.
     */
    public String preferenceType;
    /**
     * Maps a view id to its view; findCachedView fills it lazily and onDestroyView empties it.
     */
    public HashMap viewCache;
    public final NotificationPreferenceRepository repository = new NotificationPreferenceRepository();
    /**
     * The list the adapter shows and the toggles edit; it stays null unless onViewCreated had a
     * non-null type to load.
     */
    public List<NotificationPreferenceModel> preferenceList;
    /**
     * Snapshot that saveAndDismiss compares against, entry by entry at the same index.
     */
    public List<NotificationPreferenceModel> notificationPreferenceOriginalCopyList;
    /**
     * Set by saveAndDismiss at the first differing entry; it decides between saving through the
     * repository and dismissing at once.
     */
    public boolean hasChanges;

    public static final class NotificationPreferenceDialogCompanion {
        /**
         * A null type fails at once in Kotlin's parameter check, which throws, so the throw null
         * after it is never reached; otherwise the type goes under PREFERENCE_TYPE, the key
         * onViewCreated reads.
         */
        public final NotificationPreferenceDialog newInstance(String preferenceType) {
            if (preferenceType != null) {
                NotificationPreferenceDialog dialog = new NotificationPreferenceDialog();
                Bundle bundle = new Bundle();
                bundle.putString("PREFERENCE_TYPE", preferenceType);
                dialog.setArguments(bundle);
                return dialog;
            }
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "preferenceType");
            throw null;
        }

        public NotificationPreferenceDialogCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme comes from
        // R.style.FullScreenDialogStyle.
        setStyle(0, R.style.FullScreenDialogStyle);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            // Passing false leaves the inflated layout unattached, because the fragment framework
            // adds the returned view to the container itself.
            return layoutInflater.inflate(R.layout.view_notification_preferences, viewGroup, false);
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "inflater");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being destroyed, so the cache is emptied and a
        // recreated view gets fresh lookups.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            Bundle arguments = getArguments();
            // If there are no arguments or no PREFERENCE_TYPE entry, the type is null, nothing is
            // loaded, and preferenceList keeps its value.
            this.preferenceType = arguments != null ? arguments.getString("PREFERENCE_TYPE") : null;
            String preferenceType = this.preferenceType;
            if (preferenceType != null) {
                this.preferenceList = this.repository.loadPreferences(preferenceType);
            }
            // areEqual accepts null, so a null type falls into the shows branch.
            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.preferenceType, (Object) "friends")) {
                ((LocalizedTextView) findCachedView(ViewIds.tv_preference_heading)).setLvIdentifier("SettingsScreen_NotificationsFriendsTitle_Label");
                LocalizedTextView tv_preference_heading = (LocalizedTextView) findCachedView(ViewIds.tv_preference_heading);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(tv_preference_heading, "tv_preference_heading");
                Context context = getContext();
                // With no Context attached, the heading text is set to null; the localization
                // identifier is still set on the line above.
                tv_preference_heading.setText(context != null ? context.getString(R.string.friends) : null);
            } else {
                ((LocalizedTextView) findCachedView(ViewIds.tv_preference_heading)).setLvIdentifier("SettingsScreen_NotificationsShowsTitle_Label");
                LocalizedTextView tv_preference_heading2 = (LocalizedTextView) findCachedView(ViewIds.tv_preference_heading);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(tv_preference_heading2, "tv_preference_heading");
                Context showsContext = getContext();
                tv_preference_heading2.setText(showsContext != null ? showsContext.getString(R.string.shows) : null);
            }
            // The adapter and the snapshot are set up only when a list exists; without one, the
            // heading and close controls still work.
            List<NotificationPreferenceModel> preferences = this.preferenceList;
            if (preferences != null) {
                String type = this.preferenceType;
                RecyclerView rv_notification_setting_options = (RecyclerView) findCachedView(ViewIds.rv_notification_setting_options);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(rv_notification_setting_options, "rv_notification_setting_options");
                rv_notification_setting_options.setLayoutManager(new LinearLayoutManager(getContext()));
                RecyclerView rv_notification_setting_options2 = (RecyclerView) findCachedView(ViewIds.rv_notification_setting_options);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(rv_notification_setting_options2, "rv_notification_setting_options");
                // The click handler gets the same list and type as the adapter, so a row position
                // it receives indexes straight into this list.
                rv_notification_setting_options2.setAdapter(new NotificationPreferenceAdapter(preferences, type, new PreferenceItemClickHandler(this, preferences, type)));
                NotificationPreferenceRepository notificationPreferenceRepository = this.repository;
                preferenceType = this.preferenceType;
                if (preferenceType != null) {
                    // keep an untouched copy to detect changes on close
                    List<NotificationPreferenceModel> savedPreferences = notificationPreferenceRepository.loadPreferences(preferenceType);
                    // The list is loaded again and each model copied, so toggles that change
                    // models in preferenceList leave the snapshot as it was; the capacity is the
                    // loaded list's size.
                    ArrayList<NotificationPreferenceModel> copies = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(savedPreferences, 10));
                    for (NotificationPreferenceModel model : savedPreferences) {
                        copies.add(NotificationPreferenceModel.copy$default(model, null, null, null, null, null, 0, null, 127));
                    }
                    // The same snapshot list is stored on the repository and referenced by this
                    // dialog.
                    notificationPreferenceRepository.originalCopy = copies;
                    this.notificationPreferenceOriginalCopyList = notificationPreferenceRepository.originalCopy;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
            }
            ((ImageView) findCachedView(ViewIds.img_back_arrow)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    saveAndDismiss(NotificationPreferenceDialog.this);
                    reportClose(NotificationPreferenceDialog.this);
                }
            });
            // The root view must be focusable in touch mode and hold focus, or it never receives
            // key events and the key listener below never runs.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Back is consumed on both down and up so it goes no further, but the work
                    // runs only on ACTION_UP, so one press saves and reports once.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            saveAndDismiss(NotificationPreferenceDialog.this);
                            reportClose(NotificationPreferenceDialog.this);
                        }
                        return true;
                    }
                    // Every other key returns false and is passed on.
                    return false;
                }
            });
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "view");
        throw null;
    }

    /**
     * Compares each entry with the snapshot entry at the same index using equals and stops at the
     * first difference; for example, Social on in both but Creator Show off now and on in the
     * snapshot sets hasChanges at index 1. The snapshot must have at least as many entries as the
     * list.
     */
    public static final void saveAndDismiss(NotificationPreferenceDialog dialog) {
        List<NotificationPreferenceModel> preferences = dialog.preferenceList;
        if (preferences != null) {
            int index = 0;
            for (NotificationPreferenceModel model : preferences) {
                int nextIndex = index + 1;
                if (!kotlin.jvm.internal.Intrinsics.areEqual((Object) dialog.notificationPreferenceOriginalCopyList.get(index), (Object) model)) {
                    dialog.hasChanges = true;
                    break;
                }
                index = nextIndex;
            }
        }
        if (dialog.hasChanges) {
            // Dismissal is then left to PreferenceSaveConsumer, which dismisses once its accept
            // receives any type other than "Show".
            dialog.repository.savePreferences(dialog.preferenceType, dialog.preferenceList, dialog.getContext(), new PreferenceSaveConsumer(dialog));
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Static entry point that PreferenceItemClickHandler calls for a row click.
     */
    public static final void handleItemClick(NotificationPreferenceDialog dialog, NotificationPreferenceModel notificationPreferenceModel, String preferenceType) {
        dialog.trackPreferenceClick(notificationPreferenceModel, preferenceType);
    }

    /**
     * Posts NOTIFICATION_GENERIC_CLICK: viewName depends on the type, buttonName is added only
     * when the title is non-null, and clickDetailsOne is "on" for selected state 1 and "off" for
     * any other value.
     */
    public final void trackPreferenceClick(NotificationPreferenceModel notificationPreferenceModel, String preferenceType) {
        HashMap params = new HashMap();
        params.put("viewName", kotlin.jvm.internal.Intrinsics.areEqual((Object) preferenceType, (Object) "friends") ? "friend_notification_view" : "show_notification_view");
        String preferenceTitle = notificationPreferenceModel.getPreferenceTitle();
        if (preferenceTitle != null) {
            params.put("buttonName", preferenceTitle);
        }
        params.put("clickDetailsOne", notificationPreferenceModel.getSelectedState() == 1 ? "on" : "off");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", params, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Posts generic_view_close with a summary of every entry's final state under view_details4,
     * and the friend or show view name under view_details1.
     */
    public static final void reportClose(NotificationPreferenceDialog notificationPreferenceDialog) {
        String state;
        boolean isFriends = kotlin.jvm.internal.Intrinsics.areEqual((Object) notificationPreferenceDialog.preferenceType, (Object) "friends");
        String friendView = "friend_notification_view";
        String viewName = isFriends ? friendView : "show_notification_view";
        StringBuilder subtypes = new StringBuilder();
        List<NotificationPreferenceModel> preferences = notificationPreferenceDialog.preferenceList;
        if (preferences != null) {
            int size = preferences.size();
            for (int i = 0; i < size; i++) {
                String preferenceTitle = preferences.get(i).getPreferenceTitle();
                if (preferences.get(i).getSelectedState() == 1) {
                    state = "on";
                } else {
                    state = "off";
                }
                // Only entries after the first are prefixed with ";", so Social on and Creator
                // Show off give Social:on;Creator Show:off, provided appendThree writes its three
                // parts in order. An empty or null list gives an empty string.
                if (i == 0) {
                    Utils.appendThree(subtypes, preferenceTitle, ":", state);
                } else {
                    subtypes.append(";");
                    subtypes.append(preferenceTitle);
                    subtypes.append(":");
                    subtypes.append(state);
                }
            }
        }
        HashMap params = Utils.newHashMapFour("viewName", "setting_menu", "view_details1", viewName);
        String subtypesText = subtypes.toString();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) subtypesText, "subtypes.toString()");
        params.put("view_details4", subtypesText);
        Utils.postHashAction("generic_view_close", params, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Looks the id up in the cache first and asks the root view only on a miss, creating the cache
     * lazily so it works after onDestroyView has cleared it.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            // No root view exists before onCreateView or after the view is destroyed; null is then
            // returned and nothing is cached, so a later call looks again.
            if (rootView == null) {
                return null;
            }
            View findViewById = rootView.findViewById(viewId);
            // A null result from findViewById is stored too, but a null entry counts as a miss, so
            // the next call searches again.
            this.viewCache.put(Integer.valueOf(viewId), findViewById);
            view = findViewById;
        }
        return view;
    }
}
