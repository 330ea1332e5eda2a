/*
 * Shows the discover page. Once its views are bound, it creates a DiscoverHomePresenter, registers
 * itself as the DiscoverHomeView and asks for the category home data. A successful result fills
 * the page with two DiscoverFragment children (one flagged man, one not), a HotRecommendFragment
 * child and a row of inflated topic views. A failure shows a network error view whose retry
 * repeats the same request. The isPageEnd flag is shared by onHiddenChanged, onResume and onPause,
 * and keeps Baidu page statistics balanced while the host is MainActivity.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.HomeCategoryEntity;
import com.lordenor.qwapp.ui.categorys.presenter.DiscoverHomePresenter;
import com.lordenor.qwapp.ui.categorys.view.DiscoverHomeView;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.shopping.TopicWebFragment;
import com.lordenor.qwapp.widget.SimpleImageView;

import java.util.List;

/**
 * Description:   发现
 */
public class DiscoverHomeFragment extends _BaseFragment implements DiscoverHomeView {

    @BindView(R.id.llayout_content)
    public ScrollView containerScroll;
    @BindView(R.id.flayout_root)
    public FrameLayout rootLayout;
    @BindView(R.id.llayout_topic)
    public LinearLayout topicLayout;

    /**
     * Created and attached in onViewCreated and detached in onDestroyView; the retry listener
     * reuses it.
     */
    private DiscoverHomePresenter presenter;
    /**
     * Taken from the context after the data request has been issued; initHotTopic inflates every
     * topic item with it.
     */
    private LayoutInflater inflater;

    @BindView(R.id.topic_title)
    public TextView topicTitleTv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_found, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before the presenter is created, so the success and error callbacks can
        // reach topicLayout, topicTitleTv and rootLayout.
        ButterKnife.bind(this, view);
        presenter = new DiscoverHomePresenter();
        presenter.attachView(this);
        presenter.initCategoryHomeData(getActivity());
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Both category children receive the very same Bundle instance, which holds the whole entity
     * under extra_Serializable, so only setIsMan tells them apart.
     */
    private void updateCategory(HomeCategoryEntity data) {
        DiscoverFragment manCategoryFragment = new DiscoverFragment();
        DiscoverFragment womanCategoryFragment = new DiscoverFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_Serializable", data);
        manCategoryFragment.setArguments(bundle);
        manCategoryFragment.setIsMan(true);
        womanCategoryFragment.setArguments(bundle);
        womanCategoryFragment.setIsMan(false);
        FragmentManager manager = getChildFragmentManager();
        // Each child is added to its own container in its own transaction.
        manager.beginTransaction().add(R.id.flayout_container_man, manCategoryFragment).commitAllowingStateLoss();
        manager.beginTransaction().add(R.id.flayout_container_woman, womanCategoryFragment).commitAllowingStateLoss();

        initHotRecommend(data);
        initHotTopic(data);
    }

    private void initHotTopic(HomeCategoryEntity data) {

        // The heading is made visible even when hot_topic is null and no items follow it.
        topicTitleTv.setVisibility(View.VISIBLE);
        // One LayoutParams instance is given to every item; each pass sets only a right margin of
        // discover_topic_margin, which spaces the items horizontally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginValue = (int) getResources().getDimension(R.dimen.discover_topic_margin);
        List<HomeCategoryEntity.TopicCategory> hot_topic = data.hot_topic;
        if (hot_topic != null) {
            for (int i = 0; i < hot_topic.size(); i++) {
                View hotView = inflater.inflate(R.layout.fragment_discover_topic_item, null);
                final HomeCategoryEntity.TopicCategory topicCategory = hot_topic.get(i);
                TextView textView = (TextView) hotView.findViewById(R.id.tv_title);
                SimpleImageView imageView = (SimpleImageView) hotView.findViewById(com.solvotra.chunxiao.R.id.iv_image);
                textView.setText(topicCategory.main_title);
                lp.setMargins(0, 0, marginValue, 0);
                hotView.setLayoutParams(lp);
                imageView.setImageURI(Uri.parse(topicCategory.img_url));
                topicLayout.addView(hotView);
                // Copy of the loop index for the anonymous listener; the item at index 2, for
                // example, logs the event id fountTopic2.
                final int finalI = i;
                hotView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The topic's link_url is passed under extra_id to TopicWebFragment.
                        bundle.putString("extra_id", topicCategory.link_url);
                        StatService.onEvent(v.getContext(),("fountTopic" + finalI), "发现-热门专题-位置" + finalI);
                        startActivityForFragment(TopicWebFragment.class, bundle);
                    }
                });
            }
        }
    }


    private void initHotRecommend(HomeCategoryEntity data) {
        HotRecommendFragment recommendFragment = new HotRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_Serializable", data);
        recommendFragment.setArguments(bundle);
        // Like the category children, this allows state loss so a result arriving after the
        // state is saved does not throw.
        getChildFragmentManager().beginTransaction().add(R.id.flayout_hot_recommend, recommendFragment).commitAllowingStateLoss();
    }


    /**
     * Only the search area is bound here; any other id falls to the empty default branch.
     */
    @OnClick({R.id.llayout_search})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_search: //搜索
                StatService.onEvent(v.getContext(), "foundSearch", "发现-搜索");
                startActivityForFragment(SearchHomeFragment.class, null);
                break;

            default:
                break;
        }
    }

    @Override
    public void getDiscoverDataSuccess(HomeCategoryEntity data) {
        updateCategory(data);
    }

    @Override
    public void getDiscoverDataError(Throwable e) {
        // The retry simply reissues the initial request; a later success then runs updateCategory.
        showNetWorkError(rootLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.initCategoryHomeData(getActivity());
            }
        });
    }


    @Override
    public void showProgress() {
        showLoading(rootLayout);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with attachView in onViewCreated, so the presenter stays attached only while this
        // fragment's views exist.
        presenter.detachView();
    }

    /**
     * True while no Baidu page session is open. It starts true so the first time the page is shown
     * a session opens, and each start or end call flips it, so neither call fires twice in a row.
     */
    boolean isPageEnd = true;

    /**
     * fragment是否显示的回调
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() instanceof MainActivity) {
            if (!hidden) {
                if (isPageEnd) {
                    StatService.onPageStart(getActivity(), getClass().getSimpleName());
                    isPageEnd = false;
                }
            } else {
                if (!isPageEnd) {
                    StatService.onPageEnd(getActivity(), getClass().getSimpleName());
                    isPageEnd = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A session opens on resume only if the fragment is not hidden and none is already open,
        // so a hidden fragment that resumes with its activity is not counted.
        if (isPageEnd && !isHidden()) {
            if (getActivity() instanceof MainActivity) {
                StatService.onPageStart(getActivity(), getClass().getSimpleName());
                isPageEnd = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open session when the fragment pauses; under hosts other than MainActivity
        // nothing is tracked.
        if (!isPageEnd && getActivity() instanceof MainActivity) {
            StatService.onPageEnd(getActivity(), getClass().getSimpleName());
            isPageEnd = true;
        }
    }
}
