/*
 * Shows a list of recommended apps loaded from the network and lets the user download and install
 * each one. onViewCreated binds the views, registers the fragment for download events and starts
 * the load. When the load completes, initData builds the adapter, and each row's button starts a
 * download keyed "F_" plus the row position. The four download callbacks map that key back to its
 * row, update the row's isDownload and progress fields and refresh the list; onComplete also hands
 * the saved file to the installer.
 */
package com.lordenor.qwapp.ui.user;

import android.content.Intent;
import android.net.Uri;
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
import com.lordenor.qwapp.entity.AppEntity;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.helper.Lib_DownloadHelper;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

import java.io.File;
import java.util.List;

/**
 * 应用推荐
 */
public class AppRecommendFragment extends _BaseFragment implements Lib_DownloadHelper.OnDownloadListener {

    @BindView(R.id.listView)
    public ListView listview;

    @BindView(R.id.llayout_body)
    public View bodyV;

    _BaseAdapter<AppEntity> adapter;
    /**
     * Every download key this screen creates is this prefix plus a row position, e.g. "F_3" for
     * the fourth row; callbacks whose key lacks the prefix are ignored.
     */
    public String prefix = "F_";
    Lib_DownloadHelper helper;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_user_recommend, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, rootView);

        // Registration is static on Lib_DownloadHelper, so it is paired with the unregister in
        // onDestroyView.
        Lib_DownloadHelper._registerDownloadListener(this);
        helper = new Lib_DownloadHelper();
        LoadData<List<AppEntity>> appData = new LoadData<>(LoadData.Api.应用推荐, this);
        appData._setOnLoadingListener(new LoadingHelper<List<AppEntity>>(bodyV, appData) {
            @Override
            public void __onComplete(HttpRequest<Object> lib_httpRequest,HttpResult<List<AppEntity>> t) {
                // The response can arrive after the fragment has left its activity, and building
                // the adapter needs getActivity(), so the result is dropped then.
                if (getActivity() == null)
                    return;
                initData(t.getData());
            }
        });
        appData._loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Lib_DownloadHelper._unregisterDownloadListener(this);
    }

    @Override
    public void onStart(String key) {
        // Nothing can be updated before initData has built the adapter. The row is found by
        // comparing the key with prefix plus each index, so the match relies on the list order not
        // having changed since the download began.
        if (adapter == null || !key.startsWith(prefix))
            return;

        List<AppEntity> list = adapter._getListsData();
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(prefix + i)) {
                AppEntity en = list.get(i);
                en.isDownload = true;
                en.progress = 0;
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }


    @Override
    public void onComplete(String key, String path) {

        if (adapter == null || !key.startsWith(prefix))
            return;

        List<AppEntity> list = adapter._getListsData();
        for (int i = 0; i < list.size(); i++) {

            if (key.equals(prefix + i)) {
                AppEntity en = list.get(i);
                en.isDownload = false;
                en.progress = 100;
                adapter.notifyDataSetChanged();

                // The finished file at path is handed to the system package installer, started as
                // a new task.
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(Uri.fromFile(new File(path)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
        }
    }


    @Override
    public void onError(String key, String errorMessage) {
        if (adapter == null || !key.startsWith(prefix))
            return;

        List<AppEntity> list = adapter._getListsData();
        for (int i = 0; i < list.size(); i++) {

            if (key.equals(prefix + i)) {
                AppEntity en = list.get(i);
                // progress keeps its last value, so a row that failed at 40 shows the retry label
                // with an enabled button.
                en.isDownload = false;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onProgress(String key, int progress) {
        if (adapter == null || !key.startsWith(prefix))
            return;

        List<AppEntity> list = adapter._getListsData();
        for (int i = 0; i < list.size(); i++) {

            if (key.equals(prefix + i)) {
                AppEntity en = list.get(i);
                en.progress = progress;
                en.isDownload = true;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }


    private void initData(List<AppEntity> list) {

        listview.setAdapter(adapter = new _BaseAdapter<AppEntity>(getActivity(), list) {

            @Override
            public View getView(LayoutInflater layoutInflater, final AppEntity appEntity, final int i, View convertView, ViewGroup viewGroup) {

                // The array holds the row view at index 0, then the four requested views in the
                // order given, which the indexing below relies on.
                View[] vs = _getViewHolder(layoutInflater, convertView, viewGroup, R.layout.item_apprecommend, R.id.tv_title, com.solvotra.chunxiao.R.id.iv_image, com.solvotra.chunxiao.R.id.tv_message, R.id.tv_progress);
                _toTextView(vs[1]).setText(appEntity.app_name);

                _displayFrescoImage(appEntity.app_icon, (SimpleImageView) vs[2]);

                _toTextView(vs[3]).setText(appEntity.app_desc);

                // While downloading, -1 shows the in-progress text and other values a percentage,
                // with the button disabled; otherwise -1 or 100 shows the install label, any other
                // value the retry label, with the button enabled.
                if (appEntity.isDownload) {
                    if (appEntity.progress == -1) {
                        _toTextView(vs[4]).setText("下载ing");
                    } else {

                        _toTextView(vs[4]).setText(appEntity.progress + "%");
                    }
                    vs[4].setEnabled(false);
                } else {

                    if (appEntity.progress == -1 || appEntity.progress == 100) {
                        _toTextView(vs[4]).setText("安装");
                    } else {
                        _toTextView(vs[4]).setText("重试");
                    }
                    vs[4].setEnabled(true);
                }

                vs[4].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getName keeps only the last path part, so an app name such as "a/b"
                        // saves as "b.apk" inside PreferenceManager.tempFile.
                        String fileName = new File(appEntity.app_name + ".apk").getName();
                        // The position i becomes the key suffix the callbacks above use to find
                        // this row again.
                        helper.download(prefix + i, appEntity.app_download, new File(PreferenceManager.tempFile, fileName).getPath());
                    }
                });
                return vs[0];
            }
        });
    }
}
