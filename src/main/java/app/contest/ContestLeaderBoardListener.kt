/*
 * Posts one leaderboard reply, cast to a list, into the LiveData given at construction; on failure
 * the exception is logged and nothing is posted.
 */
package app.contest

import androidx.lifecycle.MutableLiveData
import app.support.Logger
import com.draviria.joyride.contest.model.ContestLeaderBoardItem
import com.draviria.joyride.network.interfaces.IResponseListener

class ContestLeaderBoardListener(private val data: MutableLiveData<List<ContestLeaderBoardItem>>) : IResponseListener<Any?> {

    override fun failure(throwable: Throwable?, errorMessage: String?) {
        Logger.logException(throwable)
    }

    override fun success(response: Any?) {
        data.postValue(response as List<ContestLeaderBoardItem>?)
    }
}
