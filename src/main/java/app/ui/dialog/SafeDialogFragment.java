package app.ui.dialog;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.room.FullScreenDialogFragment;

import kotlin.jvm.internal.Intrinsics;

/** Superclass for DialogFragment implementations whose show() commits allowing state loss
 * and ignores an IllegalStateException.
 */
public class SafeDialogFragment extends FullScreenDialogFragment {


        @Override
        public void show(FragmentManager manager, String tag) {
            // A null manager never reaches the transaction; this branch always ends in a throw.
            if (manager == null) {
                Intrinsics.checkParameterIsNotNull(null, "manager");
                throw null;
            }
            // commitAllowingStateLoss lets the dialog be added after the host saved its state, and
            // an IllegalStateException is swallowed, so show() never throws it.
            try {
                FragmentTransaction ft = manager.beginTransaction();
                Intrinsics.checkExpressionValueIsNotNull((Object) ft, "manager.beginTransaction()");
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }

    // Subclasses must override this; the base version always throws.
    @Override
    public void releaseViews()
    {
        throw null;
    }
}
