/*
 * Renders one chat-list row for a peer-to-peer conversation, filled by bindMessage from a
 * MessageInterface with the peer's name, avatar, last message text and an unseen-message badge.
 * Every constructor runs initViews to inflate the layout and look up the child views, so
 * bindMessage works on any constructed instance. The item's seen flag sets the bottom divider, the
 * divider insets and the background color together. Tapping the content area hands the row, topic
 * and item to a StartChatListener.
 */
package com.draviria.joyride.gardalix.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.message.data.TextMessageData;
import com.draviria.joyride.chat.model.topic.P2PChatTopic;
import com.draviria.joyride.gardalix.interfaces.MessageInterface;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.gardalix.listeners.StartChatListener;
import com.bumptech.glide.request.RequestOptions;
public class FriendMessageView extends RelativeLayout {
    public TextView title;
    public TextView subtitle;
    public ConstraintLayout contentLayout;
    public View topLine;
    public View bottomLine;
    public ConstraintLayout clickLayout;
    public ImageView avatar;
    public TextView unseenCount;
    /**
     * Starts as 15, but initViews replaces it with 15 dp converted to pixels, so it holds a pixel
     * value after construction.
     */
    public int lineMargin = 15;

    public FriendMessageView(Context context) {
        super(context);
        initViews();
    }

    public FriendMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FriendMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FriendMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Writes one start and end margin into the existing LayoutParams of both divider lines; the
     * casts require both lines to be children of a ConstraintLayout.
     */
    private void setLineMargins(int margin){
        ((ConstraintLayout.LayoutParams)topLine.getLayoutParams()).setMarginEnd(margin);
        ((ConstraintLayout.LayoutParams)topLine.getLayoutParams()).setMarginStart(margin);
        ((ConstraintLayout.LayoutParams)bottomLine.getLayoutParams()).setMarginEnd(margin);
        ((ConstraintLayout.LayoutParams)bottomLine.getLayoutParams()).setMarginStart(margin);

    }

    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_message, this);
        lineMargin = AppUtils.dpToPx(15.0F, getContext().getResources());
        avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        title = (TextView) view.findViewById(R.id.tv_title);
        subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        contentLayout = (ConstraintLayout) view.findViewById(R.id.rl_content);
        topLine = view.findViewById(R.id.topLine);
        bottomLine = view.findViewById(R.id.bottomLine);
        // Same view as contentLayout, since both are rl_content, so the background color and the
        // click listener go on one layout.
        clickLayout = view.findViewById(R.id.rl_content);
        unseenCount = view.findViewById(R.id.unseenCount);
    }

    public void bindMessage(MessageInterface messageItem) {
        boolean hasBeenSeen = messageItem.isSeen();
        P2PChatTopic chatTopic = messageItem.getTopic();

        String message;
        // A topic with no last message shows a fixed greeting. Otherwise the message data is cast
        // to TextMessageData, so the last message must carry text data or the cast throws.
        ChatMessage messageData = chatTopic.getLastMessage();
        if (messageData != null) {
            message = ((TextMessageData) (messageData.getData())).getText();
        } else {
            message = "Say Hi to your new friend :)";
        }
        title.setText(chatTopic.getPeer().getUname());
        subtitle.setText(message);

        // Seen rows hide the bottom divider and inset both lines by lineMargin. Unseen rows show
        // the bottom divider and run both lines full width with zero margin.
        bottomLine.setVisibility(hasBeenSeen ? View.GONE : View.VISIBLE);
        setLineMargins(hasBeenSeen ? lineMargin : 0);

        // Clears any vertical offset left on a reused row, so the content starts at the top.
        contentLayout.setY(0);

        int backgroundColor = hasBeenSeen ? R.color.white : R.color.backgroundLightBlue;
        contentLayout.setBackgroundColor(AppUtils.getColorSafe(getContext(), backgroundColor));
        JoyrideUtils.getGlideRequestManagerFromContext(avatar.getContext())
                .load(chatTopic.getPeer().getUrl())
                .apply(RequestOptions.centerCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                .into(avatar);
        int unseenCountText = chatTopic.getUnseenCount();

        // A zero count hides the badge with INVISIBLE, which keeps its space in the layout. Any
        // other count is shown as its decimal text, so a count of 3 displays "3".
        if (unseenCountText == 0) {
            unseenCount.setVisibility(View.INVISIBLE);
        } else {
            unseenCount.setVisibility(View.VISIBLE);
            unseenCount.setText(String.valueOf(unseenCountText));
        }
        // Each bind creates a new listener that replaces the previous one, so a reused row opens
        // the topic it currently shows.
        View.OnClickListener listener = new StartChatListener(FriendMessageView.this, chatTopic, messageItem);
        clickLayout.setOnClickListener(listener);
    }
}
