/*
 * Hosts the React Native component "main" in a fragment and keeps a splash image over it until the
 * user is let in. On first run, when "currentSaveVersion" is empty, a SplashDialog asks for
 * consent. Its answer comes back through onConfirm, which either stores the value, hides the
 * splash and calls initLib, or finishes the activity. On later runs the splash is hidden after a
 * three-second coroutine delay. A player listener shows the mini audio view when playback starts.
 */
package com.pelletro.tob.rn

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.brarator.citicacademybase.utils.SharedPreferenceUtils
import com.pelletro.tob.MainApplication
import com.pelletro.tob.R
import com.pelletro.tob.api.UserInfoUtils
import com.pelletro.tob.player.OnCiticAudioPlayerListener
import com.pelletro.tob.splash.SplashDialog
import com.facebook.react.ReactFragment
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RNFragmentActivity : BaseRNActivity(), DefaultHardwareBackBtnHandler,
    SplashDialog.OnConfirmListener {

    private var iv_splash: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null rather than savedInstanceState, so the base class gets no saved state to
        // restore.
        super.onCreate(null)

        setContentView(R.layout.activity_fragment_rn)
        var  params = getLaunchOptions("im 原生android_view")
        var myReactFragment = ReactFragment.Builder()
            .setComponentName("main")
            .setLaunchOptions(params)
            .build()
        val mSupportFragmentManager = supportFragmentManager
        val mFragmentTransaction = mSupportFragmentManager.beginTransaction()
        mFragmentTransaction.add(R.id.reactNativeFragment, myReactFragment).commit()
        addPlayListener(object :OnCiticAudioPlayerListener() {
            override fun onPlayStart(itemID: String) {
                showMiniAudioView()
            }
        })

        iv_splash = findViewById(R.id.iv_splash)
        UserInfoUtils.getUserInfo()
        if (TextUtils.isEmpty(SharedPreferenceUtils.getValue(this, "currentSaveVersion", ""))) {
            val dialog = SplashDialog()
            dialog.show(supportFragmentManager, "SplashDialog")
        } else {
            lifecycleScope.launch {
                // Runs in lifecycleScope, so the delayed reveal is cancelled if the activity is
                // destroyed first.
                delay(3000)
                showMainView()
            }
        }
    }

    override fun onConfirm(isConfirm: Boolean) {
        if (isConfirm) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            val edit = preferences.edit()
            edit.putString("currentSaveVersion", "1.0.0")
            edit.apply()
            showMainView()
            MainApplication.get().initLib()
        } else {
            finish()
        }
    }

    private fun showMainView() {
        showMiniAudioView()
        iv_splash?.visibility = View.GONE
    }

    private fun getLaunchOptions(message: String): Bundle {
        val bundle = Bundle()
        bundle.putString("keytest", message)
        return bundle
    }


    override fun invokeDefaultOnBackPressed() {
        // Up to API 30, back moves the task to the background instead of closing it.
        // moveTaskToBack(false) only succeeds from the task's root activity; otherwise the default
        // handling runs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            if (!moveTaskToBack(false)) {
                // 无法退到后台时使用默认返回处理
                super.invokeDefaultOnBackPressed();
            }
            return;
        }

        // Use the parent's behavior
        super.invokeDefaultOnBackPressed();
    }
}
