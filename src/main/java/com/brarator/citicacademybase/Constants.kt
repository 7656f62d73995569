/*
 * Holds app-wide constants in one object: request codes, page and event keys, download and play
 * states, and numeric type codes. It also holds a few Int extension functions. Three of them turn
 * an integer price in hundredths into display strings. The other three map numeric type codes to
 * readable labels or tracking names, each through its own table. The extensions compare raw
 * numbers rather than the TYPE_* constants, so changing a constant does not change what they
 * return.
 */
package com.brarator.citicacademybase

import java.math.BigDecimal
import kotlin.jvm.JvmStatic
import kotlin.text.Regex

/**
 * Every member below is a const val, so Kotlin copies its value into each place that uses it, and
 * code that uses it must be recompiled after a change.
 */
object Constants {
    /**
     * The two request codes differ, so a handler comparing request codes can tell a camera result
     * from an unknown-sources result.
     */
    const val CAMERA_REQUEST_CODE = 371
    const val ACTION_UNKNOWN_APP_SOURCES = 372

    /**
     * The Kotlin literal "\\n+" gives the regex \n+, which matches a run of one or more line
     * feeds; getContentShowString replaces each run with REPLACEMENT.
     */
    const val REGULAR_EXPRESSION = "\\n+"
    const val REPLACEMENT = "\n"

    /** 将连续换行合并为一个换行，null 时返回空串 */
    @JvmStatic
    fun getContentShowString(content: String?): String {
        // A new Regex is built on every call. Only line feeds are matched, so a carriage return
        // inside a run splits it: "a\n\r\n\nb" keeps two breaks around the \r. Example: "a\n\n\nb"
        // becomes "a\nb".
        return content?.replace(Regex(REGULAR_EXPRESSION), REPLACEMENT) ?: ""
    }

    // ******************************App相关**********************************
    // 小鹅通相关
    const val CLIENT_ID_XIAOE = "YOUR_XIAOE_CLIENT_ID"
    const val APP_ID_XIAOE = "YOUR_XIAOE_APP_ID"
    const val SECRET_KEY_XIAOE = "YOUR_XIAOE_SECRET_KEY"

    const val LAUNCH_AD_FILE_PATH = "LaunchAD"

    const val FIRST_OPEN_APP_V_1_1_0 = "first_open_app_v1.1.0"

    const val HTTP_SCHEME = "http"
    const val ZXSY_SCHEME = "zxsy"
    const val NETCHANGE4G = "netChange4G"


    // ******************************各个栏目页面fragment**********************************
    /** 数字出版主页  */
    const val MAIN_BOOK_STORE_TAG = "MAIN_BOOK_STORE_TAG"

    /** 名师课堂主页  */
    const val MAIN_CLASSIFICATION_TAG = "MAIN_CLASSIFICATION_TAG"

    /** 个人中心主页  */
    const val MAIN_PERSONAL_TAG = "MAIN_PERSONAL_TAG"

    /** 学习主页  */
    const val MAIN_STUDY_TAG = "MAIN_STUDY_TAG"

    // 实体书标识符
    const val MAIN_PHYSICAL_BOK = "MAIN_physical_BOK"

    /** 会员页  */
    const val MAIN_USER_MEMBER_TAG = "MAIN_USER_MEMBER_TAG"

    // ******************************页面参数相关**********************************
    const val KEY_NAME = "KEY_NAME"
    /**
     * Several key values differ from their constant names (KEY_ID is "ID", KEY_CARD_ID is
     * "cardId"), so readers and writers must share the constant rather than retype the string.
     */
    const val KEY_ID = "ID"
    const val KEY_TYPE = "TYPE"
    const val KEY_ALBUM_ID = "ALBUM_ID"
    const val KEY_MUSIC_ID = "MUSIC_ID"
    const val KEY_TITLE = "TITLE"
    const val KEY_CHAPTERTITLE = "CHAPTERTITLE"
    const val KEY_NOTE = "NOTE"
    const val KEY_AUTHOR = "AUTHOR"
    const val KEY_IMAGE = "IMAGE"
    const val KEY_COVER_IMAGE = "KEY_COVER_IMAGE"
    const val KEY_CONTENT = "CONTENT"
    const val KEY_SHARE = "SHARE"
    const val KEY_UPDATE_JSON = "UPDATE_JSON"
    const val KEY_USER_AGREEMENT = "USER_AGREEMENT"
    const val KEY_FROM_PAGE = "KEY_FROM_PAGE"

    //用户协议版本
    const val KEY_USER_AGREEMENT_VERSION = "USER_AGREEMENT_VERSION"
    const val KEY_GOODS_TYPE = "GOODS_TYPE"
    const val KEY_SINGLE_BOUGHT = "KEY_SINGLE_BOUGHT"
    const val KEY_PLAYONLY = "PLAYONLY"
    const val KEY_URL = "URL"
    const val KEY_CARD_ID = "cardId"
    const val KEY_TRY_TYPE = "TRY_TYPE"
    const val KEY_RIGHT_STATUS = "RIGHT_STATUS"
    const val KEY_PRICE = "PRICE"
    const val KEY_STATE = "KEY_STATE"
    const val KEY_SALE_TYPE = "KEY_SALE_TYPE" //（0蓝参会员优享、1购买可呼、-1会员可呼、9专享课）

    // 商品销售类型
    const val KEY_GOODS_SALE_TYPE_MEMBER_AND_BUY = 0
    /**
     * The sale type codes are 0, 1, -1, 9 and 10. The first four match the note on KEY_SALE_TYPE;
     * 10 (no purchase supported) is not in that note.
     */
    const val KEY_GOODS_SALE_TYPE_BUY_ONLY = 1
    const val KEY_GOODS_SALE_TYPE_MEMBER_ONLY = -1
    const val KEY_GOODS_SALE_TYPE_FREE = 9
    const val KEY_GOODS_NO_SUPPORT_BUY = 10

    // 商品购买状态
    const val KEY_GOODS_BUYED_STATE_NO = 0
    /**
     * Buy states are 0 for not bought, 1 for bought and 2 for bought through a package, going by
     * the names.
     */
    const val KEY_GOODS_BUYED_STATE_BUYED = 1
    const val KEY_GOODS_BUYED_STATE_BAG = 2

    // 会员机
    const val KEY_USERMEMBER_PAY_SHOW = "KEY_USERMEMBER_PAY_SHOW"

    //会员机位置
    const val KEY_USERMEMBER_PAY_SHOW_POSITION = "KEY_USERMEMBER_PAY_SHOW_POSITION"

    //会员机样式
    const val KEY_USERMEMBER_PAY_SHOW_BUTTON = "KEY_USERMEMBER_PAY_SHOW_BUTTON"

    //积分机
    const val KEY_COUPON_POINT_SHOW = "KEY_COUPON_POINT_SHOW"

    //会员权益到期提示机
    const val KEY_USERMEMBER_NOTICE_POINT_SHOW = "KEY_USERMEMBER_NOTICE_POINT_SHOW"
    const val KEY_SEQUENCE = "KEY_SEQUENCE"
    const val KEY_USER_PRIVACY_RECOMMEND_STATUS = "KEY_USER_PRIVACY_RECOMMEND_STATUS"
    const val KEY_EXIT_APP = "EXIT_APP"
    const val KEY_ENJOYED_FOR_VIP = "KEY_ENJOYED_FOR_VIP"

    //是否已经购买, 针对课包和音频，价格不是0的情况
    const val KEY_BUY_STATE = "KEY_BUY_STATE"

    //是否可购买课包或者课程，针对价格不是0的情况
    const val KEY_BUY = "KEY_BUY"

    //是否可加入bag列表，针对价格不是0的情况
    const val KEY_BUY_ADDLIST = "KEY_BUY_ADDLIST"

    /**
     * Using this key raises a deprecation warning at compile time but still compiles.
     */
    @Deprecated("栏目页已废弃")
    const val KEY_COLUMN_TYPE = "KEY_COLUMN_TYPE"

    //书城列表展示方式
    const val KEY_BOOK_STORE_IS_FULL_SHOW = "KEY_BOOK_STORE_IS_FULL_SHOW"

    /** 微信回调 TAG */
    const val TAG_WECHAT_PAY_RESULT = "TAG_WECHAT_PAY_RESULT"

    /**
     * 主页，界面切换
     */
    const val TAG_MAIN_SHOW_FRAGMENT = "TAG_MAIN_SHOW_FRAGMENT"

    /** 音频， 用于保存音频播放状态  */
    const val TAG_PAUSE_PLAYING = "TAG_PAUSE_PLAYING"

    /** 退出用户 标记  */
    const val TAG_RXBUS_EXIT_USER = "TAG_RXBUS_EXIT_USER"

    /** 音频， 播放结束  */
    const val TAG_RXBUS_PLAYER_STOP = "TAG_RXBUS_PLAYER_STOP"

    /** 音频，播放开始  */
    const val TAG_RXBUS_PLAYER_START = "TAG_RXBUS_PLAYER_START"

    /** 音频 手动暂停  */
    const val TAG_RXBUS_PLAYER_PAUSE = "TAG_RXBUS_PLAYER_PAUSE"

    /** 删除订单，重新请求接口列表  */
    const val TAG_RXBUS_ORDER_DELETE = "TAG_RXBUS_ORDER_DELETE"

    /** 点赞，比如说课程详情分享页面 component 中点赞属性  */
    const val TAG_COMMENT_LIKE = "TAG_COMMENT_LIKE"

    /** 音频，视频转码 切换存储的下载记录  */
    const val TAG_RXBUS_SWAP_DOWNLOAD_ITEM = "TAG_RXBUS_SWAP_DOWNLOAD_ITEM"

    /** 音频，视频 删除存储的下载记录  */
    const val TAG_RXBUS_DELETE_DOWNLOAD_ITEM = "TAG_RXBUS_DELETE_DOWNLOAD_ITEM"

    /** 音频，视频 删除页面刷新数据  */
    const val TAG_RXBUX_DOWNLOAD_DELETE_STATUS = "TAG_RXBUX_DOWNLOAD_DELETE_STATUS"


    /** 音频，视频 缓存中页面更改数据  */
    const val TAG_RXBUX_DOWNLOAD_STATUS = "TAG_RXBUX_DOWNLOAD_STATUS"

    //课程 缓存中页面更改数据
    const val TAG_RXBUX_DOWNLOADLIST_STATUS = "TAG_RXBUX_DOWNLOAD_STATUS"

    //存储 下载视频 时长
    const val RXBUX_TAG_STORAGE_UPDATE_MEDIA_PLAY_TIME = "STORAGE_UPDATE_MEDIA_PLAY_TIME"

    /**购买售罄商品跳转课包页面, 进行购买商品  */
    const val TAG_RXBUS_GOODS_BUY = "TAG_RXBUS_GOODS_BUY"

    /**购买专享课、午读课、剧场、听单、小专栏是就相应包购买, 跳转购买课包页面  */
    const val TAG_RXBUS_PACKAGE_BUY = "TAG_RXBUS_PACKAGE_BUY"

    const val KEY_UPDATE_PLAY_TIME = "KEY_UPDATE_PLAY_TIME"

    //微信登录
    const val TAG_RXBUS_USER_LOGIN = "TAG_RXBUS_USER_LOGIN"

    //电子充值成功
    const val TAG_RXBUS_Recharge = "TAG_RXBUS_Recharge"

    //会员圈签到
    const val TAG_RXBUS_USER_MEMBER_CIRCLE_SIGN = "TAG_RXBUS_USER_MEMBER_CIRCLE_SIGN"

    //短视频赠送次数
    const val SHORT_VIDEO_DETAIL_LIST_FRAGMENT_CLICK_LIKE_NUM = "SHORT_VIDEO_DETAIL_LIST_FRAGMENT_CLICK_LIKE_NUM"

    // ******************************下载相关**********************************
    /** 下载类型  */
    const val DOWNLOADTYPE_MUSIC = 0

    /**
     * Download types 0, 1 and 2 for music, video and ebook.
     */
    const val DOWNLOADTYPE_VIDEO = 1
    const val DOWNLOADTYPE_EBOOK = 2

    // 最近播放类型
    const val RECENTPLAYTYPE_ALL = -1
    /**
     * The recent-play filters are negative, so none of them equals a download type code 0–2 above.
     */
    const val RECENTPLAYTYPE_ALL_DOWNLOAD = -2
    const val RECENTPLAYTYPE_ALL_DOWNLOAD_GOODS = -3

    // ******************************一些页面参数**********************************
    //下载
    const val DOWNLOAD_STATUS_DEFAULT = "DEFAULT"
    /**
     * Each status string is the upper-case word after the prefix, for example
     * DOWNLOAD_STATUS_DOWNING is "DOWNING".
     */
    const val DOWNLOAD_STATUS_PREPARE = "PREPARE"
    const val DOWNLOAD_STATUS_DOWNING = "DOWNING"
    const val DOWNLOAD_STATUS_PAUSE = "PAUSE"
    const val DOWNLOAD_STATUS_ERROR = "ERROR"
    const val DOWNLOAD_STATUS_DONE = "DONE"

    // 标记显示状态
    const val MARK_TYPE_HIDE = 0
    const val MARK_TYPE_SHOW = 1

    //免费 市场价
    const val STATE_FREE = 1 //免费状态

    /**
     * Rights status 0 means no valid right, 1 means a usable right and 2 means a right that exists
     * but is not valid.
     */
    const val RIGHTS_STATUS_NULL = 0        //用户仍无有效权限
    const val RIGHTS_STATUS_ENABLE = 1      //用户目前有权限：
    const val RIGHTS_STATUS_DISABLE = 2     //用户目前有权限但无效

    //试听类型
    const val TRY_TYPE_NULL = 0
    /**
     * Try types 0–3 mean no trial, audio, video and ebook.
     */
    const val TRY_TYPE_AUDIO = 1
    const val TRY_TYPE_VIDEO = 2
    const val TRY_TYPE_EBOOK = 3

    //audio 显示状态
//0无 点击 小耳机  1 暂停 2播放 3 选择中 4禁止播放 如果无 一直显示小耳机
    const val AUDIO_PLAY_STATUS_NULL = 0
    /**
     * Values 0–4 follow the list in the comment above, and buffering is 5. 0 shows the headphone
     * icon.
     */
    const val AUDIO_PLAY_STATUS_PAUSE = 1
    const val AUDIO_PLAY_STATUS_PLAYING = 2
    const val AUDIO_PLAY_STATUS_SELECT = 3
    const val AUDIO_PLAY_STATUS_DISABLE = 4
    const val AUDIO_PLAY_STATUS_BUFFER = 5

    //价格格式
    const val PRICE_STRING = "%.2f"

    /**电子书  */
    const val TYPE_BOOK = 38

    /**课包（专题/连续剧场/小专栏）
     */
    const val TYPE_COLUMN_COURSE = 2

    /**外链网址 */
    const val TYPE_URL_GOODS = 47

    /**码商品  */
    const val TYPE_CODE_GOODS = 44

    /**收音机商品  */
    const val TYPE_RADIO_GOODS = 45

    /**本地创建优惠券中心  */
    const val TYPE_LOCAL_COUPON_CENTER = Int.MAX_VALUE

    // ******************************首页热点栏目相关01**********************************

    /**
     * TYPE_COLUMN_AUDIO_BOOK 音频课
     */
    const val TYPE_COLUMN_AUDIO_BOOK = 1

    /**
     * TYPE_* codes are not unique across groups. For example, 1 is both TYPE_COLUMN_AUDIO_BOOK and
     * TYPE_CONTENT_AUDIO, and 3 is both TYPE_CONTENT_BOOK and TYPE_COLUMN_READING. A bare value
     * does not tell which group it came from.
     */
    const val TYPE_COLUMN_WEB = 4

    /**
     * 聚焦大咖,全部课程,微课，二级列表页面
     */
    const val TYPE_COLUMN_SUBJECT_LIST_1 = 9

    /**
     * @deprecated 教材书籍列表(我的书库二级列表) (微课（宝都看），基本课程包（名师课堂／企业课））
     */
    @Deprecated("后台已经删除的类型")
    const val TYPE_COLUMN_SUBJECT_LIST_2 = 10

    /**
     * @deprecated 名师课堂课程包 二级列表
     */
    @Deprecated("后台已经删除的类型")
    const val TYPE_COLUMN_BAG_LIST = 11

    /**
     * @deprecated 精品课目录课套列表
     */
    @Deprecated("栏目页已废弃")
    const val TYPE_COLUMN_COURSE_LIST = 13

    /**
     * @deprecated 大咖领读 二级列表页面
     */
    @Deprecated("后台已经删除的类型")
    const val TYPE_COLUMN_READING_LIST = 14

    /**
     * @deprecated 我的书库
     */
    @Deprecated("后台已经删除的类型")
    const val TYPE_COLUMN_MARROW_BOOK = 15

    /**
     * Code 16 is mapped to "ebook" by translateGoodsTypeToTracker but to "bundle" by
     * translateColumnTypeString.
     */
    const val TYPE_COLUMN_EBOOK = 16

    /**
     * @deprecated 教材书籍列表(我的书库二级列表) (微课（宝都看），基本课程包（名师课堂／企业课））
     */
    @Deprecated("后台已经删除的类型")
    const val TYPE_COLUMN_MARROW_BOOK_LIST = 17

    /**
     * @deprecated 音频列表
     */
    @Deprecated("栏目页已废弃")
    const val TYPE_COLUMN_AUDIO_BOOK_LIST = 12

    /**
     * 在线阅读列表 进入列表
     */
    const val TYPE_KNOWLEDGE_CAPSULE = 49

    /**
     * 名师精讲音频列表
     */
    const val TYPE_BOOKLIST_COURSE = 48

    //--------------------------------------------------------------------------

    /**
     * @deprecated
     */
    @Deprecated("栏目页已废弃")
    const val TYPE_COLUMN_AUDIO_RECOMMEND_LIST = 18//音频之本期推荐列表

    /**
     * 精品课目录.音频版 详情
     */
    const val TYPE_COLUMN_AUDIO_RECOMMEND_DETAILS = 19//音频之本期推荐详情

    /**
     * @deprecated 精品课目录 废弃
     */
    @Deprecated("已删除字段")
    const val TYPE_COLUMN_BOOK_DETAILS = 0

    /**
     * 音频详情 课程
     */
    const val TYPE_COLUMN_AUDIO_Details = 20  //音频详情

    /**
     * 分类 课程
     */
    const val TYPE_COLUMN_CLASSIFY = 21

    /**
     * @deprecated 电子书二级列表
     */
    @Deprecated("栏目页已废弃")
    const val TYPE_COLUMN_EBOOK_LIST = 22//电子书二级列表

    /**
     * 电子书详情
     */
    const val TYPE_EBOOK_DETAILS = 23//电子书详情

    /**
     * 视频详情
     */
    const val TYPE_COLUMN_VIDEO_DETAILS = 24

    /**
     * 在线直播
     */
    const val TYPE_COLUMN_LIVE_PUSH = 25

    /**
     * 优惠券
     */
    const val TYPE_COLUMN_COUPON = 26

    // 课堂直播-回放视频
    const val TYPE_COLUMN_LIVE_VIDEO = 27//课堂直播-回放视频

    /**
     * @deprecated 课堂回放独立出来
     */
    @Deprecated("栏目页已废弃")
    const val TYPE_COLUMN_LIVE_REVIEW = 46

    /**
     * @deprecated 聚焦  大咖领读
     */
    @Deprecated("大咖领读已废弃")
    const val TYPE_READING_PART = 33 //大咖领读

    /**
     * @deprecated 大咖领读列表
     */
    @Deprecated("栏目页已废弃")
    const val TYPE_READING_PART_COLUMN = 34

    /**************<===带二级列表的一级接口 start ===> ****************************************************/
    /**
     * 带二级列表的一级接口（名师课堂 课程二级列表）
     */
    const val TYPE_COURSE_COM = 29

    /**
     * @deprecated 带二级列表的一级接口（分类课程能新增子栏目类型）
     */
    @Deprecated("栏目页已废弃")
    const val TYPE_COURSE_COM_COLUMN = 35

    /**
     * @deprecated 默认课程
     */
    @Deprecated("栏目页已废弃")
    const val TYPE_DEFAULT_COLUMN = 39

    /**************<===带二级列表的一级接口 end===> *****************************************************/

    /**
     * @deprecated 多选跨栏目
     */
    @Deprecated("栏目页已废弃")
    const val TYPE_COLUMN_SECOND = 36

    /**
     * 跨栏目统一二级列表
     */
    const val TYPE_COLUMN_SUBJECT_SECOND = 37  // 跨栏目二级列表（线播放课，课包课，电子书）

    /**
     * Code 40 has no entry in any translate function below, so those functions return it as "40".
     */
    const val TYPE_EBOOK_ECOURSE = 40


    /*****************************************  <====聚焦跨栏目闲读重命名start===> ****************************************/

    /**
     * 闲读跨栏目领读
     */
    const val TYPE_ReadingJetLag = 31

    /**
     * @deprecated 闲读跨栏目领读列表
     */
    @Deprecated("栏目页已废弃")
    const val TYPE_ReadingJetLag_List = 30

    /*****************************************  <====聚焦跨栏目闲读重命名end===> ****************************************/


    /**************<===晒好书升级 start ===> ****************************************************/
    /**
     * 晒好书升级,点击回放id 进入回放详情
     */
    const val TYPE_LIVE_REVIEW = 32
    /**************<===晒好书升级 end===> *****************************************************/

    const val TYPE_USER_MEMBER_PACKAGE = 50

    /**
     * translateGoodsTypeToTracker maps 52 to "shortVideo".
     */
    const val TYPE_SHORT_VIDEO = 52

    // ******************************首页热点栏目相关02**********************************

    // 专栏
    const val TYPE_COLUMN_SUBJECT = 8

    // 竖版-音频
    const val TYPE_CONTENT_AUDIO = 1

    // 竖版-视频
    const val TYPE_CONTENT_VIDEO = 2

    // 横版-图书
    const val TYPE_CONTENT_BOOK = 3


    /**
     * @deprecated 技能微课 已废弃
     */
    //技能微课
    @Deprecated("后台已经删除的类型")
    const val TYPE_COLUMN_READING = 3

    /**
     * @deprecated 【作废】
     */
    @Deprecated("后台已经删除的类型")
    const val TYPE_COLUMN_WEEKLY_VIDEO = 6

    // ******************************App类型**********************************
    /**
     * 课程包
     */
    const val TYPE_DETAILS_BAG = 7
}

/**
 * 基础模块通用扩展方法
 */

fun Int.toPriceString(): String {
    // Adding 0.0 makes the division use Double, so integer division cannot drop the fraction.
    // Building the BigDecimal from the Double's string keeps the value as printed, and setScale(2)
    // pads it to two places. Examples: 1999 gives "19.99", 5 gives "0.05", 100 gives "1.00", -150
    // gives "-1.50".
    return BigDecimal(((this + 0.0) / 100).toString()).setScale(2, BigDecimal.ROUND_HALF_EVEN).toString()
}

fun Int.toPriceStringNoZero(): String {
    // The division is done in Float, and a trailing ".0" in the printed result is stripped.
    // Examples: 1000 gives "10.0" and then "10"; 1050 gives "10.5"; 1234 gives "12.34".
    return ((this + 0.0f) / 100).toString().replace(Regex(".0$"), "")
}

fun Int.toPriceStringNoDecimals(): String {
    // The price is rounded to a whole number using half-even rounding, so ties go to the even
    // neighbour. Examples: 150 gives 1.5 and then "2"; 250 gives 2.5 and then "2"; 251 gives "3".
    return BigDecimal(((this + 0.0) / 100).toString()).setScale(0, BigDecimal.ROUND_HALF_EVEN).toString()
}

/**
 * Maps a column type code to a name from a fixed table. 8 and 39 share "mix", and any other code
 * is returned as its decimal string, for example 99 gives "99".
 */
fun Int.translateColumnTypeString(): String {
    when (this) {
        1 -> return "audioBook"
        4 -> return "course"
        // Code 13 gives "summaryAudioBook" here, while the Constants TYPE_COLUMN_COURSE_LIST is
        // also 13. This table does not follow the constant names.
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
 * Returns a Chinese label for a goods type code. 7, 9 and 10 share one label. Codes with no entry,
 * such as 13–18, 27 or anything above 28, return the fixed unknown-type label.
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
 * Maps a goods type code to a tracking name. Codes with no entry fall back to their decimal
 * string. Several codes match Constants values: 48 TYPE_BOOKLIST_COURSE, 49
 * TYPE_KNOWLEDGE_CAPSULE, 50 TYPE_USER_MEMBER_PACKAGE, 44 TYPE_CODE_GOODS and 45 TYPE_RADIO_GOODS.
 */
fun Int.translateGoodsTypeToTracker(): String {
    return when (this) {
        1 -> "audioBook"
        // Here 2 gives "course", while translateColumnTypeString gives "course" for 4. The same
        // word comes from different codes in the two tables.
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
        // Code 4 gives "link" here; in translateColumnTypeString "link" comes from 10. Keep the
        // two tables apart when adding codes.
        4 -> "link"
        7 -> "package"
        29 -> "bundle"
        else -> "$this"
    }
}
