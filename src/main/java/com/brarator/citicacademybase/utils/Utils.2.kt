package com.brarator.citicacademybase.utils

import android.content.Context
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View

import androidx.fragment.app.Fragment

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Formats with the device's current time zone. Pattern letters follow
 * android.text.format.DateFormat, not SimpleDateFormat.
 */
fun Long.timeToDate(dateFormat: String = "yyyy-MM-dd HH:mm:ss"): CharSequence {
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
        SimpleDateFormat(dateFormat, Locale.getDefault()).format(date)
    } else if (curDayOfYear - calendar.get(Calendar.DAY_OF_YEAR) > 2) {
        //>两天
        SimpleDateFormat(dateFormat, Locale.getDefault()).format(date)
    } else {
        //time distance
        val time = System.currentTimeMillis() - this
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

fun Context.dp2px(dp: Number): Float {
    val scale = resources.displayMetrics.density
    return dp.toFloat() * scale
}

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
