/*
 * Row with code 100 that takes its topic, user and seen fields from MessageItem and adds a
 * contact, a state string, a detail and the seen2 flag. The state string is turned into a
 * RequestState on demand. Matching checks address-book names first and then the user's own text
 * search, and ordering puts unseen requests before seen ones.
 */
package app.gardalix.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.draviria.joyride.chat.model.topic.P2PChatTopic;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.gardalix.interfaces.ContactInterface;
import com.draviria.joyride.gardalix.interfaces.RequestInterface;
import com.draviria.joyride.models.user.User;

import app.gardalix.state.RequestState;

/**
 * Friend request row of type 100 that replaces MessageItem's type 113. It keeps its own seen2
 * flag alongside the parent's seen flag.
 */
public class RequestItem extends MessageItem implements RequestInterface, Comparable {

    /**
     * Passes seen2 as the parent's seen flag as well, so both start equal. user must be non-null,
     * because its name and profile image fill the ContactItem.
     */
    public RequestItem(P2PChatTopic chatTopic, String requestState, String detail, User user, boolean seen2) {
        super(chatTopic, user, seen2);
        contact = new ContactItem(user.getNameText(), user.getProfileImage(true));
        state = requestState;
        details = detail;
        this.seen2 = seen2;
    }

    @SerializedName("contact_id")
    public ContactItem contact;

    @SerializedName("state")
    public String state;

    @SerializedName("details")
    public String details;

    @SerializedName("has_been_seen")
    public boolean seen2;


    @Override
    public ContactInterface getContact() {
        return contact;
    }

    @Override
    public String getDetail() {
        return details;
    }

    /**
     * Any unknown state maps to REQUEST_REJECTED. A null state throws NullPointerException.
     */
    @Override
    public RequestState getRequestState() {
        switch (state) {
            case "pending":
                return RequestState.REQUEST_PENDING;

            case "accepted":
                return RequestState.REQUEST_ACCEPTED;

            case "rejected":
                return RequestState.REQUEST_REJECTED;

            default:
                return RequestState.REQUEST_REJECTED;
        }
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

    @Override
    public int getType() {
        return 100;
    }

    /**
     * Returns the user held by MessageItem; RequestItem declares no user field of its own.
     */
    @Override
    public User getUser() {
        return super.getUser();
    }

    /**
     * Address-book names are compared in lowercase on both sides. Without a match, or without an
     * address-book contact, the result comes from user.containsText with the query as given.
     */
    @Override
    public boolean matches(String query) {
        if (user == null) {
            return false;
        }

        ContactModel model = user.getAbContact();
        if (model != null) {
            String lowerQuery = query.toLowerCase();
            String name = model.getUserABFirstName();
            if (!TextUtils.isEmpty(name) && name.toLowerCase().startsWith(lowerQuery)) {
                return true;
            }

            name = model.getUserABLastName();
            if (!TextUtils.isEmpty(name) && name.toLowerCase().startsWith(lowerQuery)) {
                return true;
            }
        }

        return user.containsText(query);
    }

    /**
     * Puts unseen before seen: seen2 true against false returns 1, so the seen request sorts after
     * the unseen one. Equal flags return 0.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        RequestItem compObj = (RequestItem) o;

        if (seen2 == compObj.seen2) {
            return 0;
        } else {
            return seen2 ? 1 : -1;
        }
    }

    @Override
    public boolean hasBeenSeen() {
        return seen2;
    }
}
