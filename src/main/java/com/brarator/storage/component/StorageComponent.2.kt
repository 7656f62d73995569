package com.brarator.storage.component

import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.storage.table.RecommendTable
import com.brarator.storage.table.RecommendTable_
import com.brarator.storage.table.ShelfLikeTable
import com.brarator.storage.table.ShelfLikeTable_
import com.brarator.storage.table.UserTable
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.objectbox.BoxStore
import io.objectbox.query.QueryBuilder

// Handlers that read and write the user record, the recommendation record and the study-like
// shelf entries kept in ObjectBox.
class StorageComponent : IDynamicComponent {

    private lateinit var boxStore: BoxStore

    private fun getUser(cc: CC): Boolean {
        val userDao = boxStore.boxFor(UserTable::class.java)
        val user = userDao.all
        // Only the first stored user is reported. Any others are ignored.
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
                // The weibo value is published under the key "sian".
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

    private fun setRecommend(cc: CC): Boolean {
        val content = cc.getParamItem<String>("content")
        val recommendDao = boxStore.boxFor(RecommendTable::class.java)
        var uid = boxStore.boxFor(UserTable::class.java).all?.firstOrNull()?.userID
        // Both null and empty userIDs fall back to "", so records made without a user share one
        // slot. This also makes the later uid!! safe.
        if(TextUtils.isEmpty(uid)){
            uid = ""
        }
        // This is an upsert keyed by uid: the existing row is reused, otherwise a new one is
        // created.
        val table = recommendDao.query().equal(RecommendTable_.uid,uid).build().findFirst()?:RecommendTable()
        table.uid = uid!!
        table.content = content
        recommendDao.put(table)
        CC.sendCCResult(cc.callId,CCResult.success())
        return false
    }

    private fun getRecommend(cc:CC) : Boolean{
        val recommendDao = boxStore.boxFor(RecommendTable::class.java)
        var uid = boxStore.boxFor(UserTable::class.java).all?.firstOrNull()?.userID
        if(TextUtils.isEmpty(uid)){
            uid = ""
        }
        val recommend = recommendDao.query().equal(RecommendTable_.uid,uid).build().findFirst()
        val result = CCResult.success()
        // When no row exists, the result is still success, just without the "content" key.
        if(recommend != null){
            result.addData("content",recommend?.content)
        }
        CC.sendCCResult(cc.callId,result)
        return false
    }

    private fun studyAdd(cc: CC): Boolean {
        val shelfLikeDao = boxStore.boxFor(ShelfLikeTable::class.java)
        // With no user, userID.toString() yields the string "null", so entries are stored under
        // uid "null", unlike the recommendation handlers, which use "".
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
                // This fetches every matching row in one query. The case-sensitive match agrees
                // with the == comparison used when pairing rows.
                `in`(
                    ShelfLikeTable_.goodsId,
                    replaceNullsWith(remoteList.map { it.goodsId }.toTypedArray(), ""),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            }.build().find()
            val finalList = mutableListOf<ShelfLikeTable>()
            remoteList.forEach { remote ->
                val local = localList.lastOrNull { it.goodsId == remote.goodsId }
                remote.uid = uid
                if (local == null) {
                    remote.isDelete = 1
                    finalList.add(remote)
                } else {
                    local.apply {
                        // A non-zero isDelete is normalised to 1 and 0 is kept, so an existing
                        // entry with isDelete 0 stays that way. New entries always get 1.
                        if (isDelete != 0) {
                            isDelete = 1
                        }
                        // A progress of zero or below in the payload never overwrites local
                        // progress, but updateTime is always taken from the payload, even if it is
                        // older.
                        if (remote.progress > 0) {
                            progress = remote.progress
                        }
                        updateTime = remote.updateTime
                    }
                    finalList.add(local)
                }
            }
            // All changes are written with a single put.
            shelfLikeDao.put(finalList)
        }
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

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
                    replaceNullsWith(remoteList.map { it.goodsId }.toTypedArray(), ""),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            }.build().find()
            val finalList = mutableListOf<ShelfLikeTable>()
            remoteList.forEach { remote ->
                val local = localList.lastOrNull { it.goodsId == remote.goodsId }
                remote.uid = uid
                // Update only changes rows that already exist. Unknown goodsIds are dropped and
                // isDelete is left untouched.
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
}
