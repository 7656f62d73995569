// Stand-in for SmartRefreshLayout 1.x: how a header moves while pulled (Translate: it slides with the content).
package com.scwang.smartrefresh.layout.constant

enum class SpinnerStyle {
    Translate
}
