/*
 * Describes one audition event, holding the raw server fields and deriving settled values from
 * them for display, sharing and payment. The id-based flags classify the event by fixed
 * `auditionId` values. The `final*` getters resolve which cost and currency apply, falling back
 * from cash amounts to key counts. `filteredAuditionEntries` hides entries that the user blocked,
 * using id lists kept in `PreferenceStore`. `writeToParcel` and `Creator.createFromParcel` pass
 * the whole object through a `Parcel` and must keep the same field order and null-flag layout.
 */
package com.draviria.joyride.audition.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.support.AppUtils
import app.support.PreferenceStore
import com.draviria.joyride.milenor.model.enums.EventStatus
import com.draviria.joyride.models.Event
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

data class AuditionEvent(
    val captureCompleteText: String? = null,
    val displayName: String? = null,
    val totalEntry: Int? = null,
    val winnersCount: Int? = null,
    val cardViewHeight: Int? = null,
    val duration: Int? = null,
    val prizeAmount: Int? = null,
    val imageUrl: String? = null,
    val retakeKeyCost: Int? = null,
    val displayInternalName: String? = null,
    val entryKeyCost: Int? = null,
    val rulesText: String? = null,
    val rewardDistribution: List<Int?>? = null,
    val auditionId: Long? = null,
    val recordType: String? = null,
    val androidMinAppVersion: String? = null,
    val prizeType: String? = null,
    val priority: Int? = null,
    val videoData: String? = null,
    val captureCompleteTitle: String? = null,
    val isRewardsCalculated: Boolean? = null,
    var userAuditionEntries: MutableList<UserAuditionEntry>? = null,
    val iosMinAppVersion: String? = null,
    val rewardCriteria: String? = null,
    val isRetakeAllowed: Boolean? = null,
    val shareLink: String? = null,
    val recommendationType: String? = null,
    var isSelected: Boolean? = false,
    var applyFilter: Boolean = false,
    val typeInfo: AuditionTypeInfo? = null,
    val thumbnailFrameIndex: Int = 8,
    val auditionData: List<BaseAuditionData>? = null,
    val currencyCode: String?,
    val entryCost: BigDecimal? = null,
    val entryCurrency: String? = null,
    val retakeCost: BigDecimal? = null,
    val retakeCurrency: String? = null,
    val maxBonusCutPercentage: Int,
    val maxWinningsCutPercentage: Int,
    val maxEntryCount: Int? = null,
    var status: EventStatus? = null

) : Event(), Parcelable {
    // Negative audition ids mark the special, non-tournament audition kinds
    val isFeatured
        get() = auditionId == -1L

    // True for the user's own audition kind, marked by id -2.
    val isUserAudition
        get() = auditionId == -2L

    val isFriendsAudition
        get() = auditionId == -3L
    // Server-assigned tournaments carry positive ids, so a null id or any special negative id
    // gives false.
    val isTournament
        get() = auditionId != null && auditionId > 0

    // Combines the featured (-1) and friends (-3) kinds; the user kind (-2) is not part of this
    // check.
    val isNonTournamentAudition
        get() = (isFeatured || isFriendsAudition)

    // Builds the key/value extras that the share flow sends, with a fresh map on each call;
    // `timeLeftToEnd` comes from `Event`.
    fun getExtraParamsForSharing(): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            put("share_audition", displayName ?: "")
            // A missing prize amount is formatted as 0 with whatever `prizeType` is set.
            put("reward_audition", AppUtils.formatKeyOrCurrency(prizeAmount ?: 0, prizeType))
            put(
                "duration_audition",
                "Ends In ${AppUtils.formatElapsedDays(timeLeftToEnd)}"
            )
            put("fName", "audition")
            put("aId", "" + (auditionId ?: 0L))
            put("medium", "audition_id=%d".format(auditionId))
            // The web link gets `utmMedium` as an extra query parameter: `&` is used when the link
            // already has a `?`, and `?` starts the query otherwise, so a link with no query
            // becomes `link?utmMedium=7` for id 7.
            if (!TextUtils.isEmpty(shareLink)) {
                put(
                    "dralaNiaWeblinkUrl",
                    if (shareLink!!.contains("?")) "%s&utmMedium=%d".format(
                        shareLink,
                        auditionId
                    ) else "%s?utmMedium=%d".format(shareLink, auditionId)
                )
            }
        }
    }

    // Recomputed on every access from current preferences, so a block takes effect on the next
    // read without touching `userAuditionEntries`.
    val filteredAuditionEntries: List<UserAuditionEntry> get() {
        // Both preferences hold comma-separated ids; for example, "12,40" under the entry key
        // hides entries whose id is 12 or 40.
        val entryIdList = PreferenceStore.getString("AUDITION_ENTRY_BLOCK_KEY", "")
        val creatorIdList = PreferenceStore.getString("AUDITION_USER_BLOCK_KEY", "")
        val blockedEntryIds = entryIdList.split(",")
        val blockedCreatorIds = creatorIdList.split(",")
        val filteredList = ArrayList<UserAuditionEntry>()
        userAuditionEntries?.forEach { entry ->
            if (!isBlockedEntry(entry, blockedCreatorIds, blockedEntryIds)) {
                filteredList.add(entry)
            }
        }
        return filteredList
    }

    // An entry is hidden when either its own id or its creator's `userId` is in the matching list,
    // compared as strings; a null id or `userId` never matches.
    private fun isBlockedEntry(
        entry: UserAuditionEntry,
        blockedCreatorIds: List<String>,
        blockedEntryIds: List<String>
    ): Boolean =
        entry.id?.let { blockedEntryIds.contains(it.toString()) } == true
                || entry.userId?.let { blockedCreatorIds.contains(it.toString()) } == true

    // Falls back to USD when the server sent no currency code.
    val finalCurrencyCode get() = currencyCode ?: "USD"

    // For a non-CASH currency, a positive `entryCost` wins; otherwise `entryKeyCost` is used, then
    // zero. For example, with no currency, cost 0 and key cost 5, the currency is "KEY" and the
    // result is 5. For CASH, only `entryCost` counts.
    val finalEntryCost: BigDecimal get() = if (finalEntryCurrency != "CASH")
        if (entryCost != null && entryCost > BigDecimal.ZERO) entryCost else entryKeyCost?.toLong()?.toBigDecimal() ?: BigDecimal.ZERO
    else
        entryCost ?: BigDecimal.ZERO

    // A missing entry currency is treated as a key payment.
    val finalEntryCurrency get() = entryCurrency ?: "KEY"

    // Applies the same rules as `finalEntryCost` to retakes: a positive `retakeCost`, else
    // `retakeKeyCost`, else zero, unless the currency is CASH.
    val finalRetakeCost: BigDecimal get() = if (finalRetakeCurrency != "CASH")
        if (retakeCost != null && retakeCost > BigDecimal.ZERO) retakeCost else retakeKeyCost?.toLong()?.toBigDecimal() ?: BigDecimal.ZERO
    else
        retakeCost ?: BigDecimal.ZERO


    val finalRetakeCurrency get() = retakeCurrency ?: "KEY"

    // Shows the timer only for events spanning less than 365 days between `startTime` and
    // `endTime`; a 30-day event gives true.
    val timerViewVisibility: Boolean get() =
        TimeUnit.MILLISECONDS.toDays(endTime - startTime) < 365

    // Every nullable primitive is written as a presence int (1 or 0), followed by the value only
    // when present; non-null fields are written directly. The sequence must mirror
    // `createFromParcel` exactly, or every later field is read misaligned.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(captureCompleteText)
        parcel.writeString(displayName)
        totalEntry?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        winnersCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        cardViewHeight?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        duration?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        prizeAmount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(imageUrl)
        retakeKeyCost?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(displayInternalName)
        entryKeyCost?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(rulesText)
        // The list carries a presence flag and its size, then a per-item presence flag, because
        // the elements themselves may be null.
        rewardDistribution?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                item?.let {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                } ?: parcel.writeInt(0)
            }
        } ?: parcel.writeInt(0)
        // The presence flag is an int even though the value is a long, and the reader expects
        // exactly that.
        auditionId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(recordType)
        parcel.writeString(androidMinAppVersion)
        parcel.writeString(prizeType)
        priority?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(videoData)
        parcel.writeString(captureCompleteTitle)
        isRewardsCalculated?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // Items are written without their own presence flags, so this relies on the list holding
        // no null entries.
        userAuditionEntries?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(iosMinAppVersion)
        parcel.writeString(rewardCriteria)
        isRetakeAllowed?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(shareLink)
        parcel.writeString(recommendationType)
        isSelected?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (applyFilter) 1 else 0)
        // Nested objects are written inline by their own `writeToParcel`, and the reader uses
        // `AuditionTypeInfo.CREATOR` to read them back.
        typeInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(thumbnailFrameIndex)
        // Unlike the other lists, these items go through `writeParcelable`, which also records
        // each item's class so that subclasses of `BaseAuditionData` can be restored.
        auditionData?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                parcel.writeParcelable(item, flags)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(currencyCode)
        // `BigDecimal` values go through Java serialization, which handles null without a separate
        // flag.
        parcel.writeSerializable(entryCost)
        parcel.writeString(entryCurrency)
        parcel.writeSerializable(retakeCost)
        parcel.writeString(retakeCurrency)
        parcel.writeInt(maxBonusCutPercentage)
        parcel.writeInt(maxWinningsCutPercentage)
        maxEntryCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        // The enum is stored by name, so renaming an `EventStatus` constant makes `valueOf` throw
        // when an older parcel is read.
        status?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
    }

    // No file descriptors are written, so no special content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Reads fields in the same order as `writeToParcel`, using named arguments whose order matches
    // the write order; Kotlin evaluates these arguments in the order they are written.
    class Creator : Parcelable.Creator<AuditionEvent> {
        override fun createFromParcel(parcel: Parcel): AuditionEvent {
            return AuditionEvent(
                captureCompleteText = parcel.readString(),
                displayName = parcel.readString(),
                totalEntry = if (parcel.readInt() != 0) parcel.readInt() else null,
                winnersCount = if (parcel.readInt() != 0) parcel.readInt() else null,
                cardViewHeight = if (parcel.readInt() != 0) parcel.readInt() else null,
                duration = if (parcel.readInt() != 0) parcel.readInt() else null,
                prizeAmount = if (parcel.readInt() != 0) parcel.readInt() else null,
                imageUrl = parcel.readString(),
                retakeKeyCost = if (parcel.readInt() != 0) parcel.readInt() else null,
                displayInternalName = parcel.readString(),
                entryKeyCost = if (parcel.readInt() != 0) parcel.readInt() else null,
                rulesText = parcel.readString(),
                rewardDistribution = if (parcel.readInt() != 0) arrayListOf<Int?>().apply {
                    // The size is read first, then each element's presence flag and value.
                    repeat(parcel.readInt()) {
                        add(if (parcel.readInt() != 0) parcel.readInt() else null)
                    }
                } else null,
                auditionId = if (parcel.readInt() != 0) parcel.readLong() else null,
                recordType = parcel.readString(),
                androidMinAppVersion = parcel.readString(),
                prizeType = parcel.readString(),
                priority = if (parcel.readInt() != 0) parcel.readInt() else null,
                videoData = parcel.readString(),
                captureCompleteTitle = parcel.readString(),
                isRewardsCalculated = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                userAuditionEntries = if (parcel.readInt() != 0) arrayListOf<UserAuditionEntry>().apply {
                    repeat(parcel.readInt()) {
                        // Each entry was written without a presence flag, so the reader parses it
                        // unconditionally.
                        add(UserAuditionEntry.CREATOR.createFromParcel(parcel))
                    }
                } else null,
                iosMinAppVersion = parcel.readString(),
                rewardCriteria = parcel.readString(),
                isRetakeAllowed = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                shareLink = parcel.readString(),
                recommendationType = parcel.readString(),
                isSelected = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                applyFilter = parcel.readInt() != 0,
                typeInfo = if (parcel.readInt() != 0) AuditionTypeInfo.CREATOR.createFromParcel(
                    parcel
                ) else null,
                thumbnailFrameIndex = parcel.readInt(),
                auditionData = if (parcel.readInt() != 0) arrayListOf<BaseAuditionData>().apply {
                    repeat(parcel.readInt()) {
                        // Uses this class's loader so that `readParcelable` can create the
                        // concrete `BaseAuditionData` subclass.
                        add(parcel.readParcelable(AuditionEvent::class.java.classLoader))
                    }
                } else null,
                currencyCode = parcel.readString(),
                entryCost = parcel.readSerializable() as BigDecimal?,
                entryCurrency = parcel.readString(),
                retakeCost = parcel.readSerializable() as BigDecimal?,
                retakeCurrency = parcel.readString(),
                maxBonusCutPercentage = parcel.readInt(),
                maxWinningsCutPercentage = parcel.readInt(),
                maxEntryCount = if (parcel.readInt() != 0) parcel.readInt() else null,
                status = if (parcel.readInt() != 0) EventStatus.valueOf(parcel.readString()!!) else null
            )
        }

        /**
         * Used by Android when it needs to build typed arrays of this class.
         */
        override fun newArray(size: Int): Array<AuditionEvent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuditionEvent> = Creator()
    }

}
