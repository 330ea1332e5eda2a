/*
 * Shows a ranked list of reward entries for the item whose id arrives in the "extra_id" argument.
 * onViewCreated binds the views and builds a LoadData for the 打赏排行 API. It gives the list an
 * adapter that draws each RewardListBean row, attaches a ListViewHelper as the loading listener,
 * and then starts the first refresh. The title bar's right button opens IntegralShoppingFragment.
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
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.ExceptionalEntity;
import com.lordenor.qwapp.network.ListViewHelper;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.ui.shopping.IntegralShoppingFragment;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;

/**
 * @ClassName: ExceptionalRankingFragment
 * @Description: 打赏排行榜
 */
public class ExceptionalRankingFragment extends _BaseFragment {

    /**
     * Set by ButterKnife.bind in onViewCreated and null before that call, so nothing may touch it
     * earlier.
     */
    @BindView(R.id.listView)
    ListView    mListView;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bbs_exceptional_ranking, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must run before mListView is used below, or setAdapter would hit a null field.
        ButterKnife.bind(this, view);
        LoadData<ExceptionalEntity> loadData = new LoadData<>(LoadData.Api.打赏排行, this);
        mListView.setAdapter(new _BaseAdapter<ExceptionalEntity.RewardListBean>() {
            @Override
            public View getView(final LayoutInflater layoutInflater, final ExceptionalEntity.RewardListBean bean, final int position,
                                final View convertView, final ViewGroup parent) {
                // The row may be a recycled convertView, so every branch below sets iv_level
                // visibility explicitly; otherwise a badge hidden for one row would stay hidden
                // when the view is reused.
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_bbs_ranking);
                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, bean.other_name);
                // The amount is shown with the 趣豆 unit appended, e.g. reward_bean 50 becomes
                // "50趣豆".
                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_message, bean.reward_bean + "趣豆");
                _displayFrescoImage(bean.avatar, (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
                // TextUtils.isEmpty treats null and "" alike, so a missing label also hides the
                // badge.
                if (TextUtils.isEmpty(bean.user_label))
                    viewHolder.getView(com.solvotra.chunxiao.R.id.iv_level).setVisibility(View.GONE);
                else {
                    viewHolder.getView(com.solvotra.chunxiao.R.id.iv_level).setVisibility(View.VISIBLE);
                    // These are substring checks tried in order "1", "2", "3", so a label such as
                    // "13" shows iv_level_1 and "23" shows iv_level_2.
                    if (bean.user_label.contains("1")) {
                        ((ImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_level)).setImageResource(R.drawable.iv_level_1);
                    } else if (bean.user_label.contains("2")) {
                        ((ImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_level)).setImageResource(R.drawable.iv_level_2);
                    } else if (bean.user_label.contains("3")) {
                        // For a "3" label the image depends on community_sex: 1 gives iv_level_4,
                        // 2 gives iv_level_3, and any other value such as 0 hides the badge.
                        if (bean.community_sex == 1) {
                            ((ImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_level)).setImageResource(R.drawable.iv_level_4);
                        } else if (bean.community_sex == 2) {
                            ((ImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_level)).setImageResource(R.drawable.iv_level_3);
                        } else {
                            viewHolder.getView(com.solvotra.chunxiao.R.id.iv_level).setVisibility(View.GONE);
                        }
                    } else {
                        // A label containing none of the three digits, e.g. "5", hides the badge.
                        viewHolder.getView(com.solvotra.chunxiao.R.id.iv_level).setVisibility(View.GONE);
                    }
                }
                return viewHolder.rootView;
            }
        });
        // The listener is attached before _refreshData so the first response already reaches the
        // list.
        loadData._setOnLoadingListener(new ListViewHelper<>(mListView, loadData));
        // The id from the arguments is the only parameter passed to the load.
        loadData._refreshData(getArguments().getString("extra_id"));
    }

    @OnClick(R.id.tv_titleBar_right)
    public void onClick(final View view) {
        // Only tv_titleBar_right is registered in @OnClick, so this single case covers every call.
        switch (view.getId()) {
            case R.id.tv_titleBar_right:
                startActivityForFragment(IntegralShoppingFragment.class, null);
                break;
        }
    }
}
