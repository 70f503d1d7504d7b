/*
 * Binds a list of suggested friends into checkbox rows for the onboarding dialog. The constructor
 * only casts the caller's list, so the adapter holds that same list object, and a row's checkbox
 * writes its selection onto the same data objects the dialog reads. Each row's FriendCheckListener
 * reports +1 or -1 through checkBoxListener, which it reaches through the holder's adapter field.
 */
package app.onboarding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import k.a.a.util.ImageRequestBuilder;
import app.support.AppUtils;
import app.ui.room.RoundedCornersTransform;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.models.SuggestedFriendOnBoardingData;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@SuppressWarnings("unchecked")
public final class SuggestedFriendAdapter extends RecyclerView.Adapter {
    public final List<SuggestedFriendOnBoardingData> suggestedFriends;
    /**
     * Receives +1 when a row is checked and -1 when it is unchecked.
     */
    public final Function1<Integer, Unit> checkBoxListener;

    public SuggestedFriendAdapter(List<? extends SuggestedFriendOnBoardingData> list,
                           Function1<? super Integer, Unit> function1) {
        this.suggestedFriends = (List<SuggestedFriendOnBoardingData>) list;
        this.checkBoxListener = (Function1<Integer, Unit>) function1;
    }

    public int getItemCount() {
        return this.suggestedFriends.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            View view = Utils.inflateLayout(viewGroup, R.layout.layout_suggested_friend_onboarding_cell,
                    viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new FriendViewHolder(view);
        }
        // A null parent fails Kotlin's null check, which throws.
        Intrinsics.checkParameterIsNotNull(null, "parent");
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FriendViewHolder friendViewHolder = (FriendViewHolder) viewHolder;
        if (friendViewHolder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
        SuggestedFriendOnBoardingData data = suggestedFriends.get(position);
        TextView usernameView = (TextView) friendViewHolder.itemView.findViewById(ViewIds.tv_username);
        // The username is shown after an '@ ' prefix.
        usernameView.setText(Utils.newBuilderChecked(usernameView, "itemView.tv_username", "@ ").append(data.getUserName()).toString());
        String displayName = data.getDisplayName();
        Intrinsics.checkExpressionValueIsNotNull((Object) displayName, "suggestedFriend.displayName");
        // Every '|::|' separator becomes a space, so 'Ann|::|Lee' is shown as 'Ann Lee'.
        String displayText = StringsKt.replace(displayName, "|::|", " ", false);
        TextView textView = (TextView) friendViewHolder.itemView.findViewById(ViewIds.tv_usr_display_name);
        Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_usr_display_name");
        textView.setText(displayText);
        String profileImage;
        CharSequence currentImage = data.getProfileImage();
        // A null or empty image falls back to a thumbnail URI built from the user id; any other
        // value is loaded as given.
        if (currentImage == null || currentImage.length() == 0) {
            // No image set: build the profile URL from the user id
            profileImage = AppUtils.buildThumbnailUri(true, data.getProfileImage(), data.getUserId()).toString();
            Intrinsics.checkExpressionValueIsNotNull((Object) profileImage, "Utility.getProfileAsUrl(\u2026Friend.userId).toString()");
        } else {
            profileImage = data.getProfileImage();
            Intrinsics.checkExpressionValueIsNotNull((Object) profileImage, "suggestedFriend.profileImage");
        }
        ImageRequestBuilder imageRequestBuilder = (ImageRequestBuilder) Utils.buildImageRequest(friendViewHolder.itemView, "itemView", profileImage);
        // Glide loads the image into img_user with a centre crop and 10 dp rounded corners,
        // converted to pixels for this view's context.
        imageRequestBuilder.applyAnyOptions(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCornersTransform(friendViewHolder.itemView.getContext(), Utils.dpToPxWithContext(friendViewHolder.itemView, "itemView", "itemView.context", 10.0f), 0, RoundedCornersTransform.CornerType.CENTRE_CROP_ALL))).into((ImageView) friendViewHolder.itemView.findViewById(ViewIds.img_user));
        CheckBox checkBox = (CheckBox) friendViewHolder.itemView.findViewById(ViewIds.cb_friend_suggestion);
        Intrinsics.checkExpressionValueIsNotNull(checkBox, "itemView.cb_friend_suggestion");
        // The old listener is removed before setChecked. Otherwise a recycled row would fire it,
        // changing the previous friend's flag and the dialog's count while the row shows the new
        // friend.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isSelected());
        ((CheckBox) friendViewHolder.itemView.findViewById(ViewIds.cb_friend_suggestion)).setOnCheckedChangeListener(new FriendCheckListener(friendViewHolder, data));
    }

    /**
     * Holds no views of its own; the adapter field lets FriendCheckListener reach
     * checkBoxListener.
     */
    public final class FriendViewHolder extends RecyclerView.ViewHolder {
        final SuggestedFriendAdapter adapter = SuggestedFriendAdapter.this;

        public FriendViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }
        }
    }
}
