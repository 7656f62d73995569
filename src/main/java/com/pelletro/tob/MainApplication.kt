/*
 * Boots React Native with Hermes and the new architecture, and, once a saved version string
 * exists, starts the CC component bus, storage, tracking, push and user state. It also manages one
 * floating mini audio player bar, which is moved between activity root views. The storage's most
 * recently played item fills lastPlayAudioItem and playMsg, and RxBus player tags keep playMsg
 * current. showAudioPreView uses playMsg and a preference flag to decide whether to lazily build
 * the container and long view, move them under the given root and animate them up.
 * audioMiniContainer, audioMiniLongView, mIsAudioMINIShow and windowParams are the shared state
 * that every show, hide, relocate and animate call reads or writes.
 */
package com.pelletro.tob

import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.application.CiticApplication
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.RxBus
import com.brarator.citicacademybase.utils.SharedPreferenceUtils
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.dp2px
import com.brarator.storage.component.StorageComponent
import com.pelletro.bean.GoodsMediaBean
import com.pelletro.player.component.PlayerComponent
import com.pelletro.reader.component.ReaderComponent
import com.pelletro.tob.component.AppComponent
import com.pelletro.tob.component.BuglyComponent
import com.pelletro.tob.player.AudioPlayerMiniLongView
import com.pelletro.tob.player.MiniLongOnListener
import com.pelletro.tob.push.PushComponent
import com.pelletro.tob.push.UmengPush
import com.pelletro.user.componet.SnsComponet
import com.pelletro.user.componet.UserComponent
import com.pelletro.tob.rn.RNBridgePackage
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactContext
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.google.gson.Gson
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.reactnativepagerview.PagerViewPackage
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ReactNativeHostWrapper
import java.io.File
import org.litepal.LitePal
import recording.TrackConfiguration
import recording.Tracker

class MainApplication : CiticApplication(), ReactApplication {

    companion object {
        /**
         * Preference key: replaceRoot writes it true when the bar is attached and onUserExit
         * writes it false; showAudioPreView reads it back through SharedPreferenceUtils.
         */
        const val keyOfAudioPreViewShow = "keyOfAudioPreViewShow"

        /**
         * Set in onCreate; because it is lateinit, calling get() before onCreate throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: MainApplication

        @JvmStatic
        fun get(): MainApplication = instance
    }

    /**
     * Comma-separated play message whose third field is parsed as a Boolean in showAudioPreView;
     * the restored form is "goodsId,itemId,false,cover", and it is null again after user exit.
     */
    private var playMsg: String? = null

    /**
     * Filled asynchronously by initPlayMSG and read only when addAudioPlayerPreView first builds
     * the view, so a view built before the callback shows zero times and empty text.
     */
    private var lastPlayAudioItem: GoodsMediaBean? = null
    override val reactNativeHost: ReactNativeHost =
        ReactNativeHostWrapper(
            this,
            object : DefaultReactNativeHost(this) {
                override fun getPackages(): MutableList<ReactPackage> {
                    // Autolinked packages from PackageList, plus two registered by hand.
                    val packages = PackageList(this).packages
                    packages.add(RNBridgePackage()) // 注册自定义模块
                    packages.add(PagerViewPackage()) // 注册 ViewPager
                    return packages
                }

                // Bundle lookup order: "entry.hbc" in internal files, then the external copy
                // (debuggable builds only), then the default from super.
                override fun getJSBundleFile(): String? {
                    val codePushBundle = File(filesDir, "entry.hbc")
                    if (codePushBundle.exists()) {
                        return codePushBundle.absolutePath
                    }

                    // Other apps and a connected computer can write the external folder, so only a
                    // debuggable build runs a bundle from there.
                    val outsideBundle = getExternalFilesDir(null)
                        ?.let { File(it, "entry.hbc") }
                        ?.takeIf { it.exists() && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 }
                    if (outsideBundle != null) {
                        return outsideBundle.absolutePath
                    }

                    return super.getJSBundleFile()
                }

                override fun getJSMainModuleName(): String = ".expo/.virtual-metro-entry"
                override val isNewArchEnabled: Boolean = true
                override val isHermesEnabled: Boolean = true
                // With developer support off, the bundle is loaded through getJSBundleFile rather
                // than from a dev server.
                override fun getUseDeveloperSupport(): Boolean {
                    return false
                }
            }
        )

    /**
     * Each read calls createReactHost again with the same reactNativeHost.
     */
    override val reactHost: ReactHost
        get() = ReactNativeHostWrapper.createReactHost(applicationContext, reactNativeHost)

    /**
     * SoLoader must be initialised before the new-architecture entry point loads its native
     * libraries; instance is set before initLib so component code can reach get().
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        SoLoader.init(this, OpenSourceMergedSoMapping)
        DefaultNewArchitectureEntryPoint.load()
        ApplicationLifecycleDispatcher.onApplicationCreate(this)
        initLib()
    }

    fun initLib() {
        // When "currentSaveVersion" is empty, none of the SDKs or components below start and the
        // RxBus subscribers stay unregistered.
        if (SharedPreferenceUtils.getValue(this, "currentSaveVersion", "").isNotEmpty()) {
            // Registration lets onUserExit and onAudioPlaySubscribe receive their tagged events.
            RxBus.getDefault().register(this)
            // Must run first, since every following init step issues CC calls.
            initCC()
            LitePal.initialize(this)
            // The track URL is the http_host string with "api/track/upload" appended directly, so
            // the host needs a trailing slash.
            Tracker.getInstance().init(this, TrackConfiguration().setServerUrl(getString(com.pelletro.net.R.string.http_host) + "api/track/upload"))
            initUM()
            // A synchronous call(), so storage is initialised before initUserInfo and initPlayMSG
            // query it.
            initObjectBox()
            initUserInfo()
            initPlayMSG()
            initOneKeyLogin()
        }
    }

    private fun initUM() {
        CC.obtainBuilder("SNS").setContext(this).setActionName("init").build().callAsync()
        UmengPush.init(this)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
    }

    /**
     * Turns off verbose logging, debug and remote calls, then registers eight components by name
     * for later obtainBuilder lookups.
     */
    private fun initCC() {
        CC.init(this)
        CC.enableVerboseLog(false)
        CC.enableDebug(false)
        CC.enableRemoteCC(false)
        //register all component
        CC.registerComponent(AppComponent())
        CC.registerComponent(ReaderComponent())
        CC.registerComponent(PlayerComponent())
        CC.registerComponent(StorageComponent())
        CC.registerComponent(UserComponent())
        CC.registerComponent(SnsComponet())
        CC.registerComponent(PushComponent())
        CC.registerComponent(BuglyComponent())
    }

    private fun initOneKeyLogin() {
        CC.obtainBuilder("USER")
            .setContext(this)
            .setActionName("USERACTION_CHECK_ONEKEY_LOGIN")
            .build()
            .callAsync()
    }

    private fun initObjectBox() {
        CC.obtainBuilder("STORAGE").setContext(this).setActionName("init").build().call()
    }

    private fun initUserInfo() {
        // Synchronous and sent without a context.
        CC.obtainBuilder("USER").setActionName("USERACTION_INIT_USER").build().call()
    }

    // 读取最近播放的音频,恢复迷你播放条的数据
    private fun initPlayMSG() {
        // The callback runs on the main thread, so its writes to playMsg and lastPlayAudioItem
        // happen on the same thread as the view code.
        CC.obtainBuilder("STORAGE")
            .setActionName("STORAGEACTION_MEDIA_RECENTLY")
            .setContext(this)
            .build()
            .callAsyncCallbackOnMainThread { _, result ->
                if (result.isSuccess) {
                    val json = result.getDataItem<String>("KEY_JSON")
                    // Blank JSON gives null, and malformed JSON also gives null because Gson's
                    // parse errors are RuntimeExceptions.
                    val bean: GoodsMediaBean? = if (!json.isNullOrBlank()) {
                        try {
                            Gson().fromJson(json, GoodsMediaBean::class.java)
                        } catch (e: RuntimeException) {
                            e.printStackTrace()
                            null
                        }
                    } else {
                        null
                    }
                    bean?.let {
                        // The synthesised message has "false" in its third field, so a restored
                        // item alone shows the bar only if the preference flag is already true.
                        onAudioPlaySubscribe("${it.goodsId},${it.itemId},false,${it.cover}")
                    }
                    // On success this overwrites any earlier item, with null when nothing was
                    // stored.
                    lastPlayAudioItem = bean
                }
            }
    }

    /**
     * True while the container is attached through the show paths and false after removal; animUP
     * and animDown run only while it is true.
     */
    private var mIsAudioMINIShow: Boolean = false
    override fun relocatedMiniAudioView(contentHeight: Int?, bottomViewType: Int) {
        //内容高度为空,不处理
        if (contentHeight == null) return

        // The bottom-view type picks the offset above the content bottom; for example,
        // contentHeight 2000 with type 1 at density 3 gives 2000 - 318 = 1682. Type 3 also
        // subtracts 13sp, and unknown types use 56dp.
        var y = (if (bottomViewType == 1) {
            (contentHeight - dp2px(106))
        } else if (bottomViewType == 2) {
            (contentHeight - dp2px(112))
        } else if (bottomViewType == 3) {
            (contentHeight - dp2px(70)) - Utils.sp2px(this, 13f)
        } else {
            (contentHeight - dp2px(56))
        }).toInt()

        // Visibility is updated even when the position does not change.
        confirmAudioMiniContainerVisibility()
        // An unchanged y returns before any relayout.
        if (windowParams.topMargin == y) return
        windowParams.setMargins(
            windowParams.leftMargin,
            y,
            windowParams.rightMargin,
            windowParams.bottomMargin
        )



        // Only an attached container is relaid out; updateViewLayout also makes windowParams
        // (screen-wide, 60dp high) the container's own params, so later addView calls reuse them
        // instead of the 124dp params.
        audioMiniContainer?.let { container ->
            container.parent?.let { parent ->
                (parent as? ViewGroup)?.updateViewLayout(container, windowParams)
                LogUtils.LOGE("kjkjkj-relocatedMiniAudioView--audioMiniContainer.....y: ${windowParams.topMargin}")
            }
        }
    }

    /**
     * An unsynchronised lazy, so it must only be touched from one thread, as the main-thread view
     * code does.
     */
    private val windowParams: FrameLayout.LayoutParams by lazy(mode = LazyThreadSafetyMode.NONE) {
        FrameLayout.LayoutParams(
            Utils.getScreenWidth(this),
            dp2px(60).toInt(),
        )
    }
    private val audioMiniLongViewListener = object : MiniLongOnListener {
        override fun onUp() {
        }

        override fun onDown() {
        }

        override fun onCoverClick() {

            // Picks the most recently listed activity that is non-null and not destroyed; with
            // none, nothing opens.
            val currActivity =
                getActivityList().asReversed().firstOrNull { it != null && !it.isDestroyed }
            currActivity?.let {
                CC.obtainBuilder("PLAYER")
                    .setActionName("PLAYERACTION_AUDIO_PLAY_OPEN")
                    .setContext(it).build().call()
            }
        }

        // Only animates down, so the container stays attached and onAnimDownOk hides it.
        override fun onCloseClick() {
            showAudioPreViewDown()
        }

        // GONE while still attached is the state that showAudioPreView's first branch detects to
        // re-show the bar.
        override fun onAnimDownOk() {
            audioMiniContainer?.let {
                it.visibility = View.GONE
            }
        }

        override fun onAnimUpStart() {
            audioMiniContainer?.let {
                it.visibility = View.VISIBLE
            }
        }
    }


    private var audioMiniContainer: FrameLayout? = null
    private var audioMiniLongView: AudioPlayerMiniLongView? = null

    private fun confirmAudioMiniContainerVisibility() {
        // The container's visibility follows whether the long view is in its hidden-animation
        // state.
        if (audioMiniLongView?.isAnimHidding == true) {
            audioMiniContainer?.visibility = View.GONE
        } else {
            audioMiniContainer?.visibility = View.VISIBLE
        }
    }

    private fun replaceRoot(root: ViewGroup?) {
        // Captured before moving; it is true only when the container had no parent, and only then
        // is the translation reset and the slide-up posted.
        val isShowLong = audioMiniContainer?.parent == null
        if (audioMiniContainer?.parent != root) {
            (audioMiniContainer?.parent as? ViewGroup)?.apply {
                audioMiniContainer?.let {
                    removeView(it)
                }
            }

            audioMiniContainer?.let {
                // A null root leaves the container detached from its old parent and not added
                // anywhere.
                root?.addView(it)
            }
            audioMiniLongView?.apply {
                visibility = View.VISIBLE
            }

            confirmAudioMiniContainerVisibility()
            mIsAudioMINIShow = true
            if (isShowLong) {
                audioMiniLongView?.resetHideTransY()
                // post runs the slide-up after the new root's next layout pass.
                root?.post {
                    showAudioPreViewUP(1)
                }
            }

            PreferenceManager.getDefaultSharedPreferences(this).edit {
                putBoolean(keyOfAudioPreViewShow, true)
            }
        } else {
            // For the same root, this only posts the slide-up again.
            root?.post {
                showAudioPreViewUP(1)
            }
        }
    }

    override fun showAudioPreView(root: ViewGroup?) {
        audioMiniContainer?.let { container ->
            if (container.visibility == View.GONE && container.parent != null) {
                replaceRoot(root)
                confirmAudioMiniContainerVisibility()
                mIsAudioMINIShow = true
                return   //已存在,且隐藏中的audioMiniContainer,直接显示
            }
        }

        if (!TextUtils.isEmpty(playMsg)) {
            val isShowPreViewMINI =
                SharedPreferenceUtils.getBooleanValue(this, keyOfAudioPreViewShow, false)
            if (!isShowPreViewMINI) {
                // With the flag false, field 2 must be "true": "12,34,false,url" splits into four
                // parts and returns, and "12,34" has only two parts and also returns.
                val isMediaType = playMsg?.split(",")
                if (isMediaType != null && isMediaType.size > 2) {
                    if (!isMediaType[2].toBoolean()) {
                        return
                    }
                } else {
                    return
                }
            }

            addAudioPlayerPreView()

            replaceRoot(root)
        }
    }

    private fun addAudioPlayerPreView() {
        // Builds the views once; later calls keep the same views and their first bound data.
        if (audioMiniLongView == null || audioMiniContainer == null) {
            audioMiniLongView = AudioPlayerMiniLongView(this).apply {
                listener = audioMiniLongViewListener

                //bind data from lastPlayAudioItem
                playProgress = lastPlayAudioItem?.playTime ?: 0L
                currentTimeShow = formatSeconds(playProgress)
                audioDuration = lastPlayAudioItem?.length ?: 0L
                // Goods types 7 and 8 show the item cover, others show the goods cover, and null
                // becomes "".
                goodsCover =
                    "${(if (lastPlayAudioItem?.goodsType == 8 || lastPlayAudioItem?.goodsType == 7) lastPlayAudioItem?.itemCover else lastPlayAudioItem?.cover) ?: ""}"
                audioTitle = lastPlayAudioItem?.title
                audioAlbum = lastPlayAudioItem?.goodsName

                resetHideTransY()
                // The total-time text is empty when the duration is not positive.
                totalTimeShow = if (audioDuration > 0) {
                    formatSeconds(audioDuration)
                } else ""
            }
            // The container is 124dp tall and raised by 4dp elevation.
            val height = dp2px(124).toInt()
            audioMiniContainer = FrameLayout(this).apply {
                elevation = dp2px(4)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )

                isClickable = false
            }

            audioMiniContainer?.addView(audioMiniLongView)
        }
    }

    /**
     * Detaches the container from whatever parent it has, not only a given root.
     */
    fun removeAudioMiniLongPreView() {
        audioMiniContainer?.let { container ->
            if (container.parent != null) {
                mIsAudioMINIShow = false
                (container.parent as ViewGroup).removeView(container)
            }
        }
    }

    override fun hideAudioPreView(root: ViewGroup?) {
        audioMiniContainer?.let { container ->
            if (container.parent == root && root != null) {
                mIsAudioMINIShow = false
                root.removeView(container)
            }
        }
    }

    @Subscribe(
        tags = [
            Tag("TAG_RXBUS_EXIT_USER")
        ]
    )
    /**
     * The views are kept, so a later show reuses them with the previous user's data.
     */
    fun onUserExit(msg: String) {
        playMsg = null
        PreferenceManager.getDefaultSharedPreferences(this).edit {
            putBoolean(keyOfAudioPreViewShow, false)
        }
        removeAudioMiniLongPreView()
    }

    @Subscribe(
        tags = [
            Tag("TAG_RXBUS_PLAYER_PAUSE"),//播放暂停
            Tag("TAG_RXBUS_PLAYER_STOP"),//播放停止
            Tag("TAG_RXBUS_PLAYER_START"),//播放开始
        ]
    )
    /**
     * All three tags store the raw message; showAudioPreView reads its third field.
     */
    fun onAudioPlaySubscribe(msg: String) {
        playMsg = msg
    }

    private var reactContext: ReactContext? = null

    fun getReactContext(): ReactContext? {
        return reactContext
    }

    fun setReactContext(context: ReactContext) {
        reactContext = context
    }

    override fun showAudioPreViewUP(type: Int) {
        if (mIsAudioMINIShow) {
            audioMiniLongView?.apply {
                // Type 2 puts the long view 64dp below the container's top; every other type uses
                // 0.
                layoutParams = (layoutParams as? FrameLayout.LayoutParams)?.also {
                    it.topMargin =
                        if (type == 2) dp2px(64).toInt() else 0
                }
            }

            audioMiniLongView?.animUP()
        }
    }

    override fun showAudioPreViewDown() {
        if (mIsAudioMINIShow) {
            // Does nothing unless the bar is marked as shown; onAnimDownOk then sets the container
            // to GONE.
            audioMiniLongView?.animDown()
        }
    }

    fun playerStartOrPause(toPlay: Boolean) {
        audioMiniLongView?.playerStartOrPause(toPlay)
    }

    fun getMiniView(): AudioPlayerMiniLongView? {
        return audioMiniLongView
    }
}
