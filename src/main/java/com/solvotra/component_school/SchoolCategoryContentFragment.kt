/*
 * Shows a paged list of courses for one school category, with an optional header of sub-category
 * tags. On view creation it reads the category and sub-category ids from the arguments, builds the
 * list adapter with its footers, prepares the tag header and requests the first page. getData
 * replaces the whole list, and the first time a response carries tags it adds the tag header.
 * Tapping a tag sets sid, resets the page to 1 and reloads behind a progress dialog. Reaching the
 * loading footer calls onLoadMore, which appends the next page for the same catId and sid.
 */
package com.solvotra.component_school

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvotra.component_school.api.SchoolService
import com.solvotra.component_school.entity.SchoolCatEntity
import com.solvotra.component_school.entity.SchoolEntity
import com.solvotra.component_school.holder.SchoolCourseViewHolder
import com.lordenor.qwapp.base.BaseModel
import com.lordenor.qwapp.entity.HttpResult
import com.lordenor.qwapp.http.BaseSubscriber
import com.lordenor.qwapp.http.RetrofitUtil
import com.lordenor.qwapp.util.UnitUtils
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder
import com.lordenor.qwapp.widget.recyclerview.EasyRecyclerView
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class SchoolCategoryContentFragment : SchoolBaseFragment(), RecyclerArrayAdapter . OnLoadMoreListener {

    override fun getLayoutResId(): Int = R.layout.fragment_school_type_content
    var catId = 0
    var sid = 0
    /**
     * Page number sent with each request: tag clicks reset it to 1, and onLoadMore raises it
     * before requesting and lowers it again if that request fails.
     */
    var curPage = 1
    var adapter: RecyclerArrayAdapter<SchoolEntity.Course>? = null
    var headerView: View? = null
    var tagFlowLayout: TagFlowLayout? = null
    /**
     * Pixel width given to every tag view; it is set in onViewCreated before the first request can
     * bind the header.
     */
    var width = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both ids fall back to 0 when the arguments or the key are missing, and both are sent
        // with every request.
        catId = (arguments?.getInt(SchoolCategoryFragment.CATEGORY_ID, 0) ?: 0)
        sid = (arguments?.getInt(SchoolCategoryFragment.CAT_S_ID, 0) ?: 0)

        val recycler_new = requireView().findViewById<View>(R.id.recycler) as EasyRecyclerView
        recycler_new.setLayoutManager(LinearLayoutManager(context))
        adapter = object : RecyclerArrayAdapter<SchoolEntity.Course>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return SchoolCourseViewHolder(parent)
            }
        }
        // Registers this fragment as the load-more listener, which is how onLoadMore gets called.
        adapter?.setMore(R.layout.sample_common_footer_loading, this)
        adapter?.setNoMore(R.layout.sample_common_footer_end)
        // The error footer appears after onLoadMore's error path calls pauseMore; tapping it calls
        // resumeMore so loading can continue.
        adapter?.setError(R.layout.sample_common_footer_error)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                adapter?.resumeMore()
            }
        })
        (requireView().findViewById<View>(R.id.recycler) as EasyRecyclerView?)?.setAdapter(adapter)
        // Inflated once without attaching; the header item returns this same view, and
        // tagFlowLayout is found inside it so the tag click listener can be set before the header
        // is shown.
        headerView=LayoutInflater.from(context).inflate(R.layout.layout_school_category_header, view as ViewGroup?, false)
        tagFlowLayout= headerView?.findViewById<View>(R.id.tag_layout) as TagFlowLayout
        // four tags per row
        width = (_getFullScreenWidth() - UnitUtils.dip2px(context, 35f)) / 4
        getData(false)

    }

    /**
     * The flag picks a progress dialog, used for tag switches, or the inline loading view, used
     * for first load and retry; the same flag decides how success and failure are reported.
     */
    fun getData(isShowDialogLoading: Boolean) {
        if (isShowDialogLoading) {
            showProgressDialog(true)
        } else {
            showLoading(requireView().findViewById<View>(R.id.recycler) as EasyRecyclerView?)
        }
        addSubscriber(
            BaseModel.toSubscribe(
                RetrofitUtil.createApi(context, SchoolService::class.java)
                    .getSchoolCatData(catId, sid,curPage),
                object : BaseSubscriber<HttpResult<SchoolCatEntity>>() {
                    override fun onNext(schoolCatEntityHttpResult: HttpResult<SchoolCatEntity>) {
                        super.onNext(schoolCatEntityHttpResult)
                        // Clearing first makes every getData call replace the list rather than
                        // append to it.
                        adapter?.clear()
                        if (isShowDialogLoading) {
                            dismissDialog()
                        } else {
                            hideLoading()
                        }
                        adapter?.addAll(schoolCatEntityHttpResult.data.course_list)
                            // The header is added only while the adapter has none, so later
                            // reloads reuse it; if the first response has no tags, a later
                            // response with tags adds it then.
                            if (adapter?.headerCount == 0&&schoolCatEntityHttpResult.data.extend_list.size>0) {
                                adapter?.addHeader(object : RecyclerArrayAdapter.ItemView {
                                    override fun onCreateView(parent: ViewGroup): View {
                                        return headerView!!
                                    }

                                    override fun onBindView(headerView: View) {
                                        // The tag adapter is rebuilt on each bind from the
                                        // extend_list of the response that added the header.
                                        val tagAdapter = object : TagAdapter<SchoolCatEntity.Tag>(schoolCatEntityHttpResult.data.extend_list) {
                                            override fun getView(parent: FlowLayout, position: Int, t: SchoolCatEntity.Tag): View? {
                                                val tagView = LayoutInflater.from(context).inflate(R.layout.item_school_cat, parent, false) as TextView
                                                val params = tagView.layoutParams
                                                params.width = width
                                                tagView.layoutParams = params
                                                tagView.text = t.name
                                                return tagView
                                            }
                                        }
                                        tagFlowLayout?.setAdapter(tagAdapter)
                                        // Marks the tag whose id equals the current sid as
                                        // selected.
                                        tagAdapter.setSelectedList(findTagIndex(schoolCatEntityHttpResult.data.extend_list))
                                    }
                                })

                            // Set only when the header is added, so the listener is attached once.
                            tagFlowLayout?.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                                override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                                    // Resetting the page first makes the new sub-category start
                                    // from its first page.
                                    curPage=1
                                    sid = schoolCatEntityHttpResult.data.extend_list[position].id
                                    getData(true)
                                    return true
                                }
                            }
                            )
                        }

                        (requireView().findViewById<View>(R.id.recycler) as EasyRecyclerView?)!!.scrollToPosition(0)

                    }

                    // A failed tag switch only shows a toast; a failed inline load shows the
                    // network error view, whose retry reloads with inline loading.
                    override fun onError(e: Throwable) {
                        if (isShowDialogLoading) {
                            dismissDialog()
                            _showToast(BaseModel.getErrorMsg(e))
                        } else {
                            hideLoading()
                            showNetWorkError(
                                requireView().findViewById<View>(R.id.recycler) as EasyRecyclerView?,
                                object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        getData(false)
                                    }
                                })

                        }
                    }
                }
            )
        )

    }

    override fun onLoadMore() {
        // Incremented before the request: after page 1 is shown, this asks for page 2.
        curPage++
        addSubscriber(
            BaseModel.toSubscribe(
                RetrofitUtil.createApi(context, SchoolService::class.java).getSchoolCatData(catId,sid,curPage),
                object : BaseSubscriber<HttpResult<SchoolCatEntity>>() {
                    override fun onNext(schoolCatEntityHttpResult: HttpResult<SchoolCatEntity>) {
                        super.onNext(schoolCatEntityHttpResult)
                        // Appends without clearing, so earlier pages stay in the list.
                        adapter?.addAll(schoolCatEntityHttpResult.data.course_list)
                    }

                    override fun onError(e: Throwable) {
                        // Undoes the increment so a retry asks for the same page: if page 3 fails,
                        // curPage goes back to 2 and the next call asks for 3 again.
                        curPage--
                        super.onError(e)
                        adapter?.pauseMore()
                    }
                }
            )
        )
    }

    // index of the tag matching sid, or the first tag if none matches
    fun findTagIndex( tags: List<SchoolCatEntity.Tag>): Int {
        // Linear scan that returns the first match; an empty list also yields 0.
        for (i in 0..tags.size - 1) {
            if (tags[i].id == sid) {
                return i
            }
        }
        return 0
    }

}
