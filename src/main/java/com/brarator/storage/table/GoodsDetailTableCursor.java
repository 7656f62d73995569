/*
 * Saves GoodsDetailTable entities through an ObjectBox native cursor. put makes two collect calls
 * on the same cursor: the first, flagged PUT_FLAG_FIRST, carries goodsId, itemId, content and
 * goodsName. The second, flagged PUT_FLAG_COMPLETE, carries goodsCover, goodsProgres, time,
 * goodsType, sequenceFlag and the entity ID. The stored ID it returns is set back on the entity.
 * Property IDs come from GoodsDetailTable_.
 */
package com.brarator.storage.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class GoodsDetailTableCursor extends Cursor<GoodsDetailTable> {
    private static final GoodsDetailTable_.GoodsDetailTableIdGetter ID_GETTER = GoodsDetailTable_.__ID_GETTER;

    /**
     * Property IDs cached from GoodsDetailTable_; these are IDs, not ordinals, and from goodsName
     * on the two differ.
     */
    private static final int __ID_goodsId = GoodsDetailTable_.goodsId.id;
    private static final int __ID_itemId = GoodsDetailTable_.itemId.id;
    private static final int __ID_goodsType = GoodsDetailTable_.goodsType.id;
    private static final int __ID_content = GoodsDetailTable_.content.id;
    private static final int __ID_time = GoodsDetailTable_.time.id;
    private static final int __ID_goodsName = GoodsDetailTable_.goodsName.id;
    private static final int __ID_goodsCover = GoodsDetailTable_.goodsCover.id;
    private static final int __ID_goodsProgres = GoodsDetailTable_.goodsProgres.id;
    private static final int __ID_sequenceFlag = GoodsDetailTable_.sequenceFlag.id;

    static final class Factory implements CursorFactory<GoodsDetailTable> {
        public Cursor<GoodsDetailTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new GoodsDetailTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public GoodsDetailTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GoodsDetailTable_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(GoodsDetailTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given entity in the box using the given cursor.
     *
     * @return The ID of the entity (new or existing).
     */
    @Override
    public final long put(GoodsDetailTable entity) {
        // A null string maps to property ID 0, which tells the native side to skip that pair; for
        // example a null content sends (0, null).
        int __id1 = entity.getGoodsId() != null ? __ID_goodsId : 0;
        int __id2 = entity.getItemId() != null ? __ID_itemId : 0;
        int __id5 = entity.getContent() != null ? __ID_content : 0;
        int __id7 = entity.getGoodsName() != null ? __ID_goodsName : 0;

        // Opens the put with entity ID 0 and only PUT_FLAG_FIRST; the row is stored only by the
        // PUT_FLAG_COMPLETE call below.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, entity.getGoodsId(), __id2, entity.getItemId(), __id5, entity.getContent(), __id7, entity.getGoodsName());

        String goodsCover = entity.getGoodsCover();
        int __id8 = goodsCover != null ? __ID_goodsCover : 0;
        String goodsProgres = entity.getGoodsProgres();
        int __id9 = goodsProgres != null ? __ID_goodsProgres : 0;
        // goodsType and sequenceFlag are boxed Integers and may be null; a zero ID below stops
        // them from being unboxed.
        Integer goodsType = entity.getGoodsType();
        int __id3 = goodsType != null ? __ID_goodsType : 0;
        Integer sequenceFlag = entity.getSequenceFlag();
        int __id10 = sequenceFlag != null ? __ID_sequenceFlag : 0;

        // time, goodsType and sequenceFlag fill the three long slots; the third string, byte
        // array, int, float and double slots are all sent with ID 0. A null goodsType sends (0,
        // 0).
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, __id8, goodsCover, __id9, goodsProgres,0, null, 0, null,  __ID_time, entity.getTime(), __id3, __id3 != 0 ? goodsType : 0, __id10, __id10 != 0 ? sequenceFlag : 0,  0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }

}
