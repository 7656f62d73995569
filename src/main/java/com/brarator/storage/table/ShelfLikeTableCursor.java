/*
 * Stores ShelfLikeTable entities. Its sixteen value fields need more slots than one native collect
 * call offers, so put spreads them over three calls on the same cursor. The first call (flag 1)
 * takes four strings, a middle call (flag 0) takes the other strings and most numbers, and the
 * last (flag 2) carries the entity id and returns the assigned id, which is written back on the
 * entity. Property ids come from ShelfLikeTable_.
 */
package com.brarator.storage.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor: ShelfLikeTable
 */
public final class ShelfLikeTableCursor extends Cursor<ShelfLikeTable> {
    private static final ShelfLikeTable_.ShelfLikeTableIdGetter ID_GETTER = ShelfLikeTable_.__ID_GETTER;

    /**
     * Ids come from the Property definitions, not declaration order; contentClaInfoId, for
     * example, has id 17.
     */
    private final static int __ID_goodsId = ShelfLikeTable_.goodsId.id;
    private final static int __ID_goodsName = ShelfLikeTable_.goodsName.id;
    private final static int __ID_goodsImg = ShelfLikeTable_.goodsImg.id;
    private final static int __ID_goodsType = ShelfLikeTable_.goodsType.id;
    private final static int __ID_goodsTypeImg = ShelfLikeTable_.goodsTypeImg.id;
    private final static int __ID_goodsSubType = ShelfLikeTable_.goodsSubType.id;
    private final static int __ID_contentClaInfoId = ShelfLikeTable_.contentClaInfoId.id;
    private final static int __ID_claName = ShelfLikeTable_.claName.id;
    private final static int __ID_state = ShelfLikeTable_.state.id;
    private final static int __ID_buyStatus = ShelfLikeTable_.buyStatus.id;
    private final static int __ID_progress = ShelfLikeTable_.progress.id;
    private final static int __ID_tryType = ShelfLikeTable_.tryType.id;
    private final static int __ID_contentType = ShelfLikeTable_.contentType.id;
    private final static int __ID_updateTime = ShelfLikeTable_.updateTime.id;
    private final static int __ID_isDelete = ShelfLikeTable_.isDelete.id;
    private final static int __ID_uid = ShelfLikeTable_.uid.id;

    public ShelfLikeTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShelfLikeTable_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ShelfLikeTable entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ShelfLikeTable entity) {
        String goodsId = entity.getGoodsId();
        // Null strings get id 0 and are skipped by the collector.
        int __id2 = goodsId != null ? __ID_goodsId : 0;
        String goodsName = entity.getGoodsName();
        int __id3 = goodsName != null ? __ID_goodsName : 0;
        String goodsImg = entity.getGoodsImg();
        int __id4 = goodsImg != null ? __ID_goodsImg : 0;
        String goodsTypeImg = entity.getGoodsTypeImg();
        int __id6 = goodsTypeImg != null ? __ID_goodsTypeImg : 0;

        // Flag 1 opens the put; the key is 0 because only the completing call takes the entity id.
        collect400000(cursor, 0, 1, __id2, goodsId, __id3, goodsName, __id4, goodsImg, __id6, goodsTypeImg);

        String contentClaInfoId = entity.getContentClaInfoId();
        int __id7 = contentClaInfoId != null ? __ID_contentClaInfoId : 0;
        String claName = entity.getClaName();
        int __id8 = claName != null ? __ID_claName : 0;
        String uid = entity.getUid();
        int __id10 = uid != null ? __ID_uid : 0;

        // Flag 0 marks a middle call. The numeric fields are primitive, so they always pass their
        // real ids, and a value of 0 is stored like any other.
        collect313311(cursor, 0, 0, __id7, contentClaInfoId, __id8, claName, __id10, uid, 0, null, __ID_updateTime, entity.getUpdateTime(), __ID_goodsType, entity.getGoodsType(), __ID_goodsSubType, entity.getGoodsSubType(), __ID_state, entity.getState(), __ID_buyStatus, entity.getBuyStatus(), __ID_progress, entity.getProgress(), 0, 0, 0, 0);
        // Flag 2 completes the put with the entity id, and the returned id is the one stored.
        // tryType, contentType and isDelete go through the numeric slots of this call.
        long __assignedId = collect004000(cursor, entity.getId(), 2, __ID_tryType, entity.getTryType(), __ID_contentType, entity.getContentType(), __ID_isDelete, entity.isDelete(), 0, 0);
        // The entity is updated only after the completing call has returned the id.
        entity.setId(__assignedId);
        return __assignedId;
    }
    static final class Factory implements CursorFactory<ShelfLikeTable> {
        @Override
        public Cursor<ShelfLikeTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ShelfLikeTableCursor(tx, cursor, boxStore);
        }
    }
}
