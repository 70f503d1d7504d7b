/*
 * Maps a game's genre to the asset catalog location and scene address that the Unity side loads,
 * then joins them into a small JSON payload. The genre is lowercased with Locale.US, so matching
 * ignores case. "pool" and "runner" get their own values, and every other genre, a null genre or a
 * null game falls back to the superstack values.
 */
package com.draviria.joyride.unity.data;

import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class UnityDataHandler {
    public static final UnityDataHandler INSTANCE = new UnityDataHandler();

    public final String getAssetLocation(PlaygroundGame playgroundGame) {
        String str;
        String genre = playgroundGame != null ? playgroundGame.getGenre() : null;
        if (genre != null) {
            // Locale.US keeps lowercasing independent of the device locale, so a device set to a
            // language with special case rules still matches.
            Locale locale = Locale.US;
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.US");
            str = genre.toLowerCase(locale);
            Intrinsics.checkExpressionValueIsNotNull(str, "(this as java.lang.String).toLowerCase(locale)");
        } else {
            str = null;
        }
        if (str != null) {
            // The hash test only picks a branch; equals makes the final match, so an unrelated
            // string with the same hash still gets the default.
            int hashCode = str.hashCode();
            if (hashCode != -919806160) {
                if (hashCode == 3446812 && str.equals("pool")) {
                    return "https://static-assets.example/static/games/assets/pool/v1/Android/catalog_2020.02.18.08.41.27.json";
                }
            } else if (str.equals("runner")) {
                return "https://static-assets.example/static/games/assets/runner/v3/Android/catalog_2020.02.13.06.15.00.json";
            }
        }
        // Default for a null game, a null genre or any genre not matched above.
        return "https://static-assets.example/static/games/assets/superstack/v2/Android/catalog_2020.01.24.06.03.02.json";
    }

    public final String getSceneAddress(PlaygroundGame playgroundGame) {
        String str;
        String genre = playgroundGame != null ? playgroundGame.getGenre() : null;
        if (genre != null) {
            Locale locale = Locale.US;
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.US");
            str = genre.toLowerCase(locale);
            Intrinsics.checkExpressionValueIsNotNull(str, "(this as java.lang.String).toLowerCase(locale)");
        } else {
            str = null;
        }
        // Uses the same genre matching as getAssetLocation. Both must change together so that the
        // scene and its asset catalog belong to the same game.
        if (str != null) {
            int hashCode = str.hashCode();
            if (hashCode != -919806160) {
                if (hashCode == 3446812 && str.equals("pool")) {
                    return "Joyride.Pool/Assets/8Ball/Scenes/GameScene.unity";
                }
            } else if (str.equals("runner")) {
                return "Joyride.Runner/Assets/Scenes/Scene1.unity";
            }
        }
        return "Assets/Scenes/SuperStackGame.unity";
    }

    /**
     * Built by plain concatenation with no escaping. It yields valid JSON only while the fixed
     * strings above contain no quotes or backslashes.
     */
    public final String getPayload(PlaygroundGame playgroundGame) {
        return "{\"assetLocation\": \"" + getAssetLocation(playgroundGame) + "\",\"sceneAddress\":\"" + getSceneAddress(playgroundGame) + "\"}";
    }
}
