/*
 * Lets the user pick a community gender, saves it through the user-info update request, then
 * closes the host activity with RESULT_OK. Tapping an option shows its check image and hides the
 * other, so image visibility is the only record of the choice. Submit reads that visibility and
 * sends 1 or 2 as community_sex. When the request completes, the same value is also written into
 * the cached UserManager user info.
 */
package com.lordenor.qwapp.ui.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

public class BBSChooseSexFragment extends _BaseFragment {

    public BBSChooseSexFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bbs_sex, container, false);
        return view;
    }


    LoadData<String> loadData;

    @BindView(R.id.iv_boy)
    ImageView boyImg;
    @BindView(R.id.iv_girl)
    ImageView girlImg;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The completion callback copies the submitted value into the local user info and finishes
        // the activity, so the caller sees RESULT_OK.
        loadData = new LoadData<>(LoadData.Api.修改用户信息, this);
        loadData._setOnLoadingListener(new SimpleLoadListener<String>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<String> result) {
                // lastObjectsParams holds the arguments given to _loadData, so index 1 is the
                // value after the key name: _loadData("community_sex", 2) stores 2 here.
                UserManager.getInstance().getUserInfo().info.community_sex = (int) request.lastObjectsParams[1];
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    @OnClick({R.id.layout_boy, R.id.layout_girl, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_boy:
                boyImg.setVisibility(View.VISIBLE);
                girlImg.setVisibility(View.GONE);
                break;
            case R.id.layout_girl:
                boyImg.setVisibility(View.GONE);
                girlImg.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_submit:
                if (boyImg.getVisibility() == View.VISIBLE) {
                    loadData._loadData("community_sex", 1);
                } else if (girlImg.getVisibility() == View.VISIBLE) {
                    loadData._loadData("community_sex", 2);
                } else {
                    // Neither check image is visible, so no choice was made and nothing is sent.
                    _showToast("请选择性别");
                }
                break;
        }
    }
}
