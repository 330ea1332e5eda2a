/*
 * Generic callback that receives one response value of type T.
 */
package com.lordenor.qwapp.widget.webview;

public interface JsBridgeHandler<T> {
    public void handler(T response);
}
