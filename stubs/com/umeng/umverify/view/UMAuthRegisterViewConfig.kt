// Plain stand-in for Umeng's carrier number verification SDK (com.umeng.umverify, not served): a custom view
// added to the auth page, with its click handler.
package com.umeng.umverify.view

import android.content.Context
import android.view.View

class UMAuthRegisterViewConfig(val view: View?, val rootViewId: Int, val customInterface: CustomInterface?) {

    fun interface CustomInterface {
        fun onClick(context: Context)
    }

    class Builder {
        private var view: View? = null
        private var rootViewId = 0
        private var customInterface: CustomInterface? = null
        fun setView(view: View) = apply { this.view = view }
        fun setRootViewId(id: Int) = apply { rootViewId = id }
        fun setCustomInterface(c: CustomInterface) = apply { customInterface = c }
        fun build() = UMAuthRegisterViewConfig(view, rootViewId, customInterface)
    }
}
