/*
 * Contract for presenters that attach to and detach from a BaseView.
 */
package com.lordenor.qwapp.base;

/**
 *
 * MVP 中Presenter层的基类
 *
 */
public interface Presenter<V extends BaseView> {

    void attachView(V mvpView);

    void detachView();
}
