/*
 * Starts the ID upload. When an image is selected and both the file and the user info are set, it
 * shows the loader, makes the overlay swallow touches and passes the file to the repository with
 * an UploadCallback. The callback posts a ShowResultRunnable to the main handler, which hides the
 * loader and shows the result popup. Every click logs an "Upload" event with the current proof
 * state, whether or not an upload started.
 */
package payout.kyc.ui;

import android.view.View;
import android.widget.ProgressBar;

import app.ViewIds;
import app.concurrent.ThreadManager;
import app.kyc.flow.KycComponents;
import com.draviria.joyride.payout.model.KycUserInfo;

import java.io.File;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UploadClickListener implements View.OnClickListener {
    public final KycUploadFragment fragment;
    public final KycComponents payoutFlow;

    public UploadClickListener(KycUploadFragment fragment, KycComponents kycComponents) {
        this.fragment = fragment;
        this.payoutFlow = kycComponents;
    }

    @Override
    public final void onClick(View view) {
        KycUploadFragment kycUploadFragment = this.fragment;
        // With nothing selected, or with the file or user info missing, the click only logs; no
        // loader appears and no request is sent.
        if (kycUploadFragment.hasImageSelected) {
            File fileToBeUploaded = kycUploadFragment.selectedImageFile;
            KycUserInfo kycUserInfo = this.fragment.userInfo;
            if (!(fileToBeUploaded == null || kycUserInfo == null)) {
                ProgressBar progressBar = (ProgressBar) this.fragment.findView(ViewIds.loader_spinner);
                Intrinsics.checkExpressionValueIsNotNull((Object) progressBar, "loader_spinner");
                progressBar.setVisibility(View.VISIBLE);
                View findView = this.fragment.findView(ViewIds.loader_overlay);
                Intrinsics.checkExpressionValueIsNotNull((Object) findView, "loader_overlay");
                findView.setVisibility(View.VISIBLE);
                // The overlay consumes every touch until the result arrives; showResultPopup hides
                // it again only while the fragment is visible.
                this.fragment.findView(ViewIds.loader_overlay).setOnTouchListener(TouchBlockListener.INSTANCE);
                KycComponents kycComponents = this.payoutFlow;
                kycComponents.repository.uploadKycImage(fileToBeUploaded, kycUserInfo, new UploadCallback(this));
            }
        }
        this.payoutFlow.analytics.trackProofUploadClick("Upload", this.fragment.proofUploadState);
    }

    // Receives the upload result and shows the result popup on the main thread.
    public static final class UploadCallback extends Lambda implements Function1 {
        public final UploadClickListener listener;

        public UploadCallback(UploadClickListener listener) {
            super(1);
            this.listener = listener;
        }

        @Override
        public Object invoke(Object o) {
            // The result arrives boxed and is unboxed here. Posting to the main handler keeps the
            // popup and view changes on the main thread whichever thread calls back.
            boolean z = (Boolean) o;
            ThreadManager.getInstance().mainExecutor.handler.post(new ShowResultRunnable(this, z));
            return Unit.INSTANCE;
        }
    }
}
