/*
 * Holds one battle's settings (entry cost, reward, player limits, popup texts, game lists and
 * status) on top of the Event fields, and passes them between Android components as a Parcelable.
 * writeToParcel and the CREATOR's createFromParcel work as a pair: they must write and read the
 * same values in the same order, because a Parcel carries no field names. copyFromExistingBattle
 * refills an existing instance in place from another one. isEnabled combines the admin-only flag
 * with the current user's role from UserService. Equality and hashing depend on battleId alone.
 */
package com.draviria.joyride.battle.model

import android.os.Parcel
import android.os.Parcelable
import app.battle.model.EventCategory
import app.quest.UserService
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draviria.joyride.milenor.model.enums.EventStatus
import com.draviria.joyride.models.Event
import com.draviria.joyride.models.ReleasePointItem
import com.draviria.joyride.playground.models.PlaygroundGame
import java.math.BigDecimal

/**
 * The constructor defaults mark an unset battle: battleId and battleIdentifier are -1, money
 * amounts are BigDecimal.ZERO and battleType is the ordinal of EventCategory.UNKNOWN. Only
 * battleGameDataList carries Gson annotations, which bind it to the JSON key "gamesList".
 */
data class BattleEvent(
    var battleId: Long = -1,
    var rewardType: String? = null,
    var rewardValue: BigDecimal = BigDecimal.ZERO,
    var entryCostType: String? = null,
    var entryCostValue: BigDecimal = BigDecimal.ZERO,
    var minPlayerCount: Int? = null,
    var currencyCode: String = "USD",
    var maxWinningsCutPercentage: Double = 0.0,
    var maxBonusCutPercentage: Double = 0.0,
    var maxWaitingDuration: Int = 0,
    var isFue: Boolean? = null,
    var eventTitle: String? = null,
    var confirmationPopupTitle: String? = null,
    var confirmationPopupText: String? = null,
    var confirmationCTA: String? = null,
    var confirmationCTASubtitle: String? = null,
    var rulesText: List<ReleasePointItem>? = null,
    var priority: Int = 0,
    var isForAdminOnly: Boolean = false,
    var battleType: Int = EventCategory.UNKNOWN.ordinal,
    var rewardMap: Map<String, BigDecimal>? = null,
    var status: EventStatus? = null,
    var battleIdentifier: Int = -1,
    var battleGamesList: List<PlaygroundGame>? = null,
    @Expose
    @SerializedName("gamesList")
    var battleGameDataList: List<BattleGameData>? = null,
) : Event(), Parcelable {

    /**
     * Overwrites the listed Event fields and every constructor property with those of battleEvent,
     * so holders of a reference to this instance see the new values. Lists and the reward map are
     * assigned by reference, so both objects then share the same collections.
     */
    fun copyFromExistingBattle(battleEvent: BattleEvent) {
        this.eventId = battleEvent.eventId
        this.startTime = battleEvent.startTime
        this.endTime = battleEvent.endTime
        this.extraTimeAfterEnd = battleEvent.extraTimeAfterEnd
        this.category = battleEvent.category
        this.setExtraTimeBeforeStart(battleEvent.getExtraTimeBeforeStart())
        this.battleId = battleEvent.battleId
        this.rewardType = battleEvent.rewardType
        this.rewardValue = battleEvent.rewardValue
        this.entryCostType = battleEvent.entryCostType
        this.entryCostValue = battleEvent.entryCostValue
        this.minPlayerCount = battleEvent.minPlayerCount
        this.currencyCode = battleEvent.currencyCode
        this.maxWinningsCutPercentage = battleEvent.maxWinningsCutPercentage
        this.maxBonusCutPercentage = battleEvent.maxBonusCutPercentage
        this.maxWaitingDuration = battleEvent.maxWaitingDuration
        this.isFue = battleEvent.isFue
        this.eventTitle = battleEvent.eventTitle
        this.confirmationPopupTitle = battleEvent.confirmationPopupTitle
        this.confirmationPopupText = battleEvent.confirmationPopupText
        this.confirmationCTA = battleEvent.confirmationCTA
        this.confirmationCTASubtitle = battleEvent.confirmationCTASubtitle
        this.rulesText = battleEvent.rulesText
        this.priority = battleEvent.priority
        this.isForAdminOnly = battleEvent.isForAdminOnly
        this.battleType = battleEvent.battleType
        this.rewardMap = battleEvent.rewardMap
        this.status = battleEvent.status
        this.battleIdentifier = battleEvent.battleIdentifier
        this.battleGamesList = battleEvent.battleGamesList
        this.battleGameDataList = battleEvent.battleGameDataList
    }

    /**
     * Returns true for an admin on every battle, and for any user when isForAdminOnly is false.
     * For example, a non-admin gets false only on an admin-only battle. UserService is asked on
     * each call, so the result follows the current user's role.
     */
    fun isEnabled(): Boolean {
        return UserService.getInstance().isAdmin || !isForAdminOnly
    }

    /**
     * Writes the constructor properties in the exact order createFromParcel reads them. Adding,
     * removing or reordering a write here without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (1 = present, 0 = null).
        parcel.writeLong(battleId)
        // writeString accepts null itself, so the String fields need no presence flag of their
        // own.
        parcel.writeString(rewardType)
        // BigDecimal values go through Java serialization, and createFromParcel casts them back
        // with as BigDecimal.
        parcel.writeSerializable(rewardValue)
        parcel.writeString(entryCostType)
        parcel.writeSerializable(entryCostValue)
        // For example, minPlayerCount = 4 writes the ints 1 then 4, while null writes a single 0,
        // so the reader knows whether a second int follows.
        if (minPlayerCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(minPlayerCount!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(currencyCode)
        parcel.writeDouble(maxWinningsCutPercentage)
        parcel.writeDouble(maxBonusCutPercentage)
        parcel.writeInt(maxWaitingDuration)
        // A present Boolean takes two ints: false writes 1 then 0, true writes 1 then 1, and null
        // writes only 0.
        if (isFue != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isFue == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(eventTitle)
        parcel.writeString(confirmationPopupTitle)
        parcel.writeString(confirmationPopupText)
        parcel.writeString(confirmationCTA)
        parcel.writeString(confirmationCTASubtitle)
        // A list is written as the flag, the element count, then each element's own parcel form.
        // Three rules write 1, 3 and then three ReleasePointItem blocks, and the count tells the
        // reader how many blocks to read.
        if (rulesText != null) {
            parcel.writeInt(1)
            parcel.writeInt(rulesText!!.size)
            rulesText!!.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(priority)
        parcel.writeInt(if (isForAdminOnly) 1 else 0)
        parcel.writeInt(battleType)
        // After the flag and the size, each entry is written as its key string followed by its
        // serialized value. Two entries give 1, 2, key, value, key, value.
        rewardMap?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { entry ->
                parcel.writeString(entry.key)
                parcel.writeSerializable(entry.value)
            }
        } ?: parcel.writeInt(0)
        // The enum is stored by its name, so reading it back requires a constant with that same
        // name to exist.
        status?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeInt(battleIdentifier)
        battleGamesList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
        battleGameDataList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lists the constructor properties. The Event fields, such as eventId and startTime, are not
     * included.
     */
    override fun toString(): String {
        return "BattleEvent(battleId=$battleId, rewardType=$rewardType, rewardValue=$rewardValue, entryCostType=$entryCostType, entryCostValue=$entryCostValue, minPlayerCount=$minPlayerCount, currencyCode=$currencyCode, maxWinningsCutPercentage=$maxWinningsCutPercentage, maxBonusCutPercentage=$maxBonusCutPercentage, maxWaitingDuration=$maxWaitingDuration, isFue=$isFue, eventTitle=$eventTitle, confirmationPopupTitle=$confirmationPopupTitle, confirmationPopupText=$confirmationPopupText, confirmationCTA=$confirmationCTA, confirmationCTASubtitle=$confirmationCTASubtitle, rulesText=$rulesText, priority=$priority, isForAdminOnly=$isForAdminOnly, battleType=$battleType, rewardMap=$rewardMap, status=$status, battleIdentifier=$battleIdentifier, battleGamesList=$battleGamesList, battleGameDataList=$battleGameDataList)"
    }

    /**
     * Replaces the data-class equality: two BattleEvents are equal whenever their battleId
     * matches, even if every other field differs. Two unset events with the default -1 therefore
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BattleEvent) return false
        return battleId == other.battleId
    }

    /**
     * Uses the same single key as equals, so hash-based sets and maps agree with equality.
     */
    override fun hashCode(): Int {
        return battleId.hashCode()
    }

    /**
     * Named CREATOR so that Android finds it as BattleEvent's static creator field when rebuilding
     * objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<BattleEvent> {
        override fun createFromParcel(parcel: Parcel): BattleEvent {
            val battleId = parcel.readLong()
            val rewardType = parcel.readString()
            val rewardValue = parcel.readSerializable() as BigDecimal
            val entryCostType = parcel.readString()
            val entryCostValue = parcel.readSerializable() as BigDecimal
            // Reads the presence flag first. A 0 means the value was null, and no second int is
            // consumed.
            val minPlayerCount = if (parcel.readInt() != 0) parcel.readInt() else null
            // writeToParcel writes currencyCode from a non-null property, so the !! holds for
            // parcels it produced.
            val currencyCode = parcel.readString()!!
            val maxWinningsCutPercentage = parcel.readDouble()
            val maxBonusCutPercentage = parcel.readDouble()
            val maxWaitingDuration = parcel.readInt()
            // Reverses the two-int Boolean form: flag 1 then 0 gives false, flag 1 then 1 gives
            // true, and flag 0 gives null.
            val isFue = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val eventTitle = parcel.readString()
            val confirmationPopupTitle = parcel.readString()
            val confirmationPopupText = parcel.readString()
            val confirmationCTA = parcel.readString()
            val confirmationCTASubtitle = parcel.readString()
            // The ArrayList is sized from the stored count and filled by calling
            // ReleasePointItem's creator that many times. Each call consumes one item's block.
            val rulesText = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<ReleasePointItem>(size).apply {
                    repeat(size) {
                        add(ReleasePointItem.CREATOR.createFromParcel(parcel) as ReleasePointItem)
                    }
                }
            } else null
            val priority = parcel.readInt()
            val isForAdminOnly = parcel.readInt() != 0
            val battleType = parcel.readInt()
            // A LinkedHashMap keeps the entries in the order they were written. Keys use !!
            // because each one was written from a non-null map key.
            val rewardMap = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                LinkedHashMap<String, BigDecimal>(size).apply {
                    repeat(size) {
                        put(parcel.readString()!!, parcel.readSerializable() as BigDecimal)
                    }
                }
            } else null
            // valueOf needs the written name to match a current EventStatus constant.
            val status = if (parcel.readInt() != 0) {
                EventStatus.valueOf(parcel.readString()!!)
            } else null
            val battleIdentifier = parcel.readInt()
            val battleGamesList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<PlaygroundGame>(size).apply {
                    repeat(size) { add(PlaygroundGame.CREATOR.createFromParcel(parcel) as PlaygroundGame) }
                }
            } else null
            // This is the last value read, matching the last write in writeToParcel. Any new
            // property must be added at the same position in both methods.
            val battleGameDataList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<BattleGameData>(size).apply {
                    repeat(size) { add(BattleGameData.CREATOR.createFromParcel(parcel) as BattleGameData) }
                }
            } else null

            // Passes the values by position, so this argument order has to match the constructor's
            // parameter order.
            return BattleEvent(
                battleId, rewardType, rewardValue, entryCostType, entryCostValue,
                minPlayerCount, currencyCode, maxWinningsCutPercentage, maxBonusCutPercentage,
                maxWaitingDuration, isFue, eventTitle, confirmationPopupTitle,
                confirmationPopupText, confirmationCTA, confirmationCTASubtitle, rulesText,
                priority, isForAdminOnly, battleType, rewardMap, status, battleIdentifier,
                battleGamesList, battleGameDataList
            )
        }

        /**
         * Returns an array of nulls with the requested length, for the platform to fill with
         * rebuilt objects.
         */
        override fun newArray(size: Int): Array<BattleEvent?> {
            return arrayOfNulls(size)
        }
    }
}
