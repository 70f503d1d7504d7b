/*
 * Shows a bottom sheet with a primary row and an optional secondary row of share options, driven
 * by a DralaNiaHandler. onViewCreated hands both lists to the handler's share checker, binds each
 * ShareRollView with the handler and a dismiss action, and wires the cancel button. Both share
 * rows close through actions that post DralaNiaRollDismissed before dismissing. All view lookups
 * go through findCachedViewById, whose cache lasts only as long as the current view hierarchy.
 */
package app.dralania.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.draviria.joyride.R;
import com.draviria.joyride.genericshareroll.view.ShareRollView;
import com.draviria.joyride.localization.view.LocalizedButton;

import org.greenrobot.eventbus.EventBus;

import app.ViewIds;
import app.adjust.request.Notification.DralaNiaRollDismissed;
import app.dralania.DralaNiaHandler;
import app.dralania.model.CustomShareItemModel;
import app.share.SharePlatform;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * A bottom sheet dialog showing the share options.
 */
public final class DralaNiaRollDialog extends BottomSheetDialogFragment {

    /**
     * Null only when the dialog was built by the no-argument constructor. onViewCreated checks it
     * before any other use.
     */
    public final DralaNiaHandler dralaNiaRollHandler;
    /**
     * Both lists start empty and are handed to the share checker in onViewCreated. The same list
     * objects are then given to the roll views.
     */
    public final ArrayList<CustomShareItemModel> primaryShareItems;
    public final ArrayList<CustomShareItemModel> secondaryShareItems;

    /**
     * Used by the fragment manager when it recreates the dialog. The handler is not kept across
     * recreation, so such a dialog closes itself in onViewCreated.
     */
    public DralaNiaRollDialog() {
        this(null);
    }

    public DralaNiaRollDialog(DralaNiaHandler dralaNiaRollHandler) {
        super();
        this.dralaNiaRollHandler = dralaNiaRollHandler;
        primaryShareItems = new ArrayList<>();
        secondaryShareItems = new ArrayList<>();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is called here in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_custom_share_roll, container, false);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being destroyed. Clearing them makes the next
        // lookup search the new view instead of returning old ones.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns right after dismissing so that no later line uses the missing handler.
        if (this.dralaNiaRollHandler == null) {
            dismiss();
            return;
        }
        // The primary list is passed with -1 and the secondary list on its own. The size test
        // below reads the secondary list after these calls.
        dralaNiaRollHandler.getShareChecker().collectShareItems(this.primaryShareItems, -1);
        dralaNiaRollHandler.getShareChecker().checkShareItems(this.secondaryShareItems);
        // With no secondary items, the whole secondary group is hidden and only the primary roll
        // is bound. Otherwise both rolls are bound, each with true as the third argument.
        if (this.secondaryShareItems.size() == 0) {
            Group secondaryGroup = (Group)this.findCachedViewById(ViewIds.group_share_roll);
            secondaryGroup.setVisibility(View.GONE);
            this.setupPrimaryShareRoll();
        } else {
            this.setupPrimaryShareRoll();
            ShareRollView secondaryRoll = (ShareRollView)this.findCachedViewById(ViewIds.rv_secondary_share_view);
            ArrayList<CustomShareItemModel> items = this.secondaryShareItems;
            DralaNiaHandler handler = this.dralaNiaRollHandler;
            // Secondary rows use DismissDialogAction, which posts and dismisses just as the
            // primary roll's local action does.
            DismissDialogAction dismissAction = new DismissDialogAction(this);
            secondaryRoll.setShareItems(items, handler, true, dismissAction);
        }

        ((LocalizedButton)this.findCachedViewById(ViewIds.cancel_button)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Cancel is tracked under the Generic platform and then dismisses without posting
                // DralaNiaRollDismissed, unlike the share dismiss actions.
                dralaNiaRollHandler.trackButtonClick("cancel", SharePlatform.Generic);
                dismiss();
            }
        });
    }

    public final void setupPrimaryShareRoll() {
        final class DismissAfterShare extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                EventBus.getDefault().post(new DralaNiaRollDismissed());
                DralaNiaRollDialog.dismissSelf(DralaNiaRollDialog.this);
                return Unit.INSTANCE;
            }

            DismissAfterShare() {
                super(0);
            }
        }
        // Needs the view returned by onCreateView. Before that, findCachedViewById returns null,
        // so this runs from onViewCreated.
        ShareRollView primaryRoll = (ShareRollView)this.findCachedViewById(ViewIds.rv_primary_share_view);
        ArrayList<CustomShareItemModel> items = this.primaryShareItems;
        DralaNiaHandler handler = this.dralaNiaRollHandler;
        DismissAfterShare dismissAction = new DismissAfterShare();
        primaryRoll.setShareItems(items, handler, true, dismissAction);
    }

    /**
     * Static helper so that both dismiss actions can close a given dialog instance.
     */
    public static final void dismissSelf(DralaNiaRollDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Map from view id to View. It is created on the first lookup, filled by findCachedViewById
     * and cleared in onDestroyView.
     */
    public HashMap viewCache;

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            // Before onCreateView or after onDestroyView there is no root, so null is returned and
            // nothing is cached.
            View root = this.getView();
            if (root == null) {
                return null;
            }

            // A miss is cached even when findViewById finds nothing. A null entry reads back as a
            // miss, so that id is searched again on the next call.
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
