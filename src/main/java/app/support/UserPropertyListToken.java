/*
 * Gives Gson the runtime type List of UserPropertyModel for parsing fetched properties.
 */
package app.support;

import com.draviria.joyride.models.UserPropertyModel;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class UserPropertyListToken extends TypeToken<List<? extends UserPropertyModel>> {
}
