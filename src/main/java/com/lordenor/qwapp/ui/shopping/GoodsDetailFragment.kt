/*
 * Shows a product detail screen. Once the view exists, it asks a presenter to load the product
 * named by the "extra_id" argument, and the presenter reports back through the progress methods
 * and through getGoodsHomeDetailSuccess or getGoodsHomeDetailError. The success path fills in the
 * gallery pager, prices, the first comment, promotions, recommendations, coupons and packages, and
 * can start a countdown timer. It also stores the entity and goods info that shareToWeChat reads
 * later. shareToWeChat also needs imgLoad and imgUrl, which the first gallery page's image
 * listener sets. onDestroyView cancels the timer and detaches the presenter, and a host can supply
 * loadListener and scrollListener to get image and scroll callbacks.
 */
package com.lordenor.qwapp.ui.shopping

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater

import com.alibaba.fastjson.JSON
import com.facebook.drawee.controller.BaseControllerListener
import com.lordenor.qwapp.R
import com.lordenor.qwapp.entity.GoodsDetailEntity
import com.lordenor.qwapp.entity.WarehouseEntity
import com.lordenor.qwapp.listener.GoodsHomePageListener
import com.lordenor.qwapp.ui.ImageViewPagerActivity
import com.lordenor.qwapp.widget.SimpleImageView
import com.lordenor.qwapp.widget.dialog.GoodsPromotionDialog
import com.selsaza.core.adapter.Lib_BasePagerAdapter

import java.util.ArrayList

import retrofit2.adapter.rxjava.HttpException

/**
 * Serves as the view the presenter reports to and as the single click handler for the comment,
 * coupon, package and service rows registered in initClickListener.
 */
class GoodsDetailFragment : com.lordenor.qwapp.base._BaseFragment(), com.lordenor.qwapp.ui.shopping.view.GoodsDetailView, android.view.View.OnClickListener {
    /**
     * Built on first use, so the fragment must be attached to a context when the service row is
     * first tapped, or context!! throws.
     */
    private val serviceDialog by lazy {
        com.lordenor.qwapp.widget.dialog.GoodsServiceDialog(context!!)
    }
    /**
     * Created only when a coupon list with entries first arrives, then reused on later refreshes;
     * it stays null when there are no coupons.
     */
    private var couponDialog: com.lordenor.qwapp.widget.dialog.GoodsCouponDialog? = null
    /**
     * Gets imageLoadSuccess with a null view when data arrives and again for each newly created
     * gallery image view, and updateAddCarTv when a countdown starts.
     */
    var loadListener: GoodsHomePageListener? = null
    /**
     * Receives every scroll of the content view after the gallery parallax has been applied.
     */
    private var scrollListener: com.lordenor.qwapp.widget.DragScrollView.OnJDScrollListener? = null



    fun setScrollListener(listener: com.lordenor.qwapp.widget.DragScrollView.OnJDScrollListener?) {
        this.scrollListener = listener
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_good_detail, container, false)
    }

    /**
     * The presenter must be created and attached before initViews, because initViews asks it for
     * data straight away.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        presenter = com.lordenor.qwapp.ui.shopping.presenter.GoodsHomeDetailPresenter()
        presenter?.attachView(this)
        initViews()
        initClickListener()
    }

    private fun initClickListener() {
        requireView().findViewById<android.widget.TextView>(R.id.all_comment_tv).setOnClickListener(this)
        requireView().findViewById<android.widget.LinearLayout>(R.id.llayout_coupon).setOnClickListener(this)
        requireView().findViewById<android.widget.LinearLayout>(R.id.lst_coupon).setOnClickListener(this)
        requireView().findViewById<android.widget.LinearLayout>(R.id.llayout_package).setOnClickListener(this)
        requireView().findViewById<android.widget.LinearLayout>(R.id.lst_package).setOnClickListener(this)
        requireView().findViewById<android.widget.HorizontalScrollView>(R.id.scroll_package).setOnClickListener(this)
        requireView().findViewById<android.widget.HorizontalScrollView>(R.id.scroll_coupon).setOnClickListener(this)
        // Only the first branch makes the service row open serviceDialog; otherwise the row's
        // arrow icon is hidden and the row gets no click handler, so taps on it do nothing.
        if ("cx_quwang".contains("zapp") || "cx_quwang".contains("sem_ad")) {
            requireView().findViewById<android.widget.LinearLayout>(R.id.llayout_service).setOnClickListener(this)
        } else {
            val iv_service_more = requireView().findViewById<android.widget.ImageView>(R.id.iv_service_more)
            iv_service_more.visibility = android.view.View.INVISIBLE
        }
    }

    private fun initViews() {
        // Parallax: the top gallery moves down by half the scroll offset, so it seems to scroll at
        // half speed; for example, t = 400 px shifts it by 200 px.
        requireView().findViewById<com.lordenor.qwapp.widget.DragScrollView>(R.id.scroll_content).setOnJDScrollListener(object : com.lordenor.qwapp.widget.DragScrollView.OnJDScrollListener {
            override fun onScroll(l: Int, t: Int, oldl: Int, oldt: Int) {
                val topPager = requireView().findViewById<android.widget.FrameLayout>(R.id.topPager)
                topPager.translationY = (t) / 2f
                scrollListener?.onScroll(l, t, oldl, oldt)
            }
        })
        // arguments must be non-null, or the !! throws; without an "extra_id" string no request is
        // sent and the bottom prompt keeps its layout visibility.
        val extras = arguments
        goodId = extras!!.getString("extra_id")
        if (goodId != null) {
            presenter?.getGoodsHomeDetailData(goodId, extras, activity)
            val bottomPromptview = requireView().findViewById<android.widget.LinearLayout>(R.id.layout_bottom_prompt)
            bottomPromptview?.visibility = android.view.View.VISIBLE
        }
    }

    /**
     * Reloads with the stored goodId and the current arguments; the network error view uses it as
     * its retry action.
     */
    fun initGoodsDetailData() {
        presenter?.getGoodsHomeDetailData(goodId, arguments, activity)
    }

    /**
     * Must run while the view exists, because every lookup uses requireView, which throws once the
     * view is destroyed.
     */
    override fun getGoodsHomeDetailSuccess(en: GoodsDetailEntity) {
        // Kept in fields because shareToWeChat later reads the share ids, paths, name and seller
        // note from them.
        entity = en
        goodsInfo = entity!!.goods_info
        val goodsdetailview = requireView().findViewById<android.widget.LinearLayout>(R.id.llayout_goods_detail)
        goodsdetailview?.visibility = android.view.View.VISIBLE
        // A null image view tells the listener that data has arrived before any gallery view has
        // been built.
        loadListener?.imageLoadSuccess(null, en)
        initUserComment(en)
        initExtraInfo(en)
        if (!android.text.TextUtils.isEmpty(en.goods_info.seller_note)) {
            val tv_note = requireView().findViewById<android.widget.TextView>(R.id.seller_note)
            tv_note?.let {
                it.visibility = android.view.View.VISIBLE
                // The trim predicate strips leading and trailing characters at or below a space,
                // which includes control characters as well as blanks.
                it.text = en.goods_info.seller_note.trim { it <= ' ' }
            }

        }
        // Only special items keep this monthly-sales text, because the non-special branch below
        // sets tv_count again with a sold-count wording.
        val tv_count = requireView().findViewById<android.widget.TextView>(R.id.tv_count)
        tv_count?.let {
            it.text = "月销:" + en.goods_info.sold_num
        }
        activity?.setTitle(en.goods_info.goods_name)
        val mCommentNumTv = requireView().findViewById<android.widget.TextView>(R.id.comment_num_tv)
        // Replaces every "$" in the layout's text with the comment count; for example, a template
        // such as "($)" with count "12" becomes "(12)".
        mCommentNumTv?.text = (requireView().findViewById<android.widget.TextView>(R.id.comment_num_tv)?.text.toString()).replace("$", en.comment_count)
        val imageUrlList2 = en.goods_gallery
        if (imageUrlList2 != null) {
            val viewPager = requireView().findViewById<android.support.v4.view.ViewPager>(R.id.viewPager)
            // The pager adapter is built over the gallery URL list, and passing a convertView back
            // lets it reuse an image view.
            viewPager?.adapter = object : Lib_BasePagerAdapter<String>(imageUrlList2) {

                override fun getView(layoutInflater: android.view.LayoutInflater, position: Int, imageUrl: String, convertView: android.view.View?, container: android.view.ViewGroup): android.view.View {
                    val imageView: SimpleImageView
                    // Only newly created image views are reported to loadListener, so a reused
                    // view is not reported again.
                    if (convertView == null) {
                        imageView = SimpleImageView(layoutInflater.getContext())
                        loadListener?.imageLoadSuccess(imageView, en)
                    } else {
                        imageView = convertView as SimpleImageView
                    }
                    // A tap opens the full-screen viewer at this page with the whole gallery; the
                    // cast needs goods_gallery to be an ArrayList at runtime, or a
                    // ClassCastException is thrown.
                    imageView.setOnClickListener {
                        val extras = Bundle()
                        val imageList = en.goods_gallery as ArrayList<String>
                        extras.putInt("extra_Integer", position)
                        extras.putStringArrayList("extra_Strings", imageList)
                        startForActivity(ImageViewPagerActivity::class.java, extras)
                    }
                    imageView.setFitsSystemWindows(true)
                    // Only the first page gets a controller listener. Its result sets imgLoad,
                    // which shareToWeChat checks, and imgUrl records the cover image that will be
                    // shared.
                    if (position == 0) {
                        val controllerListener = object : BaseControllerListener<Any>() {
                            override fun onFinalImageSet(id: String?, imageInfo: Any?, anim: Animatable?) {
                                super.onFinalImageSet(id, imageInfo, anim)
                                imgLoad = ImgLoadState.IMG_LOADED
                            }

                            override fun onFailure(id: String?, throwable: Throwable?) {
                                super.onFailure(id, throwable)
                                imgLoad = ImgLoadState.IMG_LOADFAIL
                            }
                        }
                        imgUrl = imageUrl
                        // The cast returns the chain to the pipeline builder type so that
                        // setControllerListener and build can follow; animated images start
                        // playing by themselves.
                        val pipelineDraweeController = (com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .setUri(android.net.Uri.parse(imageUrl))
                            .setAutoPlayAnimations(true)
                                as com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder)
                            .setControllerListener(controllerListener)
                            .build()
                        imageView.setController(pipelineDraweeController)
                    } else {
                        // The other pages load through the shared helper, and their outcome is not
                        // tracked.
                        _displayFrescoImage(imageUrl, imageView)
                    }

                    return imageView
                }
            }
            // Makes the gallery square: its height is set to the screen width, so a 1080 px wide
            // screen gives a 1080 px tall gallery.
            val layoutParams = requireView().findViewById<android.widget.FrameLayout>(R.id.topPager)?.getLayoutParams()
            if (null != layoutParams) {
                val screenWidth = getScreenWidth()
                layoutParams.height = screenWidth
                requireView().findViewById<android.widget.FrameLayout>(R.id.topPager)?.setLayoutParams(layoutParams)
            }
            val circleBarView = requireView().findViewById<com.lordenor.qwapp.widget.CircleBarView>(R.id.layout_circleBar)
            if (circleBarView != null) {
                // Binds the page indicator to the same pager so that it follows page changes.
                circleBarView._setViewPager(requireView().findViewById(R.id.viewPager))
            }
        }
        if (en.recommend_goods != null) {
            val recommendProducts = en.recommend_goods
            initRecommendProducts(recommendProducts)
        }
        val point = en.goods_info.pay_points
        val tv_douCount = requireView().findViewById<android.widget.TextView>(R.id.tv_douCount)
        tv_douCount?.text = "购买可获" + point + "趣豆"

        // is_special == 1 selects the promotion block with its timer, promotion price and
        // struck-through market price; any other value shows the normal price row instead.
        if (en.goods_info.is_special == 1) {
            val tv_promotion_price = requireView().findViewById<android.widget.TextView>(R.id.tv_promotion_price)
            tv_promotion_price?.text = en.goods_info.app_price.toString()
            val tv_promotion_market_price = requireView().findViewById<android.widget.TextView>(R.id.tv_promotion_market_price)
            tv_promotion_market_price?.text = "¥" + en.goods_info.market_price
            val tv_promotion_market_price_line = requireView().findViewById<android.widget.TextView>(R.id.tv_promotion_market_price)
            val paint = tv_promotion_market_price_line.paint
            paint.flags = android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
            val tv_promotion_sale_count = requireView().findViewById<android.widget.TextView>(R.id.tv_promotion_sale_count)
            tv_promotion_sale_count?.text = "已售" + en.goods_info.sold_num
            requireView().findViewById<android.widget.RelativeLayout>(R.id.timer_layout).visibility = android.view.View.VISIBLE
            requireView().findViewById<android.widget.RelativeLayout>(R.id.rlayout_nor).visibility = android.view.View.GONE
        } else {
            requireView().findViewById<android.widget.RelativeLayout>(R.id.timer_layout).visibility = android.view.View.GONE
            requireView().findViewById<android.widget.RelativeLayout>(R.id.rlayout_nor).visibility = android.view.View.VISIBLE
            val tv_price = requireView().findViewById<android.widget.TextView>(R.id.tv_price)
            tv_price?.text = "¥" + en.goods_info.app_price
            val tv_count = requireView().findViewById<android.widget.TextView>(R.id.tv_count)
            tv_count?.text = "已售" + en.goods_info.sold_num + "件"
            // The free-shipping and hot tags are only ever made visible here, so otherwise they
            // keep whatever visibility the layout gives them.
            if (en.goods_info.is_free_shipping == 1) {
                val free_ship = requireView().findViewById<com.lordenor.qwapp.widget.CustomTextView>(R.id.tv_is_free_ship)
                free_ship.visibility = android.view.View.VISIBLE
            }
            if (en.goods_info.hot == 1) {
                val is_promotion = requireView().findViewById<com.lordenor.qwapp.widget.CustomTextView>(R.id.tv_is_promotion)
                is_promotion.visibility = android.view.View.VISIBLE
            }
        }
        val tv_name = requireView().findViewById<android.widget.TextView>(R.id.tv_name)
        tv_name?.text = en.goods_info.goods_name

        // remaining_time is counted in seconds. The timer runs 1000L × remaining_time ms and ticks
        // every second, and the Long literal keeps the product out of Int overflow. For example,
        // 90061 s first shows 01 day, 01 hour, 01 min, 01 s. This branch shows the timer layout
        // even for non-special items.
        if (en.goods_info.remaining_time > 0) {
            requireView().findViewById<android.widget.RelativeLayout>(R.id.timer_layout)?.visibility = android.view.View.VISIBLE
            timer = object : android.os.CountDownTimer(1000L * en.goods_info.remaining_time, 1000) {
                override fun onFinish() {
                }

                override fun onTick(millisUntilFinished: Long) {
                    updateTimeView(millisUntilFinished)
                }

            }
            // The timer is kept in a field so that onDestroyView can cancel it, since each tick
            // looks up views through requireView.
            timer?.start()
            loadListener?.updateAddCarTv()
        }
        // Coupons and packages are filled in last, after the price and timer sections.
        initCoupon(en.bonus_info)
        initPackage(en)
    }

    /**
     * Splits the milliseconds left into zero-padded day, hour, minute and second fields. For
     * example, 3,723,000 ms shows 00 01 02 03. %02d sets only a minimum width, so 100 days or more
     * shows three digits.
     */
    internal fun updateTimeView(time: Long) {
        val tv_day = requireView().findViewById<android.widget.TextView>(R.id.tv_day)
        tv_day.text = String.format("%02d", time / day)
        val tv_hour = requireView().findViewById<android.widget.TextView>(R.id.tv_hour)
        tv_hour.text = String.format("%02d", time % day / hour)
        val tv_min = requireView().findViewById<android.widget.TextView>(R.id.tv_min)
        tv_min.text = String.format("%02d", time % day % hour / min)
        val tv_sec = requireView().findViewById<android.widget.TextView>(R.id.tv_second)
        tv_sec.text = String.format("%02d", time % day % hour % min / 1000)
    }

    /**
     * Shown only when package_total > 0 and package_info is non-null; one thumbnail item is
     * inflated and appended to lst_package for each entry in goods_list.
     */
    private fun initPackage(en: GoodsDetailEntity) {
        if (en.package_total > 0 && en.package_info != null) {
            requireView().findViewById<android.widget.TextView>(R.id.tv_package_count)?.text = String.format(getString(R.string.goods_package), en.package_total)
            requireView().findViewById<android.widget.LinearLayout>(R.id.llayout_package)?.visibility = android.view.View.VISIBLE
            requireView().findViewById<android.view.View>(R.id.v_package_padding)?.visibility = android.view.View.VISIBLE
            for (goodbean in en.package_info.goods_list) {
                val v = android.view.LayoutInflater.from(context).inflate(R.layout.item_package_img, requireView().findViewById(R.id.lst_package), false)
                val img = v.findViewById<SimpleImageView>(R.id.iv_package)
                img.setImageURI(goodbean.goods_img)
                requireView().findViewById<android.widget.LinearLayout>(R.id.lst_package)?.addView(v)
                val title = v.findViewById<android.widget.TextView>(R.id.tv_goods_name)
                title.text = goodbean.goods_name
                // The identity check against the last element hides that item's add sign, so plus
                // signs appear only between items.
                if (goodbean === en.package_info.goods_list[en.package_info.goods_list.size - 1]) {
                    val addImg = v.findViewById<android.view.View>(R.id.iv_add)
                    addImg.visibility = android.view.View.GONE
                }
            }
            // The price and saving values are formatted into string resources, so those resources
            // must carry matching format specifiers.
            requireView().findViewById<android.widget.TextView>(R.id.tv_package_price)?.text = String.format(getString(R.string.goods_package_price), en.package_info.package_price)
            requireView().findViewById<com.lordenor.qwapp.widget.CustomTextView>(R.id.tv_package_save_price)?.text = String.format(getString(R.string.goods_package_save_price), en.package_info.package_discount)
        }
    }

    /**
     * Holds the latest non-empty bonus info; the coupon dialog receives it only when the dialog is
     * first created.
     */
    private var bonusInfo: GoodsDetailEntity.BonusInfo? = null
    private var goodsInfo: GoodsDetailEntity.GoodsInfo? = null
    /**
     * Called from the success path and from onBonusInfoEvent. A null bonus_info or an empty
     * can_receive list hides the coupon row and its divider line.
     */
    private fun initCoupon(bonus_info: GoodsDetailEntity.BonusInfo?) {
        if (bonus_info != null && bonus_info.can_receive.size != 0) {
            // The label counts every receivable coupon, but at most two previews are drawn; for
            // example, five coupons show "领取5张" with the first two type names.
            requireView().findViewById<android.widget.TextView>(R.id.tv_get_coupon).text = "领取" + bonus_info.can_receive.size + "张"
            bonusInfo = bonus_info
            val bonusList = ArrayList<GoodsDetailEntity.Bonus>()
            if (bonus_info.can_receive != null && bonus_info.can_receive.size > 0) {
                bonusList.addAll(bonus_info.can_receive)
                // Clearing first means a repeated call replaces the previews instead of adding
                // more.
                requireView().findViewById<android.widget.LinearLayout>(R.id.lst_coupon)?.removeAllViews()
                var i = 0
                while (i < Math.min(bonusList.size, 2)) {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_coupon, requireView().findViewById(R.id.lst_coupon), false)
                    val coupontv = itemView.findViewById<android.widget.TextView>(R.id.tv_goods_detail_coupon)
                    coupontv.text = bonusList[i].type_name
                    requireView().findViewById<android.widget.LinearLayout>(R.id.lst_coupon)?.addView(itemView)
                    i++
                }
                // The dialog is built once, with the bonus info from the first call; later calls
                // only set a new state listener on the same dialog.
                if (couponDialog == null) {
                    couponDialog = com.lordenor.qwapp.widget.dialog.GoodsCouponDialog(context, bonusInfo)
                }
                couponDialog?.let {
                    it.setCouponStateListener(object : com.lordenor.qwapp.widget.dialog.GoodsCouponDialog.CouponStateListener {
                        // isGot true hides the coupon row and its divider; false shows them again.
                        override fun onCouponState(isGot: Boolean) {
                            if (isGot) {
                                requireView().findViewById<android.widget.LinearLayout>(R.id.llayout_coupon)?.visibility = android.view.View.GONE
                                requireView().findViewById<android.view.View>(R.id.v_line_coupon)?.visibility = android.view.View.GONE
                            } else {
                                requireView().findViewById<android.widget.LinearLayout>(R.id.llayout_coupon)?.visibility = android.view.View.VISIBLE
                                requireView().findViewById<android.view.View>(R.id.v_line_coupon)?.visibility = android.view.View.VISIBLE
                            }
                        }
                    })
                }
            }
        } else {
            requireView().findViewById<android.widget.LinearLayout>(R.id.llayout_coupon)?.visibility = android.view.View.GONE
            requireView().findViewById<android.view.View>(R.id.v_line_coupon)?.visibility = android.view.View.GONE
        }
    }

    private var entity: GoodsDetailEntity? = null

    /**
     * Reads the HTTP error body as JSON. For code 3002 it shows the server's message and closes
     * the activity; for a body without "code" it shows a busy message and closes the activity.
     * Other codes, a missing body, non-HTTP errors and read or parse exceptions fall through to
     * the retryable network error view.
     */
    override fun getGoodsHomeDetailError(e: Throwable?) {
        if (e != null && e is HttpException) {
            val response = e.response()
            if (response != null) {
                val responseBody = response.errorBody()
                if (responseBody != null) {
                    try {
                        val errorjson = responseBody.string()
                        // contains("code") is a plain substring test done before parsing, so any
                        // body with that text is handed to the JSON parser.
                        if (!android.text.TextUtils.isEmpty(errorjson) && errorjson.contains("code")) {
                            val code = JSON.parseObject(errorjson).getIntValue("code")
                            val message = JSON.parseObject(errorjson).getString("message")
                            if (code == 3002) {
                                _showToastForBig(com.lordenor.qwapp.widget.CustomToast.ToastStyle.Warn, message)
                                activity?.finish()
                                return
                            }
                        } else {
                            _showToastForBig(com.lordenor.qwapp.widget.CustomToast.ToastStyle.Warn, "系统繁忙,请稍后重试")
                            activity?.finish()
                            return
                        }
                    } catch (e1: java.io.IOException) {
                    } catch (e1: com.alibaba.fastjson.JSONException) {
                    }

                }
            }
        }
        // The error view's retry button reloads through initGoodsDetailData with the same goodId.
        showNetWorkError(view, android.view.View.OnClickListener { initGoodsDetailData() })
    }

    override fun showProgress() {
        showLoading(view)
    }

    /**
     * The content scroll view is revealed only once loading finishes.
     */
    override fun hideProgress() {
        hideLoading()
        val scrollContent = requireView().findViewById<com.lordenor.qwapp.widget.DragScrollView>(R.id.scroll_content)
        scrollContent.visibility = android.view.View.VISIBLE
    }

    override fun showWarehouseSuccess(entity: WarehouseEntity) {

    }

    override fun showWareHouseError(errorMsg: String) {
    }

    override fun showWarehouseProgress() {

    }

    override fun hideWarehouseProgress() {

    }

    private var presenter: com.lordenor.qwapp.ui.shopping.presenter.GoodsHomeDetailPresenter? = null
    private var timer: android.os.CountDownTimer? = null

    /**
     * Cancelling the timer stops ticks that would call requireView on a destroyed view, and
     * detaching the presenter stops late results from reaching this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (timer != null) {
            timer!!.cancel()
        }
        if (presenter != null) {
            presenter!!.detachView()
        }
    }

    private fun initExtraInfo(en: GoodsDetailEntity) {
        // The promotion section shows if either list has entries. Each line shows only the first
        // entry of its list, and the line with no data is hidden.
        if (en.promotion_list != null && en.promotion_list.size > 0 || en.gift_list != null && en.gift_list.size > 0) {
            requireView().findViewById<android.widget.LinearLayout>(R.id.llayout_promotion).visibility = android.view.View.VISIBLE
            requireView().findViewById<android.view.View>(R.id.v_line_promotion).visibility = android.view.View.VISIBLE

            if (en.promotion_list != null && en.promotion_list.size > 0) {
                requireView().findViewById<android.widget.TextView>(R.id.tv_price_minus).text = en.promotion_list[0]
            } else {
                requireView().findViewById<android.widget.TextView>(R.id.tv_price_minus).visibility = android.view.View.GONE
            }
            if (en.gift_list != null && en.gift_list.size > 0) {
                requireView().findViewById<android.widget.TextView>(R.id.tv_gift).text = en.gift_list[0]
            } else {
                requireView().findViewById<android.widget.TextView>(R.id.tv_gift).visibility = android.view.View.GONE
            }
            requireView().findViewById<android.widget.LinearLayout>(R.id.llayout_promotion).setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View) {
                    // A new promotion dialog is built with the whole entity on every tap, and only
                    // while a context is attached.
                    context?.let { GoodsPromotionDialog(it, en) }?.show()
                }

            })
        } else {
            requireView().findViewById<android.widget.LinearLayout>(R.id.llayout_promotion).visibility = android.view.View.GONE
            requireView().findViewById<android.view.View>(R.id.v_line_promotion).visibility = android.view.View.GONE
        }
    }

    /**
     * Only the first comment is shown, with its images and any official reply; with no comments
     * the whole comment layout is hidden.
     */
    private fun initUserComment(en: GoodsDetailEntity) {
        if (en.comment_list != null && en.comment_list.size > 0) {
            requireView().findViewById<SimpleImageView>(R.id.iv_image).setImageURI(en.comment_list[0].avatar)
            requireView().findViewById<android.widget.TextView>(R.id.tv_user_name).text = en.comment_list[0].user_name
            requireView().findViewById<com.lordenor.qwapp.widget.CustomTextView>(R.id.iv_level).text = en.comment_list[0].rank_name
            requireView().findViewById<com.lordenor.qwapp.widget.JustifyTextView>(R.id.tv_message).text = en.comment_list[0].user_comment

            if (en.comment_list[0].comment_img_list != null && en.comment_list[0].comment_img_list.size > 0) {
                requireView().findViewById<android.support.v7.widget.RecyclerView>(R.id.layout_images).visibility = android.view.View.VISIBLE
                // The comment images form a horizontal strip of 85 dp square thumbnails with 1.5
                // dp spacing between them and none at the edges.
                requireView().findViewById<android.support.v7.widget.RecyclerView>(R.id.layout_images).layoutManager = android.support.v7.widget.LinearLayoutManager(context, android.support.v7.widget.LinearLayoutManager.HORIZONTAL, false)
                val spaceItemDecoration = com.lordenor.qwapp.widget.recyclerview.SpaceDecoration(com.lordenor.qwapp.util.UnitUtils.dip2px(context, 1.5f))
                spaceItemDecoration.setPaddingEdgeSide(false)
                spaceItemDecoration.setPaddingStart(false)
                requireView().findViewById<android.support.v7.widget.RecyclerView>(R.id.layout_images).addItemDecoration(spaceItemDecoration)
                val width = com.lordenor.qwapp.util.UnitUtils.dip2px(context, 85f)
                requireView().findViewById<android.support.v7.widget.RecyclerView>(R.id.layout_images).adapter = object : com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter<String>(context, en.comment_list[0].comment_img_list) {
                    override fun OnCreateViewHolder(parent: android.view.ViewGroup?, viewType: Int): com.lordenor.qwapp.widget.recyclerview.BaseViewHolder<*> {
                        val imageView = SimpleImageView(context)
                        imageView.layoutParams = android.support.v7.widget.RecyclerView.LayoutParams(width, width)
                        return object : com.lordenor.qwapp.widget.recyclerview.BaseViewHolder<String>(imageView) {
                            override fun setData(data: String?) {
                                (itemView as SimpleImageView).setImageURI(data)
                                // A tap opens the full-screen viewer over all of this comment's
                                // images, starting at the index that getPosition returns for the
                                // tapped URL.
                                itemView.setOnClickListener {
                                    val extras = Bundle()
                                    extras.putStringArrayList("extra_Strings", en.comment_list[0].comment_img_list)
                                    extras.putInt("extra_Integer", getPosition(data))
                                    startForActivity(ImageViewPagerActivity::class.java, extras)
                                }
                            }

                        }
                    }

                }
            }
            val official_reply = en.comment_list[0].official_reply
            // An empty official reply hides its text view; otherwise the reply text is shown.
            if (official_reply.isEmpty()) {
                requireView().findViewById<android.widget.TextView>(R.id.tv_official_reply).visibility = android.view.View.GONE
            } else {
                requireView().findViewById<android.widget.TextView>(R.id.tv_official_reply).text = en.comment_list[0].official_reply
            }
        } else {
            val layout = requireView().findViewById<android.widget.LinearLayout>(R.id.comment_layout)
            layout?.visibility = android.view.View.GONE
        }
    }

    /**
     * An empty list hides the recommendation section and its padding. Otherwise each product is
     * inflated into the horizontal row with its image, name and price.
     */
    private fun initRecommendProducts(recommendProducts: List<GoodsDetailEntity.Recommend>) {
        if (recommendProducts.isEmpty()) {
            requireView().findViewById<android.widget.LinearLayout>(R.id.layout_recommend)?.visibility = android.view.View.GONE
            requireView().findViewById<android.view.View>(R.id.v_recommend_padding)?.visibility = android.view.View.GONE
        } else {
            // All items share one LayoutParams instance, which gives each item a 6 dp right
            // margin.
            val lp = android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT)// item之间的间隔
            lp.setMargins(0, 0, com.selsaza.core.utils._Densitys.dip2px(activity, 6f), 0)
            for (i in recommendProducts) {
                val view = android.view.LayoutInflater.from(activity).inflate(R.layout.item_shopping_goods_tuijian, null)
                val imgv_Good = view.findViewById<SimpleImageView>(R.id.iv_image)
                val tv_name = view.findViewById<android.widget.TextView>(R.id.tv_name)
                val tv_prize = view.findViewById<android.widget.TextView>(R.id.tv_price)
                imgv_Good.setImageURI(android.net.Uri.parse(i.goods_img))
                tv_name.text = i.goods_name
                tv_prize.text = "¥" + i.app_price
                view.layoutParams = lp
                requireView().findViewById<android.widget.LinearLayout>(R.id.layout_recommends)?.addView(view)
                view.setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        val bundle = Bundle()
                        bundle.putString("extra_id", i.goods_id)
                        // A tap opens another detail screen for the recommended product, passing
                        // its id under the same "extra_id" key this screen reads.
                        startActivityForFragment(GoodsDetailRootFragemet::class.java, bundle)
                    }
                })
            }
        }
    }

    private var goodId: String? = null

    /**
     * The coupon, comment and package taps are logged as analytics events first. The coupon and
     * package groups each cover their scroll view, row and list.
     */
    override fun onClick(v: android.view.View) {
        when (v.id) {
            R.id.scroll_coupon, R.id.llayout_coupon, R.id.lst_coupon -> {
                com.baidu.mobstat.StatService.onEvent(activity, "detailToCoupon", "详情页-优惠券")
                // A user who is not logged in is sent to the login screen instead of seeing the
                // coupon dialog.
                if (!_isUserLogin()) {
                    startActivityForFragment(com.lordenor.qwapp.ui.user.UserLoginFragment::class.java, null)
                } else {
                    // Does nothing when no coupon list has been loaded, because couponDialog is
                    // still null.
                    couponDialog?.show()
                }
            }
            R.id.llayout_service -> {
                serviceDialog.show()
            }
            R.id.all_comment_tv -> {
                com.baidu.mobstat.StatService.onEvent(activity, "detailToAllComment", "详情页-查看全部评价")
                val bundle = Bundle()
                bundle.putString("extra_id", goodId)
                startActivityForFragment(com.lordenor.qwapp.ui.shopping.GoodsCommentListFragment::class.java, bundle)
            }
            R.id.scroll_package, R.id.llayout_package, R.id.lst_package -> {
                com.baidu.mobstat.StatService.onEvent(activity, "detailToPackage", "详情页-优惠套餐")
                // The package screen receives this fragment's arguments as they are, including
                // "extra_id".
                startActivityForFragment(GoodsPackageFragment::class.java, arguments)
            }
        }
    }

    /**
     * Sets the bottom prompt text; the view must exist, because requireView throws otherwise.
     */
    fun setBottomPromptState(type: PromptType) {
        when (type) {
            PromptType.FIRST_PROMPT -> {
                requireView().findViewById<android.widget.TextView>(R.id.tv_prompt)?.let {
                    it.text = getString(R.string.first_page_bottom_title)
                }
            }
            PromptType.SECOND_PROMPT -> {
                requireView().findViewById<android.widget.TextView>(R.id.tv_prompt)?.let {
                    it.text = getString(R.string.second_page_top_title)
                }
            }
        }
    }

    /**
     * Has the same effect as assigning loadListener directly.
     */
    fun setLoadSuccess(loadListener: GoodsHomePageListener) {
        this.loadListener = loadListener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with REQUEST_ID and RESULT_OK recreates the host activity, which rebuilds this
        // screen and loads its data again.
        if (requestCode == REQUEST_ID && resultCode == android.app.Activity.RESULT_OK) {
            activity?.recreate()
        }
    }

    internal enum class ImgLoadState {
        IMG_UNLOAD, IMG_LOADED, IMG_LOADFAIL
    }

    /**
     * Only the first gallery image's controller listener changes this; it starts as IMG_UNLOAD
     * until that image finishes or fails.
     */
    private var imgLoad = ImgLoadState.IMG_UNLOAD
    private var imgUrl: String? = null
    /**
     * Millisecond units that updateTimeView uses to split the remaining time; 24 × 60 × 60 × 1000
     * = 86,400,000 still fits in an Int.
     */
    private val day = 24 * 60 * 60 * 1000
    private val hour = 60 * 60 * 1000
    private val min = 60 * 1000
    internal val REQUEST_ID = 87

    /**
     * Delivered on the main thread because initCoupon changes views; the event replaces the coupon
     * previews with the new bonus info.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onBonusInfoEvent(bonusInfo: GoodsDetailEntity.BonusInfo) {
        initCoupon(bonusInfo)
    }

    /**
     * 分享到微信
     */
    fun shareToWeChat() {
        // Sharing needs the cover image. IMG_LOADED fetches the decoded image again from the
        // Fresco pipeline and passes its bitmap, with the stored entity's share fields, to
        // ShareManager. The two other states only show a toast.
        when (imgLoad) {
            com.lordenor.qwapp.ui.shopping.GoodsDetailFragment.ImgLoadState.IMG_UNLOAD -> _showToast("数据未加载完成 请稍后再试")
            com.lordenor.qwapp.ui.shopping.GoodsDetailFragment.ImgLoadState.IMG_LOADED -> {
                val imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(android.net.Uri.parse(imgUrl)).build()
                val dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context)
                dataSource.subscribe(object : com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        // Runs on the single-thread executor given to subscribe, not on the main
                        // thread, and the bitmap may be null.
                        com.lordenor.qwapp.manager.ShareManager.getInstance().shareToWeChatApp(context,
                                com.lordenor.qwapp.constant.Canstants.APP_ID_WERXIN,
                                entity?.xcx_id,
                                entity?.xcx_path,
                                entity?.web_path,
                                goodsInfo?.goods_name,
                                goodsInfo?.seller_note,
                                bitmap)
                    }

                    override fun onFailureImpl(dataSource: com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>?) {
                    }

                }, java.util.concurrent.Executors.newFixedThreadPool(1))
            }
            com.lordenor.qwapp.ui.shopping.GoodsDetailFragment.ImgLoadState.IMG_LOADFAIL -> _showToast("商品封面未加载完成 请稍后再试")
        }
    }

    private fun buildTransaction(type: String): String {
        return if (android.text.TextUtils.isEmpty(type)) System.currentTimeMillis().toString() else type + System.currentTimeMillis()

    }

    /**
     * Chooses which string resource setBottomPromptState puts in the bottom prompt.
     */
    enum class PromptType {
        FIRST_PROMPT, SECOND_PROMPT
    }

}
