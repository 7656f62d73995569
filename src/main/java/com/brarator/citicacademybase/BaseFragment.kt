/*
 * Base fragment that registers with RxBus for its lifetime, times each visible period and shows
 * the shared mini player whenever the fragment becomes visible, whether by resuming or by being
 * un-hidden. miniPlayerRoot is found lazily in the fragment's view and cleared in onDestroyView,
 * so a recreated view is looked up again. rxPermissions works like the activity version but passes
 * the fragment to RxPermissions.
 */
package com.brarator.citicacademybase

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brarator.citicacademybase.application.CiticApplication
import com.brarator.citicacademybase.utils.RxBus
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import android.content.Context

open class BaseFragment:Fragment() {
  private var permissionsDisposable: Disposable? = null
    // MiniPlayer的根布局
    var miniPlayerRoot: ViewGroup? = null
        get() {
            // view is null before onCreateView and after onDestroyView, so a read then returns
            // null and a later read retries the lookup.
            if (field == null) {
                field = view?.findViewById(R.id.mini_player_root)
            }
            return field
        }
    // 页面可见时的时间戳
    var fragmentStartTime = 0L
    // 页面可见时长
    var fragmentShowTime = 0L
    /**
     * true，Fragment是显示在前端，false，Fragment是在背后
     */
    var fragmentShowFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册
        RxBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        fragmentShowFlag = true
        fragmentStartTime = System.currentTimeMillis()
        // isVisible is false for a hidden fragment, so one resumed along with its activity while
        // hidden skips the mini player; onHiddenChanged shows it once it is un-hidden.
        if (isVisible()) {
            showMiniAudioView()
        }
    }

    override fun onPause() {
        super.onPause()
        fragmentShowFlag = false
        fragmentShowTime = System.currentTimeMillis() - fragmentStartTime
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showMiniAudioView()
            fragmentStartTime = System.currentTimeMillis()
        } else {
            // Hiding ends a visible period just as onPause does and un-hiding starts a new one, so
            // fragments switched with show/hide are timed without being paused.
            fragmentShowTime = System.currentTimeMillis() - fragmentStartTime
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached root so it does not keep the destroyed view.
        miniPlayerRoot = null
    }

    override fun onDestroy() {
        if (permissionsDisposable != null) {
            //取消申请权限的监听
            permissionsDisposable!!.dispose()
        }
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun showMiniAudioView() {
        val miniPlayerRoot = miniPlayerRoot
        if (miniPlayerRoot != null) CiticApplication.getInstance().showAudioPreView(miniPlayerRoot)
    }

    fun hideAudioPreView() {
        val miniPlayerRoot = miniPlayerRoot
        if (miniPlayerRoot != null) CiticApplication.getInstance().hideAudioPreView(miniPlayerRoot)
    }

    fun rxPermissions(
        permissionArray: Array<String>, granted: () -> Unit,
        denied: () -> Unit, permissionName: String, permissionMsg: String
    ) {
        var permissionNoticeDialog = PermissionNoticeDialog(
            requireActivity() as Context,
            permissionName, permissionMsg
        )
        permissionNoticeDialog.show()
        val rxPermissions = RxPermissions(
            this as Fragment
        )
        // On error only the dialog is closed; nothing is logged and neither callback runs.
        permissionsDisposable = rxPermissions.request(*permissionArray).subscribe({ aBoolean: Boolean ->
            permissionNoticeDialog.cancel()
            if (aBoolean) {
                granted()
            } else {
                denied()
            }
        }, {
            permissionNoticeDialog.cancel()
        })
    }
}
