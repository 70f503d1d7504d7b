/*
 * Bundles a finished game's score, the highest score, the game itself and a list of suggested
 * games so they can be passed in a Parcel.
 */
package com.draviria.joyride.playground.models

import android.os.Parcel
import android.os.Parcelable

data class PlaygroundGameResultData(
    val resultScore: Int,
    val highestScore: Int,
    val currentGame: PlaygroundGame,
    val suggestedGames: List<PlaygroundGame>
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(resultScore)
    parcel.writeInt(highestScore)
    currentGame.writeToParcel(parcel, 0)
    // The count goes before the games so the reader knows how many to read; an empty list writes
    // just 0.
    parcel.writeInt(suggestedGames.size)
    for (game in suggestedGames) {
      game.writeToParcel(parcel, 0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<PlaygroundGameResultData> {
    override fun createFromParcel(parcel: Parcel): PlaygroundGameResultData {
      val resultScore = parcel.readInt()
      val highestScore = parcel.readInt()
      // Nested games are read through PlaygroundGame.CREATOR at the same position they were
      // written, so this order must follow writeToParcel.
      val currentGame = PlaygroundGame.CREATOR.createFromParcel(parcel) as PlaygroundGame
      val gameCount = parcel.readInt()
      val games = List(gameCount) { PlaygroundGame.CREATOR.createFromParcel(parcel) as PlaygroundGame }
      return PlaygroundGameResultData(resultScore, highestScore, currentGame, games)
    }

    override fun newArray(size: Int): Array<PlaygroundGameResultData?> {
      return arrayOfNulls(size)
    }
  }
}
