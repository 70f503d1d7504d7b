/*
 * Abstract contract for profile popups: a subclass shows one from a data model and an analytics
 * map, and can dismiss it.
 */
package app.profilepopup;

import com.draviria.joyride.profilepopup.ProfilePopupDataModel;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class ProfilePopupBase {
    public abstract void show(@NotNull ProfilePopupDataModel profilePopupDataModel, @NotNull Map<String, Object> map);

    public abstract void dismiss();

}
