// Plain stand-in for Umeng's carrier number verification SDK (com.umeng.umverify, not served): delegate of a
// custom layout added to the auth or privacy page.
package com.umeng.umverify.view

import android.view.View

abstract class UMAbstractPnsViewDelegate {
    abstract fun onViewCreated(view: View)
}
