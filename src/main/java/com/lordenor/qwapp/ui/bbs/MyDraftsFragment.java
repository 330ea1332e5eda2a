/*
 * Shows the article drafts kept in the local database as a vertical list, and reloads them from
 * ArticleDao on an IO thread every time the fragment resumes. Results are delivered on the main
 * thread, where they replace the adapter's contents or show the empty view. Tapping a draft opens
 * SendBBSFragment with that draft's id. A long press opens a one-item context menu that deletes
 * the draft from both the database and the list. The latest load is kept as a Subscription so that
 * onDestroyView can cancel it.
 */
package com.lordenor.qwapp.ui.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.db.ArticleDao;
import com.lordenor.qwapp.entity.ArticleEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.ui.bbs.sendbbs.view.SendBBSFragment;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;
import com.lordenor.qwapp.widget.recyclerview.EasyRecyclerView;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的草稿箱界面
 */
public class MyDraftsFragment extends _BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView, so it is only usable after onCreateView has run.
     */
    @BindView(R.id.recycler_view)
    EasyRecyclerView recyclerView;
    /**
     * Replaced by each getData call, so onDestroyView can only cancel the most recent load.
     */
    Subscription subscription;

    private RecyclerArrayAdapter<ArticleEntity> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_drafts_fragment, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews uses the bound recyclerView, so it has to run after ButterKnife.bind in
        // onCreateView.
        initViews();

    }

    private void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new RecyclerArrayAdapter<ArticleEntity>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new DraftViewHolder(parent);
            }
        };
        recyclerView.setAdapter(adapter);
        // The loading state stays up until the first query result arrives and hideLoading runs in
        // onNext.
        showLoading(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets drafts that were changed or removed in the editing screen
        // show up when the user comes back.
        getData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void getData() {
        subscription = Observable.create(new Observable.OnSubscribe<List<ArticleEntity>>() {
            @Override
            public void call(Subscriber<? super List<ArticleEntity>> subscriber) {
                // Emits a single list from the database query, which runs on the IO scheduler set
                // below.
                subscriber.onNext(ArticleDao.getInstance(getContext()).getArticles());

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<ArticleEntity>>() {
                    @Override
                    public void onNext(List<ArticleEntity> articleEntities) {
                        // Clearing first keeps repeated resumes from stacking duplicate rows on
                        // top of the earlier results.
                        adapter.clear();
                        hideLoading();
                        // A null result and an empty list are handled the same way: both show the
                        // empty view instead of rows.
                        if (articleEntities == null || articleEntities.size() == 0) {
                            recyclerView.showEmpty();
                        } else {
                            adapter.addAll(articleEntities);
                        }
                    }
                });
    }

    /**
     * As an inner class, it reaches the fragment's adapter, getContext and
     * startActivityForFragment directly.
     */
    public class DraftViewHolder extends BaseViewHolder<ArticleEntity> implements View.OnCreateContextMenuListener {

        private TextView timeTv;
        private TextView titleTv;
        private TextView contentTv;

        public DraftViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.item_draft_layout);
            timeTv = findView(R.id.tv_time);
            titleTv = findView(R.id.tv_title);
            contentTv = findView(R.id.tv_content);
        }

        @Override
        public void setData(final ArticleEntity data) {
            titleTv.setText(data.title);
            timeTv.setText(getTime(data.time));
            contentTv.setText(data.content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra_boolean", true);
                    // Opens the editor with the boolean flag "extra_boolean" set to true and the
                    // draft's id under "articleId".
                    bundle.putString("articleId", data.id);
                    startActivityForFragment(SendBBSFragment.class, bundle);
                }
            });

            // Registering the holder itself means a long press builds its menu through
            // onCreateContextMenu below.
            itemView.setOnCreateContextMenuListener(this);
        }

        /**
         * Turns a millisecond timestamp into a relative label. Both times are reduced to whole
         * seconds, and the largest unit that fits at least once is chosen, with integer division
         * truncating the count. For example, 7,500 s elapsed is below 86,400 but at least 3,600,
         * so it gives 7500/3600 = 2, shown as "2小时前". A time later than now gives a negative
         * difference, which falls through to the seconds branch.
         */
        private String getTime(long time) {
            StringBuffer sb = new StringBuffer();
            long create_time = time / 1000L;
            long cur_time = System.currentTimeMillis() / 1000L;

            if (cur_time - create_time >= 86400L) {
                sb.append((cur_time - create_time) / 86400L).append("天前");
            } else if (cur_time - create_time >= 3600L) {
                sb.append((cur_time - create_time) / 3600L).append("小时前");
            } else if (cur_time - create_time >= 60L) {
                sb.append((cur_time - create_time) / 60L).append("分钟前");
            } else {
                sb.append((cur_time - create_time)).append("秒前");
            }

            return sb.toString();
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            //删除本地数据库
            MenuItem Item = menu.add(1, 1, 1, "删除");
            Item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The database row is deleted using the id of the item at the holder's current
                    // position, and then the same position is removed from the adapter.
                    ArticleDao.getInstance(getContext()).delete(adapter.getItem(getAdapterPosition()).id);
                    adapter.remove(getAdapterPosition());
                    // Returning false leaves the click unconsumed, so the menu's normal handling
                    // still runs.
                    return false;
                }
            });
        }
    }
}
