/*
 * Shows school categories as tabs over a swipeable pager, with one content fragment per category.
 * onViewCreated reads the arguments and adjusts the title bar, then getInitData loads the category
 * list on the io scheduler and handles the result on the main thread. A successful load builds the
 * pager adapter, links the tab strip to the pager and selects the tab whose id matches catId. The
 * sid field goes only to the page opened first and is cleared once the user changes page. A failed
 * load shows a network-error view whose retry calls getInitData again.
 */
package com.solvotra.component_school

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.flyco.tablayout.SlidingTabLayout
import com.solvotra.component_school.api.SchoolService
import com.solvotra.component_school.entity.SchoolCatEntity
import com.solvotra.component_school.tool.RemoteBridge
import com.solvotra.component_school.widget.SchoolTitleBarView
import com.lordenor.qwapp.entity.HttpResult
import com.lordenor.qwapp.http.BaseSubscriber
import com.lordenor.qwapp.http.RetrofitUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SchoolCategoryFragment : SchoolBaseFragment() {
    companion object {
        val CATEGORY_ID = "id"
        val CAT_S_ID = "sid"
        val IS_SHOW_TITLE = "is_show_title"
    }

    var catId = 0
    var sid = 0
    var curPage = 1
    override fun getLayoutResId(): Int {
        return R.layout.fragment_school_type
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The category id is read from the "extra_Integer" key, not from CATEGORY_ID, and falls
        // back to 16 when the key or the arguments are missing.
        catId = arguments?.getInt("extra_Integer", 16) ?: 16
        sid = arguments?.getInt(CAT_S_ID, 0) ?: 0
        val isShowTitle = arguments?.getBoolean(IS_SHOW_TITLE, true) ?: true
        // With the title hidden, the back button is always hidden, and the right title-bar view is
        // hidden only when RemoteBridge.isQingdou() returns true.
        if (!isShowTitle) {
            RemoteBridge.isQingdou().apply {
                if (this) {
                    view.findViewById<View>(R.id.tv_titleBar_right).visibility =
                        View.INVISIBLE
                }
            }
            this.view!!.findViewById<SchoolTitleBarView>(R.id.titlebar)
                .setTitleBackVisisble(View.INVISIBLE)
        }
        getInitData()
    }


    fun getInitData() {
        // Each load, including a retry from the error view, requests page 1.
        curPage = 1
        showLoading(view?.findViewById(R.id.layout_content))
        addSubscriber(RetrofitUtil.createApi(context, SchoolService::class.java).getSchoolCatData(catId, sid, curPage).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            object : BaseSubscriber<HttpResult<SchoolCatEntity>>() {
                override fun onNext(schoolTypeEntityHttpResult: HttpResult<SchoolCatEntity>) {
                    super.onNext(schoolTypeEntityHttpResult)
                    hideLoading()
                    val type = view!!.findViewById<SlidingTabLayout>(R.id.tab_indicator)
                    // The adapter is built only when the tab count differs from the list size. An
                    // empty tab strip gets built from a non-empty list, but a later load that
                    // returns the same number of categories leaves the existing tabs in place.
                    if (type.tabCount != schoolTypeEntityHttpResult.data.cat_list.size) {
                        val realIndex = findIndex(catId,schoolTypeEntityHttpResult.data.cat_list)
                        view!!.findViewById<ViewPager>(R.id.vp_content)?.apply {
                            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                                override fun getItem(position: Int): Fragment {
                                    return SchoolCategoryContentFragment().apply {
                                        arguments = Bundle().apply {
                                            putInt(CATEGORY_ID, schoolTypeEntityHttpResult.data.cat_list[position].cat_id)
                                            // getItem reads the sid field when a page is created.
                                            // So only the initially matching page gets sid, and
                                            // pages created after the listener below sets sid to 0
                                            // get 0.
                                            putInt(CAT_S_ID, if (position == realIndex) sid else 0)
                                        }
                                    }
                                }

                                override fun getCount(): Int {
                                    return schoolTypeEntityHttpResult.data.cat_list.size
                                }

                                override fun getPageTitle(position: Int): CharSequence {
                                    return schoolTypeEntityHttpResult.data.cat_list[position].cat_name
                                }
                            }
                        }
                        view!!.findViewById<SlidingTabLayout>(R.id.tab_indicator).visibility = View.VISIBLE
                        view!!.findViewById<SlidingTabLayout>(R.id.tab_indicator).setViewPager(view!!.findViewById(R.id.vp_content))
                        // realIndex is 0 when catId is not in the list, so the first tab is
                        // selected.
                        view!!.findViewById<SlidingTabLayout>(R.id.tab_indicator).currentTab = realIndex
                        view!!.findViewById<ViewPager>(R.id.vp_content).addOnPageChangeListener(
                            object : ViewPager.SimpleOnPageChangeListener() {
                                override fun onPageSelected(position: Int) {
                                    super.onPageSelected(position)
                                    // Any page change clears sid for good. Pages created from then
                                    // on no longer receive the sub-id passed in the arguments.
                                    sid = 0
                                }
                            })
                    }
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    // The error view is shown only while the fragment still has a view. If the
                    // view is gone, the error is dropped.
                    view?.let {
                        showNetWorkError(it.findViewById(R.id.layout_content), object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                getInitData()
                            }
                        })
                    }
                }
            }))
    }

    // Position of the category with the given id, or 0 if it is not in the list
    fun findIndex(id:Int, categoryList:List<SchoolCatEntity.Category>):Int{
        // This is a linear scan that returns the first match. For example, with ids [3, 16, 7] and
        // id 16 it returns 1, and with duplicate ids the earliest position wins.
        for (i in 0 until categoryList.size){
            if (categoryList[i].cat_id == id){
                return i
            }
        }
        // A missing id maps to 0, so the caller always gets a valid tab index for any non-empty
        // list.
        return 0
    }
}
