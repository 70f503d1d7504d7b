package app.support;

import com.draviria.joyride.models.UserPropertyModel;

import java.util.List;

import k.m.h.t.a;

/**
 * Used by UserPropertiesFetchListener to get the Type for parsing the user-properties list.
 */
public final class UserPropertyListToken extends a<List<? extends UserPropertyModel>> {
}
