package com.lordenor.qwapp.ui.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.PostEntity;
import com.lordenor.qwapp.network.ListViewHelper;
import com.lordenor.qwapp.network.LoadData;

/**
 * 圈子-我的帖子: the signed-in user's own posts, paged; a row opens the post.
 */
public class MyPostFragment extends _BaseFragment {

    private LoadData<PostEntity> loadData;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bbs_my_post;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_titleBar_title)).setText("我的帖子");
        view.findViewById(R.id.tv_titleBar_back).setOnClickListener(v -> finish());

        ListView listView = (ListView) view.findViewById(R.id.listView);
        // The adapter comes from BBSCircleFragment.postAdapter, so changes to post rows there also
        // show up here.
        listView.setAdapter(BBSCircleFragment.postAdapter(this));
        loadData = new LoadData<>(LoadData.Api.我的帖子, this);
        // Loading goes through ListViewHelper, the same paging helper used by the other community
        // lists.
        loadData._setOnLoadingListener(new ListViewHelper<>(listView, loadData));
        // Without a user id the request returns the signed-in user's posts (as in BBSUserCenterFragment).
        loadData._refreshData();
    }
}
