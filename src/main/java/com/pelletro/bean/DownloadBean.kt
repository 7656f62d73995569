/*
 * Holds one download record, with goods and item identifiers, status, progress, timing, size,
 * expiry and playback links for a user.
 */
package com.pelletro.bean

/**
 * Equality, hashCode and copy use every constructor property, so reassigning the mutable itemId
 * changes the hash of an instance already stored in a hash-based set or map.
 */
data class DownloadBean(
    val goodsId: String,
    var itemId: String,
    /*
     *  下载状态
     * **/
    val downloadStatus: String,
    val downloadProgress: Float,

    /*
     *  下载时间
     * **/
    val time: Long,
    /*
     *  当前用户id
     * **/
    val uid: String,
    val index: Int,
    /*
     * 下载类型
     */
    val type: Int,
    /*
     * 下载链接
     */
    val url: String?,
    /*
     * 商品名称
     */
    val goodsName: String?,
    /*
     * 商品封面
     */
    val goodsCover: String?,
    /*
     * 课程类型
     */
    val goodsType: Int,
    /*
     * 业务表名称
     */
    val itemName: String?,
    /*
     * 业务表编号
     */
    val itemIndex: Int,
    /*
     * 下载文件时长
     */
    val length: Int,
    /*
     * 下载文件进度时长
     */
    val playTime: Int,
    /*
     * 下载文件大小
     */
    val size: Long,
    /*
     * 下载文件进度
     */
    val goodsProgress: String?,
    /*
     * 下载文件过期时间
     */
    val outTime: Long,
    /*
     * 下载文件播放地址
     */
    val playUrl: String?
)
