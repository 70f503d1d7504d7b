/*
 * Serves as the base type for per-game turn results, with gameTypeStr naming the game. The nested
 * Gson adapter reads gameTypeStr from incoming JSON, maps it through GameType, and asks Gson to
 * build the matching subclass. Game types with no case produce null rather than an error.
 * Serialization goes back to Gson for the object itself.
 */
package com.draviria.joyride.models.gameshow.common;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import app.domain.GameType;
import com.draviria.joyride.models.gameshow.askaway.AskAwayTurnResultData;
import com.draviria.joyride.models.gameshow.crush.CrushTurnResultData;
import com.draviria.joyride.models.gameshow.drawzzle.DrawzzleTurnResultData;
import com.draviria.joyride.models.gameshow.filmfrenzy.FilmFrenzyTurnResultData;
import com.draviria.joyride.models.gameshow.gameon.WebScoreTurnResultData;
import com.draviria.joyride.models.gameshow.musicmania.MusicManiaTurnResultData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;
import com.draviria.joyride.models.gameshow.sold.SoldTurnResultData;
import com.draviria.joyride.models.gameshow.swipe.SwipeTurnResultData;
import com.draviria.joyride.models.gameshow.tcrush.TCrushButtonTurnResultData;
import com.draviria.joyride.models.gameshow.tcrush.TCrushTurnResultData;
import com.draviria.joyride.models.gameshow.toppop.TopPopTurnResultData;

import java.lang.reflect.Type;

public class GameShowTurnResultData {
    /**
     * This is the discriminator the adapter reads from JSON to choose the subclass.
     */
    public String gameTypeStr;

    public String getGameTypeStr() {
        return this.gameTypeStr;
    }

    public void setGameTypeStr(String gameTypeStr) {
        this.gameTypeStr = gameTypeStr;
    }

    public GameShowTurnResultData() {
    }

    /**
     * Converts the stored string on every call. Nothing is cached.
     */
    public GameType getGameType() {
        return GameType.getGameTypeFromString(this.gameTypeStr);
    }

    /**
     * Takes effect only once it is registered with a Gson builder for this type.
     */
    public static class GameShowTurnResultDataAdapter implements JsonDeserializer<GameShowTurnResultData>, JsonSerializer<GameShowTurnResultData> {
        @Override
        public GameShowTurnResultData deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
            // A missing element or a JSON null becomes a null result.
            if (jsonElement == null || (jsonElement instanceof JsonNull)) {
                return null;
            }
            // The element must be a JSON object with a gameTypeStr member. getAsJsonObject throws
            // on any other element, and a missing member makes get return null, so getAsString
            // then fails.
            GameType gameType = GameType.getGameTypeFromString(jsonElement.getAsJsonObject().get("gameTypeStr").getAsString());

            // Each case passes the same JSON to Gson along with a concrete subclass, so that
            // subclass's own fields are filled. For example, a string that GameType resolves to
            // GameShowTrivia yields a QuizzoTurnResultData.
            switch (gameType) {
                case GameShowTrivia:
                    return ((GameShowTurnResultData) context.deserialize(jsonElement, QuizzoTurnResultData.class));
                case GameShowTCrush:
                    return ((GameShowTurnResultData) context.deserialize(jsonElement, TCrushTurnResultData.class));
                case GameShowMusicMania:
                    return ((GameShowTurnResultData) context.deserialize(jsonElement, MusicManiaTurnResultData.class));
                case GameShowTCrushButton:
                    return ((GameShowTurnResultData) context.deserialize(jsonElement, TCrushButtonTurnResultData.class));
                case GameShowSold:
                    return ((GameShowTurnResultData) context.deserialize(jsonElement, SoldTurnResultData.class));
                case GameShowFilmFrenzy:
                    return ((GameShowTurnResultData) context.deserialize(jsonElement, FilmFrenzyTurnResultData.class));
                case GameShowTopPop:
                    return ((GameShowTurnResultData) context.deserialize(jsonElement, TopPopTurnResultData.class));
                case GameShowSwipe:
                    return ((GameShowTurnResultData) context.deserialize(jsonElement, SwipeTurnResultData.class));
                case GameShowCrush:
                    return ((GameShowTurnResultData) context.deserialize(jsonElement, CrushTurnResultData.class));
                case GameShowDrawzzle:
                    return ((GameShowTurnResultData) context.deserialize(jsonElement, DrawzzleTurnResultData.class));
                case GameShowAskAway:
                    return ((GameShowTurnResultData) context.deserialize(jsonElement, AskAwayTurnResultData.class));
                case GameTypeGameShowWebViewScore:
                    return (GameShowTurnResultData) context.deserialize(jsonElement, WebScoreTurnResultData.class);
                // Any GameType without a case, including one with no listed subclass, yields null
                // result data.
                default:
                    return null;
            }
        }

        @Override
        public JsonElement serialize(GameShowTurnResultData src, Type typeOfSrc, JsonSerializationContext context) {
            return context.serialize(src);
        }
    }
}
