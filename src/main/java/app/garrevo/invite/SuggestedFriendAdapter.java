/*
 * RecyclerView adapter for suggested friends in a private invite, one row per InviteUserModel
 * showing name, rounded avatar, a selection checkbox and an online or offline badge. Each bind
 * copies the model into the recycled row and gives the checkbox a fresh InviteCheckedListener
 * built from the holder and the model; the holder carries a reference back to this adapter and so
 * to checkBoxListener. The model list, not the views, holds the checked state, so a row redrawn
 * after its model changes shows the new value.
 */
package app.garrevo.invite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.garreVo.model.InviteUserModel;

import java.util.List;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.ui.room.RoundedCornersTransform;
import k.a.a.util.ImageRequestBuilder;
import app.util.Utils;

import kotlin.jvm.functions.Function1;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SuggestedFriendAdapter extends RecyclerView.Adapter {
    /**
     * Takes a pair of integers; the constructor refuses a null listener or a null list with an
     * exception.
     */
    public final Function1<Pair<Integer, Integer>, Unit> checkBoxListener;
    /**
     * Public and reassignable; getItemCount reads its size on every call, so a new list shows once
     * the adapter is notified.
     */
    public List<InviteUserModel> suggestedFriends;

    public final class SuggestedFriendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set to the creating adapter; onBindViewHolder reads the model list through it.
         */
        public final SuggestedFriendAdapter adapter;

        public SuggestedFriendViewHolder(SuggestedFriendAdapter suggestedFriendAdapter, View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }
            this.adapter = suggestedFriendAdapter;
        }
    }

    public SuggestedFriendAdapter(List<InviteUserModel> suggestedFriends, Function1<? super Pair<Integer, Integer>, Unit> listener) {
        if (suggestedFriends == null) {
            Intrinsics.checkParameterIsNotNull(null, "suggestedFriendList");
            throw null;
        } else if (listener != null) {
            this.suggestedFriends = suggestedFriends;
            // The cast only narrows the wildcard so the field can be invoked with a Pair.
            this.checkBoxListener = (Function1<Pair<Integer, Integer>, Unit>) (Function1) listener;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "checkBoxListener");
            throw null;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Zero for an empty list, in which case nothing is bound.
        return this.suggestedFriends.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent is rejected with an exception before inflation.
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        }
        View inflateLayout = Utils.inflateLayout(parent, R.layout.layout_private_invite_friend, parent, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflateLayout, "view");
        // The holder is tied to this adapter so bind code reads this adapter's model list.
        return new SuggestedFriendViewHolder(this, inflateLayout);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast comes before the null check, so a null holder passes the cast and is then
        // rejected.
        SuggestedFriendViewHolder suggestedFriendViewHolder = (SuggestedFriendViewHolder) viewHolder;
        if (suggestedFriendViewHolder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
        // Rows map one to one onto the list, so position indexes the model directly.
        InviteUserModel inviteUserModel = suggestedFriendViewHolder.adapter.suggestedFriends.get(position);
        View view = suggestedFriendViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemView");
        TextView textView = (TextView) view.findViewById(ViewIds.tv_username);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "itemView.tv_username");
        textView.setText(inviteUserModel.getUserModel().getUserName());
        // Fetched with the flag false; the same flag is passed when building the fallback below.
        String profileImage = inviteUserModel.getUserModel().getProfileImage(false);
        // Without a profile image, fall back to an address built from the user id
        String userImageUrl = (profileImage == null || profileImage.length() == 0)
                ? AppUtils.buildThumbnailUri(false, inviteUserModel.getUserModel().getProfileImage(false), inviteUserModel.getUserModel().getUserIdAsNumber()).toString()
                : profileImage;
        View view2 = suggestedFriendViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view2, "itemView");
        ImageRequestBuilder<Drawable> imageRequest = JoyrideUtils.getGlideRequestManagerFromContext(view2.getContext()).load(userImageUrl);
        View view3 = suggestedFriendViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view3, "itemView");
        Context context = view3.getContext();
        // Radius is 10 dp turned into pixels for this row's display, and the transform applies to
        // every corner.
        int dpToPxWithContext = Utils.dpToPxWithContext(suggestedFriendViewHolder.itemView, "itemView", "itemView.context", 10.0f);
        RoundedCornersTransform.CornerType cornerType = RoundedCornersTransform.CornerType.ALL;
        com.bumptech.glide.RequestBuilder requestBuilder = imageRequest.apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCornersTransform(context, dpToPxWithContext, 0, cornerType)));
        View view4 = suggestedFriendViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view4, "itemView");
        // Loading into the row's ImageView also replaces the image the recycled view held before.
        requestBuilder.into((ImageView) view4.findViewById(ViewIds.img_user));
        // The old listener is removed first because setChecked below would otherwise fire it for a
        // recycled row and report a change the user never made.
        View view6 = suggestedFriendViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view6, "itemView");
        ((CheckBox) view6.findViewById(ViewIds.cb_friend_suggestion)).setOnCheckedChangeListener(null);
        View view7 = suggestedFriendViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view7, "itemView");
        CheckBox checkBox = (CheckBox) view7.findViewById(ViewIds.cb_friend_suggestion);
        Intrinsics.checkExpressionValueIsNotNull((Object) checkBox, "itemView.cb_friend_suggestion");
        // Checked state comes from the model, not the view, so recycled rows show the right value.
        checkBox.setChecked(inviteUserModel.getSelected());
        View view8 = suggestedFriendViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view8, "itemView");
        CheckBox checkBox2 = (CheckBox) view8.findViewById(ViewIds.cb_friend_suggestion);
        Intrinsics.checkExpressionValueIsNotNull((Object) checkBox2, "itemView.cb_friend_suggestion");
        // The tag records the bound position for any code that reads it back from the checkbox.
        checkBox2.setTag(Integer.valueOf(position));
        // Attached only after the state is restored, so only later changes reach the new listener.
        View view9 = suggestedFriendViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view9, "itemView");
        ((CheckBox) view9.findViewById(ViewIds.cb_friend_suggestion)).setOnCheckedChangeListener(new InviteCheckedListener(suggestedFriendViewHolder, inviteUserModel));
        // Both branches set label and background, since a recycled row keeps the values of the
        // user it showed before; the online branch returns early.
        if (inviteUserModel.getOnline()) {
            View view10 = suggestedFriendViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view10, "itemView");
            TextView textView2 = (TextView) view10.findViewById(ViewIds.online_label);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "itemView.online_label");
            textView2.setText("Online");
            View view11 = suggestedFriendViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view11, "itemView");
            FrameLayout frameLayout = (FrameLayout) view11.findViewById(ViewIds.online_view);
            Intrinsics.checkExpressionValueIsNotNull((Object) frameLayout, "itemView.online_view");
            View view12 = suggestedFriendViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view12, "itemView");
            frameLayout.setBackground(view12.getResources().getDrawable(R.drawable.background_online));
            return;
        }
        View view13 = suggestedFriendViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view13, "itemView");
        TextView textView3 = (TextView) view13.findViewById(ViewIds.online_label);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView3, "itemView.online_label");
        textView3.setText("Offline");
        View view14 = suggestedFriendViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view14, "itemView");
        FrameLayout frameLayout2 = (FrameLayout) view14.findViewById(ViewIds.online_view);
        Intrinsics.checkExpressionValueIsNotNull((Object) frameLayout2, "itemView.online_view");
        View view15 = suggestedFriendViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view15, "itemView");
        frameLayout2.setBackground(view15.getResources().getDrawable(R.drawable.background_offline));
    }
}
