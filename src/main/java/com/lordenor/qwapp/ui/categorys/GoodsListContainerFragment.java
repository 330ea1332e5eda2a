package com.lordenor.qwapp.ui.categorys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lordenor.qwapp.AppManage.AppUIManage;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;

/**
 * Screen for one goods list: hosts the channel's goods list page (AppUIManage.getGoodsListPage)
 * and hands it its own arguments ("extra_id" = the list link, "extra_String" = the title,
 * "extra_Integer" = the ad id).
 */
public class GoodsListContainerFragment extends _BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_goodslist_container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation. After a restore, the child FragmentManager brings the page back
        // with its state, and replacing it would throw that state away.
        if (savedInstanceState == null) {
            Fragment goodsListPage = AppUIManage.getInstance().getGoodsListPage();
            // The page always gets a non-null Bundle, even when this screen was opened without
            // arguments.
            goodsListPage.setArguments(getArguments() != null ? getArguments() : new Bundle());
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.flayout_goodslist, goodsListPage)
                    .commitAllowingStateLoss();
        }
    }
}
