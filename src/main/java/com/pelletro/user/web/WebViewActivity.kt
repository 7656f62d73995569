/*
 * Shows a web page with its title in a title bar. access starts the screen with the URL and title
 * as extras, and onCreate reads them back, enables JavaScript and keeps every followed link inside
 * the same X5 WebView. Back steps through the page history before leaving, and the WebView is
 * destroyed before the screen is.
 */
package com.pelletro.user.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.brarator.citicacademybase.BaseActivity
import com.pelletro.user.R
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 网页页面：标题栏显示title，X5 WebView加载url
 */
class WebViewActivity : BaseActivity() {

    companion object {
        const val KEY_URL = "KEY_URL"
        const val KEY_TITLE = "KEY_TITLE"

        @JvmStatic
        fun access(context: Context, url: String?, title: String?) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_TITLE, title)
            // A non-Activity context, such as the application, has no task to start into, so the
            // new-task flag is needed there.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_web)
        findViewById<TextView>(R.id.user_web_title).text = intent.getStringExtra(KEY_TITLE)
        webView = findViewById(R.id.user_web_view)
        webView.settings.javaScriptEnabled = true
        // 链接在当前页面内打开
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true marks the URL as handled here.
                view.loadUrl(url)
                return true
            }
        }
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
