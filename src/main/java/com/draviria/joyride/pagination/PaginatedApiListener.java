package com.draviria.joyride.pagination;

/**
 * Implemented by whoever fetches the next page when the list asks for more.
 */
public interface PaginatedApiListener {


    /**
     * Load more data
     */
    void loadMoreData();

}
