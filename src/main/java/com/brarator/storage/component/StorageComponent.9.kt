package com.brarator.storage.component

import android.net.Uri
import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.DownLoadHelper
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.Utils
import com.brarator.storage.table.DownloadTable
import com.brarator.storage.table.DownloadTable_
import com.brarator.storage.table.GoodsDetailTable
import com.brarator.storage.table.GoodsDetailTable_
import com.brarator.storage.table.MediaTable
import com.brarator.storage.table.MediaTable_
import com.brarator.storage.table.UserTable
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder

/**
 * Each handler sends its CCResult before returning false, so the call is already answered when the
 * handler returns.
 */
class StorageComponent : IDynamicComponent {

    private lateinit var boxStore: BoxStore

    private fun updateDownloadItemList(cc: CC): Boolean {

        val goodsId = cc.getParamItem<String>("goodsId") ?: ""
        val boxUserTable: Box<UserTable> = boxStore.boxFor(UserTable::class.java)
        // The first stored UserTable row counts as the current user. With no row, uid is "" and
        // only rows without an owner match.
        val tmpUserTable: UserTable? = boxUserTable.query().build().findFirst()
        val uid = tmpUserTable?.userID ?: ""

        // params
        val content = cc.getParamItem<String>("content") ?: ""

        // process
        var downloadJso: List<DownloadTable> = emptyList()

        if (content.isNotBlank()) {
            try {
                val gson: Gson = Gson()
                val jsonParser: JsonParser = JsonParser()
                val jsonArray: JsonArray = jsonParser.parse(content).asJsonArray

                // Any parse failure, including content that is not an array, drops the whole batch
                // instead of keeping the part that parsed.
                downloadJso = jsonArray.map { jsonElement ->
                    gson.fromJson<DownloadTable>(jsonElement, DownloadTable::class.java)
                }
            } catch (e: Exception) {
                LogUtils.LOGE("Json转换错误", e)
                downloadJso = emptyList()
            }
        }


        var downloadItemIdArray: Array<String> = arrayOf()
        downloadJso.forEach { downloadItem: DownloadTable ->
            downloadItemIdArray += downloadItem.itemId
        }

        val boxDownloadTable: Box<DownloadTable> = boxStore.boxFor(DownloadTable::class.java)
        val queryBuilderDownload: QueryBuilder<DownloadTable> = boxDownloadTable.query()
        val queryDownload: Query<DownloadTable>? = queryBuilderDownload
                .equal(DownloadTable_.goodsId, goodsId)
                ?.`in`(DownloadTable_.itemId, downloadItemIdArray)
                ?.`in`(DownloadTable_.uid, arrayOf(uid,""))
                ?.build()
        val downloadList: List<DownloadTable> = queryDownload?.find() ?: emptyList()

        val boxMediaTable: Box<MediaTable> = boxStore.boxFor(MediaTable::class.java)
        val queryBuilder: QueryBuilder<MediaTable> = boxMediaTable.query()
        val query: Query<MediaTable>? = queryBuilder.equal(MediaTable_.goodsId, goodsId)
                ?.`in`(MediaTable_.itemId, downloadItemIdArray)
                ?.build()

        val itemList: List<MediaTable> = query?.find() ?: emptyList()

        // When the JSON holds the same itemId twice, find() takes the first entry.
        downloadList.forEach { itemTable: DownloadTable ->

            val newItem: DownloadTable? = downloadJso.find { it.itemId == itemTable.itemId }

            if (newItem != null) {
                itemTable.downloadStatus = newItem.downloadStatus
                itemTable.downloadProgress = newItem.downloadProgress
                itemTable.index = newItem.index
                itemTable.type = newItem.type
                itemTable.url = newItem.url
            }

            // A row that reaches DONE gets a fresh timestamp on every update, so getDownload's
            // newest-first order follows the latest DONE update.
            if (0L == itemTable.time || "DONE" == itemTable.downloadStatus) {
                itemTable.time = System.currentTimeMillis()
            }

            itemTable.uid = tmpUserTable?.userID ?: ""

            if ("DONE" == itemTable.downloadStatus) {

                val itemTb: MediaTable? = itemList.find { it.itemId == itemTable.itemId }

                // The flag is read from the row's url only after a DONE update. Items with an
                // empty url keep their old flag.
                if (null != itemTb && !TextUtils.isEmpty(itemTable.url)) {
                    itemTb.downloadFlag = DownLoadHelper.getUrlFlag(itemTable.url)
                }
            }
        }

        // Only rows that already exist are updated. JSON items with no stored row are never
        // inserted, and if none match, the caller gets an error.
        if (downloadList.isNotEmpty()) {
            boxDownloadTable.put(downloadList)

            if (itemList.isNotEmpty()) {
                boxMediaTable.put(itemList)
            }

            CC.sendCCResult(cc.callId, CCResult.success())
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("item(goodsID=$goodsId\titemID=$downloadItemIdArray) is not saved"))
        }

        return false
    }

    private fun getDownload(cc: CC): Boolean {

        val downItemTables: MutableList<DownloadTable> = mutableListOf()

        val boxMediaTable: Box<MediaTable> = boxStore.boxFor(MediaTable::class.java)
        val boxGoodsDetailTable: Box<GoodsDetailTable> = boxStore.boxFor(GoodsDetailTable::class.java)
        val boxUserTable: Box<UserTable> = boxStore.boxFor(UserTable::class.java)

        val userTable: UserTable? = boxUserTable.query().build().findFirst()
        val uid = userTable?.userID ?: ""

        // A missing "type" defaults to 0, so callers must pass it to list any other type.
        val type: Int = cc.getParamItem<Int>("type")?.toInt() ?: 0
        val goodsId: String? = cc.getParamItem<String>("goodsId")

        val boxDownload: Box<DownloadTable> = boxStore.boxFor(DownloadTable::class.java)
        boxDownload.query()
                ?.equal(DownloadTable_.uid, uid)
                ?.equal(DownloadTable_.type, type.toLong())
                ?.equal(DownloadTable_.downloadStatus, "DONE")
                ?.also {
                    // An empty or missing goodsId lists DONE rows across all goods.
                    if (!TextUtils.isEmpty(goodsId)) {
                        it.equal(DownloadTable_.goodsId, goodsId!!)
                    }
                }
                ?.orderDesc(DownloadTable_.time)
                ?.build()
                ?.find()
                ?.forEach {

                    // Type 2 rows take their display fields only from GoodsDetailTable and are
                    // kept even when no detail row exists; those fields then stay null.
                    if (it.type == 2) {
                        val goodsDetailTable: GoodsDetailTable? = boxGoodsDetailTable.query()
                                .equal(GoodsDetailTable_.goodsId, it.goodsId)
                                .build()
                                .findFirst()
                        it.goodsName = goodsDetailTable?.goodsName
                        it.goodsCover = goodsDetailTable?.goodsCover
                        it.goodsType = goodsDetailTable?.goodsType
                        it.goodsProgress = goodsDetailTable?.goodsProgres
                        downItemTables.add(it)
                    } else {
                        val goodsDetailTable: GoodsDetailTable? = boxGoodsDetailTable.query()
                                .equal(GoodsDetailTable_.goodsId, it.goodsId)
                                .build()
                                .findFirst()

                        val mediaTable: MediaTable? = boxMediaTable.query()
                                .equal(MediaTable_.goodsId, it.goodsId)
                                .equal(MediaTable_.itemId, it.itemId)
                                .build()
                                .findFirst()
                        // Other types are dropped from the result when no matching MediaTable row
                        // exists.
                        if (null != mediaTable) {
                            // A row with no url of its own takes the media url.
                            if (TextUtils.isEmpty(it.url)) {
                                it.url = mediaTable.url
                            } else if ("DONE" != it.downloadStatus) {
                                val urlDownload: String? = Uri.parse(it.url).getQueryParameter("flag")
                                val urlFacade: String? = Uri.parse(mediaTable.url).getQueryParameter("flag")

                                if (urlDownload == urlFacade) {
                                    it.url = mediaTable.url
                                }
                            }
                            it.goodsName = mediaTable.goodsName
                            it.goodsCover = mediaTable.cover
                            it.goodsType = mediaTable.goodsType
                            it.itemName = mediaTable.title
                            it.goodsProgress = mediaTable.goodsProgres
                            it.itemIndex = mediaTable.index
                            it.length = mediaTable.length
                            it.playTime = mediaTable.playTime
                            it.size = mediaTable.size
                            it.playUrl = mediaTable.playUrl
                            downItemTables.add(it)
                        }
                    }
                }

        // 排序
        if (downItemTables.size > 1) {
            // sortBy is stable, so after grouping by goodsId each group keeps the newest-first
            // time order from the query. For example, times 5, 3, 9 for goods B, A, B come out as
            // A(3), B(9), B(5).
            downItemTables.sortBy { it.goodsId }
        }

        CC.sendCCResult(
                cc.callId,
                CCResult.success().addData("content", Utils.toJSONString(downItemTables))
        )

        return false
    }


    private fun getDownloading(cc: CC): Boolean {

        val downItemTables: MutableList<DownloadTable> = mutableListOf()

        val boxMediaTable: Box<MediaTable> = boxStore.boxFor(MediaTable::class.java)
        val boxUserTable: Box<UserTable> = boxStore.boxFor(UserTable::class.java)

        val userTable: UserTable? = boxUserTable.query().build().findFirst()
        val uid = userTable?.userID ?: ""

        val boxDownload: Box<DownloadTable> = boxStore.boxFor(DownloadTable::class.java)
        // These rows come back in query order, with no sorting applied, unlike getDownload.
        boxDownload.query()
                ?.equal(DownloadTable_.uid, uid)
                ?.notEqual(DownloadTable_.downloadStatus, "DONE")
                ?.build()
                ?.find()
                ?.forEach { downloadTable: DownloadTable ->

                    val mediaTable: MediaTable? = boxMediaTable.query()
                            .equal(MediaTable_.goodsId, downloadTable.goodsId)
                            .equal(MediaTable_.itemId, downloadTable.itemId)
                            .build()
                            .findFirst()
                    // In-progress rows with no matching MediaTable row are left out of the result.
                    if (null != mediaTable) {
                        if (TextUtils.isEmpty(downloadTable.url)) {
                            downloadTable.url = mediaTable.url
                        } else {
                            // The stored url is replaced by the media url only when their "flag"
                            // query parameters match, and two urls with no flag also count as a
                            // match. Otherwise the stored url is kept.
                            val urlDownload: String? = Uri.parse(downloadTable.url).getQueryParameter("flag")
                            val urlFacade: String? = Uri.parse(mediaTable.url).getQueryParameter("flag")
                            if (urlDownload == urlFacade) {
                                downloadTable.url = mediaTable.url
                            }
                        }
                        downloadTable.goodsName = mediaTable.goodsName
                        downloadTable.goodsCover = mediaTable.cover
                        downloadTable.goodsType = mediaTable.goodsType
                        downloadTable.itemName = mediaTable.title
                        downloadTable.goodsProgress = mediaTable.goodsProgres
                        downloadTable.itemIndex = mediaTable.index
                        downloadTable.length = mediaTable.length
                        downloadTable.playTime = mediaTable.playTime
                        downloadTable.size = mediaTable.size
                        downloadTable.playUrl = mediaTable.playUrl

                        downItemTables.add(downloadTable)
                    }
                }

        CC.sendCCResult(
                cc.callId,
                CCResult.success().addData("content", Utils.toJSONString(downItemTables))
        )

        return false
    }

}
