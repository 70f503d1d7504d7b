/*
 * Maps each channel kind to a prefix and builds that channel's item name from the prefix, the
 * environment name, a show id and the current user id. The base getItemName joins prefix,
 * environment and show id. PERSONAL and PVP_PLAYER add the user id, PVP_SESSION drops the
 * environment, and PRIVATE_PLAYER keeps only the prefix and the user id. Every variant rejects a
 * null show id by throwing.
 */
package app.gameshow.host.ChannelDefs;

import app.device.AppEnvironment;
import app.support.AppUtils;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public enum ChannelType {
    GAMESTATE("gamestate"),
    PRIORITY("challenger"),
    METASTATE_DATA("metastatedata"),
    HEARTBEAT("heartbeat"),
    LIVE_UPDATE("liveupdate"),
    /**
     * Four parts: with environment dev, show 42 and user 7 this would read pm-dev-42-7.
     */
    PERSONAL("pm") {
        public String getItemName(String gameShowId) {
            if (gameShowId != null) {
                Object[] format_args = new Object[]{
                        getChannelPrefix(),
                        AppEnvironment.instance.envType.getName(),
                        gameShowId,
                        AppUtils.getCurrentUserId()
                };
                return Utils.formatChecked(format_args, format_args.length, "%s-%s-%s-%s", "java.lang.String.format(format, *args)");
            }
            Intrinsics.checkParameterIsNotNull(null, "gameShowId");
            throw null;
        }
    },
    /**
     * Same four-part layout as PERSONAL, only with the pvp_player prefix.
     */
    PVP_PLAYER("pvp_player") {
        public String getItemName(String gameShowId) {
            if (gameShowId != null) {
                Object[] format_args = new Object[]{
                        getChannelPrefix(),
                        AppEnvironment.instance.envType.getName(),
                        gameShowId,
                        AppUtils.getCurrentUserId()
                };
                return Utils.formatChecked(format_args, format_args.length, "%s-%s-%s-%s", "java.lang.String.format(format, *args)");
            }
            Intrinsics.checkParameterIsNotNull(null, "gameShowId");
            throw null;
        }
    },
    /**
     * gameShowId is only null-checked and never enters the name, so one user gets the same name in
     * every show, such as private_pvp_player-7.
     */
    PRIVATE_PLAYER("private_pvp_player") {
        public String getItemName(String gameShowId) {
            if (gameShowId != null) {
                Object[] format_args = new Object[]{
                        getChannelPrefix(),
                        AppUtils.getCurrentUserId()
                };
                return Utils.formatChecked(format_args, format_args.length, "%s-%s", "java.lang.String.format(format, *args)");
            }
            Intrinsics.checkParameterIsNotNull(null, "gameShowId");
            throw null;
        }
    },
    /**
     * No environment part: show 42 and user 7 would give pvp_session-42-7.
     */
    PVP_SESSION("pvp_session") {
        public String getItemName(String gameShowId) {
            if (gameShowId != null) {
                Object[] format_args = new Object[]{
                        getChannelPrefix(),
                        gameShowId,
                        AppUtils.getCurrentUserId()
                };
                return Utils.formatChecked(format_args, format_args.length, "%s-%s-%s", "java.lang.String.format(format, *args)");
            }
            Intrinsics.checkParameterIsNotNull(null, "gameShowId");
            throw null;
        }
    };

    /**
     * Prefix that starts every item name, fixed per constant by the constructor.
     */
    public final String channelPrefix;

    ChannelType(String channelPrefix) {
        this.channelPrefix = channelPrefix;
    }

    public final String getChannelPrefix() {
        return this.channelPrefix;
    }

    public String getItemName(String gameShowId) {
        if (gameShowId != null) {
            Object[] format_args = new Object[]{
                    this.channelPrefix,
                    AppEnvironment.instance.envType.getName(),
                    gameShowId
            };
            // Three %s slots take the three arguments in order, so gamestate with environment dev
            // and show 42 would read gamestate-dev-42.
            return Utils.formatChecked(format_args, format_args.length, "%s-%s-%s", "java.lang.String.format(format, *args)");
        }
        // Reached only for a null id; the check call throws for it, so the throw after it serves
        // as an end the compiler accepts.
        Intrinsics.checkParameterIsNotNull(null, "gameShowId");
        throw null;
    }
}
