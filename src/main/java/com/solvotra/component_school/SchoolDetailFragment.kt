/*
 * Shows the detail screen for a school course, or for one chapter of it, and wires up playing,
 * buying, comments and chapter switching. The screen fetches the detail for courseId and chapterId
 * from SchoolService. initView then renders in chapter mode when the response has a chapter title,
 * or in course mode when it does not. Audio chapters run through AudioPlayer, with a seek bar that
 * a one-second timer keeps up to date; video chapters run through JZVideoPlayer. Open detail
 * screens coordinate through local broadcasts: when a new chapter or the whole course is opened,
 * the screens it replaces finish themselves. onPause and onDestroy release the players, the timer
 * and the receiver.
 */
package com.solvotra.component_school

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.SeekBar
import android.widget.TextView

import cn.jzvd.JZVideoPlayer

import com.solvotra.component_school.api.SchoolService
import com.solvotra.component_school.entity.SchoolDetailEntity
import com.solvotra.component_school.player.JZMediaIjkplayer
import com.solvotra.component_school.tool.RemoteBridge
import com.lordenor.qwapp.base.BaseModel
import com.lordenor.qwapp.entity.HttpResult
import com.lordenor.qwapp.http.BaseSubscriber
import com.lordenor.qwapp.http.RetrofitUtil
import com.lordenor.qwapp.util.AudioPlayer
import com.lordenor.qwapp.util.UnitUtils
import com.lordenor.qwapp.widget.SimpleImageView
import com.lordenor.qwapp.widget.webview.WebViewJavaScriptFunction
import com.selsaza.core.adapter.Lib_BasePagerAdapter
import com.selsaza.core.adapter.Lib_BaseRecyclerAdapter

import kotlinx.android.synthetic.main.fragment_school_detail.*

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SchoolDetailFragment : SchoolBaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_school_detail
    }

    /**
     * Holds the last response given to initView and stays null until then. The broadcast receiver
     * and the chapter list adapter read it, so before data arrives the receiver treats this screen
     * as being in course mode.
     */
    var schoolData: SchoolDetailEntity? = null
    var courseId = 0
    /**
     * "0" is the value passed when the whole course is opened (see the chapter count click). The
     * chapter list compares it as a string with each row's zid.
     */
    var chapterId = "0"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first creation reads the fragment arguments. A re-creation reads the copy of those
        // arguments that onSaveInstanceState stored under "bundle".
        if (savedInstanceState == null) {
            courseId = arguments?.getInt("course_id",0) ?: 0
            chapterId = arguments?.getString("chapter_id","0") ?: "0"
        } else {
            courseId =  savedInstanceState.getBundle("bundle").getInt("course_id",0)
            chapterId = savedInstanceState.getBundle("bundle").getString("chapter_id","0")!!
        }
        // Nested scrolling is turned off, so the chapter list does not scroll on its own inside
        // the page.
        rv_course.layoutManager = LinearLayoutManager(context)
        rv_course.setHasFixedSize(true)
        rv_course.isNestedScrollingEnabled =false
        // getData runs before the receiver is registered. A close broadcast that arrives while
        // loading sees a null schoolData, so it is handled as for a course-mode screen.
        getData()
        initReceiver()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the whole arguments bundle, so course_id and chapter_id come back under the same
        // keys after re-creation.
        outState.putBundle("bundle", arguments);
    }

    private var closeReceiver: BroadcastReceiver? = null

    private fun initReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    // Only screens in course mode (no chapter title) with the same courseId finish
                    // on a course-close broadcast.
                    ACTION_CLOSE_COURSE -> if (schoolData?.chapter?.chapter_title == null) {
                        if (intent?.getIntExtra("extra_Integer", 0) == courseId) {
                            finish()
                        }
                    }
                    // Chapter-mode screens of the same course finish unless they show the chapter
                    // named in the broadcast. For example, a screen for chapter "3" that receives
                    // course 7 and chapter "5" finishes, while the screen for "5" stays open.
                    ACTION_CLOSE_CHAPTER -> if (schoolData?.chapter?.chapter_title != null) {
                        if (intent?.getIntExtra("extra_Integer", 0) == courseId
                            && intent?.getStringExtra("extra_String") != chapterId ) {
                            finish()
                        }
                    }
                    "pay_success" -> {
                        // recreate returns Unit, so finish runs only when there is no activity.
                        // Otherwise the whole activity restarts and reloads the detail after a
                        // payment.
                        activity?.recreate()?:finish()
                    }
                }
            }
        }
        // The same receiver is registered for three actions and is unregistered in onDestroy.
        closeReceiver = receiver
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                receiver, IntentFilter(
                    ACTION_CLOSE_COURSE
                )
            )
            LocalBroadcastManager.getInstance(it).registerReceiver(
                receiver, IntentFilter(
                    ACTION_CLOSE_CHAPTER
                )
            )
            LocalBroadcastManager.getInstance(it).registerReceiver(
                receiver, IntentFilter(
                    "pay_success"
                )
            )
        }

    }


    /**
     * Shows the loading view over flayout_content and requests the detail. Success reveals the
     * content and renders it. Failure hides the content and shows a network error view whose click
     * calls getData again, so a retry repeats the whole load.
     */
    fun getData() {
        showLoading(flayout_content)
        addSubscriber(BaseModel.toSubscribe(
            RetrofitUtil.createApi(
                context,
                SchoolService::class.java
            )
                .getCourseDetailData(courseId, chapterId)
            , object : BaseSubscriber<HttpResult<SchoolDetailEntity>>() {
                override fun onNext(t: HttpResult<SchoolDetailEntity>?) {
                    hideLoading()
                    // The null check skips the visibility change when the content view is no
                    // longer present at the time the response arrives.
                    scroll_content?.let {
                        scroll_content.visibility = View.VISIBLE
                    }
                    initView(t?.data)
                }

                override fun onError(e: Throwable?) {
                    hideLoading()
                    scroll_content?.let {
                        scroll_content.visibility = View.INVISIBLE
                    }
                    showNetWorkError(flayout_content, View.OnClickListener {
                        getData()
                    })
                }
            }
        ))
    }

    private var audioPlayer: AudioPlayer? = null

    /**
     * Chapter mode or course mode is chosen by whether chapter.chapter_title is non-null. The
     * later blocks for the buy buttons, the description, the web content, the chapter list and the
     * comments run in both modes.
     */
    fun initView(data: SchoolDetailEntity?) {
        schoolData = data
        if (data?.chapter?.chapter_title != null) {
            titlebar.setTitle("课程章节")
            _displayFrescoImage(data?.chapter?.pic, iv_cover)
            tv_title.text = data?.chapter?.chapter_title
            tv_price.text = data?.chapter?.chapter_price

            // A chapter counts as free when its price parses to exactly zero. For example, "0.00"
            // gives true and "9.90" gives false.
            val isFree = java.lang.Double.compare(java.lang.Double.parseDouble(data?.chapter?.chapter_price), 0.0) == 0
            // Bought and free hides the tag and shows the free text as the price. Bought and paid
            // shows the purchased tag. Not bought and paid hides the tag. Not bought and free
            // keeps the tag with its layout text.
            if (data?.chapter?.is_buy == 1) {
                tv_tag.text = "已购买"
                if (isFree) {
                    tv_tag.visibility = View.GONE
                    tv_price.text = "免费"
                }
            } else {
                if (!isFree) {
                    tv_tag.visibility = View.GONE
                }
            }

            if (isFree || data?.chapter?.is_buy == 1) {
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds must
                // be set first; here they are a 33dp square.
                val drawable: Drawable? = resources.getDrawable(R.drawable.qd_play)
                drawable?.setBounds(
                    0,
                    0,
                    UnitUtils.dip2px(context,33f),
                    UnitUtils.dip2px(context,33f)
                )
                tv_cover.setCompoundDrawables(drawable, null, null, null)
                tv_cover.text = "点击播放"
                // Type 1 (audio) and type 2 (video) each get a tap action on the mask. Any other
                // type leaves the play prompt shown with no action.
                when (data?.chapter?.type) {
                    1 -> {
                        v_mask.setOnClickListener {
                            tv_cover.visibility = View.GONE
                            // The mask stays clickable only until initAudio hides it. This matters
                            // because initAudio inflates a ViewStub, which can be inflated only
                            // once.
                            initAudio(data!!)
                        }
                    }
                    2 -> {
                        // Sets the global media engine for JZVideoPlayer before this player is set
                        // up.
                        JZVideoPlayer.setMediaInterface(JZMediaIjkplayer())
                        videoplayer.visibility = View.VISIBLE
                        v_mask?.setOnClickListener {
                            v_mask.visibility = View.GONE
                            iv_cover.visibility = View.GONE
                            tv_cover.visibility = View.GONE
                            videoplayer.setUp(
                                data?.chapter?.play_url,
                                JZVideoPlayer.SCREEN_WINDOW_NORMAL,
                                data?.chapter?.chapter_title
                            )
                            // Starts playback by sending the player's own start button to its
                            // click handler.
                            videoplayer.onClick(view?.findViewById(R.id.start))
                        }
                    }
                }
            } else {
                // Chapters that are neither free nor bought get the buy icon, and a tap on the
                // cover opens the chapter order.
                val drawable: Drawable? = resources.getDrawable(R.drawable.qd_buy)
                drawable?.setBounds(
                    0,
                    0,
                    UnitUtils.dip2px(context,33f),
                    UnitUtils.dip2px(context,33f)
                )
                tv_cover.setCompoundDrawables(drawable, null, null, null)
                tv_cover.text = "点击购买本章节"
                v_mask?.setOnClickListener {
                    goToBuyChapter()
                }
            }

            tv_buy_chapter.setOnClickListener {
                goToBuyChapter()
            }

            if(data?.course?.is_single==1){
                tv_chapter_count.visibility = View.GONE
            }
            // Tapping the chapter count first tells open course screens of this course to close,
            // then opens the course-level screen with chapter "0".
            tv_chapter_count.setOnClickListener {
                notifyCloseCourse()
                context?.let { it1 ->
                    SchoolDetailActivity.jumpToSchoolDetail(it1,courseId,"0")
                }
            }

        } else {
            // In course mode the cover is only an image. The mask is made transparent, and the
            // chapter-buy button is used to buy the full course when the course cannot be played
            // in full.
            tv_chapter_count.text =
                "已更新${data?.course?.chapter_count}/${data?.course?.all_chapters_count}节"
            _displayFrescoImage(data?.course?.pic, iv_cover)
            tv_title.text = data?.course?.course_title
            tv_price.text = data?.course?.price
            v_mask.setBgColor(Color.argb(0, 0, 0, 0))
            tv_tag.visibility = View.GONE
            tv_buy_course.visibility = View.GONE
            if (data == null || data?.course == null || data?.course?.can_play_all != 1) {
                tv_buy_chapter.text = "购买全课程"
                tv_buy_chapter.setOnClickListener {
                    goToBuyCourse()
                }
            }
            tv_cover.visibility = View.GONE
        }

        // A course that can be played in full hides both buy buttons in either mode. Otherwise, in
        // chapter mode a single-chapter course keeps only one button, which buys the course, and a
        // chapter already bought hides its chapter-buy button.
        if (data?.course?.can_play_all == 1) {
            tv_buy_chapter.visibility = View.GONE
            tv_buy_course.visibility = View.GONE
        } else if (data?.chapter != null) {
            if(data.course.is_single ==1){
                tv_buy_course.visibility = View.GONE
                tv_buy_chapter.text = "购买本课程"
                tv_buy_chapter.setOnClickListener {
                    goToBuyCourse()
                }
            }
            tv_buy_course.text = "购买全套课程¥${data.course.price}"
            if (data.chapter.is_buy == 1) {
                tv_buy_chapter.visibility = View.GONE
            }
        }
        tv_desc.text =
            "已开课${data?.course?.chapter_count}节，预计开课${data?.course?.all_chapters_count}节，${data?.course?.course_sale}人学习"

        if (data?.course?.is_loot == 1) {
            tv_promotion.visibility = View.VISIBLE
        } else {
            tv_promotion.visibility = View.GONE
        }

        webView.settings.javaScriptEnabled = true
        // Page script calls zt.clickOnCourse(courseId, chapterId) to open another course
        webView.addJavascriptInterface(object : WebViewJavaScriptFunction {
            override fun onJsFunctionCalled(tag: String) {
            }

            @JavascriptInterface
            fun clickOnCourse(courseId: Int, chapter_id: String) {
                // JavascriptInterface methods are called on a WebView background thread. Posting
                // to the WebView moves the screen navigation onto the main thread.
                webView.post(object :Runnable{
                    override fun run() {
                        context?.let { it1 ->
                            SchoolDetailActivity.jumpToSchoolDetail(it1,courseId,chapter_id)
                        }
                    }
                })

            }

        }, "zt")
        // The course content is an HTML string rather than a URL, loaded with an empty base URL.
        webView.loadDataWithBaseURL("", data?.course?.content, "text/html", "utf-8", null)
        // A single-chapter course hides the whole chapter list section. Otherwise the list is
        // built from chapter_list.
        if (data?.course?.is_single == 1) {
            llayout_course.visibility = View.GONE
            rv_course.visibility = View.GONE
            v_course.visibility = View.GONE
        } else {
            initChapterList(data?.chapter_list)
        }

        initComment(data)

        tv_buy_course.setOnClickListener {
            goToBuyCourse()
        }

    }

    private fun initComment(data: SchoolDetailEntity?) {
        // With no comments the comment card is hidden and the prompt to write one is shown. When
        // data is null the comparison is false, so the else branch runs with empty values. Both
        // links open the comment list.
        if (data?.comment_count == 0) {
            layout_comment.visibility = View.GONE
            tv_more_comment.text = "去评价 >"
        } else {
            tv_comment_empty.visibility = View.GONE
            tv_more_comment.text = "更多${data?.comment_count}条 >"
            layout_comment.findViewById<TextView>(R.id.tv_name).text = data?.comment?.name
            _displayFrescoImage(data?.comment?.avatar, layout_comment.findViewById<SimpleImageView>(R.id.iv_head))
            layout_comment.findViewById<TextView>(R.id.tv_comment).text = data?.comment?.content
            layout_comment.findViewById<TextView>(R.id.tv_check).text = data?.comment?.add_time
        }

        tv_more_comment.setOnClickListener {
            goToComment()
        }
        tv_comment_empty.setOnClickListener {
            goToComment()
        }
    }

    /**
     * Hides the cover image only when the chapter has focus images, so the banner of those images
     * shows in its place. Playback starts at once through the play call at the end.
     */
    private fun initAudio(data: SchoolDetailEntity) {
        if (data?.chapter?.focus?.size!! > 0) {
            iv_cover.visibility = View.GONE
        }
        v_mask.visibility = View.GONE

        vs_audio.inflate()
        // The seek bar stays disabled until the first PLAYING status, when the duration is known.
        seekBar_audio.isEnabled = false
        audioPlayer = AudioPlayer()
        banner.adapter = object : Lib_BasePagerAdapter<String>(data.chapter.focus) {
            override fun getView(
                inflater: LayoutInflater?,
                position: Int,
                item: String?,
                convertView: View?,
                parent: ViewGroup?
            ): View {
                val iv = SimpleImageView(context)
                _displayFrescoImage(item, iv)
                return iv
            }

        }
        // The play button acts on the player status. STOPPED sets the source again and plays,
        // PAUSE resumes, and PLAYING pauses.
        iv_audio_play.setOnClickListener {
            when (audioPlayer?.status) {
                AudioPlayer.StatusListener.STOPPED -> {
                    audioPlayer?.setDataSource(data.chapter.play_url)
                    audioPlayer?.play()
                }
                AudioPlayer.StatusListener.PAUSE -> {
                    audioPlayer?.start()
                }
                AudioPlayer.StatusListener.PLAYING -> {
                    audioPlayer?.pause()
                }
            }
        }
        audioPlayer?.setDataSource(data.chapter.play_url)
        audioPlayer?.setListener(object : AudioPlayer.StatusListener {
            override fun onStatus(status: Int) {
                // Status callbacks arriving after the fragment is detached are ignored, so they do
                // not touch its views.
                if (activity == null) {
                    return
                }
                when (status) {
                    AudioPlayer.StatusListener.PAUSE, AudioPlayer.StatusListener.STOPPED -> iv_audio_play.setImageResource(
                        R.drawable.school_play
                    )
                    AudioPlayer.StatusListener.PLAYING -> {
                        iv_audio_play.setImageResource(R.drawable.school_pause)

                        seekBar_audio.isEnabled = true
                        // The seek bar works in the same units as duration and curPos, which
                        // formatTime treats as milliseconds.
                        seekBar_audio.max = audioPlayer?.duration!!
                        tv_current_time.text = "00:00"
                        tv_max_time.text = formatTime(audioPlayer?.duration!!)
                        seekBar_audio.progress = audioPlayer?.curPos!!
                        // The timer is created only on the first PLAYING status and then polls
                        // every second, including while paused. onDestroy ends it.
                        if (timer == null) {
                            timer = Observable.interval(1, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : BaseSubscriber<Long>() {
                                    override fun onNext(t: Long?) {
                                        super.onNext(t)
                                        seekBar_audio.progress = audioPlayer?.curPos!!
                                        tv_current_time.text = formatTime(seekBar_audio.progress)
                                    }
                                })
                        }

                        seekBar_audio.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(
                                seekBar: SeekBar?,
                                progress: Int,
                                fromUser: Boolean
                            ) {

                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {

                            }

                            // A seek is applied only when the user releases the thumb, not on
                            // every progress change.
                            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                                audioPlayer?.seekTo(seekBar?.progress!!)
                            }

                        })
                    }
                }

            }
        })
        audioPlayer?.play()
    }


    private fun goToComment() {
        val bundle = Bundle()
        // The comment screen receives 0 as extra_Integer and the course id as extra_id.
        bundle.putInt("extra_Integer", 0)
        bundle.putInt("extra_id", courseId)
        startActivityForFragment(
            SchoolCourseCommentFragment::class.java,
            bundle
        )
    }

    /**
     * Without a login, the user is sent to log in instead. The course order gets only the course
     * id, while goToBuyChapter adds the chapter id so the order is for that chapter.
     */
    private fun goToBuyCourse() {
        if (_isUserLogin()) {
            val bundle = Bundle()
            bundle.putInt("extra_Integer", courseId)
            startActivityForFragment(SchoolOrderFragment::class.java, bundle)
        } else {
            RemoteBridge.goToLogin(context)
        }
    }

    private fun goToBuyChapter() {
        if (_isUserLogin()) {
            val bundle = Bundle()
            bundle.putInt("extra_Integer", courseId)
            bundle.putString("extra_String", chapterId)
            startActivityForFragment(SchoolOrderFragment::class.java, bundle)
        } else {
            RemoteBridge.goToLogin(context)
        }
    }

    /**
     * Builds the chapter rows and their tap handling. Each bind sets its views explicitly, because
     * recycled rows keep whatever the previous chapter set.
     */
    private fun initChapterList(chapter_list: List<SchoolDetailEntity.Chapter>?) {
        rv_course.adapter = object :
            Lib_BaseRecyclerAdapter<SchoolDetailEntity.Chapter>(context, chapter_list) {
            override fun __getLayoutResource(position: Int): Int {
                return R.layout.item_school_detail_chapter
            }

            override fun __bindViewHolder(
                viewholder: _ViewHolder?,
                pos: Int,
                chapter: SchoolDetailEntity.Chapter?
            ) {
                viewholder?.setText(R.id.tv_course_title, chapter?.chapter_title)

                _displayFrescoImage(chapter?.pic, viewholder?.getView(R.id.iv_img) as SimpleImageView?)
                if (chapter?.zid.toString() == chapterId || schoolData?.course?.is_single==1) {
                    viewholder?.getView<View>(R.id.card_mask)?.visibility = View.INVISIBLE
                    viewholder?.getView<View>(R.id.line)?.visibility = View.VISIBLE
                    _displayFrescoImage("res://com.solvotra.component_school/" + R.drawable.kc_on, viewholder?.getView(R.id.iv_anim) as SimpleImageView?)
                } else {
                    viewholder?.getView<View>(R.id.card_mask)?.visibility = View.VISIBLE
                    viewholder?.getView<View>(R.id.line)?.visibility = View.INVISIBLE
                    _displayFrescoImage("res://com.solvotra.component_school/" + R.drawable.kc_off, viewholder?.getView(R.id.iv_anim) as SimpleImageView?)
                }

                // Bought chapters get the kc_ff icon, which is hidden on the current chapter's
                // row. Unbought chapters get kc_ll and make it visible again.
                if (chapter?.is_buy == 1) {
                    viewholder?.setImageRes(R.id.iv_buy_state, R.drawable.kc_ff)
                    if (chapter?.zid.toString() == chapterId) {
                        viewholder?.getView<View>(R.id.iv_buy_state)?.visibility = View.INVISIBLE
                    }
                } else {
                    viewholder?.setImageRes(R.id.iv_buy_state, R.drawable.kc_ll)
                    viewholder?.getView<View>(R.id.iv_buy_state)?.visibility = View.VISIBLE
                }

                (viewholder?.getView(R.id.tv_price) as TextView?)?.text = "￥" + chapter?.chapter_price


                (viewholder?.getView(R.id.tv_price) as TextView?)?.paintFlags = if (chapter?.is_buy ==1){
                    (viewholder?.getView(R.id.tv_price) as TextView?)?.paintFlags!! or Paint.STRIKE_THRU_TEXT_FLAG
                }else{
                    (viewholder?.getView(R.id.tv_price) as TextView?)?.paintFlags!! and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }

               // A price that parses to zero hides the price and leaves the free label. Any other
               // price hides the free label.
               if (chapter?.chapter_price != null && java.lang.Double.compare(
                        java.lang.Double.parseDouble(chapter.chapter_price), 0.0
                    ) == 0
                ) {
                    viewholder?.getView<View>(R.id.tv_price)?.visibility = View.GONE
                }  else {
                   viewholder?.getView<View>(R.id.tv_free)?.visibility = View.GONE
               }

                when (chapter?.type) {
                    1 -> {
                        viewholder?.setText(R.id.tv_type, "音频")
                        // Audio rows show the tv_ppt label only when the chapter has focus images.
                        // Video rows always hide it.
                        if (chapter.focus.size == 0) {
                            viewholder?.getView<View>(R.id.tv_ppt)?.visibility = View.GONE
                        }
                    }
                    2 -> {
                        viewholder?.setText(R.id.tv_type, "视频")
                        viewholder?.getView<View>(R.id.tv_ppt)?.visibility = View.GONE
                    }
                }

                viewholder?.setText(R.id.tv_time, chapter?.chapter_long)
                viewholder?.itemView?.setOnClickListener {

                    // Rows of a single-chapter course do nothing on tap.
                    if (schoolData?.course?.is_single == 1) {
                        return@setOnClickListener
                    }

                    // From the course screen (chapter "0") any row opens that chapter. From a
                    // chapter screen only a different chapter opens; for example, tapping 5 on the
                    // screen for 3 opens 5, while tapping 3 there opens nothing.
                    context?.let { it1 ->
                        if (chapterId == "0") {
                            SchoolDetailActivity.jumpToSchoolDetail(it1,courseId,chapter?.zid.toString())
                        } else if (chapter?.zid != chapterId?.toInt()) {
                            SchoolDetailActivity.jumpToSchoolDetail(it1,courseId,chapter?.zid.toString())
                        }
                    }
                    // The broadcast names the tapped chapter, so chapter screens of this course
                    // showing any other chapter finish, including this one when a different
                    // chapter was tapped.
                    notifyCloseChapter(chapter?.zid.toString())
                }
            }

        }
    }

    var timer: Subscription? = null

    /**
     * Leaving the foreground stops all JZVideoPlayer videos and pauses audio, but keeps the timer
     * and the receiver until onDestroy.
     */
    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()
        audioPlayer?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        audioPlayer?.stop()
        timer?.unsubscribe()
        // Unregisters the one receiver instance for all three actions, then clears it so it is not
        // unregistered twice.
        closeReceiver?.let { r ->
            context?.let {
                LocalBroadcastManager.getInstance(it).unregisterReceiver(r)
            }
        }
        closeReceiver = null
    }

    private fun notifyCloseCourse() {
        val intent = Intent(ACTION_CLOSE_COURSE)
        intent.putExtra("extra_Integer", courseId)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    /**
     * Carries the course id and the chosen chapter id, which receivers compare against their own
     * ids.
     */
    fun notifyCloseChapter(chapter_id: String) {
        val intent = Intent(ACTION_CLOSE_CHAPTER)
        intent.putExtra("extra_Integer", courseId)
        intent.putExtra("extra_String", chapter_id)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    /**
     * Turns milliseconds into minutes and zero-padded seconds. 75000 gives "1:15", 65000 gives
     * "1:05", and 3600000 gives "60:00", since minutes are not padded or split into hours.
     */
    fun formatTime(time: Int): String {
        return if (time / 1000 % 60 < 10) {
            "${time / 1000 / 60}:0${time / 1000 % 60}"
        } else {
            "${time / 1000 / 60}:${time / 1000 % 60}"
        }
    }

    companion object {
        const val ACTION_CLOSE_COURSE = "school_close_course"
        const val ACTION_CLOSE_CHAPTER = "school_close_chapter"
        /**
         * These match the argument keys read in onViewCreated.
         */
        const val COURSE_ID ="course_id"
        const val CHAPTER_ID ="chapter_id"
    }
}
