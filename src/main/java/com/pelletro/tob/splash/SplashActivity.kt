/*
 * Shows a full-screen splash and then opens RNFragmentActivity. On first run, when
 * "currentSaveVersion" is empty, it shows SplashDialog and waits for onConfirm. Agreeing stores
 * the value, calls initLib and opens the main activity, while declining only finishes. Otherwise
 * it waits two seconds and opens the main activity. Every path finishes the splash, so it does not
 * stay on the back stack.
 */
package com.pelletro.tob.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.brarator.citicacademybase.BaseActivity
import com.brarator.citicacademybase.utils.SharedPreferenceUtils
import com.pelletro.tob.MainApplication
import com.pelletro.tob.R
import com.pelletro.tob.api.UserInfoUtils
import com.pelletro.tob.rn.RNFragmentActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity(), SplashDialog.OnConfirmListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //沉浸式状态栏(图片全屏)
        setContentView(R.layout.activity_splash)
        // The translucent bars plus the layout flags below let the splash image draw behind the
        // status and navigation bars, and the immersive flags hide the navigation bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE)

        setContentView(R.layout.activity_splash)
        //下面的适配刘海屏
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }


        UserInfoUtils.getUserInfo()
        if (TextUtils.isEmpty(SharedPreferenceUtils.getValue(this, "currentSaveVersion", ""))) {
            val dialog = SplashDialog()
            dialog.show(supportFragmentManager, "SplashDialog")
        } else {
            // lifecycleScope cancels this if the splash is destroyed during the delay, and the
            // main screen is then never started.
            lifecycleScope.launch {
                delay(2000)
                startActivity(Intent(this@SplashActivity, RNFragmentActivity::class.java))
                finish()
            }
        }

    }

    override fun onConfirm(isConfirm: Boolean) {
        if (isConfirm) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            val edit = preferences.edit()
            edit.putString("currentSaveVersion", "1.0.0")
            edit.apply()
            MainApplication.get().initLib()
            startActivity(Intent(this, RNFragmentActivity::class.java))
            finish()
        } else {
            finish()
        }
    }
}
