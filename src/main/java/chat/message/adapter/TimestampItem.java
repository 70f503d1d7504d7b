/*
 * Builds a time stamp label row for one message and formats its time once, at construction, in the
 * device's time format; the adapter shows it with view type 9.
 */
package chat.message.adapter;

import android.text.format.DateFormat;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.chat.adapters.MessageItem;
import com.draviria.joyride.chat.model.message.ChatMessage;

import java.util.Calendar;

public class TimestampItem implements MessageItem {

    public ChatMessage message;
    public boolean ownMessage;
    public String timeText;

    public TimestampItem(ChatMessage message, boolean ownMessage) {
        this.message = message;
        this.ownMessage = ownMessage;
        // Only the time of day is formatted, e.g. 14:05 or 2:05 PM, depending on the device's 12-
        // or 24-hour setting read through the application instance.
        long time = message.getTimeStamp();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(JoyrideApplication.instance);
        timeText = timeFormat.format(cal.getTime());
    }

    @Override
    public ChatMessage getMessage() {
        return message;
    }

    @Override
    public long getTs() {
        return message.getTimeStamp();
    }

    @Override
    public boolean isOwnMessage() {
        return ownMessage;
    }

    @Override
    public int getType() {
        // timestamp view type
        return 9;
    }

    /**
     * Always false because a label has no send state; two labels therefore always compare equal on
     * this field in the diff.
     */
    @Override
    public boolean isSent() {
        return false;
    }
}
