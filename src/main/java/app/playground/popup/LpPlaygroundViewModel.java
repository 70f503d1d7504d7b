/*
 * Holds the playground screen's game and social-challenge lists as LiveData derived from the
 * repository's challengesHolder sources. The games mediator re-filters each new repository list
 * with the current searchQuery. The challenges mediator turns each social challenge into an
 * LPChallengeData with a friend flag and, when cached, its game. filterGames sets searchQuery,
 * which the games mediator reads on later updates, and either fills filteredGames or republishes
 * the unfiltered list. reloadGames pushes the cached games back into the source, which feeds the
 * games mediator again.
 */
package app.playground.popup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.draviria.joyride.fue.model.FueGameInstructionModel;
import com.draviria.joyride.models.user.UserSocialChallenge;
import com.draviria.joyride.playground.models.LPChallengeData;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import app.alerts.UserHelper;
import app.playground.config.PlaygroundConfig;
import app.playground.flow.PlaygroundViewModel;
import app.util.Utils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LpPlaygroundViewModel extends ViewModel {

  public final String tag;

  /**
   * Obtained once at construction. All LiveData sources, the game cache and the range provider are
   * read through it.
   */
  public final PlaygroundViewModel repository;

  public MediatorLiveData<List<LPChallengeData>> challenges;
  public MediatorLiveData<List<PlaygroundGame>> games;
  public MediatorLiveData<List<PlaygroundGame>> filteredGames;
  public FueGameInstructionModel instructionModel;
  /**
   * An empty query means no filtering. Both filterGames and the games mediator read this value.
   */
  public String searchQuery = "";

  public LpPlaygroundViewModel() {
    this.tag = "LpPlaygroundViewModel";
    this.repository = Utils.getFlow("AppManager.getInstance()");
    games = new MediatorLiveData<>();
    filteredGames = new MediatorLiveData<>();
    challenges = new MediatorLiveData<>();

    // Observe games LiveData, keeping only games that match the current search query
    games.addSource(repository.challengesHolder.gamesLiveData, gamesList -> {
      access$getTag$p(this);
      List<PlaygroundGame> filteredGamesList = new ArrayList<>();
      for (PlaygroundGame game : gamesList) {
        boolean matches = true;
        // Only the display name is lowercased; the query is compared as is, with ignoreCase false.
        // For example, "pu" matches "Puzzle" because "puzzle" contains "pu".
        if (searchQuery.length() > 0) {
          String gameName = game.getGameDisplayName();
          // Games with a null display name are dropped while a query is set, and kept when the
          // query is empty.
          if (gameName != null) {
            matches = StringsKt.contains((CharSequence) gameName.toLowerCase(), (CharSequence) searchQuery, false);
          } else {
            matches = false;
          }
        }
        if (matches) {
          filteredGamesList.add(game);
        }
      }

      games.setValue(filteredGamesList);
    });

    // challenges
    challenges.addSource(
            repository.challengesHolder.socialChallengesLiveData,
            socialChallenges -> {
              access$getTag$p(this);
              List<LPChallengeData> mappedChallenges = null;
              // A null source value leaves mappedChallenges null, so observers of challenges
              // receive null rather than an empty list.
              if (socialChallenges != null) {
                mappedChallenges =
                        new ArrayList<>(
                                CollectionsKt.collectionSizeOrDefault(socialChallenges, 10)
                        );
                for (UserSocialChallenge userChallenge : socialChallenges) {
                  // The friend flag is looked up from the challenging user's id.
                  boolean isFriend = UserHelper.getInstance()
                          .isFriendOrContact(userChallenge.fromUser.getId());
                  LPChallengeData challengeData =
                          new LPChallengeData(
                                  userChallenge,
                                  null,
                                  isFriend
                          );
                  // The game is taken from the repository's cache by gameId. When the cache has no
                  // entry, the challenge keeps the null game it was built with.
                  PlaygroundGame game =
                          repository.challengesHolder
                                  .gameCache
                                  .get(userChallenge.gameId);
                  if (game != null) {
                    challengeData.setGame(game);
                  }
                  mappedChallenges.add(challengeData);
                }
              }
              challenges.setValue(mappedChallenges);
            }
    );
  }

  public static final String access$getTag$p(LpPlaygroundViewModel viewModel) {
    return viewModel.tag;
  }

  /**
   * reload only the games list from the cached games
   */
  public final void reloadGames() {
    // postValue may be called from any thread and delivers on the main thread. The games mediator
    // then re-filters the cached list with the current searchQuery.
    repository.challengesHolder.gamesLiveData
            .postValue(
                    repository.challengesHolder.getCachedGames());
  }

  public final LiveData<List<PlaygroundGame>> getGames() {
    return this.games;
  }

  public final LiveData<List<LPChallengeData>> getChallenges() {
    return this.challenges;
  }

  public final LiveData<List<PlaygroundGame>> getFilteredGames() {
    return this.filteredGames;
  }

  /**
   * The model is chosen once at random and cached, so every later call returns the same one. An
   * empty instruction list makes nextInt throw IllegalArgumentException, and a null entry in the
   * list throws here.
   */
  public final FueGameInstructionModel getInstructionModel() {
    if (instructionModel != null) {
      return instructionModel;
    }
    List<FueGameInstructionModel> instructionsList = PlaygroundConfig.INSTANCE.getPublicGameFueInstructions();
    instructionModel = instructionsList.get(new Random().nextInt(instructionsList.size()));
    if (instructionModel == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    return instructionModel;
  }

  public final void loadContent() {
    repository.postChallenges();
  }

  public final long getGenreIdFor(String genreId) {
    if (genreId == null) {
      Intrinsics.checkParameterIsNotNull(null, "genreId");
      throw null;
    }

    // A random value from the range provider keyed by the genre id; a null id is rejected first.
    return repository.rangeProvider.pickRandomValue(genreId);
  }

  /**
   * Only the search path writes filteredGames. The other path clears the query and re-publishes
   * the repository's games list, using an empty list if it has no value yet.
   */
  public final void filterGames(String queryString, boolean fromSearch) {

    if (queryString == null) {
      Intrinsics.checkParameterIsNotNull(null, "queryString");
      throw null;
    }

    // The query is stored first so that later repository updates through the games mediator use
    // the same filter. The matching rule is the same as the mediator's: lowercased name,
    // case-sensitive query.
    if (fromSearch) {
      this.searchQuery = queryString;
      List<PlaygroundGame> games = repository.challengesHolder.gamesLiveData.getValue();
      if (games != null) {
        Collection<PlaygroundGame> destination = new ArrayList<>();
        for (PlaygroundGame game : games) {
          String gameName = game.getGameDisplayName();
          boolean matches;
          if (gameName != null) {
            matches = StringsKt.contains((CharSequence) gameName.toLowerCase(), (CharSequence) queryString, false);
          } else {
            matches = false;
          }
          if (matches) {
            destination.add(game);
          }
        }
        games = (List<PlaygroundGame>) destination;
      }
      // When the repository has no list yet, filteredGames gets an empty list rather than null.
      if (games == null) {
        games = EmptyList.INSTANCE;
      }
      filteredGames.setValue(games);

    } else {
      this.searchQuery = "";
      MediatorLiveData<List<PlaygroundGame>> mediator = this.games;
      List<PlaygroundGame> gameList = repository.challengesHolder.gamesLiveData.getValue();
      if (gameList == null) {
        gameList = EmptyList.INSTANCE;
      }
      // setValue must run on the main thread. The next repository update then passes through
      // unfiltered, because searchQuery is now empty.
      mediator.setValue(gameList);
    }
  }
}
