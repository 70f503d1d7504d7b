package com.draviria.joyride.contest.model

import android.os.Parcel
import android.os.Parcelable
import com.draviria.joyride.milenor.model.enums.EventStatus
import com.draviria.joyride.models.Event
import java.math.BigDecimal

/**
 * A contest as the events list sends it (category "CONTEST"): the game it is played on, what it
 * costs to enter or retake, and what it pays.
 */
data class ContestEvent(
    var contestId: Long = -1,
    var gameType: String = "",
    var displayName: String? = null,
    var imageUrl: String? = null,
    var rulesText: String? = null,
    var prizeType: String? = null,
    var currencyCode: String? = null,
    var reward: BigDecimal = BigDecimal.ZERO,
    var isStaticReward: Boolean = false,
    var entryCost: BigDecimal = BigDecimal.ZERO,
    var entryCurrency: String? = null,
    var retakeCost: BigDecimal = BigDecimal.ZERO,
    var retakeCurrency: String? = null,
    var maxEntryCount: Int? = null,
    var gameDuration: Int? = null,
    var roundCount: Int? = null,
    var maxWinningsCutPercentage: Double? = null,
    var maxBonusCutPercentage: Double? = null,
    var isOnboardingContest: Boolean = false,
    var onboardingContestVersion: Int = 0,
    var status: EventStatus? = null,
    var isEnabled: Boolean = true,
    var filterParams: String? = null,
) : Event(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventId)
        parcel.writeString(category)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeLong(extraTimeBeforeStart)
        parcel.writeLong(extraTimeAfterEnd)
        parcel.writeLong(contestId)
        parcel.writeString(gameType)
        parcel.writeString(displayName)
        parcel.writeString(imageUrl)
        parcel.writeString(rulesText)
        parcel.writeString(prizeType)
        parcel.writeString(currencyCode)
        parcel.writeSerializable(reward)
        parcel.writeInt(if (isStaticReward) 1 else 0)
        parcel.writeSerializable(entryCost)
        parcel.writeString(entryCurrency)
        parcel.writeSerializable(retakeCost)
        parcel.writeString(retakeCurrency)
        parcel.writeValue(maxEntryCount)
        parcel.writeValue(gameDuration)
        parcel.writeValue(roundCount)
        parcel.writeValue(maxWinningsCutPercentage)
        parcel.writeValue(maxBonusCutPercentage)
        parcel.writeInt(if (isOnboardingContest) 1 else 0)
        parcel.writeInt(onboardingContestVersion)
        parcel.writeString(status?.name)
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeString(filterParams)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContestEvent> {
        override fun createFromParcel(parcel: Parcel): ContestEvent {
            val eventId = parcel.readString()
            val category = parcel.readString()
            val startTime = parcel.readLong()
            val endTime = parcel.readLong()
            val extraTimeBeforeStart = parcel.readLong()
            val extraTimeAfterEnd = parcel.readLong()
            val loader = ContestEvent::class.java.classLoader
            val event = ContestEvent(
                contestId = parcel.readLong(),
                gameType = parcel.readString() ?: "",
                displayName = parcel.readString(),
                imageUrl = parcel.readString(),
                rulesText = parcel.readString(),
                prizeType = parcel.readString(),
                currencyCode = parcel.readString(),
                reward = parcel.readSerializable() as BigDecimal,
                isStaticReward = parcel.readInt() != 0,
                entryCost = parcel.readSerializable() as BigDecimal,
                entryCurrency = parcel.readString(),
                retakeCost = parcel.readSerializable() as BigDecimal,
                retakeCurrency = parcel.readString(),
                maxEntryCount = parcel.readValue(loader) as Int?,
                gameDuration = parcel.readValue(loader) as Int?,
                roundCount = parcel.readValue(loader) as Int?,
                maxWinningsCutPercentage = parcel.readValue(loader) as Double?,
                maxBonusCutPercentage = parcel.readValue(loader) as Double?,
                isOnboardingContest = parcel.readInt() != 0,
                onboardingContestVersion = parcel.readInt(),
                status = parcel.readString()?.let { EventStatus.valueOf(it) },
                isEnabled = parcel.readInt() != 0,
                filterParams = parcel.readString()
            )
            event.eventId = eventId
            event.category = category
            event.startTime = startTime
            event.endTime = endTime
            event.extraTimeBeforeStart = extraTimeBeforeStart
            event.extraTimeAfterEnd = extraTimeAfterEnd
            return event
        }

        override fun newArray(size: Int): Array<ContestEvent?> {
            return arrayOfNulls(size)
        }
    }
}
