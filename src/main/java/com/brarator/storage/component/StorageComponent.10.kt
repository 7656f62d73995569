package com.brarator.storage.component

import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.DownLoadHelper
import com.brarator.citicacademybase.utils.Utils
import com.brarator.storage.table.DownloadTable
import com.brarator.storage.table.DownloadTable_
import com.brarator.storage.table.MediaTable
import com.brarator.storage.table.MediaTable_
import com.brarator.storage.table.UserTable
import io.objectbox.BoxStore

class StorageComponent : IDynamicComponent {

  private lateinit var boxStore: BoxStore


  /**
   * 暂停
   *
   */
  private fun onDownloadPause(cc: CC?): Boolean {
    val userBox = boxStore.boxFor(UserTable::class.java)
    // Uses the first UserTable row; with no user this is "", which only matches rows with an empty
    // uid.
    val user: String = userBox?.query()?.build()?.findFirst()?.userID ?: ""
    val downloadBox = boxStore.boxFor(DownloadTable::class.java)
    // Only this user's unfinished downloads are paused; rows marked "DONE" stay as they are.
    val table: MutableList<DownloadTable>? = downloadBox?.query()
      ?.equal(DownloadTable_.uid, user)?.notEqual(DownloadTable_.downloadStatus, "DONE")?.build()
      ?.find()
    table?.forEach {
      it.downloadStatus = "PAUSE"
    }
    downloadBox?.put(table)
    CC.sendCCResult(cc?.callId, CCResult.success())
    // The result has already been sent through CC.sendCCResult, so false tells CC not to wait for
    // a later result.
    return false
  }

  /**
   * 获取当前用户指定商品的下载任务
   *
   */
  private fun getDownloadListByGoodsID(cc: CC): Boolean {
    val userBox = boxStore.boxFor(UserTable::class.java)
    val user: String = userBox?.query()?.build()?.findFirst()?.userID ?: ""
    val from = cc.getParamItem("goodsId") ?: ""
    val downloadBox = boxStore.boxFor(DownloadTable::class.java)
    val table: MutableList<DownloadTable>? = downloadBox?.query()
      ?.equal(DownloadTable_.uid, user)
      ?.equal(DownloadTable_.goodsId, from)
      ?.equal(DownloadTable_.uid, user)
      ?.build()
      ?.find()
    // No matching rows still counts as success, just without a KEY_JSON payload.
    if (table != null && table.isNotEmpty()) {
      CC.sendCCResult(cc.callId, CCResult.success("KEY_JSON", Utils.toJSONString(table)))
    } else {
      CC.sendCCResult(cc.callId, CCResult.success())
    }
    return false
  }

  /**
   * 获取或设置下载DownloadTable数据
   *
   */
  private fun getDownloadItemIfNullSet(cc: CC): Boolean {
    var hasUpdate = false
    val from = cc.getParamItem("goodsId") ?: ""
    val fromCh = cc.getParamItem("itemId") ?: ""
    val userBox = boxStore.boxFor(UserTable::class.java)
    val user: String = userBox?.query()?.build()?.findFirst()?.userID ?: ""
    val downloadBox = boxStore.boxFor(DownloadTable::class.java)
    // Matches rows owned by the current user and rows with an empty uid; if both exist, findFirst
    // returns just one of them.
    var data: DownloadTable? = downloadBox?.query()
      ?.equal(DownloadTable_.goodsId, from)
      ?.equal(DownloadTable_.itemId, fromCh)
      ?.`in`(DownloadTable_.uid, arrayOf(user, ""))
      ?.build()
      ?.findFirst()
    val mediaBox = boxStore.boxFor(MediaTable::class.java)
    val lMediaTable: MediaTable? = mediaBox?.query()
      ?.equal(MediaTable_.goodsId, from)
      ?.equal(MediaTable_.itemId, fromCh)
      ?.build()
      ?.findFirst()
    // Without a MediaTable row nothing is created or refreshed, and an error is sent even when a
    // download row exists.
    if (lMediaTable != null) {
      if (data == null) {
        data = DownloadTable()
        data.goodsId = from
        data.itemId = fromCh
        data.downloadStatus = "PAUSE"
        data.downloadProgress = 0f
        data.time = System.currentTimeMillis()
        data.uid = user
        data.index = 0
        data.type = lMediaTable.itemType
        data.url = lMediaTable.url
        data.goodsName = lMediaTable.goodsName
        data.goodsCover = lMediaTable.cover
        data.goodsType = lMediaTable.goodsType
        data.itemName = lMediaTable.title
        data.itemIndex = lMediaTable.index
        data.length = lMediaTable.length
        data.playTime = lMediaTable.playTime
        data.size = lMediaTable.size
        data.goodsProgress = lMediaTable.goodsProgres

        downloadBox?.put(data)

        hasUpdate = true
      } else {
        // 类型2(PPT)的条目不更新
        if (2 != data.type) {
          if (data.downloadStatus != "DONE") {
            // A finished download keeps its stored url. An unfinished one takes the media url only
            // when its own is empty or DownLoadHelper.getUrlFlag gives the same value for both
            // urls.
            if (TextUtils.isEmpty(data.url)
              || (TextUtils.equals(
                DownLoadHelper.getUrlFlag(data.url),
                DownLoadHelper.getUrlFlag(lMediaTable.url)
              ))
            ) {
              data.url = lMediaTable.url
            }
          }

          data.goodsName = lMediaTable.goodsName
          data.goodsCover = lMediaTable.cover
          data.goodsType = lMediaTable.goodsType
          data.itemName = lMediaTable.title
          data.itemIndex = lMediaTable.index
          data.length = lMediaTable.length
          data.playTime = lMediaTable.playTime
          data.size = lMediaTable.size
          data.goodsProgress = lMediaTable.goodsProgres
          hasUpdate = true
        }
      }
    }
    if (hasUpdate) {
      CC.sendCCResult(cc.callId, CCResult.success("KEY_JSON", Utils.toJSONString(data)))
    } else {
      CC.sendCCResult(cc.callId, CCResult.error(""))
    }
    return false
  }


  /**
   * 获取或设置下载DownloadTable数据
   *
   */
  private fun getDownloadItemListIfNullSet(cc: CC): Boolean {
    val from = cc.getParamItem("goodsId") ?: ""
    val fromChilds = cc.getParamItem("itemId") ?: ""
    // Both ids are required; a blank one sends an error without touching the database.
    if (from.isBlank() || fromChilds.isBlank()) {
      CC.sendCCResult(cc.callId, CCResult.error(""))
      return false
    }
    // itemId is comma separated with no trimming, e.g. "a,b" gives ["a", "b"] but "a, b" gives
    // ["a", " b"].
    val fromChildsList: List<String> = fromChilds.split(",")
    val userBox = boxStore.boxFor(UserTable::class.java)
    val user: String = userBox?.query()?.build()?.findFirst()?.userID ?: ""
    val downloadBox = boxStore.boxFor(DownloadTable::class.java)
    val list: MutableList<DownloadTable> = downloadBox?.query()
      ?.equal(DownloadTable_.goodsId, from)
      ?.`in`(DownloadTable_.itemId, fromChildsList.toTypedArray())
      ?.`in`(DownloadTable_.uid, arrayOf(user, ""))
      ?.build()
      ?.find() ?: ArrayList<DownloadTable>()
    var hasUpdate = false
    val mediaBox = boxStore.boxFor(MediaTable::class.java)
    val lMediaTables: List<MediaTable> = mediaBox?.query()
      ?.equal(MediaTable_.goodsId, from)
      ?.`in`(MediaTable_.itemId, fromChildsList.toTypedArray())
      ?.build()
      ?.find() ?: ArrayList<MediaTable>()
    if (lMediaTables.isNotEmpty()) {
      lMediaTables.forEach { mediaTable ->
          val data = list.find { it -> it.itemId == mediaTable.itemId }
//        不保存PPT类型item
          if (data != null) {
            if (2 == data.type) {
              // Type 2 rows are dropped from the list, so they are neither saved nor returned, and
              // they do not set hasUpdate.
              list.remove(data)
              return@forEach
            } else {
              if (data.downloadStatus != "DONE") {
                if (TextUtils.isEmpty(data.url)
                  || (TextUtils.equals(
                    DownLoadHelper.getUrlFlag(data.url),
                    DownLoadHelper.getUrlFlag(mediaTable.url)
                  ))
                ) {
                  data.url = mediaTable.url
                }
              }

              data.goodsName = mediaTable.goodsName
              data.goodsCover = mediaTable.cover
              data.goodsType = mediaTable.goodsType
              data.itemName = mediaTable.title
              data.itemIndex = mediaTable.index
              data.length = mediaTable.length
              data.playTime = mediaTable.playTime
              data.size = mediaTable.size
              data.goodsProgress = mediaTable.goodsProgres
            }
          } else {
            // A media item with no download row gets a new paused row with zero progress, like the
            // single-item lookup creates.
            val newData = DownloadTable()
            newData.goodsId = from
            newData.itemId = (mediaTable.itemId ?: "")
            newData.downloadStatus = "PAUSE"
            newData.downloadProgress = 0f
            newData.time = System.currentTimeMillis()
            newData.uid = user
            newData.index = 0
            newData.type = mediaTable.itemType
            newData.url = mediaTable.url
            newData.goodsName = mediaTable.goodsName
            newData.goodsCover = mediaTable.cover
            newData.goodsType = mediaTable.goodsType
            newData.itemName = mediaTable.title
            newData.itemIndex = mediaTable.index
            newData.length  = mediaTable.length
            newData.playTime  = mediaTable.playTime
            newData.size  = mediaTable.size
            newData.goodsProgress  = mediaTable.goodsProgres
            list.add(newData)
          }
        // Set once at least one non-type-2 media row has been handled, so the list is saved and
        // sent.
        hasUpdate = true
      }
    }
    if (hasUpdate) {
      // Stores new rows and refreshed rows in one call.
      downloadBox?.put(list)
      CC.sendCCResult(cc.callId, CCResult.success("KEY_JSON", Utils.toJSONString(list)))
    } else {
      CC.sendCCResult(cc.callId, CCResult.error(""))
    }
    return false
  }

  /**
   * 获取下载DownloadTable数据
   *
   */

  private fun getDownloadItem(cc: CC): Boolean {

    val from = cc.getParamItem("goodsId") ?: ""
    val fromCh = cc.getParamItem("itemId") ?: ""
    val userBox = boxStore.boxFor(UserTable::class.java)
    val user: String = userBox?.query()?.build()?.findFirst()?.userID ?: ""
    val downloadBox = boxStore.boxFor(DownloadTable::class.java)
    // Unlike the "IfNullSet" lookups, rows with an empty uid are not matched here. ObjectBox
    // findUnique throws when more than one row matches.
    val data: DownloadTable? = downloadBox?.query()
      ?.equal(DownloadTable_.goodsId, from)
      ?.equal(DownloadTable_.itemId, fromCh)
      ?.equal(DownloadTable_.uid, user)
      ?.build()
      ?.findUnique()

    if (data != null) {
      CC.sendCCResult(
          cc.callId,
          CCResult.success(
              "KEY_JSON",
              Utils.toJSONString(
                  data
              )
          ))
    } else {
      CC.sendCCResult(cc.callId, CCResult.error(""))
    }
    return false
  }
}
