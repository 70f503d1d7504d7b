/*
 * Holds the description of a group video chat: game genre, mode and orientation, two identifiers
 * and the participant list. equals, hashCode and toString all cover the same six fields in the
 * same order, so equal models give equal hashes. No field is reassigned after the constructor's
 * null checks.
 */
package app.chat.livegroup.ui;

import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.diff.local.enums.Orientation;
import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LiveGroupVideoChatModel {
    public final String gameGenre;
    public final GameMode gameMode;
    public final Orientation gameOrientation;
    public final String identifier;
    public final List<ExtendedUserModel> participants;
    public final String galtavikSessionId;

    /**
     * A null identifier, galtavikSessionId or participants ends in a throw; genre, mode and
     * orientation may be null.
     */
    public LiveGroupVideoChatModel(String gameGenre, GameMode gameMode, Orientation orientation, String identifier, String galtavikSessionId, List<? extends ExtendedUserModel> participants) {
        if (identifier == null) {
            Intrinsics.checkParameterIsNotNull(null, "identifier");
            throw null;
        } else if (galtavikSessionId == null) {
            Intrinsics.checkParameterIsNotNull(null, "galtavikSessionId");
            throw null;
        } else if (participants != null) {
            // Genre, mode and orientation are stored unchecked, so equals and hashCode must treat
            // them as possibly null, as they do.
            this.gameGenre = gameGenre;
            this.gameMode = gameMode;
            this.gameOrientation = orientation;
            this.identifier = identifier;
            this.galtavikSessionId = galtavikSessionId;
            // The participants reference is stored as passed, so later changes by the caller alter equals
            // and hashCode.
            this.participants = (List<ExtendedUserModel>) participants;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "participants");
            throw null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A same-reference compare returns true at once. Otherwise all six fields must match
        // null-safely, with participants compared by List.equals, element by element in order.
        if (this != obj) {
            if (obj instanceof LiveGroupVideoChatModel) {
                LiveGroupVideoChatModel liveGroupVideoChatModel = (LiveGroupVideoChatModel) obj;
                if (Intrinsics.areEqual((Object) this.gameGenre, (Object) liveGroupVideoChatModel.gameGenre) && Intrinsics.areEqual(this.gameMode, liveGroupVideoChatModel.gameMode) && Intrinsics.areEqual(this.gameOrientation, liveGroupVideoChatModel.gameOrientation) && Intrinsics.areEqual((Object) this.identifier, (Object) liveGroupVideoChatModel.identifier) && Intrinsics.areEqual((Object) this.galtavikSessionId, (Object) liveGroupVideoChatModel.galtavikSessionId) && Intrinsics.areEqual(this.participants, liveGroupVideoChatModel.participants)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String gameGenre = this.gameGenre;
        int i = 0;
        // Each step adds a field hash, 0 for null, and multiplies by 31, giving
        // ((((genre*31+mode)*31+orientation)*31+identifier)*31+session)*31+participants. For
        // example, a genre hash of 1 with every other hash 0 gives 31^5 = 28629151; larger sums
        // wrap around in int arithmetic.
        int hashCode = (gameGenre != null ? gameGenre.hashCode() : 0) * 31;
        GameMode gameMode2 = this.gameMode;
        int hashCode2 = (hashCode + (gameMode2 != null ? gameMode2.hashCode() : 0)) * 31;
        Orientation orientation = this.gameOrientation;
        int hashCode3 = (hashCode2 + (orientation != null ? orientation.hashCode() : 0)) * 31;
        String identifier = this.identifier;
        int hashCode4 = (hashCode3 + (identifier != null ? identifier.hashCode() : 0)) * 31;
        String galtavikSessionId = this.galtavikSessionId;
        int hashCode5 = (hashCode4 + (galtavikSessionId != null ? galtavikSessionId.hashCode() : 0)) * 31;
        List<ExtendedUserModel> list = this.participants;
        if (list != null) {
            i = list.hashCode();
        }
        return hashCode5 + i;
    }

    @Override
    public String toString() {
        // Builds text such as LiveGroupVideoChatModel(gameGenre=null, gameMode=...,
        // participants=[...]). Null fields print as null, and the participant part comes from the
        // list's own toString.
        StringBuilder a = new StringBuilder("LiveGroupVideoChatModel(gameGenre=");
        a.append(this.gameGenre);
        a.append(", gameMode=");
        a.append(this.gameMode);
        a.append(", gameOrientation=");
        a.append(this.gameOrientation);
        a.append(", identifier=");
        a.append(this.identifier);
        a.append(", galtavikSessionId=");
        a.append(this.galtavikSessionId);
        a.append(", participants=");
        a.append(this.participants);
        a.append(")");
        return a.toString();
    }
}
