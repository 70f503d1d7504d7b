/*
 * Describes a group of countries with a group id, two display names, a locale, a single
 * countryCodeList string and a Boolean selection flag.
 */
package com.draviria.joyride.models;

public class CountryGroup {

    /**
     * All the country codes are held in one string; nothing here splits or checks it.
     */
    public String countryCodeList;
    public String displayName;
    public String groupId;
    public String locale;
    public String nativeDisplayName;
    public Boolean isSelected;

    public CountryGroup() {
        // Starts as false rather than null, so getSelected returns a usable value after
        // construction. setSelected(null) can still store null, and unboxing that value would
        // throw.
        isSelected = false;
    }

    public String getCountryCodeList() {
        return countryCodeList;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLocale() {
        return locale;
    }

    public String getNativeDisplayName() {
        return nativeDisplayName;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setCountryCodeList(String countryCodeList) {
        this.countryCodeList = countryCodeList;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setNativeDisplayName(String nativeDisplayName) {
        this.nativeDisplayName = nativeDisplayName;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
