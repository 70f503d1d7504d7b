/*
 * Dialog fragment that shows a progress bar layout in a transparent full-screen style. setProgress
 * finds the spinner by id, caches it in a lazily created HashMap and sets its value. onViewCreated
 * starts the spinner at 0, and onDestroyView empties the cache so a later view is looked up again.
 */
package app.ui.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.draviria.joyride.R;

import app.ViewIds;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressDialogFragment extends DialogFragment {
    public HashMap viewCache;

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL.
        this.setStyle(0, R.style.TranparentFullScreenDialogStyle);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkParameterIsNotNull(null, "inflater");
            throw null;
        }

        return inflater.inflate(R.layout.view_custom_progress_bar_fragment, container, false);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        }

        super.onViewCreated(view, savedInstanceState);
        // Starts at 0 as soon as the view exists.
        this.setProgress(0.0F);
    }

    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = this.viewCache;
        // The cached spinner belongs to the destroyed view; clearing the cache makes setProgress
        // look up the new one.
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Must run while the fragment has a view. Without one, spinnerView stays null and the not-null
     * check below throws.
     */
    public final void setProgress(float progress) {
        int spinnerId = ViewIds.loader_spinner;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View spinnerView = (View) this.viewCache.get(spinnerId);
        if (spinnerView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                spinnerView = null;
            } else {
                spinnerView = rootView.findViewById(spinnerId);
                // A null lookup result is stored as well; because get then returns null, the
                // lookup simply repeats on the next call.
                this.viewCache.put(spinnerId, spinnerView);
            }
        }

        ProgressBar progressBar = (ProgressBar) spinnerView;
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "loader_spinner");
        // Fractional progress is truncated, so 42.9 becomes 42.
        progressBar.setProgress((int) progress);
    }
}
