// Stand-in for SmartRefreshLayout 1.x: the header states that CiticRefreshHeader tells apart.
package com.scwang.smartrefresh.layout.constant

enum class RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
