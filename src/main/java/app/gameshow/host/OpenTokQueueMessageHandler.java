package app.gameshow.host;

import com.draviria.joyride.AppManager;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.Map;

import app.domain.GameType;
import app.game.base.GameMessagingListener;
import app.util.Utils;

public class OpenTokQueueMessageHandler extends GameMessagingListener {

	public OpenTokQueueMessageHandler(GameShowGameViewModel game, GameType type) {
		super(game, type);
		this.game = game;
		this.gameType = type;
		messagingClient = AppManager.getInstance().getMessagingClient();
	}

	/**
	 * Returns true only when the message was handled. It returns false with no game, after leaving
	 * the show, for another game type, or for an unknown command.
	 */
	@Override
	public boolean handleQueuedMessage(Map<String, Object> map, Session session, Connection connection) {
		Utils.newBuilderString("handleMessageInQueue TMC : ").append(map.get("COMMAND")).toString();

		GameShowGameViewModel game = (GameShowGameViewModel) this.game;
		if (game == null)
			return false;

		if (game.isLeftShow())
			return false;

		if (GameType.getGameTypeFromString((String) map.get("SOURCE_GAME")) != gameType)
			return false;

		String command = (String) map.get("COMMAND");
		String from = (String) map.get("USER_ID");

		// The response command is matched case-sensitively, while the freeze command below ignores
		// case.
		if ("GAME_SHOW_USER_RESPONSE_MESSAGE".equals(command)) {
			game.handleUserResponse(from, map);
			return true; 
		} else if ("GAME_SHOW_USER_FREEZE_MESSAGE".equalsIgnoreCase(command)) {
			game.handleFreezeTime(map);
			return true;
		}
		
		return false;
	}

	@Override
	public boolean shouldListenToSelfMessages() {
		return false;
	}

}
