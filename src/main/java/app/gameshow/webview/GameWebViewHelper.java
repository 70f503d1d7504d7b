/*
 * Looks up a game's web view layout data in the locally held game config and turns it into pixel
 * sizes and callback responses. Every other method goes through findGameWebViewData, so each call
 * rescans the config list. The resolution list is read by index for the web view (0 top, 1 height,
 * 2 mid, 3 bottom), and the shrink list for the shrunk layout (0 first, 1 top, 2 mid, 3 bottom). A
 * missing entry falls back to a fixed default. Most fractions are scaled against a fixed 720 and
 * truncated to int, while two shrink entries are used as raw pixels and the shrink bottom scales
 * against AppUtils.maxLayoutHeight.
 */
package app.gameshow.webview;

import app.support.AppUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.diff.local.models.EngineData;
import com.draviria.joyride.diff.local.models.PlatformGameData;
import com.draviria.joyride.game.model.GameWebViewData;
import com.draviria.joyride.models.ApiResponse;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class GameWebViewHelper {
    /**
     * Shared instance through which the static methods reach findGameWebViewData; the class keeps
     * no state of its own.
     */
    public static final GameWebViewHelper INSTANCE = new GameWebViewHelper();

    /**
     * Scans the config repository's game list in order and returns data for the first entry whose
     * game id equals genre, or null when none matches. areEqual tolerates null, so a null genre
     * can only match a null id. The URL stays null when the entry has no engine data, so a result
     * can exist without a URL.
     */
    public final GameWebViewData findGameWebViewData(String genre) {
        for (PlatformGameData gameData : AppManager.getInstance().getDataManager().getLocalDataHandler().getGameConfigRepository().getGameData()) {
            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) gameData.getGameId(), (Object) genre)) {
                String url = null;
                EngineData engineData = gameData.getEngineData();
                if (engineData != null) {
                    url = engineData.getUrl();
                }
                return new GameWebViewData(url, gameData.getShrinkSize(), gameData.getWebViewResolution());
            }
        }
        return null;
    }

    /**
     * Answers the callback at once with the game's web view data from the config repository;
     * the answer is successful only when the game has a URL.
     */
    public static final void requestGameWebView(String genre, Function1<? super ApiResponse<GameWebViewData>, Unit> callback) {
        ApiResponse<GameWebViewData> response = new ApiResponse<>();
        GameWebViewData data = INSTANCE.findGameWebViewData(genre);
        response.setResponseData(data);
        // TextUtils.isEmpty treats both null and zero-length as empty, so a found game with no
        // engine URL still carries its data but is reported as failed.
        response.isSuccessful = data != null && !android.text.TextUtils.isEmpty(data.getBaseUrl());
        callback.invoke(response);
    }

    /**
     * Top offset is resolution index 0 times 720, truncated; the default 0.6 gives 432 px and a
     * configured 0.5 gives 360. A null genre never reaches the lookup and ends in a thrown
     * exception.
     */
    public static final int getWebViewTopPx(String genre) {
        float fraction;
        if (genre != null) {
            GameWebViewData findGameWebViewData = INSTANCE.findGameWebViewData(genre);
            List<Float> androidWebViewResolution = findGameWebViewData != null ? findGameWebViewData.getAndroidWebViewResolution() : null;
            int size = androidWebViewResolution != null ? androidWebViewResolution.size() : 0;
            // The size check guards the get(0) below; an absent list counts as size 0 and takes
            // the default.
            if (size >= 1) {
                List<Float> androidWebViewResolution2 = findGameWebViewData != null ? findGameWebViewData.getAndroidWebViewResolution() : null;
                if (androidWebViewResolution2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                fraction = androidWebViewResolution2.get(0).floatValue();
            } else {
                fraction = 0.6f;
            }
            AppUtils.getMaxLayoutWidth();
            return (int) (((float) 720) * fraction);
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "genre");
        throw null;
    }

    /**
     * Index 1 of the resolution list, scaled by 720. The default 0.9 gives 648 px.
     */
    public static final int getWebViewHeight(String genre) {
        GameWebViewData data = INSTANCE.findGameWebViewData(genre);
        List<Float> resolution = data != null ? data.getAndroidWebViewResolution() : null;
        float fraction = resolution != null && resolution.size() >= 2 ? resolution.get(1).floatValue() : 0.9f;
        return (int) (((float) 720) * fraction);
    }

    /**
     * Mid offset comes from resolution index 2, so it needs at least three entries; the default
     * 0.13 gives 720 * 0.13 = 93.6, truncated to 93.
     */
    public static final int getWebViewMidPx(String genre) {
        float fraction;
        if (genre != null) {
            GameWebViewData findGameWebViewData = INSTANCE.findGameWebViewData(genre);
            List<Float> androidWebViewResolution = findGameWebViewData != null ? findGameWebViewData.getAndroidWebViewResolution() : null;
            int size = androidWebViewResolution != null ? androidWebViewResolution.size() : 0;
            if (size >= 3) {
                List<Float> androidWebViewResolution2 = findGameWebViewData != null ? findGameWebViewData.getAndroidWebViewResolution() : null;
                if (androidWebViewResolution2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                fraction = androidWebViewResolution2.get(2).floatValue();
            } else {
                fraction = 0.13f;
            }
            AppUtils.getMaxLayoutWidth();
            return (int) (((float) 720) * fraction);
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "genre");
        throw null;
    }

    /**
     * Shrink top is used as a pixel count straight from shrink index 1, with no 720 scaling and a
     * default of 50. The int cast drops the fraction, so 49.9 gives 49.
     */
    public static final int getShrinkTopPx(String genre) {
        float pixels;
        if (genre != null) {
            GameWebViewData findGameWebViewData = INSTANCE.findGameWebViewData(genre);
            List<Float> androidShrinkSize = findGameWebViewData != null ? findGameWebViewData.getAndroidShrinkSize() : null;
            int size = androidShrinkSize != null ? androidShrinkSize.size() : 0;
            if (size >= 2) {
                List<Float> androidShrinkSize2 = findGameWebViewData != null ? findGameWebViewData.getAndroidShrinkSize() : null;
                if (androidShrinkSize2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                pixels = androidShrinkSize2.get(1).floatValue();
            } else {
                pixels = 50.0f;
            }
            return (int) pixels;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "genre");
        throw null;
    }

    /**
     * Shrink mid is shrink index 2 scaled by 720; the default 0.145 gives 104.4, truncated to 104.
     */
    public static final int getShrinkMidPx(String genre) {
        float fraction;
        if (genre != null) {
            GameWebViewData findGameWebViewData = INSTANCE.findGameWebViewData(genre);
            List<Float> androidShrinkSize = findGameWebViewData != null ? findGameWebViewData.getAndroidShrinkSize() : null;
            int size = androidShrinkSize != null ? androidShrinkSize.size() : 0;
            if (size >= 3) {
                List<Float> androidShrinkSize2 = findGameWebViewData != null ? findGameWebViewData.getAndroidShrinkSize() : null;
                if (androidShrinkSize2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                fraction = androidShrinkSize2.get(2).floatValue();
            } else {
                fraction = 0.145f;
            }
            AppUtils.getMaxLayoutWidth();
            return (int) (((float) 720) * fraction);
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "genre");
        throw null;
    }

    /**
     * Unlike the other fractions, shrink index 3 scales against AppUtils.maxLayoutHeight rather
     * than 720. With the default 0.05 and a height of 1280 the result is 64.
     */
    public static final int getShrinkBottomPx(String genre) {
        float fraction;
        if (genre != null) {
            GameWebViewData findGameWebViewData = INSTANCE.findGameWebViewData(genre);
            List<Float> androidShrinkSize = findGameWebViewData != null ? findGameWebViewData.getAndroidShrinkSize() : null;
            int size = androidShrinkSize != null ? androidShrinkSize.size() : 0;
            if (size >= 4) {
                List<Float> androidShrinkSize2 = findGameWebViewData != null ? findGameWebViewData.getAndroidShrinkSize() : null;
                if (androidShrinkSize2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                fraction = androidShrinkSize2.get(3).floatValue();
            } else {
                fraction = 0.05f;
            }
            return (int) (AppUtils.maxLayoutHeight * fraction);
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "genre");
        throw null;
    }

    /**
     * Shrink first reads shrink index 0 as raw pixels with a default of 50, the same way
     * getShrinkTopPx reads index 1.
     */
    public static final int getShrinkFirstPx(String genre) {
        float pixels;
        if (genre != null) {
            GameWebViewData findGameWebViewData = INSTANCE.findGameWebViewData(genre);
            List<Float> androidShrinkSize = findGameWebViewData != null ? findGameWebViewData.getAndroidShrinkSize() : null;
            int size = androidShrinkSize != null ? androidShrinkSize.size() : 0;
            if (size >= 1) {
                List<Float> androidShrinkSize2 = findGameWebViewData != null ? findGameWebViewData.getAndroidShrinkSize() : null;
                if (androidShrinkSize2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                pixels = androidShrinkSize2.get(0).floatValue();
            } else {
                pixels = 50.0f;
            }
            return (int) pixels;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "genre");
        throw null;
    }

    /**
     * Shrink mid less a fixed 65 px. With defaults this is 104 - 65 = 39, and a configured mid
     * fraction of 0.05 (36 px) gives -29.
     */
    public static final int getShrinkOffsetPx(String gameId) {
        if (gameId == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "genre");
            throw null;
        }
        return getShrinkMidPx(gameId) - 65;
    }

    /**
     * Bottom offset comes from resolution index 3, so it needs all four entries; the default 0.08
     * gives 57.6, truncated to 57.
     */
    public static final int getWebViewBottomPx(String genre) {
        float fraction;
        if (genre != null) {
            GameWebViewData findGameWebViewData = INSTANCE.findGameWebViewData(genre);
            List<Float> androidWebViewResolution = findGameWebViewData != null ? findGameWebViewData.getAndroidWebViewResolution() : null;
            int size = androidWebViewResolution != null ? androidWebViewResolution.size() : 0;
            if (size >= 4) {
                List<Float> androidWebViewResolution2 = findGameWebViewData != null ? findGameWebViewData.getAndroidWebViewResolution() : null;
                if (androidWebViewResolution2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                fraction = androidWebViewResolution2.get(3).floatValue();
            } else {
                fraction = 0.08f;
            }
            AppUtils.getMaxLayoutWidth();
            return (int) (((float) 720) * fraction);
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "genre");
        throw null;
    }

    /**
     * Unlike requestGameWebView, success here only needs the game to be found, and the URL may
     * still be null. The failure response carries null data.
     */
    public static final void fetchGameWebViewData(String genre, Function1<? super ApiResponse<GameWebViewData>, Unit> responseListener) {
        GameWebViewData gameWebViewData = INSTANCE.findGameWebViewData(genre);
        if (gameWebViewData != null) {
            responseListener.invoke(new ApiResponse<>(Boolean.valueOf(true), gameWebViewData));
        } else {
            responseListener.invoke(new ApiResponse<>(Boolean.valueOf(false), null, 2, null));
        }
    }

    /**
     * Returns null when the game is not configured or its config has no engine URL.
     */
    public static final String getBaseUrl(String genre) {
        GameWebViewData gameWebViewData = INSTANCE.findGameWebViewData(genre);
        return gameWebViewData != null ? gameWebViewData.getBaseUrl() : null;
    }

    public static final int getDefaultOffset() {
        return 53;
    }
}
