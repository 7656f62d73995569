package com.brarator.storage.component

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.storage.table.DownloadTable
import com.brarator.storage.table.DownloadTable_
import com.brarator.storage.table.GoodsDetailTable
import com.brarator.storage.table.GoodsDetailTable_
import com.brarator.storage.table.MediaTable
import com.brarator.storage.table.UserTable
import com.pelletro.bean.GoodsMediaBean
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.objectbox.BoxStore
import io.objectbox.query.QueryBuilder
import org.json.JSONObject

class StorageComponent : IDynamicComponent {

    private lateinit var boxStore: BoxStore

    private fun onSwapList(cc: CC) {
        val keyStr = cc.getParamItem<String>("key")
        // With no user row, uid is matched against "", so only downloads stored with an empty uid
        // are changed.
        val userId = boxStore.boxFor(UserTable::class.java).query().build().findFirst()?.userID
            ?: ""
        // "goodsId,itemId,index" entries separated by "_"
        val list: List<Triple<String, String, Int>>? = keyStr?.split("_")
            ?.map { it.split(",") }
            ?.map { Triple(it[0], it[1], it[2].toInt()) }
        val box = boxStore.boxFor(DownloadTable::class.java)
        list?.forEach {
            // findUnique() throws if more than one row matches goodsId, itemId and uid together.
            val table: DownloadTable? = box.query().equal(
                    DownloadTable_.goodsId,
                    it.first
            )
                    .equal(
                            DownloadTable_.itemId,
                            it.second
                    )
                    .equal(
                            DownloadTable_.uid,
                            userId
                    )
                    .build()
                    .findUnique()
            table?.index = it.third
            // A missing row skips only this entry. Success is still sent after the loop.
            box.put(table ?: return@forEach)
        }
        CC.sendCCResult(
                cc.callId,
                CCResult.success()
        )
    }

    private fun updateGoodsContent(cc: CC) {
        val goodsId = cc.getParamItem<String>("goodsId")
        val content = cc.getParamItem<String>("content")
        val box = boxStore.boxFor(
                GoodsDetailTable::class.java
        )
        val table: GoodsDetailTable? = box.query()
                .equal(
                        GoodsDetailTable_.goodsId,
                        goodsId
                )
                .build()
                .findUnique()
        // Fails only when no stored row has this goodsId.
        table?.let {
            it.content = content
            box.put(it)
            CC.sendCCResult(
                    cc.callId,
                    CCResult.success()
            )
        } ?: CC.sendCCResult(
                cc.callId,
                CCResult.error("goods is not store")
        )
    }

    /**
     * 获取下载的商品ID
     */
    private fun getDownloadGoodsList(cc: CC): Boolean {
        // Ids are kept in order of first appearance, with duplicates dropped. They are sent as one
        // comma-joined string, which is empty when there are no downloads.
        val ids = arrayListOf<String?>()
        boxStore.boxFor(DownloadTable::class.java)
                .query()
                .build()
                .find()
                ?.forEach {
                    if (!ids.contains(it.goodsId)) {
                        ids.add(it.goodsId)
                    }
                }
        CC.sendCCResult(
                cc.callId,
                CCResult.success().apply {
                    addData("id", ids.joinToString(","))
                }
        )
        return false
    }


    private fun resUpdate(cc: CC): Boolean {
        val content = cc.getParamItem<String>("content")
        val goodsList: List<ResGoodsItem> = if (content?.isNotBlank() == true) {
            try {
                val gson = Gson()
                val jsonArray = JsonParser().parse(content).asJsonArray
                jsonArray.map { it ->
                    gson.fromJson(it, ResGoodsItem::class.java)
                }
            } catch (e: Exception) {
                LogUtils.LOGE("Json转换错误", e)
                // Bad JSON falls through as an empty list. The download and media tables are then
                // left unchanged, but the goods table is still cut down to "recentList".
                emptyList()
            }

        } else {
            emptyList()
        }

        // 替换下载表中的资源ID
        val box = boxStore.boxFor(DownloadTable::class.java)
        val downloads = box.query().build().find()
        downloads.forEach {
            // A row whose goodsId or itemId has no match in content keeps its itemId. Matching
            // compares itemId with oId and replaces it with nId.
            goodsList.find { item -> item.id == it.goodsId }
                    ?.let { item ->
                        item.resList.find { id -> id.oId == it.itemId }
                                ?.let { id ->
                                    it.itemId = id.nId
                                }
                    }
        }
        box.put(downloads)

        // 替换媒体表中的ID
        val mediaBox = boxStore.boxFor(MediaTable::class.java)
        val medias = mediaBox.query().build().find()
        medias.forEach {
            goodsList.find { item -> item.id == it.goodsId }
                    ?.let { item ->
                        item.resList.find { id -> id.oId == it.itemId }
                                ?.let { id ->
                                    it.itemId = id.nId
                                }
                    }
        }
        mediaBox.put(medias)

        // 替换商品表中的数据
        val goodsTableBox = boxStore.boxFor(GoodsDetailTable::class.java)
        // "recentList" is added to the ids so that row survives the removeAll() below. With empty
        // or unparsable content, it is the only row kept.
        val query = goodsTableBox.query()
                .`in`(
                        GoodsDetailTable_.goodsId,
                        goodsList.map { it.id }
                                .toTypedArray().plus("recentList"),
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                ).build()
        val goods = query.find()
        // 遍历查询到的商品详情
        goods.forEach { item ->
            item.id = 0
            goodsList.find { it.id == item.goodsId }?.let { it ->
                // 替换商品中的资源ID
                it.resList.find { itId -> itId.oId == item.itemId }?.let { it ->
                    item.itemId = it.nId
                }
                // 替换内容中的数据
                val contentStr = item.content
                // If content is not valid JSON, it is left as it was, but itemId above is still
                // remapped.
                if (!contentStr.isNullOrEmpty()) {
                    try {
                        val contentObj = JSONObject(contentStr)
                        // 类型为4时，替换contentList中的资源ID
                        if (it.type == 4) {
                            // This has its own try, so a missing contentList does not skip the
                            // statusMessage reset below.
                            try {
                                contentObj.getJSONArray("contentList")
                                        .also { array ->
                                            for (index in 0 until array.length()) {
                                                val childObj = array.getJSONObject(index)
                                                val id = childObj.getString("id")
                                                it.resList.find { it ->
                                                    it.oId == id
                                                }?.let {
                                                    childObj.put(
                                                            "id",
                                                            it.nId
                                                    )
                                                }
                                            }
                                        }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // 将goodsInfo中的statusMessage重置为0
                        try {
                            contentObj.getJSONObject("goodsInfo")
                                    .put(
                                            "statusMessage",
                                            0L
                                    )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        item.content = contentObj.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Every goods row not matched above is deleted here, so the table ends up holding only
        // goods named in content plus the "recentList" row.
        goodsTableBox.removeAll()
        goodsTableBox.put(goods)
        CC.sendCCResult(
                cc.callId,
                CCResult.success()
        )
        return false
    }

    /**
     * Null goodsId, resourceNum, itemId and orderNum become "", and a null playTime becomes 0.
     */
    private fun translateDBMediaToUseMedia(media: MediaTable): GoodsMediaBean {
        return GoodsMediaBean(
                media.goodsId ?: "",
                media.resourceNum ?: "",
                media.itemId ?: "",
                media.orderNum ?: "",
                media.goodsType,
                media.goodsName,
                media.title,
                media.cover,
                media.itemCover,
                media.length,
                media.url,
                media.wordUrl,
                media.author,
                media.playTime ?: 0,
                media.playUrl,
                media.index,
                media.itemType,
                media.shareBeanJson,
                media.downloadFlag,
                media.courseContentType,
                media.isAiCollect,
                media.manuscript,
                media.manuscriptComplete
        )
    }

    /**
     * This sends no result for the call.
     */
    private fun updateOutTime(cc: CC): Boolean {
        return false
    }

    data class ResId(
            val oId: String,
            val nId: String
    )

    data class ResGoodsItem(
            val id: String,
            val type: Int,
            val resList: List<ResId>
    )
}
