/*
 * Collects stateless helpers that Kotlin callers use directly and Java callers reach through
 * @JvmStatic: network and version queries, unit conversion, screen metrics, Gson-based JSON, MD5
 * hex digests, URL coding, WebView setup and teardown, image saving through MediaStore, and tables
 * that turn numeric type codes into drawables, colors and labels. The object holds no fields, so
 * its helpers can be called in any order, and the only state that persists is the click timestamp
 * captured by setDebouncedClickListener. Several tables share the same code sets, so
 * findTypeViewBorderBgRes and findTypeViewColorRes must be edited together. goodsTypeN2O maps
 * codes labeled by findTypeNameNew onto codes labeled by findTypeName, for example 4 (课程) to 2
 * (课程), and oldGoodsType2NewGoodsType maps most of them back.
 */
package com.brarator.citicacademybase.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.application.CiticApplication
import com.brarator.citicacademybase.user.GlobalUser
import com.brarator.citicacademybase.utils.LogUtils.LOGE
import com.brarator.citicacademybase.utils.LogUtils.LOGI
import com.brarator.citicacademybase.utils.LogUtils.logD
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The suppression covers the deprecated platform calls used below, such as activeNetworkInfo,
 * defaultDisplay, getSize, scaledDensity and MediaStore insertImage.
 */
@Suppress("DEPRECATION")
object Utils {


    /**
     * 网络状态
     */
    @JvmStatic
    fun isNetworkAvaliable(context: Context): Boolean {
        val c = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = c.activeNetworkInfo
        val status = info?.state
        // Both logged values are null when there is no active network, and the whole NetworkInfo
        // is printed alongside them.
        LOGI("$info===状态===$status")
        val type = info?.typeName
        LOGI("$info===类型===$type")
        // A network that is still connecting also counts, so true does not mean traffic can flow
        // yet. No active network gives false.
        return info != null && info.isConnectedOrConnecting
    }

    @JvmStatic
    fun networkType(context: Context):String {
        val c = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = c.activeNetworkInfo
        val type = info?.typeName
        LOGI("$info===类型===$type")
        // Returns the legacy type name, such as "WIFI" or "MOBILE", and an empty string rather
        // than null when nothing is connected or connecting, so callers test for emptiness.
        return if (info != null && info.isConnectedOrConnecting) info.typeName.toString()
        else ""
    }

    /**
     * 软件版本
     */
    @JvmStatic
    fun appVersion(): String {
        var pkInfo: PackageInfo? = null
        return try {
            // Reads versionName of this app's own package through the application singleton, so no
            // Context argument is needed but the singleton must already be set. Any failure prints
            // the stack trace and yields "0.0.0".
            pkInfo = CiticApplication.instance.packageManager.getPackageInfo(CiticApplication.instance.packageName, 0)
            pkInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            "0.0.0"
        }
    }

    /**
     * 获取文件存储根路径
     */
    @JvmStatic
    fun parentFilePath(context: Context): String {
        // With mounted external storage the path is the app-specific external files dir plus an
        // app folder and ends with a slash. Otherwise it is the internal files dir with no
        // trailing slash, so callers that append file names must handle both forms.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            "${context.getExternalFilesDir(null)?.absolutePath}/CiticAcademy/"
        } else {
            context.filesDir.absolutePath
        }
    }

    /**
     * 通过设备密度 从dp单位转换到px
     *
     * @param value dp值
     * @return  Int
     */
    @JvmStatic
    @Deprecated("采用新的方法",ReplaceWith("Context.dip2px"))
    fun dip2px(context: Context, value: Float): Int {
        // The result is truncated, not rounded: 10dp at density 2.625 is 26.25 and becomes 26.
        val scale = context.resources.displayMetrics.density
        return (value * scale).toInt()
    }

    /**
     * 通过设备密度 从sp单位转换到px
     */
    @JvmStatic
    @Deprecated("采用新的方法",ReplaceWith("Context.sp2px"))
    fun sp2px(context: Context, spValue: Float): Int {
        // Truncates toward zero like dip2px: 14sp at scaledDensity 2.75 is 38.5 and becomes 38.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale).toInt()
    }

    @JvmStatic
    fun Context.sp2px(spValue: Number):Float{
        // Unlike the deprecated Int version, this keeps the fraction: 14 at scaledDensity 2.75
        // gives 38.5.
        return spValue.toFloat() * resources.displayMetrics.scaledDensity
    }

    /**
     * 获取状态栏高度
     */
    @JvmStatic
    @Deprecated("使用SafeArea")
    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight: Int
        // Looks up the framework's own dimension first, and getIdentifier returns 0 when the name
        // is not found, which leaves the height at 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
        if (statusBarHeight == 0) {
            try {
                // The fallback reads the resource id by reflection on the internal dimen class and
                // then resolves it to pixels. Any failure is printed and the height stays 0.
                val c = Class.forName("com.android.internal.R\$dimen")
                val obj = c.newInstance()
                val field = c.getField("status_bar_height")
                val x = field.get(obj).toString().toInt()
                statusBarHeight = context.resources.getDimensionPixelSize(x)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return statusBarHeight
    }

    /**
     * 隐藏软键盘
     */
    @JvmStatic
    fun hideSoftInput(ctx: Context?) {
        // Only an Activity supplies a window token here, so any other Context, including null, is
        // ignored silently.
        if (ctx is Activity) {
            val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(ctx.window.decorView.windowToken, 0)
        }
    }

    /**
     * 软键盘弹出
     */
    @JvmStatic
    fun showSoftInput(ctx: Context, view: View) {
        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 makes a plain show request with no forcing flags.
        imm.showSoftInput(view, 0)
    }

    /**
     * b 转 byte 数组
     */
    @JvmStatic
    fun bitmapToByte(b: Bitmap): ByteArray {
        val o = ByteArrayOutputStream()
        // PNG is lossless, and the in-memory stream holds no system resource, so it is not closed.
        b.compress(Bitmap.CompressFormat.PNG, 100, o)
        return o.toByteArray()
    }

    /**
     * b 转 byte 数组
     */
    @JvmStatic
    fun bitmapToByte(b: Bitmap, quality: Int): ByteArray {
        val o = ByteArrayOutputStream()
        b.compress(Bitmap.CompressFormat.PNG, quality, o)
        return o.toByteArray()
    }

    @JvmStatic
    fun printSystemInfo(): String {
        // Builds a multi-line report of build properties headed by the current local time, logs it
        // at error level, and returns the same text.
        val data = Date(System.currentTimeMillis())
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(data)
        val info = StringBuilder()
        info.apply {
            append(
                "_______  系统信息  " + time + " ______________" +
                        "\nIDPostBody                 :" + Build.ID +
                        "\nBRAND              :" + Build.BRAND +
                        "\nMODEL              :" + Build.MODEL +
                        "\nRELEASE            :" + android.os.Build.VERSION.RELEASE +
                        "\nSDK                :" + android.os.Build.VERSION.SDK
            )
            append(
                "\n_______ OTHER _______" + "\nBOARD              :" + Build.BOARD +
                        "\nPRODUCT            :" + Build.PRODUCT +
                        "\nDEVICE             :" + Build.DEVICE +
                        "\nFINGERPRINT        :" + Build.FINGERPRINT +
                        "\nHOST               :" + Build.HOST +
                        "\nTAGS               :" + Build.TAGS +
                        "\nTYPE               :" + Build.TYPE +
                        "\nTIME               :" + Build.TIME +
                        "\nINCREMENTAL        :" + android.os.Build.VERSION.INCREMENTAL
            )
        }
        val s = info.toString()
        LOGE(s)
        return s
    }

    /**
     * 验证手机号码
     */
    @JvmStatic
    fun checkMobile(mobile: String?): Boolean {
        if (mobile.isNullOrEmpty()) {
            return false
        }
        // matches requires the whole string to fit: a 1 followed by exactly ten digits, 11 digits
        // in all. Spaces, a plus sign or a country prefix make it fail.
        val regex = Regex("[1]\\d{10}")
        return regex.matches(mobile)
    }

    /**
     * 对象转json字符串
     */
    @JvmStatic
    fun toJSONString(obj: Any?): String {
        // A null object yields "" instead of the text "null" that Gson would write for it.
        var json: Gson? = null
        if (obj != null) {
            json = Gson()
        }
        return json?.toJson(obj) ?: ""
    }

    /**
     * 解析jsonObject
     */
    @JvmStatic
    inline fun <reified T:Any> parseJSONObject(json : String?):T? {
        // Blank input returns null without parsing. A parse failure is printed and also yields
        // null, so callers cannot tell the two cases apart.
        if (json.isNullOrBlank()){
            return null
        }
        val gson = Gson()
        var asJsonObject:T? = null
        try {
            // Because T is reified, T::class.java is the concrete class at each call site. Generic
            // targets such as List<X> lose their type arguments here.
            asJsonObject= gson.fromJson(json,T::class.java)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return asJsonObject
    }


    /**
     * 解析jsonArray
     */
    @JvmStatic
    inline fun <reified T:Any> parseJSONArray(json : String?):List<T> {
        if (json.isNullOrBlank()){
            return emptyList()
        }
        return try {
            // The whole string must be a JSON array. A top-level object makes asJsonArray throw,
            // and so does any element that fails to convert. Both are caught and return an empty
            // list, so one bad element discards the whole result.
            val asJsonArray = JsonParser().parse(json).asJsonArray
            val gson = Gson()
            asJsonArray.map { gson.fromJson(it,T::class.java) }
        }catch (e:Exception){
            LOGE("Json转换错误",e)
            emptyList()
        }
    }

    @JvmStatic
    fun getProcessName(cxt: Context, pid: Int): String? {
        val am = cxt.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list returns null, and so does a pid that does not appear in it.
        val runningApps = am.runningAppProcesses ?: return null
        return runningApps.firstOrNull { it.pid == pid }?.processName
    }


    /**
     * 获取手机的宽度
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        val  outBounds =  Point()
        // getRealSize reports the full display in pixels for the current rotation, including areas
        // used by system bars.
        context.getSystemService(WindowManager::class.java).defaultDisplay.getRealSize(outBounds)
        return outBounds.x
    }

    /**
     * 获取手机的高度
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        val  outBounds =  Point()
        context.getSystemService(WindowManager::class.java).defaultDisplay.getRealSize(outBounds)
        return outBounds.y
    }

    /**
     * 获取手机不含导航栏的高度
     */
    @JvmStatic
    fun getOutNavigationScreenHeight(context: Context): Int {
        val  outBounds =  Point()
        // getSize can exclude system decoration such as the navigation bar, so this height can be
        // smaller than getScreenHeight.
        context.getSystemService(WindowManager::class.java).defaultDisplay.getSize(outBounds)
        return outBounds.y
    }

    /**
     * MD5 摘要
     */
    @JvmStatic
    fun md5(string: String): String {
        // Empty input short-circuits to "" instead of the digest of zero bytes.
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        // The result is 32 lowercase hex characters, two for each of the 16 digest bytes. Kotlin's
        // toByteArray encodes with UTF-8, so the same text hashes the same on every device.
        return try {
            //获取md5对象
            val instance = MessageDigest.getInstance("MD5")
            //对字符串计算摘要，返回字节数组
            val digest = instance.digest(string.toByteArray())
            val sb = StringBuffer()
            // Masking with 0xff turns signed bytes into 0..255: byte -1 becomes 255 and gives
            // "ff", and byte 10 gives "a", which the padding below turns into "0a".
            for (b in digest) {
                //获取低八位有效值
                var i = b.toInt() and 0xff
                //将整数转化为16进制
                var hexString = Integer.toHexString(i)
                if (hexString.length < 2) {
                    //如果是一位的话，补0
                    hexString = "0$hexString"
                }
                sb.append(hexString)
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * WebView 初始化
     */
    @JvmStatic
    fun setWebView(webView: WebView?) {
        // A null view returns silently with nothing configured.
        if (webView == null) return
        val settings = webView.settings
        settings.builtInZoomControls = false//是否显示缩放按钮（wap网页不支持缩放）
        settings.displayZoomControls = false//隐藏内置的缩放控件
        settings.setSupportZoom(false)//不支持缩放
        settings.javaScriptEnabled = true   //允许js代码
        settings.domStorageEnabled = true   //允许SessionStorage/LocalStorage存储
        settings.allowFileAccess = true     //允许文件访问
        // The app cache is switched on, but LOAD_NO_CACHE makes page loads skip the HTTP cache and
        // go to the network.
        settings.setAppCacheEnabled(true)
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Appends the app version to the existing user agent so loaded pages can detect the app
        // and its version.
        settings.userAgentString = settings.userAgentString +" ZxsyApp/${appVersion()}"
        //支持http和https混合加载
        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // The wide viewport together with overview mode lays pages out at their declared viewport
        // width and zooms out to fit the screen width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        webView.webViewClient = object : WebViewClient() {
            // Both overrides load every link in this same view and return true, so navigation
            // never leaves the WebView. The String overload serves older platform versions.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                view.loadUrl(request.url.toString())
                return true
            }
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            // Any certificate error cancels the load and is only logged, so the page is not
            // displayed.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel()
                logD("打开网页出错$error")
            }
        }
        // Returning true marks the long click as handled, so the default long-press handling does
        // not run.
        webView.setOnLongClickListener { return@setOnLongClickListener true }
    }

    fun WebView.onDestroy(){
        stopLoading()
        clearHistory()
        loadUrl("about:blank")
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        destroy()
    }

    /**
     * 编码
     * @param s String
     * @return String
     */
    @JvmStatic
    fun urlEncode(s: String?): String {
        // Null or empty input gives "". URLEncoder uses form encoding, so "a b&c" becomes
        // "a+b%26c", with a space turned into + rather than %20.
        if (s.isNullOrEmpty()) return ""
        return try {
            URLEncoder.encode(s, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            s
        }
    }

    /**
     * 解码
     * @param s String
     * @return String
     */
    @JvmStatic
    fun urlDecode(s: String?): String {
        // Null gives "", and empty input is returned unchanged. Decoding turns + back into a
        // space, which matches urlEncode. Only UnsupportedEncodingException is caught, so a
        // malformed sequence such as "%zz" propagates IllegalArgumentException.
        if (s == null) {
            return ""
        }
        return try {
            if (s.isNotEmpty()) {
                URLDecoder.decode(s, "UTF-8")
            } else s
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            s
        }
    }

    /**
     * 根据B的大小转化成可读格式
     */
    @SuppressLint("DefaultLocale")
    @JvmStatic
    fun size2String(size:Long):String{
        // Both ranges are inclusive byte counts. Up to 1048576 goes to the KB formatter and up to
        // 1073741824 goes to the MB formatter, while anything larger, or negative, goes to the GB
        // formatter. Each branch falls back to a zero string when its formatter returns null.
        return when (size) {
            in 0..1048576 -> {
                DataCleanUtils.getFormatKBSize(size)?:"0KB"
            }
            in 1048577..1073741824 -> {
                DataCleanUtils.getFormatSize(size)?:"0MB"
            }
            else -> {
                DataCleanUtils.getGBSize(size)?:"0GB"
            }
        }
    }


    @JvmStatic
    fun findTypeViewBorderBgRes(type: Int?):Int{
        // Uses the same code groups as findTypeViewColorRes, except that 7 has a color there but
        // falls to the default border here. Null takes the default.
        return when(type){
            1,20->R.drawable.base_shape_border_bg_audio_book
            6,24,32->R.drawable.base_shape_border_bg_book_video
            16,23->R.drawable.base_shape_border_bg_ebook
            2,40->R.drawable.base_shape_border_bg_course
            15,19,31->R.drawable.base_shape_border_bg_good_book
            45->R.drawable.base_shape_border_bg_radio_goods
            33->R.drawable.base_shape_border_bg_reading
            29->R.drawable.base_shape_border_bg_goods_com
            else->R.drawable.base_shape_border_bg_default
        }
    }

    @JvmStatic
    fun findTypeViewColorRes(type: Int?):Int{
        // Null and unlisted codes, including 0, get the default color.
        return when(type){
            1, 20->R.color.type_audio_book
            6, 24, 32->R.color.type_book_video
            16, 23->R.color.type_ebook
            2, 40->R.color.type_course
            15, 19, 31->R.color.type_good_book
            45->R.color.type_radio_goods
            33->R.color.type_reading
            7->R.color.type_bag_package
            29->R.color.type_goods_com
            else->R.color.type_default
        }
    }

    @JvmStatic
    fun findTypeName(type:Int?): String {
        // Unlisted codes return the number as text. A null type returns the text "null" because
        // toString is called on the nullable Int.
        return when(type){
            0->"图书"
            1->"有声书"
            2->"课程"
            3->"读书会"
            4->"url"
            6->"视频栏目"
            7->"年包"
            8->"专题详情"
            9->"专题列表1"
            10->"专题列表2"
            11->"年包列表"
            12->"有声书列表"
            13->"课程列表"
            14->"读书会列表"
            15,19,31->"好书快听"
            16,23->"电子书"
            17->"浓缩书列表"
            18->"好书快听列表"
            20->"有声书"
            21->"分类"
            22->"电子书列表"
            24->"视频读书"
            25->"直播"
            26->"优惠券"
            27->"直播"
            29->"组合商品"
            30->"阅读时差列表"
            32->"直播回顾"
            33->"大咖领读"
            34->"大咖领读栏目"
            35->"组合商品栏目"
            36->"二级栏目"
            37->"二级专题"
            38->"纸书"
            39->"通用栏目"
            40->"一书一课"
            44->"兑换码"
            45->"电台"
            46->"直播回顾栏目"
            47->"纸书"
            48->"大师书单课"
            49 ->"知识胶囊"
            50 ->"大会员"
            else-> type.toString()
        }
    }




    @JvmStatic
    fun findColumnTypeName(type:Int?): String {
        // Column codes are a separate scheme from findTypeName: 6 here is 专题, while findTypeName
        // labels 6 as 视频栏目.
        return when(type){
            1->"有声书"
            2->"每周视频"
            3->"读书会"
            4->"课程"
            6->"专题"
            7-> "广告"
            8-> "混合"
            9-> "年包"
            10-> "外链"
            11-> "电子书"
            12-> "浓缩书"
            13-> "好书快听"
            15-> "阅读时差"
            16-> "组合商品"
            17-> "视频读书"
            18-> "直播回顾"
            19-> "大咖领读"
            21-> "实物栏目"
            22-> "编辑荐书"
            50-> "限时抢购"
            51-> "中信讲书"
            else->type.toString()
        }
    }

    @JvmStatic
    fun findTypeNameNew(type:Int?): String {
        // Labels the newer numbering that goodsTypeN2O converts. For example, 4 here is 课程,
        // goodsTypeN2O maps 4 to 2, and findTypeName also labels 2 as 课程.
        return when(type){
            1->"有声书"
            2->"视频读书"
            3,19->"大咖领读"
            4->"课程"
            5->"年包"
            6->"电子书"
            7,9,10->"好书快听"
            8->"充值商品"
            11->"组合商品"
            12->"直播回看"
            21->"实物商品"
            22->"编辑荐书"
            20->"兑换码"
            23->"电台"
            else->type.toString()
        }
    }

    @SuppressLint("DefaultLocale")
    @JvmStatic
    private fun saleTimeToShowString(time:Long):String{
       // Input is milliseconds, and hours are not capped at 24: 3723000 gives 1, 2 and 3, so
       // "01:02:03", and 90000000 gives "25:00:00".
       return String.format(Locale.getDefault(),"%02d:%02d:%02d",time / 3600000, time % 3600000 /60000, time%60000 / 1000)
    }

    @JvmStatic
    fun graphQLTypeToGoodsType(typeString:String?):Int{
        // Maps GraphQL type strings onto findTypeName codes, for example "course" to 2 (课程). Null
        // or unknown strings give 0, which findTypeName labels 图书.
        return when(typeString){
            "course"->2
            "bundle"->29
            "package"->7
            "audioBook"->20
            "ebook"->16
            "videoBook"->24
            "coupon"->26
            "live"->27
            "liveReplay"->32
            "broadcasting"->45
            "summaryAudioBook"->19
            "globalSummaryBook"->15
            "globalSummaryAudioBook"->31
            "subject"->8
            "influencerGuideReading"->33
            "entity"->38
            "section"->39
            "youzan"->47
            "activityPage"->4
            else->0
        }
    }

    @JvmStatic
    fun graphQLTypeToColumnType(typeString:String?):Int{
        // Maps onto the list and column codes of the same findTypeName scheme, for example
        // "course" to 13 (课程列表). Null or unknown strings fall to 39, labeled 通用栏目.
        return when(typeString){
            "course"->13
            "bundle"->35
            "package"->11
            "audioBook"->12
            "ebook"->22
            "videoBook"->6
            "summaryAudioBook"->18
            "globalSummaryBook"->17
            "globalSummaryAudioBook"->30
            "subject"->9
            "influencerGuideReading"->34
            "liveReplay"->46
            "category"->21
            else->39
        }
    }

    @Throws(IOException::class)
    fun saveImageUriToExternal(contentResolver: ContentResolver, uri: Uri, displayName: String, imageType:String = "jpeg"):Boolean {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValue = ContentValues().apply {
                put(MediaStore.Images.ImageColumns.DISPLAY_NAME,displayName)
                put(MediaStore.Images.ImageColumns.MIME_TYPE,"image/$imageType")
                put(MediaStore.Images.ImageColumns.IS_PENDING, 1)
            }
            // insert returns null when the row cannot be created, and that path ends in false.
            contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValue)
                ?.let { it ->
                    contentResolver.openFileDescriptor(it,"w",null).use { pfd->
                        val outputStream = ParcelFileDescriptor.AutoCloseOutputStream(pfd)
                        // Copies one byte per read call. If the source stream cannot be opened,
                        // nothing is copied and the row is still marked complete below.
                        contentResolver.openInputStream(uri)?.use { inputStream->
                            while (true){
                                val value: Int = inputStream.read()
                                if (value==-1){
                                    break
                                }
                                outputStream.write(value)
                            }
                        }
                    }
                    // The same values object is reused, and clearing it leaves only IS_PENDING 0
                    // for the update.
                    contentValue.clear()
                    contentValue.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
                    return contentResolver.update(it, contentValue, null, null)>0
                }
            return false
        }else{
            // Before Q, insertImage decodes the file at uri.path, so the uri must carry a real
            // file path. A null or empty returned uri counts as failure.
            val saveImageUri= MediaStore.Images.Media.insertImage(contentResolver,uri.path,displayName,null)
            return if(!TextUtils.isEmpty(saveImageUri)){
                true
            }else{
                false
            }
        }
    }

    /**
     * The map always holds a single user_id entry, which is empty when GlobalUser.userBean or its
     * uid is null.
     */
    fun getStatisticsParams():HashMap<String,String>{
        val param = HashMap<String,String>()
        val uid = GlobalUser.userBean?.uid?:""
        param["user_id"] = uid
        return param
    }

    @JvmStatic
    fun createRectangleDrawable(@ColorInt color: Int, radius:Float): GradientDrawable {
        // Passing stroke width 0 with the fill color as the stroke gives a plain filled rounded
        // rectangle.
        return createRectangleDrawable(color,color,0,radius)
    }


    @JvmStatic
    fun createRectangleDrawable(@ColorInt color: Int, @ColorInt strokeColor:Int,strokeWidth:Int, radius:Float): GradientDrawable {
        // Any exception while configuring returns a bare GradientDrawable with no color, stroke or
        // corners.
        return try {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(color)
                setStroke(strokeWidth, strokeColor)
                cornerRadius = radius
            }
        }catch (e:Exception){
            GradientDrawable()
        }
    }

    @JvmStatic
    fun createRectangleDrawable(@ColorInt color: Int, @ColorInt strokeColor:Int, strokeWidth:Int, radius:FloatArray?): GradientDrawable {
        return try {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(color)
                setStroke(strokeWidth, strokeColor)
                // Takes four radii in the order top-left, top-right, bottom-right, bottom-left and
                // doubles each into the x/y pair that cornerRadii expects. Null or any other size
                // leaves the corners square.
                if (radius != null && radius.size ==4 ){
                    cornerRadii = floatArrayOf(radius[0], radius[0], radius[1], radius[1], radius[2], radius[2], radius[3], radius[3])
                }
            }
        }catch (e:Exception){
            GradientDrawable()
        }
    }

    @JvmStatic
    fun liveCountdownTextShow(time: Long, textView: TextView?) {
        val day: Long
        val hour: Long
        val minute: Long
        val secend: Long
        // Splits a count of seconds into day, hour, minute and second fields. For 90061, day is 1,
        // s is 3661 so hour is 1, and s2 is 90061 % 3600 = 61, so the minute is 1 and the second
        // is 1. The text reads 01天01时01分01秒.
        val s1 = time % (60 * 60 * 24).toLong()
        val s2 = time % 3600
        // A whole day or more is handled here. An exact multiple of a day, such as 172800, leaves
        // s1 at 0, so hours, minutes and seconds are all 0.
        if (time >= (60 * 60 * 24)) {
            day = time / (60 * 60 * 24).toLong()
            if (s1 != 0L) {
                val s = time - (day * 24 * 60 * 60)
                if (3600 <= s && s < 60 * 60 * 24) {
                    hour = s / 3600
                    if (s2 != 0L) {
                        if (s2 in 60..3599) {
                            minute = s2 / 60
                            secend = s2 % 60
                        } else if (s2 < 60) {
                            minute = 0
                            secend = s2
                        } else {
                            minute = 0
                            secend = 0
                        }
                    } else {
                        minute = 0
                        secend = 0
                    }
                } else if (s < 3600) {
                    minute = s / 60
                    secend = s % 60
                    hour = 0
                } else {
                    hour = 0
                    minute = 0
                    secend = 0
                }
            } else {
                hour = 0
                minute = 0
                secend = 0
            }
        } else if (3600 <= time && time < 60 * 60 * 24) {
            hour = time / 3600
            if (s2 != 0L) {
                if (s2 in 60..3599) {
                    minute = s2 / 60
                    secend = s2 % 60
                    day = 0
                } else if (s2 < 60) {
                    minute = 0
                    secend = s2
                    day = 0
                } else {
                    minute = 0
                    secend = 0
                    day = 0
                }
            } else {
                day = 0
                minute = 0
                secend = 0
            }
        } else if (time >= 3600) {
            hour = 0
            day = 0
            minute = 0
            secend = 0
        } else {
            minute = time / 60
            secend = time % 60
            hour = 0
            day = 0
        }
        // Values under 10 get a leading 0 as a String, and larger values stay as the Long, so each
        // show value is typed Any and needs toString below. Days above 99 print in full.
        val showDay = if (day < 10) {
            "0$day"
        } else {
            day
        }
        val showHour = if (hour < 10) {
            "0$hour"
        } else {
            hour
        }
        val showMinute = if (minute < 10) {
            "0$minute"
        } else {
            minute
        }
        val showSecend = if (secend < 10) {
            "0$secend"
        } else {
            secend
        }
        val endString = "${showDay}天${showHour}时${showMinute}分${showSecend}秒"
        // Without a TextView nothing is displayed. Otherwise the first assignment replaces any old
        // text, and each number (32dp, bold) is followed by its unit (13dp, normal), all in the
        // same dark color.
        if (textView != null) {
            var spannableStrings: SpannableString
            spannableStrings = SpannableString(showDay.toString())
            spannableStrings.setSpan(AbsoluteSizeSpan(32, true), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(ForegroundColorSpan(Color.parseColor("#1A1A1A")), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(StyleSpan(Typeface.BOLD), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannableStrings
            spannableStrings = SpannableString("天  ")
            spannableStrings.setSpan(AbsoluteSizeSpan(13, true), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(ForegroundColorSpan(Color.parseColor("#1A1A1A")), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(StyleSpan(Typeface.NORMAL), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.append(spannableStrings)
            spannableStrings = SpannableString(showHour.toString())
            spannableStrings.setSpan(AbsoluteSizeSpan(32, true), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(ForegroundColorSpan(Color.parseColor("#1A1A1A")), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(StyleSpan(Typeface.BOLD), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.append(spannableStrings)
            spannableStrings = SpannableString("时  ")
            spannableStrings.setSpan(AbsoluteSizeSpan(13, true), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(ForegroundColorSpan(Color.parseColor("#1A1A1A")), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(StyleSpan(Typeface.NORMAL), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.append(spannableStrings)
            spannableStrings = SpannableString(showMinute.toString())
            spannableStrings.setSpan(AbsoluteSizeSpan(32, true), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(ForegroundColorSpan(Color.parseColor("#1A1A1A")), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(StyleSpan(Typeface.BOLD), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.append(spannableStrings)
            spannableStrings = SpannableString("分  ")
            spannableStrings.setSpan(AbsoluteSizeSpan(13, true), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(ForegroundColorSpan(Color.parseColor("#1A1A1A")), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(StyleSpan(Typeface.NORMAL), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.append(spannableStrings)
            spannableStrings = SpannableString(showSecend.toString())
            spannableStrings.setSpan(AbsoluteSizeSpan(32, true), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(ForegroundColorSpan(Color.parseColor("#1A1A1A")), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(StyleSpan(Typeface.BOLD), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.append(spannableStrings)
            spannableStrings = SpannableString("秒")
            spannableStrings.setSpan(AbsoluteSizeSpan(13, true), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(ForegroundColorSpan(Color.parseColor("#1A1A1A")), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStrings.setSpan(StyleSpan(Typeface.NORMAL), 0, spannableStrings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.append(spannableStrings)
        }
    }
}

/**
 * Formats with the device's current time zone. Pattern letters follow
 * android.text.format.DateFormat, not SimpleDateFormat.
 */
fun Long.timeToDate(dateFormat: String = "yyyy-MM-dd HH:mm:ss"): CharSequence {
    // The receiver is milliseconds since the epoch.
    return DateFormat.format(dateFormat, this)
}

/**
 * timestamp to formatted time
 * eg. 23分钟前
 * eg. 2小时前
 * eg. 昨天
 * */
fun Long.timeToUpdate(dateFormat: String = "yyyy-MM-dd"): CharSequence {
    val date = Date(this)
    // Calendar.getInstance uses the default time zone and locale, so day boundaries follow the
    // device setting.
    val calendar: Calendar = Calendar.getInstance()
    //get current time
    val curYear: Int = calendar.get(Calendar.YEAR)
    // Read the current year and day before calendar.time is reassigned below, because the same
    // Calendar then holds the target date.
    val curDayOfYear: Int = calendar.get(Calendar.DAY_OF_YEAR)
    //get target time
    calendar.time = date
    //跨年
    return if (curYear != calendar.get(Calendar.YEAR)) {
        // Only the calendar year is compared, so a time a few minutes before New Year's midnight
        // already shows the formatted date.
        SimpleDateFormat(dateFormat, Locale.getDefault()).format(date)
    } else if (curDayOfYear - calendar.get(Calendar.DAY_OF_YEAR) > 2) {
        //>两天
        SimpleDateFormat(dateFormat, Locale.getDefault()).format(date)
    } else {
        //time distance
        val time = System.currentTimeMillis() - this
        // Within the two-day window the label comes from elapsed milliseconds, not calendar days,
        // so 23 hours ago across midnight reads 23小时前, not 昨天. For example, 1800000 ms ago gives
        // 30分钟前.
        when {
            // Branch order matters because the ranges share endpoints: exactly 24h gives "昨天" and
            // exactly 1h gives "1小时前". A future timestamp (negative time) or a gap over two days
            // falls to the formatted date.
            time in 24 * 60 * 60 * 1000..(2 * 24 * 60 * 60 * 1000) -> "昨天"
            //>=1小时&&<1天
            time in 60 * 60 * 1000 * 1..24 * 60 * 60 * 1000 -> ((time / (1000 * 60 * 60)).toInt()).toString() + "小时前"
            //<1小时
            time in 0..60 * 60 * 1000 * 1 -> ((time / (1000 * 60)).toInt()).toString() + "分钟前"
            else -> SimpleDateFormat(dateFormat, Locale.getDefault()).format(date)
        }
    }
}

//范例:秒转换为 00:41 或 1:01:41
fun Int.lengthToTime(): String {
    // Zero or negative lengths return "00:00".
    if (this <= 0) {
        return "00:00"
    }
    val sb = StringBuilder()
    var newLength = this
    // h is total minutes, so h >= 60 means at least one hour. Example: 3701 gives h=61, then "1:",
    // newLength 101, m=1 gives "01:", leaving 41, so "1:01:41". Hours are not zero-padded.
    val h: Int = this / 60
    if (h >= 60) {
        sb.append(h / 60).append(":")
        newLength -= (h / 60 * 3600)
    }
    val m: Int = newLength / 60
    if (m > 0) {
        if (m > 9) {
            sb.append(m).append(":")
        } else {
            sb.append(0).append(m).append(":")
        }

        newLength -= (m * 60)
    } else {
        sb.append("00:")
    }
    // Remaining seconds are padded to two digits: 65 gives "01:" and then "05", so "01:05", and
    // 3600 gives "1:00:00".
    if (newLength > 9) {
        sb.append(newLength)
    } else if (newLength > 0) {
        sb.append(0).append(newLength)
    } else {
        sb.append("00")
    }
    return sb.toString()
}

//秒转换为 X天 X时XX分
fun Long.distanceLiveTime(): String {
    if (this <= 0) {
        return "00:00"
    }
    val sb = StringBuilder()
    var newLength = this
    // Seconds are dropped. Example: 90061 gives h=25, "1天 ", newLength 3661, m=61, "1时", leaving
    // 61, so "1天 1时01分". Zero or negative input returns "00:00", not this format.
    val h = this / 3600
    if (h >= 24) {
        sb.append(h / 24).append("天 ")
        newLength -= (h / 24 * 24 * 3600)
    }
    val m = newLength / 60
    if (m >= 60) {
        sb.append(m / 60).append("时")
        newLength -= (m / 60 * 60 * 60)
    }
    // Minutes left after whole hours are padded to two digits. An input of 59 seconds gives "00分"
    // because seconds are dropped.
    val M = newLength / 60
    if (M > 0) {
        if (M > 9) {
            sb.append(M)
        } else {
            sb.append(0).append(M)
        }
    } else {
        sb.append("00")
    }
    sb.append("分")
    return sb.toString()
}

/**
 * Builds the name label shown for content of a given type code. For example, "X" with type 2 gives
 * "主讲人：X", and with type 1 gives "作者：X".
 */
fun String?.onAuthor(type: Int): String {
    return if (this == null || isEmpty()) {
        ""
    } else {
        when (type) {
            // These types get a speaker label and type 29 gets no label. Null or empty names
            // always return "".
            2,
            33,
            40,
            45 -> "主讲人：$this"
            29 -> ""
            else -> if (!TextUtils.isEmpty(this)) "作者：$this" else ""
        }
    }
}

/**
 * Returns the unrounded Float, so 10dp at density 2.625 gives 26.25, and callers that need whole
 * pixels must round or truncate themselves.
 */
fun Context.dp2px(dp: Number): Float {
    val scale = resources.displayMetrics.density
    return dp.toFloat() * scale
}

/** The two-argument form that callers write: dp2px(context, n). */
@JvmName("dp2pxOf")
fun dp2px(context: Context, dp: Number): Float = context.dp2px(dp)

/**
 * This is the inverse of dp2px: 42px at density 3.0 gives 14.
 */
fun Context.px2dp(px: Number): Float {
    val scale = resources.displayMetrics.density
    return px.toFloat() / scale
}

/**
 * Fragment.resources needs the fragment attached to a context, otherwise it throws.
 */
fun Fragment.dp2px(dp: Number): Float {
    val scale = resources.displayMetrics.density
    return dp.toFloat() * scale
}

/**
 * 单本付费标签，在V630，用saleType来判断
 * */
@Deprecated("单本付费标签，在V630，用saleType来判断", ReplaceWith("showSinglePay()"))
fun Int?.showMarkType() = this != null && this == 1

/**
 * 用于判断单本付费的标签是否显示
 * */
fun Int?.showSinglePay() = this != null && this == 1
/**
 * 用于判断vip标签是否显示
 * */
fun Int?.showVipType() =
        (this != null && this == 0) || (this != null && this == -1)

fun Int?.showMarkTypeView(view: View?) {
    // Only the value 1 shows the view. Null and every other value hide it.
    view?.visibility = if (this.showMarkType()) View.VISIBLE else View.GONE
}
fun Int?.showMarkView(markView: View?,vip:View?) {
    // Single-pay takes priority. 0 or -1 shows only the VIP view, and null or any other value
    // hides both.
    if (this.showSinglePay()) {
        markView?.visibility = View.VISIBLE
        vip?.visibility = View.GONE
    } else if (this.showVipType()) {
        markView?.visibility = View.GONE
        vip?.visibility = View.VISIBLE
    } else {
        markView?.visibility = View.GONE
        vip?.visibility = View.GONE
    }
}

fun View.setDebouncedClickListener(debounceTime: Long = 600, action: (View) -> Unit) {
    // The timestamp lives in this closure, so each call starts fresh and the first click always
    // passes.
    var lastClickTime = 0L
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // Clicks inside the window are dropped without updating the timestamp. With the default
        // 600, after a click is accepted at time t, a click at t+500 is ignored and one at t+700
        // is accepted.
        if (currentTime - lastClickTime >= debounceTime) {
            lastClickTime = currentTime
            action(it)
        }
    }
}

/**
 * 内容类型新老转换
 */
fun Int.goodsTypeN2O() = when (this) {
    // Unlisted values map to 38. This is not a strict inverse of oldGoodsType2NewGoodsType: 7 and
    // 10 map to 19, which maps back to 9.
    1 -> 1
    2 -> 24
    4 -> 2
    5 -> 7
    6 -> 23
    7,
    9,
    10 -> 19
    // 8 maps to -1, which findTypeName has no label for and prints as "-1".
    // oldGoodsType2NewGoodsType maps -1 back to 8.
    8 -> -1
    11 -> 29
    12 -> 32
    19 -> 33
    20 -> 44
    23 -> 45
    24 -> 47
    25 -> 48
    26 -> 49
    28 -> 52
    else -> 38
}

/**
 * Unlisted values also map to 38, and 38 itself maps to 21.
 */
fun Int.oldGoodsType2NewGoodsType() = when (this) {

    -1 -> 8
    7 -> 5
    19 -> 9
    29 -> 11
    38 -> 21
    // Not every old code with a known label is listed. 1 maps back to 1, but 20, which
    // findTypeName also labels 有声书, falls to 38.
    1 -> 1
    2 -> 4
    23 -> 6
    24 -> 2
    32 -> 12
    33 -> 19
    44 -> 20
    45 -> 23
    47 -> 24
    48 -> 25
    49 -> 26
    else -> 38
}
