/*
 * Runs the audio player screen. It reads the launch extras, loads a playlist through
 * AudioPlayerViewListProvider, starts CiticAudioPlayerService and connects a MediaBrowserCompat,
 * whose controller then carries play, pause, seek, skip and speed commands. Playback updates
 * arrive through mediaCallback into setPlayState. That method marks the current entry of
 * mAudioList through playStatus, drives the play buttons, seek bars, buffer and countdown
 * displays, and assigns mediaItem, whose setter refreshes titles, covers and the manuscript panel.
 * Between updates, a one-second Rx ticker estimates the position. Collect flags live in storeList,
 * and a side drawer lists the playlist.
 */
package com.pelletro.player.view.audioplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.BaseActivity
import com.brarator.citicacademybase.adapter.MediaItemAdapter
import com.brarator.citicacademybase.bean.MediaItemUIBaseBean
import com.brarator.citicacademybase.theme.ThemeUtils
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.ToastUtils
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.dp2px
import com.brarator.citicacademybase.utils.lengthToTime
import com.brarator.citicacademybase.utils.showMarkTypeView
import com.brarator.citicacademybase.widget.CiticLinearLayoutManager
import com.brarator.citicacademybase.widget.CustomProgressDialog
import com.brarator.citicacademybase.widget.InverseRoundBackground
import com.brarator.citicacademybase.widget.StartMarkView
import com.brarator.citicacademybase.widget.TwoButtonDialog
import com.pelletro.net.GlideUtils.defaultRadiusImage
import com.pelletro.player.R
import com.pelletro.player.audioplayservice.CiticAudioPlayerService
import com.pelletro.player.modle.api.IGoodOperateAPI
import com.pelletro.player.modle.bean.PlayerAudioItem
import com.pelletro.player.modle.bean.StoreCheckItemBean
import com.pelletro.player.present.AudioPlayerPresenter
import com.pelletro.player.view.audioplayer.widget.MarqueTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.concurrent.TimeUnit

import logback.LogToFileUtils

/**
 * 音频播放器页面
 */
class AudioPlayerActivity : BaseActivity(), View.OnClickListener, SpeedSelectorDialog.OnSpeedSelectedListener {
    /**
     * my_root_view is the content that the drawer animations slide sideways. my_root_view_1 and
     * my_root_view_2 are the two player layouts that updateView swaps; the second is used for the
     * text (manuscript) style.
     */
    private var my_root_view: View? = null
    private var my_root_view_1: View? = null
    private var my_root_view_2: View? = null
    private var app_bar: AppBarLayout? = null
    private var audio_title: MarqueTextView? = null
    private var book_author: TextView? = null
    /**
     * Controls with an _2 twin exist in both layouts. Every update and listener below is applied
     * to both, so whichever layout is visible stays in step.
     */
    private var seek_bar: SeekBar? = null
    private var seek_bar_2: SeekBar? = null
    /**
     * multi_seek_bar is the view itself. multiSeekBar points to it only in PLAY_SEEK_MULTI mode
     * and is null otherwise, so every multiSeekBar?. call does nothing in default mode.
     */
    private var multi_seek_bar: MultiSegmentSeekBar? = null
    private var multiSeekBar: MultiSegmentSeekBar? = null
    private var duration_time: TextView? = null
    private var duration_time_2: TextView? = null
    private var speed_iv: ImageView? = null
    private var speed_iv_2: ImageView? = null
    /**
     * Holds the last speed shown on the speed icons. setPlayState compares against it and swaps
     * the icons only when the reported speed differs; it starts at 1.0 to match the default icon.
     */
    private var mPlaySpeed: Float = 1.0f
    private var play_next_view: ImageView? = null
    private var play_next_view_2: ImageView? = null
    private var play_last_view: ImageView? = null
    private var play_last_view_2: ImageView? = null
    private var play_next_gone_view: View? = null
    private var play_next_gone_view_2: View? = null
    private var back_view: ImageView? = null
    private var back_view_2: ImageView? = null
    private var collect_view: ImageView? = null
    private var collect_view_2: ImageView? = null
    private var rewind: ImageView? = null
    private var rewind_2: ImageView? = null
    private var forward: ImageView? = null
    private var forward_2: ImageView? = null
    private var play_image_view: ImageView? = null
    private var play_image_view_2: ImageView? = null
    private var show_list: View? = null
    private var show_list_2: View? = null
    private var show_list_3: View? = null
    private var show_list_4: View? = null
    private var cover: ImageView? = null
    private var bg_iv: ImageView? = null
    private var current_time: TextView? = null
    private var current_time_2: TextView? = null
    /**
     * Animated drawable placed on both play buttons while buffering. onPlayStart and onPlayPause
     * stop it and put the normal selector back.
     */
    private var playProAni: AnimatedVectorDrawableCompat? = null
    private var mark_view: StartMarkView? = null
    /**
     * mOverlayDialog is declared but never assigned or read anywhere in this class.
     */
    private var mOverlayDialog: TwoButtonDialog? = null

    private var bottomSheet: View? = null
    private var dragHandle: View? = null
    private var v_directory_click: View? = null
    private var rv_directory_list: RecyclerView? = null
    private var iv_directory_cover: ImageView? = null
    private var tv_directory_name: TextView? = null
    private var tv_directory_desc: TextView? = null
    private var tv_directory_tag: TextView? = null
    private var iv_directory_close: ImageView? = null
    private var v_bg: View? = null
    private var v_real_bg: View? = null
    private var mDrawer: View? = null
    private var mDrawerBg: View? = null
    private var mDrawerBg2: View? = null
    private var mDrawerRight: View? = null
    /**
     * The six animators are created lazily on the first open or close and then reused. Their start
     * and end values therefore use the screen width measured at that first call.
     */
    private var mDrawerOpenAni: ObjectAnimator? = null
    private var mDrawerCloseAni: ObjectAnimator? = null
    private var mContentOpenAni: ObjectAnimator? = null
    private var mContentCloseAni: ObjectAnimator? = null
    private var mBGOpenAni: ObjectAnimator? = null
    private var mBGCloseAni: ObjectAnimator? = null

    private val presenter: AudioPlayerPresenter = AudioPlayerPresenter(this)

    /**
     * Index of mediaItem in mAudioList, or -1 when it is not found. It is the segment index handed
     * to the multi-segment seek bar.
     */
    private var mediaItemPos = 0
    /**
     * Setting the current item refreshes all item-bound UI in one place: type label, covers,
     * directory labels, title, author, seek bar maximum, duration, mark view, manuscript text,
     * book card and finish state. A null value blanks most of these.
     */
    var mediaItem: PlayerAudioItem? = null
        set(value) {
            field = value
            // The lookup reads mediaItem, which already equals value here. Items are matched on
            // the itemId and goodsId pair, so one itemId under two goods is kept apart.
            mediaItemPos = mAudioList.indexOfFirst { it.itemId == mediaItem?.itemId && it.goodsId == mediaItem?.goodsId }
            if (TextUtils.isEmpty(value?.typeWord)) {
                type_view?.visibility = View.GONE
            } else {
                type_view?.visibility = View.VISIBLE
                type_view?.text = value?.typeWord
            }
            loadAudioCover(value?.cover)
            tv_directory_name?.text = value?.goodsName
            // Chooses the directory tag by goodsType: 2, 3 and 4 give "book"; 5 gives "master
            // course" when courseContentType is "Master" and "premium course" otherwise; 7 gives
            // "learning path"; 8 gives "topic". Any other type leaves the previous tag text
            // unchanged.
            when (goodsType) {
                2, 3, 4 -> {
                    tv_directory_tag?.text = "图书"
                }
                5 -> {
                    tv_directory_tag?.text = if (value?.courseContentType == "Master") {
                        "名师课"
                    } else {
                        "精品课"
                    }
                }
                7 -> {
                    tv_directory_tag?.text = "学习路径"
                }
                8 -> {
                    tv_directory_tag?.text = "专题"
                }
            }
            audio_title?.text = value?.title
            audio_title?.visibility = if (TextUtils.isEmpty(value?.title)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            book_author?.apply {
                // For book types (2 to 4) the goods name is wrapped in 《》; for example, a goods
                // name of X shows as 《X》. Types 5, 7 and 8 show the plain name, and every other
                // type shows an empty string.
                text = when (goodsType) {
                    2, 3, 4 -> {
                        if (value?.goodsName.isNullOrEmpty()) {
                            ""
                        } else {
                            "《${value?.goodsName}》"
                        }
                    }
                    5, 7, 8 -> {
                        value?.goodsName ?: ""
                    }
                    else -> {
                        ""
                    }
                }
            }
            // Seek bar units are seconds. length is used directly as the maximum, and a dragged
            // value is later multiplied by 1000 to get milliseconds.
            seek_bar?.max = value?.length ?: 0
            seek_bar_2?.max = value?.length ?: 0
            // Only the single-item mode shows this item's length here. In multi mode the duration
            // labels show the whole multi-segment total, set in doOnIntent and in the multi
            // listener.
            if (seekType == "PLAY_SEEK_DEFAULT") {
                duration_time?.text = value?.let { it.length.lengthToTime() }
                duration_time_2?.text = value?.let { it.length.lengthToTime() }
            }
            audio_word?.visibility = if (TextUtils.isEmpty(value?.wordUrl)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            value?.markType.showMarkTypeView(mark_view)
            tv_text_title?.text = value?.title
            tv_title?.text = value?.title
            // isFromNet is false here, so a missing manuscript hides the error panel. The error
            // panel only appears after a network reply, through upDateText.
            showText(value?.resourceNum, value?.manuscript, false)
            showBook(value?.book)
            updateFinish(value?.manuscriptComplete)
        }
    /**
     * audio_word, type_view and count_down_time are never assigned from the layout in onCreate.
     * Every ?. call on them does nothing.
     */
    private var audio_word: TextView? = null
    private var type_view: TextView? = null
    private var count_down_time: TextView? = null
    private var cover_directory_icon: ImageView? = null

    //歌词
    private var cl_text_root: View? = null
    private var iv_text_finish: View? = null
    private var tv_text_finish: TextView? = null
    var sv_scroll: ScrollView? = null
    private var tv_title: TextView? = null
    private var tv_text_title: TextView? = null
    private var tv_text_content: TextView? = null
    private var fl_text_loading: View? = null
    private var fl_text_error: View? = null

    private var cl_book_item: View? = null
    private var book_item_cover: ImageView? = null
    private var book_item_author: TextView? = null
    private var book_item_title: TextView? = null
    private var book_item_count: TextView? = null

    /**
     * Binds every view and styles the icons and seek bars. It then sets up the bottom sheet, the
     * scroll-linked title fade, the insets and all click listeners. Last, it handles the launch
     * intent and creates the MediaBrowserCompat; the actual connection happens in onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentBar()
        setContentView(R.layout.player_activity_audio_player)
        my_root_view = findViewById(R.id.root_view)
        my_root_view_1 = findViewById(R.id.root_view_1)
        my_root_view_2 = findViewById(R.id.root_view_2)
        audio_title = findViewById(R.id.audio_title)
        book_author = findViewById(R.id.book_author)
        seek_bar = findViewById(R.id.seek_bar)
        seek_bar_2 = findViewById(R.id.seek_bar_2)
        multi_seek_bar = findViewById(R.id.multi_seek_bar)
        duration_time = findViewById(R.id.duration_time)
        duration_time_2 = findViewById(R.id.duration_time_2)
        speed_iv = findViewById(R.id.speed_iv)
        speed_iv_2 = findViewById(R.id.speed_iv_2)
        play_next_view = findViewById(R.id.play_next_view)
        play_next_view_2 = findViewById(R.id.play_next_view_2)
        play_last_view = findViewById(R.id.play_last_view)
        play_last_view_2 = findViewById(R.id.play_last_view_2)
        play_next_gone_view = findViewById(R.id.play_next_gone_view)
        play_next_gone_view_2 = findViewById(R.id.play_next_gone_view_2)
        back_view = findViewById(R.id.back_view)
        back_view_2 = findViewById(R.id.back_view_2)
        collect_view = findViewById(R.id.collect_view)
        collect_view_2 = findViewById(R.id.collect_view_2)
        // The two collect buttons use the dark and light selector drawables of their layouts.
        // Their selected state, set in updateStoreIcon, switches between the filled and outline
        // versions.
        collect_view?.setImageDrawable(
            ThemeUtils.getSelectDarkSvgDrawable(
                this,
                com.brarator.citicacademybase.R.drawable.base_like_dark_sel,
                com.brarator.citicacademybase.R.drawable.base_like_dark_nor
            )
        )
        collect_view_2?.setImageDrawable(
            ThemeUtils.getSelectLightSvgDrawable(
                this,
                com.brarator.citicacademybase.R.drawable.base_like_sel,
                com.brarator.citicacademybase.R.drawable.base_like_nor
            )
        )
        rewind = findViewById(R.id.rewind)
        rewind_2 = findViewById(R.id.rewind_2)
        forward = findViewById(R.id.forward)
        forward_2 = findViewById(R.id.forward_2)
        play_image_view = findViewById(R.id.play_image_view)
        play_image_view_2 = findViewById(R.id.play_image_view_2)
        show_list = findViewById(R.id.show_list)
        show_list_2 = findViewById(R.id.show_list_2)
        show_list_3 = findViewById(R.id.show_list_3)
        show_list_4 = findViewById(R.id.show_list_4)
        cover = findViewById(R.id.cover)
        bg_iv = findViewById(R.id.bg_iv)
        current_time = findViewById(R.id.current_time)
        current_time_2 = findViewById(R.id.current_time_2)
        bottomSheet = findViewById(R.id.bottom_sheet)
        dragHandle = findViewById(R.id.drag_handle)
        v_directory_click = findViewById(R.id.v_directory_click)
        rv_directory_list = findViewById(R.id.recycler_view)
        iv_directory_cover = findViewById(R.id.iv_directory_cover)
        cover_directory_icon = findViewById(R.id.cover_directory_icon)
        tv_directory_name = findViewById(R.id.tv_directory_name)
        tv_directory_desc = findViewById(R.id.tv_directory_desc)
        tv_directory_tag = findViewById(R.id.tv_directory_tag)
        iv_directory_close = findViewById(R.id.iv_directory_close)
        v_bg = findViewById(R.id.v_bg)
        v_real_bg = findViewById(R.id.v_real_bg)
        mDrawer = findViewById(R.id.layout_drawer)
        mDrawerBg = findViewById(R.id.layout_drawer_bg)
        mDrawerBg2 = findViewById(R.id.layout_drawer_bg2)
        mDrawerRight = findViewById(R.id.layout_drawer_right)
        cl_text_root = findViewById(R.id.cl_text_root)
        iv_text_finish = findViewById(R.id.iv_text_finish)
        tv_text_finish = findViewById(R.id.tv_text_finish)
        sv_scroll = findViewById(R.id.sv_scroll)
        tv_text_title = findViewById(R.id.tv_text_title)
        tv_title = findViewById(R.id.tv_title)
        tv_text_content = findViewById(R.id.tv_text_content)
        fl_text_loading = findViewById(R.id.fl_text_loading)
        fl_text_error = findViewById(R.id.fl_text_error)
        cl_book_item = findViewById(R.id.include_book_item)
        book_item_cover = findViewById(R.id.book_item_cover)
        book_item_author = findViewById(R.id.book_item_author)
        book_item_title = findViewById(R.id.book_item_title)
        book_item_count = findViewById(R.id.book_item_count)

        iv_text_finish?.setBackgroundDrawable(
            ThemeUtils.getSelectorShapeDrawable(
                this,
                R.drawable.player_text_finish_bg_d,
                R.drawable.player_text_finish_bg_n,
                Color.parseColor("#FFFFFF")
            )
        )
        // Both seek bars get the themed progress drawable, so the track colours follow ThemeUtils.
        seek_bar?.progressDrawable =
            ThemeUtils.getProgressDrawable(this, R.drawable.player_drawable_activity_seekbar)
        seek_bar_2?.progressDrawable =
            ThemeUtils.getProgressDrawable(this, R.drawable.player_drawable_activity_seekbar)
        // The manuscript bottom sheet starts fully expanded.
        val bottomSheetBehavior = AudioBottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // canScrollUp, canScrollDown and offset are written by the two scroll checks below but
        // never read anywhere in this class.
        var canScrollUp = false
        var canScrollDown = true
        val offset = dp2px(186)
        sv_scroll?.postDelayed({
            val scrollY = sv_scroll?.scrollY ?: 0
            val range = sv_scroll?.let {
                val child = sv_scroll?.getChildAt(0)
                if (child == null) {
                    0 - it.height
                } else {
                    child.height
                }
            } ?: 0
            canScrollUp = scrollY > 0
            canScrollDown = scrollY < range
        }, 500)
        sv_scroll?.viewTreeObserver?.addOnScrollChangedListener {
            val scrollY = sv_scroll?.scrollY ?: 0
            val range = sv_scroll?.let {
                val child = sv_scroll?.getChildAt(0)
                if (child == null) {
                    0 - it.height
                } else {
                    child.height
                }
            } ?: 0
            canScrollUp = scrollY > 0
            canScrollDown = scrollY < range
        }
        bottomSheetBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            // Fades iv_text_finish while the sheet slides. When the button is GONE and the offset
            // is below 0.5, alpha becomes 1 - offset/0.5; for example, offset 0.25 gives alpha
            // 0.5. When the button is visible and the offset is above 0.5, alpha becomes (offset -
            // 0.5)/0.5; for example, 0.75 gives 0.5. Otherwise the visibility is set instead.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                LogUtils.LOGE("scroll")
                if ((iv_text_finish?.visibility == View.GONE)) {
                    if (slideOffset < 0.5f) {
                        iv_text_finish?.alpha = 1 - (slideOffset / 0.5f)
                    } else {
                        iv_text_finish?.visibility = View.GONE
                    }
                } else {
                    if (slideOffset > 0.5f) {
                        iv_text_finish?.alpha = ((slideOffset - 0.5f) / 0.5f)
                    } else {
                        iv_text_finish?.visibility = View.VISIBLE
                    }
                }
            }
        })
        // Marking study as finished goes through the presenter with the current item.
        iv_text_finish?.setOnClickListener {
            presenter.finishStudy(mediaItem)
        }
        //抽出实现背景
        val inverseRoundBackground = InverseRoundBackground(
            this, Utils.getScreenWidth(this), Utils.getScreenHeight(this), dp2px(34),
            Color.parseColor("#272a34"), false, true,
            false, true
        )
        val background = inverseRoundBackground.create()
        mDrawerBg2?.background = background
        // The title fades in as the manuscript scrolls. scrollY divided by dp2px(300) is clamped
        // to the range 0 to 1 and used as tv_title's alpha.
        sv_scroll?.viewTreeObserver?.addOnScrollChangedListener {
            val scrollY = sv_scroll?.scrollY ?: 0
            val scrollY2Float = (scrollY / dp2px(300)).toFloat()
            val scolltYFloat =
                if (scrollY2Float > 1) 1f else if (scrollY2Float < 0) 0f else scrollY2Float
            tv_title?.alpha = scolltYFloat
        }
        // v_bg gets a top margin equal to the status bar height. The text root and the drawer's
        // right panel get the same top padding, so their content starts below the status bar.
        v_bg?.let {
            it.layoutParams = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = Utils.getStatusBarHeight(this@AudioPlayerActivity)
            }
        }
        cl_text_root?.setPadding(0, Utils.getStatusBarHeight(this), 0, 0)
        mDrawerRight?.setPadding(0, Utils.getStatusBarHeight(this), 0, 0)
        this.setDarkMode(true)

        app_bar?.outlineProvider = null

        back_view?.setOnClickListener(this)
        back_view_2?.setOnClickListener(this)
        collect_view?.setOnClickListener(this)
        collect_view_2?.setOnClickListener(this)
        rewind?.setOnClickListener(this)
        rewind_2?.setOnClickListener(this)
        forward?.setOnClickListener(this)
        forward_2?.setOnClickListener(this)
        play_image_view?.setOnClickListener(this)
        play_image_view_2?.setOnClickListener(this)
        play_next_view?.setOnClickListener(this)
        play_next_view_2?.setOnClickListener(this)
        play_next_gone_view?.setOnClickListener(this)
        play_next_gone_view_2?.setOnClickListener(this)
        play_last_view?.setOnClickListener(this)
        play_last_view_2?.setOnClickListener(this)
        speed_iv?.setOnClickListener(this)
        speed_iv_2?.setOnClickListener(this)
        count_down_time?.setOnClickListener(this)
        show_list?.setOnClickListener(this)
        show_list_2?.setOnClickListener(this)
        show_list_3?.setOnClickListener(this)
        show_list_4?.setOnClickListener(this)
        audio_word?.setOnClickListener(this)
        // Tapping the dimmed drawer background closes the drawer. The book card and the directory
        // header both open a detail page; the book card forces the book type.
        mDrawerBg?.setOnClickListener {
            hideDrawer()
        }
        cl_book_item?.setOnClickListener {
            toDetail(true)
        }
        v_directory_click?.setOnClickListener {
            toDetail()
        }

        playProAni =
            AnimatedVectorDrawableCompat.create(
                this,
                R.drawable.player_audio_play_aniv
            )

        // Without an intent there is nothing to play, so the page finishes. Otherwise the intent
        // is processed first and the browser is built with connectionCallback, which installs the
        // media controller once connected.
        if (intent != null) {
            onIntent(intent)
            mediaBrowser = MediaBrowserCompat(
                this, ComponentName(
                    this,
                    CiticAudioPlayerService::class.java
                ), connectionCallback, null
            )
        } else {
            supportFinishAfterTransition()
        }
    }

    /**
     * Routes every shared click. Each pair of twin views maps to the same action.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_view, R.id.back_view_2 -> onBackPressed()
            R.id.collect_view, R.id.collect_view_2 -> {
                // The collect flag key depends on the type: types 3, 7 and 8 use resourceNum, all
                // others use goodsId. This matches how doOnIntent fills storeList and how
                // updateStoreIcon reads it. The flag is toggled locally before the presenter call,
                // so the icon changes at once.
                val bean = storeList.find {
                    if (goodsType == 3 || goodsType == 7 || goodsType == 8) {
                        (it.id == mediaItem?.resourceNum)
                    } else {
                        (it.id == mediaItem?.goodsId)
                    }
                }
                bean?.let { bean ->
                    bean.isStore = !bean.isStore
                    updateStoreIcon()
                    val findPlayIng = findPlayIngItem()
                    findPlayIng?.let { item ->
                        presenter.storeOperate(item, mAudioList, bean.isStore)
                    }
                }
            }
            R.id.rewind, R.id.rewind_2 -> onRewind()
            R.id.forward, R.id.forward_2 -> onForward()
            R.id.play_image_view, R.id.play_image_view_2 -> onPlayOrPauseClick()
            R.id.play_next_view, R.id.play_next_view_2 -> onNextClick()
            R.id.play_next_gone_view, R.id.play_next_gone_view_2 -> {
                val findPlayIngItem = findPlayIngItem()
                val index = mAudioList.indexOf(findPlayIngItem) + 1
                if (index < mAudioList.size) {
                    if (mAudioList[index].playUrl.isNullOrEmpty()) {
                        onMusicNoRightItemClick()
                    }
                }
            }
            R.id.play_last_view, R.id.play_last_view_2 -> onLastClick()
            R.id.show_list, R.id.show_list_2, R.id.show_list_3, R.id.show_list_4 -> onShowListClick()
            R.id.speed_iv, R.id.speed_iv_2 -> onSpeed()
        }
    }

    /**
     * The playlist shared by the drawer adapter, the seek bar segments and the state handling. It
     * is replaced in place (clear, then addAll), so the same list object is kept.
     */
    private val mAudioList = arrayListOf<PlayerAudioItem>()
    private var progressDialog: CustomProgressDialog? = null
    /**
     * setIntent must come before onIntent, because doOnIntent reads the activity's intent property
     * rather than the argument.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run {
            setIntent(intent)
            onIntent(intent)
        }
    }

    /**
     * Starts as 2 (book). doOnIntent overwrites it from the PLAYERKEY_TYPE extra, then from the
     * first loaded item's goodsType.
     */
    private var goodsType = 2

    /**
     * Shows the loading dialog and picks the layout from PLAY_KEY_UI_STYLE. For the history
     * action, it also asks the app component to sync the audio list and runs doOnIntent a second
     * time when that succeeds. doOnIntent runs immediately in all cases, so a history launch can
     * load the list twice.
     */
    private fun onIntent(intent: Intent) {
        showProgressDialog()
        val action = intent.getIntExtra(PLAY_ACTION_KEY, -100)
        if (intent.getStringExtra("PLAY_KEY_UI_STYLE") == "PLAY_KEY_UI_STYLE_TEXT") {
            updateView(true)
        } else {
            updateView(false)
        }
        if (PLAY_ACTION_HISTORY_PLAY == action) {
            CC.obtainBuilder("CC_APP").setContext(this).cancelOnDestroyWith(this)
                .setActionName("APP_AUDIO_LIST_SYNC").build()
                .callAsyncCallbackOnMainThread { _, result ->
                    if (result.isSuccess()) {
                        doOnIntent()
                    }
                }
        }
        doOnIntent()
    }

    /**
     * Seek mode string: PLAY_SEEK_DEFAULT uses the two plain seek bars; PLAY_SEEK_MULTI uses one
     * bar with a segment per playlist item.
     */
    private var seekType = "PLAY_SEEK_DEFAULT"
    /**
     * Last countdown type seen from the service. In onTimerDown, -1 and 0 mean no running ticker,
     * and any other value starts one.
     */
    private var countDownType = 0
    /**
     * Reads the seek mode and type, shows the matching seek bar and installs the listeners, then
     * loads the playlist. When the list arrives, it fills storeList, starts the service, builds
     * the drawer and selects the item whose playStatus is 1. Each call replaces the previous
     * listeners, so calling it again does not stack them.
     */
    private fun doOnIntent() {
        val action = intent.getIntExtra(PLAY_ACTION_KEY, -100)
        seekType = intent.getStringExtra("PLAY_SEEK_KEY") ?: "PLAY_SEEK_DEFAULT"
        goodsType = intent.getIntExtra("PLAYERKEY_TYPE", 2)
        if (seekType == "PLAY_SEEK_DEFAULT") {
            seek_bar?.visibility = View.VISIBLE
            seek_bar_2?.visibility = View.VISIBLE
            multi_seek_bar?.visibility = View.GONE
            multiSeekBar = null
        } else if (seekType == "PLAY_SEEK_MULTI") {
            seek_bar?.visibility = View.GONE
            seek_bar_2?.visibility = View.GONE
            multi_seek_bar?.visibility = View.VISIBLE
            multiSeekBar = multi_seek_bar
        }
        // In default mode, dragging mirrors the progress onto both bars and time labels. Releasing
        // the bar seeks the player.
        seek_bar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (seekType == "PLAY_SEEK_DEFAULT") {
                    onPlayProgress(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekType == "PLAY_SEEK_DEFAULT") {
                    // Progress is in seconds and seekTo takes milliseconds. For example, a bar at
                    // 75 seeks to 75000.
                    onSeekBarStopTrackingTouch(seekBar?.progress?.toLong()?.times(1000))
                }
            }
        })
        seek_bar_2?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (seekType == "PLAY_SEEK_DEFAULT") {
                    onPlayProgress(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekType == "PLAY_SEEK_DEFAULT") {
                    onSeekBarStopTrackingTouch(seekBar?.progress?.toLong()?.times(1000))
                }
            }
        })
        // In multi mode the labels show the running total and the overall maximum across all
        // segments, not the current item's own values.
        multiSeekBar?.setOnMultiSegmentSeekBarChangeListener(object : MultiSegmentSeekBar.OnMultiSegmentSeekBarChangeListener {
            override fun onProgressChanged(segmentIndex: Int, segmentProgress: Int, totalProgress: Int, maxProgress: Int) {
                if (seekType == "PLAY_SEEK_MULTI") {
                    time(current_time, totalProgress)
                    time(current_time_2, totalProgress)
                    time(duration_time, maxProgress)
                    time(duration_time_2, maxProgress)
                }
            }

            override fun onStartTrackingTouch(segmentIndex: Int, segmentProgress: Int, totalProgress: Int, maxProgress: Int) {
            }

            override fun onStopTrackingTouch(segmentIndex: Int, segmentProgress: Int, totalProgress: Int, maxProgress: Int) {
                if (seekType == "PLAY_SEEK_MULTI") {
                    // Releasing the thumb inside another segment stores the drop position on that
                    // item and starts it from there, without closing the drawer. Releasing inside
                    // the current segment is a plain seek, converted to milliseconds.
                    if (mediaItemPos != segmentIndex) {
                        // 拖到了其它分段，切换到该条目并从拖动位置播放
                        mAudioList.getOrNull(segmentIndex)?.let {
                            it.setPlayProgress(segmentProgress)
                            onMusicItemClick(it, false, segmentProgress)
                        }
                    } else {
                        onSeekBarStopTrackingTouch(segmentProgress.toLong() * 1000)
                    }
                }
            }
        })
        LogUtils.LOGE("action=$action")
        val goodID = intent.extras?.getString("ID")
        var itemID = intent.extras?.getString("MUSIC_ID")
        val albumID = intent.extras?.getString("ALBUM_ID")
        // The -1 default applies only when there are no extras at all. A missing KEY_SEQUENCE key
        // inside existing extras reads as 0.
        val position = intent.extras?.getInt("KEY_SEQUENCE") ?: -1
        // The provider reports which item ID it resolved. That ID replaces itemID so the service
        // starts on the same item the list marks.
        AudioPlayerViewListProvider.getAudioList(
            this,
            action,
            goodID,
            goodsType,
            itemID,
            albumID,
            position
        ) { item, list ->
            itemID = item
            LogUtils.LOGE("播放列表初始化完成")
            dismissProgressDialog()
            // An empty list counts as a data error: a toast is shown and the page closes.
            if (list.isNotEmpty()) {
                this@AudioPlayerActivity.goodsType = list[0].goodsType
                val times = arrayListOf<Int>()
                // Adds a collect entry only for keys not already present. Reloads therefore keep
                // flags the user has already toggled. isAiCollect seeds the flag, and null counts
                // as not collected.
                list.forEach { item ->
                    when (goodsType) {
                        3, 7, 8 -> {
                            val storeItemBean = storeList.find { it.id == item.resourceNum }
                            if (storeItemBean == null) {
                                storeList.add(StoreCheckItemBean(item.resourceNum, item.isAiCollect == true))
                            }
                        }
                        else -> {
                            val storeItemBean = storeList.find { it.id == item.goodsId }
                            if (storeItemBean == null) {
                                storeList.add(StoreCheckItemBean(item.goodsId, item.isAiCollect == true))
                            }
                        }
                    }
                    times.add(item.length)
                }
                // Each item's length becomes one segment. The duration labels then show the bar's
                // maximum after the segments are set.
                if (seekType == "PLAY_SEEK_MULTI") {
                    multiSeekBar?.setSegments(times)
                    time(duration_time, multiSeekBar?.max ?: 0)
                    time(duration_time_2, multiSeekBar?.max ?: 0)
                }
                this.setDarkMode(true)
                mAudioList.clear()
                mAudioList.addAll(list)
                // The service is started with the resolved item ID and the list's goodsType, not
                // the value from the intent extra.
                bindPlayService(
                    action = action,
                    goodsID = goodID,
                    goodsType = this@AudioPlayerActivity.goodsType,
                    itemID = itemID,
                    albumId = albumID,
                    sequenceFlag = position
                )
                initDrawerView()
                // The list marks the item to open with playStatus 1. onPlayItemChange does nothing
                // when no item matches.
                val playItem = list.find { 1 == it.playStatus }
                onPlayItemChange(playItem)
            } else {
                ToastUtils.showShortToast("数据错误")
                supportFinishAfterTransition()
            }
        }
        LogToFileUtils.startEventLink("p=ap,pAct=$action,gId=$goodID")
    }

    /**
     * 显示正在加载的对话框
     *
     */
    private fun showProgressDialog() {
        // Reuses one dialog until dismissProgressDialog clears it; the next show then creates a
        // new one.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog(this)
        }
        progressDialog?.show()
    }

    /**
     * 隐藏正在加载的对话框
     *
     */
    private fun dismissProgressDialog() {
        progressDialog?.cancel()
        progressDialog = null
    }

    private var mediaBrowser: MediaBrowserCompat? = null
    private var mediaController: MediaControllerCompat? = null

    /*========================生命周期======================*/
    override fun onStart() {
        super.onStart()
        if (mediaBrowser?.isConnected == false) {
            mediaBrowser?.connect()
        }
    }

    override fun onStop() {
        super.onStop()
        mediaBrowser?.disconnect()
    }

    /**
     * Stops both Rx tickers and detaches the controller callback before destruction, so no state
     * updates reach views of a destroyed page.
     */
    override fun onDestroy() {
        stopSeekBarUpdate()
        countDownSub?.dispose()
        countDownSub = null
        MediaControllerCompat.getMediaController(this)
            ?.unregisterCallback(mediaCallback)
        super.onDestroy()
        LogToFileUtils.endEventLink("p=ap,k=destr")
    }

    /*================播放===================*/
    private fun loadAudioCover(url: String?) {
        var cover = when (goodsType) {
            2, 3, 4 -> {
                com.brarator.citicacademybase.R.drawable.base_default_cover
            }
            5, 7, 8 -> {
                com.brarator.citicacademybase.R.drawable.base_default_cover_square
            }
            else -> {
                com.brarator.citicacademybase.R.drawable.base_default_cover
            }
        }
        defaultRadiusImage(this.cover, url, cover)
        defaultRadiusImage(this.bg_iv, url, cover)
        if (goodsType != 8) defaultRadiusImage(this.iv_directory_cover, url, cover)
    }

    /**
     * Playing and paused differ only in isSelected on the shared selector drawable. Both re-enable
     * the buttons that onPlayBuffer disabled.
     */
    private fun onPlayStart() {
        playProAni?.stop()
        play_image_view?.apply {
            isEnabled = true
            setImageResource(R.drawable.player_selector_play_btn)
            isSelected = false
        }
        play_image_view_2?.apply {
            isEnabled = true
            setImageResource(R.drawable.player_selector_play_btn)
            isSelected = false
        }
    }

    private fun onPlayPause() {
        playProAni?.stop()
        play_image_view?.apply {
            isEnabled = true
            setImageResource(R.drawable.player_selector_play_btn)
            isSelected = true
        }
        play_image_view_2?.apply {
            isEnabled = true
            setImageResource(R.drawable.player_selector_play_btn)
            isSelected = true
        }
    }

    /**
     * While buffering, the play buttons show the spinner and are disabled, so taps cannot send
     * play or pause until the next playing or paused state arrives.
     */
    private fun onPlayBuffer() {
        play_image_view?.setImageDrawable(playProAni)
        play_image_view_2?.setImageDrawable(playProAni)
        playProAni?.start()
        play_image_view?.isEnabled = false
        play_image_view_2?.isEnabled = false
    }

    /**
     * Moves both plain bars, then updates the current item's segment. In multi mode the time
     * labels read the multi bar's overall progress after that update; otherwise they show this
     * item's seconds.
     */
    private fun onPlayProgress(progress: Int) {
        seek_bar?.progress = progress
        seek_bar_2?.progress = progress
        multiSeekBar?.setSegmentProgress(mediaItemPos, progress)
        time(current_time, if (seekType == "PLAY_SEEK_MULTI") multiSeekBar?.progress ?: 0 else progress)
        time(current_time_2, if (seekType == "PLAY_SEEK_MULTI") multiSeekBar?.progress ?: 0 else progress)

    }

    /**
     * A negative percent means no buffer information and changes nothing. Otherwise the percent is
     * scaled to the item length in seconds; for example, 40 with length 300 gives a secondary
     * progress of 120.
     */
    private fun onAudioBuffer(percent: Int) {
        if (percent < 0) {
            return
        }
        mediaItem?.let {
            val secondProgress = (percent.toFloat() / 100 * it.length).toInt()
            seek_bar?.secondaryProgress = secondProgress
            seek_bar_2?.secondaryProgress = secondProgress
        }
    }

    /**
     * Zero milliseconds shows the timer label unselected. Any other value shows mm:ss selected;
     * for example, 95000 ms becomes 95 s, shown as "01:35". Negative values also land here and
     * show "00:00".
     */
    private fun onCountDownTime(millisUntilFinished: Long) {
        count_down_time?.apply {
            val time: CharSequence = if (millisUntilFinished == 0L) {
                this.isSelected = false
                "定时"
            } else {
                this.isSelected = true
                secondsToMinutes((millisUntilFinished / 1000).toInt())
            }
            count_down_time?.text = time
        }
    }

    private fun time(textView: TextView?, currentTime: Int) {
        textView?.text = currentTime.lengthToTime()
    }

    /**
     * Formats seconds as mm:ss, padding each part to two digits. For example, 125 gives 2 and 5,
     * so "02:05"; 600 gives "10:00"; zero or negative input returns "00:00". Minutes above 99 are
     * printed in full.
     */
    private fun secondsToMinutes(second: Int): String {
        if (second <= 0) return "00:00"
        val builder = StringBuilder()
        val minute = second / 60
        builder.apply {
            if (minute > 9) {
                this.append(minute)
            } else if (minute > 0) {
                this.append(0).append(minute)
            } else {
                this.append("00")
            }
            this.append(":")
        }
        val sec = second % 60
        builder.apply {
            if (sec > 9) {
                this.append(sec)
            } else if (sec > 0) {
                this.append(0).append(sec)
            } else {
                this.append("00")
            }
        }
        return builder.toString()
    }

    /**
     * Asks the service to play the chosen item by itemId, sending the goods ID and a start
     * position in seconds. -1 leaves the start point to the service. With no controller yet, the
     * page relaunches itself with the history-play intent.
     */
    fun onMusicItemClick(item: MediaItemUIBaseBean?, needHind: Boolean = true, progress: Int = -1) {
        if (needHind) hideDrawer()
        val mediaController = MediaControllerCompat.getMediaController(this@AudioPlayerActivity)
        if (mediaController != null) {
            val playerItem = item as? PlayerAudioItem
            playerItem?.let { itemPlayer ->
                mediaController.transportControls?.run {
                    playFromMediaId(itemPlayer.itemId, Bundle().apply {
                        putString("ID", itemPlayer.goodsId)
                        putInt("progress", progress)
                    })
                }
            }
        } else {
            startActivity(AudioPlayerActivity.getOpenPlayIntent(this))
        }
    }

    fun onMusicNoRightItemClick() {
        ToastUtils.showShortToast("数据错误,无法播放")
    }

    /**
     * 拖动结束后跳转到指定位置（毫秒）.
     */
    private fun onSeekBarStopTrackingTouch(seek: Long?) {
        val controller = MediaControllerCompat.getMediaController(this)
        if (controller != null) {
            controller.transportControls?.run {
                seekTo(seek ?: 0)
            }
        } else {
            startActivity(AudioPlayerActivity.getOpenPlayIntent(this))
        }
        LogToFileUtils.addUserEvent("C=Seek,hasC=${controller != null}")
    }

    /**
     * The adapter is created once and kept across reloads. Item taps play through
     * onMusicItemClick; the second callback closes the drawer.
     */
    private fun initDrawerView() {
        if (rv_directory_list?.adapter == null) {
            rv_directory_list?.layoutManager = CiticLinearLayoutManager(this)
            rv_directory_list?.adapter = MediaItemAdapter(this, goodsType, mAudioList, {
                onMusicItemClick(it)
            }, {
                hideDrawer()
            })
        }
        iv_directory_close?.setOnClickListener {
            hideDrawer()
        }

        // Sizes the covers by type: books get a 180x240dp portrait cover and a full-width
        // background, while types 5 and 7 get square 140dp and 327dp images. Only books show
        // cover_directory_icon.
        when (goodsType) {
            2, 3, 4 -> {
                cover?.let {
                    it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        width = dp2px(180).toInt()
                        height = dp2px(240).toInt()
                    }
                }
                bg_iv?.let {
                    it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        width = (Utils.getScreenWidth(this@AudioPlayerActivity)) - dp2px(48).toInt()
                        height = dp2px(436).toInt()
                    }
                }
                iv_directory_cover?.let {
                    it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        width = dp2px(45).toInt()
                        height = dp2px(60).toInt()
                    }
                }
                cover_directory_icon?.visibility = View.VISIBLE
            }
            5, 7 -> {
                cover?.let {
                    it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        width = dp2px(140).toInt()
                        height = dp2px(140).toInt()
                    }
                }
                bg_iv?.let {
                    it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        width = dp2px(327).toInt()
                        height = dp2px(327).toInt()
                    }
                }
                iv_directory_cover?.let {
                    it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        width = dp2px(64).toInt()
                        height = dp2px(64).toInt()
                    }
                }
                cover_directory_icon?.visibility = View.GONE
            }
            8 -> {
                cover?.let {
                    it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        width = dp2px(140).toInt()
                        height = dp2px(140).toInt()
                    }
                }
                bg_iv?.let {
                    it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        width = dp2px(327).toInt()
                        height = dp2px(327).toInt()
                    }
                }
                iv_directory_cover?.let {
                    it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        // For type 8 the directory cover is reduced to 1px wide with no start
                        // margin, which takes it out of the header.
                        width = 1
                        height = dp2px(64).toInt()
                        marginStart = 0
                    }
                }
                cover_directory_icon?.visibility = View.GONE
            }
        }
    }


    private fun onShowListClick() {
        // 展示列表
        showAnim()
    }

    /**
     * Makes the drawer views visible, then runs three 200ms animations together. The drawer slides
     * from screenWidth to 0.2*screenWidth, the content moves left by 0.8*screenWidth, and the
     * background fades to 0.74. For example, on a 1080px screen the drawer ends at x=216 and the
     * content at -864.
     */
    private fun showAnim() {
        mDrawer?.visibility = View.VISIBLE
        mDrawerBg?.visibility = View.VISIBLE
        mDrawerBg2?.visibility = View.VISIBLE
        val screenWidth = Utils.getScreenWidth(this)
        if (mDrawerOpenAni == null) {
            mDrawerOpenAni =
                ObjectAnimator.ofFloat(mDrawer, "translationX", screenWidth.toFloat(), 0.2f * screenWidth)
                    .setDuration(200)
        }
        if (mContentOpenAni == null) {
            mContentOpenAni = ObjectAnimator.ofFloat(my_root_view, "translationX", 0f, -1 * screenWidth * 0.8f)
                .setDuration(200)
        }
        if (mBGOpenAni == null) {
            mBGOpenAni = ObjectAnimator.ofFloat(mDrawerBg, "alpha", 0f, 0.74f).setDuration(200)
        }
        mBGOpenAni?.start()
        mContentOpenAni?.start()
        mDrawerOpenAni?.start()

    }

    /**
     * Reverses the three open animations. The drawer views are hidden only when the drawer's slide
     * ends, so they stay visible while they animate out.
     */
    private fun hideDrawer() {
        val screenWidth = Utils.getScreenWidth(this)
        if (mDrawerCloseAni == null) {
            mDrawerCloseAni =
                ObjectAnimator.ofFloat(mDrawer, "translationX", 0.2f * screenWidth, screenWidth.toFloat())
                    .setDuration(200).apply {
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                mDrawer?.visibility = View.GONE
                                mDrawerBg?.visibility = View.GONE
                                mDrawerBg2?.visibility = View.GONE
                            }
                        })
                    }
        }
        if (mContentCloseAni == null) {
            mContentCloseAni = ObjectAnimator.ofFloat(my_root_view, "translationX", -1 * screenWidth * 0.8f, 0f)
                .setDuration(200)
        }
        if (mBGCloseAni == null) {
            mBGCloseAni = ObjectAnimator.ofFloat(mDrawerBg, "alpha", 0.74f, 0f).setDuration(200)
        }
        mBGCloseAni?.start()
        mContentCloseAni?.start()
        mDrawerCloseAni?.start()

    }

    /**
     * Toggles on the controller's current state: pause when playing, and play in every other
     * state, including buffering or no state at all.
     */
    private fun onPlayOrPauseClick() {
        val controller = MediaControllerCompat.getMediaController(this)
        val status = controller?.playbackState?.state
        LogUtils.LOGE("status=$status")
        if (controller != null) {
            if (controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
                controller.transportControls?.pause()
            } else {
                controller.transportControls?.play()
            }
        } else {
            startActivity(AudioPlayerActivity.getOpenPlayIntent(this))
        }
        LogToFileUtils.addUserEvent("C=POP,hasC=${controller != null},status=${controller?.playbackState?.state}")
    }

    /**
     * Wraps forward: from the last item, index+1 is out of range and the first item plays. If
     * mediaItem is not in the list, indexOf gives -1 and item 0 plays. The drawer is left as it
     * is.
     */
    private fun onNextClick() {
        val currentPlayItem = mediaItem
        val indexOf = mAudioList.indexOf(currentPlayItem)
        onMusicItemClick(
            mAudioList.getOrNull(indexOf + 1) ?: mAudioList.getOrNull(0),
            false
        )

    }

    /**
     * Wraps backward: from the first item, index -1 is out of range and the last item plays. If
     * mediaItem is not in the list, the index is -2 and the last item is chosen too.
     */
    private fun onLastClick() {
        val currentPlayItem = mediaItem
        val indexOf = mAudioList.indexOf(currentPlayItem)
        onMusicItemClick(
            mAudioList.getOrNull(indexOf - 1) ?: mAudioList.getOrNull(mAudioList.size - 1),
            false
        )
    }

    /**
     * The skip length for fastForward and rewind is decided by the service, not here.
     */
    private fun onForward() {
        val controller = MediaControllerCompat.getMediaController(this)
        if (controller != null) {
            controller.transportControls?.run {
                fastForward()
            }
        } else {
            startActivity(AudioPlayerActivity.getOpenPlayIntent(this))
        }
        LogToFileUtils.addUserEvent("C=Forward,hasC=${controller != null}")
    }

    private fun onRewind() {
        val controller = MediaControllerCompat.getMediaController(this)
        if (controller != null) {
            controller.transportControls?.run {
                rewind()
            }
        } else {
            startActivity(AudioPlayerActivity.getOpenPlayIntent(this))
        }
        LogToFileUtils.addUserEvent("C=Rewind,hasC=${controller != null}")
    }

    /**
     * Only the five supported speeds are passed through; any other value is sent as 1.0. The new
     * speed reaches the speed icons later, through the next playback state.
     */
    override fun onSpeedSelected(speed: Float) {
        MediaControllerCompat.getMediaController(this)?.let { controller ->
            val bundle = Bundle()
            when (speed) {
                0.5f -> bundle.putFloat("com.pelletro.player.audioplayservice.ACTION_PLAY_SPEED", 0.5f)
                1.0f -> bundle.putFloat("com.pelletro.player.audioplayservice.ACTION_PLAY_SPEED", 1.0f)
                1.25f -> bundle.putFloat("com.pelletro.player.audioplayservice.ACTION_PLAY_SPEED", 1.25f)
                1.5f -> bundle.putFloat("com.pelletro.player.audioplayservice.ACTION_PLAY_SPEED", 1.5f)
                2.0f -> bundle.putFloat("com.pelletro.player.audioplayservice.ACTION_PLAY_SPEED", 2.0f)
                else -> bundle.putFloat("com.pelletro.player.audioplayservice.ACTION_PLAY_SPEED", 1.0f)
            }
            LogUtils.LOGE("speed=${controller.playbackState?.playbackSpeed?.toString() ?: "null"}")
            controller.transportControls?.sendCustomAction(
                "com.pelletro.player.audioplayservice.ACTION_PLAY_SPEED",
                bundle
            )
        }
    }

    /**
     * The dialog opens on the controller's reported speed, or 1.0 when there is no controller or
     * state.
     */
    private fun onSpeed() {
        val controller = MediaControllerCompat.getMediaController(this)
        val speed = controller?.playbackState?.playbackSpeed ?: 1f
        val speedSelectorDialog = SpeedSelectorDialog()
        speedSelectorDialog.setInitialSpeed(speed)
        speedSelectorDialog.show(supportFragmentManager, "SpeedSelectorDialog")
    }

    private var countDownSub: Disposable? = null
    private var countDownTime: Long = 0L
    /**
     * Acts only when the countdown type changes. A new remaining time under the same type is
     * ignored, and the local ticker keeps counting. Types -1 and 0 stop the ticker and clear the
     * label; for -1, onPlayProgressUpdate then shows the time left in the current item.
     */
    private fun onTimerDown(type: Int, currentTime: Long) {
        if (type != countDownType) {
            countDownType = type
            countDownTime = currentTime
            if (countDownType == -1 || countDownType == 0) {
                //关闭或者不可用
                countDownSub?.dispose()
                countDownSub = null
                onCountDownTime(0L)
            } else {
                //开启其它
                LogUtils.LOGE("倒计时=${currentTime}")
                onCountDownTime(countDownTime)
                countDownSub?.dispose()
                countDownTime.run {
                    // Emits once per second on the main thread. Each tick takes 1000 ms from
                    // countDownTime and redraws the label; it keeps running until the type changes
                    // or the page is destroyed.
                    countDownSub = Observable.just(this).subscribeOn(Schedulers.newThread())
                        .delay(1, TimeUnit.SECONDS).repeat().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                            onNext = {
                                LogUtils.LOGE("倒计时=${it}")
                                countDownTime -= 1000
                                onCountDownTime(countDownTime)
                            }
                        )
                }
            }
        }
    }

    //播放进度更新
    private fun onPlayProgressUpdate(progress: Int) {
        onPlayProgress(progress)
        findPlayIngItem()?.setPlayProgress(progress)
        if (countDownType == -1) {
            onCountDownTime((((findPlayIngItem()?.length ?: 0) - progress) * 1000).toLong())
        } else if (countDownType == 0) {
            onCountDownTime(0L)
        }
    }

    /**
     * Clamps the progress to the current item's length, so an estimate that runs past the end
     * stops there; for example, 302 with length 300 becomes 300. The work runs on the UI thread
     * because it touches views.
     */
    private fun updateProgress(progress: Int) {
        runOnUiThread {
            var mCurrentPlayProgress = progress
            if (mCurrentPlayProgress > (findPlayIngItem()?.length ?: 0)) {
                mCurrentPlayProgress = findPlayIngItem()?.length ?: 0
            }
            this.mCurrentPlayProgress = mCurrentPlayProgress
            onPlayProgressUpdate(mCurrentPlayProgress)
        }
    }

    private var mPlayProgressSub: Disposable? = null
    private var mCurrentPlayProgress = 0
    /**
     * Disposing is enough to stop the ticker. scheduleSeekBarUpdate sees the disposed state and
     * builds a new one.
     */
    private fun stopSeekBarUpdate() {
        mPlayProgressSub?.dispose()
    }

    /**
     * Creates the ticker only when none exists or the last one is disposed, so repeated playing
     * states do not start parallel tickers.
     */
    private fun scheduleSeekBarUpdate() {
        if (mPlayProgressSub == null || mPlayProgressSub?.isDisposed != false) {
            mPlayProgressSub =
                Observable.just("").subscribeOn(Schedulers.newThread())
                    .delay(1, TimeUnit.SECONDS).repeat().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                        onNext = {
                            playState?.let { playState ->
                                // 按上次上报的位置和播放速度推算当前位置
                                val currentPosition = playState.position +
                                        (playState.playbackSpeed * (SystemClock.elapsedRealtime() - playState.lastPositionUpdateTime)).toLong()
                                // Estimates the position as the last reported position plus speed
                                // times the time elapsed since that report. For example, 60000 ms
                                // at speed 1.5 after 4000 ms gives 66000 ms, which is 66 s.
                                updateProgress((currentPosition / 1000).toInt())
                            }
                        }
                    )
        }
    }

    /**
     * Maps the launch action to a service intent: history play uses the recent-play intent, and
     * goods play needs a non-empty goods ID. Any other case starts nothing.
     */
    private fun bindPlayService(
        action: Int,
        goodsID: String? = null,
        goodsType: Int? = null,
        itemID: String? = null,
        albumId: String?,
        sequenceFlag: Int
    ) {
        val intent = when (action) {
            PLAY_ACTION_HISTORY_PLAY -> {    // 播放最近历史记录
                CiticAudioPlayerService.getPlayRecentActionIntent(this)
            }
            PLAY_ACTION_GOODS -> { // 播放指定商品
                if (!TextUtils.isEmpty(goodsID)) {
                    CiticAudioPlayerService.getPlayGoodsActionIntent(
                        this,
                        goodsID!!,
                        goodsType,
                        itemID,
                        albumId,
                        sequenceFlag
                    )
                } else {
                    LogUtils.LOGE("播放商品指定ID为空:goodsID=${goodsID}\titemID=$itemID")
                    null
                }
            }
            else -> {
                null
            }
        }
        intent?.let {
            // From Android O on, the service must be started as a foreground service when the page
            // may go to the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(it)
            } else {
                startService(it)
            }
        }
    }

    /**
     * Statuses 2 (playing) and 1 (current but not playing) both mark the current item. find
     * returns the first match, so the skipping and buffering branches reset every other item to 0.
     */
    private fun findPlayIngItem(): PlayerAudioItem? {
        return mAudioList.find {
            it.playStatus == 2 || it.playStatus == 1
        }
    }

    /**
     * Matches on the itemId and goodsId pair. When nothing matches, it falls back to the first
     * item with a non-empty url, so a result may come back even for unknown IDs.
     */
    private fun findItem(goodsID: String?, itemID: String?): PlayerAudioItem? {
        return mAudioList.find {
            TextUtils.equals(it.itemId, itemID) && TextUtils.equals(
                it.goodsId,
                goodsID
            )
        } ?: mAudioList.find { !it.url.isNullOrEmpty() }
    }

    /*===================storage============================*/
    @Subscribe(tags = [Tag("STORAGE_UPDATE_MEDIA_PLAY_TIME")])
    fun onStoragePlayTime(msg: String?) {
        val split = msg?.split(",")
        val goodsId = split?.firstOrNull() ?: ""
        val itemId = split?.getOrNull(1) ?: ""
        val time = split?.lastOrNull()?.toInt() ?: 0
        val item = findItem(goodsId, itemId)
        item?.setPlayProgress(time)
    }

    /**
     * Duration metadata is only logged. Every playback state change is sent to setPlayState.
     */
    private val mediaCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            val l: Long = metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                ?: 0L
            LogUtils.LOGE("时长：${l}\t${((l / 1000).toInt()).lengthToTime()}")
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            setPlayState(state)
        }
    }
    /**
     * The previous playback state. setPlayState assigns it only at its end, so during a call it
     * still holds the older state for the transition check.
     */
    private var playState: PlaybackStateCompat? = null
    /**
     * On every connect, the callback is removed from the old controller before a new controller is
     * built from the session token. Reconnects after onStop therefore never register it twice. The
     * callback is added and the current state applied only when the session is ready.
     */
    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            super.onConnected()
            mediaBrowser?.sessionToken?.also { token ->
                try {
                    // Create a MediaControllerCompat
                    mediaController?.unregisterCallback(mediaCallback)
                    mediaController = MediaControllerCompat(this@AudioPlayerActivity, token)
                    MediaControllerCompat.setMediaController(this@AudioPlayerActivity, mediaController)
                    mediaController?.let {
                        if (it.isSessionReady) {
                            it.registerCallback(mediaCallback)
                            setPlayState(it.playbackState)
                        }
                    }
                } catch (e: RemoteException) {
                    LogUtils.LOGD("could not connect media controller", e)
                }
            }
        }
    }
    /**
     * True from a buffering state until the next playing, stopped or other state clears it.
     */
    private var isBuffering = false
    /**
     * Applies one service state in order: speed icons, then the per-state UI and item marking,
     * then the countdown, buffer percent and logging. Last, it stores value as playState, which
     * the playing branch compares against.
     */
    private fun setPlayState(value: PlaybackStateCompat?) {
        val playSpeed = value?.playbackSpeed ?: 1f
        // Maps the reported speed to its icon; unknown speeds show the 1.0 icon.
        if (mPlaySpeed != playSpeed) {
            val resId = when (playSpeed) {
                0.5f -> R.drawable.player_speed_05
                1.0f -> R.drawable.player_speed_10
                1.25f -> R.drawable.player_speed_12
                1.5f -> R.drawable.player_speed_15
                2.0f -> R.drawable.player_speed_20
                else -> R.drawable.player_speed_10
            }
            speed_iv?.setImageResource(resId)
            speed_iv_2?.setImageResource(resId)
            mPlaySpeed = playSpeed
        }
        when (value?.state) {
            PlaybackStateCompat.STATE_PLAYING -> {
                // Marks the item as playing and swaps the button only on a transition into
                // playing. Repeated playing states just resync the progress and make sure the
                // ticker runs.
                if (playState?.state != PlaybackStateCompat.STATE_PLAYING) {
                    findPlayIngItem()?.run {
                        this.onPlayStatus(2)
                        this@AudioPlayerActivity.onPlayStart()
                        if (isBuffering) {
                            isBuffering = false
                        }
                    }
                }
                updateProgress((value.position / 1000).toInt())
                scheduleSeekBarUpdate()
            }
            PlaybackStateCompat.STATE_SKIPPING_TO_NEXT,
            PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM,
            PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS -> {
                // 切换条目：标记新的当前条目并刷新界面
                stopSeekBarUpdate()
                // Stops the ticker, then marks only the item whose goods ID and MUSIC_ID extras
                // match, with 1, and all others with 0. The new item gets the reported position in
                // seconds and goes through onPlayItemChange, which rebinds the whole UI.
                val itemID = value?.extras?.getString("MUSIC_ID")
                val goodsID = value?.extras?.getString("ID") ?: ""
                val playTime = (value?.position?.div(1000))?.toInt() ?: 0
                mAudioList.forEach {
                    it.onPlayStatus(
                        if (TextUtils.equals(
                                it.goodsId,
                                goodsID
                            ) && TextUtils.equals(itemID, it.itemId)
                        ) 1 else 0
                    )
                }
                val item = findItem(goodsID, itemID)
                item?.setPlayProgress(playTime)
                onPlayItemChange(item)
            }
            PlaybackStateCompat.STATE_PAUSED -> {
                // The current item keeps status 1, so findPlayIngItem still finds it while paused.
                findPlayIngItem()?.onPlayStatus(1)
                onPlayPause()
                stopSeekBarUpdate()
            }
            PlaybackStateCompat.STATE_BUFFERING -> {
                // Buffering shows the spinner, clears the secondary progress and stops the ticker.
                // It also re-marks the buffered item from the extras and makes it mediaItem, whose
                // setter rebinds the item UI.
                if (!isBuffering) {
                    isBuffering = true
                }
                onPlayBuffer()
                onAudioBuffer(0)
                stopSeekBarUpdate()
                val itemID = value?.extras?.getString("MUSIC_ID")
                val goodsID = value?.extras?.getString("ID") ?: ""
                mAudioList.forEach {
                    it.onPlayStatus(
                        if (
                        TextUtils.equals(
                            it.goodsId,
                            goodsID
                        ) && TextUtils.equals(
                            itemID, it.itemId
                        )
                        ) 1 else 0
                    )
                }
                mediaItem = findItem(goodsID, itemID)
            }
            PlaybackStateCompat.STATE_STOPPED -> {
                // On stop, the final position is applied to the bars and stored on the current
                // item, which is kept as current with status 1. If the next item has no playUrl,
                // the "cannot play" toast is shown.
                updateProgress((value.position / 1000).toInt())
                onPlayPause()
                stopSeekBarUpdate()
                mCurrentPlayProgress = (value.position / 1000).toInt()
                onPlayProgressUpdate(mCurrentPlayProgress)
                val item = findPlayIngItem()
                val index = mAudioList.indexOf(item) + 1
                if (index < mAudioList.size) {
                    if (mAudioList[index].playUrl.isNullOrEmpty()) {
                        onMusicNoRightItemClick()
                    }
                }
                item?.onPlayStatus(1)
                item?.setPlayProgress(mCurrentPlayProgress)
                mediaItem = item
                if (isBuffering) {
                    isBuffering = false
                }
            }
            else -> {
                // Any other state, including null, is treated as paused. A null state uses
                // position 0.
                updateProgress(if (value != null) (value.position / 1000).toInt() else 0)
                stopSeekBarUpdate()
                val item = findPlayIngItem()
                item?.onPlayStatus(1)
                onPlayPause()
                mCurrentPlayProgress = if (value != null) (value.position / 1000).toInt() else 0
                onPlayProgressUpdate(mCurrentPlayProgress)
                mediaItem = item
                if (isBuffering) {
                    isBuffering = false
                }
            }
        }
        value?.actions
        value?.actions
        // Countdown data comes in the state extras. Missing extras read as type 0 and time 0,
        // which turns the timer display off.
        val countDownType = value?.extras?.getInt("COUNT_DOWN_TIMER") ?: 0
        val countDown = value?.extras?.getLong("COUNT_DOWN") ?: 0L
        onTimerDown(countDownType, countDown)
        // A missing AUDIO_BUFFER reads as -1, which onAudioBuffer ignores. The buffering branch
        // has already reset it to 0.
        val bufferProgress = value?.extras?.getInt("AUDIO_BUFFER") ?: -1
        onAudioBuffer(bufferProgress)
        playState = value
        LogToFileUtils.addUserEvent(
            if (value?.state == PlaybackStateCompat.STATE_BUFFERING) {
                "state=${value?.state},gId=${mediaItem?.goodsId}"
            } else {
                "state=${value?.state}"
            }
        )
    }

    /**
     * Closes with the down-exit animation and no enter animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, R.anim.player_down_exit)
    }

    /**
     * Makes the item current and restores its saved progress. It then shows the loading panel
     * while no manuscript is cached, requests the text through the presenter, refreshes the
     * collect icon and picks the text layout for types 3, 7 and 8. A null item changes nothing.
     */
    private fun onPlayItemChange(playItem: PlayerAudioItem?) {
        playItem?.let {
            mediaItem = it
            onPlayProgress(it.playTime)
            collect_view?.visibility = View.VISIBLE
            collect_view_2?.visibility = View.VISIBLE
            fl_text_loading?.apply {
                visibility = if (mediaItem?.manuscript.isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            fl_text_error?.visibility = View.GONE
            presenter.getText(mediaItem)
            updateStoreIcon()
            updateView(mediaItem?.goodsType == 3 || mediaItem?.goodsType == 7 || mediaItem?.goodsType == 8)
        }
    }

    /**
     * The text layout also uses dark mode; the standard layout turns it off.
     */
    private fun updateView(isShowText: Boolean) {
        if (isShowText) {
            this.setDarkMode(true)
            my_root_view_1?.visibility = View.GONE
            my_root_view_2?.visibility = View.VISIBLE
        } else {
            this.setDarkMode(false)
            my_root_view_1?.visibility = View.VISIBLE
            my_root_view_2?.visibility = View.GONE
        }
    }

    /**
     * The reply's first chapter manuscript (empty when there is none) and its book are copied to
     * every item with the same resourceNum. The current item is then redrawn with isFromNet true,
     * so an empty result shows the error panel.
     */
    fun upDateText(item: IGoodOperateAPI.BookShortPlayer?) {
        val manuscript = item?.chapterList?.getOrNull(0)?.manuscript ?: ""
        mAudioList.forEach {
            if (it.resourceNum == item?.resourceNum) {
                it.manuscript = manuscript
                it.book = item?.book
            }
        }
        showText(mediaItem?.resourceNum, mediaItem?.manuscript, true)
        showBook(mediaItem?.book)
    }


    /**
     * The book card appears only when a book is attached. Authors are joined with spaces, and a
     * null name becomes an empty entry.
     */
    private fun showBook(book: IGoodOperateAPI.Book?) {
        if (book != null) {
            cl_book_item?.visibility = View.VISIBLE
            defaultRadiusImage(book_item_cover, book.coverUrl)
            book_item_author?.text =
                (book.personList?.map { it?.personName ?: "" } ?: emptyList()).joinToString(" ")
            book_item_title?.text = book.title
            book_item_count?.text = "共${book.aiCount}个知识精粹"
        } else {
            cl_book_item?.visibility = View.GONE
        }
    }

    /**
     * The finish controls are shown only when a manuscript exists. With none, a placeholder text
     * is shown, and the error panel only for network results. Each call scrolls back to the top.
     */
    private fun showText(resourceNum: String?, manuscript: String?, isFromNet: Boolean = false) {
        fl_text_loading?.visibility = View.GONE
        if (manuscript.isNullOrEmpty()) {
            iv_text_finish?.visibility = View.GONE
            tv_text_finish?.visibility = View.GONE
            fl_text_error?.visibility = if (isFromNet) View.VISIBLE else View.GONE
        } else {
            iv_text_finish?.visibility = View.VISIBLE
            tv_text_finish?.visibility = View.VISIBLE
            fl_text_error?.visibility = View.GONE
        }
        tv_text_content?.text = if (manuscript.isNullOrEmpty()) "暂无文稿" else manuscript
        sv_scroll?.scrollTo(0, 0)
    }

    /**
     * Stores the flag on the current item first, so the selected states, label and check icon all
     * read the same value. null counts as not finished.
     */
    fun updateFinish(isFinish: Boolean?) {
        mediaItem?.run {
            this.manuscriptComplete = isFinish
        }
        iv_text_finish?.isSelected = mediaItem?.manuscriptComplete == true
        tv_text_finish?.isSelected = mediaItem?.manuscriptComplete == true
        tv_text_finish?.text =
            if (mediaItem?.manuscriptComplete == true) {
                "已完成学习"
            } else {
                "标记完成学习"
            }
        val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.player_text_finish_d)
        tv_text_finish?.setCompoundDrawablesWithIntrinsicBounds(
            if (mediaItem?.manuscriptComplete == true) {
                drawable
            } else {
                null
            }, null, null, null
        )
    }

    /**
     * Collect flags keyed by resourceNum for types 3, 7 and 8 and by goodsId otherwise. Entries
     * are only added, never removed.
     */
    private val storeList = arrayListOf<StoreCheckItemBean>()
    /**
     * Reads the flag with the same key rule as onClick, using the item found by findPlayIngItem. A
     * missing entry shows as not collected.
     */
    private fun updateStoreIcon() {
        val isStore = when (goodsType) {
            3, 7, 8 -> {
                storeList.find {
                    it.id == findPlayIngItem()?.resourceNum
                }?.isStore ?: false
            }
            else -> {
                storeList.find {
                    it.id == findPlayIngItem()?.goodsId
                }?.isStore ?: false
            }
        }
        collect_view?.isSelected = isStore
        collect_view_2?.isSelected = isStore
    }

    /**
     * Maps the item to a detail type code: book types and the book card give "1", 5 gives "2", 8
     * gives "3", 7 gives "4", and anything else gives "-1". It sends that code, an ID and basic
     * item fields to the app component, then closes the player.
     */
    private fun toDetail(isBook: Boolean = false) {
        mediaItem?.run {
            val type = if (isBook) {
                "1"
            } else {
                when (this.goodsType) {
                    2, 3, 4 -> "1"
                    5 -> "2"
                    7 -> "4"
                    8 -> "3"
                    else -> "-1"
                }
            }
            // Books open by the attached book's contentNum, falling back to goodsId. Types 3 and 4
            // use resourceNum, and the others use goodsId.
            val id = when (type) {
                "1" -> {
                    this.book?.contentNum ?: this.goodsId
                }
                "2" -> {
                    this.goodsId
                }
                "3" -> {
                    this.resourceNum
                }
                "4" -> {
                    this.resourceNum
                }
                else -> {
                    this.goodsId
                }
            }
            CC.obtainBuilder("CC_APP")
                .setContext(this@AudioPlayerActivity)
                .setActionName("APP_PLAY_PROGRESS")
                .addParam(
                    "APP_PLAY_EVENT_NAME",
                    "openDetailPage"
                )
                .addParam(
                    "APP_PLAY_MAP",
                    mapOf(
                        Pair("id", id),
                        Pair("type", type),
                        Pair(
                            "extraParams",
                            mapOf(
                                "title" to this.title,
                                "cover" to this.cover,
                                "length" to this.length,
                                "url" to this.url,
                                "resourceNum" to this.resourceNum
                            )
                        )
                    )
                )
                .build()
                .callAsync()
        }
        // The page closes even when mediaItem is null and no detail request was sent.
        onBackPressed()
    }

    companion object {
        /**
         * Action codes read from PLAY_ACTION_KEY. Only these two lead to a service start in
         * bindPlayService.
         */
        const val PLAY_ACTION_GOODS = 0
        const val PLAY_ACTION_HISTORY_PLAY = 4
        private const val PLAY_ACTION_KEY = "PLAY_ACTION_KEY"

        /**
         * Builds the player intent. Empty IDs are left out, so the provider and doOnIntent read
         * them as null. goodsType and collect are boxed through Serializable, so the extras stay
         * nullable; doOnIntent then reads the type with getIntExtra and a default of 2.
         */
        @JvmStatic
        private fun getIntent(
            context: Context,
            playAction: Int,
            goodsID: String? = null,
            itemID: String? = null,
            albumID: String? = null,
            sequenceFlag: Int = -1,
            goodsType: Int? = null,
            seekType: String? = "PLAY_SEEK_DEFAULT",
            collect: Boolean? = false,
            uiStyle: String? = "PLAY_KEY_UI_STYLE_DEFAULT"
        ): Intent {
            val intent = Intent(context, AudioPlayerActivity::class.java)
            val bundle = Bundle()
            if (!TextUtils.isEmpty(goodsID)) {
                bundle.putString("ID", goodsID)
            }
            if (!TextUtils.isEmpty(itemID)) {
                bundle.putString("MUSIC_ID", itemID)
            }
            if (!TextUtils.isEmpty(albumID)) {
                bundle.putString("ALBUM_ID", albumID)
            }
            bundle.putInt("KEY_SEQUENCE", sequenceFlag)
            intent.putExtras(bundle)
            intent.putExtra(PLAY_ACTION_KEY, playAction)
            intent.putExtra("PLAYERKEY_TYPE", goodsType as Serializable?)
            intent.putExtra("PLAY_SEEK_KEY", seekType)
            intent.putExtra("PLAY_KEY_COLLECT", collect as Serializable?)
            intent.putExtra("PLAY_KEY_UI_STYLE", uiStyle)
            return intent
        }

        /**
         * Launches playback of a given goods item, optionally starting at an item, album or
         * sequence position.
         */
        @JvmStatic
        fun getPlayGoodsIntent(
            context: Context,
            goodsID: String,
            itemID: String?,
            albumID: String? = null,
            sequenceFlag: Int,
            goodsType: Int? = null,
            seekType: String? = "PLAY_SEEK_DEFAULT",
            collect: Boolean? = false,
            uiStyle: String? = "PLAY_KEY_UI_STYLE_DEFAULT"
        ): Intent {
            return getIntent(
                context,
                PLAY_ACTION_GOODS,
                goodsID,
                itemID,
                albumID,
                sequenceFlag,
                goodsType = goodsType,
                seekType = seekType,
                collect = collect,
                uiStyle = uiStyle
            )
        }

        /**
         * Reopens the player on the most recent history; every other setting keeps its default.
         */
        @JvmStatic
        fun getOpenPlayIntent(context: Context, goodsType: Int? = null): Intent {
            return getIntent(context, PLAY_ACTION_HISTORY_PLAY)
        }
    }
}
