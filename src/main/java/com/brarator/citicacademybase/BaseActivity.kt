/*
 * Base activity that wraps a subclass's layout in a shared frame with loading, error and empty
 * views, and tracks foreground time and the mini player. onCreate registers with RxBus and the
 * application and calls preSetMainView. Only when getLayoutId is nonzero does it install the base
 * layout, cache its views and inflate the subclass layout into it; onDestroy undoes the
 * registrations. The show methods switch which part of that frame is visible. onResume and onPause
 * time each visible period, and rxPermissions pairs a notice dialog with a runtime permission
 * request.
 */
package com.brarator.citicacademybase

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.application.CiticApplication
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.RxBus
import com.brarator.citicacademybase.utils.SharedPreferenceUtils
import com.google.android.material.appbar.AppBarLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable

open class BaseActivity:AppCompatActivity() {
    // MiniPlayer的根布局
    private var miniPlayerRoot: ViewGroup? = null

    // 保存Activity的可见时间，进入统计
    var activityStartTime = 0L

    // 保存Activity的显示时间，退出统计
    var activityShowTime = 0L
    /**
     * Looks up mini_player_root only while the cached value is null, so a screen without that view
     * repeats the lookup on every call and gets null. A value given to setMiniPlayerRoot is
     * returned without any lookup.
     */
    fun getMiniPlayerRoot(): ViewGroup?{
        if (miniPlayerRoot==null) miniPlayerRoot = findViewById(R.id.mini_player_root)
        return  miniPlayerRoot
    }

    fun setMiniPlayerRoot(miniPlayerRoot: ViewGroup?) {
        this.miniPlayerRoot = miniPlayerRoot
    }

    /**
     * true，Activity是显示在前端，false，Activity是在背后
     */
    var onResume = false
        private set

    /**
     * Runs when each instance is constructed, before onCreate, so vector drawables referenced from
     * resources work in the layouts inflated below; AppCompatDelegate keeps this as a static,
     * process-wide setting.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }


    private var base_layout_main: FrameLayout? = null
    private var base_layout_botton: TextView? = null
    private var base_back: View? = null
    private var base_layout_loading: LinearLayout? = null
    private var base_layout_error_or_empty: LinearLayout? = null
    private var base_layout_image: ImageView? = null
    private var base_layout_text: TextView? = null
    private var base_appbar: AppBarLayout? = null

    private var permissionsDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册
        RxBus.getDefault().register(this)
        CiticApplication.getInstance().onActivityCreate(this)
        // Hook that runs before setContentView, so subclasses can adjust the window or their state
        // before any layout is inflated.
        preSetMainView()
        // A subclass that keeps the default 0 gets no base layout, so every base_ view stays null
        // and showMain, showLoading, showError and showEmpty do nothing.
        if (getLayoutId() != 0) {
            setContentView(R.layout.base_activity_base_layout)
            base_layout_main =
                findViewById(R.id.base_layout_main)
            base_back = findViewById(R.id.base_back)
            base_layout_botton = findViewById(R.id.base_layout_botton)
            base_appbar = findViewById(R.id.base_appbar)
            base_layout_loading = findViewById(R.id.base_layout_loading)
            base_layout_error_or_empty = findViewById(R.id.base_layout_error_or_empty)
            base_layout_image = findViewById(R.id.base_layout_image)
            base_layout_text = findViewById(R.id.base_layout_text)
            // attachToRoot is true, so the subclass layout becomes a child of base_layout_main and
            // is shown or hidden together with it.
            LayoutInflater.from(this).inflate(getLayoutId(), base_layout_main, true)
            // Clicking base_layout_botton calls retry, which subclasses override to reload after
            // showError or showEmpty.
            base_layout_botton?.setOnClickListener { retry() }
            base_back?.setOnClickListener { onBackPressed() }
        }
        // The CC component call runs on every create except while isFirstOpenV1_1_0 reports true.
        if (!SharedPreferenceUtils.isFirstOpenV1_1_0(this)) {
            CC.obtainBuilder("com.pelletro.tob.push")
                .setActionName("com.pelletro.tob.push.action.appStart").setContext(this).build()
                .call()
        }
    }

     override fun onResume() {
         super.onResume()
         // Marks the start of this visible period, which onPause subtracts: resumed at 1000 ms and
         // paused at 4500 ms gives activityShowTime 3500.
         activityStartTime = System.currentTimeMillis()
         onResume = true
         // Called on every resume so the shared mini player is placed in this screen's root
         // whenever the activity returns to the front; without a root nothing happens.
         showMiniAudioView()
     }

     override fun onPause() {
         super.onPause()
         activityShowTime = System.currentTimeMillis() - activityStartTime
         onResume = false
     }
    /**
     * 重试的回调
     */
    open fun retry() {}
    open fun getLayoutId(): Int {
        return 0
    }

    open fun preSetMainView() {
    }

    /**
     * Disposing the permission subscription keeps its callbacks from running against a destroyed
     * activity.
     */
    override fun onDestroy() {
        //取消申请权限的监听
        if (permissionsDisposable != null) {
            permissionsDisposable!!.dispose()
        }
        RxBus.getDefault().unregister(this)
        CiticApplication.getInstance().onActivityDestroy(this)
        super.onDestroy()

    }

    fun showMiniAudioView() {
        val miniPlayerRoot = getMiniPlayerRoot()
        if (miniPlayerRoot != null) CiticApplication.getInstance().showAudioPreView(miniPlayerRoot)
    }

    fun hideAudioPreView() {
        val miniPlayerRoot = getMiniPlayerRoot()
        if (miniPlayerRoot != null) CiticApplication.getInstance().hideAudioPreView(miniPlayerRoot)
    }

    /**
     * Each show method sets all four containers, so only one of main, loading or error/empty is
     * visible; the app bar is visible in every state except main.
     */
    fun showMain() {
        if (null != base_appbar) base_appbar!!.visibility = View.GONE
        if (null != base_layout_main) base_layout_main!!.visibility = View.VISIBLE
        if (null != base_layout_loading) base_layout_loading!!.visibility = View.GONE
        if (null != base_layout_error_or_empty) base_layout_error_or_empty!!.visibility =
            View.GONE
    }

    fun showLoading() {
        if (null != base_appbar) base_appbar!!.visibility = View.VISIBLE
        if (null != base_layout_main) base_layout_main!!.visibility = View.GONE
        if (null != base_layout_loading) base_layout_loading!!.visibility = View.VISIBLE
        if (null != base_layout_error_or_empty) base_layout_error_or_empty!!.visibility =
            View.GONE
    }

    fun showError() {
        if (null != base_appbar) base_appbar!!.visibility = View.VISIBLE
        if (null != base_layout_main) base_layout_main!!.visibility = View.GONE
        if (null != base_layout_loading) base_layout_loading!!.visibility = View.GONE
        if (null != base_layout_error_or_empty) base_layout_error_or_empty!!.visibility =
            View.VISIBLE
        // Error and empty share one container and differ only in image and text; empty also clears
        // any error text left from an earlier showError.
        if (null != base_layout_image) base_layout_image!!.setImageResource(R.drawable.base_common_images_offthenet)
        if (null != base_layout_text) base_layout_text!!.setText(R.string.base_error)
    }

    fun showEmpty() {
        if (null != base_appbar) base_appbar!!.visibility = View.VISIBLE
        if (null != base_layout_main) base_layout_main!!.visibility = View.GONE
        if (null != base_layout_loading) base_layout_loading!!.visibility = View.GONE
        if (null != base_layout_error_or_empty) base_layout_error_or_empty!!.visibility =
            View.VISIBLE
        if (null != base_layout_image) base_layout_image!!.setImageResource(R.mipmap.base_common_images_empty)
        if (null != base_layout_text) base_layout_text!!.text = ""
    }


    /**
     * 设置暗模式
     *
     * @param darkMode true 暗模式，false高亮模式
     */
    fun setDarkMode(darkMode: Boolean) {
        // Both branches keep SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; dark mode replaces LAYOUT_STABLE
        // with LIGHT_STATUS_BAR.
        val decorView = window.decorView
        // 布局延伸到状态栏下，暗模式时状态栏使用深色字体
        decorView.systemUiVisibility = (
                if (darkMode) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                ) or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
    /**
     * 状态栏透明
     */
    fun transparentBar() {
        // 先清除半透明状态栏的标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Assigning systemUiVisibility replaces all earlier flags, including LIGHT_STATUS_BAR from
        // setDarkMode, so setDarkMode must be called after this when both are wanted.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // 再修改状态栏透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // statusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, which is why the flags are changed first.
        window.statusBarColor = Color.TRANSPARENT // setStatusBarColor

    }

    /**
     * Shows the notice dialog before the system prompt and closes it when a result or an error
     * arrives. request emits one Boolean that is true only when every permission in
     * permissionArray is granted, so any refusal calls denied. Errors are logged and neither
     * callback runs. Each call overwrites permissionsDisposable, which onDestroy disposes.
     */
    fun rxPermissions(
        permissionArray: Array<String>, granted: () -> Unit,
        denied: () -> Unit, permissionName: String, permissionMsg: String
    ) {
        var permissionNoticeDialog =
            PermissionNoticeDialog(this@BaseActivity, permissionName, permissionMsg)
        permissionNoticeDialog.show()
        val rxPermissions = RxPermissions(this@BaseActivity)
        permissionsDisposable = rxPermissions.request(*permissionArray).subscribe(
            { aBoolean: Boolean ->
                permissionNoticeDialog.cancel()
                if (aBoolean) {
                    granted()
                } else {
                    denied()
                }
            }
        ) { throwable: Throwable ->
            permissionNoticeDialog.cancel()
            LogUtils.LOGE("申请权限出错", throwable)
        }
    }

}
