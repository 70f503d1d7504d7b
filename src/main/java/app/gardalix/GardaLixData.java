/*
 * Holds the lists for friend-list sections and entries, joyrides, messages, not-joyrides and
 * suggestions. Each getter creates an empty list on first use, so the getters return a list even
 * before anything is set, and callers may add to it directly. Each setter copies the given items
 * into the held list instead of keeping the caller's list, and a null argument just empties it.
 */
package app.gardalix;

import com.draviria.joyride.gardalix.interfaces.JoyrideInterface;
import com.draviria.joyride.gardalix.interfaces.MessageInterface;
import com.draviria.joyride.gardalix.interfaces.NotJoyrideInterface;
import com.draviria.joyride.gardalix.interfaces.SuggestionInterface;

import java.util.ArrayList;
import java.util.List;

import app.gardalix.model.AddInAppFriendsItem;
import app.gardalix.model.InAppFriendItem;

public class GardaLixData {
    public List<InAppFriendItem> friendListSections;
    public List<AddInAppFriendsItem> friendListEntries;
    public List<JoyrideInterface> joyrides;
    public List<MessageInterface> messages;
    public List<NotJoyrideInterface> notJoyrides;
    public List<SuggestionInterface> suggestions;

    /**
     * All lists start null and are created lazily by the getters and setters below.
     */
    public GardaLixData() {
    }

    /**
     * Returns the held list itself, so changes made through it stay in this object.
     */
    public List<AddInAppFriendsItem> getFriendListEntries() {
        if (friendListEntries == null) {
            friendListEntries = new ArrayList<>();
        }
        return friendListEntries;
    }

    public List<JoyrideInterface> getJoyrides() {
        if (joyrides == null) {
            joyrides = new ArrayList<>();
        }
        return joyrides;
    }

    public List<MessageInterface> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    public List<NotJoyrideInterface> getNotJoyrides() {
        if (notJoyrides == null) {
            notJoyrides = new ArrayList<>();
        }
        return notJoyrides;
    }

    public List<SuggestionInterface> getSuggestions() {
        if (suggestions == null) {
            suggestions = new ArrayList<>();
        }
        return suggestions;
    }

    public void setFriendListSections(List<InAppFriendItem> list) {
        if (this.friendListSections == null) {
            this.friendListSections = new ArrayList<>();
        }
        // Clearing and refilling keeps the same list instance, so a reference obtained earlier
        // sees the new contents.
        this.friendListSections.clear();
        if (list != null) {
            this.friendListSections.addAll(list);
        }
    }

    public void setJoyrides(List<JoyrideInterface> list) {
        if (this.joyrides == null) {
            this.joyrides = new ArrayList<>();
        }
        // Passing in the list returned by getJoyrides leaves it empty, because clear runs before
        // addAll.
        this.joyrides.clear();
        if (list != null) {
            this.joyrides.addAll(list);
        }
    }

    public void setMessages(List<MessageInterface> messageInterfaces) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        this.messages.clear();
        if (messageInterfaces != null) {
            this.messages.addAll(messageInterfaces);
        }

    }

    public void setNotJoyrides(List<NotJoyrideInterface> list) {
        if (notJoyrides == null) {
            notJoyrides = new ArrayList<>();
        }
        notJoyrides.clear();
        if (list != null) {
            notJoyrides.addAll(list);
        }
    }

    public void setSuggestions(List<SuggestionInterface> list) {
        if (suggestions == null) {
            suggestions = new ArrayList<>();
        }
        suggestions.clear();
        if (list != null) {
            suggestions.addAll(list);
        }
    }
}
