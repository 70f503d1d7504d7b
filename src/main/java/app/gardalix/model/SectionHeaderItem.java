package app.gardalix.model;

import com.draviria.joyride.gardalix.interfaces.GardaLixType;

/**
 * Section title row of view type 104. localizationKey names the localized text of the title.
 */
public class SectionHeaderItem implements GardaLixType {
    public final String title;
    public final String localizationKey;

    public SectionHeaderItem(String title, String localizationKey) {
        this.title = title;
        this.localizationKey = localizationKey;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return 104;
    }

    @Override
    public boolean matches(String query) {
        return false;
    }
}
