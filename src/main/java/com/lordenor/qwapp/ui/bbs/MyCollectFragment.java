/*
 * Lists the posts collected by the user whose id arrives in "extra_id", loaded through the 社区收藏
 * API into a ListView under the fixed title "Ta的收藏". Each row shows the cover, title, counts,
 * circle name and author. Tapping a row opens BBSDetailFragment with that post's id.
 */
package com.lordenor.qwapp.ui.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CollectEntity;
import com.lordenor.qwapp.entity.PostItemEntity;
import com.lordenor.qwapp.network.ListViewHelper;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;

/**
 * @ClassName: MyCollectFragment
 * @Description: 圈子-我的收藏
 */
public class MyCollectFragment extends _BaseFragment {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.tv_titleBar_title)
    TextView titleTv;

    /**
     * Read from the arguments in onCreateView, so it is set before onViewCreated passes it to the
     * load.
     */
    String userId;

    LoadData<CollectEntity> loadData;
    /**
     * Assigned inside the setAdapter call, so it refers to the same adapter the list uses.
     */
    _BaseAdapter<PostItemEntity> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        userId = getArguments().getString("extra_id");
        return inflater.inflate(R.layout.fragment_bbs_my_collect, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        loadData = new LoadData<>(LoadData.Api.社区收藏, this);
        mListView.setAdapter(adapter = new _BaseAdapter<PostItemEntity>() {

            @Override
            public View getView(LayoutInflater inflater, PostItemEntity bean, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_high);
                _displayFrescoImage(bean.cover_img, (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
                // The "" + prefix turns numeric counts into text and a null title into "null".
                viewHolder.setText(R.id.tv_title, "" + bean.title);
                viewHolder.setText(R.id.tv_read_count, "" + bean.click_count);
                viewHolder.setText(R.id.tv_message_count, "" + bean.comment_count);
                // Unlike the circle list, the circle name comes from each post's own circle_info,
                // and tv_name shows the post's author.
                viewHolder.setText(R.id.tv_circle_name, bean.circle_info.title);
                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, bean.user_name);
                viewHolder.setText(R.id.tv_zan_count, "" + bean.praise_count);
                // A fresh listener on every bind keeps a recycled row tied to the post it
                // currently shows.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("extra_id", String.valueOf(bean.id));
                        startActivityForFragment(BBSDetailFragment.class, b);
                    }
                });
                return viewHolder.rootView;
            }
        });
        // This item listener builds the same Bundle as the row listener, so either path opens the
        // same post.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // getItemAtPosition returns the adapter's element, cast back to PostItemEntity to
                // read its id.
                b.putString("extra_id", String.valueOf(((PostItemEntity) parent.getItemAtPosition(position)).id));
                startActivityForFragment(BBSDetailFragment.class, b);
            }
        });
        // Attached before the refresh so the first response fills the list.
        loadData._setOnLoadingListener(new ListViewHelper<>(mListView, loadData));

        // The title is fixed text and does not depend on userId.
        titleTv.setText("Ta的收藏");
        loadData._refreshData(userId);
    }

}
