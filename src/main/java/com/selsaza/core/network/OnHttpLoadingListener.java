package com.selsaza.core.network;

/**
 * Callbacks of a request, all on the main thread. isApiError is true when the server answered with
 * an error (result then holds its code and message) and false when no usable answer came.
 */
public interface OnHttpLoadingListener<Id, Result, Param> {
    /**
     * Called before the transfer starts, so a listener can show a loading state first.
     */
    void onLoadStart(Id id, HttpRequest<Param> request);

    void onLoadComplete(Id id, HttpRequest<Param> request, Result result);

    void onLoadError(Id id, HttpRequest<Param> request, Result result, boolean isApiError, String errorMessage);
}
