/*
 * Lists the posts of one circle whose id comes in "extra_id" and whose title comes in
 * "extra_String". Posts are loaded through the 圈子详情 API with type "0". The list helper is
 * subclassed to react to HTTP error codes 422 and 403. It either closes the screen or opens the
 * sex-choice or login screen under request code 312. onActivityResult then reloads on success or
 * closes the screen. The circle_info field caches the circle title read from the last loaded
 * response, and the adapter fills rows with it.
 */
package com.lordenor.qwapp.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CircleEntity;
import com.lordenor.qwapp.entity.PostItemEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.ListViewHelper;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

/**
 * @Description: 精品分类
 */
public class HighCategoryFragment extends _BaseFragment {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.tv_titleBar_title)
    TextView titleTv;

    /**
     * id and type feed the load call; circle_info stays null until the adapter first finds loaded
     * data.
     */
    String id, type, circle_info;

    /**
     * Kept as a field because the adapter and onActivityResult both need it after onViewCreated
     * returns.
     */
    LoadData<CircleEntity> loadData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read in onCreateView so id and type are set before onViewCreated starts the load.
        id = getArguments().getString("extra_id");
        type = "0";
        return inflater.inflate(R.layout.fragment_high_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        String title = getArguments().getString("extra_String");
        titleTv.setText(title);
        loadData = new LoadData<>(LoadData.Api.圈子详情, this);
        mListView.setAdapter(new _BaseAdapter<PostItemEntity>() {
            @Override
            public View getView(LayoutInflater inflater, PostItemEntity bean, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_high);
                _displayFrescoImage(bean.cover_img, (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
                // The "" + prefix turns numbers into text and a null title into the string "null".
                viewHolder.setText(R.id.tv_title, "" + bean.title);
                viewHolder.setText(R.id.tv_read_count, "" + bean.click_count);
                viewHolder.setText(R.id.tv_message_count, "" + bean.comment_count);
                // The title is cached once: the first row drawn after a response stores it, and
                // later rows and later reloads reuse that value. Before any data exists, setText
                // receives null.
                if (circle_info == null && loadData._getLastData() != null)
                    circle_info = loadData._getLastData().getData().circle_info.title;
                viewHolder.setText(R.id.tv_circle_name, circle_info);
                // tv_name shows each post's own circle_info title, while tv_circle_name shows the
                // cached circle title from the response.
                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, bean.circle_info.title);
                viewHolder.setText(R.id.tv_zan_count, "" + bean.praise_count);
                // A new listener is set on every bind so a recycled row opens the post it
                // currently shows, not the one it first held.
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
        // type "0" parses to 0 here, while the same string is passed to _refreshData below.
        loadData._setOnLoadingListener(new ListViewHelper<CircleEntity>(mListView, loadData, Integer.parseInt(type)) {
            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<CircleEntity> result, boolean isApiError, String errorMessage) {
                // The superclass handling runs first; the extra routing below only adds to it.
                super.onLoadError(api, request, result, isApiError, errorMessage);
                // For 422, a logged-in user with community_sex 0 is sent to choose a sex. A user
                // who has chosen one, or who is logged out, gets the message and the screen
                // closes.
                if (result != null && result.getErrorCode() == 422) {
                    if (UserManager.getInstance().isLogin()) {
                        if (UserManager.getInstance().getUserInfo().info.community_sex == 0) {
                            startActivityForFragmentForResult(BBSChooseSexFragment.class, null, 312);
                        } else {
                            _showToast(errorMessage);
                            finish();
                        }
                    } else {
                        _showToast(errorMessage);
                        finish();
                    }
                } else if (result != null && result.getErrorCode() == 403) {
                    _showToast(errorMessage);
                    if (UserManager.getInstance().isLogin()) {
                        if (UserManager.getInstance().getUserInfo().info.community_sex == 0) {
                            startActivityForFragmentForResult(BBSChooseSexFragment.class, null, 312);
                        }
                    } else
                        startActivityForFragmentForResult(UserLoginFragment.class, null, 312);
                }
            }
        });
        loadData._refreshData(id, type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the sex-choice and the login screen use 312. RESULT_OK reloads through
        // _reLoadData(true), and any other result, such as backing out, closes this screen.
        if (requestCode == 312) {
            if (resultCode == Activity.RESULT_OK)
                loadData._reLoadData(true);
            else
                finish();
        }
    }
}
