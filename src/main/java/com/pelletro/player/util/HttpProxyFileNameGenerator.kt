package com.pelletro.player.util

import android.net.Uri
import android.text.TextUtils
import com.danikula.videocache.ProxyCacheUtils
import com.danikula.videocache.file.FileNameGenerator

/**
 * 代理缓存的文件名生成
 */
class HttpProxyFileNameGenerator : FileNameGenerator {
    /**
     * The name comes from flag first, then goodsId_itemId, then the MD5 of the whole URL. A
     * literal "null" counts as absent. Every name ends in "citic", e.g. goodsId=12&itemId=34 gives
     * "12_34citic", so URLs that differ only in other parameters share one cache file.
     */
    override fun generate(url: String): String {
        Uri.parse(url).let { uri ->
            //原路径中的goodsId，itemId
            val goodsId = uri.getQueryParameter("goodsId")
            val itemId = uri.getQueryParameter("itemId")
            val md5 = uri.getQueryParameter("flag")
            //文件名后缀citic
            return "${
                if (TextUtils.isEmpty(md5) || md5 == "null") {
                    if (TextUtils.isEmpty(goodsId) || goodsId == "null" || TextUtils.isEmpty(
                            itemId
                        ) || itemId == "null"
                    ) {
                        ProxyCacheUtils.computeMD5(url)
                    } else {
                        goodsId + "_" + itemId
                    }
                } else {
                    md5
                }
            }citic"
        }
    }
}
