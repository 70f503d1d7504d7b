/*
 * Bridges a network response callback to LiveData. A successful response is posted as the value
 * and a failure posts null, so observers cannot tell a failure from a null response.
 */
package app.chat.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.draviria.joyride.network.interfaces.IResponseListener;

public final class LiveDataListener implements IResponseListener<Object> {
    public final MutableLiveData data;

    public LiveDataListener(MutableLiveData mutableLiveData) {
        this.data = mutableLiveData;
    }

    @Override
    public void success(Object response) {
        this.data.postValue(response);
    }

    @Override
    public void failure(Throwable error, String extraInfo) {
        this.data.postValue(null);
    }
}
