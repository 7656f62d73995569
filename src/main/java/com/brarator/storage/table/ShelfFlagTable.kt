/*
 * Room table pairing a flag string with a uid string, both defaulting to empty.
 */
package com.brarator.storage.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ShelfFlagTable {
    /**
     * Left at 0, the id lets Room assign the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "flag")
    var flag: String = ""

    @ColumnInfo(name = "uid")
    var uid: String = ""

}
