/*
 * Defines the common base for a user's answer in a game show round, together with a Gson adapter
 * that turns JSON back into the right subclass. Every response carries gameTypeStr. getGameType
 * maps that string to a GameType, and the adapter reads the same field from the JSON to choose
 * which concrete class Gson fills. Subclasses supply the answer text and its correctness.
 * addDataToResponse is an empty hook that subclasses may override to add entries to a game data
 * map, given a GameShowInfo.
 */
package com.draviria.joyride.models.gameshow.common;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.draviria.joyride.models.gameshow.askaway.AskAwayUserResponseData;
import com.draviria.joyride.models.gameshow.drawzzle.DrawzzleUserResponseData;
import com.draviria.joyride.models.gameshow.filmfrenzy.FilmFrenzyUserResponseData;
import com.draviria.joyride.models.gameshow.gameon.WebScoreUserResponseData;
import com.draviria.joyride.models.gameshow.musicmania.MusicManiaUserResponseData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;
import com.draviria.joyride.models.gameshow.sold.SoldUserResponseData;
import com.draviria.joyride.models.gameshow.tcrush.TCrushButtonUserResponseData;
import com.draviria.joyride.models.gameshow.tcrush.TCrushUserResponseData;
import com.draviria.joyride.models.gameshow.toppop.TopPopUserResponseData;

import java.lang.reflect.Type;
import java.util.Map;

import app.domain.GameType;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public abstract class GameShowUserResponseData {

    /**
     * Raw game type name. It must be present in serialized JSON, because the adapter reads it to
     * choose the subclass.
     */
    public String gameTypeStr;

    /**
     * Converts the stored string on every call, so the result follows any later setGameTypeStr.
     */
    public GameType getGameType() {
        return GameType.getGameTypeFromString(gameTypeStr);
    }

    public String getGameTypeStr() {
        return gameTypeStr;
    }

    public void setGameTypeStr(String gameTypeStr) {
        this.gameTypeStr = gameTypeStr;
    }
    public abstract String getUserResponse();

    public abstract boolean isCorrect();

    /**
     * Does nothing by default; subclasses can override it to write their own entries into
     * gameData.
     */
    public void addDataToResponse(final Map<String, String> gameData, final GameShowInfo gameShowInfo) {
    }
    /**
     * Gson needs this adapter registered so that fields declared as the abstract base type can be
     * read, because Gson cannot create an abstract class by itself.
     */
    public static class GameShowUserResponseDataAdapter implements JsonDeserializer<GameShowUserResponseData>, JsonSerializer<GameShowUserResponseData> {
        @Override
        public GameShowUserResponseData deserialize(JsonElement je,
                                                    Type type,
                                                    JsonDeserializationContext jdc)
                throws JsonParseException {
            // Stays null for a null or JSON null input, or when the game type matches no case, so
            // callers must handle a null result.
            GameShowUserResponseData gameShowUserResponseData = null;
            if (je != null && !(je instanceof JsonNull)) {
                // The concrete response class is chosen by the game type stored in the JSON
                GameType gameType = GameType.getGameTypeFromString(je.getAsJsonObject().get("gameTypeStr").getAsString());
                // Reaching this switch requires je to be a JSON object holding gameTypeStr; a
                // non-object or a missing field makes the lookup above throw instead of yielding
                // null.
                switch (gameType) {
                    case GameShowTrivia:
                        // Each case hands the element back to the context with a concrete class,
                        // so Gson fills that subclass by reflection; for example, a gameTypeStr
                        // that maps to GameShowTrivia yields a QuizzoUserResponseData.
                        gameShowUserResponseData = jdc.deserialize(je, QuizzoUserResponseData.class);
                        break;
                    case GameShowTCrush:
                        gameShowUserResponseData = jdc.deserialize(je, TCrushUserResponseData.class);
                        break;
                    case GameShowTCrushButton:
                        gameShowUserResponseData = jdc.deserialize(je, TCrushButtonUserResponseData.class);
                        break;
                    case GameShowMusicMania:
                        gameShowUserResponseData = jdc.deserialize(je, MusicManiaUserResponseData.class);
                        break;
                    case GameShowFilmFrenzy:
                        gameShowUserResponseData = jdc.deserialize(je, FilmFrenzyUserResponseData.class);
                        break;
                    case GameTypeGameShowWebViewScore:
                        gameShowUserResponseData = jdc.deserialize(je, WebScoreUserResponseData.class);
                        break;
                    case GameShowTopPop:
                        gameShowUserResponseData = jdc.deserialize(je, TopPopUserResponseData.class);
                        break;
                    case GameShowSold:
                        gameShowUserResponseData = jdc.deserialize(je, SoldUserResponseData.class);
                        break;
                    case GameShowAskAway:
                        gameShowUserResponseData = jdc.deserialize(je, AskAwayUserResponseData.class);
                        break;
                    case GameShowDrawzzle:
                        gameShowUserResponseData = jdc.deserialize(je, DrawzzleUserResponseData.class);
                    // Any game type without its own case leaves the result null.
                    default:

                        break;
                }
            }
            return gameShowUserResponseData;
        }

        /**
         * Hands the object back to the context, which serializes it by its runtime class; the
         * gameTypeStr it writes is what deserialize later reads to pick the same subclass.
         */
        @Override
        public JsonElement serialize(GameShowUserResponseData quizzoQuestion,
                                     Type type,
                                     JsonSerializationContext jdc) {
            return jdc.serialize(quizzoQuestion);
        }
    }
}
