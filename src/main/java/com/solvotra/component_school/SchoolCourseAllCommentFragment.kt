/*
 * Shows a paged list of comments on one course, fetched through SchoolService either for every
 * user or only for the current user, as chosen by the fragment arguments. onViewCreated reads the
 * arguments, builds the adapter with its loading, end and error footers, then calls getData(true)
 * for the first page. When the loading footer is reached, the adapter calls onLoadMore, which
 * advances curPage and calls getData(false). The shared curPage and adapter tie these steps
 * together, and a failed later page rolls curPage back so a retry asks for the same page.
 */
package com.solvotra.component_school

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.solvotra.component_school.api.SchoolService
import com.solvotra.component_school.entity.SchoolCommentEntity
import com.solvotra.component_school.entity.SchoolDetailEntity
import com.lordenor.qwapp.base.BaseModel
import com.lordenor.qwapp.entity.HttpResult
import com.lordenor.qwapp.http.BaseSubscriber
import com.lordenor.qwapp.http.RetrofitUtil
import com.lordenor.qwapp.widget.SimpleImageView
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder
import com.lordenor.qwapp.widget.recyclerview.EasyRecyclerView
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter

class SchoolCourseAllCommentFragment : SchoolBaseFragment(), RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * 0 requests all course comments and 1 requests the user's own; with any other value, getData
     * sends no request.
     */
    var type = 0
    var courseId = 0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_school_course_all_comment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to 0, so the fragment then lists all comments for courseId
        // 0.
        type = arguments?.getInt("extra_Integer") ?: 0
        courseId = arguments?.getInt("extra_id") ?: 0
        view!!.findViewById<EasyRecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        // Each row binds one Comment's name, avatar, content and add_time, passing null fields
        // straight through when data is null.
        adapter = object : RecyclerArrayAdapter<SchoolDetailEntity.Comment>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<SchoolDetailEntity.Comment>? {
                return object : BaseViewHolder<SchoolDetailEntity.Comment>(parent, R.layout.item_school_course_comment) {
                    override fun setData(data: SchoolDetailEntity.Comment?) {
                        setText(R.id.tv_name, data?.name)
                        (getView(R.id.iv_head) as SimpleImageView).setImageURI(data?.avatar)
                        setText(R.id.tv_comment, data?.content)
                        setText(R.id.tv_check, data?.add_time)
                        getView<TextView>(R.id.tv_check).visibility = View.VISIBLE
                    }
                }
            }
        }

        // The error footer's click calls resumeMore, so a failed load-more page can be retried
        // from the list itself.
        adapter?.setMore(R.layout.sample_common_footer_loading, this)
        adapter?.setNoMore(R.layout.sample_common_footer_end)
        adapter?.setError(R.layout.sample_common_footer_error)
                ?.setOnClickListener { adapter?.resumeMore() }
        view!!.findViewById<EasyRecyclerView>(R.id.recycler).adapter = adapter
        // The first page loads with the full-screen loading view rather than a footer.
        getData(true)
    }

    var adapter: RecyclerArrayAdapter<SchoolDetailEntity.Comment>? = null
    /**
     * This is a 1-based page number sent with each request. If page 2 fails, it goes back to 1,
     * and the next onLoadMore asks for 2 again.
     */
    var curPage = 1

    /**
     * isInit picks the feedback style: a full-screen loading view and network error in
     * flayout_content for the first load, and footer states for later pages.
     */
    fun getData(isInit: Boolean) {
        if (isInit) {
            showLoading(view!!.findViewById<FrameLayout>(R.id.flayout_content))
        }

        // type 0: all comments of the course, type 1: the user's own comments
        when (type) {
            0 -> addSubscriber(BaseModel.toSubscribe(RetrofitUtil.createApi(context, SchoolService::class.java)
                    .getCourseAllComment(courseId, curPage), object : BaseSubscriber<HttpResult<SchoolCommentEntity>>() {
                override fun onNext(t: HttpResult<SchoolCommentEntity>?) {
                    if (isInit) {
                        hideLoading()
                        // With page_total 1 there is nothing more to fetch, so the footers are
                        // dropped before the items are added and load-more never fires.
                        if (t?.data?.page_total == 1) adapter?.removeAllFooter()
                    }
                    adapter?.addAll(t?.data?.commnt_list)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (isInit) {
                        hideLoading()
                        showNetWorkError(view!!.findViewById<FrameLayout>(R.id.flayout_content), object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                getData(true)
                            }
                        })
                    } else {
                        // The page was counted up before the request, so it is undone to keep
                        // curPage at the last page that loaded.
                        curPage--
                        adapter?.pauseMore()
                    }
                }
            }))
            1 -> addSubscriber(BaseModel.toSubscribe(RetrofitUtil.createApi(context, SchoolService::class.java)
                    .getCourseMyComment(courseId,curPage), object : BaseSubscriber<HttpResult<SchoolCommentEntity>>() {
                override fun onNext(t: HttpResult<SchoolCommentEntity>?) {
                    if (isInit) {
                        hideLoading()
                        // Unlike type 0, this branch does not check page_total, so the footers
                        // stay after the first page.
                        curPage = 1
                    }
                    adapter?.addAll(t?.data?.commnt_list)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (isInit) {
                        hideLoading()
                        showNetWorkError(view!!.findViewById<FrameLayout>(R.id.flayout_content), object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                getData(true)
                            }
                        })
                    } else {
                        curPage--
                        adapter?.pauseMore()
                    }
                }
            }))
        }
    }

    /**
     * The adapter calls this when the loading footer comes into view.
     */
    override fun onLoadMore() {
        curPage++
        getData(false)
    }
}
