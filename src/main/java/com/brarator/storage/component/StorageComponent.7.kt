package com.brarator.storage.component

import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.Utils
import com.brarator.storage.table.GoodsDetailTable
import com.brarator.storage.table.GoodsDetailTable_
import com.brarator.storage.table.MediaTable
import com.brarator.storage.table.MediaTable_
import com.pelletro.bean.GoodsMediaBean
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.objectbox.BoxStore
import io.objectbox.kotlin.boxFor

/**
 * 内容存储组件
 */
class StorageComponent : IDynamicComponent {

    /**
     * This must be assigned before any handler runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var boxStore: BoxStore

    /**
     * 获取内存储存的item(根据goodsId, itemId)
     */
    private fun getMusicItem(cc: CC): Boolean {
        // A missing parameter becomes the literal string "null" through Kotlin's nullable
        // toString, and the query then matches on that text.
        val goodsID = cc.getParamItem<String>("goodsId").toString()
        val itemID = cc.getParamItem<String>("itemId").toString()

        // ObjectBox findUnique throws when more than one row matches. addPlayAllList skips
        // existing pairs so that each goodsId plus itemId stays single.
        val boxMedia = boxStore.boxFor<MediaTable>()
                               .query()
                               .equal(MediaTable_.goodsId, goodsID)
                               .equal(MediaTable_.itemId, itemID)
                               .build()
                               .findUnique()

        if (boxMedia != null) {
            CC.sendCCResult(cc.callId, CCResult.success("KEY_JSON",
                                                        Utils.toJSONString(translateDBMediaToUseMedia(boxMedia))))

        } else {
            CC.sendCCResult(cc.callId, CCResult.error("media not store"))
        }
        // Returning false tells CC the result has already been sent with sendCCResult.
        return false
    }

    /**
     * 获取商品的所有item
     */
    private fun getMusicList(cc: CC): Boolean {
        val goodsID = cc.getParamItem<String>("goodsId").toString()
        val albumID: String? = cc.getParamItem<String?>("albumId")
        // A missing goodsType is matched as -1.
        val goodsType = cc.getParamItem<Int?>("goodsType")

        val mediaBox = boxStore.boxFor<MediaTable>()
        val list: List<MediaTable>

        LogUtils.LOGE("goodsID:$goodsID\talbumID:$albumID")

        // An empty or null albumId returns every item of the goods sorted by index ascending. A
        // given albumId filters by album and applies no sort.
        if (TextUtils.isEmpty(albumID)) {
            list = mediaBox.query()
                           .equal(MediaTable_.goodsId, goodsID)
                           .equal(MediaTable_.goodsType, goodsType ?: -1)
                           .sort { table1, table2 -> table1.index - table2.index }
                           .build()
                           .find()
        } else {
            list = mediaBox.query()
                           .equal(MediaTable_.goodsId, goodsID)
                           .equal(MediaTable_.goodsType, goodsType ?: -1)
                           .equal(MediaTable_.albumId, albumID as String)
                           .build()
                           .find()
        }
        LogUtils.LOGE("list:${list.toString()}")

        val useList = list.map { translateDBMediaToUseMedia(it) }

        // An empty result is reported as an error rather than as an empty JSON array.
        if (useList.isNotEmpty()) {
            CC.sendCCResult(cc.callId, CCResult.success("KEY_JSON", Utils.toJSONString(useList)))
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("Goods no store"))
        }
        return false
    }

    /**
     * 获取最近播放的音频
     */
    private fun getRecentlyMusicItem(cc: CC): Boolean {

        // The row whose goodsId is "recentList" is not a real goods entry. It holds the most
        // recent play record.
        val goodsDetailTableBox = boxStore.boxFor(GoodsDetailTable::class.java)
        val recentData = goodsDetailTableBox.query()
                                            .equal(GoodsDetailTable_.goodsId, "recentList")
                                            .build()
                                            .findUnique()

        val nowTime = System.currentTimeMillis()

        // 691200000 ms is 8 days (8 × 86400000). A missing record counts as time 0, so it always
        // falls into the error branch.
        if (nowTime - (recentData?.time ?: 0) < 691200000L) {
            // The record is stored as "goodsId,itemId,extra". The first part is read as goodsId
            // and the second as itemId.
            val goodIdAndItemId = recentData?.itemId?.split(",")
            val goodsID: String = goodIdAndItemId?.firstOrNull() ?: ""
            val itemID: String = (goodIdAndItemId?.get(1) ?: "") as String

            val boxMedia = boxStore.boxFor<MediaTable>()
                    .query()
                    .equal(MediaTable_.goodsId, goodsID)
                    .equal(MediaTable_.itemId, itemID)
                    .build()
                    .findUnique()

            if (boxMedia != null) {
                CC.sendCCResult(cc.callId, CCResult.success("KEY_JSON",
                        Utils.toJSONString(translateDBMediaToUseMedia(boxMedia))))

            } else {
                CC.sendCCResult(cc.callId, CCResult.error("media not store"))
            }

        } else {
            CC.sendCCResult(cc.callId, CCResult.error("media not store"))
        }

        return false
    }

    /**
     * 更新所播放的音频时间
     */
    private fun updateMusicPlayTime(cc: CC): Boolean {
        val goodsID = cc.getParamItem<String>("goodsId").toString()
        val itemID = cc.getParamItem<String>("itemId").toString()
        // A missing time stores 0 as the play position.
        val time = cc.getParamItem<Long?>("time") ?: 0

        val mediaTable: MediaTable?
        val mediaTableBox = boxStore.boxFor(MediaTable::class.java)
        mediaTable = mediaTableBox.query()
                                  .equal(MediaTable_.goodsId, goodsID)
                                  .equal(MediaTable_.itemId, itemID)
                                  .build()
                                  .findUnique()

        if (mediaTable != null) {
            mediaTable.playTime = time
            mediaTable.goodsProgres = "听至:" + mediaTable.title

            // Each put commits on its own, so the media row is saved even if a later step throws.
            mediaTableBox.put(mediaTable)

            val goodsDetailTableBox = boxStore.boxFor(GoodsDetailTable::class.java)
            val goodsDetailTable = goodsDetailTableBox.query()
                                                      .equal(GoodsDetailTable_.goodsId, goodsID)
                                                      .build()
                                                      .findUnique()
            // Goods detail and recent record are only touched when the media row exists. With no
            // media row the call reports an error.
            if (goodsDetailTable != null) {
                goodsDetailTable.itemId = itemID
                goodsDetailTable.goodsProgres = "听至:" + mediaTable.title
                goodsDetailTableBox.put(goodsDetailTable)
            }

            // 最近播放记录格式: goodsId,itemId,附加字段
            val recentGoodsTable = goodsDetailTableBox.query()
                                                      .equal(GoodsDetailTable_.goodsId, "recentList")
                                                      .build()
                                                      .findFirst()
            if (recentGoodsTable != null) {
                val parts = recentGoodsTable.itemId?.split(",")
                if (parts != null && parts.size == 3) {
                    // The third field is kept only when the record splits into exactly three
                    // parts, otherwise it is emptied. For example "a,b,x" updated with g and i
                    // becomes "g,i,x".
                    recentGoodsTable.itemId = "$goodsID,$itemID,${parts.last()}"
                } else {
                    recentGoodsTable.itemId = "$goodsID,$itemID,"
                }
                goodsDetailTableBox.put(recentGoodsTable)
            }

            CC.sendCCResult(cc.callId, CCResult.success())
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("没有找到音频"))
        }

        return false
    }

    /**
     * 更新所播放的视频时间
     */
    private fun updateVideoPlayTime(cc: CC): Boolean {
        val goodsID = cc.getParamItem<String?>("goodsId") ?: ""
        val itemID = cc.getParamItem<String?>("itemId") ?: ""
        val time = cc.getParamItem<Long?>("time") ?: 0

        val mediaTable: MediaTable?
        val mediaTableBox = boxStore.boxFor(MediaTable::class.java)
        mediaTable = mediaTableBox.query()
                                  .equal(MediaTable_.goodsId, goodsID)
                                  .equal(MediaTable_.itemId, itemID)
                                  .build()
                                  .findUnique()

        if (mediaTable != null) {
            mediaTable.playTime = time
            mediaTable.goodsProgres = "看至:" + mediaTable.title

            mediaTableBox.put(mediaTable)
        }

        // Unlike the audio path, the goods detail row is updated even when no media row matched,
        // and success is always sent.
        val goodsDetailTableBox = boxStore.boxFor(GoodsDetailTable::class.java)
        val goodsDetailTable = goodsDetailTableBox.query()
                                                  .equal(GoodsDetailTable_.goodsId, goodsID)
                                                  .build()
                                                  .findUnique()
        if (goodsDetailTable != null) {
            goodsDetailTable.itemId = itemID
            goodsDetailTable.goodsProgres = "看至:" + mediaTable?.title

            goodsDetailTableBox.put(goodsDetailTable)
        }

        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    /**
     * 更新阅读的文字章节数
     */
    private fun updateEBookReadChapterNum(cc: CC): Boolean {
        val goodsId = cc.getParamItem<String?>("goodsId") ?: ""
        val itemId = cc.getParamItem<String?>("itemId") ?: ""
        val itemName = cc.getParamItem<String?>("itemName") ?: ""

        val goodsDetailTableBox = boxStore.boxFor(GoodsDetailTable::class.java)
        val goodsDetailTable = goodsDetailTableBox.query()
                                                  .equal(GoodsDetailTable_.goodsId, goodsId)
                                                  .build()
                                                  .findUnique()

        // Only an existing goods row is updated. A missing book is reported as an error and
        // nothing is created.
        if (goodsDetailTable != null) {
            goodsDetailTable.itemId = itemId
            goodsDetailTable.goodsProgres = "读至:" + itemName

            goodsDetailTableBox.put(goodsDetailTable)
            CC.sendCCResult(cc.callId, CCResult.success())
            LogUtils.LOGE("保存的阅读章节:$goodsId  $itemId")
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("没有找到图书"))
        }

        return false
    }

    /**
     * 将GoodsMediaBean 转为 集合
     */
    private fun addPlayAllList(cc: CC): Boolean {

        // Blank content or JSON that fails to parse results in an empty list. Nothing is stored,
        // yet success is still sent.
        val content = cc.getParamItem<String?>("content")?: ""

        val list : List<GoodsMediaBean> = if (content.isBlank()){
            emptyList()
        }else{
            try {
                val gson = Gson()
                val listContent = JsonParser().parse(content).asJsonArray
                listContent.map { gson.fromJson(it, GoodsMediaBean::class.java) }
            }catch (e: Exception){
                LogUtils.LOGE("Json转换错误", e)
                emptyList()
            }
        }

        val mediaBox = boxStore.boxFor(MediaTable::class.java)
        list.forEach {mediaBean ->
            //判断是否已经保存
            val findMediaTable = mediaBox.query()
                    .equal(MediaTable_.goodsId, mediaBean.goodsId)
                    .equal(MediaTable_.itemId, mediaBean.itemId)
                    .build()
                    .findUnique()

            // Skipping pairs that are already stored keeps goodsId plus itemId unique, so stored
            // playTime and progress are never overwritten by incoming data.
            if (findMediaTable != null){//已经保存
                return@forEach
            }

            val mediaTable = MediaTable()
            mediaTable.goodsId = mediaBean.goodsId
            mediaTable.itemId = mediaBean.itemId
            mediaTable.goodsName = mediaBean.goodsName
            mediaTable.title = mediaBean.title
            mediaTable.cover = mediaBean.cover
            // A null length is stored as 0.
            mediaTable.length = mediaBean.length?: 0
            mediaTable.url = mediaBean.url
            mediaTable.wordUrl = mediaBean.wordUrl
            mediaTable.playTime = mediaBean.playTime
            mediaTable.playUrl = mediaBean.playUrl

            mediaBox.put(mediaTable)
        }

        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

}
