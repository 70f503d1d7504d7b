/*
 * Maps home-tab positions to HomeTab values for the running app flavour. isJoyrideApp decides
 * whether jrIndex or crIndex is consulted, and an index of -1 marks a tab absent from that
 * flavour. countAvailableTypes counts tabs that have an index. findTypeByIndex scans tabs in enum
 * order.
 */
package k.a.a.f.launchpad.vm;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.device.AppEnvironment;
import app.launchpad2.HomeTab;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchpadTypeViewModel extends ViewModel {
    public final int countAvailableTypes() {
        AppEnvironment config = AppEnvironment.instance;
        Intrinsics.checkExpressionValueIsNotNull((Object) config, "Config.config");
        boolean isJoyrideChosen = config.isJoyrideApp();
        HomeTab[] type = HomeTab.values();
        Collection<HomeTab> matching = new ArrayList<>();
        for (HomeTab tab : type) {
            // Only the index for the current flavour is checked.
            if ((isJoyrideChosen && tab.getJrIndex() != -1) || (!isJoyrideChosen && tab.getCrIndex() != -1)) {
                matching.add(tab);
            }
        }
        return matching.size();
    }

    public final HomeTab findTypeByIndex(int i) {
        AppEnvironment config = AppEnvironment.instance;
        Intrinsics.checkExpressionValueIsNotNull((Object) config, "Config.config");
        boolean isJoyrideChosen = config.isJoyrideApp();
        HomeTab[] type = HomeTab.values();
        List<HomeTab> filtered = new ArrayList<>();
        for (HomeTab tab : type) {
            if ((isJoyrideChosen && tab.getJrIndex() == i) || (!isJoyrideChosen && tab.getCrIndex() == i)) {
                filtered.add(tab);
            }
        }
        // The first tab in enum order whose index equals i wins. If no tab matches, such as a
        // position past the available count, the result falls back to Profile.
        return filtered.isEmpty() ? HomeTab.Profile : filtered.get(0);
    }
}
