package com.brarator.storage.component

import android.net.Uri
import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.storage.table.DbVersion
import com.brarator.storage.table.DownloadTable
import com.brarator.storage.table.DownloadTable_
import com.brarator.storage.table.MediaTable
import com.brarator.storage.table.MediaTable_
import com.brarator.storage.table.MyObjectBox
import com.brarator.storage.table.SearchHistoryTable
import com.brarator.storage.table.SearchHistoryTable_
import com.brarator.storage.table.UserTable
import io.objectbox.BoxStore

class StorageComponent : IDynamicComponent {

    companion object {
        private const val COMPONENT_NAME = "STORAGE"
      private const val ACTION_INIT = "init"
        private const val ACTION_LOGOUT = "STORAGEACTION_USER_LOGOUT"
        private const val ACTION_USER_SET = "userSet"
      private const val ACTION_USER_GET = "userGet"
        private const val ACTION_RECENT_GET = "recentGet"
        private const val ACTION_RECENT_SET = "recentSet"
        private const val ACTION_GOODS_GET = "goodsGet"
        private const val ACTION_GOODS_SET = "goodsSet"
        private const val ACTION_GET_MEDIA_LIST = "STORAGEACTION_GET_MEDIA_LIST"
        private const val ACTION_DOWNLOAD_GOODS_LIST = "STORAGEACTION_DOWNLOAD_GOODS_LIST"
      private const val ACTION_GET_MEDIA_ITEM = "STORAGEACTION_GET_MEDIA_ITEM"
      private const val ACTION_ADD_ALL_MEDIA = "STORAGEACTION_ADD_ALL_MEDIA"
      private const val ACTION_UPDATE_MEDIA_PLAY_TIME = "STORAGEACTION_UPDATE_MEDIA_PLAY_TIME"
      private const val ACTION_UPDATE_GOODS_CONTENT = "STORAGEACTION_UPDATE_GOODS_CONTENT"
      private const val ACTION_DOWNLOAD_DELETE = "STORAGEACTION_DOWNLOAD_DELETE"
      private const val ACTION_DOWNLOAD_DELETE_LIST = "STORAGEACTION_DOWNLOAD_DELETE_LIST"
      private const val ACTION_DOWNLOAD_CREATE = "STORAGEACTION_DOWNLOAD_CREATE"
      private const val ACTION_DOWNLOAD_SET = "downloadSet"
      private const val ACTION_DOWNLOAD_LIST_BY_GOODSID = "STORAGEACTION_DOWNLOAD_LIST_BY_GOODSID"
      private const val ACTION_GET_DOWNLOAD_ITEM = "STORAGEACTION_GET_DOWNLOAD_ITEM"
      private const val ACTION_INSERT_MEDIA = "mediaListSet"
      private const val ACTION_DOWNLOAD_PAUSE = "STORAGEACTION_DOWNLOAD_PAUSE"
        private const val ACTION_DOWNLOAD_SWAP_LIST = "STORAGEACTION_DOWNLOAD_SWAP_LIST"
      private const val ACTION_UPDATE_BOOK_PROGRESS = "updateBookProgress"
      private const val ACTION_UPDATE_VIDEO_PLAY_TIME = "STORAGEACTION_UPDATE_VIDEO_PLAY_TIME"
      private const val ACTION_UPDATE_PLAY_ITEM_LIST = "STORAGEACTION_UPDATEPLAYITEM"
      private const val ACTION_DOWNLOAD_LIST_SET = "downloadListSet"
      private const val ACTION_DOWNLOADING = "downloadIngList"
      private const val ACTION_DOWNLOAD_DONE = "downloadDoneList"
      private const val ACTION_RES_UPDATE = "resupdate"
      private const val ACTION_UPDATE_OUTTIME = "updateOuttime"
      private const val ACTION_STUDY_ADD = "studyADD"
      private const val ACTION_STUDY_GET_ALL = "studyAll"
      private const val ACTION_STUDY_GET_BY_ID = "studyItemById"
      private const val ACTION_STUDY_GET_BY_BUY = "studyItemByBuy"
      private const val ACTION_STUDY_GET_BY_TYPE = "studyItemByType"
      private const val ACTION_STUDY_GET_BY_CLA = "studyItemByCla"
      private const val ACTION_STUDY_DELETE = "studyDelete"
      private const val ACTION_STUDY_SEARCH_NAME = "studySearchByName"
      private const val ACTION_STUDY_DELETE_ITEM = "studyItemDeleteById"
      private const val ACTION_SETSEQUENCE = "setsequence"
      private const val ACTION_GETSEQUENCE = "getsequence"
      private const val ACTION_SYNC = "studySync"
      private const val ACTION_SYNC_DATA = "studySyncData"
      private const val ACTION_UPDATE = "studyUPDATE"
      private const val ACTION_RECENTLY_MEDIA = "STORAGEACTION_MEDIA_RECENTLY"
      private const val ACTION_DOWNLOAD_DONE_IF_SET = "downloadGetIfNullSet"
      private const val ACTION_DOWNLOAD_DONE_LIST_IF_SET = "downloadLISTGetIfNullSet"
    }

    private lateinit var boxStore: BoxStore

  override fun onCall(cc: CC?): Boolean {
        // The handlers shown here send their result before returning false, which tells CC the
        // call is not finished asynchronously.
        return when (cc?.actionName) {
            // Init
            ACTION_INIT -> init(cc)

            // Logout & Login
            ACTION_LOGOUT -> userLogout(cc)
            ACTION_USER_SET -> setUser(cc)
          ACTION_USER_GET -> getUser(cc)
            ACTION_RECENT_GET -> getRecent(cc)
            ACTION_RECENT_SET -> setRecent(cc)
            ACTION_STUDY_GET_ALL -> studyAll(cc)
            ACTION_STUDY_GET_BY_ID -> studyItemById(cc)
            ACTION_STUDY_GET_BY_BUY -> studyItemByBuy(cc)
            ACTION_STUDY_GET_BY_TYPE-> studyItemByType(cc)
            ACTION_STUDY_GET_BY_CLA -> studyItemByClass(cc)
            ACTION_STUDY_SEARCH_NAME -> studySearchByName(cc)
            ACTION_STUDY_DELETE_ITEM -> studySearchById(cc)
            ACTION_SETSEQUENCE -> setSequence(cc)
            ACTION_GETSEQUENCE -> getSequence(cc)
            ACTION_SYNC -> studySync(cc)
            ACTION_SYNC_DATA -> studySyncData(cc)
            ACTION_STUDY_DELETE -> studyDelete(cc)
            ACTION_UPDATE -> studyUpdate(cc)
            ACTION_STUDY_ADD -> studyAdd(cc)
            ACTION_RES_UPDATE -> resUpdate(cc)
            ACTION_UPDATE_OUTTIME -> updateOutTime(cc)
            ACTION_DOWNLOAD_DONE -> getDownload(cc)
          ACTION_DOWNLOADING -> getDownloading(cc)
            ACTION_GOODS_GET -> getGoodsDetail(cc)
            ACTION_GOODS_SET -> setGoodsDetail(cc)
            ACTION_GET_MEDIA_LIST -> getMusicList(cc)
            ACTION_GET_MEDIA_ITEM -> getMusicItem(cc)
            ACTION_RECENTLY_MEDIA -> getRecentlyMusicItem(cc)
            ACTION_ADD_ALL_MEDIA -> addPlayAllList(cc)
            ACTION_INSERT_MEDIA -> setMediaList(cc)
            ACTION_UPDATE_MEDIA_PLAY_TIME -> updateMusicPlayTime(cc)
            ACTION_UPDATE_VIDEO_PLAY_TIME -> updateVideoPlayTime(cc)
            ACTION_UPDATE_BOOK_PROGRESS -> updateEBookReadChapterNum(cc)
            ACTION_UPDATE_PLAY_ITEM_LIST -> updatePlayItem(cc)
            ACTION_UPDATE_GOODS_CONTENT -> {
                updateGoodsContent(cc)
                // The value from updateGoodsContent is ignored; this branch always returns false.
                false
            }
            ACTION_DOWNLOAD_GOODS_LIST -> getDownloadGoodsList(cc)
            ACTION_DOWNLOAD_DELETE -> onDeleteDownloadItem(cc)
            ACTION_DOWNLOAD_DELETE_LIST -> onDeleteDownloadItemList(cc)
            ACTION_DOWNLOAD_CREATE -> createDownloadItem(cc)
            ACTION_DOWNLOAD_SET -> updateDownloadItem(cc)
            ACTION_DOWNLOAD_LIST_SET -> updateDownloadItemList(cc)
            ACTION_DOWNLOAD_LIST_BY_GOODSID -> getDownloadListByGoodsID(cc)
            ACTION_GET_DOWNLOAD_ITEM -> getDownloadItem(cc)
            ACTION_DOWNLOAD_DONE_IF_SET -> getDownloadItemIfNullSet(cc)
            ACTION_DOWNLOAD_DONE_LIST_IF_SET -> getDownloadItemListIfNullSet(cc)
            ACTION_DOWNLOAD_PAUSE -> onDownloadPause(cc)
            ACTION_DOWNLOAD_SWAP_LIST -> {
                // The value from onSwapList is ignored; this branch always returns false.
                onSwapList(cc)
                false
            }
            else -> {
                LogUtils.LOGE("action=${cc?.actionName}")
                // Unknown actions, including a null CC, are logged and answered right away with an
                // error result.
                CC.sendCCResult(cc?.callId, CCResult.error("Invalid Action:${cc?.callId}"))
                false
            }
        }
    }

  /**
     * 组件名称
     * 可根据组件名称，调用相应组件处理对应功能
     */
    override fun getName(): String {
        return COMPONENT_NAME
    }

  /**
     * 数据库初始化
   */
  @Synchronized
    private fun init(cc: CC?): Boolean {
        // Every other action reads boxStore, so a call before this one fails with an
        // uninitialized-property exception. Success is sent only after the migrations below have
        // run.
        boxStore = MyObjectBox.builder().androidContext(cc?.context).build()
        update()
        CC.sendCCResult(cc?.callId, CCResult.success())
        return false
    }

  /**
   * Migration steps run in ascending order, and each runs only while the stored version is below
   * its number. A new step needs its own check and a higher stored version, or it will run again
   * on every init.
   */
  private fun update() {
        val dbVersionBox = boxStore.boxFor(DbVersion::class.java)
      val dbVersion: DbVersion
        // Only the first row is read and that same row is written back, so this table keeps a
        // single version record.
        if (dbVersionBox?.count()!! > 0) {
            dbVersion = dbVersionBox.all.first()
        }else{
            dbVersion = DbVersion()
        }

        if (dbVersion.version < 1) {
            update1()
        }
        if (dbVersion.version < 2) {
            update2()
        }
        // This is stored after both steps, so a store already at version 2 skips them on later
        // inits.
        dbVersion.version = 2
        dbVersionBox.put(dbVersion)
    }

  private fun update1() {
        val userBox = boxStore.boxFor(UserTable::class.java)
        val user = userBox?.query()?.build()?.findFirst()
       // With no stored user, every download row gets an empty uid.
       val uid = user?.userID ?: ""

        val downloadTableBox = boxStore.boxFor(DownloadTable::class.java)
        val list = downloadTableBox?.all
        list?.forEach {
            it.uid = uid
            downloadTableBox?.put(it)
        }

        val mediaTableBox = boxStore.boxFor(MediaTable::class.java)
        val mediaList = mediaTableBox?.all
        // With no media rows there is nothing more to migrate; the download rows above are already
        // saved by then.
        if (mediaList.isNullOrEmpty()) {
            return
        }

        mediaList.forEach {
            // 计算结果未写回，playTime 保持不变
            it.playTime?.div(1000)
        }

      boxStore.boxFor(MediaTable::class.java)?.put(mediaList)
    }

  private fun update2() {
        val downloadTableBox = boxStore.boxFor(DownloadTable::class.java)
        val mediaTableBox = boxStore.boxFor(MediaTable::class.java)
        val downloadTable = downloadTableBox?.all
        downloadTable?.forEach { downloadTable ->
            var mediaTable = mediaTableBox?.query()?.run {
                equal(MediaTable_.goodsId, downloadTable.goodsId)
                    ?.run {
                        equal(MediaTable_.itemId, downloadTable.itemId)
                    }
                    ?.build()
                    ?.findFirst()
            }
            mediaTable?.let {
                // The flag comes from the download url and falls back to the media url when the
                // download url is empty. For a url ending in "?flag=1&x=2" the stored value is
                // "1"; a url without the parameter stores null.
                if (TextUtils.isEmpty(downloadTable.url)) {
                    mediaTable.downloadFlag = Uri.parse(mediaTable.url).getQueryParameter("flag")
                } else{
                    mediaTable.downloadFlag = Uri.parse(downloadTable.url).getQueryParameter("flag")
                }
                mediaTableBox?.put(mediaTable)
            }
        }
    }

   private fun settingViewClear(cc: CC?): Boolean {
        val userBox = boxStore.boxFor(UserTable::class.java)
        val user = userBox?.query()?.build()?.findFirst()
        val uid = user?.userID ?: ""
        val downloadTableBox = boxStore.boxFor(DownloadTable::class.java)
         // Removes every download row of the current user. With no user stored, it removes the
         // rows whose uid is empty.
         val query = downloadTableBox?.query()?.run {
             equal(DownloadTable_.uid, uid)
         }?.build()
         query?.remove()

       CC.sendCCResult(cc?.callId, CCResult.success())
        return false
    }

  private fun userLogout(cc: CC?): Boolean {
        val userBox = boxStore.boxFor(UserTable::class.java)
        // Every user row is removed, not just the first, so no user remains after logout.
        userBox?.removeAll()
      // 退出时删除及清空历史记录
      deleteRecent(cc)
        CC.sendCCResult(cc?.callId, CCResult.success())
        return false
    }

  private fun setUser(cc: CC?): Boolean {
        val box = boxStore.boxFor(UserTable::class.java)
        // Reusing the stored row keeps its id, so put overwrites it instead of adding a second
        // user.
        val userTable = box?.all?.firstOrNull()?: UserTable()
        // 通过CC组件传进来的参数中取出相应的键，值若不存在，则存上自定义默认值
        // ( key = 第一参数为key, defaultValue = 第二参数为默认值 )
        userTable.userID = cc?.getParamItem("userID", "")
        userTable.token = cc?.getParamItem("token", "")
        userTable.themeColor = cc?.getParamItem("STORAGEKEY_THEME_COLOR", "")
        userTable.nickName = cc?.getParamItem("nickName", "")
        userTable.photo = cc?.getParamItem("photo", "")
        userTable.describe = cc?.getParamItem("describe", "")
        userTable.gender = cc?.getParamItem("gender", "")
        userTable.birthday = cc?.getParamItem("birthday", "")
        userTable.provinceId = cc?.getParamItem("provinceId", "")
        userTable.cityId = cc?.getParamItem("cityId", "")
        userTable.regionId = cc?.getParamItem("regionId", "")
        userTable.provinceName = cc?.getParamItem("provinceName", "")
        userTable.cityName = cc?.getParamItem("cityName", "")
        userTable.regionName = cc?.getParamItem("regionName", "")
        userTable.key = cc?.getParamItem("key", "")
        userTable.phoneNum = cc?.getParamItem("phoneNum", "")
        userTable.wechat = cc?.getParamItem("weChat", "")
        userTable.qq = cc?.getParamItem("qq", "")
        // The weibo field is read from the "sian" key.
        userTable.weibo = cc?.getParamItem("sian", "")
        userTable.balance = cc?.getParamItem("balance", 0)
        userTable.messageNum = cc?.getParamItem("messageNum", 0)
        // No default is passed here, so a missing lastLoginTime is stored as 0.
        userTable.lastLoginTime = cc?.getParamItem("lastLoginTime") ?: 0
        userTable.level = cc?.getParamItem("level", "")
        userTable.infoDeliverFlag = cc?.getParamItem("infoDeliverFlag", "")

        // ObjectBox 通过对象id判断新增还是修改
        val result = box?.put(userTable)
        LogUtils.LOGE("setUser:id=$result")

        CC.sendCCResult(cc?.callId, CCResult.success())
        return false
    }

  private fun userChange(cc: CC?): Boolean {
        // 用户变动时，把旧用户的搜索记录和下载记录合并到新用户
        val uid: String? = cc?.getParamItem("userID", "")
        val preUid: String? = cc?.getParamItem("olderUserID", "")

        // The "" defaults make a missing parameter fail this check, and the caller gets an error
        // result.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(preUid)) {
            val searchBox = boxStore.boxFor(SearchHistoryTable::class.java)
            val newQuery = searchBox?.query()?.run {
                equal(SearchHistoryTable_.userId, uid)
            }?.build()
            val newList = newQuery?.find()
            val preQuery = searchBox?.query()?.run {
                equal(SearchHistoryTable_.userId, preUid)
            }?.build()
            val preList = preQuery?.find()
            // If both users have search records, the old user's are deleted and the new user's
            // kept. If only the old user has them, they are moved to the new uid. If the old user
            // has none, nothing changes.
            if (!newList.isNullOrEmpty() && !preList.isNullOrEmpty()) {
                searchBox?.remove(preList)
            } else if (newList != null && newList.isEmpty() && !preList.isNullOrEmpty()) {
                preList.forEach { it.userId = uid }
                searchBox?.put(preList)
            }

            val downloadBox = boxStore.boxFor(DownloadTable::class.java)
            val downloadNewQuery = downloadBox?.query()?.run {
                equal(DownloadTable_.uid, uid)
            }?.build()
            val downloadNewList = downloadNewQuery?.find()
            val downloadPreQuery = downloadBox?.query()?.run {
                equal(DownloadTable_.uid, preUid)
            }?.build()
            val downloadPreList = downloadPreQuery?.find()

            // Downloads follow the same merge rule as the search records above.
            if (!downloadNewList.isNullOrEmpty() && !downloadPreList.isNullOrEmpty()) {
                downloadBox?.remove(downloadPreList)
            } else if (downloadNewList != null && downloadNewList.isEmpty() && !downloadPreList.isNullOrEmpty()) {
                downloadPreList.forEach { it.uid = uid }
                downloadBox?.put(downloadPreList)
            }
            CC.sendCCResult(cc?.callId, CCResult.success())
        } else {
            CC.sendCCResult(cc?.callId, CCResult.error("uid or olderUid is null"))
        }
      return false
    }

}
