/*
 * Lists community circles from the circle-list request in a ListView, one row per circle with
 * title, subtitle, cover and a hot tag. The boolean argument chose_mode switches behaviour. In
 * that mode the fragment shows the title bar and sends "1" instead of "0" with the refresh, and a
 * row tap returns the circle to the caller instead of opening that circle's page. ListViewHelper
 * is the load listener that feeds results into the list.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CircleListEntity;
import com.lordenor.qwapp.network.ListViewHelper;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.TitleBarView;
import com.selsaza.core.adapter.Lib_BaseAdapter;

public class BBSCircleListFragment extends _BaseFragment {

    public BBSCircleListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bbs_list_circle, container, false);
        return view;
    }

    LoadData<CircleListEntity> loadData;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.titlebar)
    TitleBarView titleBarView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // Without arguments the fragment stays in browse mode.
            isChoseMode = getArguments().getBoolean("chose_mode");
        }
        if (isChoseMode) {
            titleBarView.setVisibility(View.VISIBLE);
        }
        loadData = new LoadData<>(LoadData.Api.圈子列表, this);

        mListView.setAdapter(new _BaseAdapter<CircleListEntity.CircleListBean>() {

            @Override
            public View getView(LayoutInflater inflater, final CircleListEntity.CircleListBean bean, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_bbs_circle);
                viewHolder.setText(R.id.tv_title, bean.title);
                viewHolder.setText(R.id.tv_subTitle, bean.sub_title);
                // Both branches set visibility because rows are recycled; is_hot 0 hides the tag
                // and any other value shows it.
                if(bean.is_hot == 0){
                    ((View) viewHolder.getView(R.id.tv_hot)).setVisibility(View.GONE);
                }else{
                    ((View) viewHolder.getView(R.id.tv_hot)).setVisibility(View.VISIBLE);
                }
                _displayFrescoImage(bean.img_cover, (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isChoseMode is read at tap time. In choose mode the circle goes back
                        // under the key circle with RESULT_OK and the screen closes; otherwise
                        // BBSCircleFragment opens with the circle's id and title.
                        if (isChoseMode) {
                            Intent intent = new Intent();
                            intent.putExtra("circle", bean);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            Bundle b = new Bundle();
                            b.putString("extra_id", bean.id);
                            b.putString("extra_String", bean.title);
                            startActivityForFragment(BBSCircleFragment.class, b);
                        }
                    }
                });
                return viewHolder.rootView;
            }
        });

        // The helper must be the listener before the first refresh so its results reach the list;
        // the refresh argument tells the request which mode the list is in.
        loadData._setOnLoadingListener(new ListViewHelper<CircleListEntity>(mListView, loadData));
        loadData._refreshData(isChoseMode ? "1" : "0");
    }

    boolean isChoseMode = false;
}
