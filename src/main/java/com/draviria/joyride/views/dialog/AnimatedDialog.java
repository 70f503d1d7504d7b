/*
 * Base for full-screen popups whose layout comes from a subclass: the constructor inflates
 * getLayoutResId(), lets initViews() fill the view fields, then bind() copies title, subtitle,
 * button texts and click handling from a Builder onto them. The nested Builder is both data model
 * and controller: it holds texts, listeners and cancel rules, keeps a DialogState and a reference
 * to the current dialog, shows it with an entry animation and an analytics event, and routes
 * button clicks, back presses and outside taps to its own dismiss(). Dismissal plays an exit
 * animation and closes the window only when it ends, and dismissWithAnim moves calls from other
 * threads onto the main handler.
 */
package com.draviria.joyride.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.activities.BaseFullScreenActivity;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.view.LocalizedButton;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.views.ViewClickedAnimDelegate;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.domain.PopupType;
import app.adjust.request.EventRequest;
import app.popup.DialogShowRunnable;
import app.support.AnimationRunnableListener;
import app.support.AppUtils;

/**
 * Subclasses must supply getLayoutResId() and, in initViews(), assign titleLabel, subtitleLabel,
 * primaryButton, tertiaryButton and titleContainer from the inflated view, because bind() reads
 * them right after within the constructor.
 */
public abstract class AnimatedDialog extends Dialog
{
    public LocalizedTextView titleLabel;
    public LocalizedTextView subtitleLabel;
    public LocalizedButton primaryButton;
    public LocalizedButton tertiaryButton;
    public View titleContainer;
    /**
     * Shared with the Builder, whose dialog field points back here once showWithAnimation runs;
     * button and key handlers close the popup through builder.dismiss() rather than this dialog's
     * own methods.
     */
    public Builder builder;
    public View dialogView;

    public AnimatedDialog(@NonNull Context context, final Builder builder)
    {
        super(context);
        this.builder = builder;
        // requestFeature has to run before setContentView; any exception it throws is swallowed so
        // construction goes on.
        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        catch(Exception e) {
        }
        // Inflated without a parent, so the root's XML layout params are not applied; the window
        // is sized to match the screen below instead.
        dialogView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null, false);
        setContentView(dialogView);
        // initViews must fill the view fields before bind(), which dereferences them.
        initViews(dialogView);
        AppUtils.isNeverEnabled();
        bind(builder);
        // A transparent background and MATCH_PARENT layout let the inflated root cover the whole
        // screen, so taps around the content land on the root click listener set in bind().
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Immersive sticky plus fullscreen flags hide the status bar while the dialog is up.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Registers every span attribute from the builder on all four text views under the same key; a
     * null map leaves them untouched. It runs at the start of bind(), before any text is set.
     */
    public void applySpanAttrs() {
        Map<String, BaseSpanAttr> map = builder.spanAttrs;
        if (map != null) {
            for (Map.Entry<String, BaseSpanAttr> entry : map.entrySet()) {
                titleLabel.addReplacement(entry.getKey(), entry.getValue());
                subtitleLabel.addReplacement(entry.getKey(), entry.getValue());
                primaryButton.addReplacement(entry.getKey(), entry.getValue());
                tertiaryButton.addReplacement(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Each view gets the prefix followed by a fixed suffix, e.g. prefix abc yields abc_title_label
     * and abc_primary_button.
     */
    public void applyIdentifiers() {
        String identifierPrefix = getIdentifierPrefix();
        titleLabel.setLvIdentifier(String.format("%s%s", identifierPrefix, "_title_label"));
        subtitleLabel.setLvIdentifier(String.format("%s%s", identifierPrefix, "_subtitle_label"));
        primaryButton.setLvIdentifier(String.format("%s%s", identifierPrefix, "_primary_button"));
        tertiaryButton.setLvIdentifier(String.format("%s%s", identifierPrefix, "_tertiary_button"));
    }

    /**
     * The prefix comes from the builder's popup type; with no popup type the suffixes are used on
     * their own.
     */
    public String getIdentifierPrefix() {
        String str = "";
        PopupType popupType = this.builder.popupInfo;
        if (popupType != null) {
            str = popupType.getIdentifierPrefix();
        }
        return str;
    }

    /**
     * Plays the dialog_out animation on the root view and closes the window only in
     * onAnimationEnd, so the dialog stays showing while it runs; callers that need it gone at once
     * use dismissImmediately().
     */
    @Override
    public void dismiss()
    {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getAppContext(), R.anim.dialog_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                dismissImmediately();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        // If dialogView is null the exception is only printed, no animation starts and the dialog
        // is not dismissed.
        try {
            dialogView.startAnimation(animation);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the window through the plain Dialog dismissal with no exit animation; any exception
     * is caught and dropped.
     */
    public void dismissImmediately() {
        try {
            super.dismiss();
            String message = "dismissing finally " + this;
        } catch (Exception e) {
            String message = "dismiss failed with exception " + e.getMessage();
        }
    }

    /**
     * Calls Dialog.show() directly, bypassing the override below; Builder.showWithAnimation uses
     * it after starting the entry animation.
     */
    public void showImmediately() {
        super.show();
    }

    @Override
    public void show() {
        AppUtils.isNeverEnabled();
        super.show();
    }

    /**
     * Copies the builder onto the views in a fixed order: span attrs and identifiers, then texts,
     * then root, button and key handlers, and last the title row. Views whose text is empty are
     * set to GONE rather than shown blank.
     */
    public void bind(final Builder builder) {
        applySpanAttrs();
        applyIdentifiers();
        titleLabel.setText(builder.title);
        if (subtitleLabel != null) {
            if (!TextUtils.isEmpty(builder.subtitle)) {
                // API 24 and later use the flags overload, where 0 is the legacy parsing mode;
                // older versions use the single-argument form.
                if (Build.VERSION.SDK_INT >= 24) {
                    subtitleLabel.setText(Html.fromHtml(builder.subtitle, 0), TextView.BufferType.SPANNABLE);
                } else {
                    subtitleLabel.setText(Html.fromHtml(builder.subtitle));
                }
            } else {
                subtitleLabel.setVisibility(View.GONE);
            }
        }
        // Taps on the full-screen root that no child consumes close the dialog, but only for
        // cancelable popups.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.cancelable) {
                    builder.dismiss();
                }
            }
        });

        if (!TextUtils.isEmpty(builder.primaryButtonText)) {
            primaryButton.setText(builder.primaryButtonText);
            // -1 means no override, so the layout's own background stays.
            if (builder.buttonBackgroundRes != -1) {
                primaryButton.setBackgroundResource(builder.buttonBackgroundRes);
            }
            // With a primary listener, it is called with a null view and the dialog closes only if
            // dismissOnPrimaryClick is set; without one, a click simply closes the dialog.
            JoyrideUtils.setTouchAnimation(primaryButton, null, new ViewClickedAnimDelegate() {
                @Override
                public void onClick() {
                    View.OnClickListener onClickListener = builder.primaryClickListener;
                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                        if (builder.dismissOnPrimaryClick) {
                            builder.dismiss();
                            return;
                        }
                        return;
                    }
                    builder.dismiss();
                }
            });
        } else {
            primaryButton.setVisibility(View.GONE);
        }

        // Initially hide tertiary button
        tertiaryButton.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(builder.secondaryButtonText)) {
            tertiaryButton.setVisibility(View.VISIBLE);
            tertiaryButton.setText(builder.secondaryButtonText);
            // Dismisses first, then calls the secondary listener with a null view.
            tertiaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    if (builder.secondaryClickListener != null) {
                        builder.secondaryClickListener.onClick(null);
                    }
                }
            });
        }
        // Returns true on every path, so the dialog's default key handling, back included, never
        // runs. Only ACTION_DOWN (0) of KEYCODE_BACK (4) acts: it is ignored when not cancelable,
        // replays a tertiary click when a secondary listener exists, and otherwise dismisses only
        // while state is SHOWING, so a back press during SHOW_INITIATED does nothing.
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() != 0) {
                    return true;
                }
                if (keyCode == 4) {
                    if (!builder.cancelable) {
                        return true;
                    }
                    if (builder.secondaryClickListener != null) {
                        // performClick runs the tertiary listener set above, which dismisses and
                        // then calls the secondary listener, the same path as a real tap.
                        tertiaryButton.performClick();
                        return true;
                    } else if (builder.state != DialogState.SHOWING) {
                        return true;
                    } else {
                        builder.dismiss();
                    }
                }
                return true;
            }
        });
        // An empty title hides both the label and its container, so no empty title row takes
        // space.
        if (TextUtils.isEmpty(builder.title)) {
            titleLabel.setVisibility(View.GONE);
            titleContainer.setVisibility(View.GONE);
        }
    }

    public abstract void initViews(View dialogView);

    public abstract int getLayoutResId();

    //Dialog data model class
    public static class Builder {
        /**
         * Registered on every text view by applySpanAttrs; may stay null.
         */
        public Map<String, BaseSpanAttr> spanAttrs;
        //common variables
        public String title = null;
        public String subtitle = null;
        public String primaryButtonText = null;
        public String secondaryButtonText = null;
        /**
         * Dialog currently driven by this builder; replaced on each showWithAnimation and read by
         * both dismiss paths.
         */
        public AnimatedDialog dialog = null;
        /**
         * Lifecycle marker read by isShowing, the back key handler and dismissWithAnim; starts as
         * DISMISSED.
         */
        public DialogState state = DialogState.DISMISSED;
        public View.OnClickListener primaryClickListener = null;
        public boolean dismissOnPrimaryClick = false;

        /**
         * Drawable resource for the primary button background; -1 keeps the layout's own.
         */
        public Integer buttonBackgroundRes = -1;
        public View.OnClickListener secondaryClickListener = null;
        public boolean cancelable = true;
        /**
         * Analytics parameters sent with the shown event; keys already present are not overwritten
         * there.
         */
        public Map<String, String> extras = null;
        public View.OnClickListener cancelClickListener = null;
        public boolean dismissOnBack = false;
        public PopupType popupInfo;

        /**
         * popupName must be non-null: it is dereferenced here for the cancelable default and later
         * for the analytics fields in showWithAnimation.
         */
        public Builder(PopupType popupName, String title, String subtitle)
        {
            this.title = title;
            this.subtitle = subtitle;
            this.popupInfo = popupName;
            extras = new HashMap<>();
            cancelable = popupName.isCancelable();
        }

        public Builder setPrimaryAction(View.OnClickListener clickListener, boolean dismiss) {
            this.primaryClickListener = clickListener;
            this.dismissOnPrimaryClick = dismiss;
            return this;
        }

        /**
         * Counts SHOW_INITIATED as showing, so a dialog that has been requested but not yet
         * displayed already reports true.
         */
        public synchronized boolean isShowing() {
            String msg = "isShowing state: " + state + ", this: " + this;
            return  state == DialogState.SHOWING || state == DialogState.SHOW_INITIATED;
        }

        /**
         * State becomes SHOW_INITIATED before the builder is handed over, so isShowing is already
         * true when it is registered as pending.
         */
        public synchronized void requestShow() {
            state = DialogState.SHOW_INITIATED;
            BaseFullScreenActivity.setPendingDialog(this);
        }

        /**
         * Does nothing until showWithAnimation has attached a dialog; otherwise posts a
         * DialogShowRunnable for this builder to the main thread handler.
         */
        public synchronized void postUpdate() {
            if (dialog == null) {
                return;
            }
            ThreadManager.getInstance().mainExecutor.handler.post(new DialogShowRunnable(this));
        }

        /**
         * Merges the given entries into extras, overwriting equal keys; null input is ignored and
         * a null extras map is recreated first.
         */
        public Builder addExtras(Map<String, String> extras) {
            if (extras == null) {
                return this;
            }
            if (this.extras == null) {
                this.extras = new HashMap<>();
            }
            this.extras.putAll(extras);
            return this;
        }

        /**
         * A dialog already showing for this builder is closed without animation before view
         * replaces it. The new one is shown only when view and context are non-null and the app
         * has started, and only then does state become SHOWING. Unless silent, the shown event is
         * posted whether or not the dialog appeared.
         */
        public synchronized void showWithAnimation(Context context, boolean animate, AnimatedDialog view, boolean silent) {
            String startMessage = "show with anim " + animate + ", view=" + view;
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismissImmediately();
            }
            this.dialog = view;
            if (!(this.dialog == null || context == null || !AppUtils.isAppStarted())) {
                if (animate) {
                    View animatedView = this.dialog.dialogView;
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_in);
                    // Overshoot tension 2.2 makes the entry animation pass its end value and
                    // settle back.
                    animation.setInterpolator(new OvershootInterpolator(2.2f));
                    animation.setAnimationListener(new AnimationRunnableListener(null, null));
                    animatedView.startAnimation(animation);
                }
                this.dialog.showImmediately();
                state = DialogState.SHOWING;
            }
            // Fills popupType, popupName, extraInfo (the title) and extra_info_2 (the subtitle)
            // only where absent, so values passed through addExtras win; popupInfo must be
            // non-null here.
            if (!silent) {
                if (extras == null) {
                    extras = new HashMap<>();
                }
                if (extras.get("popupType") == null) {
                    extras.put("popupType", this.popupInfo.getType());
                }
                if (extras.get("popupName") == null) {
                    extras.put("popupName", this.popupInfo.getName());
                }
                if (extras.get("extraInfo") == null) {
                    extras.put("extraInfo", title);
                }
                if (extras.get("extra_info_2") == null) {
                    extras.put("extra_info_2", subtitle);
                }
                EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", extras));
            }
            String finishMessage = "finished show with anim " + animate + ", view=" + view;
        }

        public synchronized void dismiss() {
            dismissWithAnim(true, DialogState.DISMISSED);
        }

        /**
         * On the main thread, the dialog is dismissed now without checking the state. From other
         * threads, the work is posted and state is set to newState before it runs. The posted code
         * animates only when the state was SHOWING at the time of the call.
         */
        public synchronized void dismissWithAnim(final boolean animate, DialogState newState) {
            String message = "Dismiss withAnim=" + animate + ", this: " + this;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (dialog != null) {
                    if (animate) {
                        dialog.dismiss();
                    } else {
                        dialog.dismissImmediately();
                    }
                }
            } else {
                // Captured now because the state assignment at the end of this method runs before
                // the posted code does.
                final boolean wasShowing = state == DialogState.SHOWING;
                ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Locks the builder so the dialog field is read consistently with the
                        // other synchronized methods; the field is read when the task runs, not
                        // when it was posted.
                        synchronized (Builder.this) {
                            if (dialog != null) {
                                if (animate && wasShowing) {
                                    dialog.dismiss();
                                } else {
                                    dialog.dismissImmediately();
                                }
                            }
                        }
                    }
                });
            }
            // Applied on both paths, once the main-thread dismissal has started or the work has
            // been posted.
            state = newState;
        }

        public interface ICommonClickListener {
            void closeCallback();

            void primaryCallback();

            void secondaryCallback();

            void skipCallback();
        }
    }

    /**
     * Only SHOW_INITIATED, SHOWING and DISMISSED are assigned within this class; other values can
     * arrive through dismissWithAnim's newState.
     */
    public enum DialogState {
        SHOW_INITIATED, // Dialog show requested
        SHOWING, // Dialog started showing
        PENDING,
        DISMISSED_INITIATED,
        DISMISSED;
    }
}
