/*
 * Holds one saved search: who made it (userId), the query text and when.
 */
package com.brarator.storage.table

/**
 * 搜索记录表
 */
class SearchHistoryTable {
    var id: Long = 0
    var userId: String? = null
    var searchBody: String? = null
    var time: Long? = 0L
}
