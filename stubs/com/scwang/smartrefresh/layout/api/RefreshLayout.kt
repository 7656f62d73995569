// Stand-in for SmartRefreshLayout 1.x: the refresh layout type handed to a header (no members are called).
package com.scwang.smartrefresh.layout.api

interface RefreshLayout
