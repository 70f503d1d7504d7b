/*
 * Turns a network callback for entry actions into a LiveData update: success posts a successful
 * ApiResponse holding the returned UserAuditionEntry, while failure posts an unsuccessful response
 * without data and logs the exception.
 */
package app.audition.faceswap;

import androidx.lifecycle.MutableLiveData;

import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.support.Logger;

public final class EntryResponseListener implements IResponseListener {
    public final MutableLiveData liveData;

    @Override
    public void success(Object response) {
        UserAuditionEntry userAuditionEntry = (UserAuditionEntry) response;
        liveData.postValue(new ApiResponse(true, userAuditionEntry));
    }

    @Override
    public void failure(Throwable throwable, String response) {
        liveData.postValue(new ApiResponse(false, null, 2, null));
        Logger.logException(throwable);
    }

    public EntryResponseListener(MutableLiveData liveData) {
        this.liveData = liveData;
    }

}
