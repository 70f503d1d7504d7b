/*
 * Supplies the generic List of String type to Gson for suggested games.
 */
package app.playground.config;

import java.util.List;

public final class StringListType extends com.google.gson.reflect.TypeToken<List<? extends String>> {
}
