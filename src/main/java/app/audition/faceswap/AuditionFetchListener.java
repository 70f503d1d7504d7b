/*
 * Turns a network callback into a LiveData update: success posts a successful ApiResponse carrying
 * the fetched Audition, while failure posts an unsuccessful response with no data and logs the
 * exception.
 */
package app.audition.faceswap;

import androidx.lifecycle.MutableLiveData;

import com.draviria.joyride.audition.model.Audition;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.support.Logger;

public final class AuditionFetchListener implements IResponseListener {
    public final MutableLiveData liveData;

    @Override
    public void success(Object o) {
        Audition audition = (Audition) o;
        this.liveData.postValue(new ApiResponse(true, audition));
    }

    @Override
    public void failure(Throwable e, String s) {
        this.liveData.postValue(new ApiResponse(false, null, 2, null));
        Logger.logException(e);
    }

    public AuditionFetchListener(MutableLiveData liveData) {
        this.liveData = liveData;
    }


}
