package com.brarator.storage.component

import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.Utils
import com.brarator.storage.table.GoodsDetailTable
import com.brarator.storage.table.GoodsDetailTable_
import com.brarator.storage.table.MediaTable
import com.brarator.storage.table.MediaTable_
import com.pelletro.bean.GoodsMediaBean
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.objectbox.BoxStore

// Handlers that read, update and remove goods detail records, playback progress,
// sequence flags and the recent-list entry in the store.
class StorageComponent : IDynamicComponent {

    /**
     * Must be assigned before any handler runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var boxStore: BoxStore

    private fun getGoodsDetail(cc: CC): Boolean {
        val goodsId = (cc.getParamItem("goodsId") as String).toString()
        val goodsType: Int? = cc.getParamItem("goodsType") as Int?

        if (TextUtils.isEmpty(goodsId)) {
            CC.sendCCResult(cc.callId, CCResult.error("goodId is null"))
        } else {
            val goodsBox = boxStore.boxFor(GoodsDetailTable::class.java)
            val goodstable =
                goodsBox.query().equal(GoodsDetailTable_.goodsId, goodsId).equal(
                    GoodsDetailTable_.goodsType,
                    goodsType!!.toLong()
                ).
                build().findUnique()

            if (goodstable != null) {
                val result = CCResult.success()
                result.addData("content", goodstable?.content)
                // An empty or null itemId is returned as "" rather than null.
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
        // The result has already been sent synchronously above, so false tells CC not to wait for
        // a later one.
        return false
    }

    private fun updatePlayItem(cc: CC): Boolean {
        // Missing parameters default to "" and 0, so the empty-id check below also covers absent
        // keys.
        val goodsId = cc.getParamItem("goodsId") as String? ?: ""
        val itemId = cc.getParamItem("itemId") as String? ?: ""
        val time = cc.getParamItem("time") as Long? ?: 0
        if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(itemId)) {
            val detailBox = boxStore.boxFor(GoodsDetailTable::class.java)
            val mediaBox = boxStore.boxFor(MediaTable::class.java)
            // Both updates are independent: a missing detail or media row skips only that write.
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
        // Success is reported even when ids are empty or no row matched.
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    private fun setSequence(cc: CC): Boolean {
        val goodsId = cc.getParamItem("goodsId") as String?
        val swquence: Int? = cc.getParamItem("swquence", 0) as Int?
        if (!TextUtils.isEmpty(goodsId)) {
            val goodsBox = boxStore.boxFor(GoodsDetailTable::class.java)
            val table = goodsBox?.query()?.equal(GoodsDetailTable_.goodsId, goodsId)?.build()
                ?.findUnique()
            // Writes only when the flag differs from the stored one. An unchanged flag or a
            // missing row falls through to the same error result as an empty goodsId.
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

            recentTable.apply {
                // Branch order matters. Types -2 and -3 pin time to Long.MAX_VALUE. Null or any
                // other type except -1 copies the time of the goods' own detail row, or 0 if none.
                // Type -1 stamps the current time only when a nonzero time was passed; otherwise
                // the stored time is kept.
                if (goodsType != null && goodsType == -2 || goodsType != null && goodsType == -3) {
                    this.time = Long.MAX_VALUE
                } else if (goodsType == null || goodsType != -1) {
                    this.time = boxStore.boxFor(GoodsDetailTable::class.java)
                        ?.query()?.equal(GoodsDetailTable_.goodsId, goodsId)?.build()?.findUnique()?.time
                        ?: 0L
                } else if (time != 0.toLong()) {
                    this.time = System.currentTimeMillis()
                }
                // The row always gets a comma after goodsId, so splitting it later yields at least
                // two parts, e.g. "g1," gives ["g1", ""].
                this.itemId =
                    if (TextUtils.isEmpty(itemId)) "$goodsId," else "$goodsId,$itemId"
                if (!TextUtils.isEmpty(albumId)) this.itemId + "," else this.itemId + "," + albumId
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

    private fun getRecent(cc: CC): Boolean {
        var recentBox = boxStore.boxFor(GoodsDetailTable::class.java)
        val recentTable = recentBox?.query()?.equal(GoodsDetailTable_.goodsId, "recentList")
            ?.build()?.findUnique()
        if (recentTable != null) {
            // For type -1, content is a JSON array of GoodsMediaBean whose playTime is refreshed
            // from MediaTable, so positions saved by updatePlayItem show up here.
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
                // Only the returned content changes; the refreshed row is never put back into the
                // box.
                recentTable.content = Utils.toJSONString(bean)
            }
            var result = CCResult.success()
            result.addData("content", recentTable?.content)
            // itemId is stored as "goodsId,itemId[,albumId]"
            result.addData("itemId", recentTable?.itemId?.split(",")?.get(1))
            // albumId is returned only when the stored string splits into exactly three parts;
            // otherwise it is "".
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

    private fun deleteRecent(cc: CC, ccSend: Boolean = false): Boolean {
        val goodsBox = boxStore.boxFor(GoodsDetailTable::class.java)
        // remove() returns the number of rows deleted; null only if a step in the chain is null.
        val refCount = goodsBox?.query()?.equal(GoodsDetailTable_.goodsId, "recentList")?.build()?.remove()
        // A result is sent only when ccSend is true; with the default false the caller gets no
        // result from here.
        if (ccSend) {
            if ((refCount ?: 0) > 0) {
                CC.sendCCResult(cc.callId, CCResult.success())
            } else {
                CC.sendCCResult(cc.callId, CCResult.error("not find recentList"))
            }
        }
        return false
    }

}
