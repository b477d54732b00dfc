package com.zenvono.pay.inter;

/**
 * Told when an SDK web page asks the game to refresh.
 */
public interface WebRefreshListener {
    void onRefresh();
}
