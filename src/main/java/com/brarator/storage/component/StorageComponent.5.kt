package com.brarator.storage.component

import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.storage.table.GoodsDetailTable
import com.brarator.storage.table.GoodsDetailTable_
import com.brarator.storage.table.MediaTable
import com.brarator.storage.table.MediaTable_
import com.brarator.storage.table.SearchHistoryTable
import com.brarator.storage.table.SearchHistoryTable_
import com.brarator.storage.table.UserTable
import com.pelletro.bean.GoodsMediaBean
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.objectbox.BoxStore

/**
 * Dynamic CC component over an ObjectBox store. Each handler sends its result with CC.sendCCResult
 * before returning false, so the caller gets exactly one result per call.
 */
class StorageComponent : IDynamicComponent  {
    /**
     * Must be assigned before any handler runs; reading a lateinit property earlier throws, and
     * the `?.` calls below do not prevent that.
     */
    private lateinit var boxStore: BoxStore
    /**
     * 获取搜索记录
     */
    private fun getSearch(cc: CC): Boolean {
        val userTable = boxStore?.boxFor(UserTable::class.java)?.all
        // The current user is the first UserTable row; with no rows the id is empty and the error
        // result is sent.
        val userId = userTable?.firstOrNull()?.userID?.toString() ?: ""
        if (!TextUtils.isEmpty(userId)) {
            // Newest entries come first (descending time), each as its searchBody string; no
            // matches still succeed with an empty list.
            val content = boxStore?.boxFor(SearchHistoryTable::class.java)?.query()
                ?.equal(SearchHistoryTable_.userId, userId)?.orderDesc(SearchHistoryTable_.time)?.build()
                ?.find()?.map {
                    it.searchBody.toString()
                }
            CC.sendCCResult(cc.callId, CCResult.success("content", content))
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("没有找到用户"))
        }
        return false
    }

    /**
     * 删除搜索记录
     */
    private fun deleteSearchAll(cc: CC): Boolean {
        val userTable = boxStore?.boxFor(UserTable::class.java)?.all
        val userId = userTable?.firstOrNull()?.userID
        if (!TextUtils.isEmpty(userId)) {
            userId?.let {
                // remove() returns the number of deleted rows, which is only logged.
                val removeCount = boxStore?.boxFor(SearchHistoryTable::class.java)?.query()
                    ?.equal(SearchHistoryTable_.userId, userId)?.build()
                    ?.remove()
                LogUtils.LOGE("删除了搜索内容：$removeCount 个")
            }
            CC.sendCCResult(cc.callId, CCResult.success())
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("没有找到用户"))
        }
        return false
    }

    /**
     * Replaces the stored media rows for one goodsId and goodsType with the items in the "content"
     * JSON array. Blank or unparsable content yields no items and the error result.
     */
    private fun setMediaList(cc: CC): Boolean {
        val content = cc.getParamItem<String>("content")
        val goodsId = cc.getParamItem<String>("goodsId")
        val goodsType = cc.getParamItem<Int>("goodsType")
        val gson = Gson()
        val parser = JsonParser()
        val data: List<GoodsMediaBean> = if (content.isNullOrBlank()) emptyList() else {
            try {
                parser.parse(content).asJsonArray.map {
                    gson.fromJson(it, GoodsMediaBean::class.java)
                }
            } catch (e: Exception) {
                LogUtils.LOGE("Json转换错误", e)
                emptyList()
            }
        }
        if (data.isNotEmpty()) {
            val mediaTables = boxStore.boxFor(MediaTable::class.java)
            // goodsType must be present whenever content has items, since `!!` throws on null.
            val queryList = mediaTables?.query()?.equal(MediaTable_.goodsId, goodsId)
                ?.equal(MediaTable_.goodsType, goodsType!!.toLong())?.build()
                ?.find()
            // Nothing stored yet, so every item becomes a new row.
            if (queryList.isNullOrEmpty()) {
                val mediaList = data.map {
                    val downloadFlag = queryList?.firstOrNull { queryMedia ->
                        TextUtils.equals(it.itemId, queryMedia.itemId)
                    }?.downloadFlag
                    MediaTable(
                        goodsId = it.goodsId,
                        resourceNum = it.resourceNum,
                        itemId = it.itemId,
                        orderNum = it.orderNum,
                        goodsType = it.goodsType,
                        goodsName = it.goodsName,
                        title = it.title,
                        cover = it.cover,
                        itemCover = it.itemCover,
                        length = it.length ?: 0,
                        url = it.url,
                        wordUrl = it.wordUrl,
                        author = it.author,
                        playTime = it.playTime,
                        playUrl = it.playUrl,
                        index = it.index,
                        itemType = it.itemType,
                        shareBeanJson = it.shareBeanJson,
                        downloadFlag = downloadFlag,
                        courseContentType = it.courseContentType,
                        aiCollect = it.isAiCollect,
                        manuscript = it.manuscript,
                        manuscriptComplete = it.manuscriptComplete
                    )
                }
                LogUtils.LOGE("要保存的List:$mediaList")
                mediaTables?.put(mediaList)
            } else {
                // Same count, so stored row i takes item i's fields; goodsId and goodsType stay as
                // queried.
                if (queryList.size == data.size) {
                    // The assignment's receiver, including its apply, is evaluated before the
                    // right side. The row just updated can therefore be the itemId match that
                    // supplies downloadFlag.
                    data.forEachIndexed { index, it ->
                        queryList[index].apply {
                            this.manuscriptComplete = it.manuscriptComplete
                            this.manuscript = it.manuscript
                            this.aiCollect = it.isAiCollect
                            this.courseContentType = it.courseContentType
                            this.resourceNum = it.resourceNum
                            this.itemId = it.itemId
                            this.orderNum = it.orderNum
                            this.goodsName = it.goodsName
                            this.title = it.title
                            this.cover = it.cover
                            this.itemCover = it.itemCover
                            this.length = it.length ?: 0L
                            this.url = it.url
                            this.wordUrl = it.wordUrl
                            this.author = it.author
                            this.playTime = it.playTime
                            this.playUrl = it.playUrl
                            this.index = it.index
                            this.itemType = it.itemType
                            this.shareBeanJson = it.shareBeanJson
                        }.downloadFlag = queryList.firstOrNull { queryMedia ->
                            TextUtils.equals(it.itemId, queryMedia.itemId)
                        }?.downloadFlag
                    }
                    mediaTables?.put(queryList)
                } else if (queryList.size > data.size) {
                    queryList.subList(data.size, queryList.size).forEach {
                        mediaTables.remove(it)
                    }
                    data.forEachIndexed { index, it ->
                        queryList[index]
                            .apply {
                                this.manuscriptComplete = it.manuscriptComplete
                                this.manuscript = it.manuscript
                                this.aiCollect = it.isAiCollect
                                this.courseContentType = it.courseContentType
                                this.resourceNum = it.resourceNum
                                this.itemId = it.itemId
                                this.orderNum = it.orderNum
                                this.goodsName = it.goodsName
                                this.title = it.title
                                this.cover = it.cover
                                this.itemCover = it.itemCover
                                this.length = it.length ?: 0L
                                this.url = it.url
                                this.wordUrl = it.wordUrl
                                this.author = it.author
                                this.playTime = it.playTime
                                this.playUrl = it.playUrl
                                this.index = it.index
                                this.itemType = it.itemType
                                this.shareBeanJson = it.shareBeanJson
                            }.downloadFlag = queryList.firstOrNull { queryMedia ->
                            TextUtils.equals(it.itemId, queryMedia.itemId)
                        }?.downloadFlag
                        mediaTables.put(
                            queryList[index]
                        )
                    }
                } else if (queryList.size < data.size) {
                    // Fewer rows stored than items, for example 2 against 4. Rows 0 and 1 are
                    // reused, and items 2 and 3 become new rows.
                    data.forEachIndexed { index, it ->
                        val queryMediaTable = queryList.getOrNull(index)
                        // A new row gets goodsId and goodsType from the item itself, which is why
                        // those two fields are assigned here but not in the other branches.
                        val mediaTable = queryMediaTable ?: MediaTable()
                            mediaTable.apply {
                                this.manuscriptComplete = it.manuscriptComplete
                                this.manuscript = it.manuscript
                                this.aiCollect = it.isAiCollect
                                this.courseContentType = it.courseContentType
                                this.resourceNum = it.resourceNum
                                this.goodsId = it.goodsId
                                this.orderNum = it.orderNum
                                this.goodsType = it.goodsType
                                this.itemId = it.itemId
                                this.goodsName = it.goodsName
                                this.title = it.title
                                this.cover = it.cover
                                this.itemCover = it.itemCover
                                this.length = it.length ?: 0L
                                this.url = it.url
                                this.wordUrl = it.wordUrl
                                this.author = it.author
                                this.playTime = it.playTime
                                this.playUrl = it.playUrl
                                this.index = it.index
                                this.itemType = it.itemType
                                this.shareBeanJson = it.shareBeanJson
                            }.downloadFlag = queryList.firstOrNull { queryMedia ->
                            TextUtils.equals(it.itemId, queryMedia.itemId)
                        }?.downloadFlag
                            mediaTables.put(mediaTable)
                    }
                }
            }
            CC.sendCCResult(cc.callId, CCResult.success())
        }else{
            CC.sendCCResult(cc.callId, CCResult.error("content is error"))
        }
        return false
    }

    /**
     * 保存课程数据
     */
    private fun setGoodsDetail(cc: CC): Boolean {
        val goodsId = cc.getParamItem<String>("goodsId") ?: ""
        if (!TextUtils.isEmpty(goodsId)) {
            val goodDetailTable = boxStore?.boxFor(GoodsDetailTable::class.java)
            // findUnique expects at most one row per goodsId; with none, a new row carrying this
            // goodsId is created.
            var findDetail = goodDetailTable
                ?.query()
                ?.equal(GoodsDetailTable_.goodsId, goodsId)
                ?.build()?.findUnique()
            findDetail = findDetail ?: GoodsDetailTable().apply {
                this.goodsId = goodsId
            }
            val goodsType = cc.getParamItem<Int>("goodsType")
            // A missing goodsType parameter is stored as null.
            findDetail.goodsType = goodsType
            val content = cc.getParamItem<String>("content", "")
            findDetail.content = content
            // itemId is only filled while empty, so the first recorded itemId is kept on later
            // saves.
            if (TextUtils.isEmpty(findDetail.itemId)) {
                val itemId = cc.getParamItem<String>("itemId", "")
                findDetail.itemId = itemId
            }
            // time is refreshed on every save.
            val currentTimeMillis = System.currentTimeMillis()
            findDetail.time = currentTimeMillis
            val goodName = cc.getParamItem<String>("goodsName", "")
            findDetail.goodsName = goodName
            val goodsCover = cc.getParamItem<String>("goodsCover", "")
            findDetail.goodsCover = goodsCover
            val progress = cc.getParamItem<String>("progress", "")
            findDetail.goodsProgres = progress
            // The parameter key is read exactly as "swquence"; when absent, sequenceFlag becomes
            // 0.
            val sequence = cc.getParamItem<Int>("swquence", 0)
            findDetail.sequenceFlag = sequence
            goodDetailTable?.put(findDetail)
            CC.sendCCResult(cc.callId, CCResult.success())
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("goodId is null"))
        }
        return false
    }

}
