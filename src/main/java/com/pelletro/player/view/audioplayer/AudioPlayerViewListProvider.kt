/*
 * Builds the player's audio list. It asks the STORAGE component through CC for a media list as
 * JSON and parses it into PlayerAudioItem objects merged with saved download state. It may then
 * reverse the order, marks one item as playing, and records it as the recent-play entry before
 * handing the list to the caller on the UI thread. getAudioList drives this flow, onPlayGoods
 * parses and reconciles downloads, and onSaveGoodsRecent with findItem picks and saves the current
 * item. No state is kept between calls apart from what STORAGE stores.
 */
package com.pelletro.player.view.audioplayer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.brarator.citicacademybase.utils.DownLoadHelper
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.Utils
import com.pelletro.net.download.DownloadService
import com.pelletro.player.modle.bean.DownloadDBBean
import com.pelletro.player.modle.bean.PlayerAudioItem
import com.google.gson.Gson
import com.google.gson.JsonParser

object AudioPlayerViewListProvider {
    /**
     * 获取音频列表，结果在主线程回调
     * @param context 当前界面
     * @param action 播放列表进入途径
     * @param goodsID 精品课商品id
     * @param goodsTypeM 精品课商品类型
     * @param itemID 精品课ItemId
     * @param albumID 精品课专辑ID
     */
    @JvmStatic
    fun getAudioList(context: Activity, action: Int, goodsID: String? = null, goodsTypeM: Int?, itemID: String? = null,
                      albumID: String? = null, sequenceFlag: Int, callback: (currentItemID: String?, list: List<PlayerAudioItem>) -> Unit) {
        // Only action 0 and action 4 are handled; any other value calls back at once with a null
        // item id and an empty list, on the caller's own thread rather than through runOnUiThread.
        when (action) {
            0 -> {  //打开媒体主页面
                CC.obtainBuilder("STORAGE")
                        .setActionName("STORAGEACTION_GET_MEDIA_LIST")
                        .addParam("goodsId", goodsID)
                        .addParam("goodsType", goodsTypeM)
                        .addParam("albumId", albumID)
                        .build()
                        .callAsync { cc: CC, result: CCResult ->
                            if (result.isSuccess) {
                                val obj = result.getDataItem<String>("KEY_JSON")

                                // onPlayGoods makes a synchronous STORAGE call and may start a
                                // service, so it runs inside this async result handler rather than
                                // before the request.
                                var list = onPlayGoods(context, obj, goodsID, itemID, albumID)
                                var isReverse = false
                                // Flag -1 defers to the order stored for this goods, 1 forces
                                // reversed order, and any other value keeps the list as returned;
                                // for example, a stored "swquence" of 1 under flag -1 turns [a, b,
                                // c] into [c, b, a].
                                when (sequenceFlag) {
                                    -1 -> {
                                        CC.obtainBuilder("STORAGE").setActionName("getsequence")
                                                .addParam("goodsId", goodsID)
                                                .build()
                                                .call()
                                                .apply {
                                                    if (this.isSuccess) {
                                                        // A missing value defaults to 0, so only a positive
                                                        // stored order reverses the list.
                                                        if ((this.getDataItem<Number>("swquence", 0)?.toInt() ?: 0) > 0) {
                                                            isReverse = true
                                                            list = list.reversed()
                                                        }
                                                    }
                                                }
                                    }
                                    1 -> {
                                        isReverse = true
                                        list = list.reversed()
                                    }
                                    else -> {

                                    }
                                }
                                // The saved recent entry holds the list in its final order plus 1
                                // or 0, which a later action 4 call reads back as recentSequence.
                                onSaveGoodsRecent(context, list, goodsID, goodsTypeM, itemID, albumID, if (isReverse) 1 else 0)
                                context.runOnUiThread {
                                    // The callback reports the requested itemID, not the item that
                                    // onSaveGoodsRecent chose to mark as playing.
                                    callback(itemID, list)
                                }
                            } else {
                                // A failed media-list request still answers on the UI thread, with
                                // an empty list.
                                context.runOnUiThread {
                                    callback(itemID, emptyList())
                                }
                            }
                        }
            }
            // Three storage requests run in a chain: recentGet gives the last played goods,
            // goodsGet gives that goods' current item id, and the media list is then fetched
            // synchronously inside the goodsGet handler.
            4 -> {  //连播获取音频列表
                CC.obtainBuilder("STORAGE").setActionName("recentGet")
                        .build()
                        .callAsync { cc: CC, result: CCResult ->
                            if (result.isSuccess) {
                                var goodsId: String? = result.getDataItem("goodsId");
                                val itemId: String? = result.getDataItem("itemId")
                                val aItemId: String? = result.getDataItem("albumId")
                                val goodsType: Int? = result.getDataItem("goodsType");
                                val time: Long? = result.getDataItem("time")
                                var content: String? = result.getDataItem("content")
                                // With no stored order recentSequence is 0, which leaves the list
                                // unreversed when sequenceFlag is -1.
                                val recentSequence = result.getDataItem<Int>("swquence") ?: 0
                                CC.obtainBuilder("STORAGE").setActionName("goodsGet")
                                        .addParam("goodsId", goodsId)
                                        .addParam("goodsType", goodsType)
                                        .addParam("albumId", aItemId)
                                        .build()
                                        .callAsync { cc: CC, result: CCResult ->
                                            if (result.isSuccess) {
                                                // The item to mark as playing comes from goodsGet,
                                                // while the callbacks below still report itemId from
                                                // the recent record.
                                                val currentItemId: String? = result.getDataItem("itemId")
                                                CC.obtainBuilder("STORAGE")
                                                        .setActionName("STORAGEACTION_GET_MEDIA_LIST")
                                                        .addParam("goodsType", goodsType)
                                                        .addParam("goodsId", goodsId)
                                                        .addParam("albumId", aItemId)
                                                        .build()
                                                        .call()
                                                        .apply {
                                                            if (this.isSuccess) {
                                                                val obj = this.getDataItem<String>("KEY_JSON")
                                                                var list = onPlayGoods(context, obj, goodsId, currentItemId, aItemId)
                                                                var isReverse = false
                                                                // An explicit flag 1 wins over the recent order.
                                                                // Under -1, a recent value of 1 reverses, a recent
                                                                // value of -1 defers to the per-goods getsequence
                                                                // value, and anything else keeps the order.
                                                                when (sequenceFlag) {
                                                                    -1 -> {
                                                                        // 未指定顺序时使用最近播放记录中的顺序
                                                                        when (recentSequence) {
                                                                            -1 -> {
                                                                                CC.obtainBuilder("STORAGE").setActionName("getsequence")
                                                                                        .addParam("goodsId", goodsId)
                                                                                        .build()
                                                                                        .call()
                                                                                        .apply {
                                                                                            if (this.isSuccess) {
                                                                                                if ((this.getDataItem<Number>("swquence", 0)?.toInt() ?: 0) > 0) {
                                                                                                    isReverse = true
                                                                                                    list = list.reversed()
                                                                                                }
                                                                                            }
                                                                                        }
                                                                            }
                                                                            1 -> {
                                                                                isReverse = true
                                                                                list = list.reversed()
                                                                            }
                                                                            else -> {

                                                                            }
                                                                        }
                                                                    }
                                                                    1 -> {
                                                                        isReverse = true
                                                                        list = list.reversed()
                                                                    }
                                                                    else -> {

                                                                    }
                                                                }
                                                                // Passing currentItemId lets findItem mark the
                                                                // goodsGet item as playing before the list is saved
                                                                // again as the recent entry.
                                                                onSaveGoodsRecent(context, list, goodsId, goodsType, currentItemId, aItemId, if (isReverse) 1 else 0)
                                                                context.runOnUiThread {
                                                                    callback(itemId, list)
                                                                }
                                                            } else {
                                                                context.runOnUiThread {
                                                                    callback(itemId, emptyList())
                                                                }
                                                            }
                                                        }
                                            } else {
                                                // If goodsGet fails, the recent itemId is still
                                                // reported, but with an empty list.
                                                context.runOnUiThread {
                                                    callback(itemId, emptyList())
                                                }
                                            }
                                        }

                            } else {
                                // Without a recent record there is no item id to report, so null
                                // is passed.
                                context.runOnUiThread {
                                    callback(null, emptyList())
                                }
                            }
                        }
            }
            else -> {
                callback(null, emptyList())
            }
        }
    }

    /**
     * 初始化音频列表信息
     */
    @JvmStatic
    fun onPlayGoods(context: Context, content: String?, goodsID: String?, itemID: String?, albumID: String?): List<PlayerAudioItem> {
        // Null or blank content, or JSON that is not an array of items, yields an empty list;
        // parse errors are logged, not thrown.
        val list = if (content.isNullOrBlank()) emptyList() else try {
            Gson().let { gson ->
                JsonParser().parse(content).asJsonArray.map { gson.fromJson<PlayerAudioItem>(it, PlayerAudioItem::class.java) }
            }
        } catch (e: Exception) {
            LogUtils.LOGE("Json转换错误", e)
            emptyList()
        }

        // Download records for the whole goods are fetched synchronously and matched to parsed
        // items by goodsId and itemId; items without a record keep their parsed state.
        val result = CC.obtainBuilder("STORAGE").setActionName("STORAGEACTION_DOWNLOAD_LIST_BY_GOODSID")
                .addParam("goodsId", goodsID).build().call()

        if (result.isSuccess) {
            val resultContent = result.getDataItem<String>("KEY_JSON")
            val resultList = if (resultContent.isNullOrBlank()) emptyList() else try {
                Gson().let { gson ->
                    JsonParser().parse(resultContent).asJsonArray.map { gson.fromJson<DownloadDBBean>(it, DownloadDBBean::class.java) }
                }
            } catch (e: Exception) {
                LogUtils.LOGE("Json转换错误", e)
                emptyList()
            }

            resultList.forEach {
                // Only the first item with matching ids is updated, and records that match no item
                // are skipped.
                val oldDownloadItem = list.find { item ->
                    TextUtils.equals(item.goodsId, it.goodsId) && TextUtils.equals(it.itemId, item.itemId)
                }
                if (null != oldDownloadItem) {
                    oldDownloadItem.onDownloadProgress(it.downloadProgress)
                    oldDownloadItem.onDownloadStatus(it.downloadStatus)

                    // 校验下载中的url是否一致，url一旦改变，则重新下载
                    val md5UrlFlag = DownLoadHelper.getUrlFlag(it.url ?: "")
                    val md5NewUrlFlag = DownLoadHelper.getUrlFlag(oldDownloadItem.url ?: "")

                    // Only finished downloads are rechecked, and an empty flag on either side
                    // skips the reset, so the item stays DONE.
                    if (TextUtils.equals("DONE", it.downloadStatus)) {
                        if (!TextUtils.isEmpty(md5UrlFlag)
                                && !TextUtils.isEmpty(md5NewUrlFlag)
                                && !TextUtils.equals(md5UrlFlag, md5NewUrlFlag)) {

                            oldDownloadItem.onDownloadStatus("DEFAULT")

                            //删除过去url的下载内容
                            val intent = Intent(context, DownloadService::class.java)
                            val bundle = Bundle()
                            bundle.putString("goodsId", goodsID)
                            bundle.putString("itemId", oldDownloadItem.itemId)
                            bundle.putString("action", "delete")
                            intent.putExtras(bundle)
                            context.startService(intent)

                            CC.obtainBuilder("STORAGE").setActionName("STORAGEACTION_DOWNLOAD_DELETE")
                                    .addParam("goodsId", goodsID)
                                    .addParam("itemId", oldDownloadItem.itemId).build().call()

                            // A null goodsID becomes an empty string here, while the service and
                            // storage calls above receive it as null.
                            DownLoadHelper.deleteMusicFile(goodsID ?: "", oldDownloadItem.itemId)
                        }
                    }
                }
            }
        }
        // The parsed list is returned with its items updated in place, in the order the JSON gave.
        return list
    }

    @JvmStatic
    private fun onSaveGoodsRecent(context: Context, list: List<PlayerAudioItem>, goodsID: String?, goodsType: Int?, itemID: String?, albumID: String?, sequenceFlag: Int) {
        // The requested item gets play status 1 if findItem finds it; otherwise the first item
        // with a non-empty playUrl does. For example, requesting "b" from [a without url, c with
        // url] marks c. If neither exists, nothing is saved.
        var playItem = findItem(list, goodsID, goodsType, itemID)?.apply {
            this.onPlayStatus(1)
        } ?: list.find { !TextUtils.isEmpty(it.playUrl) }?.apply {
            this.onPlayStatus(1)
        }
        playItem?.apply {
            // The recent record keeps the whole list as JSON, the current time and the order flag,
            // keyed by the chosen item's own goodsId, goodsType and itemId but the caller's
            // albumID.
            CC.obtainBuilder("STORAGE").setContext(context).setActionName("recentSet")
                    .addParam("goodsId", this.goodsId)
                    .addParam("goodsType", this.goodsType)
                    .addParam("itemId", this.itemId)
                    .addParam("albumId", albumID)
                    .addParam("time", System.currentTimeMillis())
                    .addParam("content", Utils.toJSONString(list))
                    .addParam("swquence", sequenceFlag)
                    .build().call()
        }

    }

    @JvmStatic
    private fun findItem(list: List<PlayerAudioItem>, goodsID: String?, goodsType: Int?, itemID: String?): PlayerAudioItem? =
            list.find(object : Function1<PlayerAudioItem, Boolean> {
                override fun invoke(it: PlayerAudioItem): Boolean {
                    // All three ids must match; a null goodsType never matches, while
                    // TextUtils.equals treats two nulls as equal, so null goodsID and itemID match
                    // items whose ids are also null.
                    return TextUtils.equals(goodsID, it.goodsId) && goodsType != null
                            && goodsType == it.goodsType
                            && TextUtils.equals(itemID, it.itemId)
                }
            })
}
