/*
 * Posts one contest-details reply into the LiveData it was built with; failures are only logged,
 * so that LiveData never receives a value.
 */
package app.contest

import androidx.lifecycle.MutableLiveData
import app.support.Logger
import com.draviria.joyride.contest.model.ContestDetails
import com.draviria.joyride.network.interfaces.IResponseListener

class ContestDetailsListener(private val data: MutableLiveData<ContestDetails>) :IResponseListener<Any?> {

    override fun failure(throwable: Throwable?, errorMessage: String?) {
        Logger.logException(throwable)
    }

    override fun success(response: Any?) {
        data.postValue(response as ContestDetails?)
    }
}
