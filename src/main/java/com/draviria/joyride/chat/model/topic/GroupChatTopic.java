/*
 * Group conversation topic with a name, an icon and member profiles; its title and icon come from
 * the group name and icon. It is built from a stored TopicEntity or from a Parcel, and
 * writeToParcel and the Parcel constructor share one fixed field order that must stay in step. The
 * topic type travels through the parcel as its string and is looked up again with
 * TopicType.getFromType.
 */
package com.draviria.joyride.chat.model.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.joyride.chat.model.UserChatProfile;

import java.util.List;

import chat.db.entity.TopicEntity;

public class GroupChatTopic extends Topic implements Parcelable {

    public String groupName;
    public String groupIcon;
    public List<UserChatProfile> members;

    /**
     * Copies only the id and participants from the entity; groupName and groupIcon stay null until
     * set, so getTitle and getIconUrl return null until then.
     */
    public GroupChatTopic(TopicEntity topicEntity) {
        this.type = TopicType.Group;
        this.id = topicEntity.id;

        this.members = topicEntity.participants;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<UserChatProfile> getMembers() {
        return members;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMembers(List<UserChatProfile> members) {
        this.members = members;
    }

    @Override
    public String getIconUrl() {
        return getGroupIcon();
    }

    @Override
    public String getTitle() {
        return getGroupName();
    }

    //region PARCELLABLE
    public GroupChatTopic(Parcel in) {
        // Reads groupName, groupIcon, members, id and type in exactly the order writeToParcel
        // writes them; reordering one side shifts every later read.
        this.groupName = in.readString();
        this.groupIcon = in.readString();
        this.members = in.createTypedArrayList(UserChatProfile.CREATOR);
        this.id = in.readString();
        this.type = TopicType.getFromType(in.readString());
    }

    public static final Creator<GroupChatTopic> CREATOR = new Creator<GroupChatTopic>() {
        @Override
        public GroupChatTopic createFromParcel(Parcel source) {
            return new GroupChatTopic(source);
        }

        @Override
        public GroupChatTopic[] newArray(int size) {
            return new GroupChatTopic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupName);
        dest.writeString(this.groupIcon);
        dest.writeTypedList(this.members);
        dest.writeString(this.id);
        // Writes the type's string, for example "group", which the Parcel constructor turns back
        // into TopicType.Group.
        dest.writeString(this.type.getType());
    }
    //endregion
}
