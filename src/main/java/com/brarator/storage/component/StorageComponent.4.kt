package com.brarator.storage.component

import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.Utils
import com.brarator.storage.table.SearchHistoryTable
import com.brarator.storage.table.SearchHistoryTable_
import com.brarator.storage.table.ShelfLikeTable
import com.brarator.storage.table.ShelfLikeTable_
import com.brarator.storage.table.UserTable
import com.pelletro.bean.ShelfGoodsOpBean
import io.objectbox.Box
import io.objectbox.BoxStore

class StorageComponent : IDynamicComponent {
    private lateinit var boxStore: BoxStore

    /**
     * 根据逗号分隔的多个id查询探学书架商品信息
     */
    private fun studyItemById(cc: CC): Boolean {
        val mBoxStore: Box<ShelfLikeTable> = boxStore.boxFor(ShelfLikeTable::class.java)
        val user: UserTable? = boxStore.boxFor(UserTable::class.java)
            .all
            .firstOrNull()
        // With no user row this becomes the string "null", so the query only matches rows whose
        // uid is literally "null".
        val userId = user?.userID.toString()
        val key = cc.getParamItem<String>("key", "")
        val result = CCResult.success()
        // Ids are split on commas without trimming, so " 12" will not match goodsId "12".
        val ids = if (!key.isNullOrEmpty()) key.split(",").toTypedArray() else emptyArray()
        if (!key.isNullOrEmpty()){
            val query = mBoxStore.query().run {
                equal(ShelfLikeTable_.uid, userId)
                `in`(ShelfLikeTable_.goodsId, ids)
                // Rows with isDelete 2 are left out of every shelf listing.
                notEqual(ShelfLikeTable_.isDelete, 2)
                orderDesc(ShelfLikeTable_.updateTime)
                build()
            }
            val goodsList = query.find()
            result.addData("STORAGEKEY_STUDY_LIKE", Utils.toJSONString(goodsList))
        }
        // An empty key is still answered with success, just without the STORAGEKEY_STUDY_LIKE
        // data.
        CC.sendCCResult(cc.callId, result)
        // Returning false tells CC the result was already sent synchronously by the call above.
        return false
    }

    /**
     * 根据商品是否购买筛选探学书架信息
     */
    private fun studyItemByBuy(cc: CC): Boolean {
        val mBoxStore: Box<ShelfLikeTable> = boxStore.boxFor(ShelfLikeTable::class.java)
        val user: UserTable? = boxStore.boxFor(UserTable::class.java)
            .all
            .firstOrNull()
        val userId = user?.userID.toString()
        val key = cc.getParamItem("key", -1)
        val result = CCResult.success()
        val query = mBoxStore.query().run {
            equal(ShelfLikeTable_.uid, userId)
            // Any key other than 0, 1 or 2, including the default -1, adds no filter here, so all
            // of the user's non-deleted rows are returned.
            when (key) {
                0 -> equal(ShelfLikeTable_.buyStatus, 0)
                // Conditions are ANDed by default; the explicit and() only joins state and
                // buyStatus.
                1 -> equal(ShelfLikeTable_.state, 0).and().equal(ShelfLikeTable_.buyStatus, 1)
                // or() joins just the two conditions around it, giving (state 1 or buyStatus 2)
                // before the AND with uid and isDelete.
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
        val mBoxStore: Box<ShelfLikeTable> = boxStore.boxFor(ShelfLikeTable::class.java)
        val user: UserTable? = boxStore.boxFor(UserTable::class.java)
            .all
            .firstOrNull()
        val userId = user?.userID.toString()
        val key = cc.getParamItem("key", -1)
        val result = CCResult.success()
        // A key of zero or less, including the missing-key default -1, returns success with no
        // data.
        if (key > 0){
            val query = mBoxStore.query().run {
                equal(ShelfLikeTable_.uid, userId)
                // Types 9 and 10 are treated as one group, so asking for either returns both.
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
                // This is a substring match on goodsId, unlike the exact in() match in
                // studyItemById.
                contains(ShelfLikeTable_.goodsId, key)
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
     * 根据goodsName模糊搜索擦线书架商品信息
     */
    private fun studySearchByName(cc: CC): Boolean {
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
        val mBoxStore: Box<ShelfLikeTable> = boxStore.boxFor(ShelfLikeTable::class.java)
        val user: UserTable? = boxStore.boxFor(UserTable::class.java)
            .query().build().findFirst()
        val userId = user?.userID.toString()
        val query = mBoxStore.query().run {
            equal(ShelfLikeTable_.uid, userId)
            // Any nonzero isDelete counts as a pending change; each entry carries its flag so the
            // receiver can tell removals from additions.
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
        val content = cc.getParamItem<String>("content")
        val user: UserTable? = boxStore.boxFor(UserTable::class.java).all.firstOrNull()
        val userId = user?.userID
        // A missing user also lands in the error branch, which still reports "content is null".
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(userId)) {
            val userSearchBox = boxStore.boxFor(SearchHistoryTable::class.java)
            val query = userSearchBox.query().run {
                equal(SearchHistoryTable_.userId, userId.toString())
                // Newest first, so the last element is the oldest entry, the one evicted below.
                orderDesc(SearchHistoryTable_.time)
                build()
            }
            val allList = query.find()
            // Only an exact text match counts as a repeat; repeats get a fresh time instead of a
            // new row.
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
                    // Only one entry is removed, keeping the history at 50 once the new row is
                    // added.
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

}
