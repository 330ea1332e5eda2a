/*
 * Implements the three loading callbacks of OnHttpLoadingListener with empty bodies, so a subclass
 * or anonymous instance can override only the ones it needs.
 */
package com.lordenor.qwapp.network;

import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.network.OnHttpLoadingListener;

public class SimpleLoadListener<T> implements OnHttpLoadingListener<LoadData.Api, HttpResult<T>, Object> {

    @Override
    public void onLoadStart(LoadData.Api id, final HttpRequest<Object> request) {

    }

    @Override
    public void onLoadComplete(LoadData.Api id, final HttpRequest<Object> request, final HttpResult<T> result) {
    }

    @Override
    public void onLoadError(LoadData.Api id, HttpRequest<Object> request, HttpResult<T> result, boolean isApiError, String errorMessage) {
    }

}
