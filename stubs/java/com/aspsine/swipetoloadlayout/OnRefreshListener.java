/* Stand-in for SwipeToLoadLayout's OnRefreshListener (not served by any reachable registry): called when a pull
   down (or setRefreshing(true)) starts a refresh. */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
