/*
 * Feeds a RecyclerView with chat rows of three view types: sent text bubbles (1), received text
 * bubbles (5) and time stamp labels (9). Each item's getType picks the layout in
 * onCreateViewHolder and the holder cast in onBindViewHolder, so the two switches must stay in
 * step. updateMessages diffs the new list against the held copy, dispatches the changes, then
 * copies the new items in.
 */
package chat.message.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.chat.adapters.MessageItem;

import java.util.ArrayList;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.util.Utils;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MessageItem> messages = new ArrayList<>();

    /**
     * The diff must be computed against the old contents before they are replaced. The items are
     * copied rather than the list being kept, so a caller that keeps changing its own list, as
     * ChatFragment does, does not alter the adapter's data behind its back.
     */
    public void updateMessages(List<MessageItem> updated) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(updated, messages));
        result.dispatchUpdatesTo(this);
        messages.clear();
        messages.addAll(updated);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getType();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = messages.get(position).getType();

        // view types: 1 = sent text, 5 = received text, 9 = timestamp
        if (type == 1 || type == 5) {
            MessageViewHolder vh = (MessageViewHolder) holder;
            // Both bubble types are built from ChatMessageItem, so this cast holds only while no
            // other class reports type 1 or 5.
            ChatMessageItem item = ((ChatMessageItem) messages.get(position));
            vh.item = item;
            // INVISIBLE keeps the avatar's space so the bubbles stay aligned, while the header
            // space collapses with GONE.
            vh.avatar.setVisibility(vh.item.isAvatarVisible() ? View.VISIBLE : View.INVISIBLE);
            vh.spaceHeader.setVisibility(vh.item.isAvatarVisible() ? View.VISIBLE : View.GONE);
            vh.bubble.setText(vh.item.text);
            // Loads the sender's picture with a circle crop and a placeholder; this requires
            // item.profile to be non-null.
            JoyrideUtils.getGlideRequestManagerFromView(vh.itemView)
                    .load(vh.item.profile.getUrl())
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
                    .into(vh.avatar);

            // A message that is not yet sent shows at alpha 0.5, and it returns to 1 once a later
            // update marks it sent.
            if (vh.item.sent) {
                vh.bubble.setAlpha(1);
            } else {
                vh.bubble.setAlpha(.5f);
            }

        } else if (type == 9) {
            // Only TimestampItem reports type 9, so this cast matches the holder created for case
            // 9.
            TimestampViewHolder vh = (TimestampViewHolder) holder;
            TimestampItem item = ((TimestampItem) messages.get(position));
            vh.bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        switch (type) {
            case 9:
                View view = Utils.inflateLayout(viewGroup, R.layout.item_message_ts, viewGroup, false);
                return new TimestampViewHolder(view);

            case 1:
                view = Utils.inflateLayout(viewGroup, R.layout.item_message_sent, viewGroup, false);
                return new MessageViewHolder(view);

            case 5:
                view = Utils.inflateLayout(viewGroup, R.layout.item_message_received, viewGroup, false);
                return new MessageViewHolder(view);

            // Any other value throws, so every MessageItem must return 1, 5 or 9 from getType.
            default:
                throw new IllegalStateException("No applicable viewtype found.");
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView bubble;
        public View spaceHeader;
        public ChatMessageItem item;

        public MessageViewHolder(View itemView) {
            super(itemView);
            RelativeLayout root = itemView.findViewById(R.id.root);
            avatar = itemView.findViewById(R.id.message_avatar);
            bubble = itemView.findViewById(R.id.message_bubble);
            spaceHeader = itemView.findViewById(R.id.space_header);
            // Tapping any bubble hides the soft keyboard.
            itemView.setOnClickListener(v -> JoyrideUtils.hideKeyboard(v, v.getContext()));
        }
    }

    public class TimestampViewHolder extends RecyclerView.ViewHolder {
        public TextView timestampView;

        public TimestampViewHolder(@NonNull View itemView) {
            super(itemView);
            timestampView = itemView.findViewById(R.id.message_timestamp);
        }

        public void bind(TimestampItem item) {
            // With no message the view is left unchanged.
            if (item.message != null) {
                // Padding takes left and right values: for an own message the label is end-aligned
                // with 65 dp on the right and 0 on the left, and otherwise start-aligned with 65
                // dp on the left.
                int messageWidth = AppUtils.dpToPx(65, itemView.getResources());
                int start = item.ownMessage ? 0 : messageWidth;
                int end = item.ownMessage ? messageWidth : 0;
                timestampView.setText(item.timeText);
                timestampView.setGravity(item.ownMessage ? Gravity.END : Gravity.START);
                timestampView.setPadding(start, 0, end, 0);
            }
        }
    }

    public class DiffCallback extends DiffUtil.Callback {
        public List<MessageItem> newList;
        public List<MessageItem> oldList;

        public DiffCallback(List<MessageItem> newList, List<MessageItem> oldList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Content equality looks only at type and sent state, so flipping sent from false to
            // true makes DiffUtil rebind the row and update its alpha.
            boolean sameType = oldList.get(oldItemPosition).getType() == newList.get(newItemPosition).getType();
            boolean sameSent = oldList.get(oldItemPosition).isSent() == newList.get(newItemPosition).isSent();
            return sameType && sameSent;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows match by time stamp alone, so a label and its bubble share a ts and can be
            // paired; areContentsTheSame then sees their differing types.
            return oldList.get(oldItemPosition).getTs() == newList.get(newItemPosition).getTs();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }
    }
}
