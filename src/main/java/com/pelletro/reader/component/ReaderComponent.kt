/*
 * Exposes the reader as a CC component named READER that handles two actions. "init" starts the
 * reader application with the caller's Application. "open" builds a Book from the call's
 * parameters and launches FBReaderActivity with it. Each handler sends its CCResult with
 * CC.sendCCResult before returning false, and an unknown action gets an error result. Opening a
 * book first finishes any reader activity already in the shared activity list, and may ask the
 * STORAGE component synchronously to fill in the book's store flag.
 */
package com.pelletro.reader.component

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.application.CiticApplication
import com.pelletro.reader.model.bean.Book

import org.geometerplus.android.fbreader.FBReaderActivity
import org.geometerplus.android.fbreader.FBReaderApplication

class ReaderComponent : IDynamicComponent {
    /**
     * A null call falls through to the error branch, since its action name is then null.
     */
    override fun onCall(cc: CC?): Boolean {
        return when (cc?.actionName) {
            "init" -> {
                init(cc!!)
            }
            "open" -> {
                openBook(cc!!)
            }
            else -> {
                CC.sendCCResult(cc?.callId, CCResult.error("Invalid Action"))
                false
            }
        }

    }

    override fun getName(): String {
        return "READER"
    }

    /**
     * 初始化阅读SDK
     */
    private fun init(cc: CC): Boolean {
        // The call's context must be an Application; any other context makes this cast throw
        // ClassCastException.
        FBReaderApplication.getInstance().onInit(cc.context as Application)
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    private fun openBook(cc: CC): Boolean {
        val context = cc.context
        if (context is Activity) {
            val activity = cc.context as Activity

            // Close any reader that is already open before starting a new one
            for (activity1 in CiticApplication.instance.activityList) {
                if (activity1 is FBReaderActivity)
                    activity1?.finish()
            }
            val intent = Intent("android.dbreader.action.VIEW")
            intent.setClass(context, FBReaderActivity::class.java)
            val goodsId = cc.getParamItem<String>("goodsID") ?: ""
            val bookExtNumber = cc.getParamItem<String>("READERKEY_BOOKEXTNUM") ?: ""
            val path = cc.getParamItem<String>("path") ?: ""
            val name = cc.getParamItem<String>("name") ?: ""
            val cover = cc.getParamItem<String>("cover") ?: ""
            val author = cc.getParamItem<String>("author") ?: ""
            // Unlike the other text parameters, a missing downloadUrl comes from the default
            // argument. storeFlag accepts any Number and defaults to -1.
            val downloadUrl = cc.getParamItem("downloadUrl", "") as String
            val storeFlag = (cc.getParamItem("storeFlag", -1) as Number).toInt()
            val book = Book(name, cover, path, goodsId, bookExtNumber, author, downloadUrl, storeFlag)
            // -1 means the caller gave no store flag, so local storage decides it. The flag
            // becomes 1 only when that call succeeds and returns a non-empty STORAGEKEY_STUDY_LIKE
            // list.
            if (-1 == book.storeFlag) {//这时候去查询是否在数据库中
                val result = CC.obtainBuilder("STORAGE").setContext(context).setActionName("studyItemDeleteById")
                        .addParam("key", book.goodsId).build().call()
                if (result.isSuccess) {
                    val found = result.getDataItem<CharSequence>("STORAGEKEY_STUDY_LIKE")
                    // A returned string of exactly "[]" counts as an empty list, so the flag stays
                    // -1.
                    if (!TextUtils.isEmpty(found) && found.toString() != "[]") {
                        book.storeFlag = 1
                    }
                }
            }
            intent.putExtra("myBook", book as Parcelable)
            // Missing progress defaults to 0.0, and a missing chapter number defaults to -1.
            intent.putExtra("READ_PROGRESS", cc.getParamItem<Double>("READ_PROGRESS") ?: 0.00)
            intent.putExtra("READ_CHAPTER_NUM", cc.getParamItem<Int>("READ_CHAPTER_NUM") ?: -1)

            activity.startActivity(intent)
            CC.sendCCResult(cc.callId, CCResult.success())
            return false
        } else {
            // Opening needs an Activity context, because the reader is started from that activity.
            CC.sendCCResult(cc.callId, CCResult.error("Error Context"))
            return false

        }
    }
}
