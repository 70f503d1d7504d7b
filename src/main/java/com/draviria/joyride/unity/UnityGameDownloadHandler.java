/*
 * Tracks one Unity game download at a time and relays its outcome to a listener. downloadGame
 * stores the game and listener and resets the fail count. After that, onDownloadComplete,
 * onDownloadFailed and uploadLoader report results, and completion saves a per-game preference
 * flag that isGameDownloaded reads later. Completion and failure callbacks are posted to the main
 * executor's handler, and they read the game and listener when they run, not when posted. Because
 * of this, resetUnity silences any callback still queued.
 */
package com.draviria.joyride.unity;

import com.draviria.joyride.playground.models.PlaygroundGame;

import app.concurrent.ThreadManager;
import app.support.PreferenceStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UnityGameDownloadHandler {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Failures since the last downloadGame call, handed to the listener so it can tell which
     * attempt failed.
     */
    public int downloadFailCount;
    public UnityDownloadListener downloadListener;
    public PlaygroundGame game;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds the preference key from the genre and the main-scene addressable version. A
         * version of 2 or lower, or a missing one, uses the genre alone, while a higher version
         * appends it: genre "pool" at version 3 gives "pool3", but at version 2 gives "pool". A
         * null game or null genre becomes "default".
         */
        public final String getUserPrefKey(PlaygroundGame playgroundGame) {
            int i;
            Integer mainSceneAddressableVersion = playgroundGame != null ? playgroundGame.getMainSceneAddressableVersion() : null;
            if (mainSceneAddressableVersion != null) {
                i = mainSceneAddressableVersion.intValue();
            } else {
                i = 0;
            }
            // Newer addressable versions get a key of their own: genre followed by version.
            if (i > 2) {
                String genre = playgroundGame != null ? playgroundGame.getGenre() : null;
                if (genre == null) {
                    genre = "default";
                }
                StringBuilder append = new StringBuilder().append(genre);
                // The version is read again here, and the "0" fallback only applies if this second
                // read returns null.
                Object mainSceneAddressableVersion2 = playgroundGame != null ? playgroundGame.getMainSceneAddressableVersion() : null;
                if (mainSceneAddressableVersion2 == null) {
                    mainSceneAddressableVersion2 = "0";
                }
                return append.append(mainSceneAddressableVersion2).toString();
            }
            String genre = playgroundGame != null ? playgroundGame.getGenre() : null;
            if (genre == null) {
                return "default";
            }
            return genre;
        }
    }

    private final String getUserPrefKey() {
        // Uses the stored game, so before downloadGame or after resetUnity the key is "default".
        return Companion.getUserPrefKey(this.game);
    }

    public final void downloadGame(PlaygroundGame playgroundGame, UnityDownloadListener unityDownloadListener) {
        UnityDownloadListener unityDownloadListener2 = unityDownloadListener;
        if (unityDownloadListener2 == null) {
            Intrinsics.checkParameterIsNotNull(null, "listener");
            throw null;
        }
        // Each new download restarts the failure count at zero.
        this.downloadFailCount = 0;
        this.game = playgroundGame;
        this.downloadListener = unityDownloadListener2;
        UnityConstantsKt.handleLog("downloadGame called with " + getUserPrefKey());
    }

    public final boolean isGameDownloaded(PlaygroundGame playgroundGame) {
        // Reads the flag that onDownloadComplete writes under the same key. A game that never
        // completed reads as false, and so does one whose key changed because its version moved
        // above 2.
        return PreferenceStore.getBoolean(Companion.getUserPrefKey(playgroundGame), false);
    }

    public final void onDownloadComplete() {
        UnityConstantsKt.handleLog("downloadGame completed with " + getUserPrefKey());
        // The flag is written before the callback is posted, using the game stored at completion
        // time.
        PreferenceStore.putBoolean(getUserPrefKey(), true);
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public final void run() {
                // The listener is read inside run, so a resetUnity between posting and running
                // drops the callback.
                UnityDownloadListener listener = UnityGameDownloadHandler.this.downloadListener;
                if (listener != null) {
                    PlaygroundGame currentGame = UnityGameDownloadHandler.this.game;
                    listener.onUnityDownloadCompleted(currentGame != null ? currentGame.getGenre() : null);
                }
            }
        });
    }

    public final void onDownloadFailed() {
        UnityConstantsKt.handleLog("downloadGame failed with " + getUserPrefKey());
        // Incremented before posting, and the runnable reads the field only when it runs, so two
        // quick failures can both report the later count.
        this.downloadFailCount++;
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public final void run() {
                UnityDownloadListener listener = UnityGameDownloadHandler.this.downloadListener;
                if (listener != null) {
                    int failCount = UnityGameDownloadHandler.this.downloadFailCount;
                    PlaygroundGame currentGame = UnityGameDownloadHandler.this.game;
                    listener.onUnityDownloadFailed(failCount, currentGame != null ? currentGame.getGenre() : null);
                }
            }
        });
    }

    public final void resetUnity() {
        this.game = null;
        this.downloadListener = null;
    }

    /**
     * Progress goes straight to the listener on the calling thread, unlike completion and failure,
     * and it does nothing when no listener is set.
     */
    public final void uploadLoader(float f) {
        UnityDownloadListener unityDownloadListener = this.downloadListener;
        if (unityDownloadListener != null) {
            unityDownloadListener.updateUnityDownloadPercent(f);
        }
    }
}
