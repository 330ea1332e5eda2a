/*
 * Picks one IAppUI implementation by reflection and forwards every page request to it. The lazily
 * created singleton builds a class name from a channel prefix and tries to load and instantiate
 * that class. It falls back to DefaultAppUI when no such class is found. Each getter then
 * delegates to the chosen instance.
 */
package com.lordenor.qwapp.AppManage;

import android.support.v4.app.Fragment;

import com.lordenor.qwapp.ui.home.HomeBaseFragment;

// 渠道管理
public class AppUIManage implements IAppUI {
    private static AppUIManage appUIManage;

    private IAppUI iAppUI;

    public static AppUIManage getInstance() {
        if (appUIManage == null) {
            appUIManage = new AppUIManage();
        }
        return appUIManage;
    }

    /**
     * The channel is the text before the first underscore: "cx_quwang" splits into ["cx",
     * "quwang"], so the class looked up is "cx.AppUIImpl".
     */
    private AppUIManage() {
        String authorName = "cx_quwang";
        String[] androidChannelNames = authorName.split("_");
        String channelName = androidChannelNames[0];
        String className = channelName + ".AppUIImpl";
        try {
            Class<? extends IAppUI> appUIClass = (Class<? extends IAppUI>)

                    Class.forName(className);
            iAppUI = appUIClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // Only a missing class falls back to the default page set.
            iAppUI = new DefaultAppUI();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public HomeBaseFragment getHomePage() {
        return iAppUI.getHomePage();
    }

    @Override
    public Fragment getCategoryPage() {
        return iAppUI.getCategoryPage();
    }

    @Override
    public Fragment getGoodsListPage() {
        return iAppUI.getGoodsListPage();
    }

    @Override
    public Fragment getCommunicationPage() {
        return iAppUI.getCommunicationPage();
    }
}
