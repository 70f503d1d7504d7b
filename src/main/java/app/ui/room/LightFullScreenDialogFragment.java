/*
 * Full-screen dialog fragment with a light style. It ignores touches outside its dialog and
 * empties its view cache when its view is destroyed.
 */
package app.ui.room;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.draviria.joyride.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public class LightFullScreenDialogFragment extends DialogFragment {

    /**
     * Can be null; clearCache checks for that.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because setStyle must run before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyleLight);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // checkParameterIsNotNull throws an exception naming "view" when it is null, so throw null
        // is not reached.
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        }
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the view that was just destroyed, so the cache is emptied here.
        clearCache();
    }

    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
