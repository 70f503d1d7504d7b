/*
 * Reads the supported-language list as a JSON string from the AppParamModel singleton. It parses
 * that string into LanguageInfo objects using the type captured by LanguageListToken.
 */
package localization;

import com.draviria.joyride.localization.model.LanguageInfo;
import com.draviria.joyride.models.AppParamModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.battle.analytics.JsonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageRepository {
    public final List<LanguageInfo> getSupportedLanguages() {
        AppParamModel appParamModel = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) appParamModel, "AppParamModel.getInstance()");
        String json = appParamModel.getListForAppLangSupported();
        Intrinsics.checkExpressionValueIsNotNull((Object) json, "AppParamModel.getInstanc\u2026).listForAppLangSupported");
        Type type = new LanguageListToken().getType();
        Intrinsics.checkExpressionValueIsNotNull(type, "object : TypeToken<List<LanguageInfo>>() {}.type");
        Object list = JsonUtils.parseJsonToType(json, type);
        // A null parse result becomes a new empty list, so callers never get null back. The
        // Intrinsics checks above throw instead if the singleton or its JSON string is null.
        if (list == null) {
            list = new ArrayList();
        }
        return (List) list;
    }
}
