/*
 * Community hot screen: a ListView of posts from the community home request, topped by a header.
 * The header holds an ad ViewPager with a title and page counter, and a RecyclerView grid of hot
 * circles. The first refreshed result fills the list through ListViewHelper and, once only, builds
 * the header through initData, which stores the result in en. Post rows open BBSDetailFragment,
 * circles open HighCategoryFragment and ads go through HomeEntity.gotoActivity.
 */
package com.lordenor.qwapp.ui.bbs;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.BBSHomeEntity;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.PostItemEntity;
import com.lordenor.qwapp.network.ListViewHelper;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.adapter.Lib_BasePagerAdapter;
import com.selsaza.core.adapter.Lib_BaseRecyclerAdapter;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Lists;
import com.selsaza.core.utils._Views;

public class BBSHotFragment extends _BaseFragment {

    public BBSHotFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bbs_hot, container, false);
        return view;
    }

    LoadData<BBSHomeEntity> loadData;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.content)
    ViewGroup topContentView;
    @BindView(R.id.topFrameLayout)
    FrameLayout topFrameLayout;
    @BindView(com.solvotra.chunxiao.R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_page_title)
    TextView pageTitleTv;
    @BindView(R.id.tv_page_num)
    TextView pageNumTv;
    @BindView(R.id.gridView)
    RecyclerView mGridView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The banner's height follows the screen width at a fixed ratio: a 1080 px wide screen
        // gives (int)(1080 / 1.9736) = 547 px.
        topFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (_Views.getWidth(getActivity()) / 1.9736)));
        ((ViewGroup) topContentView.getParent()).removeView(topContentView);
        // The header was first taken out of its inflated parent, because a view can have only one
        // parent. It needs AbsListView params before addHeaderView, and false keeps it from being
        // selectable.
        topContentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mListView.addHeaderView(topContentView, null, false);

        loadData = new LoadData<>(LoadData.Api.社区首页, this);
        // initData runs only for a refresh and only while en is null, so load-more pages and later
        // refreshes leave the banner and grid as first built.
        ListViewHelper<BBSHomeEntity> helper = new ListViewHelper<BBSHomeEntity>(mListView, loadData) {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<BBSHomeEntity> result) {
                super.onLoadComplete(api, request, result);
                if (request.isRefresh && en == null) {
                    initData(result.getData());
                }
            }
        };
        loadData._setOnLoadingListener(helper);
        helper.setRefreshable(false);
        mListView.setAdapter(new _BaseAdapter<PostItemEntity>() {

            @Override
            public View getView(LayoutInflater inflater, final PostItemEntity bean, int position, View convertView, ViewGroup parent) {
                // Rows are recycled through _getViewHolder; each fills cover, title, counts,
                // circle name and author, and the row's own click listener opens the post detail.
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_high);
                _displayFrescoImage(bean.cover_img, (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
                viewHolder.setText(R.id.tv_title, bean.title + "");
                viewHolder.setText(R.id.tv_read_count, bean.click_count + "");
                viewHolder.setText(R.id.tv_message_count, bean.comment_count + "");
                viewHolder.setText(R.id.tv_circle_name, bean.circle_info.title);
                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, bean.user_name);
                viewHolder.setText(R.id.tv_zan_count, bean.praise_count + "");
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("extra_id", bean.id + "");
                        startActivityForFragment(BBSDetailFragment.class, b);
                    }
                });
                return viewHolder.rootView;
            }
        });
        // First page request; its result reaches the helper's onLoadComplete above.
        loadData._refreshData();
    }

    /**
     * Null until the first refresh result arrives; its top_ads list is also read by the page
     * listener.
     */
    BBSHomeEntity en;

    private void initData(final BBSHomeEntity en) {
        this.en = en;

        // The pager's convertView is reused when supplied, else a new SimpleImageView is made.
        // setOldController lets Fresco reuse the previous controller on a recycled view, and
        // auto-play runs animated images.
        mViewPager.setAdapter(new Lib_BasePagerAdapter<HomeEntity.HomeItem>(en.top_ads) {
            @Override
            public View getView(LayoutInflater inflater, int position, final HomeEntity.HomeItem item, View convertView, ViewGroup parent) {
                SimpleImageView imageView = null;
                if (convertView == null) {
                    imageView = new SimpleImageView(inflater.getContext());

                } else {
                    imageView = (SimpleImageView) convertView;
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeEntity.gotoActivity(item.type, item.link_url, v.getContext());
                    }
                });
                imageView.setController((DraweeController) Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(item.img_url))
                        .setOldController(imageView.getController())
                        .setAutoPlayAnimations(true)
                        .build());

                return imageView;
            }
        });
        // Title and counter are set, and pages tracked, only when there are at least two ads. With
        // three ads, selecting index 1 shows that ad's main_title and 2/3.
        if (_Lists.size(en.top_ads) > 1) {
            pageTitleTv.setText(en.top_ads.get(0).main_title);
            pageNumTv.setText("1" + "/" + en.top_ads.size());
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    pageTitleTv.setText(en.top_ads.get(position).main_title);
                    pageNumTv.setText((position + 1) + "/" + en.top_ads.size());

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // Each hot circle tile opens HighCategoryFragment with the circle's id and title.
        mGridView.setAdapter(new Lib_BaseRecyclerAdapter<BBSHomeEntity.HotCircleBean>(en.hot_circle) {
            @Override
            protected int __getLayoutResource(int viewType) {
                return R.layout.item_grid_bbs_hot;
            }

            @Override
            protected void __bindViewHolder(Lib_BaseRecyclerAdapter._ViewHolder viewHolder, int position, final BBSHomeEntity.HotCircleBean bean) {
                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, bean.title);
                _displayFrescoImage(bean.img_cover, (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("extra_id", bean.id + "");
                        b.putString("extra_String", bean.title);
                        startActivityForFragment(HighCategoryFragment.class, b);
                    }
                });
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // position counts the header row, so the post is fetched through getItemAtPosition
                // rather than by indexing the data.
                b.putString("extra_id", ((PostItemEntity) parent.getItemAtPosition(position)).id + "");
                startActivityForFragment(BBSDetailFragment.class, b);
            }
        });
    }
}
