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

/**
 * Full screen dialog that lists the notification toggles for one preference type and saves them on
 * close only if something changed.
 */
public final class NotificationPreferenceDialog extends DialogFragment {
    public static final NotificationPreferenceDialogCompanion companion = new NotificationPreferenceDialogCompanion(null);
    public String preferenceType;
    public HashMap viewCache;
    public final NotificationPreferenceRepository repository = new NotificationPreferenceRepository();
    public List<NotificationPreferenceModel> preferenceList;
    public List<NotificationPreferenceModel> notificationPreferenceOriginalCopyList;
    public boolean hasChanges;

    public static final class NotificationPreferenceDialogCompanion {
        /**
         * The type is placed in the arguments bundle, which survives fragment recreation, rather
         * than in a field.
         */
        public final NotificationPreferenceDialog newInstance(String str) {
            if (str != null) {
                NotificationPreferenceDialog dialog = new NotificationPreferenceDialog();
                Bundle bundle = new Bundle();
                bundle.putString("PREFERENCE_TYPE", str);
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
        // 0 is DialogFragment.STYLE_NORMAL; the look comes from the given theme.
        setStyle(0, R.style.FullScreenDialogStyle);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.view_notification_preferences, viewGroup, false);
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "inflater");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            // Cached views belong to the old view hierarchy and must not be reused after it is
            // destroyed.
            hashMap.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            Bundle arguments = getArguments();
            // The type is missing if the dialog was not built through newInstance; the preference
            // list then stays null and no adapter is set.
            this.preferenceType = arguments != null ? arguments.getString("PREFERENCE_TYPE") : null;
            String str = this.preferenceType;
            if (str != null) {
                this.preferenceList = this.repository.loadPreferences(str);
            }
            // Only "friends" gets the friends heading; every other value, including null, gets the
            // shows heading.
            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.preferenceType, (Object) "friends")) {
                ((LocalizedTextView) findCachedView(ViewIds.tv_preference_heading)).setLvIdentifier("SettingsScreen_NotificationsFriendsTitle_Label");
                LocalizedTextView tv_preference_heading = (LocalizedTextView) findCachedView(ViewIds.tv_preference_heading);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(tv_preference_heading, "tv_preference_heading");
                Context context = getContext();
                tv_preference_heading.setText(context != null ? context.getString(R.string.friends) : null);
            } else {
                ((LocalizedTextView) findCachedView(ViewIds.tv_preference_heading)).setLvIdentifier("SettingsScreen_NotificationsShowsTitle_Label");
                LocalizedTextView tv_preference_heading2 = (LocalizedTextView) findCachedView(ViewIds.tv_preference_heading);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(tv_preference_heading2, "tv_preference_heading");
                Context context2 = getContext();
                tv_preference_heading2.setText(context2 != null ? context2.getString(R.string.shows) : null);
            }
            List<NotificationPreferenceModel> list = this.preferenceList;
            if (list != null) {
                String str2 = this.preferenceType;
                RecyclerView rv_notification_setting_options = (RecyclerView) findCachedView(ViewIds.rv_notification_setting_options);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(rv_notification_setting_options, "rv_notification_setting_options");
                rv_notification_setting_options.setLayoutManager(new LinearLayoutManager(getContext()));
                RecyclerView rv_notification_setting_options2 = (RecyclerView) findCachedView(ViewIds.rv_notification_setting_options);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(rv_notification_setting_options2, "rv_notification_setting_options");
                rv_notification_setting_options2.setAdapter(new NotificationPreferenceAdapter(list, str2, new PreferenceItemClickHandler(this, list, str2)));
                NotificationPreferenceRepository notificationPreferenceRepository = this.repository;
                str = this.preferenceType;
                if (str != null) {
                    // keep an untouched copy to detect changes on close
                    List<NotificationPreferenceModel> savedPreferences = notificationPreferenceRepository.loadPreferences(str);
                    // Each model is copied because the toggles change preferenceList entries in
                    // place, and the baseline must not follow those changes.
                    ArrayList<NotificationPreferenceModel> copies = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(savedPreferences, 10));
                    for (NotificationPreferenceModel model : savedPreferences) {
                        copies.add(NotificationPreferenceModel.copy$default(model, null, null, null, null, null, 0, null, 127));
                    }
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
            // The root view needs focus to receive key events for the back key handling below.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View view, int keyCode, KeyEvent event) {
                    // 4 is KeyEvent.KEYCODE_BACK. Returning true stops the default handling, so
                    // the dialog closes only through saveAndDismiss.
                    if (keyCode == 4) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            saveAndDismiss(NotificationPreferenceDialog.this);
                            reportClose(NotificationPreferenceDialog.this);
                        }
                        return true;
                    }
                    return false;
                }
            });
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "view");
        throw null;
    }

    /**
     * Compares each current model with the copy at the same index. The first difference sets
     * hasChanges, and the flag is never cleared here, so a later close also saves.
     */
    public static final void saveAndDismiss(NotificationPreferenceDialog dialog) {
        List<NotificationPreferenceModel> list = dialog.preferenceList;
        if (list != null) {
            int i = 0;
            for (NotificationPreferenceModel model : list) {
                int i2 = i + 1;
                // Expects the original copy list to be at least as long as preferenceList, since
                // both come from the same repository load.
                if (!kotlin.jvm.internal.Intrinsics.areEqual((Object) dialog.notificationPreferenceOriginalCopyList.get(i), (Object) model)) {
                    dialog.hasChanges = true;
                    break;
                }
                i = i2;
            }
        }
        if (dialog.hasChanges) {
            // On save, closing is left to the consumer callback, which dismisses after the
            // repository reports back; without changes the dialog closes at once.
            dialog.repository.savePreferences(dialog.preferenceType, dialog.preferenceList, dialog.getContext(), new PreferenceSaveConsumer(dialog));
        } else {
            dialog.dismiss();
        }
    }

    public static final void handleItemClick(NotificationPreferenceDialog dialog, NotificationPreferenceModel notificationPreferenceModel, String str) {
        dialog.trackPreferenceClick(notificationPreferenceModel, str);
    }

    /**
     * Sends one click event naming the view, the preference title if it has one, and the model's
     * current on or off state.
     */
    public final void trackPreferenceClick(NotificationPreferenceModel notificationPreferenceModel, String str) {
        HashMap hashMap = new HashMap();
        hashMap.put("viewName", kotlin.jvm.internal.Intrinsics.areEqual((Object) str, (Object) "friends") ? "friend_notification_view" : "show_notification_view");
        String preferenceTitle = notificationPreferenceModel.getPreferenceTitle();
        if (preferenceTitle != null) {
            hashMap.put("buttonName", preferenceTitle);
        }
        hashMap.put("clickDetailsOne", notificationPreferenceModel.getSelectedState() == 1 ? "on" : "off");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", hashMap, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Sends a close event whose view_details4 lists every toggle as "title:state" joined by ";",
     * for example "Social:on;Creator Show:off". It uses the states as they are when closing.
     */
    public static final void reportClose(NotificationPreferenceDialog notificationPreferenceDialog) {
        String str;
        boolean isFriends = kotlin.jvm.internal.Intrinsics.areEqual((Object) notificationPreferenceDialog.preferenceType, (Object) "friends");
        String str2 = "friend_notification_view";
        String str3 = isFriends ? str2 : "show_notification_view";
        StringBuilder sb = new StringBuilder();
        List<NotificationPreferenceModel> list = notificationPreferenceDialog.preferenceList;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String preferenceTitle = list.get(i).getPreferenceTitle();
                if (list.get(i).getSelectedState() == 1) {
                    str = "on";
                } else {
                    str = "off";
                }
                // The first entry has no leading separator; every later one is prefixed with ";".
                if (i == 0) {
                    Utils.appendThree(sb, preferenceTitle, ":", str);
                } else {
                    sb.append(";");
                    sb.append(preferenceTitle);
                    sb.append(":");
                    sb.append(str);
                }
            }
        }
        HashMap newHashMapFour = Utils.newHashMapFour("viewName", "setting_menu", "view_details1", str3);
        String sb2 = sb.toString();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) sb2, "subtypes.toString()");
        newHashMapFour.put("view_details4", sb2);
        Utils.postHashAction("generic_view_close", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Looks up views by id and caches them per id; returns null once the fragment has no view.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            View findViewById = view2.findViewById(i);
            // A null lookup result is cached too, but the null check above makes the next call
            // search again.
            this.viewCache.put(Integer.valueOf(i), findViewById);
            view = findViewById;
        }
        return view;
    }
}
