/*
 * Serves as a base for authorization page configurations built on UMVerifyHelper. It keeps the
 * activity, the helper and the page size in dp. The init block calls registView before any
 * subclass constructor body runs, so a subclass implementation sees its own properties still
 * uninitialized. updateScreenSize fills mScreenWidthDp and mScreenHeightDp, and release detaches
 * the registered views and listeners from the helper.
 */
package com.pelletro.user.view.onekeylogin

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.Surface

import com.brarator.citicacademybase.utils.Utils
import com.umeng.umverify.UMVerifyHelper

abstract class BaseUIConfig(var activity: Activity, var mAuthHelper: UMVerifyHelper) : AuthPageConfig {

    var mScreenWidthDp: Int = 0
    var mScreenHeightDp: Int = 0
    var imageUrl: String? = null

    /**
     * Resolved on first access, after construction.
     */
    val mContext: Context by lazy { activity.applicationContext }

    init {
        registView()
    }


    /**
     * 根据授权页的屏幕方向计算屏幕宽高（dp），结果保存在mScreenWidthDp、mScreenHeightDp中
     *
     * @param authPageScreenOrientation
     */
    protected fun updateScreenSize(authPageScreenOrientation: Int) {
        // Pixels are divided by density and truncated, e.g. 1080 px / 3.0 = 360 dp.
        val screenHeightDp = (Utils.getScreenHeight(mContext) / mContext.resources.displayMetrics.density).toInt()
        val screenWidthDp = (Utils.getScreenWidth(mContext) / mContext.resources.displayMetrics.density).toInt()
        var rotation = activity.windowManager.defaultDisplay.rotation // 获取当前屏幕旋转的方向
        // For example, with SCREEN_ORIENTATION_BEHIND and an activity that requests
        // SCREEN_ORIENTATION_LANDSCAPE, the when below sets rotation to ROTATION_90.
        val orientation = if (authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {//传屏幕方向为SCREEN_ORIENTATION_BEHIND时，获取当前Activity设定的屏幕方向
            activity.requestedOrientation
        } else {
            authPageScreenOrientation
        }
        // For any orientation not listed, such as unspecified, the display's actual rotation is
        // kept.
        when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT -> rotation = Surface.ROTATION_180//竖屏
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> rotation = Surface.ROTATION_90//横屏
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> rotation = Surface.ROTATION_180//用户竖屏
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> rotation = Surface.ROTATION_90//用户横屏
        }

        //判断屏幕旋转方向，旋转0或180度时Width Height无需切换；
        // 旋转90或270度时需要交换Width和Height
        when (rotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                mScreenWidthDp = screenWidthDp
                mScreenHeightDp = screenHeightDp
            }
            // Example: the screen measures 360 dp wide and 800 dp high, and the page is landscape.
            // The values are swapped, giving mScreenWidthDp 800 and mScreenHeightDp 360.
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                mScreenWidthDp = screenHeightDp
                mScreenHeightDp = screenWidthDp
            }
            else -> {
            }
        }
    }

    /**
     * Left empty, so subclasses only override it when they need to.
     */
    override fun onResume() {
    }

    override fun release() {
        // Clears the registered views and all three callbacks, then removes both register
        // configurations.
        mAuthHelper.addAuthRegistViewConfig(null, null)
        mAuthHelper.setAuthListener(null)
        mAuthHelper.setUIClickListener(null)
        mAuthHelper.removeAuthRegisterViewConfig()
        mAuthHelper.removeAuthRegisterXmlConfig()
    }

}
