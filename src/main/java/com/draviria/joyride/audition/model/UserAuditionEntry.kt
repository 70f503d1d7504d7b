/*
 * Holds one user's audition entry and carries it between Android components through a Parcel.
 * writeToParcel writes the fields in a fixed order, and the private Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Nullable numbers, the poll map and nested
 * viewer or creator data are written as a 1/0 presence flag followed by the value, so both sides
 * must change together. Identity rests only on auditionId. The entry also builds invite-link
 * parameters and lazily fills auditionViewerData from the poll results.
 */
package com.draviria.joyride.audition.model

import android.os.Parcel
import android.os.Parcelable
import com.draviria.joyride.audition.model.poll.PollAuditionData
import com.draviria.joyride.models.UserProfileData

/*
 * Audition entry of a user.
 * The audition type specific data is kept in auditionSourceData,
 * user specific data like the poll result is kept in auditionViewerData.
 */
data class UserAuditionEntry(
        val thumbnail: String? = null,
        val auditionId: Long? = null,
        val auditionName: String? = null,
        val creationTime: Int? = null,
        val userProfileData: UserProfileData? = null,
        var likeCount: Int? = null,
        val userId: Int? = null,
        val winningPosition: Int? = null,
        val createdAt: Long? = null,
        val videoUrl: String? = null,
        val id: Long? = null,
        var viewCount: Int? = null,
        var isUserLike: Boolean? = null,
        val updatedAt: Long? = null,
        var userVotedOption:String? = null,
        val pollResult: MutableMap<String, String>? = null,
        val auditionSourceData: BaseAuditionData? = null,
        val auditionCreatorOutputData: BaseAuditionCreatorOutputData? = null,
        var auditionViewerData: BaseAuditionViewerData? = null
) : Parcelable {
    /**
     * Builds the parameters for a generic invite link. A null id becomes "0", and a null video URL
     * or thumbnail becomes an empty string. The creator key is added only when a user name exists.
     * Example: id null and videoUrl "v" give eId "0" and dralaNiaVideoUrl "v".
     */
    fun getAuditionEntryValuesForGenericInvite():Map<String,String>{
        var genericLinkParamMap=HashMap<String,String>()
        genericLinkParamMap["eId"] = (id?:0L).toString()
        genericLinkParamMap["dralaNiaVideoUrl"] = videoUrl?:""
        genericLinkParamMap["dralaNiaVideoImage"] = thumbnail?:""
        userProfileData?.let {
            if(userProfileData.userName!=null)
            genericLinkParamMap["creator_audition"] = userProfileData.userName!!
        }

        return genericLinkParamMap
    }
    /**
     * Only when viewer data or its result is missing, replaces auditionViewerData with a fresh
     * object and, for poll data, gives it pollResult as its result. Later calls then return that
     * object unchanged. auditionSourceData must be a PollAuditionData or null here, since the cast
     * is unchecked.
     */
    fun getCompatibleAuditionViewerData(): BaseAuditionViewerData? {
        if (auditionViewerData == null || auditionViewerData?.result == null) {
            auditionViewerData = BaseAuditionViewerData()
            // fill missing poll options with a zero result
            (auditionSourceData as PollAuditionData?)?.let { pollAuditionData ->
                val size = pollAuditionData.question?.options?.size ?: 0
                // Option indexes become string keys "0" to size-1. Existing counts are kept and
                // only absent indexes get "0". Example: 3 options and {"1":"5"} end with keys 0, 1
                // and 2 holding "0", "5" and "0". This edits the entry's own pollResult map, and a
                // null pollResult leaves the result null.
                for(i in 0 until size){
                    if (pollResult != null && pollResult!!.containsKey("$i")) { continue }
                    pollResult?.put("$i",0.toString())
                }
                // pollResult can be null
                if(auditionViewerData!=null){
                    auditionViewerData?.result = pollResult
                }
            }
        }
        return auditionViewerData
    }

    /**
     * Equal only when both entries share a non-null auditionId. An entry with a null auditionId
     * equals nothing, not even itself.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is UserAuditionEntry) false
        else auditionId?.equals(
                (other as UserAuditionEntry).auditionId) ?: false
    }

    /**
     * Each Int flag read here matches one written by writeToParcel: nonzero means the value
     * follows. The Boolean is read as a flag, then 1 for true. Any reordering on one side
     * misaligns every later field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readParcelable(UserAuditionEntry::class.java.classLoader),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) (parcel.readInt() != 0) as Boolean? else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt().let {
            // Rebuilds pollResult from the written size and key/value pairs. A size of 0 gives an
            // empty map, while a null key or value would throw at the non-null assertions.
            var remaining = it
            val mutableMap = LinkedHashMap<String, String>(remaining)
            while (true) { if (remaining == 0) break
                mutableMap.put(parcel.readString()!!, parcel.readString()!!)
                remaining--
            }
            mutableMap
        } else null,
        parcel.readParcelable(UserAuditionEntry::class.java.classLoader),
        if (parcel.readInt() != 0) BaseAuditionCreatorOutputData.CREATOR
            .createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) BaseAuditionViewerData.CREATOR
            .createFromParcel(parcel) else null
    )
    /**
     * Hashes only auditionId, matching equals; a null id hashes to 0.
     */
    override fun hashCode(): Int {
        return auditionId?.hashCode() ?: 0
    }

    /**
     * userProfileData and auditionSourceData go through writeParcelable, which lets readParcelable
     * rebuild them. The creator and viewer data are written inline after a presence flag and read
     * back through their own CREATOR objects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thumbnail)
        auditionId?.let { parcel.writeInt(1)
            parcel.writeLong(it) } ?: parcel.writeInt(0)
        parcel.writeString(auditionName)
        creationTime?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeParcelable(userProfileData, flags)
        likeCount?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        userId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        winningPosition?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        createdAt?.let { parcel.writeInt(1)
            parcel.writeLong(it) } ?: parcel.writeInt(0)
        parcel.writeString(videoUrl)
        id?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        viewCount?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        isUserLike?.let { parcel.writeInt(1)
            parcel.writeInt(if(it) 1 else 0) } ?: parcel.writeInt(0)
        updatedAt?.let { parcel.writeInt(1)
            parcel.writeLong(it) } ?: parcel.writeInt(0)
        parcel.writeString(userVotedOption)

        // The map is written as a flag, its size, then each key and value in iteration order,
        // which the reading loop in the constructor consumes.
        pollResult?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.entries.forEach { e ->
                parcel.writeString(e.key)
                parcel.writeString(e.value)
            }
        } ?: parcel.writeInt(0)

        parcel.writeParcelable(auditionSourceData, flags)
        auditionCreatorOutputData?.let { parcel.writeInt(1)
            it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        auditionViewerData?.let { parcel.writeInt(1)
            it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object  {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserAuditionEntry> {
            override fun createFromParcel(parcel: Parcel): UserAuditionEntry {
                return UserAuditionEntry(parcel)
            }

            override fun newArray(size: Int): Array<UserAuditionEntry?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Hand-written, so a new constructor field appears here only if it is added by hand.
     */
    override fun toString(): String {
        return "UserAuditionEntry(thumbnail=$thumbnail, auditionId=$auditionId, " +
                "auditionName=$auditionName, creationTime=$creationTime, " +
                "userProfileData=$userProfileData, likeCount=$likeCount, userId=$userId, " +
                "winningPosition=$winningPosition, createdAt=$createdAt, videoUrl=$videoUrl, " +
                "id=$id, viewCount=$viewCount, isUserLike=$isUserLike, updatedAt=$updatedAt, " +
                "userVotedOption=$userVotedOption, pollResult=$pollResult, " +
                "auditionSourceData=$auditionSourceData, " +
                "auditionCreatorOutputData=$auditionCreatorOutputData, " +
                "auditionViewerData=$auditionViewerData)"
    }


}
