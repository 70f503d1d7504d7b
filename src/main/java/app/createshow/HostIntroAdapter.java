/*
 * Shows a numbered list of host-intro descriptions, filling in at most one placeholder kind per
 * description from live configuration. The row layout depends on bulletStyle. A null description
 * list gives an empty list, because getItemCount returns 0 and binding then has nothing to do.
 */
package app.createshow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HostIntroAdapter extends RecyclerView.Adapter<HostIntroAdapter.HostIntroViewHolder> {
    public final List<String> descriptions;
    /**
     * Chooses the row layout in onCreateViewHolder.
     */
    public final boolean bulletStyle;

    public final class HostIntroViewHolder extends RecyclerView.ViewHolder {
        public HostIntroViewHolder(View view) {
            super(view);
        }
    }

    public HostIntroAdapter(List<String> descriptions, boolean bulletStyle) {
        this.descriptions = descriptions;
        this.bulletStyle = bulletStyle;
    }

    /**
     * Fills in the number and the description text of one row.
     */
    public void onBindViewHolder(HostIntroViewHolder hostIntroViewHolder, int position) {
        String text;
        Intrinsics.checkParameterIsNotNull(hostIntroViewHolder, "holder");
        List<String> list = this.descriptions;
        if (list != null) {
            String description = list.get(position);
            Intrinsics.checkParameterIsNotNull(description, "description");
            View view = hostIntroViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView numberView = (TextView) view.findViewById(ViewIds.tv_num);
            Intrinsics.checkExpressionValueIsNotNull(numberView, "itemView.tv_num");
            // Numbering starts at 1, so the row at adapter position 0 shows "1".
            numberView.setText(String.valueOf(hostIntroViewHolder.getAdapterPosition() + 1));
            // Only the first matching placeholder kind is filled in, so a description containing
            // {minUser} never has {minFriendToEarnMoney} replaced. Every occurrence of the matched
            // placeholder is replaced: with a minimum count of 10, "Needs {minUser} viewers"
            // becomes "Needs 10 viewers".
            if (StringsKt.contains((CharSequence) description, (CharSequence) "{minUser}", false)) {
                AppManager appManagerInstance = AppManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(appManagerInstance, "AppManager.getInstance()");
                text = StringsKt.replace(description, "{minUser}", String.valueOf(appManagerInstance.getPresenceDataHelper().getMinUserCount()), false);
            } else if (StringsKt.contains((CharSequence) description, (CharSequence) "{minFriendToEarnMoney}", false)) {
                AppParamModel appParamModelInstance = AppParamModel.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(appParamModelInstance, "AppParamModel.getInstance()");
                // The friend count comes from the app parameter model rather than the presence
                // data helper.
                text = StringsKt.replace(description, "{minFriendToEarnMoney}", String.valueOf(appParamModelInstance.getCreateShowMinFriendToEarnMoney()), false);
            } else {
                text = description;
            }
            View descriptionRow = hostIntroViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(descriptionRow, "itemView");
            TextView descriptionView = (TextView) descriptionRow.findViewById(ViewIds.tv_num_desc);
            Intrinsics.checkExpressionValueIsNotNull(descriptionView, "itemView.tv_num_desc");
            descriptionView.setText(text);
        }
    }

    public HostIntroViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // true picks item_bullet_info and false picks view_host_intro_show. Binding throws if the
        // chosen layout lacks tv_num or tv_num_desc, because the lookups are null-checked.
        View inflateLayout = Utils.inflateLayout(viewGroup, this.bulletStyle ? R.layout.item_bullet_info : R.layout.view_host_intro_show, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflateLayout, "view");
        return new HostIntroViewHolder(inflateLayout);
    }

    public int getItemCount() {
        List<String> list = this.descriptions;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
