/*
 * Captures the generic type List<? extends LanguageInfo> as a Gson TypeToken so the element type
 * survives erasure.
 */
package localization;

import com.draviria.joyride.localization.model.LanguageInfo;

import java.util.List;

public final class LanguageListToken extends com.google.gson.reflect.TypeToken<List<? extends LanguageInfo>> {
}
