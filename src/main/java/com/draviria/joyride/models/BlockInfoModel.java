/*
 * Keeps two string lists, blockedByUserList and blockedUserList, either starting empty or copied
 * from a JSON string parsed with the shared Gson instance.
 */
package com.draviria.joyride.models;

import com.google.gson.internal.Primitives;
import com.draviria.joyride.GsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BlockInfoModel
{
    public List<String> blockedByUserList;
    public List<String> blockedUserList;

    public void setBlockedByUserList(List<String> blockedByUserList) {
        this.blockedByUserList = blockedByUserList;
    }

    public void setBlockedUserList(List<String> blockedUserList) {
        this.blockedUserList = blockedUserList;
    }

    public BlockInfoModel()
    {
        // Both lists start empty rather than null, so callers can iterate or add without a null
        // check.
        blockedByUserList = new ArrayList<>();
        blockedUserList = new ArrayList<>();
    }

    public List<String> getBlockedByUserList() {
        return this.blockedByUserList;
    }

    public List<String> getBlockedUserList() {
        return this.blockedUserList;
    }

    public BlockInfoModel(String blockInfoModelJson) {
        // Gson builds a temporary BlockInfoModel and its two list references are copied, not the
        // lists' contents. A null or empty JSON string makes fromJson return null, so reading the
        // lists then throws NullPointerException.
        BlockInfoModel _model = Primitives.wrap(BlockInfoModel.class)
                .cast(GsonParser.getSharedInstance().gson.fromJson(blockInfoModelJson, (Type) BlockInfoModel.class));
        blockedByUserList = _model.blockedByUserList;
        blockedUserList = _model.blockedUserList;
    }
}
