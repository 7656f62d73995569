/*
 * Writes DbVersion entities through an ObjectBox native cursor. The nested Factory builds one
 * cursor per transaction and handle, getId reads the key through the ID getter from DbVersion_,
 * and put sends the version value and the entity ID in a single collect call. The ID the store
 * assigns is then set back on the entity.
 */
package com.brarator.storage.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DbVersionCursor extends Cursor<DbVersion> {
    private static final DbVersion_.DbVersionIdGetter ID_GETTER = DbVersion_.__ID_GETTER;

    /**
     * Cached ID of the version property, taken from DbVersion_ so put can pass it without a
     * lookup; it must match the ID given there.
     */
    private static final int __ID_version = DbVersion_.version.id;

    static final class Factory implements CursorFactory<DbVersion> {
        public Cursor<DbVersion> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DbVersionCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public DbVersionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DbVersion_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(DbVersion entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given entity in the box using the given cursor.
     * 
     * @return The ID of the entity (new or existing).
     */
    @Override
    public final long put(DbVersion entity) {
        // PUT_FLAG_FIRST together with PUT_FLAG_COMPLETE makes this one call both open and finish
        // the put. The unused long and int slots carry property ID 0, so only version is written;
        // an entity ID of 0 asks the store for a new ID.
        long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __ID_version, entity.getVersion(), 0, 0, 0, 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }

}
