/*
 * Loads one school home-page payload from SchoolService and fills the page's banner, category
 * grid, free-course grid and recommendation list with it. onViewCreated sets up the recycler and
 * calls getData. getData hides scroll_content, shows a loading view and subscribes to the request.
 * On success it hides the loading view, reveals the content and hands the data to initView, which
 * sets every adapter and the "more" links. On failure it shows a network-error view whose click
 * hides the content and calls getData again.
 */
package com.solvotra.component_school

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.solvotra.component_school.api.SchoolService
import com.solvotra.component_school.entity.SchoolEntity
import com.solvotra.component_school.holder.SchoolCourseViewHolder
import com.solvotra.component_school.tool.RemoteBridge
import com.lordenor.qwapp.base._BaseAdapter
import com.lordenor.qwapp.entity.HttpResult
import com.lordenor.qwapp.http.BaseSubscriber
import com.lordenor.qwapp.http.RetrofitUtil
import com.lordenor.qwapp.widget.SimpleImageView
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter
import com.selsaza.core.adapter.Lib_BaseAdapter
import com.selsaza.core.adapter.Lib_BasePagerAdapter
import kotlinx.android.synthetic.main.fragment_school_home.*
import kotlinx.android.synthetic.main.fragment_school_home.view.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SchoolHomePageFragment : SchoolBaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_school_home
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These settings are applied before initView sets the adapter, so the list uses them from
        // its first layout.
        recycler_hot?.isNestedScrollingEnabled = false;
        recycler_hot?.setHasFixedSize(true);
        recycler_hot?.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        getData()
    }

    /**
     * Each call creates a new service and a new subscription, which is passed to addSubscriber.
     * scroll_content stays invisible until a result arrives.
     */
    fun getData() {
        // When RemoteBridge.isQingdou() returns true, the title bar's back view is made INVISIBLE,
        // so it still keeps its space in the layout. view!! throws if the fragment has no view.
        if (RemoteBridge.isQingdou()) {
            view!!.findViewById<View>(R.id.tv_titleBar_back).visibility = View.INVISIBLE
        }
        //加载数据时隐藏该scrollView
        scroll_content!!.visibility = View.INVISIBLE
        // The loading indicator is placed inside flayout_content, which is also where the error
        // view goes in onError.
        showLoading(view!!.flayout_content)
        val service: SchoolService = RetrofitUtil.createApi(context, SchoolService::class.java)
        // The request runs on the IO scheduler, and results are delivered on the main thread,
        // because both callbacks change views.
        addSubscriber(service.getSchoolData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<HttpResult<SchoolEntity>>() {
                    // The loading view is hidden first, then the content is shown. initView
                    // receives result.data directly, so that data must be present for the page to
                    // fill.
                    override fun onNext(schoolEntityHttpResult: HttpResult<SchoolEntity>) {
                        super.onNext(schoolEntityHttpResult)
                        hideLoading()
                        //全部加载完成之后再显示该scrollView
                        scroll_content!!.visibility = View.VISIBLE
                        initView(schoolEntityHttpResult.data)
                    }

                    // view?.let skips the retry view if the fragment's view is already gone. Each
                    // retry click hides the content again and repeats the whole getData path.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        hideLoading()
                        view?.let {
                            showNetWorkError(it.flayout_content, View.OnClickListener {
                                //点击刷新之后
                                scroll_content!!.visibility = View.INVISIBLE
                                getData()
                            })
                        }
                    }
                }))
    }

    fun initView(data: SchoolEntity) {
        // The banner reuses convertView when one is given. The root of item_school_banner must be
        // a SimpleImageView, or the cast fails.
        banner!!.adapter = object : Lib_BasePagerAdapter<SchoolEntity.Ad>(data.top_ads) {
            override fun getView(layoutInflater: LayoutInflater, position: Int, ad: SchoolEntity.Ad, convertView: View?, viewGroup: ViewGroup): View {
                val simpleImageView: SimpleImageView = if (convertView == null) {
                    layoutInflater.inflate(R.layout.item_school_banner, viewGroup, false) as SimpleImageView
                } else {
                    convertView as SimpleImageView
                }
                _displaySimpleFrescoImage(ad.ad_code, simpleImageView)
                // The click listener is attached only if the context is non-null at bind time, and
                // it captures that context for jumpToSchoolDetail.
                context?.let { currentContext ->
                    simpleImageView.setOnClickListener { _ ->
                        SchoolDetailActivity.jumpToSchoolDetail(currentContext, ad.ad_link, ad.chapter_id)
                    }
                }
                return simpleImageView
            }
        }
        // The indicator is linked only after the banner's adapter is set, so it sees the pages.
        banner_indicator!!.run {
            _setViewPager(this@SchoolHomePageFragment.banner)
        }
        // 热门分类
        gv_category?.adapter = object : _BaseAdapter<SchoolEntity.Hot>(activity, data.hot_list) {
            override fun getView(inflater: LayoutInflater?, bean: SchoolEntity.Hot?, position: Int, convertView: View?, parent: ViewGroup?): View {
                val holder: Lib_BaseAdapter.ViewHolder = _getViewHolder2(R.layout.item_list_homepage_catgory, convertView, parent)
                // A Fresco controller is built only for a non-empty cover URL. It reuses the
                // view's old controller and auto-plays animated images.
                if (!TextUtils.isEmpty(bean?.cover_img)) {
                    val controller: DraweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(bean?.cover_img)
                            .setOldController((holder.getView<View>(R.id.iv_image) as SimpleImageView).controller)
                            .setAutoPlayAnimations(true).build()
                    (holder.getView<View>(R.id.iv_image) as SimpleImageView).controller = controller
                }
                holder.setText(R.id.tv_name, bean?.title)
                holder.rootView.setOnClickListener {
                    val b: Bundle = Bundle()
                    // The category id is stored under "extra_Integer". A type of 1 opens
                    // SchoolTypeFragment. Any other type, or a null bean, opens
                    // SchoolCategoryFragment.
                    b.putInt("extra_Integer", Integer.valueOf(bean?.id))
                    if (bean?.type == 1) {
                        startActivityForFragment(SchoolTypeFragment::class.java, b)
                    } else {
                        startActivityForFragment(SchoolCategoryFragment::class.java, b)
                    }
                }
                return holder.rootView
            }

        }

        // YouHui
        gv_free.adapter = object : _BaseAdapter<SchoolEntity.Course>(context, data.free_list) {
            override fun getView(inflater: LayoutInflater?, bean: SchoolEntity.Course?, position: Int, convertView: View?, parent: ViewGroup?): View {
                val viewHolder: Lib_BaseAdapter.ViewHolder = _getViewHolder2(R.layout.item_school_home_free, convertView, parent)
                viewHolder.setText(R.id.tv_name, bean?.course_title)
                _displayFrescoImage(bean?.course_img, viewHolder.getView<SimpleImageView>(R.id.iv_cover))
                viewHolder.rootView.setOnClickListener {
                    context?.let {
                        // Both id and zid are read only at click time. A null zid throws there
                        // because of !!.
                        val id: Int = Integer.valueOf(bean?.id)
                        val dataId: String = bean?.zid!!
                        SchoolDetailActivity.jumpToSchoolDetail(it, id, dataId)
                    }
                }
                return viewHolder.rootView
            }

        }
        //YouHui 更多
        (view?.findViewById<View>(R.id.tv_free_title) as TextView).text = data.free_nav.name
        view?.run {
            findViewById<View>(R.id.tv_free_more)?.run {
                setOnClickListener {
                    val b: Bundle = Bundle()
                    // The free "more" link passes free_nav.id, so it opens SchoolTypeFragment on
                    // that navigation entry.
                    b.putInt("extra_Integer", data.free_nav.id)
                    startActivityForFragment(SchoolTypeFragment::class.java, b)
                }
            }
        }

        // 热门推荐
        recycler_hot?.adapter = object : RecyclerArrayAdapter<SchoolEntity.Course>(context, data.recommendation_list) {
            override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
                // Every recommendation row uses SchoolCourseViewHolder, regardless of viewType.
                return SchoolCourseViewHolder(parent)
            }
        }
        //热门推荐 更多
        view?.run {
            findViewById<View>(R.id.tv_hot_more)?.run {
                setOnClickListener {
                    val b: Bundle = Bundle()
                    // The recommendation "more" link always passes 0, unlike the free "more" link,
                    // which passes free_nav.id.
                    b.putInt("extra_Integer", 0)
                    startActivityForFragment(SchoolTypeFragment::class.java, b)
                }
            }
        }
    }
}
