/*
 * Adapts the response listener to a two-argument callback: success passes the reply as
 * ContestDetails with a null error, and failure passes null with the throwable.
 */
package app.contest

import com.draviria.joyride.contest.model.ContestDetails
import com.draviria.joyride.network.interfaces.IResponseListener

class ContestScoreListener(private val function: (ContestDetails?, Throwable?) -> Unit) : IResponseListener<Any?> {


    override fun failure(throwable: Throwable?, responseString: String?) {
        function(null, throwable)
    }

    override fun success(response: Any?) {
        val tierGoal = response as ContestDetails?
        function(tierGoal, null)
    }
}
