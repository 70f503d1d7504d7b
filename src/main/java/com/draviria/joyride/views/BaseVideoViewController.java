package com.draviria.joyride.views;

import com.draviria.joyride.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.chat.viewmodel.BaseViewModel;
import app.opentok.OpenTokParticipant;
import app.profile.dialog.EntryPoint;

/**
 * Base for screens that show the video call: it keeps the active (on-stage) and passive
 * participant cells by user id and tells the reload listener when the cells are rebuilt.
 */
public abstract class BaseVideoViewController extends BaseViewController {

    public interface OnReloadListener {
        void onReload(OpenTokParticipant.ParticipantMode viewMode);
    }

    public BaseViewModel viewModel;
    public final Map<Long, IParticipantCellView> activeParticipantViews = new LinkedHashMap<>();
    public final Map<Long, IParticipantCellView> passiveParticipantViews = new LinkedHashMap<>();
    public OnReloadListener onReloadListener;

    public void setOnReloadListener(OnReloadListener listener) {
        this.onReloadListener = listener;
    }

    public Map<Long, IParticipantCellView> getActiveParticipantViews() {
        return activeParticipantViews;
    }

    public Map<Long, IParticipantCellView> getPassiveParticipantViews() {
        return passiveParticipantViews;
    }

    // The video client draws into the active cells.
    public Map<Long, IParticipantCellView> getVideoContainer() {
        return activeParticipantViews;
    }

    public Map<Long, ParticipantCellView> getParticipantCellViews() {
        Map<Long, ParticipantCellView> cells = new LinkedHashMap<>();
        for (Map.Entry<Long, IParticipantCellView> entry : activeParticipantViews.entrySet()) {
            if (entry.getValue() instanceof ParticipantCellView) {
                cells.put(entry.getKey(), (ParticipantCellView) entry.getValue());
            }
        }
        return cells;
    }

    public Map<Long, ParticipantCellView> getParticipantCells() {
        return getParticipantCellViews();
    }

    public Map<Long, ParticipantCellView> getParticipantCellMap() {
        return getParticipantCellViews();
    }

    public Map<Long, ParticipantCellView> getParticipantViews() {
        return getParticipantCellViews();
    }

    public List<Long> getParticipantIds() {
        return new ArrayList<>(activeParticipantViews.keySet());
    }

    public List<IParticipantCellView> getParticipants() {
        return new ArrayList<>(activeParticipantViews.values());
    }

    public boolean isInVideoCall() {
        return activeParticipantViews.size() > 1;
    }

    public void reloadAll(OpenTokParticipant.ParticipantMode participantMode) {
        Map<Long, IParticipantCellView> views = participantMode == OpenTokParticipant.ParticipantMode.Passive ? passiveParticipantViews : activeParticipantViews;
        for (IParticipantCellView view : views.values()) {
            view.reload();
        }
        // the video client reloads the active cells last: those the passive pass hid show again
        if (participantMode == OpenTokParticipant.ParticipantMode.Active) {
            setCellsVisibility(activeParticipantViews, android.view.View.VISIBLE);
        }
        if (onReloadListener != null) {
            onReloadListener.onReload(participantMode);
        }
    }

    public void reloadParticipant(Long userId) {
        IParticipantCellView view = activeParticipantViews.get(userId);
        if (view == null) {
            view = passiveParticipantViews.get(userId);
        }
        if (view != null) {
            view.reload();
        }
    }

    public void updateViewState(String userId) {
        IParticipantCellView view;
        try {
            view = activeParticipantViews.get(Long.parseLong(userId));
        } catch (NumberFormatException e) {
            return;
        }
        if (view != null) {
            view.updateStatusLabelForParticipant();
        }
    }

    /** A watching (passive) participant is heard but not seen. */
    public boolean isAudioOnly(long userId) {
        return passiveParticipantViews.containsKey(userId) && !activeParticipantViews.containsKey(userId);
    }

    /** Folds the badge row of the user's cell away, e.g. while its add/block menu is open. */
    public void showBadgesFolded(long userId) {
        setBadgesVisible(userId, false);
    }

    public void showBadgesUnfolded(long userId) {
        setBadgesVisible(userId, true);
    }

    private void setBadgesVisible(long userId, boolean visible) {
        IParticipantCellView view = activeParticipantViews.get(userId);
        if (view == null) {
            view = passiveParticipantViews.get(userId);
        }
        if (view instanceof ParticipantCellView && ((ParticipantCellView) view).bottomIcons != null) {
            ((ParticipantCellView) view).bottomIcons.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    // A user is on stage or watching, never both: active cells win.
    public void syncParticipantViews() {
        passiveParticipantViews.keySet().removeAll(activeParticipantViews.keySet());
    }

    public void syncPassiveViews() {
        for (IParticipantCellView view : passiveParticipantViews.values()) {
            view.updateStatusLabelForParticipant();
        }
    }

    public void hideActiveViews() {
        setCellsVisibility(activeParticipantViews, android.view.View.GONE);
    }

    public void showPassiveViews() {
        setCellsVisibility(passiveParticipantViews, android.view.View.VISIBLE);
    }

    private static void setCellsVisibility(Map<Long, IParticipantCellView> cells, int visibility) {
        for (IParticipantCellView view : cells.values()) {
            if (view instanceof android.view.View) {
                ((android.view.View) view).setVisibility(visibility);
            }
        }
    }

    public void resumeVideo() {
        for (IParticipantCellView view : activeParticipantViews.values()) {
            view.reload();
        }
    }

    public void disconnectVideo() {
        AppManager.getInstance().getVideoClient().disconnect();
        activeParticipantViews.clear();
        passiveParticipantViews.clear();
        // the video's screen drops the cells it still shows
        reloadAll(OpenTokParticipant.ParticipantMode.Active);
    }

    public void onProfileGifUploaded(File file, File thumbnailFile, String path, boolean isGif, EntryPoint entryPoint, boolean fromCamera) {
    }

    /**
     * Whether the user sees their own face mask in their cell.
     */
    public boolean isMaskShownToSelf() {
        return true;
    }

    /**
     * Called when another participant joined the call.
     */
    public void onParticipantJoined(String participantId) {
    }

    // The participant cells are reloaded on every resume (resumeVideo).
    @Override
    public boolean shouldReloadOnResume() {
        return true;
    }
}
