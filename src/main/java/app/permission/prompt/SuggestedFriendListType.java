/*
 * A Gson TypeToken subclass that captures List<SuggestedFriendOnBoardingData> so parsing keeps the
 * element type; the constructor ignores its argument.
 */
package app.permission.prompt;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.models.SuggestedFriendOnBoardingData;

import java.util.List;

public class SuggestedFriendListType extends TypeToken<List<SuggestedFriendOnBoardingData>> {
    public SuggestedFriendListType(PermissionManager manager) {}
}
