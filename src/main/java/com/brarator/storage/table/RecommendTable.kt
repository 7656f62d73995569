package com.brarator.storage.table

/**
 * 推荐表, one row per uid.
 */
class RecommendTable {
    var id: Long = 0
    var uid: String = ""
    var content: String? = null
}
