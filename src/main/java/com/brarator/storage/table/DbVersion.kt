package com.brarator.storage.table

/**
 * 数据库版本表: a single row holding the version the stored data has been migrated to.
 */
class DbVersion {
    var id: Long = 0
    var version: Int = 0
}
