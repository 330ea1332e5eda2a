package com.lordenor.qwapp.ui.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.PostEntity;
import com.lordenor.qwapp.entity.PostItemEntity;
import com.lordenor.qwapp.network.ListViewHelper;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;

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
        listView.setAdapter(new _BaseAdapter<PostItemEntity>() {
            @Override
            public View getView(LayoutInflater inflater, PostItemEntity bean, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_high);
                _displayFrescoImage(bean.cover_img, (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
                viewHolder.setText(R.id.tv_title, "" + bean.title);
                viewHolder.setText(R.id.tv_read_count, "" + bean.click_count);
                viewHolder.setText(R.id.tv_message_count, "" + bean.comment_count);
                viewHolder.setText(R.id.tv_circle_name, bean.circle_info != null ? bean.circle_info.title : "");
                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, bean.user_name);
                viewHolder.setText(R.id.tv_zan_count, "" + bean.praise_count);
                viewHolder.rootView.setOnClickListener(v -> {
                    Bundle b = new Bundle();
                    b.putString("extra_id", String.valueOf(bean.id));
                    startActivityForFragment(BBSDetailFragment.class, b);
                });
                return viewHolder.rootView;
            }
        });
        loadData = new LoadData<>(LoadData.Api.我的帖子, this);
        loadData._setOnLoadingListener(new ListViewHelper<>(listView, loadData));
        // Without a user id the request returns the signed-in user's posts (as in BBSUserCenterFragment).
        loadData._refreshData();
    }
}
