/*
 * Holds a popup's content and options: texts, image URL or cover resource name, action items,
 * visibility flags, a timer value, back-press behaviour, span attributes and footer. As a
 * Parcelable, writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, with booleans as single bytes and the span map as a count followed by key and parcelable
 * pairs. Both constructors start from the same defaults: a timer of -1, back press cancelable and
 * an empty insertion-ordered attribute map.
 */
package com.draviria.joyride.views.dialog.jrpopup;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JRDialogDataModel implements Parcelable {
    public String title;
    public String subtitle;
    public String imageUrl;

    public List<JRPopupActionItem> actionList;

    public String coverImageDrawableResource;
    public boolean isCancelButtonVisible;
    public boolean isOutsideCancelButtonVisible;
    public boolean isTitleSeparatorVisible;

    /**
     * Required by the Parcelable contract; rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<JRDialogDataModel> CREATOR = new Parcelable.Creator<JRDialogDataModel>() {
        @Override
        public JRDialogDataModel createFromParcel(Parcel in) {
            return new JRDialogDataModel(in);
        }

        @Override
        public JRDialogDataModel[] newArray(int size) {
            return new JRDialogDataModel[size];
        }
    };
    public int timerDuration;
    public boolean isBackPressCancelable;
    /**
     * The default LinkedHashMap keeps insertion order, so pairs are parceled and rebuilt in the
     * order they were added.
     */
    public Map<String, BaseSpanAttr> attrMap;
    public String footerText;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to either side must be
     * made to both.
     */
    public JRDialogDataModel(Parcel in) {
        // attrMap has to exist before the loop below fills it; the other two defaults are
        // overwritten by the reads.
        attrMap = new LinkedHashMap<>();
        timerDuration = -1;
        isBackPressCancelable = true;
        title = in.readString();
        subtitle = in.readString();
        imageUrl = in.readString();
        // Each item is rebuilt with JRPopupActionItem.CREATOR, matching writeTypedList on the
        // write side.
        actionList = in.createTypedArrayList(JRPopupActionItem.CREATOR);
        coverImageDrawableResource = in.readString();
        isCancelButtonVisible = in.readByte() != 0;
        isOutsideCancelButtonVisible = in.readByte() != 0;
        isTitleSeparatorVisible = in.readByte() != 0;
        timerDuration = in.readInt();
        isBackPressCancelable = in.readByte() != 0;
        int attrsCount = in.readInt();
        // All attrsCount pairs are consumed even when a key or value is null, keeping the stream
        // aligned for footerText; such pairs are simply not stored.
        for (int i = 0; i < attrsCount; i++) {
            String key = in.readString();
            Object value = in.readParcelable(BaseSpanAttr.class.getClassLoader());
            if (!(key == null || value == null)) {
                attrMap.put(key, (BaseSpanAttr) value);
            }
        }
        footerText = in.readString();
    }

    public JRDialogDataModel() {
        attrMap = new LinkedHashMap<>();
        timerDuration = -1;
        isBackPressCancelable = true;
    }

    public List<JRPopupActionItem> getActionList() {
        return actionList;
    }

    public Map<String, BaseSpanAttr> getAttrMap() {
        return attrMap;
    }

    /**
     * Empty and null both come back as null.
     */
    public String getCoverImageDrawableResource() {
        return TextUtils.isEmpty(coverImageDrawableResource) ? null : coverImageDrawableResource;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTimerDuration() {
        return timerDuration;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBackPressCancelable() {
        return isBackPressCancelable;
    }

    public boolean isCancelButtonVisible() {
        return isCancelButtonVisible;
    }

    public boolean isOutsideCancelButtonVisible() {
        return isOutsideCancelButtonVisible;
    }

    public boolean isTitleSeparatorVisible() {
        return isTitleSeparatorVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setActionList(List<JRPopupActionItem> actionList) {
        this.actionList = actionList;
    }

    public void setAttrMap(Map<String, BaseSpanAttr> attrMap) {
        this.attrMap = attrMap;
    }

    public void setBackPressCancelable(boolean isBackPressCancelable) {
        this.isBackPressCancelable = isBackPressCancelable;
    }

    public void setCancelButtonVisible(boolean cancelButtonVisible) {
        isCancelButtonVisible = cancelButtonVisible;
    }

    public void setCoverImageDrawableResource(String coverImageDrawableResource) {
        this.coverImageDrawableResource = coverImageDrawableResource;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOutsideCancelButtonVisible(boolean outsideCancelButtonVisible) {
        isOutsideCancelButtonVisible = outsideCancelButtonVisible;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTimerDuration(int timerDuration) {
        this.timerDuration = timerDuration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSeparatorVisible(boolean titleSeparatorVisible) {
        isTitleSeparatorVisible = titleSeparatorVisible;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Map<String, BaseSpanAttr> map = attrMap;
        int size = 0;
        int i2 = 1;
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(imageUrl);
        dest.writeTypedList(actionList);
        // Null is written as an empty string, so after a round trip the field holds "" while this
        // getter still returns null.
        String coverResName = getCoverImageDrawableResource();
        if (coverResName == null) {
            coverResName = "";
        }
        dest.writeString(coverResName);
        dest.writeByte((byte) (isCancelButtonVisible ? 1 : 0));
        dest.writeByte((byte) (isOutsideCancelButtonVisible ? 1 : 0));
        dest.writeByte((byte) (isTitleSeparatorVisible ? 1 : 0));
        dest.writeInt(timerDuration);
        // i2 carries isBackPressCancelable as 1 or 0.
        if (!isBackPressCancelable) {
            i2 = 0;
        }
        dest.writeByte((byte) i2);
        // A null map is written as count 0, so the reader ends up with an empty map rather than
        // null.
        if (map != null) {
            size = map.size();
        }
        dest.writeInt(size);
        // Keys go through writeString and values through writeParcelable, matching the reader's
        // readString and readParcelable.
        if (size > 0) {
            for (Map.Entry<String, BaseSpanAttr> entry : map.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), 0);
            }
        }
        dest.writeString(footerText);
    }
}
