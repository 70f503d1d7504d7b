/*
 * Completion callback for a spot reservation, invoked with the server response or with null. A
 * response deducts the spent keys from the locally stored user, saves the user back, announces the
 * key change on the EventBus and records participation through TournamentManager. Null instead
 * queues the tournament error dialog on the main thread's handler.
 */
package app.tournament;

import com.draviria.joyride.milenor.model.MileNorReserveSpotResponse;

import app.adjust.request.Notification;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.quest.UserManager;
import app.quest.UserService;

import kotlin.jvm.functions.Function1;

import unnamed.ErrorDialogRunnable;

public final class ReserveSpotCallback extends kotlin.jvm.internal.Lambda implements Function1 {
    public final int keyCount;
    public final TournamentManager manager;
    public final long tournamentId;

    public ReserveSpotCallback(int keyCount, TournamentManager tournamentManager, long tournamentId, Integer value, boolean flag) {
        // Kotlin's Lambda takes the arity, here one argument.
        super(1);
        this.keyCount = keyCount;
        this.manager = tournamentManager;
        this.tournamentId = tournamentId;
    }

    @Override
    public Object invoke(Object o) {
        MileNorReserveSpotResponse it = (MileNorReserveSpotResponse) o;
        if (it != null) {
            UserManager instance = UserService.getInstance();
            // The count is negated so the local balance drops; for example, keyCount 3 lowers it
            // by 3.
            instance.userModel.updateLocalKeyCount(-this.keyCount);
            instance.setUserModel(instance.userModel);
            org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.RemoteKeysUpdated());
            this.manager.markParticipated(this.tournamentId);
        } else {
            MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
            mainExecutor.handler.post(ErrorDialogRunnable.TOURNAMENT_ERROR);
        }
        return kotlin.Unit.INSTANCE;
    }
}
