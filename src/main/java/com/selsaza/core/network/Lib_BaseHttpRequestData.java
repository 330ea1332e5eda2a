package com.selsaza.core.network;

import com.selsaza.core.interfaces.IPageData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A reusable request bound to one request id: keeps its listeners, the last request (to run it
 * again or ask for the next page) and the last successful answer. Subclasses do the transfer in
 * {@link #__requestData} and report back through {@link #__onComplete} / {@link #__onError} on the
 * main thread; an answer to a request that a newer one has replaced is dropped.
 */
public abstract class Lib_BaseHttpRequestData<Id, Result, Param> {
    private final Id requestId;
    private final List<OnHttpLoadingListener<Id, HttpResult<Result>, Param>> listeners = new ArrayList<>();
    /**
     * In flight (null when idle), last started, and last answered successfully.
     */
    private HttpRequest<Param> currentRequest;
    private HttpRequest<Param> lastRequest;
    private HttpRequest<Param> lastDataRequest;
    private HttpResult<Result> lastData;

    protected Lib_BaseHttpRequestData(Id requestId) {
        this.requestId = requestId;
    }

    /** Does the transfer for the request, then calls __onComplete or __onError on the main thread. */
    protected abstract void __requestData(HttpRequest<Param> request);

    public Id _getRequestID() {
        return requestId;
    }

    /** Makes the listener the only one. */
    public void _setOnLoadingListener(OnHttpLoadingListener<Id, HttpResult<Result>, Param> listener) {
        listeners.clear();
        if (listener != null) listeners.add(listener);
    }

    public void _addOnLoadingListener(OnHttpLoadingListener<Id, HttpResult<Result>, Param> listener) {
        // Duplicates are ignored, so a listener is never called twice for one event.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Loads the first page with these parameters. */
    @SafeVarargs
    public final void _loadData(Param... params) {
        start(new HttpRequest<>(params, false, 1));
    }

    /** Reloads the first page with these parameters (request.isRefresh is true). */
    @SafeVarargs
    public final void _refreshData(Param... params) {
        start(new HttpRequest<>(params, true, 1));
    }

    /** Runs the last request again as it was. */
    public void _reLoadData() {
        // If nothing has run yet, loads the first page with no parameters.
        if (lastRequest == null) _loadData();
        else start(lastRequest);
    }

    /** With true reloads the first page, with false asks for the page after the last one, both with the last parameters. */
    public void _reLoadData(boolean isRefresh) {
        if (lastRequest == null) {
            if (isRefresh) _refreshData();
            else _loadData();
        } else if (isRefresh) {
            // A refresh always starts, even with a request in flight; the older request's answer
            // is then dropped.
            start(new HttpRequest<>(lastRequest.lastObjectsParams, true, 1));
        } else if (!_isLoading()) {
            // Next-page requests are skipped while one is loading. The next page follows the last
            // answered page if it had equal parameters, else starts at 1: page 3 answered asks for
            // 4, new parameters ask for 1.
            int page = lastDataRequest == null ? lastRequest.page
                    : Arrays.equals(lastDataRequest.lastObjectsParams, lastRequest.lastObjectsParams) ? lastDataRequest.page : 0;
            start(new HttpRequest<>(lastRequest.lastObjectsParams, false, page + 1));
        }
    }

    public boolean _isLoading() {
        return currentRequest != null;
    }

    public boolean _hasCache() {
        return lastData != null;
    }

    public HttpResult<Result> _getLastData() {
        return lastData;
    }

    /** True while the last answer is a page of a list with pages after it. */
    public boolean hasMoreData() {
        // Only IPageData answers have pages; any other data reports no more.
        if (lastData == null || lastDataRequest == null || !(lastData.getData() instanceof IPageData)) return false;
        return lastDataRequest.page < ((IPageData<?>) lastData.getData()).getTotalPageCount();
    }

    private void start(HttpRequest<Param> request) {
        // Set before listeners and __requestData run, so an __onComplete called synchronously
        // inside __requestData still matches.
        currentRequest = request;
        lastRequest = request;
        // Iterates a copy, so listeners may add or remove listeners inside callbacks.
        for (OnHttpLoadingListener<Id, HttpResult<Result>, Param> l : new ArrayList<>(listeners)) {
            l.onLoadStart(requestId, request);
        }
        __requestData(request);
    }

    protected boolean __isCurrent(HttpRequest<Param> request) {
        return request == currentRequest;
    }

    protected void __onComplete(HttpRequest<Param> request, HttpResult<Result> result) {
        // Identity check: the answer to a replaced request is dropped, even if that request holds
        // equal values.
        if (request != currentRequest) return;
        currentRequest = null;
        // Only successes are cached. An error keeps the previous data and paging position.
        lastData = result;
        lastDataRequest = request;
        for (OnHttpLoadingListener<Id, HttpResult<Result>, Param> l : new ArrayList<>(listeners)) {
            l.onLoadComplete(requestId, request, result);
        }
    }

    protected void __onError(HttpRequest<Param> request, HttpResult<Result> result, boolean isApiError, String errorMessage) {
        if (request != currentRequest) return;
        currentRequest = null;
        for (OnHttpLoadingListener<Id, HttpResult<Result>, Param> l : new ArrayList<>(listeners)) {
            l.onLoadError(requestId, request, result, isApiError, errorMessage);
        }
    }
}
