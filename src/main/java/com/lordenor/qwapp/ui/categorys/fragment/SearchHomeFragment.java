/*
 * Lets the user type a keyword or reuse a saved one, runs a search request and, when goods come
 * back, opens the result screen with that keyword and finishes its own activity. Keyword history
 * is read from preferences as a JSON array into searchArrayList, reordered by toSearch with the
 * newest keyword first, and written back as JSON in onPause. A saved hot keyword serves as the
 * input hint and as the search term when the box is left empty. A child HotSearchFragment fills
 * the hot-recommend area. initAdapter must run before initSearchList because it creates the list
 * that initSearchList fills.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._EditTexts;
import com.selsaza.core.utils._Lists;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHomeFragment extends _BaseFragment implements TextView.OnEditorActionListener {
    @BindView(R.id.edt_search)
    public EditText searchKeyInputEdt;//搜索input框
    @BindView(R.id.list_search_history)
    public ListView searchHistoryLv;//搜索历史列表
    @BindView(R.id.tv_history_title)
    public View historyTitleTv;//历史标题
    @BindView(R.id.layout_empty)
    View emptyLayout;//商品为空

    /**
     * Empty string when none is saved, so the later isEmpty checks never meet null.
     */
    private String hotSearchKey;//热门搜索关键词

    private JSONArray jsonArray;//转换搜索记录字符串
    private _BaseAdapter historyDataAdapter;//搜索列表适配
    private List<String> searchArrayList;//搜索历史关键词列表
    LoadData<GoodsCategoryDetailEntity> searchData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_newsearch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        searchKeyInputEdt.setOnEditorActionListener(this);
        hotSearchKey = PreferenceManager.getString(PreferenceManager.PreKey.s热搜关键词, "");
        if (!hotSearchKey.isEmpty()) {
            searchKeyInputEdt.setHint(hotSearchKey);
        }
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of it not being kept in that saved state.
        getChildFragmentManager().beginTransaction().add(R.id.flayout_hot_recommend, new HotSearchFragment())
                .commitAllowingStateLoss();
        initAdapter();
        initSearchList();

        searchData = new LoadData<>(LoadData.Api.搜索, this);
        searchData._setOnLoadingListener(new SimpleLoadListener<GoodsCategoryDetailEntity>() {

            @Override
            public void onLoadComplete(LoadData.Api type, HttpRequest<Object> request, HttpResult<GoodsCategoryDetailEntity> result) {
                // An empty goods list keeps the user here, showing the empty layout and hiding the
                // history title; a non-empty one leaves this screen.
                if (_Lists.isEmpty(result.getData().goods_list)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    historyTitleTv.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    Bundle extras = new Bundle();
                    // The first parameter recorded on the request becomes the keyword passed under
                    // "extra_String", the key SearchResultFragment reads.
                    extras.putString("extra_String", String.valueOf(request.lastObjectsParams[0]));
                    startActivityForFragment(SearchResultFragment.class, extras);
                    getActivity().finish();
                }
            }

            @Override
            public void onLoadError(LoadData.Api type, HttpRequest<Object> request, HttpResult<GoodsCategoryDetailEntity> result, boolean isApiError, String err) {
                _showToast(err);
            }
        });
    }

    private void initAdapter() {
        searchArrayList = new ArrayList<>();
        jsonArray = new JSONArray();
        // Each row shows one keyword; tapping it searches that keyword again, and its delete icon
        // removes the row and hides the history title once nothing is left.
        historyDataAdapter = new _BaseAdapter<String>(getActivity(), searchArrayList) {

            @Override
            public View getView(LayoutInflater layoutInflater, final String item, final int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.search_history_item);
                viewHolder.setText(R.id.search_history_tv, item);
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toSearch(item);
                    }
                });
                viewHolder.getView(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured when this row view was last bound.
                        historyDataAdapter._removeItemToUpdate(position);
                        if (_isEmpty()) {
                            historyTitleTv.setVisibility(View.GONE);
                        }
                    }
                });
                return viewHolder.rootView;
            }
        };
        searchHistoryLv.setAdapter(historyDataAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the soft keyboard on every resume so typing can start at once.
        _EditTexts.showInputMethod(searchKeyInputEdt);//输入框获取焦点
    }

    private void initSearchList() {
        //从配置文件中获取搜索历史
        String search = PreferenceManager.getString(PreferenceManager.PreKey.s搜索记录, null);
        // A null value (no saved history) leaves the list empty and the title untouched; a JSON
        // failure is only printed, keeping any entries added before it.
        if (search != null) {
            try {
                jsonArray = new JSONArray(search);
                for (int i = 0; i < jsonArray.length(); i++) {
                    searchArrayList.add(jsonArray.getString(i));
                }
                if (jsonArray.length() > 0) {
                    historyTitleTv.setVisibility(View.VISIBLE);
                } else {
                    historyTitleTv.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                _EditTexts.hideInputMethod(getActivity());
                getActivity().finish();
                break;
            case R.id.tv_clear:
                // Empties the adapter's items and hides the title along with them.
                historyDataAdapter._clearItemToUpdate();
                historyTitleTv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the keyboard's search action is handled; returning false for any other action
        // leaves it to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //搜索框为空时，使用热搜关键词
            String hotword = v.getText().toString();
            // Example: an empty box with hot keyword "abc" searches "abc"; an empty box with no
            // hot keyword shakes the input and consumes the action without sending a request.
            if (hotword.isEmpty() && !hotSearchKey.isEmpty()) {
                hotword = hotSearchKey;
            }
            if (TextUtils.isEmpty(hotword)) {
                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                // Keeps the shake's end transform applied after the animation finishes.
                shake.setFillAfter(true);
                searchKeyInputEdt.startAnimation(shake);
                return true;
            }
            toSearch(hotword);
            return true;
        }
        return false;
    }

    private void toSearch(String hotword) {
        //更新搜索记录缓存
        if (hotword != null) {
            // Moves a repeated keyword to the front instead of duplicating it: with history [a, b,
            // c], searching b gives [b, a, c] and searching d gives [d, a, b, c]; the list has no
            // size limit.
            if (searchArrayList.contains(hotword)) {
                searchArrayList.remove(hotword);
                searchArrayList.add(0, hotword);
            } else {
                searchArrayList.add(0, hotword);
            }
        }
        // The result arrives in the listener set up in onViewCreated.
        searchData._refreshData(hotword);
    }

    @Override
    public void onPause() {
        super.onPause();
        //保存搜索记录缓存 写入配置文件
        jsonArray = new JSONArray();
        try {
            for (int i = 0; i < searchArrayList.size(); i++) {
                jsonArray.put(i, searchArrayList.get(i));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        PreferenceManager.putString(PreferenceManager.PreKey.s搜索记录, jsonArray.toString());

    }
}
