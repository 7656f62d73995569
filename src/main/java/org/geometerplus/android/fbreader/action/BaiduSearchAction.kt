/*
 * Opens a Baidu mobile search for the selected text through the CC component action
 * APP_ACTION_WEB. After the call, it clears the selection so the highlight goes away.
 */
package org.geometerplus.android.fbreader.action

import android.net.Uri

import com.billy.cc.core.component.CC

import org.geometerplus.android.fbreader.FBReaderActivity
import org.geometerplus.fbreader.fbreader.FBReaderApp

class BaiduSearchAction(baseActivity: FBReaderActivity, fbreader: FBReaderApp) : FBAndroidAction(baseActivity, fbreader) {
    /**
     * params are ignored; the query always comes from the current selection.
     */
    override fun run(vararg params: Any) {
        val searchText = reader.textView.selectedSnippet.text

        // Uri.encode percent-encodes the text, so spaces and non-ASCII characters stay inside the
        // wd query value.
        val cc = CC.obtainBuilder("CC_APP")
                .setContext(baseActivity)
                .setActionName("APP_ACTION_WEB")
                .addParam("APP_KEY_WEB_URL", "https://m.baidu.com/s?wd=" + Uri.encode(searchText))
                .build()

        cc.call()

        reader.textView.clearSelection()

    }
}
