/*
 * Resolves the URI to play for an audio item and hands it to the callback. It asks the STORAGE
 * component for the item's download record; if the record is marked DONE and a readable file
 * exists, the local file wins, otherwise audioUrl is used. The chosen http or file URL is then
 * routed through the HTTP proxy cache when one is available.
 */
package com.pelletro.player.audioplayservice.audioplay

import android.net.Uri
import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.DownLoadHelper
import com.pelletro.player.util.HttpProxyCacheUtils
import com.google.gson.Gson

object AudioPlayUriProvider {

    @JvmStatic
    fun getAudioPlayUri(
        goodsID: String,
        itemID: String,
        url: String,
        audioUrl: String,
        callback: (Uri) -> Unit
    ) {
        // The record is looked up by goods and item ID; everything below runs in the async result
        // lambda, not before this function returns.
        CC.obtainBuilder("STORAGE").setActionName("STORAGEACTION_GET_DOWNLOAD_ITEM")
            .addParam("goodsId", goodsID)
            .addParam("itemId", itemID)
            .build()
            .callAsyncCallbackOnMainThread { _, ccResult ->
                var playURL: String = audioUrl
                // On a failed call or a missing record, playURL stays as audioUrl.
                if (ccResult.isSuccess) {
                    val json =
                        ccResult.getDataItem<String?>("KEY_JSON")
                    // A blank or unparsable JSON string gives a null record, which fails the DONE
                    // check below.
                    val downloadItem = if (json.isNullOrBlank()) {
                        null
                    } else {
                        val gson = Gson()
                        try {
                            gson.fromJson(
                                json,
                                AudioListProvider.DownloadDBItem::class.java
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                    if (TextUtils.equals("DONE", downloadItem?.downloadStatus)) {
                        val file = DownLoadHelper.getMediaDownloadFile(
                            goodsID,
                            itemID,
                            url
                        )
                        // The first file checked is from the three-argument call; the file from
                        // the call with false is tried only when the first is missing or
                        // unreadable. If neither is readable, audioUrl is kept.
                        if (file.exists() && file.canRead()) {
                            playURL = Uri.fromFile(file).toString()
                        } else {
                            val smallFile =
                                DownLoadHelper.getMediaDownloadFile(goodsID, itemID, url, false)
                            if (smallFile.exists() && smallFile.canRead()) {
                                playURL = Uri.fromFile(smallFile).toString()
                            }
                        }
                    }
                }

                val fixLocalUri = playURL
                // The check ignores case. A URL not starting with http or file never reaches the
                // callback.
                if (fixLocalUri.lowercase().startsWith("http")
                    || fixLocalUri.lowercase().startsWith("file")
                ) {
                    val proxy =
                        HttpProxyCacheUtils.getHttpProxyCache()
                    //获取缓存VideoProxy
                    //这里装载缓存服务器失败 加载原有url即没有本地缓存的功能
                    playURL = proxy?.getProxyUrl(fixLocalUri) ?: fixLocalUri
                    val playUri = Uri.parse(playURL)
                    callback(playUri)
                }
            }
    }

}
