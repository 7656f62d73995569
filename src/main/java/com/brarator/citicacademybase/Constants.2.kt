package com.brarator.citicacademybase

import java.math.BigDecimal

/**
 * 基础模块通用扩展方法
 */

fun Int.toPriceString(): String {
    // Cents to a two-decimal string: 1999 gives "19.99", 100 gives "1.00".
    return BigDecimal(((this + 0.0) / 100).toString()).setScale(2, BigDecimal.ROUND_HALF_EVEN).toString()
}

/**
 * Drops a trailing ".0" only, so 1500 gives "15" while 1999 stays "19.99".
 */
fun Int.toPriceStringNoZero(): String {
    return ((this + 0.0f) / 100).toString().replace(Regex(".0$"), "")
}

/**
 * Rounds half to even: 250 gives "2" but 350 gives "4".
 */
fun Int.toPriceStringNoDecimals(): String {
    return BigDecimal(((this + 0.0) / 100).toString()).setScale(0, BigDecimal.ROUND_HALF_EVEN).toString()
}

/**
 * Codes not listed come back as their own digits, so 99 gives "99". Codes 8 and 39 both give
 * "mix".
 */
fun Int.translateColumnTypeString(): String {
    when (this) {
        1 -> return "audioBook"
        4 -> return "course"
        13 -> return "summaryAudioBook"
        8, 39 -> return "mix"
        6 -> return "subject"
        7 -> return "ad"
        10 -> return "link"
        11 -> return "ebook"
        15 -> return "globalSummaryAudioBook"
        16 -> return "bundle"
        17 -> return "videoBook"
        18 -> return "liveReplay"
        19 -> return "bookClub"
        21 -> return "entity"
        22 -> return "bookHomepage"
        49 -> return "live"
        50 -> return "promotion"
        else -> return this.toString()
    }
}

/**
 * Unlisted codes give a fixed unknown label, not the number. Codes 7, 9 and 10 share one label.
 */
fun Int.translateNewGoodsTypeString(): String {
    when (this) {
        1 -> return "有声书"
        2 -> return "视频读书"
        3 -> return "读书会"
        4 -> return "课程"
        5 -> return "年包"
        6 -> return "电子书"
        7, 9, 10 -> return "好书快听"
        8 -> return "充值商品"
        11 -> return "组合商品"
        12 -> return "直播回看"
        19 -> return "大咖领读"
        20 -> return "兑换码商品"
        21 -> return "实物商品"
        22 -> return "编辑荐书"
        23 -> return "电台"
        24 -> return "纸书"
        25 -> return "大师书单课"
        26 -> return "知识胶囊"
        28 -> return "视频"
        else -> return "未知类型"
    }
}

/**
 * This numbering differs from translateColumnTypeString: 2 is "course" here, and 4 is "link".
 */
fun Int.translateGoodsTypeToTracker(): String {
    return when (this) {
        1 -> "audioBook"
        2 -> "course"
        42 -> "bookHomepage"

        19 -> "summaryAudioBook"
        52 -> "shortVideo"
        32 -> "liveReplay"
        33 -> "influencerGuideReading"
        3 -> "bookClub"
        48 -> "masterBookCourse"
        49 -> "knowledgeCapsule"
        50-> "userMember"
        15 -> "globalSummaryBook"
        16 -> "ebook"
        24 -> "videoBook"
        31 -> "globalSummaryAudioBook"
        44 -> "redeemCode"
        45 -> "broadcasting"
        27 -> "onLive"
        4 -> "link"
        7 -> "package"
        29 -> "bundle"
        else -> "$this"
    }
}
