/*
 * Reports page start and end to Baidu StatService as a home-tab fragment is shown and hidden
 * inside MainActivity; subclasses must implement setHideDaily.
 */
package com.lordenor.qwapp.ui.home;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.base._BaseFragment;

public abstract class HomeBaseFragment extends _BaseFragment{

    /**
     * True while no page is open, so each onPageStart pairs with one onPageEnd and repeated events
     * are ignored.
     */
    boolean isPageEnd = true;

    public abstract void setHideDaily();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(getActivity() instanceof MainActivity){
            if (!hidden) {
                if(isPageEnd) {
                    StatService.onPageStart(getActivity(), getClass().getSimpleName());
                    isPageEnd = false;
                }
            } else {
                if(!isPageEnd) {
                    StatService.onPageEnd(getActivity(), getClass().getSimpleName());
                    isPageEnd = true;
                }

            }
        }
    }
}
