package app.playground.config;

import java.util.List;

/**
 * Captures the element type of the list for Gson.
 */
public final class StringListType extends k.m.h.t.TypeToken<List<? extends String>> {
}
