/*
 * Shows a row of hot-recommended categories, each item with a name and an image. A tap opens
 * GoodsListContainerFragment with that category's link, name and ad id. The data comes from a
 * serialized HomeCategoryEntity in the arguments when one is there; otherwise
 * HotRecommendPresenter loads it and hands it back through getDataSuccess. The presenter is
 * created only in that second case, so onDestroyView checks it for null before detaching.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.HomeCategoryEntity;
import com.lordenor.qwapp.entity.HomeCategoryEntity.Category;
import com.lordenor.qwapp.ui.categorys.GoodsListContainerFragment;
import com.lordenor.qwapp.ui.categorys.presenter.HotRecommendPresenter;
import com.lordenor.qwapp.ui.categorys.view.HotRecommendView;
import com.lordenor.qwapp.widget.SimpleImageView;

import java.util.List;

public class HotRecommendFragment extends _BaseFragment implements HotRecommendView {

    @BindView(R.id.llayout_content)
    public LinearLayout hotContentLayout;

    /**
     * Set in onViewCreated before either data path runs, since initHotProducts inflates every item
     * with it.
     */
    private LayoutInflater inflater;

    private HotRecommendPresenter presenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        inflater = LayoutInflater.from(getContext());
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("extra_Serializable")) {
            initHotProducts((HomeCategoryEntity) bundle.getSerializable("extra_Serializable"));
        } else {
            presenter = new HotRecommendPresenter();
            presenter.attachView(this);
            presenter.initHotRecommendData(getActivity());
        }
    }

    @Override
    public void getDataSuccess(HomeCategoryEntity data) {
        initHotProducts(data);
    }

    /**
     * Appends items to hotContentLayout without clearing it first; a null hot_recommend list adds
     * nothing.
     */
    private void initHotProducts(HomeCategoryEntity data) {
        int marginValue;
        // One LayoutParams instance is shared by every item, and each pass sets the same right
        // margin of marginValue on it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginValue = (int) getResources().getDimension(R.dimen.discover_horizontal_margin);

        List<HomeCategoryEntity.Category> hot_recommend = data.hot_recommend;
        if (hot_recommend != null) {
            for (int i = 0; i < hot_recommend.size(); i++) {
                View view = inflater.inflate(R.layout.fragment_discover_hot_item, null);
                Category category = hot_recommend.get(i);
                TextView textView = (TextView) view.findViewById(R.id.tv_title);
                SimpleImageView imageView = (SimpleImageView) view.findViewById(com.solvotra.chunxiao.R.id.iv_image);
                textView.setText(category.cat_name);
                lp.setMargins(0, 0, marginValue, 0);
                view.setLayoutParams(lp);
                imageView.setImageURI(Uri.parse(category.cat_img));
                hotContentLayout.addView(view);

                // The loop index is stored for the stats event, so the third item reports
                // "fountHot2".
                view.setOnClickListener(new ClickListener(i, category));
            }
        }
    }

    /**
     * Builds the bundle with the keys GoodsListHomeFragment.initData reads for its link, title and
     * ad id.
     */
    public class ClickListener implements View.OnClickListener {

        private Category category;
        private int index;

        public ClickListener(int index, Category category) {
            this.category = category;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_id", category.link_url);
            bundle.putString("extra_String", category.cat_name);
            bundle.putInt("extra_Integer", category.ad_id);
            StatService.onEvent(view.getContext(), "fountHot" + index, "发现-热卖推荐-位置" + index);
            startActivityForFragment(GoodsListContainerFragment.class, bundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
