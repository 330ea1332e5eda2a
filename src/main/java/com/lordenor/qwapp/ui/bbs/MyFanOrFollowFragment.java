/*
 * Lists either the fans or the followed users of the signed-in user or of another user. The choice
 * comes from the arguments "extra_String" ("fans" or "follow") and "extra_id". Both values are
 * read in onCreateView and used in onViewCreated to pick the title and as parameters to the
 * LoadData request. A ListViewHelper is registered as LoadData's loading listener before the first
 * refresh. Each row shows the avatar, name, counts, rank and a badge, and tapping a row opens that
 * user's BBSUserCenterFragment.
 */
package com.lordenor.qwapp.ui.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.FollowFansEntity;
import com.lordenor.qwapp.network.ListViewHelper;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.TitleBarView;
import com.selsaza.core.adapter.Lib_BaseAdapter;

//我的关注/粉丝
public class MyFanOrFollowFragment extends _BaseFragment {

    @BindView(R.id.titlebar)
    TitleBarView titleBarView;
    @BindView(R.id.listView)
    ListView mListView;
    LoadData<FollowFansEntity> loadData;
    _BaseAdapter<FollowFansEntity.Item> adapter;

    String key;
    String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so this fragment must be created with
        // arguments. A missing "extra_id" becomes null, which means the list belongs to the
        // signed-in user.
        key = getArguments().getString("extra_String");
        userId = getArguments().getString("extra_id", null);
        return inflater.inflate(R.layout.fragment_bbs_my_fan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // A null userId gives the "我的" title and a non-null one gives "Ta的". A key other than
        // "fans" or "follow" leaves the title unchanged.
        if ("fans".equals(key)) {
            if (userId != null) {
                titleBarView.setTitle("Ta的粉丝");
            } else {
                titleBarView.setTitle("我的粉丝");
            }
        } else if ("follow".equals(key)) {
            if (userId != null) {
                titleBarView.setTitle("Ta的关注");
            } else {
                titleBarView.setTitle("我的关注");
            }
        }
        // The same API is used for both lists; the key and userId passed to _refreshData are what
        // tell them apart.
        loadData = new LoadData<>(LoadData.Api.我的关注粉丝, this);
        mListView.setAdapter(adapter = new _BaseAdapter<FollowFansEntity.Item>() {
            @Override
            public View getView(LayoutInflater layoutInflater, final FollowFansEntity.Item item, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_bbs_user);
                // The cast expects iv_image in item_list_bbs_user to be a SimpleImageView.
                _displayFrescoImage(item.avatar, (SimpleImageView) viewHolder.getView(R.id.iv_image));
                viewHolder.setText(R.id.tv_name, item.other_name);
                viewHolder.setText(R.id.tv_message, "发帖数:" + item.topic_count + "   ,   粉丝:" + item.fans_count);
                viewHolder.setText(R.id.tv_level, item.rank_name);

                // Visibility is set in every branch because convertView may be a recycled row
                // whose badge was hidden. The first of "1", "2" or "3" found in the label wins, so
                // a label "23" gets iv_level_2. For "3", community_sex 1 shows iv_level_4, 2 shows
                // iv_level_3, and any other value hides the badge.
                if (TextUtils.isEmpty(item.user_label)) {
                    viewHolder.getView(R.id.iv_level).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.iv_level).setVisibility(View.VISIBLE);
                    if (item.user_label.contains("1")) {
                        ((ImageView) viewHolder.getView(R.id.iv_level)).setImageResource(R.drawable.iv_level_1);
                    } else if (item.user_label.contains("2")) {
                        ((ImageView) viewHolder.getView(R.id.iv_level)).setImageResource(R.drawable.iv_level_2);
                    } else if (item.user_label.contains("3")) {
                        if (item.community_sex == 1) {
                            ((ImageView) viewHolder.getView(R.id.iv_level)).setImageResource(R.drawable.iv_level_4);
                        } else if (item.community_sex == 2) {
                            ((ImageView) viewHolder.getView(R.id.iv_level)).setImageResource(R.drawable.iv_level_3);
                        } else {
                            viewHolder.getView(R.id.iv_level).setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.getView(R.id.iv_level).setVisibility(View.GONE);
                    }
                }

                // The listener is rebound on every getView, so a recycled row opens the user it
                // currently shows. The user_id + "" expression turns the id into a String.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle b = new Bundle();
                        b.putString("extra_id", item.user_id + "");
                        startActivityForFragment(BBSUserCenterFragment.class, b);

                    }
                });
                return viewHolder.rootView;
            }

        });
        // The listener is attached before _refreshData, so the first load's result already goes
        // through the helper.
        loadData._setOnLoadingListener(new ListViewHelper<>(mListView, loadData));
        loadData._refreshData(key, userId);
    }


}
