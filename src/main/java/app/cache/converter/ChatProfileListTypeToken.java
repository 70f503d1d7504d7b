package app.cache.converter;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.chat.model.UserChatProfile;

import java.util.List;

/**
 * The type Chat profile list type token.
 */
public final class ChatProfileListTypeToken extends TypeToken<List<? extends UserChatProfile>> {
}
