/*
 * Every field is mutable with a default value (null, 0 or 0L), so a row can be built empty and
 * then filled in one field at a time. The id, userID, token and profile fields all belong to the
 * same row.
 */
package com.brarator.storage.table

/**
 * 用户表; the first row is the signed-in user.
 */
class UserTable {
    var id: Long = 0
    var nickName: String? = null
    var userID: String? = null
    var token: String? = null
    var photo: String? = null
    var describe: String? = null
    var gender: String? = null
    var birthday: String? = null
    var provinceId: String? = null
    var cityId: String? = null
    var regionId: String? = null
    var provinceName: String? = null
    var cityName: String? = null
    var regionName: String? = null
    var key: String? = null
    var phoneNum: String? = null
    var weChatName: String? = null
    var balance: Int? = 0
    var messageNum: Int? = 0
    var wechat: String? = null
    var qq: String? = null
    var weibo: String? = null
    /**
     * Unlike most of the fields here, lastLoginTime is not nullable; it stays 0L until it is set.
     */
    var lastLoginTime: Long = 0L
    var level: String? = null
    var infoDeliverFlag: String? = null
    var themeColor: String? = null
}
