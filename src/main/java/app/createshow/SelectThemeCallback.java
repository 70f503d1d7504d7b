/*
 * One-argument Kotlin function that records the theme it receives as the controller's selected
 * theme. The activity and both lists passed to the constructor are not kept.
 */
package app.createshow;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.broadcaster.model.ThemeInfoModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SelectThemeCallback extends Lambda<Unit> implements Function1<ThemeInfoModel, Unit> {
    public final CreateShowFlowController owner;

    public SelectThemeCallback(CreateShowFlowController createShowFlowController, AppCompatActivity appCompatActivity, List list, List list2) {
        // Arity 1 matches Function1.
        super(1);
        this.owner = createShowFlowController;
    }

    @Override
    public Unit invoke(ThemeInfoModel themeInfoModel) {
        // A null theme clears the selection, and ThemeSelectAction then does nothing when applied.
        this.owner.selectedTheme = themeInfoModel;
        return Unit.INSTANCE;
    }
}
