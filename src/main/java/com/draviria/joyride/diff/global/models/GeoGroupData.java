/*
 * Wraps the country group list. GeoGroupRepository rejects a payload whose list is null, and the
 * getter returns the stored list cast to CountryGroup elements.
 */
package com.draviria.joyride.diff.global.models;

import com.draviria.joyride.models.CountryGroup;

import java.util.List;

public final class GeoGroupData {
    public List<? extends CountryGroup> countryGroups;

    public final List<CountryGroup> getCountryGroups() {
        return (List<CountryGroup>) this.countryGroups;
    }

    public final void setCountryGroups(List<? extends CountryGroup> countryGroups) {
        this.countryGroups = countryGroups;
    }
}
