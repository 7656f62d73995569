// Plain stand-in for Umeng's carrier number verification SDK (com.umeng.umverify, not served): a custom layout
// added to a page, handed to its delegate once inflated.
package com.umeng.umverify.view

class UMAuthRegisterXmlConfig(val layoutId: Int, val delegate: UMAbstractPnsViewDelegate?) {

    class Builder {
        private var layoutId = 0
        private var delegate: UMAbstractPnsViewDelegate? = null
        fun setLayout(layoutId: Int, delegate: UMAbstractPnsViewDelegate) = apply {
            this.layoutId = layoutId
            this.delegate = delegate
        }
        fun build() = UMAuthRegisterXmlConfig(layoutId, delegate)
    }
}
