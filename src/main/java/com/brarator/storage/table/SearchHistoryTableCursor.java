/*
 * Writes SearchHistoryTable entities into an ObjectBox store. put reads each field through its
 * getter and sends the non-null ones with their property ids to a single native collect call. It
 * then stores the id that call returns back on the entity. Property ids and the id getter come
 * from SearchHistoryTable_, whose Factory lets the store create this cursor for a transaction.
 */
package com.brarator.storage.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor: SearchHistoryTable
 */
public final class SearchHistoryTableCursor extends Cursor<SearchHistoryTable> {
    /**
     * Shared with SearchHistoryTable_, so getId and the store read the id the same way.
     */
    private static final SearchHistoryTable_.SearchHistoryTableIdGetter ID_GETTER = SearchHistoryTable_.__ID_GETTER;

    /**
     * Property ids are resolved once here rather than on every put.
     */
    private final static int __ID_userId = SearchHistoryTable_.userId.id;
    private final static int __ID_searchBody = SearchHistoryTable_.searchBody.id;
    private final static int __ID_time = SearchHistoryTable_.time.id;

    public SearchHistoryTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchHistoryTable_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SearchHistoryTable entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SearchHistoryTable entity) {
        String userId = entity.getUserId();
        // A property id of 0 makes the collector skip the slot, so a null userId is left out
        // instead of written.
        int __id3 = userId != null ? __ID_userId : 0;
        String searchBody = entity.getSearchBody();
        int __id4 = searchBody != null ? __ID_searchBody : 0;
        Long time = entity.getTime();
        // The ternary in the collect call unboxes time only when __id5 is non-zero, so a null time
        // sends id 0 and value 0 without throwing.
        int __id5 = time != null ? __ID_time : 0;

        // Flag 3 marks this call as both the first and the completing one, so the entity id goes
        // in here; unused string, byte array and numeric slots carry id 0.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id3, userId, __id4, searchBody, 0, null, 0, null, __id5, __id5 != 0 ? time : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // After put, the entity holds the id the store used, including a newly assigned one.
        entity.setId(__assignedId);
        return __assignedId;
    }
    static final class Factory implements CursorFactory<SearchHistoryTable> {
        @Override
        public Cursor<SearchHistoryTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SearchHistoryTableCursor(tx, cursor, boxStore);
        }
    }
}
