/*
 * Saves DownloadTable entities through an ObjectBox native cursor. put splits the properties over
 * two collect calls on the same cursor. The first, flagged PUT_FLAG_FIRST, carries four strings.
 * The second, flagged PUT_FLAG_COMPLETE, carries url, time, index, type, downloadProgress and the
 * entity ID, and returns the stored ID, which is set back on the entity. Property IDs come from
 * DownloadTable_, and a null value is sent with ID 0 so that slot is skipped.
 */
package com.brarator.storage.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DownloadTableCursor extends Cursor<DownloadTable> {
    private static final DownloadTable_.DownloadTableIdGetter ID_GETTER = DownloadTable_.__ID_GETTER;

    /**
     * Property IDs cached from DownloadTable_ for use in put; each must equal the ID in the
     * matching Property definition.
     */
    private static final int __ID_goodsId = DownloadTable_.goodsId.id;
    private static final int __ID_itemId = DownloadTable_.itemId.id;
    private static final int __ID_downloadStatus = DownloadTable_.downloadStatus.id;
    private static final int __ID_downloadProgress = DownloadTable_.downloadProgress.id;
    private static final int __ID_time = DownloadTable_.time.id;
    private static final int __ID_url = DownloadTable_.url.id;
    private static final int __ID_uid = DownloadTable_.uid.id;
    private static final int __ID_index = DownloadTable_.index.id;
    private static final int __ID_type = DownloadTable_.type.id;

    static final class Factory implements CursorFactory<DownloadTable> {
        public Cursor<DownloadTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DownloadTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public DownloadTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DownloadTable_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(DownloadTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given entity in the box using the given cursor.
     *
     * @return The ID of the entity (new or existing).
     */
    @Override
    public final long put(DownloadTable entity) {
        // A null string gets property ID 0 so the native side skips that pair; for example a null
        // goodsId sends (0, null).
        int __id1 = entity.getGoodsId() != null ? __ID_goodsId : 0;
        int __id2 = entity.getItemId() != null ? __ID_itemId : 0;
        int __id3 = entity.getDownloadStatus() != null ? __ID_downloadStatus : 0;
        int __id7 = entity.getUid() != null ? __ID_uid : 0;

        // Opens the put with entity ID 0 and only PUT_FLAG_FIRST, so nothing is stored until the
        // PUT_FLAG_COMPLETE call below runs on this same cursor.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, entity.getGoodsId(), __id2, entity.getItemId(), __id3, entity.getDownloadStatus(),__id7, entity.getUid());

        Float downloadProgress = entity.getDownloadProgress();
        int __id4 = downloadProgress != null ? __ID_downloadProgress : 0;
        String url = entity.getUrl();
        int __id9 = url != null ? __ID_url : 0;

        // Slots are three strings, one byte array, three longs, three ints, a float and a double;
        // time, index and type fill the long slots with their IDs always set. A null
        // downloadProgress sends (0, 0), so the Float is never unboxed.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, __id9, url, 0, null, 0, null, 0, null,  __ID_time, entity.getTime(), __ID_index, entity.getIndex(), __ID_type, entity.getType(), 0, 0, 0, 0, 0, 0, __id4, __id4 != 0 ? downloadProgress : 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }

}
