package com.brarator.storage.component

import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.DownLoadHelper
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.storage.table.DownloadTable
import com.brarator.storage.table.DownloadTable_
import com.brarator.storage.table.MediaTable
import com.brarator.storage.table.MediaTable_
import com.brarator.storage.table.UserTable
import com.google.gson.Gson
import io.objectbox.BoxStore
import io.objectbox.query.QueryBuilder

/**
 * Component handlers for download records kept in ObjectBox, keyed by goodsId, itemId and the uid
 * of the first stored user.
 */
class StorageComponent : IDynamicComponent {

    /**
     * Must be assigned before any handler runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var boxStore: BoxStore


    /**
     * 删除下载项
     */
    private fun onDeleteDownloadItem(cc: CC): Boolean {

        val goodsId = cc.getParamItem<String>("goodsId").toString()
        val itemId = cc.getParamItem<String>("itemId", "").toString()
        // With no user row, toString() turns the null into the text "null", so only rows stored
        // with that uid match.
        val userId = boxStore.boxFor(UserTable::class.java)
            ?.query()
            ?.build()
            ?.findFirst()?.userID.toString()

        //删除Item
        val box = boxStore.boxFor(DownloadTable::class.java)
        var delNum: Long? = null
        // An empty itemId removes every row of this goods for the user, and the removed count is
        // not kept.
        if (TextUtils.isEmpty(itemId)) {
            box?.query()
                ?.equal(DownloadTable_.uid, userId)
                ?.equal(DownloadTable_.goodsId, goodsId)
                ?.build()
                ?.remove()
        } else {
            delNum = box?.query()
                ?.equal(DownloadTable_.uid, userId)
                ?.equal(DownloadTable_.goodsId, goodsId)
                ?.equal(DownloadTable_.itemId, itemId)
                ?.build()
                ?.remove()
            LogUtils.LOGE("删除的数据个数=${delNum}")
        }
        // Success is sent whatever was removed, including nothing.
        CC.sendCCResult(cc.callId, CCResult.success())
        // The result has already been sent, so false tells CC that no later result is pending.
        return false
    }


    //批量删除
    private fun onDeleteDownloadItemList(cc: CC): Boolean {

        val goodsID = (cc.getParamItem<String>("goodsId"))?.split(",") ?: emptyList()

        val itemIds = cc.getParamItem<String>("itemId")
        // Holds the comma-separated itemId values; an absent or empty itemId gives an empty list.
        val goodsIDArray = if (!TextUtils.isEmpty(itemIds)) itemIds!!.split(",") else emptyList()
        LogUtils.LOGE("isNotEmpty=${goodsIDArray.isNotEmpty()}\tsize=${goodsIDArray.size}")
        //用户ID
        val userId = boxStore.boxFor(UserTable::class.java)
            ?.query()
            ?.build()
            ?.findFirst()?.userID ?: ""
        var removeCount: Long? = null
        // Both lists are matched independently, so goodsId "a,b" with itemId "1,2" also removes
        // a/2 and b/1.
        if (goodsIDArray.isNotEmpty()) {
            LogUtils.LOGE("delete item  itemID=${goodsIDArray}")
            val box = boxStore.boxFor(DownloadTable::class.java)
            removeCount = box?.query()
                ?.equal(DownloadTable_.uid, userId)
                ?.`in`(
                    DownloadTable_.goodsId, goodsID.toTypedArray().replaceNullsWith(""),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                ?.`in`(
                    DownloadTable_.itemId, goodsIDArray.toTypedArray().replaceNullsWith(""),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                ?.build()
                ?.remove()
        } else {
            // Without item ids only DONE rows of the listed goods are removed, and unfinished
            // downloads stay.
            LogUtils.LOGE("delete goods")
            val box = boxStore.boxFor(DownloadTable::class.java)
            removeCount = box?.query()
                ?.equal(DownloadTable_.uid, userId)
                ?.`in`(
                    DownloadTable_.goodsId, goodsID.toTypedArray().replaceNullsWith(""),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                ?.`in`(
                    DownloadTable_.downloadStatus, arrayOf("DONE").replaceNullsWith(""),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                ?.build()
                ?.remove()
        }

        LogUtils.LOGE("remove count=${removeCount}\tgoodsID=${goodsID}")
        // A null box or zero removed rows are both reported as an error.
        if ((removeCount ?: 0L) > 0L) {
            CC.sendCCResult(cc.callId, CCResult.success())
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("no Data find"))
        }
        return false
    }

    /**
     * 创建新Item
     */
    private fun createDownloadItem(cc: CC): Boolean {
        val goodsId = cc.getParamItem<String>("goodsId") ?: ""
        val itemId = cc.getParamItem<String>("itemId") ?: ""
        val userId = boxStore.boxFor(UserTable::class.java)
            ?.query()
            ?.build()
            ?.findFirst()?.userID ?: ""
        val jsonInfo = cc.getParamItem<String>("content") ?: ""
        val preLoadItem = if (jsonInfo.isNotBlank()) {
            try {
                val gson = Gson()
                gson.fromJson<DownloadTable>(jsonInfo, DownloadTable::class.java)
            } catch (error: IllegalStateException) {
                error.printStackTrace()
                null
            }
        } else {
            null
        }
        val box = boxStore.boxFor(DownloadTable::class.java)
        // Rows with an empty uid count as duplicates for any user.
        val total = box?.query()
            ?.equal(DownloadTable_.goodsId, goodsId)
            ?.equal(DownloadTable_.itemId, itemId)
            ?.`in`(DownloadTable_.uid, arrayOf(userId, ""))
            ?.build()
            ?.count() ?: 0L
        // An existing row is never overwritten; the caller gets an error instead.
        if (total > 0L) {
            CC.sendCCResult(
                cc.callId,
                CCResult.error("item(goodsID=${goodsId}\titemID=${itemId}) is not saved")
            )
        } else {
            //插入数据库
            val myItem = DownloadTable()
            myItem.goodsId = goodsId
            myItem.itemId = itemId
            myItem.downloadStatus = "PREPARE"
            myItem.downloadProgress = 0f
            myItem.time = System.currentTimeMillis()
            myItem.uid = userId
            // Fields from the content JSON replace the defaults above, including status and
            // progress.
            if (preLoadItem != null) {
                myItem.downloadStatus = preLoadItem.downloadStatus
                myItem.downloadProgress = preLoadItem.downloadProgress
                myItem.index = preLoadItem.index
                myItem.type = preLoadItem.type
                myItem.url = preLoadItem.url
            }
            // A DONE item is stamped with the current time.
            if (0L == myItem.time || "DONE" == myItem.downloadStatus) {
                myItem.time = System.currentTimeMillis()
            }
            box?.put(myItem)
            CC.sendCCResult(
                cc.callId,
                CCResult.success().addData(
                    "DOWNING",
                    (myItem.downloadProgress ?: 0f)
                )
            )
        }
        return false


    }


    /**
     * 更新Item
     */
    private fun updateDownloadItem(cc: CC): Boolean {
        val goodsId = cc.getParamItem<String>("goodsId") ?: ""
        val itemId = cc.getParamItem<String>("itemId") ?: ""
        val userId = boxStore.boxFor(UserTable::class.java)
            ?.query()
            ?.build()
            ?.findFirst()?.userID ?: ""
        val jsonInfo = cc.getParamItem<String>("content") ?: ""
        val preLoadItem = if (jsonInfo.isNotBlank()) {
            try {
                val gson = Gson()
                gson.fromJson<DownloadTable>(jsonInfo, DownloadTable::class.java)
            } catch (error: IllegalStateException) {
                error.printStackTrace()
                null
            }
        } else {
            null
        }
        val box = boxStore.boxFor(DownloadTable::class.java)
        // findUnique throws if more than one row matches, for example one with this uid and one
        // with an empty uid.
        val myItem = box?.query()
            ?.equal(DownloadTable_.goodsId, goodsId)
            ?.equal(DownloadTable_.itemId, itemId)
            ?.`in`(DownloadTable_.uid, arrayOf(userId, ""))
            ?.build()
            ?.findUnique()
        if (null != myItem) {
            if (preLoadItem != null) {
                myItem.downloadStatus = preLoadItem.downloadStatus
                myItem.downloadProgress = preLoadItem.downloadProgress
                myItem.index = preLoadItem.index
                myItem.type = preLoadItem.type
                myItem.url = preLoadItem.url
            }
            if (0L == myItem.time || "DONE" == myItem.downloadStatus) {
                myItem.time = System.currentTimeMillis()
            }
            // A row stored with an empty uid is taken over by the current user.
            myItem.uid = userId

            box.put(myItem)
            //更新下载Flag
            if ("DONE" == myItem.downloadStatus) {
                // Only the first matching media row gets the flag, and only when the item has a
                // URL.
                boxStore.boxFor(MediaTable::class.java)
                    ?.query()
                    ?.equal(MediaTable_.goodsId, goodsId)
                    ?.equal(MediaTable_.itemId, itemId)
                    ?.build()
                    ?.findFirst()?.apply {
                        if (!TextUtils.isEmpty(myItem.url)) {
                            downloadFlag = DownLoadHelper.getUrlFlag(myItem.url)
                            boxStore.boxFor(MediaTable::class.java)?.put(this)
                        }
                    }
            }

            CC.sendCCResult(
                cc.callId,
                CCResult.success().addData(
                    "DOWNING",
                    (myItem.downloadProgress ?: 0f)
                )
            )
        } else {
            CC.sendCCResult(
                cc.callId,
                CCResult.error("item(goodsID=${goodsId}\titemID=${itemId}) is not saved")
            )
        }
        return false
    }
}
