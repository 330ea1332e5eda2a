/*
 * Supplies the standard page set used when no channel-specific IAppUI class is found; each call
 * builds a new fragment.
 */
package com.lordenor.qwapp.AppManage;

import android.support.v4.app.Fragment;

import com.lordenor.qwapp.manager.TemplateManage;
import com.lordenor.qwapp.ui.bbs.BBSHomeFragment;
import com.lordenor.qwapp.ui.categorys.fragment.GoodsListHomeFragment;
import com.lordenor.qwapp.ui.home.HomeBaseFragment;
import com.lordenor.qwapp.ui.home.HomePageSelectorFragment;

public class DefaultAppUI implements IAppUI {

    @Override
    public HomeBaseFragment getHomePage() {
        return new HomePageSelectorFragment();
    }

    @Override
    public Fragment getCategoryPage() {
        // Unlike the other pages, the category fragment is chosen by the TemplateManage singleton
        // rather than fixed here.
        return TemplateManage.getInstance().createCategoryFragment();
    }

    @Override
    public Fragment getGoodsListPage() {
        return new GoodsListHomeFragment();
    }

    @Override
    public Fragment getCommunicationPage() {
        return new BBSHomeFragment();
    }
}
