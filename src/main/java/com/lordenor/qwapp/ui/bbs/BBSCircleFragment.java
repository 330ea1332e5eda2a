/*
 * Shows one circle's posts in three tabbed lists, each loaded from the same API with its tab index
 * as the list type. onViewCreated reads the circle id and title from the arguments and builds the
 * tabs through setupListPages, which calls initList for each page. initList stores each page's
 * loader in loadDatas under its type. A 422 or 403 failure goes to onAccessDenied, which opens one
 * screen for all lists. onActivityResult then either reloads every stored loader or closes this
 * screen.
 */
package com.lordenor.qwapp.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import com.selsaza.core.adapter.Lib_BasePagerAdapter;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

import java.util.Arrays;

/**
 * One circle ("extra_id", title in "extra_String") with three post lists of 圈子详情: type 0
 * latest, 1 essence, 2 hot. Access rules follow HighCategoryFragment: a 422/403 answer leads to
 * the sex choice or the login, and the lists reload when that returns RESULT_OK.
 */
public class BBSCircleFragment extends _BaseFragment {

    /**
     * Reordering these changes which list each tab requests, because a title's index is passed as
     * the type.
     */
    private static final String[] TITLES = {"最新", "精华", "热门"};
    /**
     * Request code that ties the login or sex-choice result back to onActivityResult.
     */
    private static final int REQUEST_ACCESS = 312;

    private String circleId;
    /**
     * One loader per tab, indexed by type; an entry stays null until that tab's page has been
     * created.
     */
    private final LoadData<CircleEntity>[] loadDatas = new LoadData[TITLES.length];

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bbs_circle;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        circleId = getArguments().getString("extra_id");
        ((TextView) view.findViewById(R.id.tv_titleBar_title)).setText(getArguments().getString("extra_String"));
        view.findViewById(R.id.tv_titleBar_back).setOnClickListener(v -> finish());

        setupListPages(view, TITLES, this::initList);
    }

    interface ListPage {
        void init(ListView listView, int type);
    }

    /** One page of R.layout.layout_bbs_post_list per title, each list set up by {@code page}; also used by MessageCenterFragment. */
    static ViewPager setupListPages(View view, String[] titles, ListPage page) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // A limit equal to the page count means the pager never drops a page for being far from
        // the current one, so every list stays alive.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(new Lib_BasePagerAdapter<String>(Arrays.asList(titles)) {
            @Override
            public View getView(LayoutInflater inflater, int position, String title, View convertView, ViewGroup container) {
                View pageView = inflater.inflate(R.layout.layout_bbs_post_list, container, false);
                // The page position doubles as the list type handed to the caller's init.
                page.init((ListView) pageView.findViewById(R.id.listView), position);
                return pageView;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        return viewPager;
    }

    private void initList(ListView listView, final int type) {
        listView.setAdapter(postAdapter(this));
        final LoadData<CircleEntity> loadData = new LoadData<>(LoadData.Api.圈子详情, this);
        loadDatas[type] = loadData;
        loadData._setOnLoadingListener(new ListViewHelper<CircleEntity>(listView, loadData, type) {
            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<CircleEntity> result, boolean isApiError, String errorMessage) {
                super.onLoadError(api, request, result, isApiError, errorMessage);
                // Only a result carrying a 422 or 403 code counts as an access refusal; other
                // failures are left to the helper's own handling.
                if (result != null && (result.getErrorCode() == 422 || result.getErrorCode() == 403)) {
                    onAccessDenied(errorMessage);
                }
            }
        });
        // The circle id and the type as text, e.g. "2" for the hot tab, are the request
        // parameters.
        loadData._refreshData(circleId, String.valueOf(type));
    }

    /** Rows of item_list_high for posts; a row opens the post. Also used by MyPostFragment. */
    static _BaseAdapter<PostItemEntity> postAdapter(_BaseFragment fragment) {
        return new _BaseAdapter<PostItemEntity>() {
            @Override
            public View getView(LayoutInflater inflater, PostItemEntity bean, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_high);
                fragment._displayFrescoImage(bean.cover_img, (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
                // Prefixing "" turns the numeric counts into text for setText.
                viewHolder.setText(R.id.tv_title, "" + bean.title);
                viewHolder.setText(R.id.tv_read_count, "" + bean.click_count);
                viewHolder.setText(R.id.tv_message_count, "" + bean.comment_count);
                // A post with no circle info gets an empty circle name.
                viewHolder.setText(R.id.tv_circle_name, bean.circle_info != null ? bean.circle_info.title : "");
                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, bean.user_name);
                viewHolder.setText(R.id.tv_zan_count, "" + bean.praise_count);
                viewHolder.rootView.setOnClickListener(v -> {
                    Bundle b = new Bundle();
                    // The post id travels as a string under "extra_id", the same key this screen
                    // reads its own circle id from.
                    b.putString("extra_id", String.valueOf(bean.id));
                    fragment.startActivityForFragment(BBSDetailFragment.class, b);
                });
                return viewHolder.rootView;
            }
        };
    }

    private boolean askingAccess;

    /**
     * The three lists fail together, so only the first answer opens a screen.
     */
    private void onAccessDenied(String errorMessage) {
        // When all three tabs get a 403, the first call shows the toast and opens a screen, and
        // the other two return here until onActivityResult clears the flag.
        if (askingAccess) return;
        askingAccess = true;
        _showToast(errorMessage);
        // A user who is not logged in is sent to login. A logged-in user with community_sex 0 is
        // sent to the sex choice. Any other logged-in user gets the screen closed.
        if (!UserManager.getInstance().isLogin()) {
            startActivityForFragmentForResult(UserLoginFragment.class, null, REQUEST_ACCESS);
        } else if (UserManager.getInstance().getUserInfo().info.community_sex == 0) {
            startActivityForFragmentForResult(BBSChooseSexFragment.class, null, REQUEST_ACCESS);
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACCESS) {
            // Clearing the flag first lets a later refusal, even one from the reload below, ask
            // again.
            askingAccess = false;
            if (resultCode == Activity.RESULT_OK) {
                // Every created list reloads, since all of them failed on the same refusal; null
                // entries are tabs not yet built.
                for (LoadData<CircleEntity> loadData : loadDatas) {
                    if (loadData != null) loadData._reLoadData(true);
                }
            } else {
                // Cancelling login or sex choice leaves the circle's lists unloaded, so the screen
                // closes.
                finish();
            }
        }
    }
}
