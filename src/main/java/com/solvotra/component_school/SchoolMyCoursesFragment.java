/*
 * Shows the user's own courses in a paged list and fetches one page of course data per request.
 * When the view is created, the fragment sets up the list, its footers and the empty view, then
 * loads page 1 behind a full loading screen. Scrolling to the end of the list makes the adapter
 * call onLoadMore, which fetches the next page and appends it. The field curPage is shared by both
 * paths. It moves forward before each load-more request and moves back when that request fails.
 */
package com.solvotra.component_school;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvotra.component_school.api.SchoolService;
import com.solvotra.component_school.entity.SchoolEntity;
import com.solvotra.component_school.entity.SchoolMyCourseEntity;
import com.solvotra.component_school.holder.SchoolCourseViewHolder;
import com.solvotra.component_school.tool.RemoteBridge;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;
import com.lordenor.qwapp.widget.recyclerview.EasyRecyclerView;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;

public class SchoolMyCoursesFragment extends SchoolBaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener {
    RecyclerArrayAdapter<SchoolEntity.Course> adapter;
    EasyRecyclerView recyclerView;
    /**
     * The page number sent with the next request. It is 1-based and is only changed inside
     * getData.
     */
    public int curPage = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_school_my_course;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When RemoteBridge.isQingdou() is true, the right-hand title bar view is hidden but still
        // keeps its space in the layout.
        if (RemoteBridge.isQingdou()) {
            getView().findViewById(R.id.tv_titleBar_right).setVisibility(View.INVISIBLE);
        }
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerArrayAdapter<SchoolEntity.Course>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new SchoolCourseViewHolder(parent);
            }
        };
        // Registers this fragment as the load-more listener, so reaching the loading footer calls
        // onLoadMore.
        adapter.setMore(R.layout.sample_common_footer_loading, this);
        adapter.setNoMore(R.layout.sample_common_footer_end);
        // A tap on the error footer calls resumeMore on the adapter, after a failed page had
        // paused it.
        adapter.setError(R.layout.sample_common_footer_error).setOnClickListener(v -> {
            adapter.resumeMore();
        });
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_list_empty, recyclerView, false);
        ((TextView) emptyView.findViewById(R.id.title)).setText("暂无课程");
        ((TextView) emptyView.findViewById(R.id.sub_title)).setText("快去看看感兴趣的课程吧");
        recyclerView.setEmptyView(emptyView);
        // The first load uses the current curPage, which is 1 on a new instance, and it does not
        // advance the page.
        getData(false);
    }

    void getData(boolean isLoadMore) {
        // Only the first load blocks the screen. A load-more advances the page instead, so from
        // page 1 it requests page 2.
        if (!isLoadMore) {
            showLoading(getView());
        } else {
            curPage++;
        }

        addSubscriber(BaseModel.toSubscribe(RetrofitUtil.createApi(getContext(), SchoolService.class).getMyCourseData(curPage),
                new BaseSubscriber<HttpResult<SchoolMyCourseEntity>>() {
                    @Override
                    public void onNext(HttpResult<SchoolMyCourseEntity> schoolMyCourseEntityHttpResult) {
                        super.onNext(schoolMyCourseEntityHttpResult);
                        if (!isLoadMore) {
                            hideLoading();
                        }
                        // Appends to the existing items. A first load also appends, because
                        // nothing clears the adapter here.
                        adapter.addAll(schoolMyCourseEntityHttpResult.data.course_list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isLoadMore) {
                            hideLoading();
                            showNetWorkError(getView(), v -> {
                                getData(false);
                            });
                        } else {
                            // Undoes the increment, so the next attempt asks for the same page
                            // again. For example, if page 2 fails, curPage goes back to 1 and the
                            // retry requests 2.
                            curPage--;
                            adapter.pauseMore();
                        }
                    }
                }));
    }

    @Override
    public void onLoadMore() {
        getData(true);
    }
}
