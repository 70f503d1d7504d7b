/*
 * Describes one action button of a popup: label, identifier, URL, enabled flag, span attributes,
 * style type, colours, background and an optional JRAction. As a Parcelable it writes only label,
 * identifier, URL, enabled flag and attribute map, and the Parcel constructor reads them back in
 * that order; the other fields come back with their declared defaults, that is solid type, null
 * action, localization id and background, and zero colours.
 */
package com.draviria.joyride.views.dialog.jrpopup;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;

import java.util.HashMap;
import java.util.Map;

public class JRPopupActionItem implements Parcelable {

    /**
     * Used by JRDialogDataModel's createTypedArrayList to rebuild each item.
     */
    public static final Parcelable.Creator<JRPopupActionItem> CREATOR = new Parcelable.Creator<JRPopupActionItem>() {
        @Override
        public JRPopupActionItem createFromParcel(Parcel in) {
            return new JRPopupActionItem(in);
        }

        @Override
        public JRPopupActionItem[] newArray(int size) {
            return new JRPopupActionItem[size];
        }
    };
    public String actionUrl;
    public String actionButtonText;
    /**
     * Defaults of solid style and enabled hold for items built empty and for unparceled items,
     * since the type is not written.
     */
    public ActionButtonType actionButtonType = ActionButtonType.solid;
    public String identifier;
    public boolean isEnabled = true;
    public String localizationId;
    /**
     * Initialized at declaration, before any constructor body runs, so the Parcel constructor's
     * readMap has a map to fill.
     */
    public Map<String, BaseSpanAttr> attrMap = new HashMap<>();

    /**
     * Not parceled, so it is lost on a round trip and must be set again through setJrAction.
     */
    public JRAction jrAction;

    public Drawable colorActionBackground;
    public int actionButtonColor;
    public int actionButtonTextColor;

    public JRPopupActionItem() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public int getActionButtonColor() {
        return actionButtonColor;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public int getActionButtonTextColor() {
        return actionButtonTextColor;
    }

    public ActionButtonType getActionButtonType() {
        return actionButtonType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public Map<String, BaseSpanAttr> getAttrMap() {
        return attrMap;
    }

    public Drawable getColorActionBackground() {
        return colorActionBackground;
    }

    public String getIdentifier() {
        return identifier;
    }

    public JRAction getJrAction() {
        return jrAction;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setActionButtonColor(int actionButtonColor) {
        this.actionButtonColor = actionButtonColor;
    }

    public void setActionButtonText(String actionButtonText) {
        this.actionButtonText = actionButtonText;
    }

    public void setActionButtonTextColor(int actionButtonTextColor) {
        this.actionButtonTextColor = actionButtonTextColor;
    }

    public void setActionButtonType(ActionButtonType actionButtonType) {
        this.actionButtonType = actionButtonType;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setAttrMap(Map<String, BaseSpanAttr> attrMap) {
        this.attrMap = attrMap;
    }

    public void setColorActionBackground(Drawable colorActionBackground) {
        this.colorActionBackground = colorActionBackground;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setJrAction(JRAction jrAction) {
        this.jrAction = jrAction;
    }

    public enum ActionButtonType {
        solid, corners
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionButtonText);
        dest.writeString(identifier);
        dest.writeString(actionUrl);
        dest.writeByte((byte) (isEnabled ? 1 : 0));
        // Written last with writeMap; the constructor's readMap must keep the same position, after
        // the enabled byte.
        dest.writeMap(attrMap);
    }

    /**
     * Reads in writeToParcel's order: text, identifier, URL, enabled byte, then the attribute map
     * using BaseSpanAttr's class loader so its values can be recreated.
     */
    public JRPopupActionItem(Parcel in) {
        actionButtonText = in.readString();
        identifier = in.readString();
        actionUrl = in.readString();
        isEnabled = in.readByte() != 0;
        in.readMap(attrMap, BaseSpanAttr.class.getClassLoader());
    }
}
