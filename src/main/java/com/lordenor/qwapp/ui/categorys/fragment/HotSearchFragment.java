/*
 * Loads hot search tags through LoadData when the view is created and shows them in a
 * TagFlowLayout. A tap on a tag opens SearchResultFragment with the tag text under "extra_String",
 * and the refresh button reloads through the same listener. The title view is made visible only
 * when the loaded list is not empty.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.HotTagEntity;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Lists;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class HotSearchFragment extends _BaseFragment {

    /**
     * Created in onViewCreated together with its listener; the refresh click reuses this instance,
     * so a reload result goes through initData again.
     */
    LoadData<HotTagEntity> loadData;

    @BindView(R.id.tag_layout)
    TagFlowLayout tagLayout;

    /**
     * Made visible in initData only when tags exist; inside the tag-click lambda, its own
     * parameter named view shadows this field.
     */
    @BindView(R.id.llayout_title)
    View view;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_tag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        loadData = new LoadData<>(LoadData.Api.搜索标签, this);
        loadData._setOnLoadingListener(new SimpleLoadListener<HotTagEntity>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<HotTagEntity> t) {
                // Only the hot_search list from the response data is passed on.
                initData(t.getData().hot_search);
            }
        });
        loadData._loadData();
    }


    @OnClick(R.id.tv_refresh)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh:
                loadData._reLoadData(true);
                break;
        }
    }

    /**
     * The adapter is set even for an empty list, and nothing here sets the title back to hidden
     * when a later load returns no tags.
     */
    private void initData(List<String> hot_recommend) {
        if (!_Lists.isEmpty(hot_recommend)) {
            this.view.setVisibility(View.VISIBLE);
        }
        tagLayout.setAdapter(new TagAdapter<String>(hot_recommend) {
            @Override
            public View getView(FlowLayout parent, int position, String category) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_tag, null, false);
                TextView textView = (TextView) v.findViewById(com.solvotra.chunxiao.R.id.tv_message);
                textView.setText(category);
                return v;
            }
        });
        tagLayout.setOnTagClickListener((view, position, parent) -> {
            Bundle extras = new Bundle();
            // The captured list is indexed by the clicked position, so the tag text sent is the
            // one the adapter showed at that position.
            extras.putString("extra_String", hot_recommend.get(position));
            startActivityForFragment(SearchResultFragment.class, extras);
            return false;
        });
    }
}
