/*
 * Holds the shared string and integer constants through which the app's modules name each other.
 * It covers component group names, action names and parameter keys for the app shell, user,
 * coupon, push, pay, personal center, share, reader, study and storage, player, download,
 * statistics, scanner and crash-report areas, plus the numeric content type codes. Every member is
 * a const val, so its literal is copied into each caller at compile time, and changing a value
 * means recompiling every module that reads it. Many values repeat across groups ("init", "ID",
 * "name", "content"), so a bare value does not reveal which group it belongs to.
 */
package com.pelletro.ccconstants

/**
 * As const val members of an object, each constant is exposed to Java as a static final field of
 * CcConstants and is read without creating an instance. Both Kotlin and Java callers embed the
 * literal itself rather than a reference, so editing a value here has no effect on a caller that
 * has not been recompiled.
 */
object CcConstants {
    /**
     * The value of CC_APP equals its own name, while APP on the next line holds a different
     * literal. The two are therefore not interchangeable, even though both refer to the app side.
     */
    const val CC_APP : String = "CC_APP"

    const val APP : String = "CiticMainApp";
    /**
     * APP_ACTION_OPEN_GOODS and APP_ACTION_OPEN_SEARCH carry the "com.pelletro.tob." prefix, while
     * the other APP_ACTION_ values are bare names. Matching must use the full string.
     */
    const val APP_ACTION_OPEN_GOODS : String = "com.pelletro.tob.APP_ACTION_OPEN_GOODS";
    const val APP_ACTION_OPEN_SEARCH : String = "com.pelletro.tob.APP_ACTION_OPEN_SEARCH";
    const val APP_ACTION_WEB : String = "APP_ACTION_WEB";
    const val APP_ACTION_PLAYER_OPEN_DETAILS : String = "APP_ACTION_PLAYER_OPEN_DETAILS";
    const val APP_ACTION_APP_UPDATE_INFO : String = "APP_ACTION_APP_UPDATE_INFO";
    const val APP_ACTION_EBOOK_BUY : String = "APP_ACTION_EBOOK_BUY";
    /**
     * Unlike its neighbours, this name and its value have no underscore after APP, so anything
     * that selects actions by the "APP_ACTION_" prefix does not match it. It must be referenced
     * through this constant.
     */
    const val APPACTION_BUY_BUTTON_CLICK : String = "APPACTION_BUY_BUTTON_CLICK";
    const val APP_ACTION_OPEN_FLUTTER : String = "APP_ACTION_OPEN_FLUTTER";
    const val APP_ACTION_OPEN_COMMENTS : String = "APP_ACTION_OPEN_COMMENTS";
    const val APP_AUDIO_LIST_SYNC : String = "APP_AUDIO_LIST_SYNC";
    const val APP_ACTION_OPEN_PUSH : String = "APP_ACTION_OPEN_PUSH"

    //跨页面参数
    const val APP_KEY_PLAY_ONLY : String = "APP_KEY_PLAY_ONLY"
    const val APP_KEY_GOODS_ID : String = "APP_KEY_GOODS_ID"
    const val APP_KEY_GOODS_NAME : String = "APP_KEY_GOODS_NAME"
    const val APP_KEY_GOODS_COVER : String = "APP_KEY_GOODS_COVER"
    const val APP_KEY_GOODS_PRICE : String = "APP_KEY_GOODS_PRICE"
    const val APP_KEY_GOODS_TYPE : String = "APP_KEY_GOODS_TYPE"
    const val APP_KEY_GOODS_STATE : String = "APP_KEY_GOODS_STATE"
    const val APP_KEY_GOODS_RIGHTS_STATUS : String = "APP_KEY_GOODS_RIGHTS_STATUS"
    const val APP_KEY_GOODS_TRY_TYPE : String = "APP_KEY_GOODS_TRY_TYPE"
    const val APP_KEY_BUY_ADDLIST : String = "APP_KEY_BUY_ADDLIST"
    const val APP_KEY_ITEM_ID : String = "APP_KEY_ITEM_ID"
    const val APP_KEY_SEQUENCE : String = "APP_KEY_SEQUENCE"
    const val APP_KEY_PUSH_TYPE : String = "APP_KEY_PUSH_TYPE"
    const val APP_KEY_PUSH_ID : String = "APP_KEY_PUSH_ID"
    const val APP_KEY_PUSH_URL : String = "APP_KEY_PUSH_URL"
    const val APP_KEY_PUSH_PUSHTYPE : String = "APP_KEY_PUSH_PUSHTYPE"
    const val APP_KEY_WEB_ENABLE_REFRESH : String = "APP_KEY_WEB_ENABLE_REFRESH"//WEBVIEW是否开启下拉刷新
    const val APP_KEY_WEB_URL : String = "APP_KEY_WEB_URL"//WEBVIEW链接
    const val APP_KEY_WEB_TITLE : String = "APP_KEY_WEB_TITLE"//APPBAR TITLE
    const val APP_KEY_WEB_PADDING : String = "APP_KEY_WEB_PADDING"//WEBVIEW是否设置底部距离
    const val APP_KEY_WEB_NO_TITLE : String = "APP_KEY_WEB_NO_TITLE"//是否隐藏标题栏
    const val APP_KEY_WEB_CONTENT : String = "APP_KEY_WEB_CONTENT"//是否直接展示内容
    /**
     * Unlike most APP_KEY_ constants, these three carry the "com.pelletro.tob." prefix. A receiver
     * must read them through these constants, not by the bare name after the prefix.
     */
    const val APP_KEY_OPEN_SEARCH_VIEW : String = "com.pelletro.tob.APP_KEY_OPEN_SEARCH_VIEW"//查询调起条件，是否展现view
    const val APP_KEY_OPEN_SEARCH_VIEW_CANCEL : String = "com.pelletro.tob.APP_KEY_OPEN_SEARCH_VIEW_CANCEL"//查询调起条件，是否可销毁view
    const val APP_KEY_OPEN_SEARCH_SHOW_STUDY : String = "com.pelletro.tob.APP_KEY_OPEN_SEARCH_SHOW_STUDY"//查询调起条件，是否展现学习页条件drawer
    /**
     * These two keys return to bare values equal to their names, unlike the three prefixed search
     * keys just above.
     */
    const val APP_KEY_WEB_SHARE : String = "APP_KEY_WEB_SHARE"//WEBVIEW分享相关信息传递
    const val APP_KEY_UPDATE_CHANNEL : String = "APP_KEY_UPDATE_CHANNEL"//升级app渠道
    const val KEY_JSON : String = "KEY_JSON"//json key
    const val KEY_COVER_IMAGE : String = "KEY_COVER_IMAGE"
    const val KEY_FROM_PAGE : String = "KEY_FROM_PAGE"  // 用于传输页面回退跳转标识

    /**
     * The three APP_RN_ values use an APP_PLAY_ prefix rather than their own names. For example,
     * APP_RN_CALL is the string "APP_PLAY_PROGRESS", so a search by value finds these constants
     * and a search by name-shaped string does not.
     */
    const val APP_RN_CALL : String = "APP_PLAY_PROGRESS";
    const val APP_RN_MAP : String = "APP_PLAY_MAP";
    const val APP_RN_EVENT_NAME : String = "APP_PLAY_EVENT_NAME";

    /***USER注册*/
    const val USER : String = "USER";
    const val USERACTION_USER : String = "getUser";//获取用户信息
    const val USERACTION_LOGIN_FROM : String = "USERACTION_LOGIN_FROM";//登录来源
    const val USERACTION_MODIFIUSER : String = "modifiUser";//修改用户信息
    const val USERACTION_UNIONLOGIN : String = "unionLogin";//联合登录
    const val USERACTION_USERIFODOWNLOAD : String = "USERACTION_USERIFODOWNLOAD";//用户信息下载
    const val USERACTION_IS_FORMAL_USER : String = "USERACTION_IS_FORMAL_USER";//是否已登录用户
    const val USERACTION_REFRESHUSER : String = "refreshUser";//获取服务器用户信息
    const val USERACTION_LOGOUT : String = "logOut";//退出登陆
    const val USERACTION_OPEN_LOGIN : String = "USERACTION_OPEN_LOGIN";//打开一键登录
    const val USERACTION_CHECK_ONEKEY_LOGIN : String = "USERACTION_CHECK_ONEKEY_LOGIN";//获取一键登录状态
    const val USERACTION_VERIFY_FAILED : String = "USERACTION_VERIFY_FAILED";
    const val USERACTION_AUTO_CHECK_LOGIN : String = "USERACTION_AUTO_CHECK_LOGIN";
    const val USERACTION_INIT_USER : String = "USERACTION_INIT_USER";
    const val USERACTION_CHECK_LOGIN_AND_PHONENUM : String = "USERACTION_CHECK_LOGIN_AND_PHONENUM";//检查是否登陆以及是否绑定手机呢
    const val USERACTION_ONE_KEY_DIALOG_LOGIN : String = "USERACTION_ONE_KEY_DIALOG_LOGIN";//一键登录
    const val USERACTION_OPEN_DIALOG_LOGIN : String = "USERACTION_OPEN_DIALOG_LOGIN";//原生登录框
    const val USERACTION_OPEN_ACCOUNT_SECURITY : String = "USERACTION_OPEN_ACCOUNT_SECURITY";//账号安全
    const val USERACTION_BIND_WECHAT : String = "USERACTION_BIND_WECHAT";//绑定微信
    const val USERACTION_CLOSE_ACCOUNT : String = "USERACTION_CLOSE_ACCOUNT";//注销
    //==用户数据上传，共享KEY
    const val USERACTION_READER_DATA_TIME : String = "USERACTION_READER_DATA_TIME";
    const val USERACTION_READER_DATA_UPLOADTIM : String = "USERACTION_READER_DATA_UPLOADTIM";
    const val USERACTION_READER_DATA_READTYPE : String = "USERACTION_READER_DATA_READTYPE";
    const val USERACTION_READER_DATA_CLASSID : String = "USERACTION_READER_DATA_CLASSID";
    const val USERACTION_READER_DATA_PRODUCTNAME : String = "USERACTION_READER_DATA_PRODUCTNAME";
    const val USERACTION_READER_DATA_PRODUCTID : String = "USERACTION_READER_DATA_PRODUCTID";
    const val USERACTION_READER_DATA_TYPEID : String = "USERACTION_READER_DATA_TYPEID";
    const val USERACTION_READER_DATA_SALETYPE : String = "USERACTION_READER_DATA_SALETYPE";
    const val USERACTION_UPLOAD_READER_DURATION : String = "USERACTION_UPLOAD_READER_DURATION";
    const val USERACTION_OPEN_USER_PRIVACY : String = "USERACTION_OPEN_USER_PRIVACY";//重定向用户隐私政策
    const val USERACTION_OPEN_WALLET_ACCOUNT : String = "USERACTION_OPEN_WALLET_ACCOUNT";//重定向我的钱包
    const val USERACTION_RECHARGE_WALLET_ACCOUNT : String = "USERACTION_RECHARGE_WALLET_ACCOUNT";//重定向钱包充值
    const val USERACTION_OPEN_EXCHANGE_RIGHT : String = "USERACTION_OPEN_EXCHANGE_RIGHT";//重定向兑换权益
    const val USERACTION_OPEN_PACKAGE_RIGHT : String = "USERACTION_OPEN_PACKAGE_RIGHT";

    /**
     * The USERKEY_ values are lowercase camelCase field names ("user", "unionToken", "scheme",
     * "uploadErrorLog") rather than copies of the constant names.
     */
    const val USERKEY_USER : String = "user";
    const val USERKEY_UNIONTOKEN : String = "unionToken";
    const val USERKEY_SCHEME : String = "scheme";
    const val USERKEY_UPLOAD_ERROR_LOG : String = "uploadErrorLog";

    /***权益领取注册*/
    const val COUPON : String = "COUPON";
    const val COUPONACTION_SELECTCOUPON : String = "selectCoupon";
    const val COUPONACTION_MYCOUPON : String = "myCoupon";
    /**
     * This value has the lowercase word "open" inside an otherwise uppercase string. Kotlin string
     * equality is case-sensitive, so a literal such as "COUPON_ACTION_OPEN_MY_COUPON_BY_PUSH"
     * would not equal it.
     */
    const val COUPON_ACTION_OPEN_MY_COUPON_BY_PUSH = "COUPON_ACTION_open_MY_COUPON_BY_PUSH";  // 通过push消息的形式打开我的权益优惠卷页面

    /**
     * The same value "ID" is held by READERKEY_ID, STOREKEY_ID and PLAYERKEY_ID. A map that
     * receives keys from more than one of these groups cannot tell them apart.
     */
    const val COUPONKEY_ID : String = "ID";
    const val COUPONKEY_CODE : String = "COUPONKEY_CODE";
    const val COUPONKEY_LIST : String = "list";
    const val COUPONKEY_FORBIDDENLIST : String = "forbiddenList";

    /**
     * Its type is inferred as String. Every constant that interpolates ${PUSH} changes with it,
     * whereas PUSH_ACTION_DELETE_ALIAS and the four local notification actions are written out in
     * full and do not.
     */
    const val PUSH = "com.pelletro.tob.push";
    /**
     * Built from PUSH at compile time: "com.pelletro.tob.push" + ".key.alias" gives
     * "com.pelletro.tob.push.key.alias". PUSH_ACTION_INIT and the push actions below that use
     * ${PUSH} follow the same pattern, e.g. "com.pelletro.tob.push.action.setAlias".
     */
    const val PUSH_KEY_ALIAS : String = "${PUSH}.key.alias";

    /***支付注册*/
    const val PAY : String = "PAY";
    const val PAYACTION_COMPLETION : String = "PAYACTION_COMPLETION";//购买成功
    const val PAYACTION_SINGLE_BUY_DISCOUNT_HINT : String = "singleBuyDiscountHint";// 单品购买优惠提示
    const val PAYACTION_HAS_SINGLE_BUY_DISCOUNT : String = "hasSingleBuyDiscount"; //商品单品购买是否有优惠
    const val PAYACTION_BUY : String = "goodsBuy";//购买
    const val PAYACTION_FREERECEIVE : String = "freeReceive";//免费领取
    const val PAYACTION_EXCHANGE : String = "exchange";//兑换
    const val PAYACTION_EXCHANGE_MEMBER : String = "exchange_member_package";//根据包月礼包兑换
    const val PAYACTION_BUY_USER_MEMBER : String = "userMemberBuy";//购买包月
    const val PAYACTION_RECHARGE : String = "recharge";//充值
    /**
     * This key is "goodsID", the same as READERKEY_GOODSID. It differs only by case from
     * STORAGEKEY_GOODSID ("goodsId"), and with case-sensitive comparison the two never match.
     */
    const val PAYKEY_GOODSID : String = "goodsID";
    const val PAYKEY_CODE : String = "code";

    /***个人中心注册*/
    const val PERSONAL_CENTER : String = "PersonalCenter";
    const val PERSONAL_KEY_COUPON_POINT_CANCEL : String = "PERSONAL_KEY_COUPON_POINT_CANCEL";//取消权益提示
    /**
     * The value differs from the constant name: it reads "PERSONAL_KEY_COUPON_POINT", not
     * "PERSONAL_KEY_NOTICE_POINT". Code matching by value must use that string.
     */
    const val PERSONAL_KEY_NOTICE_POINT : String = "PERSONAL_KEY_COUPON_POINT";//权益提示有数量提示
    const val PERSONAL_KEY_UPDATEBEAN : String = "PERSONAL_KEY_UPDATEBEAN";//升级数据bean
    const val PERSONAL_KEY_XIAOETONG_INIT : String = "PERSONAL_KEY_XIAOETONG_INIT";//小鹅通直播相关信息初始化
    const val PERSONAL_KEY_CITICSQUARE_INIT : String = "PERSONAL_KEY_CITICSQUARE_INIT";
    const val PERSONAL_KEY_USERMEMBER_NOTICE : String = "PERSONAL_KEY_USERMEMBER_NOTICE";//包月提示
    const val PERSONAL_KEY_USERMEMBER_NOTICE_CANCEL : String = "PERSONAL_KEY_USERMEMBER_NOTICE_CANCEL";//取消包月提示
    const val PERSONAL_KEY_ADDRESS_JSON : String = "PERSONAL_KEY_ADDRESS_JSON";//地址选取json
    const val PERSONAL_KEY_CHANNEL : String = "PERSONAL_KEY_CHANNEL";
    //==action
    const val PERSONAL_ACTION_SHOW_UPDATE : String = "PERSONAL_ACTION_SHOW_UPDATE";
    const val PERSONAL_ACTION_GETUPDATEBEAN : String = "PERSONAL_ACTION_GETUPDATEBEAN";
    /**
     * Constants declared without ": String", like this one, still have type String, inferred from
     * the literal.
     */
    const val PERSONAL_ACTION_OPEN_FEED_BACK_BY_PUSH = "PERSONAL_ACTION_OPEN_FEED_BACK_BY_PUSH";  // 通过push消息形式打开意见反馈页面
    const val PERSONAL_ACTION_ORDER_CENTER = "PERSONAL_ACTION_ORDER_CENTER";  // 订单中心
    const val PERSONAL_ACTION_CHOOSE_ADDRESS = "PERSONAL_ACTION_CHOOSE_ADDRESS";  // 选择地址

    //==订单详情action
    const val PERSONAL_ACTION_ORDER_DETAILS = "PERSONAL_ACTION_ORDER_DETAILS";

    /**===========分享start===========**/
    const val SHARE : String = "SHARE"
    const val SHAREKEY_GOODS_TYPE : String = "SHAREKEY_GOODS_TYPE"
    const val SHAREKEY_POSTER_URL : String = "SHAREKEY_POSTER_URL"

    //====事件
    const val SHAREACTION_SHARE_POSTER_ONLY : String = "SHAREACTION_SHARE_POSTER_ONLY";
    const val SHAREACTION_COMMON : String = "common";
    const val SHAREACTION_EXCERPT : String = "excerpt";

    //==key
    const val SHAREKEY_TITLE : String = "title";
    /**
     * This key is "goodId", which is not the same string as "goodsID" (PAYKEY_GOODSID,
     * READERKEY_GOODSID) or "goodsId" (STORAGEKEY_GOODSID). Share data keyed this way is read only
     * through SHAREKEY_ID.
     */
    const val SHAREKEY_ID : String = "goodId";
    const val SHAREKEY_NAME : String = "goodName";
    const val SHAREKEY_URL : String = "url";
    const val SHAREKEY_CONTENT : String = "content";
    const val SHAREKEY_NICKNAME : String = "nickname";
    const val SHAREKEY_SHOWUSER : String = "showuser";
    const val SHAREKEY_BOOKTITLE : String = "booktitle";
    const val SHAREKEY_BOOKAUTHOR : String = "bookauthor";
    const val SHAREKEY_CHAPTERTITLE : String = "chapterTitle";
    const val SHAREKEY_BOOKCONTENT : String = "bookcontent";
    const val SHAREKEY_BOOKNOTE : String = "bookNote";
    const val SHAREKEY_IMAGE : String = "imageUrl";

    //===分享到微信
    const val SHAREACTION_SHARE_TO_WECHAT : String = "SHARE_TO_WECHAT"

    /**=======分享end=======**/

    /***阅读器注册*/
    const val READER : String = "READER";
    /**
     * "init" is also the value of STORAGEACTION_INIT, SNSACTION_INIT, STATISTICSACTION_INIT and
     * BUGLYACTION_INIT. The action string alone does not identify the group.
     */
    const val READERACTION_INIT : String = "init";
    const val READERACTION_OPEN : String = "open";
    const val READERKEY_NAME : String = "name";//阅读器名
    const val READERKEY_COVER : String = "cover";//阅读器封面
    const val READERKEY_PATH : String = "path";//阅读器jsbridger路径
    const val READERKEY_SHARE : String = "share";//阅读器分享标题
    const val READERKEY_CHAPTERNUM : String = "chapterNum";//阅读器已阅览章节号
    const val READERKEY_AUTHOR : String = "author";//阅读器作者
    const val READERKEY_CLASSNAME : String = "className";//阅读器分类名称
    const val READERKEY_ID : String = "ID";//阅读器id
    const val READERKEY_FREECHAPTERNUM : String = "freeChapterNum";//阅读器免费章节
    const val READERKEY_DOWNLOADURL : String = "downloadUrl";//阅读器下载地址
    const val READERKEY_CLASSID : String = "classId";//阅读器分类classId
    const val READERKEY_TYPEID : String = "typeId";//阅读器分类typeId
    const val READERKEY_GOODSID : String = "goodsID";
    const val READERKEY_PRICE : String = "price";//阅读器购买价格
    const val READERKEY_ORIGINALPRICE : String = "originalPrice";//阅读器购买原价
    const val READERKEY_ISENJOYEDFORVIP : String = "isenjoyedforvip";//阅读器是否已经是VIP阅读
    const val READERKEY_ISSINGLEBOUGHT : String = "issinglebought";//阅读器是否已经被单独购买
    const val READERKEY_ORTHERBUYGOODS : String = "otherBuyGoods";//阅读器相关商品数组
    const val READERKEY_ISMARROWBOOK : String = "isMarrowBook";
    const val READERKEY_STOREFLAG : String = "storeFlag";
    const val READERKEY_SALETYPE : String = "saletype";//阅读器销售类型
    /**
     * Unlike the other READERKEY_ values, which are camelCase or lowercase field names, this one
     * equals its own constant name.
     */
    const val READERKEY_BOOKEXTNUM : String = "READERKEY_BOOKEXTNUM";//阅读器拓展字段

    /***学习及存储注册*/
    const val STUDY : String = "STUDY_COM";
    const val STORAGE : String = "STORAGE";
    /**
     * The value is "init", shared with the READER, SNS, STATISTICS and BUGLY init actions.
     */
    const val STORAGEACTION_INIT : String = "init";
    const val STORAGEACTION_GETSEQUENCE : String = "getsequence";
    const val STORAGEACTION_SETSEQUENCE : String = "setsequence";
    const val STORAGEACTION_MEDIALISTSET : String = "mediaListSet";
    const val STORAGEACTION_GET_MEDIA_ITEM : String = "STORAGEACTION_GET_MEDIA_ITEM";
    const val STORAGEACTION_GET_MEDIA_LIST : String = "STORAGEACTION_GET_MEDIA_LIST";
    const val STORAGEACTION_MEDIA_RECENTLY : String = "STORAGEACTION_MEDIA_RECENTLY";
    const val STORAGEACTION_USERSET : String = "userSet";
    const val STORAGEACTION_DOWNLOADSET : String = "downloadSet";
    const val STORAGEACTION_DOWNLOADLISTSET : String = "downloadListSet";
    const val STORAGEACTION_STUDYSYNC : String = "studySync";
    const val STORAGEACTION_STUDYSYNCDATA : String = "studySyncData";
    /**
     * This and the other uppercase STORAGEACTION_ values equal their names. The camelCase ones
     * ("userSet", "studyADD", "recentGet") do not, so both styles have to be matched by exact
     * value.
     */
    const val STORAGEACTION_ADD_ALL_MEDIA : String = "STORAGEACTION_ADD_ALL_MEDIA";
    const val STORAGEACTION_USERGET : String = "userGet";
    const val STORAGEACTION_DOWNLOAD_DONELIST_BY_TYPE : String = "downloadDoneList";
    const val STORAGEACTION_DOWNLOAD_INGLIST : String = "downloadIngList";
    const val STORAGEACTION_DOWNLOAD_ITEMGET_IFNULLSET : String = "downloadGetIfNullSet";
    const val STORAGEACTION_DOWNLOAD_ITEMLISTGET_IFNULLSET : String = "downloadLISTGetIfNullSet";
    const val STORAGEACTION_STUDYADD : String = "studyADD";
    const val STORAGEACTION_STUDYUPDATE : String = "studyUPDATE";
    const val STORAGEACTION_STUDYDELETE : String = "studyDelete";
    const val STORAGEACTION_STUDYALL : String = "studyAll";
    const val STORAGEACTION_STUDYITEMBYID : String = "studyItemById";
    const val STORAGEACTION_STUDYSEARCHBYNAME : String = "studySearchByName";
    const val STORAGEACTION_STUDYSEARCHBYID : String = "studyItemDeleteById";
    const val STORAGEACTION_STUDY_SEARCH : String = "STORAGEACTION_STUDY_SEARCH";
    const val STORAGEACTION_STUDYITEMBY_TYPE : String = "studyItemByType";
    const val STORAGEACTION_STUDYITEMBY_CLA : String = "studyItemByCla";
    const val STORAGEACTION_STUDYITEMBY_BUY : String = "studyItemByBuy";
    const val STORAGEACTION_RESUPDATE : String = "resupdate";
    const val STORAGEACTION_UPDATEOUTTIME : String = "updateOuttime";
    const val STORAGEACTION_UPDATEPLAYITEM : String = "STORAGEACTION_UPDATEPLAYITEM";
    const val STORAGEACTION_USER_LOGOUT : String = "STORAGEACTION_USER_LOGOUT";
    const val STORAGEACTION_RECENTSET : String = "recentSet";
    const val STORAGEACTION_RECENTGET : String = "recentGet";
    const val STORAGEACTION_BOOK_PROGRESS : String = "updateBookProgress";
    const val STORAGEACTION_UPDATE_GOODS_CONTENT : String = "STORAGEACTION_UPDATE_GOODS_CONTENT";
    const val STORAGEACTION_UPDATE_MEDIA_PLAY_TIME : String = "STORAGEACTION_UPDATE_MEDIA_PLAY_TIME";
    const val STORAGEACTION_UPDATE_VIDEO_PLAY_TIME : String = "STORAGEACTION_UPDATE_VIDEO_PLAY_TIME";
    const val STORAGEACTION_CLOSE_ACCOUNT : String = "STORAGEACTION_CLOSE_ACCOUNT";
    //====下载相关
    const val STORAGEACTION_DOWNLOAD_DELETE : String = "STORAGEACTION_DOWNLOAD_DELETE";
    const val STORAGEACTION_DOWNLOAD_PAUSE : String = "STORAGEACTION_DOWNLOAD_PAUSE";
    const val STORAGEACTION_DOWNLOAD_SWAP_LIST : String = "STORAGEACTION_DOWNLOAD_SWAP_LIST";
    const val STORAGEACTION_DOWNLOAD_CREATE : String = "STORAGEACTION_DOWNLOAD_CREATE";
    const val STORAGEACTION_DOWNLOAD_DELETE_LIST : String = "STORAGEACTION_DOWNLOAD_DELETE_LIST";
    const val STORAGEACTION_DOWNLOAD_GOODS_LIST : String = "STORAGEACTION_DOWNLOAD_GOODS_LIST";
    const val STORAGEACTION_GET_DOWNLOAD_ITEM : String = "STORAGEACTION_GET_DOWNLOAD_ITEM";
    const val STORAGEACTION_DOWNLOAD_LIST_BY_GOODSID : String = "STORAGEACTION_DOWNLOAD_LIST_BY_GOODSID";

    //==key
    const val STOREKEY_ID : String = "ID";
    const val STOREKEY_NAME : String = "NAME";
    const val STOREKEY_TITLE : String = "TITLE";
    const val STOREKEY_SHARE : String = "SHARE";
    const val STOREKEY_BUY : String = "BUY";
    const val STOREKEY_COVER : String = "COVER";
    const val STOREKEY_HELP : String = "HELP";
    const val STOREKEY_TYPE : String = "TYPE";
    const val STOREKEY_URL : String = "URL";
    const val STOREKEY_IS_LIVEPLAYER_REVIEW : String = "STOREKEY_IS_LIVEPLAYER_REVIEW";
    const val STOREKEY_PUT_COMMENT : String = "STOREKEY_PUT_COMMENT";

    /**
     * "id" is also the value of STATISTICSKEY_ID. In the same way, STORAGEKEY_TYPE and
     * STORAGEKEY_TIME share their values with STATISTICSKEY_TYPE and STATISTICSKEY_TIME, and
     * STORAGEKEY_CONTENT shares "content" with SHAREKEY_CONTENT.
     */
    const val STORAGEKEY_ID : String = "id";
    const val STORAGEKEY_ALBUMID : String = "albumId";
    const val STORAGEKEY_ITEMID : String = "itemId";
    const val STORAGEKEY_ITEMNAME : String = "itemName";
    const val STORAGEKEY_TYPE : String = "type";
    const val STORAGEKEY_KEY : String = "key";
    const val STORAGEKEY_CONTENT : String = "content";
    const val STORAGEKEY_TIME : String = "time";
    const val STORAGEKEY_SEQUENCE : String = "swquence";
    const val STORAGEKEY_DELIVER_FLAG : String = "infoDeliverFlag";
    const val STORAGEKEY_CONTENTCLAINFOID : String = "contentClaInfoId";

    //==user
    const val STORAGEKEY_USERID : String = "userID";
    const val STORAGEKEY_NICKNAME : String = "nickName";
    const val STORAGEKEY_PHONENUM : String = "phoneNum";
    const val STORAGEKEY_LASTLOGINTIME : String = "lastLoginTime";
    const val STORAGEKEY_BALANCE : String = "balance";
    const val STORAGEKEY_PHOTO : String = "photo";
    const val STORAGEKEY_BIRTHDAY : String = "birthday";
    const val STORAGEKEY_GENDER : String = "gender";
    const val STORAGEKEY_LEVEL : String = "level";
    const val STORAGEKEY_MESSAGENUM : String = "messageNum";
    const val STORAGEKEY_QQ : String = "qq";
    const val STORAGEKEY_SINA : String = "sian";
    const val STORAGEKEY_WECHAT : String = "weChat";
    const val STORAGEKEY_TOKEN : String = "token";
    const val STORAGEKEY_OUTTIME : String = "outTime";
    const val STORAGEKEY_CLANAME : String = "claName";
    const val STORAGEKEY_CITY_ID : String = "cityId";
    const val STORAGEKEY_PROVINCE_ID : String = "provinceId";
    const val STORAGEKEY_CITY_NAME : String = "cityName";
    const val STORAGEKEY_PROVINCE_NAME : String = "provinceName";
    const val STORAGEKEY_REGION_ID : String = "regionId";
    const val STORAGEKEY_REGION_NAME : String = "regionName";
    const val STORAGEKEY_OLDERUSERID : String = "olderUserID";

    //==key
    const val STORAGEKEY_DESCRIBE : String = "describe";
    /**
     * "goodsId" with a lowercase d is a different string from the "goodsID" used by PAYKEY_GOODSID
     * and READERKEY_GOODSID.
     */
    const val STORAGEKEY_GOODSID : String = "goodsId";
    const val STORAGEKEY_GOODSCOVER : String = "goodsCover";
    const val STORAGEKEY_JUMP_MALL_PAGE_URL : String = "jumpMallPageUrl";
    const val STORAGEKEY_GOODSTYPE : String = "goodsType";
    const val STORAGEKEY_GOODSNAME : String = "goodsName";
    const val STORAGEKEY_PROGRESS : String = "progress";
    /**
     * CARD_ID has no group prefix and an inferred String type. Its value, "cardId", follows the
     * camelCase style of the storage keys above it.
     */
    const val CARD_ID = "cardId"

    /***播放器注册*/
    const val PLAYER : String = "PLAYER";
    //==action
    const val PLAYERACTION_AUDIO_PLAY_OPEN : String = "PLAYERACTION_AUDIO_PLAY_OPEN";//打开音频
    const val PLAYERACTION_PLAY_AUDIO_ONLY : String = "PLAYERACTION_PLAY_AUDIO_ONLY";//仅播放音频
    const val PLAYERACTION_AUDIO_PLAY_GOODS : String = "PLAYERACTION_AUDIO_PLAY_GOODS";//打开商品
    const val PLAYERACTION_AUDIO_PLAY_STOP : String = "PLAYERACTION_AUDIO_PLAY_STOP";//停止播放
    const val PLAYERACTION_COURSE_VIDEO : String = "PLAYERACTION_COURSE_VIDEO";//课程视频

    //==key
    const val PLAYERKEY_ID : String = "ID";
    const val PLAYERKEY_ALBUM_ID : String = "PLAYERKEY_ALBUM_ID";
    const val PLAYERKEY_ITEM_ID : String = "PLAYERKEY_ITEM_ID";
    const val PLAYERKEY_NAME : String = "NAME";
    const val PLAYERKEY_IMAGE : String = "IMAGE";
    const val PLAYERKEY_TYPE : String = "PLAYERKEY_TYPE";
    const val PLAYERKEY_TITLE : String = "TITLE";
    const val PLAYERKEY_SEQUENCE : String = "PLAYERKEY_SEQUENCE";
    const val PLAYERKEY_URL : String = "URL";
    const val PLAYERKEY_BUYFLAG : String = "PLAYERKEY_BUYFLAG";

    /**
     * DOWNLOAD_MANAGER is the group name. Its three actions and its one key all use values equal
     * to their names.
     */
    const val DOWNLOAD_MANAGER : String = "DOWNLOAD_MANAGER";
    const val DOWNLOAD_MANAGER_ACTION_OPEN_MANAGER : String = "DOWNLOAD_MANAGER_ACTION_OPEN_MANAGER";
    const val DOWNLOAD_MANAGER_ACTION_VOLUME_DOWNLOAD : String = "DOWNLOAD_MANAGER_ACTION_VOLUME_DOWNLOAD";//专辑集锦，全下入口
    const val DOWNLOAD_MANAGER_ACTION_DOWNLOADING : String = "DOWNLOAD_MANAGER_ACTION_DOWNLOADING";
    const val DOWNLOAD_MANAGER_KEY_ID : String = "DOWNLOAD_MANAGER_KEY_ID";

    /**
     * SNS has a single action, whose value "init" is shared with the other groups' init actions.
     */
    const val SNS : String = "SNS";
    const val SNSACTION_INIT : String = "init";

    /**
     * STATISTICS is the group name. Its actions are camelCase event names, and "preInit" is
     * distinct from "init".
     */
    const val STATISTICS : String = "STATISTICS";
    //==================action
    const val STATISTICSACTION_INIT : String = "init";
    const val STATISTICSACTION_PREINIT : String = "preInit";
    const val STATISTICSACTION_PAGESTART : String = "pageStart";
    const val STATISTICSACTION_PAGEEND : String = "pageEnd";
    const val STATISTICSACTION_REGISTEREVENT : String = "registerEvent";
    const val STATISTICSACTION_PURCHASEEVENT : String = "purchaseEvent";
    const val STATISTICSACTION_COUNTEVENT : String = "countEvent";
    const val STATISTICSACTION_CALCULATEEVENT : String = "calculateEvent";
    const val STATISTICSACTION_BROWSEEVENT : String = "browseEvent";
    const val STATISTICSACTION_LOGINEVENT : String = "loginEvent";

    //==================key
    const val STATISTICSKEY_CLASS : String = "class";
    const val STATISTICSKEY_METHOD : String = "method";
    const val STATISTICSKEY_PARAMS : String = "params";//json key
    const val STATISTICSKEY_NAME : String = "name";
    const val STATISTICSKEY_ID : String = "id";
    const val STATISTICSKEY_VALUE : String = "value";
    const val STATISTICSKEY_TYPE : String = "type";
    const val STATISTICSKEY_DEBUG : String = "STATISTICSKEY_DEBUG";
    const val STATISTICSKEY_SUCCESS : String = "success";
    const val STATISTICSKEY_TIME : String = "time";
    const val STATISTICSKEY_PRICE : String = "price";

    //===================Scanner
    const val SCANNER : String = "scanner";
    //==action
    const val SCANNERACTION_SCANNER : String = "action_scanner_scan";
    const val SCANNERKEY_CODE : String = "key_scanner_code";
    /**
     * These four ACTION_ constants carry no group prefix, and their values equal their names
     * except ACTION_STUDY_ACTIVITY_FROM.
     */
    const val ACTION_STUDY_FRAGMENT : String = "ACTION_STUDY_FRAGMENT";
    const val ACTION_STUDY_ACTIVITY : String = "ACTION_STUDY_ACTIVITY";
    /**
     * The value is "ACTION_STUDY_FRAGMENT_FROM", not the name "ACTION_STUDY_ACTIVITY_FROM".
     */
    const val ACTION_STUDY_ACTIVITY_FROM : String = "ACTION_STUDY_FRAGMENT_FROM";
    const val ACTION_PERSONAL_FRAGMENT : String = "ACTION_PERSONAL_FRAGMENT";
    /**
     * This is PUSH followed by ".action_init", with an underscore after "action".
     * PUSH_ACTION_SET_ALIAS and PUSH_ACTION_APP_START use ".action." with a dot instead.
     */
    const val PUSH_ACTION_INIT : String = "${PUSH}.action_init"

    /**
     * The group value is lowercase "bugly". Its init action shares "init" with the other groups,
     * while BUGLYACTION_postCatchedException equals its own mixed-case name.
     */
    const val BUGLY : String = "bugly"
    const val BUGLYACTION_INIT : String = "init"
    const val BUGLYKEY_UID : String = "uid"
    const val BUGLYACTION_postCatchedException : String = "BUGLYACTION_postCatchedException"//上传异常

    /**
     * push
     */
    const val PUSH_ACTION_DEVICETOKEN : String = "${PUSH}.action.devoicetoken";
    /**
     * Built from PUSH, this resolves to PUSH + ".action.setAlias". It changes whenever PUSH does.
     */
    const val PUSH_ACTION_SET_ALIAS : String = "${PUSH}.action.setAlias";
    /**
     * This value is a full literal, not built from ${PUSH}. It lacks the ".push" segment that
     * PUSH_ACTION_SET_ALIAS has, so the two do not share a prefix.
     */
    const val PUSH_ACTION_DELETE_ALIAS : String = "com.pelletro.tob.action.deleteAlias";
    const val PUSH_ACTION_APP_START : String = "${PUSH}.action.appStart";

    /**
     * compoment
     */
    const val KEY_INTENT : String = "Intent";

    /**
     * 本地通知
     */
    const val PUSH_ACTION_LOCAL_CANCEL : String = "com.pelletro.push.localcancel"
    const val PUSH_ACTION_LOCAL_FIX : String = "com.pelletro.push.localfix"
    const val PUSH_ACTION_LOCAL_FLOAT : String = "com.pelletro.push.localfloat"
    const val PUSH_ACTION_LOCAL_FLOATCANCEL : String = "com.pelletro.push.localfloatcancel"

    /**
     * utils
     */
    const val OPEN_SCHEME = "OPEN_SCHEME"

    /***============参数注册bigin==============**/
    /***============book参数==============**/
    //1电子 2短课 3ai 4口读
    const val TYPE_BOOK_EBOOK = 1
    const val TYPE_BOOK_SHORT = 2
    const val TYPE_BOOK_AI = 3
    const val TYPE_BOOK_A = 4
    //5伴读有声
    const val TYPE_CLASS_AUDIO = 5
    const val TYPE_CLASS_VIDEO = 6
    //7动听英语
    const val TYPE_AI = 7
    const val TYPE_THEME_AI = 8     // 专题课

    /**
     * These storage keys carry a "storage_" prefix. STORAGEKEY_ISENJOYEDFORVIP is
     * "storage_isenjoyedforvip", which is a different key from READERKEY_ISENJOYEDFORVIP
     * ("isenjoyedforvip"), and the same holds for the single-bought pair.
     */
    const val STORAGEKEY_ISENJOYEDFORVIP = "storage_isenjoyedforvip"
    const val STORAGEKEY_ISSINGLEBOUGHT = "storage_issinglebought"
    const val STORAGEKEY_STATE = "storage_state"
    const val STORAGEKEY_STATE_SALETYPE = "storage_saletype"
    /**
     * The four like and study keys return to values equal to their names, unlike the "storage_"
     * keys just above.
     */
    const val STORAGEKEY_IS_LIKE = "STORAGEKEY_IS_LIKE"
    const val STORAGEKEY_STUDY_FLAG = "STORAGEKEY_STUDY_FLAG"
    const val STORAGEKEY_STUDY_LIKE = "STORAGEKEY_STUDY_LIKE"
    const val STORAGEKEY_LIKE_NUM = "STORAGEKEY_LIKE_NUM"

    /**
     * Both values equal their names and are distinct from READERKEY_CHAPTERNUM ("chapterNum") and
     * STORAGEKEY_PROGRESS ("progress").
     */
    const val READ_PROGRESS = "READ_PROGRESS"
    const val READ_CHAPTER_NUM = "READ_CHAPTER_NUM"
    // 默认的播放配置
    const val PLAY_SEEK_KEY = "PLAY_SEEK_KEY"
    const val PLAY_SEEK_DEFAULT = "PLAY_SEEK_DEFAULT"

    // 多档变速
    const val PLAY_SEEK_MULTI = "PLAY_SEEK_MULTI"


    /**
     * 主题色
     */
    const val STORAGEKEY_THEME_COLOR : String = "STORAGEKEY_THEME_COLOR"

    /**
     * 前往书城页面
     */
    const val STOREACTION_HOME : String = "home"         //前往首页
    const val STOREACTION_OPEN_PACKAGE_GOODS : String = "STOREACTION_OPEN_PACKAGE_GOODS"
    const val STOREACTION_OPEN_TYPE : String = "OPENTYPE"
    const val STOREACTION_PUT_COMMENT : String = "STOREACTION_PUT_COMMENT"
    /**
     * The value ends in the mixed-case "Voucher", so an all-uppercase literal would not match it.
     */
    const val STOREACTION_VOUCHER : String = "STOREACTION_Voucher"

    /**
     * These two STORAGEACTION_ constants are declared apart from the main storage group, but they
     * follow its camelCase value style.
     */
    const val STORAGEACTION_GOODSDETAILSET : String = "goodsSet"                //商品详情集合
    const val STORAGEACTION_GOODSDETAILGET : String = "goodsGet"                //获取商品详情

    /**
     * The value is "BookDetailsActivity", not a copy of the constant name.
     */
    const val STOREACTION_BOOKDETAILS = "BookDetailsActivity"          //进入电子书阅读器

    const val PLAY_KEY_COLLECT = "PLAY_KEY_COLLECT"                     // 是否从收藏页进入

 
    /**
     * 会员豆兑换
     * 订阅商品
     */
    const val USER_MEMBER_PAY_PAGE = "USER_MEMBER_PAY_PAGE"      // 会员购买
    const val USER_MEMBER_PAY_PAGE_FROM = "USER_MEMBER_PAY_PAGE_FROM"  // 统计会员付费的渠道
    const val USER_CLASSIFY_PAY_PAGE = "USER_CLASSIFY_PAY_PAGE"  // 订阅商品购买页面
    const val USER_MEMBER_RIGHT_DETAIL_PAGE = "USER_MEMBER_RIGHT_DETAIL_PAGE"  // 用户权益详情页

    /**
     * 播放相关
     */
    const val PLAY_ITEM_ID = "PLAY_ITEM_ID"                 // 播放相关itemId传递

    /**
     * 录音页展示模式
     */
    const val PLAY_KEY_UI_STYLE = "PLAY_KEY_UI_STYLE"
    const val PLAY_KEY_UI_STYLE_DEFAULT = "PLAY_KEY_UI_STYLE_DEFAULT" // 默认的展示底部分段
    const val PLAY_KEY_UI_STYLE_TEXT = "PLAY_KEY_UI_STYLE_TEXT" // 全屏文本模式

    /**
     * 日志埋点
     */
    const val LEARN_REPORT_PROGRESS = "LEARN_REPORT_PROGRESS"   // （必填）学习进度
    const val LEARN_REPORT_CHAPTER_NUM = "LEARN_REPORT_CHAPTER_NUM"     // （必填）学习章节数
    const val LEARN_REPORT_DURATION = "LEARN_REPORT_DURATION"            // （必填）学习时长

    const val LEARN_REPORT_TOTAL_DURATION = "LEARN_REPORT_TOTAL_DURATION"          // （非必填）总时长
    const val LEARN_REPORT_EVENT_TYPE = "LEARN_REPORT_EVENT_TYPE"            // （非必填）事件类型
    const val LEARN_REPORT_RESOURCE_NUM = "LEARN_REPORT_RESOURCE_NUM"       // （非必填）资源编号
    const val LEARN_REPORT_RESOURCE_NAME = "LEARN_REPORT_RESOURCE_NAME"       // （非必填）资源名称
    const val LEARN_REPORT_RESOURCE_TYPE = "LEARN_REPORT_RESOURCE_TYPE"       // （非必填）资源类型

}
