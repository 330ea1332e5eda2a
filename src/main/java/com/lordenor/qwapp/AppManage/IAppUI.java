/*
 * Contract for the four main page fragments, so the page set can be swapped per channel.
 */
package com.lordenor.qwapp.AppManage;

import android.support.v4.app.Fragment;

import com.lordenor.qwapp.ui.home.HomeBaseFragment;

public interface IAppUI {

    HomeBaseFragment getHomePage();

    Fragment getCategoryPage();

    Fragment getGoodsListPage();

    Fragment getCommunicationPage();
}
