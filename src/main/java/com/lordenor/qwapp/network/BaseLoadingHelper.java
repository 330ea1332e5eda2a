package com.lordenor.qwapp.network;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.network.OnHttpLoadingListener;

/**
 * Shows a request's state on a content view: until the first answer the content is replaced in
 * its parent by the loading view, a failed first load puts the error view there; after that the
 * content stays and later errors only show a toast. Subclasses get the answer in __onComplete.
 */
public abstract class BaseLoadingHelper<Id, Result, Param> implements OnHttpLoadingListener<Id, HttpResult<Result>, Param> {
    private final View contentView;
    private View loadingView;
    private View errorView;
    /** The view standing where the content belongs, the content itself when null. */
    private View shownView;
    private boolean loaded;

    public BaseLoadingHelper(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Runs after the content view is back in place.
     */
    public abstract void __onComplete(HttpRequest<Param> request, HttpResult<Result> result);

    /** Called for a failed load; shows errorView in place of content before the first answer, a toast after it. */
    public void __onError(View errorView, HttpRequest<Param> request, HttpResult<Result> result, boolean isApiError, String errorMessage) {
        // Before the first answer, an error view that can be placed replaces the content with no
        // toast. Otherwise this falls through to the content plus a toast.
        if (!loaded && errorView != null && showInPlace(errorView)) return;
        // Puts the content back if the loading or error view was standing in its place.
        showInPlace(contentView);
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(contentView.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void _setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void _setErrorView(View errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onLoadStart(Id id, HttpRequest<Param> request) {
        if (!loaded && loadingView != null) showInPlace(loadingView);
    }

    @Override
    public void onLoadComplete(Id id, HttpRequest<Param> request, HttpResult<Result> result) {
        // Set before the swap, so later loads leave the content in place and later errors only
        // toast.
        loaded = true;
        showInPlace(contentView);
        __onComplete(request, result);
    }

    @Override
    public void onLoadError(Id id, HttpRequest<Param> request, HttpResult<Result> result, boolean isApiError, String errorMessage) {
        __onError(errorView, request, result, isApiError, errorMessage);
    }

    /** Puts target where the current view stands (same parent, index and layout params). */
    private boolean showInPlace(View target) {
        View current = shownView != null ? shownView : contentView;
        // The target is already shown, so there is nothing to swap; this counts as success.
        if (target == current) return true;
        ViewParent parent = current.getParent();
        // The current view has no ViewGroup parent, so nothing can be swapped; __onError then
        // falls back to the content and a toast.
        if (!(parent instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(current);
        // The layout params come from the view being removed, so the target takes its size and
        // position.
        ViewGroup.LayoutParams lp = current.getLayoutParams();
        group.removeViewAt(index);
        // addView throws if the target still has a parent, so it is detached first.
        if (target.getParent() instanceof ViewGroup) ((ViewGroup) target.getParent()).removeView(target);
        group.addView(target, index, lp);
        // Null means the content itself stands, so the next swap starts from contentView.
        shownView = target == contentView ? null : target;
        return true;
    }
}
