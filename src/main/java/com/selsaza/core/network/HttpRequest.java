package com.selsaza.core.network;

/**
 * One request as it was made: the arguments given to _loadData/_refreshData (also those that are
 * only kept for the listener), whether it reloads the first page and which page it asks for.
 */
public class HttpRequest<P> {
    public final P[] lastObjectsParams;
    public final boolean isRefresh;
    /**
     * 1 for a load or refresh. _reLoadData(false) derives the next page from the last answered
     * request.
     */
    public final int page;

    public HttpRequest(P[] params, boolean isRefresh, int page) {
        this.lastObjectsParams = params;
        this.isRefresh = isRefresh;
        this.page = page;
    }
}
