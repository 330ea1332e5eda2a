/*
 * View contract for the desk activity: update dialog, search keyword, and which home fragment to
 * show.
 */
package com.lordenor.qwapp.ui.home.model;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.VersionEntity;

public interface DeskActivityView extends BaseView {
    void showUpdateDialog(VersionEntity v);

    void searchKeySuccess(String key);

    void showPrivacyFragment();

    void showDeskHomeFragment();
}
