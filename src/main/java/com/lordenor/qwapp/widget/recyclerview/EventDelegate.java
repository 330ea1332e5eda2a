package com.lordenor.qwapp.widget.recyclerview;

import android.view.View;

/**
 * Load-more footer contract driven by the adapter; setMore supplies the footer view and listener,
 * stopLoadMore and setNoMore end paging, pause/resume suspend it.
 */
public interface EventDelegate {

    /**
     * 添加数据
     */
    void addData(int positionStart);

    /**
     * 清空数据
     */
    void clear();

    /**
     * 停止加载更多并且显示没有更多数据效果
     */
    void stopLoadMore();

    /**
     * 暂停加载更多，显示加载更多
     */
    void pauseLoadMore();

    /**
     * 恢复暂停加载更多
     */
    void resumeLoadMore();

    /**
     * 显示错误页并且可重新加载
     *
     * @param view 错误视图
     */
    void setErrorMore(View view);

    /**
     * 显示更多
     *
     * @param listener OnMoreListener
     */
    void setMore(View view, RecyclerArrayAdapter.OnLoadMoreListener listener);

    /**
     * 显示没有更多
     *
     * @param view 没有更多视图
     */
    void setNoMore(View view);
}
