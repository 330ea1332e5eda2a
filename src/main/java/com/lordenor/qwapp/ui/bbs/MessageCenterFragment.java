/*
 * Builds a tabbed message screen. setupListPages creates one list per title and calls initList
 * with each ListView and its type, and onViewCreated then moves to the requested tab. Each list
 * has its own LoadData request and ListViewHelper, so the tabs load and refresh independently of
 * each other. A row opens a post only when it carries a topic id.
 */
package com.lordenor.qwapp.ui.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.CircularRevealFragment;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.entity.MessageEntity;
import com.lordenor.qwapp.network.ListViewHelper;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;

/**
 * Community message centre: four lists of 用户社区消息, type 0 all, 1 replies, 2 praise,
 * 3 notices. "extra_Integer" picks the first tab (the arguments are absent when opened through
 * CircularRevealActivity). A message about a post opens that post.
 */
public class MessageCenterFragment extends CircularRevealFragment {

    /**
     * Its length bounds the tab value read from the arguments in onViewCreated.
     */
    private static final String[] TITLES = {"全部", "回复", "赞", "通知"};

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bbs_message_center;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_titleBar_title)).setText("消息中心");

        ViewPager viewPager = BBSCircleFragment.setupListPages(view, TITLES, this::initList);

        int tab = getArguments() != null ? getArguments().getInt("extra_Integer", 0) : 0;
        // Tab 0 is already shown by default, so only 1 to 3 move the pager. A value such as 4 or
        // -1 is ignored and never reaches setCurrentItem.
        if (tab > 0 && tab < TITLES.length) {
            viewPager.setCurrentItem(tab);
        }
    }

    private void initList(ListView listView, int type) {
        listView.setAdapter(new _BaseAdapter<MessageEntity.MessageListBean>() {
            @Override
            public View getView(LayoutInflater inflater, MessageEntity.MessageListBean bean, int position, View convertView, ViewGroup parent) {
                // Row views are reused through _getViewHolder. Every field, the quote's visibility
                // and the click listener are therefore set again on each bind, so no earlier
                // message's state is left showing.
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_bbs_message);
                _displayFrescoImage(bean.user_avatar, (SimpleImageView) viewHolder.getView(R.id.iv_head));
                viewHolder.setText(R.id.tv_message, bean.message);
                viewHolder.setText(R.id.tv_time, toDate(bean.created_at));
                // The quote prefers to_me_msg and falls back to me_msg. When both are empty the
                // quote view is hidden; for example, to_me_msg "" with me_msg null gives GONE.
                String quote = !TextUtils.isEmpty(bean.to_me_msg) ? bean.to_me_msg : bean.me_msg;
                TextView quoteTv = (TextView) viewHolder.getView(R.id.tv_quote);
                quoteTv.setVisibility(TextUtils.isEmpty(quote) ? View.GONE : View.VISIBLE);
                quoteTv.setText(quote);
                viewHolder.rootView.setOnClickListener(v -> {
                    // A topic_id that is null, empty or "0" ties the message to no post, so the
                    // click does nothing.
                    if (!TextUtils.isEmpty(bean.topic_id) && !"0".equals(bean.topic_id)) {
                        Bundle b = new Bundle();
                        b.putString("extra_id", bean.topic_id);
                        startActivityForFragment(BBSDetailFragment.class, b);
                    }
                });
                return viewHolder.rootView;
            }
        });
        LoadData<MessageEntity> loadData = new LoadData<>(LoadData.Api.用户社区消息, this);
        // The listener is attached before the first request is made by _refreshData(type).
        loadData._setOnLoadingListener(new ListViewHelper<>(listView, loadData, type));
        loadData._refreshData(type);
    }

    /**
     * created_at comes as a unix time in seconds; anything else is shown as sent.
     */
    private String toDate(String createdAt) {
        // Only NumberFormatException is caught here; any other exception from _toDateString still
        // propagates to the caller.
        try {
            return _toDateString(createdAt);
        } catch (NumberFormatException e) {
            return createdAt;
        }
    }
}
