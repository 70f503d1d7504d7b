/*
 * Shows an alert popup with a title, subtitle, optional image, primary, secondary and skip
 * buttons, and an optional close button, all configured through a shared Builder. The Builder's
 * show methods request a show, then create the dialog on the main thread for the current activity.
 * initViews finds the views, and bind applies the builder's settings and wires the secondary
 * button, close button and back key. Click handlers read the builder's fields when tapped and
 * dismiss through the builder. RatingDialog extends this class by overriding initViews, bind and
 * getLayoutResId and calling super.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.R;

import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.view.LocalizedButton;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.views.ViewClickedAnimDelegate;
import com.draviria.joyride.views.dialog.AnimatedDialog;

import java.util.HashMap;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.domain.PopupType;
import app.concurrent.ThreadManager;
import app.util.Utils;

public class SkippableAlertDialog extends AnimatedDialog {
    /**
     * These view fields are assigned in initViews and stay null until it runs.
     */
    public ImageButton closeButton;
    public LocalizedButton secondaryButton;
    public ImageView gifImage;

    public static class Builder extends AnimatedDialog.Builder {
        /**
         * -1 keeps the layout's own secondary-button background; any other resource replaces it
         * and turns the text white.
         */
        public Integer backgroundRes = -1;
        /**
         * Text for the secondary button; null or empty hides it. The inherited secondaryButtonText
         * is a different field, checked by the back key.
         */
        public String secondaryButtonText2 = null;
        /**
         * Applies only when cancelClickListener is set; without one, the secondary button always
         * dismisses.
         */
        public boolean dismissOnSecondary = false;
        public boolean showCloseButton = false;
        /**
         * -1 or null means no image; any other value is loaded into gifImage.
         */
        public Integer gifRes = -1;
        /**
         * Called with a null view after the close button dismisses the dialog.
         */
        public View.OnClickListener closeListener = null;
        /**
         * False hides the tertiary (skip) button even when it has a text.
         */
        public boolean skipButtonEnable = true;
        /**
         * When set, replaces the image view's layout params, but only if an image is shown.
         */
        public ViewGroup.LayoutParams gifLayoutParams = null;

        public Builder(PopupType popupInfo, String name, String type) {
            super(popupInfo, name, type);
        }

        public SkippableAlertDialog.Builder setBackgroundRes(Integer backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        /**
         * requestShow runs on the calling thread first. On the main thread the dialog is shown at
         * once; otherwise the show is posted to the main handler. With no current activity nothing
         * is shown. A plain SkippableAlertDialog is always created here, which is why
         * RatingBuilder overrides showAsync.
         */
        public void showWithState(final boolean animate) {
            // The state description is built but not used.
            Utils.newBuilderString("show old state: ").append(state).append(", this: ").append(this).toString();
            requestShow();
            // Matching loopers mean the caller is already on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                final Activity currentActivity = AppUtils.getCurrentActivity();
                if (currentActivity == null) {
                    return;
                }
                showWithAnimation(currentActivity,
                        animate,
                        new SkippableAlertDialog(currentActivity, SkippableAlertDialog.Builder.this),
                        false);
            } else {
                ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity currentActivity = AppUtils.getCurrentActivity();
                        if (currentActivity == null) {
                            return;
                        }
                        showWithAnimation(currentActivity,
                                animate,
                                new SkippableAlertDialog(currentActivity, SkippableAlertDialog.Builder.this),
                                false);
                    }
                });
            }
        }

        public void showAsync() {
            showWithState(true);
        }

        /**
         * Posted to the main thread; it does nothing if the dialog or its primary button does not
         * exist when the post runs.
         */
        public void setPrimaryEnabled(final boolean enabled) {
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.primaryButton != null) {
                        dialog.primaryButton.setEnabled(enabled);
                    }
                }
            });
        }

        /**
         * Takes cancelable from popupInfo and writes popupType and popupName into extras, creating
         * the map if needed. A null prefix counts as empty, so prefix "a_" with name "b" gives
         * "a_b".
         */
        public SkippableAlertDialog.Builder setPopupInfo(PopupType popupInfo, String namePrefix) {
            this.popupInfo = popupInfo;
            cancelable = popupInfo.isCancelable();
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put("popupType", popupInfo.getType());
            extras.put("popupName", (namePrefix == null ? "" : namePrefix) + popupInfo.getName());
            return this;
        }

        public SkippableAlertDialog.Builder setPrimaryAction(View.OnClickListener primaryClickListener) {
            // The cast holds because the two-argument override returns this; this form never
            // dismisses on primary click.
            return (SkippableAlertDialog.Builder)setPrimaryAction(primaryClickListener, false);
        }

        @Override
        public AnimatedDialog.Builder setPrimaryAction(View.OnClickListener primaryClickListener, boolean dismiss) {
            this.primaryClickListener = primaryClickListener;
            dismissOnPrimaryClick = dismiss;
            return this;
        }

        /**
         * A null argument leaves extras unchanged; keys already present are overwritten.
         */
        public SkippableAlertDialog.Builder putExtras(Map<String, String> extras2) {
            if (extras2 != null) {
                if (extras == null) {
                    extras = new HashMap<>();
                }
                extras.putAll(extras2);
            }
            return this;
        }

        public SkippableAlertDialog.Builder setPrimaryButton(String primaryButtonText) {
            this.primaryButtonText = primaryButtonText;
            return this;
        }

        /**
         * Unlike setPrimaryAction, this leaves dismissOnPrimaryClick unchanged.
         */
        public SkippableAlertDialog.Builder setPrimaryClickListener(View.OnClickListener primaryClickListener) {
            this.primaryClickListener = primaryClickListener;
            return this;
        }

        public SkippableAlertDialog.Builder setDismissOnPrimaryClick(boolean dismissOnPrimaryClick) {
            this.dismissOnPrimaryClick = dismissOnPrimaryClick;
            return this;
        }

        public SkippableAlertDialog.Builder setIsCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // The image shown above the title; -1 for none.
        public SkippableAlertDialog.Builder setIconResId(int iconResId) {
            this.gifRes = iconResId;
            return this;
        }

        /**
         * Replaces the whole map, including with null; putSpanAttr creates a map on demand
         * instead.
         */
        public SkippableAlertDialog.Builder setSpanAttr(Map<String, BaseSpanAttr> spanAttrs) {
            this.spanAttrs = spanAttrs;
            return this;
        }

        public SkippableAlertDialog.Builder putSpanAttr(String key, BaseSpanAttr spanAttr) {
            if (spanAttrs == null) {
                spanAttrs = new HashMap<>();
            }
            spanAttrs.put(key, spanAttr);
            return this;
        }
    }


    public SkippableAlertDialog(@NonNull Context context, AnimatedDialog.Builder builder) {
        super(context, builder);
    }

    @Override
    public void initViews(View root) {
        // super.initViews is not called; this assigns the inherited view fields directly.
        titleLabel = root.findViewById(R.id.title);
        subtitleLabel = root.findViewById(com.draviria.joyride.R.id.subtitle);
        gifImage = root.findViewById(com.draviria.joyride.R.id.gif_image);
        primaryButton = root.findViewById(com.draviria.joyride.R.id.completion_button);
        secondaryButton = root.findViewById(com.draviria.joyride.R.id.secondary_button);
        tertiaryButton = root.findViewById(com.draviria.joyride.R.id.skip_button);
        closeButton = root.findViewById(com.draviria.joyride.R.id.close_button);
        titleContainer = root.findViewById(com.draviria.joyride.R.id.title_seperator);
    }

    @Override
    public void applyIdentifiers() {
        super.applyIdentifiers();
        // The secondary button's identifier is the prefix plus "_secondary_button".
        secondaryButton.setLvIdentifier(String.format("%s%s", getIdentifierPrefix(), "_secondary_button"));
    }

    @Override
    public void applySpanAttrs() {
        super.applySpanAttrs();
        // The secondary button's text gets the same placeholder replacements as the other views.
        if (builder.spanAttrs != null) {
            for (Map.Entry<String, BaseSpanAttr> entry : builder.spanAttrs.entrySet()) {
                secondaryButton.addReplacement(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void bind(AnimatedDialog.Builder allBuilder) {
        // The parent's binding runs first; the steps below adjust the secondary, skip and close
        // buttons, the image and the back key on top of it.
        super.bind(allBuilder);

        final Builder builder = (Builder) allBuilder;

        // A custom background also forces white text.
        if (builder.backgroundRes != -1) {
            secondaryButton.setBackgroundResource(builder.backgroundRes);
            secondaryButton.setTextColor(ContextCompat.getColor(secondaryButton.getContext(), com.draviria.joyride.R.color.white));
        }
        if (!builder.skipButtonEnable) {
            tertiaryButton.setVisibility(View.GONE);
        }

        // Hidden by default and shown only when secondaryButtonText2 has text.
        secondaryButton.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(builder.secondaryButtonText2)) {
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(builder.secondaryButtonText2);
        }

        // The secondary button runs cancelClickListener, not secondaryClickListener, with a null
        // view.
        JoyrideUtils.setTouchAnimation(secondaryButton, null, new ViewClickedAnimDelegate() {
            @Override
            public void onClick() {
                if (builder.cancelClickListener != null) {
                    builder.cancelClickListener.onClick(null);
                    if (builder.dismissOnSecondary) {
                        builder.dismiss();
                    }
                } else {
                    builder.dismiss();
                }
            }
        });

        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        closeButton.setVisibility(View.INVISIBLE);

        if (builder.showCloseButton) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before closeListener runs.
                    builder.dismiss();
                    if (builder.closeListener != null) {
                        builder.closeListener.onClick(null);
                    }
                }
            });
        }

        // The title container is hidden whenever dismissOnBack is set.
        if (builder.dismissOnBack) {
            titleContainer.setVisibility(View.GONE);
        }

        // Set gif image
        Integer gifRes = builder.gifRes != null ? builder.gifRes : -1;

        // Hidden first so a dialog with no image resource shows none; a null gifRes was mapped to
        // -1 above.
        gifImage.setVisibility(View.GONE);
        if (gifRes != -1) {
            if (builder.gifLayoutParams != null) {
                gifImage.setLayoutParams(builder.gifLayoutParams);
            }

            gifImage.setVisibility(View.VISIBLE);
            // Glide loads the resource with centerInside, which scales it down to fit the view
            // without cropping.
            JoyrideUtils.getGlideRequestManagerFromContext(gifImage.getContext()).load(gifRes)
                    .apply(com.bumptech.glide.request.RequestOptions.centerInsideTransform())
                    .into(gifImage);
        }

        // Back key events are consumed, so the default back handling never runs. Other keys
        // pass through. Back only acts on ACTION_DOWN.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN triggers an action; ACTION_UP for back is still consumed below.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (!builder.cancelable) {
                            // Back is ignored when the popup is not cancelable.
                            return true;
                        }
                        // Back is handled in a fixed order: tap Skip if there is a secondary
                        // listener and text; otherwise tap the secondary button if
                        // cancelClickListener is set; otherwise tap close if it has a listener and
                        // is shown. If none applies, dismiss only while the state is SHOWING.
                        if (builder.secondaryClickListener != null && !TextUtils.isEmpty(builder.secondaryButtonText)) {
                            tertiaryButton.performClick();
                        } else if (builder.cancelClickListener != null) {
                            secondaryButton.performClick();
                        } else if (builder.closeListener != null && builder.showCloseButton) {
                            closeButton.performClick();
                        } else if (builder.state == DialogState.SHOWING) {
                            builder.dismiss();
                        }
                    }
                    return keyCode == KeyEvent.KEYCODE_BACK;
                } else {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        // RatingDialog returns its own layout in place of this one, and initViews expects these
        // view ids in it.
        return com.draviria.joyride.R.layout.custom_skippable_alert_view;
    }
}
