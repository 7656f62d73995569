/*
 * Stores ShelfUseTable entities with the same three-call put as the ShelfLikeTable cursor. A first
 * call (flag 1) sends four strings, a middle call (flag 0) sends the other strings and most
 * numbers, and a completing call (flag 2) sends the rest with the entity id. The id that call
 * returns is written back on the entity. Unlike the other numeric fields, buyStatus is read boxed,
 * so it can be null and is then left out.
 */
package com.brarator.storage.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor: ShelfUseTable
 */
public final class ShelfUseTableCursor extends Cursor<ShelfUseTable> {
    /**
     * Shared id reader from ShelfUseTable_, used by getId.
     */
    private static final ShelfUseTable_.ShelfUseTableIdGetter ID_GETTER = ShelfUseTable_.__ID_GETTER;

    /**
     * Property ids cached from ShelfUseTable_ so put does not resolve them on every call.
     */
    private final static int __ID_goodsId = ShelfUseTable_.goodsId.id;
    private final static int __ID_goodsName = ShelfUseTable_.goodsName.id;
    private final static int __ID_goodsImg = ShelfUseTable_.goodsImg.id;
    private final static int __ID_goodsType = ShelfUseTable_.goodsType.id;
    private final static int __ID_goodsTypeImg = ShelfUseTable_.goodsTypeImg.id;
    private final static int __ID_goodsSubType = ShelfUseTable_.goodsSubType.id;
    private final static int __ID_contentClaInfoId = ShelfUseTable_.contentClaInfoId.id;
    private final static int __ID_claName = ShelfUseTable_.claName.id;
    private final static int __ID_state = ShelfUseTable_.state.id;
    private final static int __ID_buyStatus = ShelfUseTable_.buyStatus.id;
    private final static int __ID_progress = ShelfUseTable_.progress.id;
    private final static int __ID_tryType = ShelfUseTable_.tryType.id;
    private final static int __ID_contentType = ShelfUseTable_.contentType.id;
    private final static int __ID_updateTime = ShelfUseTable_.updateTime.id;
    private final static int __ID_isDelete = ShelfUseTable_.isDelete.id;
    private final static int __ID_uid = ShelfUseTable_.uid.id;

    public ShelfUseTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShelfUseTable_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ShelfUseTable entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ShelfUseTable entity) {
        String goodsId = entity.getGoodsId();
        // A null string yields id 0, which makes the collector skip that slot.
        int __id2 = goodsId != null ? __ID_goodsId : 0;
        String goodsName = entity.getGoodsName();
        int __id3 = goodsName != null ? __ID_goodsName : 0;
        String goodsImg = entity.getGoodsImg();
        int __id4 = goodsImg != null ? __ID_goodsImg : 0;
        String goodsTypeImg = entity.getGoodsTypeImg();
        int __id6 = goodsTypeImg != null ? __ID_goodsTypeImg : 0;

        // Flag 1 starts the put; the key stays 0 until the completing call.
        collect400000(cursor, 0, 1, __id2, goodsId, __id3, goodsName, __id4, goodsImg, __id6, goodsTypeImg);

        String contentClaInfoId = entity.getContentClaInfoId();
        int __id7 = contentClaInfoId != null ? __ID_contentClaInfoId : 0;
        String claName = entity.getClaName();
        int __id8 = claName != null ? __ID_claName : 0;
        String uid = entity.getUid();
        int __id10 = uid != null ? __ID_uid : 0;
        // buyStatus is an Integer here, so it gets the same null check as the strings.
        Integer buyStatus = entity.getBuyStatus();
        int __id11 = buyStatus != null ? __ID_buyStatus : 0;

        // The ternary unboxes buyStatus only when __id11 is non-zero, so null sends id 0 and value
        // 0 without throwing; a buyStatus of 5 sends its property id with 5. The other numbers
        // always pass their real ids.
        collect313311(cursor, 0, 0, __id7, contentClaInfoId, __id8, claName, __id10, uid, 0, null, __ID_updateTime, entity.getUpdateTime(), __ID_goodsType, entity.getGoodsType(), __ID_goodsSubType, entity.getGoodsSubType(), __ID_state, entity.getState(), __id11, __id11 != 0 ? buyStatus : 0, __ID_progress, entity.getProgress(), 0, 0, 0, 0);
        // Flag 2 completes the put with the entity id; its return value is the id the store used.
        long __assignedId = collect004000(cursor, entity.getId(), 2, __ID_tryType, entity.getTryType(), __ID_contentType, entity.getContentType(), __ID_isDelete, entity.isDelete(), 0, 0);
        // Writing the id back leaves the entity with the id the store used, including a newly
        // assigned one.
        entity.setId(__assignedId);
        return __assignedId;
    }
    /**
     * Referenced by the entity info as its cursor factory, so the store can build this cursor per
     * transaction.
     */
    static final class Factory implements CursorFactory<ShelfUseTable> {
        @Override
        public Cursor<ShelfUseTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ShelfUseTableCursor(tx, cursor, boxStore);
        }
    }
}
