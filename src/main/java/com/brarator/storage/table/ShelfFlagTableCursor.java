/*
 * Stores ShelfFlagTable entities. put sends the two string fields flag and uid, skipping any that
 * are null, together with the entity id in one native collect call marked as first and completing.
 * It then writes the returned id back on the entity. Property ids and the id getter come from
 * ShelfFlagTable_, whose factory builds this cursor.
 */
package com.brarator.storage.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor: ShelfFlagTable
 */
public final class ShelfFlagTableCursor extends Cursor<ShelfFlagTable> {
    private static final ShelfFlagTable_.ShelfFlagTableIdGetter ID_GETTER = ShelfFlagTable_.__ID_GETTER;

    /**
     * Cached property ids, read once from ShelfFlagTable_.
     */
    private final static int __ID_flag = ShelfFlagTable_.flag.id;
    private final static int __ID_uid = ShelfFlagTable_.uid.id;

    public ShelfFlagTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShelfFlagTable_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ShelfFlagTable entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ShelfFlagTable entity) {
        String flag = entity.getFlag();
        // Property id 0 tells the collector to ignore the slot, so a null flag is not written.
        int __id1 = flag != null ? __ID_flag : 0;
        String uid = entity.getUid();
        int __id2 = uid != null ? __ID_uid : 0;

        // Only two string slots are used; the remaining slots carry id 0 with null or zero values.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, flag, __id2, uid, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The entity now carries the id the store used.
        entity.setId(__assignedId);
        return __assignedId;
    }
    static final class Factory implements CursorFactory<ShelfFlagTable> {
        @Override
        public Cursor<ShelfFlagTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ShelfFlagTableCursor(tx, cursor, boxStore);
        }
    }
}
