/*
 * Common model for a game content item, carrying its numeric id, its type tag and its prize
 * fields. GameContentAdapter lets Gson turn a JSON item into the concrete content class named by
 * its "type" member. GameContentParser then takes the resulting list and sorts the trivia-style
 * quizzes into per-game lists. It turns each game type's support flag on or off depending on
 * whether that type got any content, and loads the matching singleton quiz books and the headshot
 * game content.
 */
package com.draviria.joyride.game.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.draviria.joyride.game.gameshow.common.model.metadata.ContentAutoComment;
import com.draviria.joyride.game.gameshow.common.model.reward.CollectableReward;
import com.draviria.joyride.models.gameshow.common.GameShowQuestion;
import com.draviria.joyride.models.gameshow.drawzzle.DrawzzleGSQuestion;
import com.draviria.joyride.models.gameshow.featured.FeaturedShowGSContent;
import com.draviria.joyride.models.gameshow.filmfrenzy.FilmFrenzyGSQuestion;
import com.draviria.joyride.models.gameshow.musicmania.MusicManiaGSQuestion;
import com.draviria.joyride.models.gameshow.sold.SoldGSQuestion;
import com.draviria.joyride.models.gameshow.swipe.SwipeGSQuestion;
import com.draviria.joyride.models.gameshow.toppop.TopPopGSQuestion;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import app.domain.GameType;
import app.headshot.game.HeadshotGame;

public class BaseGameContent {

  /**
   * These are the values of the JSON "type" member that GameContentAdapter matches;
   * kQuizzoGameShowContentType and kWebScoreGameShowContentType both map to GameShowQuestion.
   */
  public static final String kTriviaGameContentType = "TriviaQuiz";
  public static final String kPopTriviaGameContentType = "PopTriviaQuiz";
  public static final String kEvviRoGameContentType = "EvviRoQuiz";
  public static final String kAudioTriviaGameContentType = "AudioTriviaQuiz";
  public static final String kMusicManiaGameShowContentType = "MusicManiaGSQuestion";
  public static final String kSoldGameShowContentType = "SoldGSQuestion";
  public static final String kFilmFrenzyGameShowContentType = "FilmFrenzyGSQuestion";
  public static final String kTopPopGameShowContentType = "TopPopGSQuestion";
  public static final String kSwipeGameShowContentType = "SwipeGSQuestion";
  public static final String kFeaturedGameShowContentType = "FeaturedShowGSContent";
  public static final String kDrawzzleGameShowContentType = "DrawzzleGSQuestion";
  public static final String kHeadshotGameContentType = "HeadshotMatchGameContent";
  public static final String kQuizzoGameShowContentType = "GameShowQuestion";

  public static final String kWebScoreGameShowContentType = "WebScoreGSQuestion";

  public long gameContentId;
  /**
   * Holds the tag that GameContentAdapter switched on when this item was read.
   */
  public String type;
  public boolean socialPrized;
  public int totalPrize;
  public int keysPerPlayer;
  public List<CollectableReward> collectableRewards;

  public List<ContentAutoComment> contentAutoComments;

  public long getGameContentId() {
    return gameContentId;
  }

  public String getType() {
    return type;
  }

  /**
   * Base default with no title; content classes can override it.
   */
  public String getTitle() {
    return null;
  }

  /**
   * Base default under which no answer counts as correct.
   */
  public boolean isCorrectAnswer(Object object) {
    return false;
  }

  public boolean hasCollectableRewards() {
    // A null or empty reward list counts as no rewards.
    return collectableRewards != null && collectableRewards.size() > 0;
  }

  public boolean isSpecial() {
    // Zero keys, zero prize and no collectable rewards give false; two keys per player, any prize,
    // or a single reward each make it true.
    return (keysPerPlayer + totalPrize) > 0 || hasCollectableRewards();
  }

  /**
   * Gson adapter that picks the content class from the "type" member.
   */
  public static class GameContentAdapter implements JsonDeserializer<BaseGameContent>,
      JsonSerializer<BaseGameContent> {

    /**
     * Picks the target class from the type tag and lets Gson fill that class, so the result is the
     * concrete subclass; for example, "AudioTriviaQuiz" yields an AudioTriviaQuiz.
     */
    @Override
    public BaseGameContent deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
      json.toString();
      // A JSON null yields a null item rather than an exception.
      if (json instanceof JsonNull) {
        return null;
      }
      JsonObject jsonObject = json.getAsJsonObject();
      JsonElement contentType = jsonObject.get("type");
      BaseGameContent result = null;
      // The object must carry a "type" member; without one, get returns null and getAsString
      // throws.
      String contentTypeValue = contentType.getAsString();
      // A type not listed below leaves result null, so unknown content comes back as null.
      switch (contentTypeValue) {
        case kTriviaGameContentType:
          result = context.deserialize(json, TriviaQuiz.class);
          break;
        case kPopTriviaGameContentType:
          result = context.deserialize(json, PopTriviaQuiz.class);
          break;
        case kEvviRoGameContentType:
          result = context.deserialize(json, EvviRoQuiz.class);
          break;
        case kAudioTriviaGameContentType:
          result = context.deserialize(json, AudioTriviaQuiz.class);
          break;
        case kQuizzoGameShowContentType:
          //parse quizzo and webscore
        case kWebScoreGameShowContentType:
          result = context.deserialize(json, GameShowQuestion.class);
          break;
        case kMusicManiaGameShowContentType:
          result = context.deserialize(json, MusicManiaGSQuestion.class);
          break;
        case kSoldGameShowContentType:
          result = context.deserialize(json, SoldGSQuestion.class);
          break;
        case kFilmFrenzyGameShowContentType:
          result = context.deserialize(json, FilmFrenzyGSQuestion.class);
          break;
        case kTopPopGameShowContentType:
          result = context.deserialize(json, TopPopGSQuestion.class);
          break;
        case kSwipeGameShowContentType:
          result = context.deserialize(json, SwipeGSQuestion.class);
          break;
        case kDrawzzleGameShowContentType:
          result = context.deserialize(json, DrawzzleGSQuestion.class);
          break;
        case kHeadshotGameContentType:
          result = context.deserialize(json, HeadshotMatchGameContent.class);
          break;
        case kFeaturedGameShowContentType:
          result = context.deserialize(json, FeaturedShowGSContent.class);
          break;
      }
      return result;
    }

    @Override
    public JsonElement serialize(BaseGameContent src, Type typeOfSrc,
        JsonSerializationContext context) {
      // Hands the object back to Gson with no type token, so it is written by its own class and
      // its subclass fields are kept.
      return context.serialize(src);
    }
  }

  /**
   * Stateless helper whose one method writes its results into global state: GameType support
   * flags, singleton quiz books and HeadshotGame.
   */
  public static class GameContentParser {

    /**
     * A null list, or one with no matching items, marks Trivia, PopTrivia, AudioTrivia and EvviRo
     * unsupported and still passes an empty list to HeadshotGame.loadContent. Items of any other
     * class, such as the game-show questions, are dropped here.
     */
    public static void parseContentMap(List<BaseGameContent> contentList) {

      List<BaseGameContent> triviaGameContentList = new LinkedList<>();
      List<BaseGameContent> popQuizGameContentList = new LinkedList<>();
      List<BaseGameContent> audioQuizGameContentList = new LinkedList<>();
      List<BaseGameContent> evviRoGameContentList = new LinkedList<>();
      List<HeadshotMatchGameContent> headshotMatchGameContentList = new LinkedList<>();

      if (contentList != null) {
        for (BaseGameContent baseGameContent : contentList) {
          // Null entries, such as those the adapter returns for unknown types, are skipped.
          if (baseGameContent == null) {
            continue;
          }
          // Classes are compared exactly rather than with instanceof, because AudioTriviaQuiz and
          // EvviRoQuiz extend TriviaQuiz. Each item lands in exactly one list; headshot
          // content alone also accepts subclasses.
          if (AudioTriviaQuiz.class.equals(baseGameContent.getClass())) {
            audioQuizGameContentList.add(baseGameContent);
          } else if (PopTriviaQuiz.class.equals(baseGameContent.getClass())) {
            popQuizGameContentList.add(baseGameContent);
          } else if (TriviaQuiz.class.equals(baseGameContent.getClass())) {
            triviaGameContentList.add(baseGameContent);
          } else if (EvviRoQuiz.class.equals(baseGameContent.getClass())) {
            evviRoGameContentList.add(baseGameContent);
          } else if (baseGameContent instanceof HeadshotMatchGameContent) {
            headshotMatchGameContentList.add((HeadshotMatchGameContent) baseGameContent);
          }
        }
      }

      // Support is switched on only when at least one item landed in the list, and the book is
      // filled only then; an empty list leaves the book untouched.
      if (triviaGameContentList.size() == 0 || !(triviaGameContentList.get(0) instanceof TriviaQuiz)) {
        GameType.Trivia.setSupported(false);
      } else {
        GameType.Trivia.setSupported(true);
        TriviaQuizBook.getInstance().initializeQuizBookWithQuizzes(triviaGameContentList);
      }

      if (popQuizGameContentList.size() == 0 || !(popQuizGameContentList.get(0) instanceof TriviaQuiz)) {
        GameType.PopTrivia.setSupported(false);
      } else {
        GameType.PopTrivia.setSupported(true);
        PopTriviaQuizBook.getInstance().initializeQuizBookWithQuizzes(popQuizGameContentList);
      }

      if (audioQuizGameContentList.size() == 0 || !(audioQuizGameContentList.get(0)
              instanceof AudioTriviaQuiz)) {
        GameType.AudioTrivia.setSupported(false);
      } else {
        GameType.AudioTrivia.setSupported(true);
        AudioTriviaQuizBook.getInstance().initializeQuizBookWithQuizzes(audioQuizGameContentList);
      }

      if (evviRoGameContentList.size() == 0 || !(evviRoGameContentList.get(0)
          instanceof EvviRoQuiz)) {
        GameType.EvviRo.setSupported(false);
      } else {
        GameType.EvviRo.setSupported(true);
        EvviRoQuizBook.getInstance().initializeQuizBookWithQuizzes(evviRoGameContentList);
      }

      // Runs on every call, with an empty list when no headshot content was found.
      HeadshotGame.loadContent(headshotMatchGameContentList);
    }
  }
}
