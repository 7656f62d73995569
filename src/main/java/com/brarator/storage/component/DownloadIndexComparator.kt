/*
 * Orders DownloadTable objects by index; a non-DownloadTable argument makes the cast throw
 * ClassCastException.
 */
package com.brarator.storage.component

import com.brarator.storage.table.DownloadTable

class DownloadIndexComparator<T> : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int = compareValues((o1 as DownloadTable).index, (o2 as DownloadTable).index)
}
