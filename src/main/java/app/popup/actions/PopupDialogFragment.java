/*
 * Shows a generic popup card built from a JRDialogDataModel, which Factory.newInstance passes in
 * as a parcelable argument. Callers set optional fields such as sizes, top and content views,
 * listeners and texts, then call showDialog, which records the PopupType and analytics params
 * before adding the fragment. Once the view exists, onViewCreated reads the model, posts a shown
 * event on the default EventBus, and fills or hides each part of the layout through
 * findViewCached. findViewCached memoizes lookups until onDestroyView clears them. The cancel
 * buttons, the back key and the timer each close the popup through dismissIfShowing.
 */
package app.popup.actions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.domain.PopupType;
import k.a.a.util.ImageRequestManager;
import app.support.AppUtils;
import app.support.DebouncedRunner;
import app.ui.room.RoundedCornersTransform;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.quizzo.QuizzoTimerView;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.RequestOptions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopupDialogFragment extends DialogFragment {

    public static final Factory Companion = new Factory();
    /**
     * Cover image size in pixels; -1 keeps the layout size, and both width and height must be set
     * before either is applied.
     */
    public int imageHeight = -1;
    public int imageWidth = -1;
    /**
     * Size for the detail container, applied in onResume, and also for the top container when
     * topView is set; -1 leaves the layout value.
     */
    public int containerWidth = -1;
    public int containerHeight = -1;
    /**
     * Sent as viewName in click events; showDialog overwrites it with the PopupType name.
     */
    public String popupName = "";
    /**
     * When non-null, this replaces the cancel button text after its localization identifier has
     * been set.
     */
    public String cancelButtonText;
    /**
     * Passed to TextView.setTextSize, which reads it in sp; zero or below keeps the size from the
     * layout.
     */
    public float subtitleSize = -1f;
    /**
     * A color resource id, resolved through getResources().getColor when the subtitle is shown.
     */
    public int subtitleColor = R.color.blackSubTitleDark;
    /**
     * Analytics params merged in by showDialog; keys already present here win over the defaults
     * that onViewCreated fills in.
     */
    public Map<String, Object> extraParams = new LinkedHashMap<>();
    public View contentView;
    /**
     * Runs just before dismissal when a back key release closes the popup.
     */
    public Function0<Unit> backButtonListener;
    public JRDialogDataModel dataModel;
    /**
     * Handed to the dialog in onViewCreated; while false, touches outside the card do not cancel
     * it.
     */
    public boolean cancelOnTouchOutside;
    /**
     * Raw map from a boxed view id to its view; findViewCached creates it lazily and onDestroyView
     * empties it, so a recreated hierarchy is looked up afresh.
     */
    public HashMap viewCache;
    /**
     * Built in onViewCreated from debounceDelay and a main-looper Handler, then handed to the
     * action list adapter.
     */
    public DebouncedRunner debounce;
    public final long debounceDelay = 300;
    /**
     * Set only by showDialog; while it is null, no shown event is posted and identifiers get no
     * prefix.
     */
    public PopupType dialogType;
    public Function0<Unit> dismissListener;

    /**
     * When set, PopupClickListener calls this instead of trackCancelClick.
     */
    public Function0<Unit> cancelListener;
    /**
     * Optional view placed in the top container; whether it is set also decides if onResume
     * resizes that container.
     */
    public View topView;

    /**
     * Takes no arguments so the framework can recreate the fragment; the data model travels in the
     * arguments bundle that Factory sets.
     */
    public PopupDialogFragment() {

    }

    /**
     * Prepends the popup type's identifier prefix. For example, a prefix "promo" turns
     * "_title_label" into "promo_title_label", and with no dialogType the suffix is returned
     * alone.
     */
    public final String formatIdentifier(String identifier) {
        String prefix = dialogType == null ? "" : dialogType.getIdentifierPrefix();
        return String.format("%s%s", prefix, identifier);
    }

    /**
     * Looks up a drawable by name in this app's package and returns null when there is no context;
     * getIdentifier itself returns 0 for a name it cannot find.
     */
    public final Integer getDrawableResId(String drawableName) {
        Context context = getContext();
        Integer drawableResID = null;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                Context packageContext = getContext();
                drawableResID = resources.getIdentifier(drawableName, "drawable", packageContext != null ? packageContext.getPackageName() : null);
            }
        }
        return drawableResID;
    }

    public final void setPopupName(String popupName) {
        this.popupName = popupName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The window gets a transparent background, so only the layout's own card shows, and its
        // title bar is removed.
        View rootView = inflater.inflate(R.layout.dialog_fragment_jr_popup, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy; clearing the cache forces fresh
        // lookups if a view is created again.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before the superclass handles the dismissal.
        if (dismissListener != null) {
            dismissListener.invoke();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These sizes are re-applied on each resume. The top container is given the same size as
        // the detail container, but only when a topView exists.
        if (containerWidth != -1) {
            findViewCached(ViewIds.guest_detail_container).getLayoutParams().width = containerWidth;
            if (topView != null) {
                findViewCached(ViewIds.container_jr_top_view).getLayoutParams().width = containerWidth;
            }
        }
        if (containerHeight != -1) {
            findViewCached(ViewIds.guest_detail_container).getLayoutParams().height = containerHeight;
            if (topView != null) {
                findViewCached(ViewIds.container_jr_top_view).getLayoutParams().height = containerHeight;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Factory.newInstance stores the model as a parcelable under JR_DIALOG_DATA_MODEL; any
        // other value leaves dataModel null, and most model-driven parts are then hidden.
        Object serializable = bundle != null ? bundle.get("JR_DIALOG_DATA_MODEL") : null;

        dataModel = serializable instanceof JRDialogDataModel ? (JRDialogDataModel) serializable : null;
        // The shown event is posted only after showDialog has set a type. Caller params are copied
        // first, so each default below is added only where its key is missing or null. For
        // example, extraParams {popupName: X} keeps X, while popupType still comes from the type.
        if (dialogType != null) {
            HashMap map = new HashMap();
            map.putAll(this.extraParams);
            if (map.get("popupType") == null) {
                map.put("popupType", dialogType.getType());
            }
            if (map.get("popupName") == null) {
                map.put("popupName", dialogType.getName());
            }
            // extraInfo carries the title and extra_info_2 the subtitle, each falling back to an
            // empty string when the model lacks it.
            if (map.get("extraInfo") == null) {
                JRDialogDataModel dataModel = this.dataModel;
                String title = dataModel != null ? dataModel.getTitle() : null;
                map.put("extraInfo", title != null ? title : "");
            }
            if (map.get("extra_info_2") == null) {
                JRDialogDataModel dataModel2 = this.dataModel;
                String subtitle = dataModel2 != null ? dataModel2.getSubtitle() : null;
                map.put("extra_info_2", subtitle != null ? subtitle : "");
            }
            Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", map, org.greenrobot.eventbus.EventBus.getDefault());
        }
        // Created here, before the action adapter further down receives it.
        debounce = new DebouncedRunner(this.debounceDelay, new Handler(Looper.getMainLooper()));
        // addView throws IllegalStateException if topView already has a parent, so it must be a
        // detached view.
        if (topView != null) {
            findViewCached(ViewIds.container_jr_top_view).setVisibility(View.VISIBLE);
            ((FrameLayout) findViewCached(ViewIds.container_jr_top_view)).addView(topView);
        } else {
            findViewCached(ViewIds.container_jr_top_view).setVisibility(View.GONE);
        }
        if (dataModel != null) {
            // Each span replacement is registered on the title, the subtitle and the cancel button
            // before their texts are set below.
            Map<String, BaseSpanAttr> attrMap = dataModel.getAttrMap();
            if (attrMap != null) {
                for (Map.Entry<String, BaseSpanAttr> entry : attrMap.entrySet()) {
                    ((LocalizedTextView) findViewCached(ViewIds.tv_title)).addReplacement(entry.getKey(), entry.getValue());
                    ((LocalizedTextView) findViewCached(ViewIds.tv_subtitle)).addReplacement(entry.getKey(), entry.getValue());
                    ((LocalizedTextView) findViewCached(ViewIds.btn_cancel)).addReplacement(entry.getKey(), entry.getValue());
                }
            }
        }
        String title = dataModel != null ? dataModel.getTitle() : null;
        // The localization identifier is set before the raw text, and the title view is shown only
        // when the model has a title.
        if (title != null) {
            ((LocalizedTextView) findViewCached(ViewIds.tv_title)).setLvIdentifier(formatIdentifier("_title_label"));
            findViewCached(ViewIds.tv_title).setVisibility(View.VISIBLE);
            ((TextView) findViewCached(ViewIds.tv_title)).setText(title);
        } else {
            findViewCached(ViewIds.tv_title).setVisibility(View.GONE);
        }
        String subtitle = dataModel != null ? dataModel.getSubtitle() : null;
        if (subtitle != null) {
            findViewCached(ViewIds.tv_subtitle).setVisibility(View.VISIBLE);
            // A positive size overrides the layout's subtitle size; the color is applied every
            // time.
            if (subtitleSize > 0) {
                ((TextView) findViewCached(ViewIds.tv_subtitle)).setTextSize(subtitleSize);
            }
            ((LocalizedTextView) findViewCached(ViewIds.tv_subtitle)).setTextColor(getResources().getColor(subtitleColor));
            ((LocalizedTextView) findViewCached(ViewIds.tv_subtitle)).setLvIdentifier(formatIdentifier("_subtitle_label"));
            ((TextView) findViewCached(ViewIds.tv_subtitle)).setText(subtitle);
        } else {
            findViewCached(ViewIds.tv_subtitle).setVisibility(View.GONE);
        }
        // The cover shows when the model has either an image URL or a drawable name; when both
        // exist, the URL is loaded.
        if ((dataModel != null ? dataModel.getImageUrl() : null) == null && (dataModel != null ? dataModel.getCoverImageDrawableResource() : null) == null) {
            findViewCached(ViewIds.img_cover).setVisibility(View.GONE);
        } else {
            findViewCached(ViewIds.img_cover).setVisibility(View.VISIBLE);
            // Without a title the cover image gets rounded top corners
            if ((dataModel != null ? dataModel.getTitle() : null) == null) {
                // Corners get a radius of 13 dp converted to pixels, applied only to the TOP
                // corner type; without a context nothing is loaded.
                if (getContext() != null) {
                    ImageRequestManager imageRequestManager = JoyrideUtils.getGlideRequestManagerFromContext(getContext());
                    // The Glide source is the URL string if present, otherwise the resource id
                    // looked up from the drawable name.
                    Object mObj = (dataModel != null ? dataModel.getImageUrl() : null) != null ? (dataModel != null ? dataModel.getImageUrl() : null) : getDrawableResId(dataModel != null ? dataModel.getCoverImageDrawableResource() : null);
                    imageRequestManager.load(mObj).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(getContext(), AppUtils.dpToPx(13f, getResources()), 0, RoundedCornersTransform.CornerType.TOP)))
                            .into((ImageView) findViewCached(ViewIds.img_cover));
                }
            } else {
                if (getContext() != null) {
                    ImageRequestManager imageRequestManager2 = JoyrideUtils.getGlideRequestManagerFromContext(getContext());
                    Object mObj1 = (dataModel != null ? dataModel.getImageUrl() : null) != null ? (dataModel != null ? dataModel.getImageUrl() : null) : getDrawableResId(dataModel != null ? dataModel.getCoverImageDrawableResource() : null);
                    imageRequestManager2.load(mObj1).into((ImageView) findViewCached(ViewIds.img_cover));
                }
            }
        }
        // The cancel button is shown only when the model asks for it and gets a prefixed
        // identifier; its click goes through PopupClickListener kind 0.
        if (dataModel != null && dataModel.isCancelButtonVisible()) {
            findViewCached(ViewIds.btn_cancel).setVisibility(View.VISIBLE);
            ((LocalizedTextView) findViewCached(ViewIds.btn_cancel)).setLvIdentifier(formatIdentifier("_tertiary_button"));
            // The caller's text is set after the identifier, so it is the text that ends up shown.
            if (cancelButtonText != null) {
                ((TextView) findViewCached(ViewIds.btn_cancel)).setText(cancelButtonText);
            }

            findViewCached(ViewIds.btn_cancel).setOnClickListener(new PopupClickListener(0, this));

        } else {
            findViewCached(ViewIds.btn_cancel).setVisibility(View.GONE);
        }
        // The top close button outside the card uses PopupClickListener kind 1, which behaves the
        // same as kind 0.
        if (dataModel != null && dataModel.isOutsideCancelButtonVisible()) {
            findViewCached(ViewIds.btn_cancel_top).setVisibility(View.VISIBLE);
            findViewCached(ViewIds.btn_cancel_top).setOnClickListener(new PopupClickListener(1, this));
        } else {
            findViewCached(ViewIds.btn_cancel_top).setVisibility(View.GONE);
        }
        String footerText = dataModel != null ? dataModel.getFooterText() : null;
        // A null or empty footer hides the view; otherwise the text is parsed as HTML, so markup
        // in it is rendered.
        if (TextUtils.isEmpty(footerText)) {
            ((LocalizedTextView) findViewCached(ViewIds.tv_footer)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewCached(ViewIds.tv_footer)).setText(Html.fromHtml(footerText));
            findViewCached(ViewIds.tv_footer).setVisibility(View.VISIBLE);
        }
        if (dataModel != null && dataModel.isTitleSeparatorVisible()) {
            findViewCached(ViewIds.title_seperator).setVisibility(View.VISIBLE);
        } else {
            findViewCached(ViewIds.title_seperator).setVisibility(View.GONE);
        }
        List<JRPopupActionItem> list = dataModel != null ? dataModel.getActionList() : null;
        if (list != null) {
            // A LinearLayoutManager, vertical by default, is attached before the adapter, which
            // receives this fragment's debounce runner and the model's list.
            RecyclerView mAdapter = (RecyclerView) findViewCached(ViewIds.rv_action_buttons);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            mAdapter.setLayoutManager(layoutManager);
            mAdapter = (RecyclerView) findViewCached(ViewIds.rv_action_buttons);
            DebouncedRunner debouncedRunner = this.debounce;
            RecyclerView.Adapter adapter = new UserActionAdapter(list, debouncedRunner);
            mAdapter.setAdapter(adapter);
        }
        // This is the only place contentView is attached, so setContentView must run before the
        // view is created, and the view must not already have a parent.
        if (contentView != null) {
            ((FrameLayout) findViewCached(ViewIds.container_content)).addView(contentView);
        }
        // Both sizes must be set; for example, a width of 200 with a height of -1 leaves the
        // cover's layout size unchanged.
        if (imageHeight != -1 && imageWidth != -1) {
            ViewGroup.LayoutParams layoutParam = findViewCached(ViewIds.img_cover).getLayoutParams();
            layoutParam.width = imageWidth;
            layoutParam.height = imageHeight;
            findViewCached(ViewIds.img_cover).setLayoutParams(layoutParam);
        }
        if (dataModel != null) {
            int countDownTimer = dataModel.getTimerDuration();
            // A positive duration shows the timer and dismisses the popup when it ends, while zero
            // or less hides it; with no model the timer keeps its layout visibility.
            if (countDownTimer > 0) {
                ((QuizzoTimerView) findViewCached(ViewIds.popup_timer_view)).setVisibility(View.VISIBLE);
                ((QuizzoTimerView) findViewCached(ViewIds.popup_timer_view)).startCountdownThenRun(countDownTimer, new Runnable() {
                    public final void run() {
                        PopupDialogFragment.this.dismissIfShowing();
                    }
                });
            } else {
                ((QuizzoTimerView) findViewCached(ViewIds.popup_timer_view)).setVisibility(View.GONE);
            }
        }

        if (getDialog() != null)
            getDialog().setCanceledOnTouchOutside(this.cancelOnTouchOutside);
        if (getDialog() != null) {
            // Back key release is consumed; it only closes the popup when the data model allows it
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Only ACTION_UP acts and is consumed; the matching ACTION_DOWN falls
                        // through to return false.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            JRDialogDataModel dataModel = PopupDialogFragment.this.dataModel;
                            if (dataModel != null && dataModel.isBackPressCancelable()) {
                                // The back listener runs before dismissal, and only when the model
                                // allows back-press cancelling.
                                if (backButtonListener != null) {
                                    Function0<Unit> func = PopupDialogFragment.this.backButtonListener;
                                    func.invoke();

                                }
                                dismissIfShowing();
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws after the
        // host has saved its state; when called from showDialog, the tag is the popup type name.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public final void setContentView(View view) {
        // Only stored here; onViewCreated adds it to the content container.
        contentView = view;
    }

    public final void refreshActions() {
        // Rebinds every action row. It does nothing before the view or the adapter exists, because
        // findViewCached then returns null.
        RecyclerView rvJrActions = (RecyclerView) findViewCached(ViewIds.rv_action_buttons);
        if (rvJrActions != null) {
            RecyclerView.Adapter adapter = rvJrActions.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void trackCancelClick() {
        // Posts a click event with buttonName Cancel; trackClick then adds viewName.
        Map<String, String> targetMap = new HashMap<>();
        targetMap.put("buttonName", "Cancel");
        trackClick(targetMap);
    }

    public final void trackClick(Map<String, String> targetMap) {
        HashMap customparams = new HashMap();
        if (targetMap != null) {
            customparams.putAll(targetMap);
        }
        // viewName is put after the caller's map, so it replaces any viewName the caller passed.
        customparams.put("viewName", popupName);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", customparams, org.greenrobot.eventbus.EventBus.getDefault());
    }

    public final void setDismissListener(Function0<Unit> dismisslistener) {
        this.dismissListener = dismisslistener;
    }

    public final void dismissIfShowing() {

        // Dismisses only while attached to a live, unfinished activity and while the dialog is on
        // screen, so a second call from the timer, the back key or a button does nothing.
        // dismissAllowingStateLoss does not throw after state is saved.
        if (getActivity() != null) {
            Activity it = getActivity();
            if (it != null && !it.isFinishing()) {
                if (!it.isDestroyed()) {
                    if (getDialog() != null && getDialog().isShowing()) {
                        dismissAllowingStateLoss();
                    }
                }
            }
        }
    }

    // Bits of the mask select which trailing arguments fall back to their defaults
    public static void showDialog$default(PopupDialogFragment popupDialogFragment, FragmentManager fragmentManager, PopupType popupType, Map map, JRDialogDataModel jrDialogDataModel, int i) {
        // Bit 4 sets params to null and bit 8 sets the data model to null; for example, mask 4
        // calls showDialog(fragmentManager, popupType, null).
        if ((i & 4) != 0) map = null;
        if ((i & 8) != 0) jrDialogDataModel = null;
        popupDialogFragment.showDialog(fragmentManager, popupType, map);
    }

    public final void showDialog(FragmentManager fragmentManager, PopupType popupType, Map params) {

        // Setting dialogType before the transaction lets onViewCreated post the shown event, while
        // calling show directly leaves it null. popupType must be non-null, since its name is read
        // here.
        dialogType = popupType;
        popupName = popupType.getName();
        if (params != null) {
            // The params are merged into extraParams rather than replacing entries added earlier.
            this.extraParams.putAll(params);
        }
        show(fragmentManager, popupType.getName());
    }

    public static final PopupDialogFragment newInstance(JRDialogDataModel dataModel) {
        // Delegates to Factory through the static Companion instance.
        return Companion.newInstance(dataModel);
    }



    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // Returns null without caching when the fragment has no view. An id missing from the
        // layout caches null, which reads as a miss, so it is looked up again on the next call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class Factory {
        private Factory() {
        }

        public final PopupDialogFragment newInstance(JRDialogDataModel dataModel) {
            PopupDialogFragment fragment = new PopupDialogFragment();
            Bundle argumentz = new Bundle();
            // dataModel must be non-null, because the next lines read its back-press flag.
            argumentz.putParcelable("JR_DIALOG_DATA_MODEL", dataModel);
            fragment.setArguments(argumentz);
            // Cancelable mirrors the model's back-press flag, the same flag the back key listener
            // checks before dismissing.
            fragment.setCancelable(dataModel.isBackPressCancelable());
            return fragment;
        }
    }
}
