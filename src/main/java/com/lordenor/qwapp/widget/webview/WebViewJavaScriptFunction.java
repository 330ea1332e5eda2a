/*
 * Callback given the name of a JavaScript function the page called.
 */
package com.lordenor.qwapp.widget.webview;

public interface WebViewJavaScriptFunction {
    /**
     * 与页面交互并处理回调
     *
     * @param functionName
     */
    void onJsFunctionCalled(String functionName);
}
