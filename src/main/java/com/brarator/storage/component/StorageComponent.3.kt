package com.brarator.storage.component

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CC.sendCCResult
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.LogUtils.LOGE
import com.brarator.citicacademybase.utils.Utils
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
import io.objectbox.BoxStore
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder.StringOrder

/**
 * Storage calls over ObjectBox boxes. Every record is scoped to the uid of the first UserTable
 * row.
 */
class StorageComponent : IDynamicComponent {

    private lateinit var boxStore: BoxStore

    private fun studyDelete(cc : CC): Boolean {
        val goodsId = cc.getParamItem("goodsId" ,"") as String
        if (goodsId.isNotEmpty()) {
            val userTable = boxStore.boxFor(UserTable::class.java).all.firstOrNull()
            // With no user row this becomes the literal string "null", and queries then match rows
            // stored under that uid.
            val userID : String = userTable?.userID.toString()
            val type = cc.getParamItem("type" , -1) as Int
            // goodsId is a comma-separated list, matched case-sensitively.
            val list : Array<String> = (cc.getParamItem("goodsId" , "") as String).split(",").toTypedArray()
            if (list.isNotEmpty()){
                // Type 0 targets use rows, 1 like rows and 2 both. Any other type changes nothing
                // but still reports success.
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
        // The result is sent here before returning false, on every path.
        sendCCResult(cc.callId , CCResult.success())
        return false
    }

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
        // There is at most one flag row per uid. It is created on first sync and overwritten
        // afterwards, even with a null flag.
        if(null == flagTable){
            flagTable = ShelfFlagTable()
        }
        flagTable.flag = flag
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
        var timeout = 0
        arraySyncJson.forEach { item->
            item.updateTime -= timeout
            timeout++
        }
        if (arraySyncJson.isNotEmpty()) {
            val removeGoodsId = arrayListOf<String?>()
            val addTable = arrayListOf<ShelfLikeTable>()
            arraySyncJson.forEach { item->
                when {
                    // Incoming isDelete 2 removes the stored rows for that goodsId, and 1 adds or
                    // updates the row. A 0 only gets its fields reset below.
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
            if(addTable.isNotEmpty()){
                // 比较更新时间
                val oldTable = shelfLikeTables.query{
                    equal(ShelfLikeTable_.uid , userID)
                    and()
                    `in`(ShelfLikeTable_.goodsId , addTable.map { it.goodsId }.toTypedArray().replaceNullsWith("") , StringOrder.CASE_SENSITIVE)
                }.find()
                // An incoming row takes the stored row's id, so put overwrites it rather than
                // inserting a duplicate. It also keeps the stored updateTime. Only the last
                // incoming entry with that goodsId is matched.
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
}
