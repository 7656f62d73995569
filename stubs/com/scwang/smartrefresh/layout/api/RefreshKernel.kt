// Stand-in for SmartRefreshLayout 1.x: the kernel handed to a header on start (no members are called).
package com.scwang.smartrefresh.layout.api

interface RefreshKernel
