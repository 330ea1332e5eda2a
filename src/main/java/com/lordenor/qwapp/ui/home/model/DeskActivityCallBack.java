/*
 * Callbacks that deliver a version-check result and a search keyword.
 */
package com.lordenor.qwapp.ui.home.model;

import com.lordenor.qwapp.entity.VersionEntity;

public interface DeskActivityCallBack {
    void onCheckVersionSuccess(VersionEntity v);

    void onSearchKeySuccess(String s);
}
