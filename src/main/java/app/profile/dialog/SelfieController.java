/*
 * Drives a selfie overlay that counts down, grabs a short burst of frames and loops them as a
 * rounded-corner animation for a profile picture. startCapture either shows a tooltip and arms the
 * ten-second triggerTimer (state TRIGGER), or shows the capture button (state CAPTURE). The
 * capture and retake buttons go through restartCapture, which starts countdownTimer; its finish
 * asks ScreenshotCaptureHandler for frames. Those frames land in capturedFrames, and
 * displayCapturedFrames shows them on the main thread (state CAPTURED). closeOverlay cancels both
 * timers and fades out and removes the view, while permission gaps route through
 * showPermissionPrompt and onPermissionGranted back to startCapture.
 */
package app.profile.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.gue.launchpadinfostep.CutOutView;
import com.draviria.joyride.gue.view.tooltip.TooltipView;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.social.screenshot.ScreenshotCaptureHandler;
import com.draviria.joyride.utils.permissions.interfaces.UserPermissionStatusListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.adjust.request.StringNotification;
import app.adjust.request.Notification.ProfileGifUpdated;
import app.adjust.request.Notification;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.domain.PopupType;
import app.filter.store.FilterManager;
import app.game.base.Augmentor;
import app.launchpad.LaunchPadModel;
import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import app.pixel.PixelFilterManager;
import app.stream.stats.CameraCapturer;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.PreferenceStore;
import app.tooltip.TooltipManager;
import app.tooltip.builder.TooltipBuilder;
import app.tooltip.builder.TooltipConfig;
import app.tooltip.builder.TooltipFlags;
import app.tooltip.builder.TooltipPopup;
import app.tooltip.builder.TooltipPosition;
import app.util.Utils;

public class SelfieController implements UserPermissionStatusListener {

    public LaunchPadActivity activity;
    public ViewGroup parentView;
    public RelativeLayout overlayLayout;
    public RelativeLayout permissionLayout;
    public Button dismissButton;

    public View selfieView;
    public RelativeLayout anchorLayout;
    public LinearLayout controlsLayout;
    public TextView retakeButton;
    public Button captureButton;
    /**
     * Shows the looping captured animation; CutOutLayoutListener also measures it to place the
     * cut-out.
     */
    public ImageView gifView;
    public TextView countdownText;
    public TextView pulseText;
    public CutOutView cutOutView;
    public TextView confirmText;
    public ImageView cancelButton;

    /**
     * Values for state: TRIGGER while the tooltip and triggerTimer wait, CAPTURE while the capture
     * button or countdown is active, CAPTURED once frames are playing in gifView.
     */
    public static int STATE_VIZ_TRIGGER = 101;
    public static int STATE_VIZ_CAPTURE = 102;
    public static int STATE_VIZ_CAPTURED = 103;
    public int state = STATE_VIZ_CAPTURE;

    /**
     * Entry point that opened the overlay; trackClick calls getText on it, so it must be set
     * before any button is tapped.
     */
    public EntryPoint mode;

    /**
     * Set back to true when a screenshot capture succeeds or fails; triggerTimer acts only while
     * it is true.
     */
    public boolean canTrigger = true;
    public ImageView previewImage;
    /**
     * Set by SetProfilePicClickListener before it queues a save, so later taps do not queue
     * another.
     */
    public boolean uploading = false;
    /**
     * Cleared at the end of closeOverlay, right away rather than after the delayed fade.
     */
    public boolean busy;


    /**
     * Changes the caller's list in place by appending its reversed copy, so frames A, B, C become
     * A, B, C, C, B, A.
     */
    public final void displayCapturedFrames(@NonNull List<Bitmap> capturedFrames) {
        // Append the frames in reverse so the animation plays back and forth.
        List<Bitmap> reversed = new ArrayList<>(capturedFrames);
        Collections.reverse(reversed);
        capturedFrames.addAll(reversed);

        // View changes go through the main executor's handler, since this is called from the
        // capture callback; the checks inside run again at post time.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                if (selfieView != null && gifView != null) {
                    // Tests the field, not the parameter; the capture callback assigns the field
                    // to this same list before the call, so both hold the doubled frames.
                    if (SelfieController.this.capturedFrames != null && SelfieController.this.capturedFrames.size() > 0) {
                        gifView.setVisibility(View.VISIBLE);
                        playFrames(gifView, capturedFrames);
                        JoyrideUtils.hideTooltip();
                        controlsLayout.setVisibility(View.VISIBLE);
                        retakeButton.setVisibility(View.VISIBLE);
                        captureButton.setVisibility(View.GONE);
                        confirmText.setVisibility(View.VISIBLE);
                        state = STATE_VIZ_CAPTURED;
                    }
                }
            }
        });
    }

    /**
     * Unpauses the camera only while the launchpad model is paused and video permission is
     * allowed.
     */
    public void resumeCamera() {
        if (LaunchPadModel.getInstance().isPaused() && PermissionManager.getInstance().isVideoAllowed()) {
            CameraCapturer.getInstance().unpause();
        }
    }

    /**
     * Puts the UI back in the capture state, but only with video allowed and the launchpad paused;
     * otherwise nothing changes.
     */
    public void resetState() {
        if (!PermissionManager.getInstance().isVideoAllowed()) {
            return;
        }

        if (LaunchPadModel.getInstance().isPaused()) {
            // Cancelling both timers keeps a pending trigger or a running countdown from changing
            // the UI after the reset.
            countdownTimer.cancel();
            triggerTimer.cancel();
            countdownText.setVisibility(View.GONE);
            pulseText.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.GONE);
            confirmText.setVisibility(View.GONE);
            captureButton.setVisibility(View.VISIBLE);
            state = STATE_VIZ_CAPTURE;
        }
    }
    /**
     * A single ten-second wait with ticks ignored: if the user is still in TRIGGER when it ends,
     * the tooltip is closed, the one-time flag is saved, and the permission prompt or capture
     * follows.
     */
    public CountDownTimer triggerTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (state == STATE_VIZ_TRIGGER && canTrigger) {
                TooltipManager.getInstance().dismiss();
                JoyrideUtils.hideTooltip();
                // Saving this flag makes isEmojiTriggerEnabled false and sends later startCapture
                // calls down the plain capture branch.
                PreferenceStore.putBoolean("KEY_EMOJI_TRIGGERED_ONCE", true);
                showPermissionPrompt();
            }
        }
    };

    /**
     * Without video permission, shows the permission layout and turns dismissButton into an enable
     * button by replacing its click listener; with permission it goes straight to startCapture.
     */
    public final void showPermissionPrompt() {
        if (!PermissionManager.getInstance().isVideoAllowed()) {
            permissionLayout.setVisibility(View.VISIBLE);
            dismissButton.setVisibility(View.VISIBLE);
            confirmText.setVisibility(View.GONE);
            retakeButton.setVisibility(View.GONE);
            captureButton.setVisibility(View.GONE);
            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Not granted: register this controller for the Video result and ask, and
                    // onPermissionGranted then calls startCapture. Granted but not allowed is
                    // shown as a block by device policy.
                    if (!PermissionManager.getInstance().isVideoGranted()) {
                        HashMap map = Utils.newHashMapTwo("trigger_source", "selfie_gif_camera_enable");
                        PermissionManager.getInstance().addListener(SelfieController.this, PermissionType.Video);
                        PermissionManager.getInstance().checkPermission(PermissionType.Video, true, false, map);
                    } else {
                        if (activity != null) {
                            activity.showCommonDialog(PopupType.CameraDisabled, "Camera disabled!", "Camera disabled by device policy, please enable to proceed.", "Ok", null, null, null, false, null);
                        }
                    }
                }
            });

        } else {
            startCapture();
        }
    }

    /**
     * The extra 200 ms keeps the truncated seconds at 3, 2 and 1 for ticks near 3200, 2200 and
     * 1200 ms; a tick under one second truncates to 0 and is skipped by the check below.
     */
    public CountDownTimer countdownTimer = new CountDownTimer(3200, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int second = (int) (millisUntilFinished / 1000);

            if (countdownText != null && second != 0) {
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(second + "");
                countdownText.setScaleX(0.7f);
                countdownText.setScaleY(0.7f);
                countdownText.setAlpha(0.9f);
                countdownText.animate().alpha(1f).scaleX(1.0f).scaleY(1.0f)
                        .setDuration(400)
                        .setInterpolator(new OvershootInterpolator(1.1f)).start();
                // Skipped for the first number; after that the previous number (second + 1, so 3
                // while showing 2) is drawn in pulseText and grows to four times its size as it
                // fades.
                if (second != 3) {
                    pulseText.setVisibility(View.VISIBLE);
                    pulseText.setText((second + 1) + "");
                    pulseText.setScaleX(1.0F);
                    pulseText.setScaleY(1.0F);
                    pulseText.setAlpha(1.0F);
                    pulseText.animate().alpha(0.0F).scaleX(4F).scaleY(4F)
                            .setDuration(300)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    pulseText.setVisibility(View.INVISIBLE);
                                }
                            });
                }
            }
        }

        @Override
        public void onFinish() {
            // Only the fade depends on visibility; the frame capture below starts either way.
            if (countdownText.getVisibility() == View.VISIBLE) {
                countdownText.animate().alpha(0.0F).scaleX(4F).scaleY(4F)
                        .setDuration(400)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                countdownText.setVisibility(View.INVISIBLE);
                            }
                        });
            }
            // Failure only re-enables triggering; success stores the list in capturedFrames before
            // displayCapturedFrames doubles it in place.
            ScreenshotCaptureHandler.captureScreenshot(activity, 15, 0.2F, 0.0F, "RETAKE",  true, true, false, 4,
                    new ScreenshotCaptureHandler.ScreenshotCaptureFailureCallback() {
                        @Override
                        public void onFailed() {
                            canTrigger = true;
                        }
                    }, new ScreenshotCaptureHandler.ScreenshotCaptureDismissCallback() {
                        @Override
                        public void onDismissed() {
                        }
                    }, new ScreenshotCaptureHandler.ScreenshotCaptureWithImageCallback() {
                        @Override
                        public void onScreenshotCaptured(List<Bitmap> capturedFrames) {
                            canTrigger = true;
                            SelfieController.this.capturedFrames = capturedFrames;
                            displayCapturedFrames(capturedFrames);
                        }
                    });
        }
    };

    /**
     * True only with the remote flag on, a selfie view present, a filter result recorded by
     * startCapture, and the one-time trigger not yet used.
     */
    public boolean isEmojiTriggerEnabled() {
        return (AppParamModel.getInstance().isVimojiCaptureEnabledForProfileGif() && selfieView != null && capturedGif != null &&
                !PreferenceStore.getBoolean("KEY_EMOJI_TRIGGERED_ONCE", false));
    }

    @Override
    public void onPermissionGranted(PermissionType permissionType) {
        // A granted camera permission picks up where showPermissionPrompt stopped.
        startCapture();
    }

    @Override
    public void onPermissionDenied(PermissionType permissionType) {
    }

    @Override
    public boolean keepListeningForever() {
        return false;
    }

    /**
     * Frames from the last successful capture, doubled in place by displayCapturedFrames;
     * SelfieSaveTask saves this list.
     */
    public List<Bitmap> capturedFrames;
    /**
     * Filter result recorded in the trigger branch of startCapture; isEmojiTriggerEnabled requires
     * it to be non-null.
     */
    public Augmentor capturedGif;

    public boolean launchFrom(Notification.SelfieOverlayEvent event, LaunchPadActivity activity) {
        throw null;
    }

    /**
     * Builds a looping AnimationDrawable in which each frame goes through scaleAndCropBitmap at
     * 300x300, is masked to rounded corners and shown for 100 ms, so 12 frames loop every 1.2 s.
     */
    public final void playFrames(ImageView imageView, List<Bitmap> frames) {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        for (Bitmap bitmap : frames) {
            bitmap = JoyrideUtils.scaleAndCropBitmap(bitmap, 300, 300);
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);

            // The rounded rectangle with a 22 px radius is drawn first; SRC_IN then keeps bitmap
            // pixels only where that shape was painted, so the corners stay transparent.
            float roundPx = 22;
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // output already holds the drawn copy, so the drawable does not depend on the recycled
            // bitmap.
            bitmap.recycle();
            BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), output);
            animationDrawable.addFrame(drawable, 100);
        }
        animationDrawable.setOneShot(false);
        if (imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }
        imageView.setAlpha(1f);
        imageView.setBackgroundDrawable(animationDrawable);
        animationDrawable.start();
    }

    /**
     * Shared by the capture and retake buttons: cancel then start runs the countdown from its full
     * length even if one is running, and the old gif fades over 300 ms before HideGifRunnable
     * makes it invisible.
     */
    public static void restartCapture(SelfieController controller) {
        controller.countdownTimer.cancel();
        controller.countdownTimer.start();
        controller.controlsLayout.setVisibility(View.GONE);
        controller.gifView.animate().alpha(0.0F)
                .setDuration(300)
                .withEndAction(new HideGifRunnable(controller));
        controller.state = STATE_VIZ_CAPTURE;
    }

    public void closeOverlay(boolean resetActivity) {
        // With the model no longer paused, resetState and resumeCamera do nothing afterwards,
        // since both need it paused.
        LaunchPadModel.getInstance().setPaused(false);
        LaunchPadModel.getInstance().setListener((EntryPoint) null);
        LaunchPadModel.getInstance().updateSessionView();
        // Only the CreateShow entry point announces a profile gif change.
        if (mode == EntryPoint.CreateShow) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileGifUpdated());
        }
        if (resetActivity) {
            activity.resetLaunchpadState();
        }
        // Both timers are cancelled so neither a pending trigger nor a countdown capture fires
        // after closing.
        triggerTimer.cancel();
        countdownTimer.cancel();
        // The fade starts 300 ms later and lasts 300 ms; selfieView is removed from parentView
        // only at its end, and video is paused there only when no session is active.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
                    overlayLayout.animate().alpha(0.0F)
                            .setDuration(300)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    overlayLayout.setVisibility(View.GONE);
                                    if (parentView != null && selfieView != null) {
                                        // Errors from removing the view or pausing video are
                                        // printed, not thrown, after the overlay is already
                                        // hidden.
                                        try {
                                            parentView.removeView(selfieView);
                                            if (!AppUtils.isSessionActive()) {
                                                CameraCapturer.getInstance().pauseVideo();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                }
            }
        }, 300);
        busy = false;
    }

    /**
     * Logs a generic click with the button name, the entry point's text (for example "Settings")
     * as clickDetailsOne, and "camera" as clickDetailsTwo.
     */
    public final void trackClick(String type) {
        HashMap map = Utils.newHashMapFour("buttonName", type, "viewName", "selfie_view");
        map.put("clickDetailsOne", mode.getText());
        map.put("clickDetailsTwo", "camera");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());

    }

    /**
     * Starts the camera when the device allows it; before the one-time trigger has been used, and
     * with the remote flag on, it shows a tooltip on anchorLayout and enters TRIGGER, otherwise it
     * shows the capture button in CAPTURE.
     */
    public final void startCapture() {
        boolean arrowEnabled = true;
        if (DeviceInfo.isCameraAllowed(true)) {
            permissionLayout.setVisibility(View.GONE);
            dismissButton.setVisibility(View.GONE);
            // A sticky post, so EventBus subscribers that register later still get the
            // camera-enabled notice.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new StringNotification("NOTIFICATION_CAMERA_PERMISSION_GRANTED_ENABLE_CAM"));
            CameraCapturer.getInstance().unpause();
            if (AppParamModel.getInstance().isVimojiCaptureEnabledForProfileGif() && !PreferenceStore.getBoolean("KEY_EMOJI_TRIGGERED_ONCE", false)) {
                View anchor = this.anchorLayout;
                String text = TooltipManager.getInstance().tooltipText;
                TooltipPosition position = TooltipPosition.BOTTOM;
                TooltipView currentTooltip = JoyrideUtils.currentTooltip;
                // Only one tooltip is kept: any previous one is hidden before this one replaces
                // JoyrideUtils.currentTooltip.
                if (currentTooltip != null) {
                    currentTooltip.hide();
                }
                DisplayMetrics displayMetrics = anchor.getContext().getResources().getDisplayMetrics();
                TooltipBuilder builder = new TooltipBuilder(101);
                builder.ensureNotBuilt();
                builder.anchorPoint = null;
                builder.anchorView = anchor;
                builder.position = position;
                // Clears four bits of the default close flags; the result becomes closeFlags.
                TooltipFlags flags = new TooltipFlags();
                flags.value &= ~2;
                flags.value &= ~8;
                flags.value &= ~4;
                flags.value &= ~0x10;
                builder.ensureNotBuilt();
                builder.closeFlags = flags.value;
                // 3,000,000 ms is 50 minutes, far longer than the ten-second triggerTimer.
                builder.showDuration = 3000000L;
                builder.ensureNotBuilt();
                builder.activateDelay = 500L;
                builder.ensureNotBuilt();
                builder.showDelay = 300L;
                builder.ensureNotBuilt();
                builder.text = text;
                builder.ensureNotBuilt();
                builder.overlay = true;
                builder.ensureNotBuilt();
                builder.styleAttr = 0;
                builder.styleRes = R.style.ToolTipLayoutCustomStyle;
                builder.ensureNotBuilt();
                builder.showArrow = false;
                TooltipConfig config = TooltipConfig.DEFAULT;
                builder.ensureNotBuilt();
                builder.config = config;
                builder.setClipToScreen(true);
                // Width capped at four fifths of the screen, for example 864 px on a display 1080
                // px wide.
                builder.setMaxWidth(displayMetrics.widthPixels * 4 / 5);
                builder.ensureNotBuilt();
                TooltipConfig currentConfig = builder.config;
                // Building rejects a config that is present but not closed, so
                // TooltipConfig.DEFAULT must already be closed.
                if (currentConfig != null && !currentConfig.closed) {
                    throw new IllegalStateException("Builder not closed");
                }
                builder.built = true;
                // showArrow was set to false above, so !showArrow is true and this yields false.
                builder.showArrow = !builder.showArrow || builder.position == TooltipPosition.CENTER ? false : arrowEnabled;
                Context context = anchor.getContext();
                JoyrideUtils.currentTooltip = new TooltipPopup(context, builder);
                JoyrideUtils.currentTooltip.show();
                FilterManager.getInstance().applyCurrentFilter();
                capturedGif = PixelFilterManager.getInstance().getLatestResult();
                state = STATE_VIZ_TRIGGER;
                // Cancel before start gives a full ten seconds even if an earlier trigger wait is
                // still running.
                triggerTimer.cancel();
                triggerTimer.start();
                controlsLayout.setVisibility(View.GONE);
            } else {
                controlsLayout.setVisibility(View.VISIBLE);
                retakeButton.setVisibility(View.GONE);
                captureButton.setVisibility(View.VISIBLE);
                confirmText.setVisibility(View.GONE);
                state = STATE_VIZ_CAPTURE;
            }
        } else {
            // Camera blocked on the device: show the device-policy dialog instead of starting.
            activity.showCommonDialog(PopupType.CameraDisabled, "Camera disabled!", "Camera disabled by device policy, please enable to proceed.", "Ok", null, null, null, false, null);
        }
    }

}
