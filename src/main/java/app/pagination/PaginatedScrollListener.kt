/*
 * Asks for the next page when the NestedScrollView reaches its exact bottom and the
 * LinearLayoutManager shows the last item. Callers set isLoading and isEndReached; this class only
 * reads them to skip duplicate loadMoreData calls.
 */
package app.pagination

import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.draviria.joyride.pagination.PaginatedApiListener

class PaginatedScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val loadMoreListener: PaginatedApiListener
) : NestedScrollView.OnScrollChangeListener {
    var isLoading : Boolean = false
    var isEndReached : Boolean = false


    override fun onScrollChange(
        view: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val child: View = view?.getChildAt(view.childCount - 1) as View

        // Distance between the bottom of the last child and the bottom of the visible area
        val diff: Int = child.bottom - (view.height + view.scrollY)

        val visibleItemCount: Int = layoutManager.childCount
        val totalItemCount: Int = layoutManager.itemCount
        val pastVisiblesItems: Int = layoutManager.findFirstVisibleItemPosition()

        // Example: 5 visible items from position 15 out of 20 gives 20 >= 20, so a load fires.
        if (diff == 0) {
            if (!isLoading && !isEndReached && ((visibleItemCount + pastVisiblesItems) >= totalItemCount)) {
                // findFirstVisibleItemPosition returns -1 when no item is visible, so that case
                // never loads.
                if (pastVisiblesItems >= 0) {
                     loadMoreListener.loadMoreData()
                }
            }
        }
    }

}
