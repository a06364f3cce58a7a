package com.example.yzc.lytlibrary.views.refreshandloadmore;

/**
 * Listener of a {@link RefreshLoadmoreLayout}; override the events wanted. Each ends with
 * {@link RefreshLoadmoreLayout#finishRefreshing()} or {@link RefreshLoadmoreLayout#finishLoadmore()}.
 */
public abstract class RefreshListenerAdapter {

    /**
     * The list was pulled down past its header: reload the first page.
     */
    public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
    }

    /**
     * The list was pulled up past its end, or reached its end with auto load more on: load the next page.
     */
    public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
    }
}
