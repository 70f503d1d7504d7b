/*
 * Maps each submission ResponseStatus to the UI of AuditionSubmissionFragment. success shows the
 * share video and logs a load-complete popup event with the elapsed creation time.
 * inSufficientData, any status without its own case and null each show a no-video message and
 * report a capture failure using configured texts. minTimeoutResponse and inProgress show the
 * loader instead. The fragment's trackClickDetails flag becomes false on success, true on the
 * failure paths, and is left as it is while loading.
 */
package app.audition.camera;

import androidx.lifecycle.Observer;

import java.util.Map;

import app.audition.AuditionConfig;
import app.audition.PopupEventType;
import app.audition.jumpcut.ShareVideoViewModel;
import app.support.AppUtils;
import audition.cache.types.ResponseStatus;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SubmissionStateObserver<T> implements Observer<ResponseStatus> {
    public final AuditionSubmissionFragment fragment;

    @Override // androidx.lifecycle.Observer
    public void onChanged(ResponseStatus responseStatus) {
        if (responseStatus != null) {
            switch (responseStatus) {
                case success: {
                    this.fragment.trackClickDetails = false;
                    this.fragment.hideLoader();
                    this.fragment.showSubmitGroup();
                    this.fragment.showTitles(AuditionConfig.instance.getSnapVideoShareTitle(), AuditionConfig.instance.getSnapVideoShareText());
                    this.fragment.showVideoView();
                    this.fragment.preparePlayback();
                    // Time from the start of the creation until the share popup finished loading
                    String duration = String.valueOf(this.fragment.userInfo > 0L ? AppUtils.getServerTimeMillis() - this.fragment.userInfo : 0L);
                    // The duration is 0 when userInfo, the creation start time, was never set above 0. For example,
                    // a start of 1000 and a current time of 4500 give "3500", in the units of
                    // AppUtils.getServerTimeMillis, milliseconds.
                    Map<String, String> params = MapsKt.mapOf(new Pair<>("creation_time_taken_duration", duration));
                    // Throws if the fragment's view model is not yet initialized; the popup event
                    // fires only after all UI steps above.
                    ShareVideoViewModel viewModel = this.fragment.auditionSubmissionViewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("auditionSubmissionViewModel");
                    }
                    viewModel.getAnalytics().trackPopupShown("audition", "snap_video_share_popup_load_complete", PopupEventType.FaceSwap, params);
                    return;
                }
                case inSufficientData:
                    this.fragment.trackClickDetails = true;
                    this.fragment.hideLoader();
                    this.fragment.hideSubmitGroup();
                    this.fragment.showTitles(AuditionConfig.instance.getInsuffDataTitle(), AuditionConfig.instance.getInsuffDataSubtitle());
                    this.fragment.showNoVideoMessage(AuditionConfig.instance.getInsuffDataMessage());
                    this.fragment.reportCaptureFailure(AuditionConfig.instance.getInsuffDataTitle(), AuditionConfig.instance.getInsuffDataSubtitle());
                    return;
                case minTimeoutResponse:
                // Both statuses share the loading UI and leave trackClickDetails unchanged.
                case inProgress:
                    this.fragment.showLoader();
                    this.fragment.hideSubmitGroup();
                    this.fragment.showTitles(AuditionConfig.instance.getProgressTitle(), AuditionConfig.instance.getProgressSubtitle());
                    return;
                // Statuses without their own case break out to the failure handling below.
                default:
                    break;
            }
        }
        // Reached for null and for any unlisted status; the fail subtitle is used both as the
        // subtitle and as the no-video message.
        this.fragment.trackClickDetails = true;
        this.fragment.hideLoader();
        this.fragment.hideSubmitGroup();
        this.fragment.showTitles(AuditionConfig.instance.getFailTitle(), AuditionConfig.instance.getFailSubtitle());
        this.fragment.showNoVideoMessage(AuditionConfig.instance.getFailSubtitle());
        this.fragment.reportCaptureFailure(AuditionConfig.instance.getFailTitle(), AuditionConfig.instance.getFailSubtitle());
    }

    public SubmissionStateObserver(AuditionSubmissionFragment auditionSubmissionFragment) {
        this.fragment = auditionSubmissionFragment;
    }
}
