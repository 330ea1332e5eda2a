/*
 * A two-outcome callback reporting whether an image load succeeded or failed.
 */
package com.lordenor.qwapp.listener;

public interface ImageLoadBack {
    void onSuccess();

    void onFail();
}
