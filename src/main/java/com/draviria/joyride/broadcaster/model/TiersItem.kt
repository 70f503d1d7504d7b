/*
 * Carries one tier's settings and lets Android pass them through a Parcel. writeToParcel emits the
 * fields in declaration order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Each nullable number or boolean is written as a presence flag followed
 * by its value, and each list as a flag, a count and then its elements. A change to the order or
 * encoding on one side must be made on the other too, or every later field is read from the wrong
 * position.
 */
package com.draviria.joyride.broadcaster.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field defaults to null, so an instance can be built with only the known values, and a null
 * field comes back as null after a parcel round trip.
 */
data class TiersItem(

	val popupTexts: List<String>? = null,

	val isTncAcceptanceNeeded: Boolean? = null,

	val tncSubLabel: String? = null,

	val minFriends: Int? = null,

	val minRating: Float? = null,

	val tierValue: Int? = null,

	val qualificationsCount: Int? = null,

	val referralKeyReward: Int? = null,

	val features: List<FeaturesItem>? = null,

	val qualifiers: List<Int>? = null,

	val minCreatedShows: Int? = null,

	val isCompensationActive: Boolean? = null,

	val tier: String? = null,

	val isOnlyPremiumGiftKeyAllowed: Boolean? = null,

	val minReferrals: Int? = null,

	val minAuditionLikeCount: Int? = null,

	val minRecentAuditionLikeCount: Int? = null,

	val isAutoApproved: Boolean? = null,

	val extra1Label: String? = null,

	val extra2Label: String? = null,

	val extra3Label: String? = null
) : Parcelable {
    /**
     * Each if-expression first consumes the presence flag and reads the value only when the flag
     * is nonzero, so an absent field takes exactly one int in the stream.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) {
            // A boolean is sent as an int after the flag: true becomes 1,1, false becomes 1,0 and
            // null a single 0, and any nonzero second int reads as true.
            parcel.readInt() != 0
        } else {
            null
        },
        parcel.readString(),
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readFloat()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            val list = mutableListOf<FeaturesItem>()
            // The count written after the flag says how many FeaturesItem records follow, and each
            // is rebuilt by FeaturesItem.CREATOR where that item's writeToParcel left it.
            var size = parcel.readInt()
            while (size != 0) {
                list.add(FeaturesItem.CREATOR.createFromParcel(parcel) as FeaturesItem)
                size -= 1
            }
            list
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            val list = mutableListOf<Int>()
            // For qualifiers [3, 7] the stream holds 1, 2, 3, 7, so this loop runs twice.
            var size = parcel.readInt()
            while (size != 0) {
                list.add(parcel.readInt())
                size -= 1
            }
            list
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt() != 0
        } else {
            null
        },
        parcel.readString(),
        if (parcel.readInt() != 0) {
            parcel.readInt() != 0
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt() != 0
        } else {
            null
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is not passed on, and each feature is written with flags 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeStringList(popupTexts)
            if (isTncAcceptanceNeeded != null) {
                writeInt(1)
                writeInt(if(isTncAcceptanceNeeded) 1 else 0)
            } else {
                writeInt(0)
            }
            writeString(tncSubLabel)
            // Example: minFriends = 5 writes 1 then 5, while null writes only 0, which the
            // constructor reads as the flag before skipping the value.
            if (minFriends != null) {
                writeInt(1)
                writeInt(minFriends)
            } else {
                writeInt(0)
            }
            // minRating is the only numeric field sent as a float, so its counterpart in the
            // constructor must use readFloat.
            if (minRating != null) {
                writeInt(1)
                writeFloat(minRating)
            } else {
                writeInt(0)
            }
            if (tierValue != null) {
                writeInt(1)
                writeInt(tierValue)
            } else {
                writeInt(0)
            }
            if (qualificationsCount != null) {
                writeInt(1)
                writeInt(qualificationsCount)
            } else {
                writeInt(0)
            }
            if (referralKeyReward != null) {
                writeInt(1)
                writeInt(referralKeyReward)
            } else {
                writeInt(0)
            }
            // An empty list still writes flag 1 and a count of 0, so it comes back empty rather
            // than null.
            if (features != null) {
                writeInt(1)
                writeInt(features.size)
                features.forEach {
                    it.writeToParcel(dest, 0)
                }
            } else {
                writeInt(0)
            }
            if (qualifiers != null) {
                writeInt(1)
                writeInt(qualifiers.size)
                qualifiers.forEach {
                    writeInt(it)
                }
            } else {
                writeInt(0)
            }
            if (minCreatedShows != null) {
                writeInt(1)
                writeInt(minCreatedShows)
            } else {
                writeInt(0)
            }
            if (isCompensationActive != null) {
                writeInt(1)
                writeInt(if(isCompensationActive) 1 else 0)
            } else {
                writeInt(0)
            }
            // Plain strings get no presence flag, because writeString and readString carry null
            // themselves.
            writeString(tier)
            if (isOnlyPremiumGiftKeyAllowed != null) {
                writeInt(1)
                writeInt(if(isOnlyPremiumGiftKeyAllowed) 1 else 0)
            } else {
                writeInt(0)
            }
            if (minReferrals != null) {
                writeInt(1)
                writeInt(minReferrals)
            } else {
                writeInt(0)
            }
            if (minAuditionLikeCount != null) {
                writeInt(1)
                writeInt(minAuditionLikeCount)
            } else {
                writeInt(0)
            }
            if (minRecentAuditionLikeCount != null) {
                writeInt(1)
                writeInt(minRecentAuditionLikeCount)
            } else {
                writeInt(0)
            }
            if (isAutoApproved != null) {
                writeInt(1)
                writeInt(if(isAutoApproved) 1 else 0)
            } else {
                writeInt(0)
            }
            // The three labels end the stream, so a new field added after them must also be read
            // last in the constructor.
            writeString(extra1Label)
            writeString(extra2Label)
            writeString(extra3Label)
        }
    }

    /**
     * Android's Parcelable machinery looks up the static CREATOR field to rebuild instances, which
     * is why the companion has this name.
     */
    companion object CREATOR : Parcelable.Creator<TiersItem> {
        override fun createFromParcel(parcel: Parcel): TiersItem {
            return TiersItem(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which is used when an array of this
         * type is unparcelled.
         */
        override fun newArray(size: Int): Array<TiersItem?> {
            return arrayOfNulls(size)
        }
    }
}
