/*
 * Storage component on the CC component bus. onCall maps each action string to a private handler;
 * the handler reads or writes ObjectBox boxes, sends its reply with CC.sendCCResult, and then
 * returns false. The init action opens the one BoxStore and runs the data migrations tracked in
 * DbVersion, so it must come before every other action. Most handlers treat the first UserTable
 * row as the current user and use that user's id to scope shelf, search and download rows.
 * Parameters and replies travel as CC param items, often JSON strings parsed with Gson and written
 * back with Utils.toJSONString. One GoodsDetailTable row with goodsId "recentList" holds the last
 * opened position; the recent, media and resource-update handlers all share it.
 */
package com.brarator.storage.component

import android.net.Uri
import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CC.sendCCResult
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.DownLoadHelper
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.LogUtils.LOGE
import com.brarator.citicacademybase.utils.Utils
import com.brarator.storage.table.DbVersion
import com.brarator.storage.table.DownloadTable
import com.brarator.storage.table.DownloadTable_
import com.brarator.storage.table.GoodsDetailTable
import com.brarator.storage.table.GoodsDetailTable_
import com.brarator.storage.table.MediaTable
import com.brarator.storage.table.MediaTable_
import com.brarator.storage.table.MyObjectBox
import com.brarator.storage.table.RecommendTable
import com.brarator.storage.table.RecommendTable_
import com.brarator.storage.table.SearchHistoryTable
import com.brarator.storage.table.SearchHistoryTable_
import com.brarator.storage.table.ShelfFlagTable
import com.brarator.storage.table.ShelfFlagTable_
import com.brarator.storage.table.ShelfLikeTable
import com.brarator.storage.table.ShelfLikeTable_
import com.brarator.storage.table.ShelfUseTable
import com.brarator.storage.table.ShelfUseTable_
import com.brarator.storage.table.UserTable
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.pelletro.bean.GoodsMediaBean
import com.pelletro.bean.ShelfGoodsOpBean
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.kotlin.boxFor
import io.objectbox.kotlin.query
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryBuilder.StringOrder
import org.json.JSONObject

class StorageComponent : IDynamicComponent {

    /**
     * Action strings that callers put in CC.actionName. onCall matches on these string values, not
     * on the constant names. The values use two spellings, one with a STORAGEACTION_ prefix and
     * one with short camel-case names, and callers must send each exactly as written.
     */
    companion object {
        /**
         * The name that getName returns, which callers use to address this component.
         */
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

    /**
     * Must be assigned (by init) before any handler runs; reading it earlier throws
     * UninitializedPropertyAccessException, and the `?.` calls below do not prevent that.
     */
    private lateinit var boxStore: BoxStore

  /**
   * Dispatches on actionName. Every handler sends its own CCResult, and every branch returns
   * false, which tells the CC library that the result was already sent during this call. The two
   * handlers that return Unit are wrapped so that their branch still yields false.
   */
  override fun onCall(cc: CC?): Boolean {
        // A null CC carries no call to answer.
        if (cc == null) return false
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
            // The studyItemDeleteById action string is answered by studySearchById, which only
            // queries shelf-like rows and writes nothing.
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
                onSwapList(cc)
                false
            }
            else -> {
                LogUtils.LOGE("action=${cc?.actionName}")
                // Unknown actions are logged and answered right away with an error result.
                CC.sendCCResult(cc?.callId, CCResult.error("Invalid Action:${cc?.actionName}"))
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
        // Opens the store with the caller's Android context and keeps it in boxStore for every
        // later handler. @Synchronized makes concurrent init calls on this instance run one at a
        // time. The migrations in update() run before the success reply, so the first action after
        // init sees migrated data.
        boxStore = MyObjectBox.builder().androidContext(cc?.context).build()
        update()
        CC.sendCCResult(cc?.callId, CCResult.success())
        return false
    }

  /**
   * Runs data migrations keyed by one stored version number. When no DbVersion row exists, a fresh
   * DbVersion is used, so its default version decides which steps run. A step runs only when the
   * stored version is below its number, and a store below 1 runs step 1 and then step 2. Every
   * init then writes version 2, so a store already at 2 runs neither step. A new migration needs
   * its own check and a higher final version; otherwise it never runs on stores already marked 2.
   */
  private fun update() {
        val dbVersionBox = boxStore.boxFor(DbVersion::class.java)
      val dbVersion: DbVersion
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
        dbVersion.version = 2
        dbVersionBox.put(dbVersion)
    }

  /**
   * Migration 1 stamps every download row with the current user's id, or "" when no user row
   * exists, and then converts the stored media play times. An empty media box returns early, but
   * by then the download rows have already been written.
   */
  private fun update1() {
        val userBox = boxStore.boxFor(UserTable::class.java)
        val user = userBox?.query()?.build()?.findFirst()
       val uid = user?.userID ?: ""

        val downloadTableBox = boxStore.boxFor(DownloadTable::class.java)
        val list = downloadTableBox?.all
        list?.forEach {
            it.uid = uid
            downloadTableBox?.put(it)
        }

        val mediaTableBox = boxStore.boxFor(MediaTable::class.java)
        val mediaList = mediaTableBox?.all
        if (mediaList.isNullOrEmpty()) {
            return
        }

        // For example, a playTime of 65000 becomes 65, and a null playTime stays null because of
        // the safe-call division.
        mediaList.forEach {
            // playTime goes from milliseconds to seconds
            it.playTime = it.playTime?.div(1000)
        }

      // All converted media rows are written back in one put.
      boxStore.boxFor(MediaTable::class.java)?.put(mediaList)
    }

  /**
   * Migration 2 looks at each download row and finds the media row with the same goodsId and
   * itemId. It sets that media row's downloadFlag to the "flag" query parameter of the download's
   * url, or of the media row's own url when the download url is empty. A url whose query contains
   * flag=x9 yields "x9"; a url without that parameter yields null. Download rows with no matching
   * media row change nothing.
   */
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
                if (TextUtils.isEmpty(downloadTable.url)) {
                    mediaTable.downloadFlag = Uri.parse(mediaTable.url).getQueryParameter("flag")
                } else{
                    mediaTable.downloadFlag = Uri.parse(downloadTable.url).getQueryParameter("flag")
                }
                mediaTableBox?.put(mediaTable)
            }
        }
    }

   /**
    * Removes every download row whose uid equals the current user's id. When no user row exists,
    * it removes every row with an empty uid instead. The reply is always success.
    */
   private fun settingViewClear(cc: CC?): Boolean {
        val userBox = boxStore.boxFor(UserTable::class.java)
        val user = userBox?.query()?.build()?.findFirst()
        val uid = user?.userID ?: ""
        val downloadTableBox = boxStore.boxFor(DownloadTable::class.java)
         val query = downloadTableBox?.query()?.run {
             equal(DownloadTable_.uid, uid)
         }?.build()
         query?.remove()

       CC.sendCCResult(cc?.callId, CCResult.success())
        return false
    }

  /**
   * Clears all user rows and the "recentList" goods row. deleteRecent is called with its default
   * ccSend=false, so it sends nothing and this handler's success is the only reply. Shelf, search,
   * download and media rows are not touched.
   */
  private fun userLogout(cc: CC): Boolean {
        val userBox = boxStore.boxFor(UserTable::class.java)
        userBox?.removeAll()
      // 退出时删除及清空历史记录
      deleteRecent(cc)
        CC.sendCCResult(cc?.callId, CCResult.success())
        return false
    }

  /**
   * Reuses the first stored user row, or a new one, so repeated calls overwrite one record instead
   * of adding rows. Every field is overwritten on each call: a key the caller leaves out becomes
   * "" or 0, not the old value. Some param keys differ from the field names (weChat to wechat,
   * sian to weibo, STORAGEKEY_THEME_COLOR to themeColor), and getUser replies with the same keys.
   */
  private fun setUser(cc: CC?): Boolean {
        val box = boxStore.boxFor(UserTable::class.java)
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
        userTable.weibo = cc?.getParamItem("sian", "")
        userTable.balance = cc?.getParamItem("balance", 0)
        userTable.messageNum = cc?.getParamItem("messageNum", 0)
        // lastLoginTime is read without a default in getParamItem; a missing value falls back to 0
        // through the elvis operator.
        userTable.lastLoginTime = cc?.getParamItem("lastLoginTime") ?: 0
        userTable.level = cc?.getParamItem("level", "")
        userTable.infoDeliverFlag = cc?.getParamItem("infoDeliverFlag", "")

        // ObjectBox 通过对象id判断新增还是修改
        val result = box?.put(userTable)
        LogUtils.LOGE("setUser:id=$result")

        CC.sendCCResult(cc?.callId, CCResult.success())
        return false
    }

  /**
   * Merges the previous user's data (olderUserID) into the new user (userID), separately for
   * search history and for downloads. When both users already have rows, the old user's rows are
   * deleted and the new user's rows are kept. When only the old user has rows, those rows are
   * re-keyed to the new id. When the old user has none, nothing changes. An empty id on either
   * side gives an error result and no change.
   */
  private fun userChange(cc: CC?): Boolean {
        // 用户变动时，把旧用户的搜索记录和下载记录合并到新用户
        val uid: String? = cc?.getParamItem("userID", "")
        val preUid: String? = cc?.getParamItem("olderUserID", "")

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

    // Handlers that read and write the user record, the recommendation record and the study-like
    // shelf entries kept in ObjectBox.
    private fun getUser(cc: CC): Boolean {
        // Answers from the first user row only; with no row the reply is the "Invalid UserInfo"
        // error. The data keys mirror the param keys that setUser reads, so a reply can be passed
        // back to userSet unchanged.
        val userDao = boxStore.boxFor(UserTable::class.java)
        val user = userDao.all
        val ccResult = if (user.isNullOrEmpty()) {
            CCResult.error("Invalid UserInfo")
        } else {
            CCResult.success().apply {
                addData("userID", user[0].userID)
                addData("token", user[0].token)
                addData("STORAGEKEY_THEME_COLOR", user[0].themeColor)
                addData("nickName", user[0]?.nickName)
                addData("photo", user[0].photo)
                addData("describe", user[0].describe)
                addData("gender", user[0].gender)
                addData("birthday", user[0].birthday)
                addData("provinceId", user[0].provinceId)
                addData("cityId", user[0].cityId)
                addData("regionId", user[0].regionId)
                addData("provinceName", user[0].provinceName)
                addData("cityName", user[0].cityName)
                addData("regionName", user[0].regionName)
                addData("key", user[0].key)
                addData("phoneNum", user[0].phoneNum)
                addData("weChat", user[0].wechat)
                addData("qq", user[0].qq)
                addData("sian", user[0].weibo)
                addData("balance", user[0].balance)
                addData("messageNum", user[0].messageNum)
                addData("lastLoginTime", user[0].lastLoginTime)
                addData("level", user[0].level)
                addData("infoDeliverFlag", user[0].infoDeliverFlag)
            }
        }
        CC.sendCCResult(cc.callId, ccResult)
        return false
    }

    /**
     * Keeps one recommendation row per uid. It finds the row for the current user's id, or for ""
     * when there is no user or the id is empty, and overwrites that row's content. The uid is set
     * to "" before the !!, so that assertion cannot fail here.
     */
    private fun setRecommend(cc: CC): Boolean {
        val content = cc.getParamItem<String>("content")
        val recommendDao = boxStore.boxFor(RecommendTable::class.java)
        var uid = boxStore.boxFor(UserTable::class.java).all?.firstOrNull()?.userID
        if(TextUtils.isEmpty(uid)){
            uid = ""
        }
        val table = recommendDao.query().equal(RecommendTable_.uid,uid).build().findFirst()?:RecommendTable()
        table.uid = uid!!
        table.content = content
        recommendDao.put(table)
        CC.sendCCResult(cc.callId,CCResult.success())
        return false
    }

    /**
     * Reads the row that setRecommend keyed with the same uid rule. When no row exists, the reply
     * is still success, just without a content entry.
     */
    private fun getRecommend(cc:CC) : Boolean{
        val recommendDao = boxStore.boxFor(RecommendTable::class.java)
        var uid = boxStore.boxFor(UserTable::class.java).all?.firstOrNull()?.userID
        if(TextUtils.isEmpty(uid)){
            uid = ""
        }
        val recommend = recommendDao.query().equal(RecommendTable_.uid,uid).build().findFirst()
        val result = CCResult.success()
        if(recommend != null){
            result.addData("content",recommend?.content)
        }
        CC.sendCCResult(cc.callId,result)
        return false
    }

    /**
     * Merges a JSON array of shelf-like items into the current user's rows. The uid comes from
     * userID.toString(), which gives the text "null" when no user row exists, so shelf rows
     * written without a user are grouped under that string. Blank or unparsable JSON changes
     * nothing, and the reply is still success. Items are matched to local rows by goodsId.
     * studySyncData later reports every row whose isDelete is not 0.
     */
    private fun studyAdd(cc: CC): Boolean {
        val shelfLikeDao = boxStore.boxFor(ShelfLikeTable::class.java)
        val uid = boxStore.boxFor(UserTable::class.java).all?.firstOrNull()?.userID.toString()
        val json = cc.getParamItem<String?>("STORAGEKEY_STUDY_LIKE", "")
        val remoteList: List<ShelfLikeTable> = if (json.isNullOrBlank()) {
            emptyList()
        } else {
            try {
                val gson = Gson()
                JsonParser().parse(json).asJsonArray.map { gson.fromJson(it, ShelfLikeTable::class.java) }
            } catch (e: Exception) {
                LogUtils.LOGE("Json转换错误", e)
                emptyList()
            }
        }
        if (remoteList.isNotEmpty()) {
            // Loads only the user's rows whose goodsId appears in the remote list. The match is
            // case-sensitive, so "A1" and "a1" count as different goods.
            val localList = shelfLikeDao.query().apply {
                equal(ShelfLikeTable_.uid, uid)
                and()
                `in`(
                    ShelfLikeTable_.goodsId,
                    remoteList.map { it.goodsId }.toTypedArray().replaceNullsWith(""),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            }.build().find()
            val finalList = mutableListOf<ShelfLikeTable>()
            // A remote item with no local row is put itself with isDelete 1. A local row keeps
            // isDelete 0 if it was 0 and otherwise becomes 1, which turns a soft-deleted row (2)
            // back into 1. A positive remote progress replaces the local progress; remote 0 keeps
            // a local 35. updateTime always follows the remote item. When several local rows share
            // a goodsId, lastOrNull picks the last one.
            remoteList.forEach { remote ->
                val local = localList.lastOrNull { it.goodsId == remote.goodsId }
                remote.uid = uid
                if (local == null) {
                    remote.isDelete = 1
                    finalList.add(remote)
                } else {
                    local.apply {
                        if (isDelete != 0) {
                            isDelete = 1
                        }
                        if (remote.progress > 0) {
                            progress = remote.progress
                        }
                        updateTime = remote.updateTime
                    }
                    finalList.add(local)
                }
            }
            shelfLikeDao.put(finalList)
        }
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    /**
     * Parses and matches items the same way as studyAdd, but writes only items that already have a
     * local row. Progress is taken when the remote value is positive, updateTime is always taken,
     * and isDelete is left as it is. Remote items without a local row are dropped, so this action
     * never creates shelf rows.
     */
    private fun studyUpdate(cc: CC): Boolean {
        val shelfLikeDao = boxStore.boxFor(ShelfLikeTable::class.java)
        val uid = boxStore.boxFor(UserTable::class.java).all?.firstOrNull()?.userID.toString()
        val json = cc.getParamItem<String?>("STORAGEKEY_STUDY_LIKE", "")
        val remoteList: List<ShelfLikeTable> = if (json.isNullOrBlank()) {
            emptyList()
        } else {
            try {
                val gson = Gson()
                JsonParser().parse(json).asJsonArray.map { gson.fromJson(it, ShelfLikeTable::class.java) }
            } catch (e: Exception) {
                LogUtils.LOGE("Json转换错误", e)
                emptyList()
            }
        }
        if (remoteList.isNotEmpty()) {
            val localList = shelfLikeDao.query().apply {
                equal(ShelfLikeTable_.uid, uid)
                and()
                `in`(
                    ShelfLikeTable_.goodsId,
                    remoteList.map { it.goodsId }.toTypedArray().replaceNullsWith(""),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            }.build().find()
            val finalList = mutableListOf<ShelfLikeTable>()
            remoteList.forEach { remote ->
                val local = localList.lastOrNull { it.goodsId == remote.goodsId }
                remote.uid = uid
                if (local != null) {
                    local.apply {
                        if (remote.progress > 0) {
                            progress = remote.progress
                        }
                        updateTime = remote.updateTime
                    }
                    finalList.add(local)
                }
            }
            shelfLikeDao.put(finalList)
        }
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    /**
     * Soft-deletes the current user's rows for a comma-separated goodsId list; "g1,g2" gives two
     * ids. Each matched row gets isDelete 2 and the current time as updateTime, so studyAll stops
     * listing it, while studySyncData still reports the ShelfLikeTable ones. type selects the
     * table: 0 is ShelfUseTable, 1 is ShelfLikeTable, 2 is both. Any other type, including the
     * default -1, changes nothing. The reply is success in every case, including an empty goodsId.
     */
    private fun studyDelete(cc : CC): Boolean {
        val goodsId = cc.getParamItem("goodsId" ,"") as String
        if (goodsId.isNotEmpty()) {
            val userTable = boxStore.boxFor(UserTable::class.java).all.firstOrNull()
            val userID : String = userTable?.userID.toString()
            val type = cc.getParamItem("type" , -1) as Int
            val list : Array<String> = (cc.getParamItem("goodsId" , "") as String).split(",").toTypedArray()
            if (list.isNotEmpty()){
                when(type){
                    0 ->{
                        val shelfUseTable = boxStore.boxFor(ShelfUseTable::class.java)
                        val shelfUseList = shelfUseTable.query {
                            equal(ShelfUseTable_.uid , userID)
                            and()
                            `in`(ShelfUseTable_.goodsId , list , StringOrder.CASE_SENSITIVE)
                        }.find()
                        if(shelfUseList.isNotEmpty()){
                            shelfUseList.forEach {item ->
                                item.isDelete = 2
                                item.updateTime = System.currentTimeMillis()
                            }
                            shelfUseTable.put(shelfUseList)
                        }
                    }
                    1 -> {
                        val shelfLikeTable = boxStore.boxFor(ShelfLikeTable::class.java)
                        val shelfUseList = shelfLikeTable.query {
                            equal(ShelfLikeTable_.uid , userID)
                            and()
                            `in`(ShelfLikeTable_.goodsId , list , StringOrder.CASE_SENSITIVE)
                        }.find()
                        if(shelfUseList.isNotEmpty()){
                            shelfUseList.forEach {item ->
                                item.isDelete = 2
                                item.updateTime = System.currentTimeMillis()
                            }
                            shelfLikeTable.put(shelfUseList)
                        }
                    }
                    2 ->{
                        val shelfLikeTable = boxStore.boxFor(ShelfLikeTable::class.java)
                        val shelfUseTable = boxStore.boxFor(ShelfUseTable::class.java)

                        // 清空使用
                        val shelfUseList = shelfUseTable.query {
                            equal(ShelfUseTable_.uid , userID)
                            and()
                            `in`(ShelfUseTable_.goodsId , list , StringOrder.CASE_SENSITIVE)
                        }.find()
                        if(shelfUseList.isNotEmpty()){
                            shelfUseList.forEach {item ->
                                item.isDelete = 2
                                item.updateTime = System.currentTimeMillis()
                            }
                            shelfUseTable.put(shelfUseList)
                        }

                        // 收藏删除
                        val shelfLikeList = shelfLikeTable.query {
                            equal(ShelfLikeTable_.uid , userID)
                            and()
                            `in`(ShelfLikeTable_.goodsId , list , StringOrder.CASE_SENSITIVE)
                        }.find()
                        if(shelfLikeList.isNotEmpty()) {
                            shelfLikeList.forEach { item ->
                                item.isDelete = 2
                                item.updateTime = System.currentTimeMillis()
                            }
                            shelfLikeTable.put(shelfLikeList)
                        }
                    }
                }
            }
        }
        sendCCResult(cc.callId , CCResult.success())
        return false
    }

    /**
     * Returns the current user's sync flag, which is "" when there is no flag row, as
     * STORAGEKEY_STUDY_FLAG. It also returns, as one JSON string, the user's shelf-like rows that
     * are not soft-deleted, sorted by updateTime, newest first. If querying or serialising throws,
     * the reply carries the exception message, and every row of the ShelfLikeTable box is then
     * removed for all users.
     */
    private fun studyAll(cc : CC): Boolean {
        val shelfFlagTables = boxStore.boxFor(ShelfFlagTable::class.java)
        val shelfLikeTables = boxStore.boxFor(ShelfLikeTable::class.java)
        val userTables = boxStore.boxFor(UserTable::class.java)
        val userTable = userTables.all.firstOrNull()
        val userID : String = userTable?.userID.toString()
        val flagTable = shelfFlagTables.query {
            equal(ShelfFlagTable_.uid , userID)
        }.findFirst()

        // flag
        val flag = flagTable?.flag ?: ""
        var result : CCResult
        try {
            // like
            val likeTable : List<ShelfLikeTable>? = shelfLikeTables.query {
                equal(ShelfLikeTable_.uid , userID)
                notEqual(ShelfLikeTable_.goodsType , 24L)
                and()
                notEqual(ShelfLikeTable_.isDelete , 2)        // 0 正常  ， 1更新中 ， 2 已经删除
                orderDesc(ShelfLikeTable_.updateTime)
            }.find()
            result = CCResult.success()
            result.addData("STORAGEKEY_STUDY_FLAG" , flag)
            result.addData("STORAGEKEY_STUDY_LIKE" ,  Utils.toJSONString(likeTable))
        }catch (e : Exception){
            result = CCResult.error(e.message)
            LOGE("收藏数据库报错，清空所有数据 ")
            shelfLikeTables.removeAll()
        }
        sendCCResult(cc.callId , result)
        return false
    }

    /**
     * Applies a sync from the caller. It first stores the given flag in the current user's flag
     * row, creating the row when missing and storing "" when no flag is given. It then processes
     * the JSON list of items, where each item's isDelete picks the action: 2 removes the local row
     * with that goodsId, 1 inserts or updates it, and 0 is ignored. The flag is written even when
     * the item list is blank or cannot be parsed.
     */
    private fun studySync(cc : CC): Boolean {
        val shelfFlagTables = boxStore.boxFor(ShelfFlagTable::class.java)
        val shelfLikeTables = boxStore.boxFor(ShelfLikeTable::class.java)
        val userTables = boxStore.boxFor(UserTable::class.java)
        val userTable = userTables.all.firstOrNull()
        val userID : String = userTable?.userID.toString()
        val flag : String? = cc.getParamItem("STORAGEKEY_STUDY_FLAG") as String?

        var flagTable = shelfFlagTables.query {
            equal(ShelfFlagTable_.uid , userID)
        }.findFirst()
        if(null == flagTable){
            flagTable = ShelfFlagTable()
        }
        flagTable.flag = flag ?: ""
        flagTable.uid = userID
        shelfFlagTables.put(flagTable)
        // 同步数据
        val json : String? = cc.getParamItem("STORAGEKEY_STUDY_LIKE" , "") as String?
        // 需要新增和删除的数据
        val arraySyncJson = if(!json.isNullOrBlank()) {
            try {
                val gson = Gson()
                val parser = JsonParser()
                val array: JsonArray = parser.parse(json).asJsonArray
                array.map { elem -> gson.fromJson(elem, ShelfLikeTable::class.java) }
            }catch (e : Exception){
                LOGE("Json转换错误" , e)
                emptyList()
            }
        }else {
            emptyList()
        }
        // Each item's updateTime is lowered by its position: the first by 0, the second by 1, the
        // third by 2. Items sent with equal times therefore still sort in list order under
        // orderDesc(updateTime).
        var timeout = 0
        arraySyncJson.forEach { item->
            item.updateTime -= timeout
            timeout++
        }
        if (arraySyncJson.isNotEmpty()) {
            val removeGoodsId = arrayListOf<String?>()
            val addTable = arrayListOf<ShelfLikeTable>()
            // Sorts items by isDelete into ids to remove and rows to add. Each item is then reset
            // to the current uid and isDelete 0, so rows later put from addTable are stored with
            // isDelete 0 and studySyncData does not report them.
            arraySyncJson.forEach { item->
                when {
                    2 == item.isDelete -> {
                        removeGoodsId += item.goodsId
                    }
                    1 == item.isDelete -> {
                        addTable += item
                    }
                    else -> {
                        // 0
                    }
                }
                // 初始化状态
                item.uid = userID
                item.isDelete = 0
            }
            if(removeGoodsId.isNotEmpty()){
                shelfLikeTables.query {
                    equal(ShelfLikeTable_.uid , userID)
                    and()
                    `in`(ShelfLikeTable_.goodsId , removeGoodsId.toTypedArray().replaceNullsWith("") , StringOrder.CASE_SENSITIVE)
                }.remove()

            }
            // An item that already exists locally takes the local row's id, so the put overwrites
            // that row instead of adding a second one. It also keeps the local updateTime instead
            // of the lowered remote one. When several items share a goodsId, lastOrNull means only
            // the last of them takes the id.
            if(addTable.isNotEmpty()){
                // 比较更新时间
                val oldTable = shelfLikeTables.query{
                    equal(ShelfLikeTable_.uid , userID)
                    and()
                    `in`(ShelfLikeTable_.goodsId , addTable.map { it.goodsId }.toTypedArray().replaceNullsWith("") , StringOrder.CASE_SENSITIVE)
                }.find()
                oldTable.forEach {item ->
                    val updateTables = addTable.lastOrNull { itemUpdate ->
                        itemUpdate.goodsId == item.goodsId
                    }
                    updateTables?.id  =  item.id
                    updateTables?.isDelete = 0
                    updateTables?.updateTime = item.updateTime
                }
                shelfLikeTables.put(addTable)
            }
        }
        sendCCResult(cc.callId , CCResult.success())
        return false
    }

    /**
     * 根据逗号分隔的多个id查询探学书架商品信息
     */
    private fun studyItemById(cc: CC): Boolean {
        // Matches an exact goodsId list split from the comma-separated key. An empty key gives a
        // success reply without the STORAGEKEY_STUDY_LIKE entry. Rows with isDelete 2 are left
        // out, and the rest are listed newest updateTime first.
        val mBoxStore: Box<ShelfLikeTable> = boxStore.boxFor(ShelfLikeTable::class.java)
        val user: UserTable? = boxStore.boxFor(UserTable::class.java)
            .all
            .firstOrNull()
        val userId = user?.userID.toString()
        val key = cc.getParamItem<String>("key", "")
        val result = CCResult.success()
        val ids = if (!key.isNullOrEmpty()) key.split(",").toTypedArray() else emptyArray()
        if (!key.isNullOrEmpty()){
            val query = mBoxStore.query().run {
                equal(ShelfLikeTable_.uid, userId)
                `in`(ShelfLikeTable_.goodsId, ids)
                notEqual(ShelfLikeTable_.isDelete, 2)
                orderDesc(ShelfLikeTable_.updateTime)
                build()
            }
            val goodsList = query.find()
            result.addData("STORAGEKEY_STUDY_LIKE", Utils.toJSONString(goodsList))
        }
        CC.sendCCResult(cc.callId, result)
        return false
    }

    /**
     * 根据商品是否购买筛选探学书架信息
     */
    private fun studyItemByBuy(cc: CC): Boolean {
        // key picks the filter: 0 means buyStatus 0; 1 means state 0 and buyStatus 1; 2 means
        // state 1 or buyStatus 2. Any other value, including the default -1, adds no filter, so
        // the reply lists all of the user's rows that are not soft-deleted.
        val mBoxStore: Box<ShelfLikeTable> = boxStore.boxFor(ShelfLikeTable::class.java)
        val user: UserTable? = boxStore.boxFor(UserTable::class.java)
            .all
            .firstOrNull()
        val userId = user?.userID.toString()
        val key = cc.getParamItem("key", -1)
        val result = CCResult.success()
        val query = mBoxStore.query().run {
            equal(ShelfLikeTable_.uid, userId)
            when (key) {
                0 -> equal(ShelfLikeTable_.buyStatus, 0)
                1 -> equal(ShelfLikeTable_.state, 0).and().equal(ShelfLikeTable_.buyStatus, 1)
                2 -> equal(ShelfLikeTable_.state, 1).or().equal(ShelfLikeTable_.buyStatus, 2)
            }
            notEqual(ShelfLikeTable_.isDelete, 2)
            orderDesc(ShelfLikeTable_.updateTime)
            build()
        }
        val goodsList = query.find()
        result.addData("STORAGEKEY_STUDY_LIKE", Utils.toJSONString(goodsList))
        CC.sendCCResult(cc.callId, result)
        return false
    }

    /**
     * 根据标签筛选探学书架信息
     */
    private fun studyItemByType(cc: CC): Boolean {
        // key 9 and key 10 both match goodsType 9 and 10 together; any other positive key matches
        // that goodsType exactly. key 0 or below, including the default -1, gives a success reply
        // with no list.
        val mBoxStore: Box<ShelfLikeTable> = boxStore.boxFor(ShelfLikeTable::class.java)
        val user: UserTable? = boxStore.boxFor(UserTable::class.java)
            .all
            .firstOrNull()
        val userId = user?.userID.toString()
        val key = cc.getParamItem("key", -1)
        val result = CCResult.success()
        if (key > 0){
            val query = mBoxStore.query().run {
                equal(ShelfLikeTable_.uid, userId)
                if (key == 9 || key == 10){
                    `in`(ShelfLikeTable_.goodsType, intArrayOf(9, 10))
                }else{
                    equal(ShelfLikeTable_.goodsType, key.toLong())
                }
                notEqual(ShelfLikeTable_.isDelete, 2)
                orderDesc(ShelfLikeTable_.updateTime)
                build()
            }
            val goodsList = query.find()
            result.addData("STORAGEKEY_STUDY_LIKE", Utils.toJSONString(goodsList))
        }
        CC.sendCCResult(cc.callId, result)

        return false
    }

    /**
     * 根据分类id查询探学书架信息
     */
    private fun studyItemByClass(cc: CC): Boolean {
        // Exact match on contentClaInfoId for the current user, excluding soft-deleted rows. An
        // empty key gives a success reply without the list.
        val mBoxStore: Box<ShelfLikeTable> = boxStore.boxFor(ShelfLikeTable::class.java)
        val user: UserTable? = boxStore.boxFor(UserTable::class.java)
            .all
            .firstOrNull()
        val userId = user?.userID.toString()
        val key = cc.getParamItem("key", "")
        val result = CCResult.success()
        if (!TextUtils.isEmpty(key)) {
            val query = mBoxStore.query().run {
                equal(ShelfLikeTable_.uid, userId)
                equal(ShelfLikeTable_.contentClaInfoId, key)
                notEqual(ShelfLikeTable_.isDelete, 2)
                orderDesc(ShelfLikeTable_.updateTime)
                build()
            }
            val goodsList = query.find()
            result.addData("STORAGEKEY_STUDY_LIKE", Utils.toJSONString(goodsList))
        }
        CC.sendCCResult(cc.callId, result)

        return false
    }

    /**
     * 根据id模糊搜索擦线书架商品信息
     */
    private fun studySearchById(cc: CC): Boolean {
        // contains makes this a substring match on goodsId, so key "12" matches goodsId "a123" as
        // well as "12". Soft-deleted rows are excluded, and when nothing matches the key is left
        // out of the reply.
        val mBoxStore: Box<ShelfLikeTable> = boxStore.boxFor(ShelfLikeTable::class.java)
        val user: UserTable? = boxStore.boxFor(UserTable::class.java)
            .all
            .firstOrNull()
        val userId = user?.userID.toString()
        val key = cc.getParamItem<String>("key")
        val result = CCResult.success()
        if (!key.isNullOrEmpty()){
            val query = mBoxStore.query().run {
                equal(ShelfLikeTable_.uid, userId)
                notEqual(ShelfLikeTable_.isDelete, 2)
                contains(ShelfLikeTable_.goodsId, key)
                orderDesc(ShelfLikeTable_.updateTime)
                build()
            }
            val goodsList = query.find()
            // Callers (ReaderComponent) take any value under this key as "on the shelf".
            if (goodsList.isNotEmpty()) {
                result.addData("STORAGEKEY_STUDY_LIKE", Utils.toJSONString(goodsList))
            }
        }
        CC.sendCCResult(cc.callId, result)
        return false
    }

    /**
     * 根据goodsName模糊搜索擦线书架商品信息
     */
    private fun studySearchByName(cc: CC): Boolean {
        // Substring match on goodsName for the current user, excluding soft-deleted rows, newest
        // first. Unlike studySearchById, the list is attached even when it is empty. An empty key
        // gives a success reply with no data.
        val mBoxStore: Box<ShelfLikeTable> = boxStore.boxFor(ShelfLikeTable::class.java)
        val user: UserTable? = boxStore.boxFor(UserTable::class.java)
            .query().build().findFirst()
        val userId = user?.userID.toString()
        val key = cc.getParamItem<String>("key")
        if (!key.isNullOrEmpty()) {
            val query = mBoxStore.query().run {
                equal(ShelfLikeTable_.uid, userId)
                contains(
                    ShelfLikeTable_.goodsName,
                    key
                )
                notEqual(ShelfLikeTable_.isDelete, 2)
                orderDesc(ShelfLikeTable_.updateTime)
                build()
            }
            val goodsList = query.find()
            val result = CCResult.success()
            result.addData("STORAGEKEY_STUDY_LIKE", Utils.toJSONString(goodsList))
            CC.sendCCResult(cc.callId, result)
        }else {
            CC.sendCCResult(cc.callId, CCResult.success())
        }
        return false
    }


    /**
     * 获取同步需要的探学移除和添加数据
     */
    private fun studySyncData(cc: CC): Boolean {
        // Collects the current user's rows whose isDelete is not 0, which covers those studyAdd
        // set to 1 and those studyDelete set to 2, newest first. It returns them as goodsId/delete
        // pairs. Rows are not changed here; studySync later resets the matching rows to 0 or
        // removes them.
        val mBoxStore: Box<ShelfLikeTable> = boxStore.boxFor(ShelfLikeTable::class.java)
        val user: UserTable? = boxStore.boxFor(UserTable::class.java)
            .query().build().findFirst()
        val userId = user?.userID.toString()
        val query = mBoxStore.query().run {
            equal(ShelfLikeTable_.uid, userId)
            notEqual(ShelfLikeTable_.isDelete, 0)
            orderDesc(ShelfLikeTable_.updateTime)
            build()
        }
        val oList = query.find().run {
            map {
                ShelfGoodsOpBean().apply {
                    goodsId = it.goodsId
                    delete = it.isDelete
                }
            }
        }
        val result = CCResult.success()
        result.addData("STORAGEKEY_STUDY_LIKE", Utils.toJSONString(oList))
        CC.sendCCResult(cc.callId, result)
        return false
    }


    /**
     * 增加本地搜索数据
     */
    private fun addSearch(cc: CC): Boolean {
        // Keeps a per-user search history. A body that is already stored gets the current time
        // instead of a duplicate row, which moves it to the top of the newest-first order. When a
        // new body is added to a history of exactly 50 entries, one is removed first, so the
        // history stays at 50. An empty content or a missing user id gives the "content is null"
        // error.
        val content = cc.getParamItem<String>("content")
        val user: UserTable? = boxStore.boxFor(UserTable::class.java).all.firstOrNull()
        val userId = user?.userID
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(userId)) {
            val userSearchBox = boxStore.boxFor(SearchHistoryTable::class.java)
            val query = userSearchBox.query().run {
                equal(SearchHistoryTable_.userId, userId.toString())
                orderDesc(SearchHistoryTable_.time)
                build()
            }
            val allList = query.find()
            val findList = allList.filter {
                TextUtils.equals(it.searchBody, content)
            }
            if (findList.isNotEmpty()) {
                findList.onEach {
                    it.time = System.currentTimeMillis()
                }.run {
                    userSearchBox.put(this)
                }
            } else {
                // History is full: drop the oldest entry before adding a new one
                if (allList.size >= 50) {
                    allList.lastOrNull()?.run {
                        userSearchBox.remove(this)
                    }
                }
                SearchHistoryTable().apply {
                    searchBody = content
                    this.userId = userId
                    time = System.currentTimeMillis()
                }.run {
                    userSearchBox.put(this)
                }
            }
            CC.sendCCResult(cc.callId, CCResult.success())
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("content is null"))
        }
        return false
    }

    /**
     * 获取搜索记录
     */
    private fun getSearch(cc: CC): Boolean {
        // Returns the current user's search bodies as a list under "content", newest first; a null
        // searchBody becomes the text "null". No user id gives an error.
        val userTable = boxStore?.boxFor(UserTable::class.java)?.all
        val userId = userTable?.firstOrNull()?.userID?.toString() ?: ""
        if (!TextUtils.isEmpty(userId)) {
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
        // Removes every history row of the current user and logs how many were removed. No user id
        // gives an error result.
        val userTable = boxStore?.boxFor(UserTable::class.java)?.all
        val userId = userTable?.firstOrNull()?.userID
        if (!TextUtils.isEmpty(userId)) {
            userId?.let {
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
     * Syncs the stored media rows of one goods and goodsType with a JSON array of GoodsMediaBean.
     * goodsType must be passed whenever the array is non-empty, because the query uses
     * goodsType!!. Stored rows are matched to the new list by position, not by itemId. The
     * branches below handle no stored rows, equal counts, more stored rows and fewer stored rows.
     * Blank or unparsable content gives an error and writes nothing.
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
            val queryList = mediaTables?.query()?.equal(MediaTable_.goodsId, goodsId)
                ?.equal(MediaTable_.goodsType, goodsType!!.toLong())?.build()
                ?.find()
            // No stored rows: every bean becomes a new MediaTable. queryList has no rows here, so
            // each new row's downloadFlag lookup finds nothing and stays null.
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
                        isAiCollect = it.isAiCollect,
                        albumId = it.albumId,
                        manuscript = it.manuscript,
                        manuscriptComplete = it.manuscriptComplete
                    )
                }
                LogUtils.LOGE("要保存的List:$mediaList")
                mediaTables?.put(mediaList)
            } else {
                // Equal counts: stored row i takes the fields of bean i. goodsId and goodsType are
                // not copied because every stored row already matched them in the query. The
                // receiver, including apply, is evaluated before the downloadFlag right-hand side,
                // so by then the rows up to this index already carry their new itemIds. The flag
                // comes from the first stored row whose itemId equals the new one; that is at
                // worst this row itself, so a row keeps its own flag unless a later row still
                // holds that itemId.
                if (queryList.size == data.size) {
                    data.forEachIndexed { index, it ->
                        queryList[index].apply {
                            this.manuscriptComplete = it.manuscriptComplete
                            this.manuscript = it.manuscript
                            this.isAiCollect = it.isAiCollect
                            this.albumId = it.albumId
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
                                this.isAiCollect = it.isAiCollect
                                this.albumId = it.albumId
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
                    data.forEachIndexed { index, it ->
                        val queryMediaTable = queryList.getOrNull(index)
                        val mediaTable = queryMediaTable ?: MediaTable()
                            mediaTable.apply {
                                this.manuscriptComplete = it.manuscriptComplete
                                this.manuscript = it.manuscript
                                this.isAiCollect = it.isAiCollect
                                this.albumId = it.albumId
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
        // Upserts the detail row of one goodsId; findUnique expects at most one row per goodsId.
        // content, time, goodsName, goodsCover, progress and the sequence flag are overwritten on
        // each call. itemId is set only when the stored one is empty, so a position saved by the
        // play or read handlers is kept. The sequence flag uses the param key "swquence", the same
        // key that getGoodsDetail, setSequence, getSequence and setRecent use.
        val goodsId = cc.getParamItem<String>("goodsId") ?: ""
        if (!TextUtils.isEmpty(goodsId)) {
            val goodDetailTable = boxStore?.boxFor(GoodsDetailTable::class.java)
            var findDetail = goodDetailTable
                ?.query()
                ?.equal(GoodsDetailTable_.goodsId, goodsId)
                ?.build()?.findUnique()
            findDetail = findDetail ?: GoodsDetailTable().apply {
                this.goodsId = goodsId
            }
            val goodsType = cc.getParamItem<Int>("goodsType")
            findDetail.goodsType = goodsType
            val content = cc.getParamItem<String>("content", "")
            findDetail.content = content
            if (TextUtils.isEmpty(findDetail.itemId)) {
                val itemId = cc.getParamItem<String>("itemId", "")
                findDetail.itemId = itemId
            }
            val currentTimeMillis = System.currentTimeMillis()
            findDetail.time = currentTimeMillis
            val goodName = cc.getParamItem<String>("goodsName", "")
            findDetail.goodsName = goodName
            val goodsCover = cc.getParamItem<String>("goodsCover", "")
            findDetail.goodsCover = goodsCover
            val progress = cc.getParamItem<String>("progress", "")
            findDetail.goodsProgres = progress
            val sequence = cc.getParamItem<Int>("swquence", 0)
            findDetail.sequenceFlag = sequence
            goodDetailTable?.put(findDetail)
            CC.sendCCResult(cc.callId, CCResult.success())
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("goodId is null"))
        }
        return false
    }

    // Handlers that read, update and remove goods detail records, playback progress,
    // sequence flags and the recent-list entry in the store.
    private fun getGoodsDetail(cc: CC): Boolean {
        // Matches goodsId and, when given, goodsType. An empty itemId is returned as "" rather
        // than null. The reply keys mirror what setGoodsDetail reads, including "progress" for
        // goodsProgres and "swquence" for sequenceFlag.
        val goodsId = cc.getParamItem("goodsId") as String? ?: ""
        val goodsType: Int? = cc.getParamItem("goodsType") as Int?

        if (TextUtils.isEmpty(goodsId)) {
            CC.sendCCResult(cc.callId, CCResult.error("goodId is null"))
        } else {
            val goodsBox = boxStore.boxFor(GoodsDetailTable::class.java)
            val goodstable =
                goodsBox.query().equal(GoodsDetailTable_.goodsId, goodsId).apply {
                    // Some callers ask by goodsId alone.
                    if (goodsType != null) equal(GoodsDetailTable_.goodsType, goodsType.toLong())
                }.
                build().findUnique()

            if (goodstable != null) {
                val result = CCResult.success()
                result.addData("content", goodstable?.content)
                if (TextUtils.isEmpty(goodstable?.itemId)) {
                    result.addData("itemId", "")
                } else {
                    result.addData("itemId", goodstable?.itemId)
                }
                result.addData("goodsType", goodstable?.goodsType)
                result.addData("time", goodstable?.time)
                result.addData("goodsId", goodsId)
                result.addData("goodsName", goodstable.goodsName)
                result.addData("goodsCover", goodstable.goodsCover)
                result.addData("progress",goodstable.goodsProgres)
                result.addData("swquence", goodstable.sequenceFlag)
                CC.sendCCResult(cc.callId, result)
            } else {
                CC.sendCCResult(cc.callId, CCResult.error("goods is not store"))
            }
        }
        return false
    }

    /**
     * Sets the goods detail row's itemId to the given item and stores the play time on the
     * matching media row; each write happens only if that row exists. A missing goodsId or itemId
     * skips both writes, and the reply is success in every case.
     */
    private fun updatePlayItem(cc: CC): Boolean {
        val goodsId = cc.getParamItem("goodsId") as String? ?: ""
        val itemId = cc.getParamItem("itemId") as String? ?: ""
        val time = cc.getParamItem("time") as Long? ?: 0
        if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(itemId)) {
            val detailBox = boxStore.boxFor(GoodsDetailTable::class.java)
            val mediaBox = boxStore.boxFor(MediaTable::class.java)
            detailBox?.query()?.equal(GoodsDetailTable_.goodsId, goodsId)?.build()
                ?.findFirst()?.also {
                    it.itemId = itemId
                    detailBox.put(it)
                }
            mediaBox?.query()?.equal(MediaTable_.goodsId, goodsId)
                ?.equal(MediaTable_.itemId, itemId)?.build()
                ?.findFirst()?.also {
                    it.playTime = time
                    mediaBox.put(it)
                }
        }
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    /**
     * Writes the sequence flag of an existing detail row. The value is saved and answered with
     * success only when the row exists and the new value differs from the stored one. A missing
     * goodsId, a missing row or an unchanged value all get the "goodId is null" error. The value
     * defaults to 0 when the caller leaves it out.
     */
    private fun setSequence(cc: CC): Boolean {
        val goodsId = cc.getParamItem("goodsId") as String?
        val swquence: Int? = cc.getParamItem("swquence", 0) as Int?
        if (!TextUtils.isEmpty(goodsId)) {
            val goodsBox = boxStore.boxFor(GoodsDetailTable::class.java)
            val table = goodsBox?.query()?.equal(GoodsDetailTable_.goodsId, goodsId)?.build()
                ?.findUnique()
            if (table != null && swquence != table.sequenceFlag) {

                table.sequenceFlag = cc.getParamItem("swquence", 0) as Int?
                goodsBox.put(table)
                CC.sendCCResult(cc.callId, CCResult.success())
                return false
            }
        }
        CC.sendCCResult(cc.callId, CCResult.error("goodId is null"))
        return false
    }

    /**
     * Returns the stored sequence flag under "swquence". An empty goodsId or a missing row gives
     * an error.
     */
    private fun getSequence(cc: CC): Boolean {
        val goodsId = cc.getParamItem("goodsId") as String?

        if (TextUtils.isEmpty(goodsId)) {
            CC.sendCCResult(cc.callId, CCResult.error("goodId is null"))
        } else {
            val goodsBox = boxStore.boxFor(GoodsDetailTable::class.java)
            val table = goodsBox?.query()?.equal(GoodsDetailTable_.goodsId, goodsId)?.build()
                ?.findUnique()
            if (table != null) {
                val result = CCResult.success()
                result.addData("swquence", table?.sequenceFlag)
                CC.sendCCResult(cc.callId, result)
            } else {
                CC.sendCCResult(cc.callId, CCResult.error("goods is not store"))
            }
        }
        return false
    }

    /**
     * Overwrites the single "recentList" row with the last opened goods. goodsId, itemId and
     * albumId are packed into its itemId field with two commas: g1, i2 and a3 give "g1,i2,a3", and
     * g1 with no item or album gives "g1,,". getRecent, getRecentlyMusicItem and
     * updateMusicPlayTime split that string on commas. content and goodsType are stored as given.
     * An empty goodsId writes nothing and gives an error.
     */
    private fun setRecent(cc: CC): Boolean {
        val goodsId = cc.getParamItem("goodsId") as String? ?: ""
        val itemId = cc.getParamItem("itemId") as String?
        var albumId = cc.getParamItem("albumId") as String? ?: ""
        val goodsType = cc.getParamItem("goodsType") as Int?
        val time = cc.getParamItem("time") as Long? ?: 0
        val content = cc.getParamItem("content") as String? ?: ""
        val sequenceFlag: Int? = cc.getParamItem("swquence", 0) as Int?
        if (!TextUtils.isEmpty(goodsId)) {
            val recentBox = boxStore.boxFor(GoodsDetailTable::class.java)
            // The recent entry is a single row keyed by the goodsId "recentList"
            var recentTable = recentBox?.query()?.equal(GoodsDetailTable_.goodsId, "recentList")?.build()?.findFirst() ?: GoodsDetailTable().also {
                it.goodsId = "recentList"
            }

            // time is chosen by goodsType. -2 or -3 store Long.MAX_VALUE. null or any value other
            // than -1 copies the time of that goods' detail row, or 0 when it has none. -1 with a
            // non-zero time param stores the current time, and -1 with time 0 keeps the previous
            // value. getRecentlyMusicItem checks this time against the clock, so Long.MAX_VALUE
            // passes that age check and 0 fails it.
            recentTable.apply {
                if (goodsType != null && goodsType == -2 || goodsType != null && goodsType == -3) {
                    this.time = Long.MAX_VALUE
                } else if (goodsType == null || goodsType != -1) {
                    this.time = boxStore.boxFor(GoodsDetailTable::class.java)
                        ?.query()?.equal(GoodsDetailTable_.goodsId, goodsId)?.build()?.findUnique()?.time
                        ?: 0L
                } else if (time != 0.toLong()) {
                    this.time = System.currentTimeMillis()
                }
                this.itemId =
                    if (TextUtils.isEmpty(itemId)) "$goodsId," else "$goodsId,$itemId"
                this.itemId = if (!TextUtils.isEmpty(albumId)) this.itemId + "," + albumId else this.itemId + ","
                this.goodsType = goodsType
                this.content = content
                this.sequenceFlag = sequenceFlag
            }
            recentBox?.put(recentTable)
            CC.sendCCResult(cc.callId, CCResult.success())
            LogUtils.LOGE("save recentList saveTime=${recentTable.time}")
            LogUtils.LOGE("save content=$content")
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("goodId is null"))
        }
        return false
    }

    /**
     * Reads the "recentList" row. For goodsType -1, its content is a JSON array of GoodsMediaBean;
     * each playTime is refreshed from the matching media row (0 when there is none) and the array
     * is re-serialised. The refreshed content goes only into the reply; the row is not put back.
     */
    private fun getRecent(cc: CC): Boolean {
        var recentBox = boxStore.boxFor(GoodsDetailTable::class.java)
        val recentTable = recentBox?.query()?.equal(GoodsDetailTable_.goodsId, "recentList")
            ?.build()?.findUnique()
        if (recentTable != null) {
            if (recentTable.goodsType == -1) {
                val str = recentTable.content
                val bean =
                    if (str.isNullOrBlank()) listOf()
                    else
                        try {
                            Gson().run {
                                JsonParser().parse(str).asJsonArray.map {
                                    fromJson(it, GoodsMediaBean::class.java)
                                }
                            }
                        } catch (e: Exception) {
                            LogUtils.LOGE("Json转换错误", e)
                            listOf<GoodsMediaBean>()
                        }
                val mediaBox = boxStore.boxFor(MediaTable::class.java)
                bean.forEach {
                    it.playTime = mediaBox?.query()?.equal(MediaTable_.goodsId, it.goodsId)
                        ?.equal(MediaTable_.itemId, it.itemId)?.build()?.findUnique()?.playTime
                        ?: 0
                }
                recentTable.content = Utils.toJSONString(bean)
            }
            var result = CCResult.success()
            result.addData("content", recentTable?.content)
            // itemId is stored as "goodsId,itemId[,albumId]"
            result.addData("itemId", recentTable?.itemId?.split(",")?.get(1))
            // albumId is the third comma part only when there are exactly three parts. setRecent
            // and updateMusicPlayTime always write three, so an empty album comes back as "".
            result.addData(
                "albumId",
                if (recentTable?.itemId?.split(",") != null && recentTable?.itemId?.split(",")?.size == 3)
                recentTable?.itemId?.split(",")?.last() else "")
            result.addData("goodsType", recentTable?.goodsType)
            result.addData("time", recentTable?.time)
            result.addData("goodsId", recentTable?.itemId?.split(",")?.first())
            result.addData("swquence", recentTable.sequenceFlag)

            CC.sendCCResult(cc.callId, result)
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("goods is not store"))
        }
        return false
    }

    /**
     * Removes the "recentList" row. With the default ccSend=false nothing is sent, which lets
     * userLogout call it inside its own reply. With ccSend true, the reply is success only when a
     * row was removed.
     */
    private fun deleteRecent(cc: CC, ccSend: Boolean = false): Boolean {
        val goodsBox = boxStore.boxFor(GoodsDetailTable::class.java)
        val refCount = goodsBox?.query()?.equal(GoodsDetailTable_.goodsId, "recentList")?.build()?.remove()
        if (ccSend) {
            if ((refCount ?: 0) > 0) {
                CC.sendCCResult(cc.callId, CCResult.success())
            } else {
                CC.sendCCResult(cc.callId, CCResult.error("not find recentList"))
            }
        }
        return false
    }

    // 内容存储组件
    /**
     * 获取内存储存的item(根据goodsId, itemId)
     */
    private fun getMusicItem(cc: CC): Boolean {
        // Looks up one media row by goodsId and itemId and returns it as GoodsMediaBean JSON under
        // KEY_JSON. A missing param becomes the text "null" through toString() and is queried as
        // that text.
        val goodsID = cc.getParamItem<String>("goodsId").toString()
        val itemID = cc.getParamItem<String>("itemId").toString()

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
        return false
    }

    /**
     * 获取商品的所有item
     */
    private fun getMusicList(cc: CC): Boolean {
        // Without albumId, returns all media of the goods and goodsType, sorted by index
        // ascending. With albumId, returns only that album's rows, with no sort applied. A missing
        // goodsType is queried as -1. No rows gives an error.
        val goodsID = cc.getParamItem<String>("goodsId").toString()
        val albumID: String? = cc.getParamItem<String?>("albumId")
        val goodsType = cc.getParamItem<Int?>("goodsType")

        val mediaBox = boxStore.boxFor<MediaTable>()
        val list: List<MediaTable>

        LogUtils.LOGE("goodsID:$goodsID\talbumID:$albumID")

        if (TextUtils.isEmpty(albumID)) {
            list = mediaBox.query()
                           .equal(MediaTable_.goodsId, goodsID)
                           .equal(MediaTable_.goodsType, (goodsType ?: -1).toLong())
                           .sort { table1, table2 -> table1.index - table2.index }
                           .build()
                           .find()
        } else {
            list = mediaBox.query()
                           .equal(MediaTable_.goodsId, goodsID)
                           .equal(MediaTable_.goodsType, (goodsType ?: -1).toLong())
                           .equal(MediaTable_.albumId, albumID as String)
                           .build()
                           .find()
        }
        LogUtils.LOGE("list:${list.toString()}")

        val useList = list.map { translateDBMediaToUseMedia(it) }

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

        // Returns the media row at the saved recent position, but only while the "recentList" time
        // is less than 691200000 ms before now. A time set an hour ago passes; a time of 0 or a
        // missing row fails; Long.MAX_VALUE from setRecent passes because the difference is
        // negative. goodsId and itemId are the first two comma parts written by setRecent.
        val goodsDetailTableBox = boxStore.boxFor(GoodsDetailTable::class.java)
        val recentData = goodsDetailTableBox.query()
                                            .equal(GoodsDetailTable_.goodsId, "recentList")
                                            .build()
                                            .findUnique()

        val nowTime = System.currentTimeMillis()

        if (nowTime - (recentData?.time ?: 0) < 691200000L) {
            val goodIdAndItemId = recentData?.itemId?.split(",")
            val goodsID: String = goodIdAndItemId?.firstOrNull() ?: ""
            val itemID: String = goodIdAndItemId?.get(1) ?: ""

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
        // Requires an existing media row; without one, nothing is written and an error is
        // returned. The media row gets the new play time and a progress text made of "听至:" plus
        // its title. The goods detail row, when present, gets the same text and this itemId.
        val goodsID = cc.getParamItem<String>("goodsId").toString()
        val itemID = cc.getParamItem<String>("itemId").toString()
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

            mediaTableBox.put(mediaTable)

            val goodsDetailTableBox = boxStore.boxFor(GoodsDetailTable::class.java)
            val goodsDetailTable = goodsDetailTableBox.query()
                                                      .equal(GoodsDetailTable_.goodsId, goodsID)
                                                      .build()
                                                      .findUnique()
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
            // The recent row is pointed at this goods and item while its album part is kept:
            // "g0,i0,a9" becomes "g1,i2,a9", and a value without three parts becomes "g1,i2,".
            // This happens for any goods, not only the one already in the recent row.
            if (recentGoodsTable != null) {
                val parts = recentGoodsTable.itemId?.split(",")
                if (parts != null && parts.size == 3) {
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
        // Works like updateMusicPlayTime with the prefix "看至:", with three differences: the goods
        // detail row is updated whether or not a media row was found, the recent row is not
        // touched, and the reply is success in every case.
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
        // Stores the reading position only in the goods detail row: the itemId and a progress text
        // made of "读至:" plus itemName. A missing row gives an error. Media rows and the recent row
        // are not changed.
        val goodsId = cc.getParamItem<String?>("goodsId") ?: ""
        val itemId = cc.getParamItem<String?>("itemId") ?: ""
        val itemName = cc.getParamItem<String?>("itemName") ?: ""

        val goodsDetailTableBox = boxStore.boxFor(GoodsDetailTable::class.java)
        val goodsDetailTable = goodsDetailTableBox.query()
                                                  .equal(GoodsDetailTable_.goodsId, goodsId)
                                                  .build()
                                                  .findUnique()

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

        // Inserts media rows only for beans not yet stored under the same goodsId and itemId.
        // Stored rows are left untouched, so their playTime and downloadFlag are not overwritten.
        // Only the fields set below are copied; goodsType, index, albumId and the other bean
        // fields stay at the MediaTable defaults, and getMusicList filters on goodsType. Bad JSON
        // inserts nothing, and the reply is still success.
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

            if (findMediaTable != null){//已经保存
                return@forEach
            }

            val mediaTable = MediaTable()
            mediaTable.goodsId = mediaBean.goodsId
            mediaTable.itemId = mediaBean.itemId
            mediaTable.goodsName = mediaBean.goodsName
            mediaTable.title = mediaBean.title
            mediaTable.cover = mediaBean.cover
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

    /**
     * 删除下载项
     */
    private fun onDeleteDownloadItem(cc: CC): Boolean {

        // An empty itemId removes every download row of the goods for the current user; otherwise
        // only the row with that itemId is removed. Rows stored under another uid are not touched.
        // The reply is success even when nothing was removed.
        val goodsId = cc.getParamItem<String>("goodsId").toString()
        val itemId = cc.getParamItem<String>("itemId", "").toString()
        // With no user row the uid is "", as the download rows are stored then.
        val userId = boxStore.boxFor(UserTable::class.java)
            ?.query()
            ?.build()
            ?.findFirst()?.userID ?: ""

        //删除Item
        val box = boxStore.boxFor(DownloadTable::class.java)
        var delNum: Long? = null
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
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }


    //批量删除
    private fun onDeleteDownloadItemList(cc: CC): Boolean {

        // goodsId and itemId are comma-separated lists, for example "g1,g2" and "i1,i2". With item
        // ids, a row is removed when its goodsId is in the first list and its itemId is in the
        // second, so each goods loses every listed item it has. Without item ids, only rows of
        // those goods whose downloadStatus is "DONE" are removed, and unfinished downloads stay.
        // The reply is success only when at least one row was removed.
        val goodsID = (cc.getParamItem<String>("goodsId"))?.split(",") ?: emptyList()

        val itemIds = cc.getParamItem<String>("itemId")
        val goodsIDArray = if (!TextUtils.isEmpty(itemIds)) itemIds!!.split(",") else emptyList()
        LogUtils.LOGE("isNotEmpty=${goodsIDArray.isNotEmpty()}\tsize=${goodsIDArray.size}")
        //用户ID
        val userId = boxStore.boxFor(UserTable::class.java)
            ?.query()
            ?.build()
            ?.findFirst()?.userID ?: ""
        var removeCount: Long? = null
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
        // Creates a download row unless one already exists for the goodsId and itemId, under
        // either the current uid or ""; an existing row gives an error result. A new row starts as
        // PREPARE with progress 0 and the current time. When content holds a parseable
        // DownloadTable JSON, its status, progress, index, type and url replace those defaults.
        // The reply carries the progress under "DOWNING".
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
            } catch (error: Exception) {
                error.printStackTrace()
                null
            }
        } else {
            null
        }
        val box = boxStore.boxFor(DownloadTable::class.java)
        val total = box?.query()
            ?.equal(DownloadTable_.goodsId, goodsId)
            ?.equal(DownloadTable_.itemId, itemId)
            ?.`in`(DownloadTable_.uid, arrayOf(userId, ""))
            ?.build()
            ?.count() ?: 0L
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
        // Updates the download row for goodsId and itemId that belongs to the current uid or to
        // ""; findUnique expects only one of them to exist. Parsed content replaces status,
        // progress, index, type and url; without content, only time and uid are touched. time is
        // reset to now when it is 0 or the status is DONE, so a finished row carries the time of
        // its latest update. The row is then given the current uid, which moves rows saved with ""
        // to the logged-in user.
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
            } catch (error: Exception) {
                error.printStackTrace()
                null
            }
        } else {
            null
        }
        val box = boxStore.boxFor(DownloadTable::class.java)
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
            myItem.uid = userId

            box.put(myItem)
            //更新下载Flag
            if ("DONE" == myItem.downloadStatus) {
                // For a finished download with a url, the matching media row's downloadFlag is set
                // from DownLoadHelper.getUrlFlag. getDownloadItemIfNullSet compares urls using
                // this same flag when deciding whether to refresh a url.
                boxStore.boxFor(MediaTable::class.java)
                    ?.query()
                    ?.equal(MediaTable_.goodsId, goodsId)
                    ?.equal(MediaTable_.itemId, itemId)
                    ?.build()
                    ?.findFirst()?.apply {
                        if (!TextUtils.isEmpty(myItem.url)) {
                            downloadFlag = DownLoadHelper.getUrlFlag(myItem.url.orEmpty())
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

    /**
     * Batch form of updateDownloadItem for one goods. content is a JSON array of DownloadTable,
     * and its itemIds select stored rows under the current uid or "". Each stored row takes the
     * status, progress, index, type and url of the array entry with the same itemId, follows the
     * same time and uid rules, and, when DONE with a url, sets the media row's downloadFlag. Array
     * entries without a stored row are ignored, not created. With no stored rows at all, nothing
     * is written and an error is returned.
     */
    private fun updateDownloadItemList(cc: CC): Boolean {

        val goodsId = cc.getParamItem<String>("goodsId") ?: ""
        val boxUserTable: Box<UserTable> = boxStore.boxFor(UserTable::class.java)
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

        downloadList.forEach { itemTable: DownloadTable ->

            val newItem: DownloadTable? = downloadJso.find { it.itemId == itemTable.itemId }

            if (newItem != null) {
                itemTable.downloadStatus = newItem.downloadStatus
                itemTable.downloadProgress = newItem.downloadProgress
                itemTable.index = newItem.index
                itemTable.type = newItem.type
                itemTable.url = newItem.url
            }

            if (0L == itemTable.time || "DONE" == itemTable.downloadStatus) {
                itemTable.time = System.currentTimeMillis()
            }

            itemTable.uid = tmpUserTable?.userID ?: ""

            if ("DONE" == itemTable.downloadStatus) {

                val itemTb: MediaTable? = itemList.find { it.itemId == itemTable.itemId }

                if (null != itemTb && !TextUtils.isEmpty(itemTable.url)) {
                    itemTb.downloadFlag = DownLoadHelper.getUrlFlag(itemTable.url.orEmpty())
                }
            }
        }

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

    /**
     * Lists finished (DONE) downloads of the current uid and the given type (default 0),
     * optionally for one goodsId, newest time first. Type-2 rows are filled in from the goods
     * detail row and are always kept. Other rows are filled in from their media row and are left
     * out of the reply when no media row exists. Nothing is written back; the filled-in fields
     * exist only in the reply.
     */
    private fun getDownload(cc: CC): Boolean {

        val downItemTables: MutableList<DownloadTable> = mutableListOf()

        val boxMediaTable: Box<MediaTable> = boxStore.boxFor(MediaTable::class.java)
        val boxGoodsDetailTable: Box<GoodsDetailTable> = boxStore.boxFor(GoodsDetailTable::class.java)
        val boxUserTable: Box<UserTable> = boxStore.boxFor(UserTable::class.java)

        val userTable: UserTable? = boxUserTable.query().build().findFirst()
        val uid = userTable?.userID ?: ""

        val type: Int = cc.getParamItem<Int>("type")?.toInt() ?: 0
        val goodsId: String? = cc.getParamItem<String>("goodsId")

        val boxDownload: Box<DownloadTable> = boxStore.boxFor(DownloadTable::class.java)
        boxDownload.query()
                ?.equal(DownloadTable_.uid, uid)
                ?.equal(DownloadTable_.type, type.toLong())
                ?.equal(DownloadTable_.downloadStatus, "DONE")
                ?.also {
                    if (!TextUtils.isEmpty(goodsId)) {
                        it.equal(DownloadTable_.goodsId, goodsId!!)
                    }
                }
                ?.orderDesc(DownloadTable_.time)
                ?.build()
                ?.find()
                ?.forEach {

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
                        if (null != mediaTable) {
                            // An empty download url is filled with the media row's url.
                            if (TextUtils.isEmpty(it.url)) {
                                it.url = mediaTable.url
                            } else if ("DONE" != it.downloadStatus) {
                                val downloadUrlFlag: String? = Uri.parse(it.url).getQueryParameter("flag")
                                val mediaUrlFlag: String? = Uri.parse(mediaTable.url).getQueryParameter("flag")

                                if (downloadUrlFlag == mediaUrlFlag) {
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
            // sortBy is stable, so after grouping by goodsId the rows of each goods keep the
            // newest-first order from the query.
            downItemTables.sortBy { it.goodsId }
        }

        CC.sendCCResult(
                cc.callId,
                CCResult.success().addData("content", Utils.toJSONString(downItemTables))
        )

        return false
    }


    /**
     * Lists every download of the current uid that is not DONE, of all types, filled in from its
     * media row; rows without a media row are left out. An empty url is filled from the media url.
     * A url whose "flag" query parameter equals the media url's flag is replaced by the media url,
     * so flag=v1 against flag=v1 takes the media url, while flag=v1 against flag=v2 keeps the
     * download url. These changes go only into the reply.
     */
    private fun getDownloading(cc: CC): Boolean {

        val downItemTables: MutableList<DownloadTable> = mutableListOf()

        val boxMediaTable: Box<MediaTable> = boxStore.boxFor(MediaTable::class.java)
        val boxUserTable: Box<UserTable> = boxStore.boxFor(UserTable::class.java)

        val userTable: UserTable? = boxUserTable.query().build().findFirst()
        val uid = userTable?.userID ?: ""

        val boxDownload: Box<DownloadTable> = boxStore.boxFor(DownloadTable::class.java)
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
                    if (null != mediaTable) {
                        if (TextUtils.isEmpty(downloadTable.url)) {
                            downloadTable.url = mediaTable.url
                        } else {
                            val downloadUrlFlag: String? = Uri.parse(downloadTable.url).getQueryParameter("flag")
                            val mediaUrlFlag: String? = Uri.parse(mediaTable.url).getQueryParameter("flag")
                            if (downloadUrlFlag == mediaUrlFlag) {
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

  /**
   * 暂停
   *
   */
  private fun onDownloadPause(cc: CC?): Boolean {
    // Marks every unfinished download of the current uid as PAUSE in one put; rows of other uids
    // and finished rows keep their status. The reply is always success.
    val userBox = boxStore.boxFor(UserTable::class.java)
    val user: String = userBox?.query()?.build()?.findFirst()?.userID ?: ""
    val downloadBox = boxStore.boxFor(DownloadTable::class.java)
    val table: MutableList<DownloadTable>? = downloadBox?.query()
      ?.equal(DownloadTable_.uid, user)?.notEqual(DownloadTable_.downloadStatus, "DONE")?.build()
      ?.find()
    table?.forEach {
      it.downloadStatus = "PAUSE"
    }
    downloadBox?.put(table)
    CC.sendCCResult(cc?.callId, CCResult.success())
    return false
  }

  /**
   * 获取当前用户指定商品的下载任务
   *
   */
  private fun getDownloadListByGoodsID(cc: CC): Boolean {
    // Returns the current uid's download rows for one goods under KEY_JSON; with none, the reply
    // is success without data. Unlike the create and update handlers, rows saved with an empty uid
    // are found here only when the current uid is empty too.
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
    // Needs a media row for goodsId and itemId; without one, the reply is an error with an empty
    // message. When there is no download row under the current uid or "", a PAUSE row is built
    // from the media fields, stored and returned. An existing row of any type other than 2 is
    // filled in from the media row and returned, but those changes are not put. An existing type-2
    // row gives the error reply.
    var hasUpdate = false
    val from = cc.getParamItem("goodsId") ?: ""
    val fromCh = cc.getParamItem("itemId") ?: ""
    val userBox = boxStore.boxFor(UserTable::class.java)
    val user: String = userBox?.query()?.build()?.findFirst()?.userID ?: ""
    val downloadBox = boxStore.boxFor(DownloadTable::class.java)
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
          // A row that is not DONE takes the media url when its own url is empty or when both urls
          // carry the same flag from DownLoadHelper.getUrlFlag. A DONE row keeps its url.
          if (data.downloadStatus != "DONE") {
            if (TextUtils.isEmpty(data.url)
              || (TextUtils.equals(
                DownLoadHelper.getUrlFlag(data.url.orEmpty()),
                DownLoadHelper.getUrlFlag(lMediaTable.url.orEmpty())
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
    // List form for one goods with comma-separated item ids; a blank goodsId or itemId gives an
    // error. Each media row found for those ids is paired with the download row of the same
    // itemId. A paired type-2 row is dropped from the list, so it is neither put nor returned.
    // Other paired rows are filled in from the media row, and a missing download row is created as
    // PAUSE. Download rows whose item has no media row stay in the list unchanged.
    val from = cc.getParamItem("goodsId") ?: ""
    val fromChilds = cc.getParamItem("itemId") ?: ""
    if (from.isBlank() || fromChilds.isBlank()) {
      CC.sendCCResult(cc.callId, CCResult.error(""))
      return false
    }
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
              list.remove(data)
              return@forEach
            } else {
              if (data.downloadStatus != "DONE") {
                if (TextUtils.isEmpty(data.url)
                  || (TextUtils.equals(
                    DownLoadHelper.getUrlFlag(data.url.orEmpty()),
                    DownLoadHelper.getUrlFlag(mediaTable.url.orEmpty())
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
        hasUpdate = true
      }
    }
    // hasUpdate is set after each media row except those paired with a type-2 download, which
    // leave through return@forEach first. So when every media row pairs with a type-2 download,
    // nothing is put and the reply is an error. Otherwise the whole list, including unchanged
    // rows, is put and returned.
    if (hasUpdate) {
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

    // Returns one download row for goodsId and itemId under exactly the current uid, with no
    // fallback to rows saved with an empty uid. A missing row gives an error with an empty
    // message.
    val from = cc.getParamItem("goodsId") ?: ""
    val fromCh = cc.getParamItem("itemId") ?: ""
    val userBox = boxStore.boxFor(UserTable::class.java)
    val user: String = userBox?.query()?.build()?.findFirst()?.userID ?: ""
    val downloadBox = boxStore.boxFor(DownloadTable::class.java)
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

    /**
     * Writes new list positions. key holds entries such as "g1,i1,0_g1,i2,1", each giving the
     * goodsId, itemId and new index of a row under the current uid. An entry that names no stored
     * row is skipped. An entry with fewer than three parts or a non-integer index throws while the
     * list is built, before any row is written.
     */
    private fun onSwapList(cc: CC) {
        val keyStr = cc.getParamItem<String>("key")
        val userId = boxStore.boxFor(UserTable::class.java).query().build().findFirst()?.userID
            ?: ""
        // "goodsId,itemId,index" entries separated by "_"
        val list: List<Triple<String, String, Int>>? = keyStr?.split("_")
            ?.map { it.split(",") }
            ?.map { Triple(it[0], it[1], it[2].toInt()) }
        val box = boxStore.boxFor(DownloadTable::class.java)
        list?.forEach {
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
            box.put(table ?: return@forEach)
        }
        CC.sendCCResult(
                cc.callId,
                CCResult.success()
        )
    }

    /**
     * Replaces only the content of the goods detail row for goodsId; the other fields keep their
     * values. A missing row gives an error.
     */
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
        // Collects the distinct goodsIds of all download rows, across every uid and status, in the
        // order the query returns them, and joins them with commas under "id". With no rows, the
        // value is an empty string.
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


    /**
     * Remaps resource ids. content is a JSON array of ResGoodsItem, each listing old (oId) to new
     * (nId) item ids for one goods id. Download and media rows of a listed goods get the new
     * itemId when their itemId matches an oId; oId "a" with nId "b" turns itemId "a" into "b".
     * Rows of goods that are not listed are put back unchanged.
     */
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
                // Bad JSON is reported as an error and no table is changed.
                CC.sendCCResult(cc.callId, CCResult.error("content is error"))
                return false
            }

        } else {
            emptyList()
        }

        // 替换下载表中的资源ID
        val box = boxStore.boxFor(DownloadTable::class.java)
        val downloads = box.query().build().find()
        downloads.forEach {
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
        // content, it is the only row kept.
        val query = goodsTableBox.query()
                .`in`(
                        GoodsDetailTable_.goodsId,
                        goodsList.map { it.id }
                                .toTypedArray().plus("recentList"),
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                ).build()
        // Each loaded detail row gets id 0, so the put after removeAll stores it as a new object
        // with a new id. For a listed goods, the row's itemId is remapped. Its content JSON, when
        // present, has the contentList ids remapped for type 4 and goodsInfo.statusMessage set to
        // 0. A missing part only skips that step, and unparsable content is left as it was.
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
                if (!contentStr.isNullOrEmpty()) {
                    try {
                        val contentObj = JSONObject(contentStr)
                        // 类型为4时，替换contentList中的资源ID
                        if (it.type == 4) {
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
        // The table is cleared and then refilled with exactly the rows held in goods.
        goodsTableBox.removeAll()
        goodsTableBox.put(goods)
        CC.sendCCResult(
                cc.callId,
                CCResult.success()
        )
        return false
    }

    /**
     * Builds the bean by position, so the argument order must follow GoodsMediaBean's constructor;
     * albumId comes last here. A null goodsId, resourceNum, itemId or orderNum becomes "", and a
     * null playTime becomes 0. The other fields pass through as stored.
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
                media.manuscriptComplete,
                media.albumId
        )
    }

    private fun updateOutTime(cc: CC): Boolean {
        return false
    }

    /**
     * One old-to-new item id pair of a resUpdate entry, filled by Gson from the JSON fields oId
     * and nId.
     */
    data class ResId(
            val oId: String,
            val nId: String
    )

    /**
     * One goods entry of resUpdate content. id is matched against goodsId in the download, media
     * and detail tables; type 4 also triggers remapping inside content.contentList; resList holds
     * the id pairs.
     */
    data class ResGoodsItem(
            val id: String,
            val type: Int,
            val resList: List<ResId>
    )
}
