/*
 * Presenter for the desk activity. It picks the privacy or home fragment from a stored preference.
 * It starts the version and search-key requests through DeskActivityModel and registers each
 * Subscription with addSubscriber. As that model's callback, it passes results to the attached
 * view, so a view must be attached when the requests complete.
 */
package com.lordenor.qwapp.ui.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lordenor.qwapp.entity.VersionEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.ui.home.model.DeskActivityCallBack;
import com.lordenor.qwapp.ui.home.model.DeskActivityModel;
import com.lordenor.qwapp.ui.home.model.DeskActivityView;

public class DeskActivityPresenter extends CommonPresenter<DeskActivityView> implements DeskActivityCallBack {
    private DeskActivityModel activityModel;

    public DeskActivityPresenter() {
        activityModel = new DeskActivityModel(this);
    }

    public void initPrivacyViews() {
        // A stored, non-empty privacy password shows the privacy fragment. A null default or an
        // empty string counts as unset and shows the home fragment.
        if (!TextUtils.isEmpty(PreferenceManager.getString(PreferenceManager.PreKey.s隐私密码, null))) {
            getMvpView().showPrivacyFragment();
        } else {
            getMvpView().showDeskHomeFragment();
        }
    }


    public void getVersionInfo(Context context) {
        addSubscriber(activityModel.getVersionInfo(context));
    }

    public void getSearchKeyInfo(Context context) {
        addSubscriber(activityModel.getSearchKey(context));
    }


    @Override
    public void onCheckVersionSuccess(VersionEntity en) {
        getMvpView().showUpdateDialog(en);
    }

    @Override
    public void onSearchKeySuccess(String s) {
        // Null keywords are ignored, so the view only receives a real string.
        if (s != null)
            getMvpView().searchKeySuccess(s);
    }
}
