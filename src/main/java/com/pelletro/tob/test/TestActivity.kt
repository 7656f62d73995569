/*
 * Shows a plain native screen, built in code, that displays the string passed in under KEY_TEST.
 * It offers three buttons: one opens the React Native test activity, one pushes an onNativeEvent
 * event straight to JavaScript, and one moves on through MediaOpenTestActivity. The access helper
 * packs the string into the launch intent and is the way this screen is opened.
 */
package com.pelletro.tob.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.brarator.citicacademybase.BaseActivity
import com.pelletro.tob.MainApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.modules.core.DeviceEventManagerModule

@Deprecated("废弃")
class TestActivity : BaseActivity() {

  companion object {
    const val KEY_TEST = "KEY_TEST"
    /**
     * Starts the screen from any Context and stores the string under KEY_TEST, where onCreate
     * reads it back.
     */
    fun access(context: Context, ext: String) {
      val intent = Intent(context, TestActivity::class.java)
      val bundle = Bundle()
      bundle.putString(KEY_TEST, ext)
      intent.putExtras(bundle)
      context.startActivity(intent)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A named reference is needed because inside the apply blocks below, this points at the view
    // being built rather than at the activity.
    val activity = this

    val contentView = LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      gravity = Gravity.CENTER

      addView(TextView(activity).apply {
        text = "原生页面"
      }, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
      ))

      addView(TextView(activity).apply {
        // Reads the activity's launch intent; if there is no KEY_TEST extra, the template prints
        // null.
        text = "由RN打开,传值为: ${intent.getStringExtra(KEY_TEST)}"
      }, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
      ))

      addView(Button(activity).apply {
        text = "打开RN,通过Activity"
        setOnClickListener {
          // This local intent shadows the activity's own intent inside the click handler.
          val intent = Intent(activity, RNTestActivity::class.java)
          val bundle = Bundle()
          bundle.putString("keytest", "im 原生android")
          intent.putExtras(bundle)
          activity.startActivity(intent)
        }
      }, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
      ))

      addView(Button(activity).apply {
        text = "调用RN方法"
        setOnClickListener {
          // Builds the same payload that RNTestActivity sends, but emits it at once on click.
          // Nothing is sent if the app is not MainApplication or no React context is available.
          val params = Arguments.createMap().apply {
            putString("input", "来自 Android 的数据333333")
            putString("callbackId", "callback_${System.currentTimeMillis()}")
          }
          val app = activity.application
          if (app is MainApplication) {
            app.reactHost?.currentReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
              ?.emit("onNativeEvent", params)
          }
        }
      }, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
      ))

      addView(Button(activity).apply {
        text = "进入android首页"
        setOnClickListener {
          MediaOpenTestActivity.access(activity)
        }
      }, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
      ))
    }
    setContentView(contentView)
  }

}
