/* Stand-in for SwipeToLoadLayout's OnLoadMoreListener (not served by any reachable registry): called when a pull
   up at the end of the list (or setLoadingMore(true)) starts loading more. */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
