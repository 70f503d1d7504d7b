/*
 * Carries one chat message together with its sender's profile and standing, and converts it to and
 * from a flat key-value string built with the JSONSeparators markers. getItemMessageJsonString
 * writes twelve fields in a fixed order, and setItemMessageFromJsonString reads them back by
 * position, typically into an instance made with the no-argument constructor. getUserNameDataModel
 * turns the sender into a PlayerEntry for display and caches it on the message.
 */
package com.draviria.joyride.game.gameshow.common.model;

import app.support.AppUtils;
import app.gameshow.result.view.model.PlayerEntry;
import app.text.JSONSeparators;
import app.util.Utils;

public class ItemMessage {

    public long userId;
    public String username;
    public String message;
    public String profileImgUrl;
    public boolean isChatAdmin;
    /**
     * The constructor does not set this field and getItemMessageJsonString does not write it, so
     * it stays false unless assigned directly.
     */
    public boolean showMuteUser;
    public int winCount;
    public int actualWinCount;
    public int friendCount;
    public int broadcastTier;
    public String tncStatus;
    public int profileType;
    public boolean isCreatorSubscriber;
    /**
     * Built lazily by getUserNameDataModel. Because it is transient, Java serialization and any
     * serializer that honours the modifier leave it out.
     */
    public transient PlayerEntry cachedModel = null;

    /**
     * isCreatorSubscriber is not a parameter here and starts false.
     */
    public ItemMessage(long userId, String username, String message, String profileImgUrl, boolean isChatAdmin, int winCount, int actualWinCount, int friendCount, int broadcastTier, String tncStatus, int profileType) {
        this.userId = userId;
        this.username = username;
        this.message = message;
        this.profileImgUrl = profileImgUrl;
        this.isChatAdmin = isChatAdmin;
        this.winCount = winCount;
        this.actualWinCount = actualWinCount;
        this.friendCount = friendCount;
        this.broadcastTier = broadcastTier;
        this.tncStatus = tncStatus;
        this.profileType = profileType;
        this.isCreatorSubscriber = false;
    }

    /**
     * Writes each field as key, SEPARATION_EQUALS_HASH, value, with SEPARATION_PERCENT_HASH
     * between pairs and none after the last. This order must match the positions
     * setItemMessageFromJsonString reads: isCreatorSubscriber is tenth, ahead of tncStatus and
     * profileType. Values must not contain either separator, or the positions shift when the
     * string is parsed.
     */
    public String getItemMessageJsonString() {
        return Utils.newBuilderString("userId").append(JSONSeparators.SEPARATION_EQUALS_HASH)
                .append(userId).append(JSONSeparators.SEPARATION_PERCENT_HASH)
                .append("userName").append(JSONSeparators.SEPARATION_EQUALS_HASH)
                .append(username).append(JSONSeparators.SEPARATION_PERCENT_HASH)
                .append("message").append(JSONSeparators.SEPARATION_EQUALS_HASH)
                .append(message).append(JSONSeparators.SEPARATION_PERCENT_HASH)
                .append("profileImgUrl").append(JSONSeparators.SEPARATION_EQUALS_HASH)
                .append(profileImgUrl).append(JSONSeparators.SEPARATION_PERCENT_HASH)
                .append("isChatAdmin").append(JSONSeparators.SEPARATION_EQUALS_HASH)
                .append(isChatAdmin).append(JSONSeparators.SEPARATION_PERCENT_HASH)
                .append("winCount").append(JSONSeparators.SEPARATION_EQUALS_HASH)
                .append(winCount).append(JSONSeparators.SEPARATION_PERCENT_HASH)
                .append("actualWinCount").append(JSONSeparators.SEPARATION_EQUALS_HASH)
                .append(actualWinCount).append(JSONSeparators.SEPARATION_PERCENT_HASH)
                .append("friendCount").append(JSONSeparators.SEPARATION_EQUALS_HASH)
                .append(friendCount).append(JSONSeparators.SEPARATION_PERCENT_HASH)
                .append("broadcasterTier").append(JSONSeparators.SEPARATION_EQUALS_HASH)
                .append(broadcastTier).append(JSONSeparators.SEPARATION_PERCENT_HASH)
                .append("isCreatorSubscriber").append(JSONSeparators.SEPARATION_EQUALS_HASH)
                .append(isCreatorSubscriber).append(JSONSeparators.SEPARATION_PERCENT_HASH)
                .append("tncStatus").append(JSONSeparators.SEPARATION_EQUALS_HASH)
                .append(tncStatus).append(JSONSeparators.SEPARATION_PERCENT_HASH)
                .append("profileType").append(JSONSeparators.SEPARATION_EQUALS_HASH)
                .append(profileType).toString();
    }

    /**
     * Created once from the field values at the first call, so later changes to username, winCount
     * or the other fields never reach the cached entry. Each entry built here is marked
     * highlighted and gets a thumbnail derived from profileImgUrl and userId.
     */
    public PlayerEntry getUserNameDataModel() {
        if (cachedModel == null) {
            cachedModel = new PlayerEntry(userId, username, AppUtils.buildThumbnailUri(false, profileImgUrl, userId));
            cachedModel.tierValue = broadcastTier;
            cachedModel.winCount = winCount;
            cachedModel.isHighlighted = true;
            cachedModel.profileType = profileType;
        }
        return cachedModel;
    }

    public ItemMessage() {
    }

    /**
     * Reads values by position and ignores the keys, so "userName" and "broadcasterTier" reach
     * username and broadcastTier only through their index. Every split goes through String.split,
     * which treats the separators as regular expressions and drops trailing empty pieces.
     */
    public void setItemMessageFromJsonString(String jsonString) {
        String[] splittedValue = jsonString.split(JSONSeparators.SEPARATION_PERCENT_HASH);
        // The first three pairs are required. A missing pair, or an empty value that leaves no
        // element 1, throws ArrayIndexOutOfBoundsException, and a non-numeric id throws
        // NumberFormatException.
        userId = Long.parseLong(splittedValue[0].split(JSONSeparators.SEPARATION_EQUALS_HASH)[1]);
        username = splittedValue[1].split(JSONSeparators.SEPARATION_EQUALS_HASH)[1];
        message = splittedValue[2].split(JSONSeparators.SEPARATION_EQUALS_HASH)[1];
        // Each later field is read only when the string has that many pairs and the pair holds a
        // value. A string with only five pairs therefore fills fields up to isChatAdmin and leaves
        // the rest untouched, while non-numeric text in a numeric field still throws
        // NumberFormatException.
        if (splittedValue.length >= 4 && splittedValue[3].split(JSONSeparators.SEPARATION_EQUALS_HASH).length > 1)
            profileImgUrl = splittedValue[3].split(JSONSeparators.SEPARATION_EQUALS_HASH)[1];
        if (splittedValue.length >= 5 && splittedValue[4].split(JSONSeparators.SEPARATION_EQUALS_HASH).length > 1)
            isChatAdmin = Boolean.parseBoolean(splittedValue[4].split(JSONSeparators.SEPARATION_EQUALS_HASH)[1]);
        if (splittedValue.length >= 6 && splittedValue[5].split(JSONSeparators.SEPARATION_EQUALS_HASH).length > 1)
            winCount = Integer.parseInt(splittedValue[5].split(JSONSeparators.SEPARATION_EQUALS_HASH)[1]);
        if (splittedValue.length >= 7 && splittedValue[6].split(JSONSeparators.SEPARATION_EQUALS_HASH).length > 1)
            actualWinCount = Integer.parseInt(splittedValue[6].split(JSONSeparators.SEPARATION_EQUALS_HASH)[1]);
        if (splittedValue.length >= 8 && splittedValue[7].split(JSONSeparators.SEPARATION_EQUALS_HASH).length > 1)
            friendCount = Integer.parseInt(splittedValue[7].split(JSONSeparators.SEPARATION_EQUALS_HASH)[1]);
        if (splittedValue.length >= 9 && splittedValue[8].split(JSONSeparators.SEPARATION_EQUALS_HASH).length > 1)
            broadcastTier = Integer.parseInt(splittedValue[8].split(JSONSeparators.SEPARATION_EQUALS_HASH)[1]);
        if (splittedValue.length >= 10 && splittedValue[9].split(JSONSeparators.SEPARATION_EQUALS_HASH).length > 1)
            isCreatorSubscriber = Boolean.parseBoolean(splittedValue[9].split(JSONSeparators.SEPARATION_EQUALS_HASH)[1]);
        if (splittedValue.length >= 11 && splittedValue[10].split(JSONSeparators.SEPARATION_EQUALS_HASH).length > 1)
            tncStatus = splittedValue[10].split(JSONSeparators.SEPARATION_EQUALS_HASH)[1];
        if (splittedValue.length >= 12 && splittedValue[11].split(JSONSeparators.SEPARATION_EQUALS_HASH).length > 1)
            profileType = Integer.parseInt(splittedValue[11].split(JSONSeparators.SEPARATION_EQUALS_HASH)[1]);

    }
}
